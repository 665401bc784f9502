/*
 * Scope entry built by the JSON mapper from each element of the token's user scope claim; unlike
 * the client scope it carries only a name and values.
 */
package com.jaltatia.collaboration.authorization.impl;

import com.jaltatia.collaboration.authorization.AuthorizationScope;

import java.util.List;

public class UserAuthorizationScopeImpl implements AuthorizationScope {

	private String featureName;
	private List<String> featureValues;

	public UserAuthorizationScopeImpl() {
		super();
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public void setFeatureValues(List<String> featureValues) {
		this.featureValues = featureValues;
	}

	@Override
	public String getFeatureName() {
		return featureName;
	}

	@Override
	public List<String> getFeatureValues() {
		return featureValues;
	}

}
