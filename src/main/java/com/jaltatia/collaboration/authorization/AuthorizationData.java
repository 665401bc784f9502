package com.jaltatia.collaboration.authorization;

import java.util.List;

/**
 * Subject and client and user scopes read from a verified bearer token.
 */
public interface AuthorizationData {
	/**
	 * Get client scopes 
	 * @return List of AuthorizationScope consisting of client scopes
	 */
	public List<AuthorizationScope> getClientScopeList();

	/**
	 * Get user scopes
	 * @return List of AuthorizationScope consisting of user scopes
	 */
	public List<AuthorizationScope> getUserScopeList();
	
	/**
	 * 
	 * @return The subject of the token
	 */
	public String getSubject();
}
