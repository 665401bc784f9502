package com.jaltatia.cas.phonenumber.dao;

import com.jaltatia.cas.phonenumber.dao.common.QuickSearchResult;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.List;
import java.util.Map;

/**
 * Phone number lookups in the quick search cache. Numbers are compared in their normalized form
 * (digits only, see CommonUtils.convertAndNormalizeAlphaNumericPhoneNumber).
 */
public interface PhoneNumberStore
{
    /**
     * Users of the given sources with a phone number that starts with the given digits.
     */
    List<QuickSearchResult> findPhoneNumberDetailsInSerial(String phoneNumber, List<String> sourceIds) throws CommonDataStoreException;

    /**
     * Users of the given sources with a phone number whose reversed digits start with the given
     * (reversed) digits, i.e. that ends with them.
     */
    List<QuickSearchResult> findPhoneNumberDetailsInRevese(String reversedPhoneNumber, List<String> sourceIds) throws CommonDataStoreException;

    /**
     * Users of the given sources with exactly the given URI as a phone number.
     */
    List<QuickSearchResult> findPhoneNumberExactlyForURI(String uri, List<String> sourceIds) throws CommonDataStoreException;

    /**
     * The time each source was last loaded into the cache, by source id.
     */
    Map<String, Long> getAllDirectoriesLastSyncTime() throws CommonDataStoreException;

    /**
     * Replaces the phone number lookups of the users of a source by those of the given users. It
     * runs before the users themselves are replaced in HandleStore, whose current entries give the
     * lookups to remove.
     */
    void replaceSourceNumbers(String sourceId, List<QuickSearchResult> entries) throws CommonDataStoreException;

    /**
     * Records the time the source was last loaded into the cache.
     */
    void setLastSyncTime(String sourceId, long lastSyncTime) throws CommonDataStoreException;
}
