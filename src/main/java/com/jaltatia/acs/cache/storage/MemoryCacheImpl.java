/*
 * A CacheStorage that stores nothing: save ignores its arguments and read returns null for any
 * map, so every lookup is a miss.
 */
package com.jaltatia.acs.cache.storage;

import com.jaltatia.acs.exceptions.CEException;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class MemoryCacheImpl<K,T> implements CacheStorage<K,T> {

	ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(5);

	public void save(K uniqueID, K emailID, T cacheData) {

	}
	
	public T read(Map<K,T> attributeValueMap) throws CEException {
		return null;
	}

}
