/*
 * Reads and writes sync bookkeeping rows, one per sync type, each holding a last sync time, count
 * and status, in a Cassandra table keyed by the type column. The single-value readers catch store
 * errors, log them and return a marker value, while save lets store errors propagate. save puts a
 * two-hour time-to-live on in-progress rows of one bulk upload type. createInitialUpgradeSteps
 * creates the keyspace and table and then hands off to SyncTimeUpgradeStep to seed a starting row.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.SyncTimeDAO;
import com.jaltatia.acs.domain.SyncTime;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SyncTimeDAOImpl extends AbstractCassandraDataStoreBase implements SyncTimeDAO {
    private static final Logger LOGGER = LoggerManager.getLogger(SyncTimeDAOImpl.class.getName());
    private static final String SYNC_TIME_CF = "sync_time";

    /**
     * Holds the same column name as SYNC_TIME; both refer to the lastsynctime column.
     */
    private static final String SYNC_TIME_CL_LASTSYNC_TIME = "lastsynctime";
    private static final String SYNC_TYPE = "synctype";
    private static final String SYNC_STATUS = "syncstatus";
    private static final String SYNC_COUNT = "lastsynccount";
    private static final String SYNC_TIME = "lastsynctime";
    private static final String OPEN_LDAP_SYNC_TYPE = "OPEN_LDAP_BULK_UPLOAD";
    private static final String IN_PROGRESS = "InProgress";
    public static final String KEY_SPACE = "ACS";

    public SyncTimeDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    
    @Override

    public Map<String, SyncTime> findAllSyncTime() throws CommonDataStoreException{
        return null;
    }

    @Override

    public SyncTime findSyncTimeByType(String type) throws CommonDataStoreException {
        return null;
    }

    @Override

    public long findSyncTimeLongByType(String type) throws CommonDataStoreException {

       try {
            // Reads the lastsynctime column of the row whose synctype equals the given type,
            // passing 0 as the helper's default argument. A store error is logged and turned into
            // -1 instead of being thrown, so callers must check for -1.
            return getLongColumn(KEY_SPACE, SYNC_TIME_CF, SYNC_TYPE, type, SYNC_TIME_CL_LASTSYNC_TIME, 0l);
        } catch (CommonDataStoreException ce) {
            LOGGER.error(ce);
            return -1l;
        }
    }
    
    @Override
    public String findSyncStatusByType(String type) {
        try {
            // Same lookup for the status column, with an empty string as the default argument; a
            // store error here yields null rather than an exception.
            return getStringColumn(KEY_SPACE, SYNC_TIME_CF, SYNC_TYPE, type, SYNC_STATUS, "");
        } catch (CommonDataStoreException ce) {
            LOGGER.error(ce);
            return null;
        }
    }

    @Override

    public void save(SyncTime sTime) throws CommonDataStoreException {
        // Column names and values are gathered in two parallel lists through addToList, then
        // turned into arrays in the same order for the insert.
        List<String> cols = new ArrayList<String>();
        List<Object> vals = new ArrayList<Object>();
        addToList(cols, vals, SYNC_TYPE, sTime.getSyncType());
        addToList(cols, vals, SYNC_COUNT, sTime.getLastSyncCount());
        addToList(cols, vals, SYNC_STATUS, sTime.getLastSyncStatus());
        addToList(cols, vals, SYNC_TIME, sTime.getLastSyncTime());
        Insert insert = QueryBuilder.insertInto(KEY_SPACE, SYNC_TIME_CF).values(cols.toArray(new String[cols.size()]), vals.toArray());
        // Only a row whose type is OPEN_LDAP_BULK_UPLOAD and whose status is InProgress, both
        // compared ignoring case, gets a TTL of 7200 seconds, so Cassandra drops it two hours
        // later unless another save rewrites it; any other type or status, or a null in either
        // field, gets a plain insert.
        if(sTime.getSyncType() != null && sTime.getSyncType().equalsIgnoreCase(OPEN_LDAP_SYNC_TYPE) && sTime.getLastSyncStatus() != null && sTime.getLastSyncStatus().equalsIgnoreCase(IN_PROGRESS)){
            insert.using(QueryBuilder.ttl(7200));
        }
        executeBase(insert);
    }
    
    /**
     * Returns three steps chained by version suffix: keyspace from startingVersion to
     * resultingVersion plus "_a", table from "_a" to "_b", then seeding from "_b" to
     * resultingVersion, so the seed row is written only once the table exists.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion+"_a", KEY_SPACE));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory,
            resultingVersion+"_a", // from version
            resultingVersion+"_b", // to version
            KEY_SPACE, // Cassandra keyspace
            SYNC_TIME_CF, // Column Family Name
            Arrays.asList(new ColumnDefinition(SYNC_TYPE, DataType.text()),
                new ColumnDefinition(SYNC_COUNT, DataType.bigint()),
                new ColumnDefinition(SYNC_STATUS, DataType.text()),
                new ColumnDefinition(SYNC_TIME, DataType.bigint())), // column
                                       // metadata
            Arrays.asList(SYNC_TYPE)));
        upgradeSteps.add(new SyncTimeUpgradeStep(sessionFactory, resultingVersion+"_b", resultingVersion));
        return upgradeSteps;
    }
}
