package com.jaltatia.acs.uuid.cache;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Create and operate over in-memory cache
 * Keep the data in form of key-value pair i.e., email to UUID
 * 
 *
 */
public class EmailToUUIDCache {

    //Singleton instance of cache
    private static final EmailToUUIDCache INSTANCE = new EmailToUUIDCache();

    private final Map<String, String> emailUUIDMap;

    private EmailToUUIDCache() {
        emailUUIDMap = new ConcurrentHashMap<String, String>();
    }

    /**
     * Gets the instance.
     * 
     * @return single instance of EmailToUUIDCache
     */
    public static EmailToUUIDCache getInstance() {
        return INSTANCE;
    }

    /**
     * add entries to cache. 
     * 
     * @param emailToUUIDMap email to UUID pairs that are going to be stored in the cache
     * 
     */
    public void addEntriesToCache(Map<String, String> emailToUUIDMap) {
        // Existing keys are overwritten, not merged. ConcurrentHashMap rejects null keys or values
        // with NullPointerException.
        emailUUIDMap.putAll(emailToUUIDMap);
    }

    /**
     * Clear entries against email to UUID pairs
     */
    public void clearCache() {
        emailUUIDMap.clear();
    }

    /**
     * @param email from which handle needs to be fetched from cache
     * 
     * @return handle corresponding to provided email
     */
    public String findEntryInCache(String email) {
        // The lookup key is lowercased with the default locale, so only lowercase keys stored here
        // can match. A null email throws NullPointerException.
        return emailUUIDMap.get(email.toLowerCase(Locale.getDefault()));
    }

}
