/*
 * Reads and saves SyncTime records keyed by a type string, returning the entity, its long value,
 * its status string, or every record as a map.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.domain.SyncTime;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Map;

public interface SyncTimeDAO {
    public SyncTime findSyncTimeByType(String key) throws CommonDataStoreException;

    public Map<String, SyncTime> findAllSyncTime() throws CommonDataStoreException;

    public long findSyncTimeLongByType(String key) throws CommonDataStoreException;

    public void save(SyncTime entity) throws CommonDataStoreException;

    public String findSyncStatusByType(String key);
}
