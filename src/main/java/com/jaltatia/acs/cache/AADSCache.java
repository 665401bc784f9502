package com.jaltatia.acs.cache;

import com.jaltatia.acs.exceptions.CEException;

import java.util.Map;

/**
 * AADS cache interface.
 *
 */
public interface AADSCache<K,T> {

      /**
      * Gets the cache value for the given attribute values
      * @param key  internal cache Key (Map)
     * @throws CEException
      */
    T getFromCache(Map<K,T> key) throws CEException;

     /**
      * Adds a cache value for the given key and attribute name
     */
    void addToCache(K key, K attributeName, T cacheData);


     /**
      * Gets the contact cache associated with the specified email id
      *
      */
     Map<String,String> getContactCache(String emailID);

    /**
     * Adds an entry to the internal map of the contact cache
     */
     void addToContactCache(String uniqueID, String emailID, String labelUri);

}
