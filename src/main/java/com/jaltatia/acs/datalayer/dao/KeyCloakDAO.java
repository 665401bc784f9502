package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

/**
 * findSecret takes no argument, so only one secret is addressed through this DAO.
 */
public interface KeyCloakDAO {
	
	/**
	 * saves the secret for the TC service.
	 * @param secret : the secret itself.
	 * @throws CommonDataStoreException
	 */
	public void saveSecret(String secret) throws CommonDataStoreException;
	
	/**
	 * returns the stored secret.
	 * @return String: the secret
	 * @throws CommonDataStoreException
	 */
	public String findSecret() throws CommonDataStoreException;

}
