package com.jaltatia.acs.cache;

import com.jaltatia.acs.cache.storage.CacheStorage;
import com.jaltatia.acs.cache.storage.CassandraCacheImpl;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.mapcache.ConcurrentMapCache;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * AADS cache implementation for caching the response messages received from Directory service.
 * The contact cache is held in local memory only.
 *
 */
public class AADSCacheImpl<K,T>  implements AADSCache<K,T> {

	/**
	 * Singleton instance of AADS cache
	 */
	private static final AADSCacheImpl INSTANCE = new AADSCacheImpl();

	/**
	 * TTL of directory response cache in millis. Default is 1 day
	 */
	final private static int CACHE_TTL = Integer.getInteger("com.jaltatia.acs.search.contact.cacheTTL",1000*60*60*24);

	/**
	 * TTL reaper interval in millis. Default is half a day.
	 */
	final private static int CACHE_REAPER_INTERVAL = Integer.getInteger("com.jaltatia.acs.search.contact.reaperInterval",1000*60*60*12);

	/**
	 * Directory response cache. Key is email id and value is an internal cache.
	 */
	private static final ConcurrentMapCache<String, ConcurrentHashMap<String,String>> contactCache = new ConcurrentMapCache<String, ConcurrentHashMap<String,String>>(CACHE_TTL, new ScheduledThreadPoolExecutor(1), CACHE_REAPER_INTERVAL, false);

	/**
	 * This is the actual cache storage where we store or retrieve values
	 */
	private final CacheStorage<K,T> cacheStorage =  new CassandraCacheImpl<K,T>();

	/**
	 * Hidden constructor
	 */
	private AADSCacheImpl() {

	}

	/**
	 * Gets an instance of the AADSCache
	 *
	 * @return instance of AADSCache
	 */
	public static AADSCache getInstance() {
		// Raw type: every caller shares this one instance, its static contact cache and one
		// Cassandra-backed storage.
		return INSTANCE;
	}


	/**
	 * Gets a value from the cache storage.
	 * @throws CEException
	 */
	public T getFromCache(Map<K,T> key) throws CEException {
		return cacheStorage.read(key);
	}

	/**
	 * Saves a value to the cache storage
	 */
	public void addToCache(K key,K attributeName, T cacheData) {
           // Returns once the write is queued; the write runs later and is dropped if the storage
           // queue is full.
           cacheStorage.save(key,attributeName,cacheData);
	}

	/**
	 * Get a Map of contacts associated with a user with the specified email id.
	 *
	 * @param uid
	 * @return an unmodifiable view of the contacts map, or null if none is cached
	 */
	public synchronized Map<String,String> getContactCache(String uid) {
		// Synchronized with addToContactCache. The wrapper is a live read-only view, so entries
		// added later for this uid show through it.
		ConcurrentHashMap<String,String> contacts = contactCache.get(uid);
		return  contacts == null ? null : Collections.unmodifiableMap(contacts);
	}

	/**
	 * Adds an email id to the User's contact cache
	 *
	 */
	public synchronized void addToContactCache(String uniqueID, String emailID, String labelUri) {

		// Check and insert stay under the lock so two first adds for one uniqueID cannot each
		// build a map and lose an entry. A repeated emailID replaces the earlier labelUri.
		ConcurrentHashMap<String,String> internalContactMap = contactCache.get(uniqueID);
		if(internalContactMap == null){
			internalContactMap = new ConcurrentHashMap<String,String>();
			internalContactMap.put(emailID,labelUri);
			contactCache.put(uniqueID,internalContactMap);
		}else{
			internalContactMap.put(emailID, labelUri);
		}
		
	}

}
