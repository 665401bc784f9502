package com.jaltatia.acs.cache.storage;

import com.jaltatia.acs.exceptions.CEException;

import java.util.Map;

/**
 * save may return before the data is stored, as the Cassandra implementation does.
 */
public interface CacheStorage<K,T> {

	/**
	 * Save to a particular storage the contact information exposed
	 *
	 */
	void save(K key, K attributeAddress, T cacheData);

	/**
	 * Read from a particular storage the contact information exposed
	 *
	 * @throws CEException 
	 */
	T read(Map<K,T> attributeValueMap) throws CEException;

}
