/*
 * Scope entry built by the JSON mapper from each element of the token's client scope claim, using
 * the no-argument constructor and setters.
 */
package com.jaltatia.collaboration.authorization.impl;

import com.jaltatia.collaboration.authorization.AuthorizationScope;

import java.util.List;

public class ClientAuthorizationScopeImpl implements AuthorizationScope{

	private String featureName;
	private List<String> featureValues;
	/**
	 * Extra value beyond the scope interface, reachable only through this class's getter and
	 * setter.
	 */
	private Long clusterId;

	public ClientAuthorizationScopeImpl() {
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
	public Long getClusterId() {
		return clusterId;
	}
	public void setClusterId(Long clusterId) {
		this.clusterId = clusterId;
	}
}
