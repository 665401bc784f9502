package com.jaltatia.collaboration.authorization;

/**
 * This is an Authorization provider interface, utilized by AuthorizationResourceHelper.
 *
 */
public interface ResourceHelperProvider {

	/**
	 * This method is provided for validating the bearer token provided by the client.
	 * 
	 * @param bearerToken
	 * @return Boolean indicating whether the token is valid
	 * @throws AuthorizationHelperException
	 */
	public boolean isValid(String bearerToken) throws AuthorizationHelperException;

	/**
	 * This method is provided for retrieving the AuthorizationData (client and user scopes) from the bearer token provided by the client
	 * 
	 * @param bearerToken
	 * @return AuthorizationData object with the client and user scopes
	 * @throws AuthorizationHelperException
	 */
	public AuthorizationData getAuthorizationData(String bearerToken) throws AuthorizationHelperException;

}
