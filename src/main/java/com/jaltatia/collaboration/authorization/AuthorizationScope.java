package com.jaltatia.collaboration.authorization;

import java.util.List;

/**
 * One feature and the values granted for it, as a client or user scope.
 */
public interface AuthorizationScope {

	/**
	 * Get name of the feature for which the user is authorized.
	 * 
	 * @return featureName
	 */
	public String getFeatureName();

	/**
	 * Get values of the feature for which the user is authorized.
	 * @return List of featureValues
	 */
	public List<String> getFeatureValues();
}
