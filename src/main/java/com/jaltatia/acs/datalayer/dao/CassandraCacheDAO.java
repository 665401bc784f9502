package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.DirectoryContact;

import java.util.Map;

/**
 * A contact is saved under both a key and a searchFilter. Reads take a map of keys and return the
 * cached contacts as a map.
 */
public interface CassandraCacheDAO {
	
	/**
	 * Saves the passed value in Cassandra DB
	 * @param key
	 * @param searchFilter
	 * @param value
	 * @throws CEException
	 */
	public void save(String key, String searchFilter, DirectoryContact value) throws CEException;
	
	/**
	 * Returns the Cassandra DB cached result.
	 * @param cacheKeys
	 * @return
	 * @throws CEException
	 */
	public Map<String, DirectoryContact> getCachedContacts(Map<String, String> cacheKeys) throws CEException;

}
