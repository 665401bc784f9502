/*
 * Keeps download counters in a Cassandra counter table, one counter per filename and upgrade flag.
 * The constructor prepares the increment, single-read and full-scan statements once from the
 * session factory. Increments run asynchronously and return the driver's future, while reads block
 * and return plain numbers or a map. createInitialUpgradeSteps describes the table these
 * statements query, so the table must exist before any of them runs.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.incr;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;
import static com.datastax.driver.core.querybuilder.QueryBuilder.update;

import com.jaltatia.acs.enums.SparkleOS;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Datastore for the web deployment download counters.
 *
 */
public class WebDeploymentDatastore extends AbstractCassandraDataStoreBase {
    private static final String KEYSPACE_ACS = "acs";
    /**
     * The column names below also serve as the bind-marker names in the increment statement.
     */
    private static final String TABLE_DOWNLOAD_COUNTERS = "webdeployment_download_counters";
    private static final String COLUMN_FILENAME = "filename";
    private static final String COLUMN_DOWNLOAD_COUNT = "download_count";
    private static final String COLUMN_IS_UPGRADE = "upgrade";
    
    private final CassandraPreparedStatement increaseDownloadCountQuery;
    private final CassandraPreparedStatement getDownloadsForFile;
    private final CassandraPreparedStatement getAllDownloads;
    
    /**
     * Constructor - sets the AbstractCassandraDataStoreBase.
     * @param factory SessionFactory
     */
    public WebDeploymentDatastore(final SessionFactory factory) {
        super(factory);
        
        // Markers are bound by position in CQL order: the SET amount first, then filename, then
        // upgrade. increaseDownloadCount passes its arguments in exactly that order.
        increaseDownloadCountQuery = new CassandraPreparedStatement(factory,
                update(KEYSPACE_ACS, TABLE_DOWNLOAD_COUNTERS)
                    .where(eq(COLUMN_FILENAME, bindMarker(COLUMN_FILENAME)))
                    .and(eq(COLUMN_IS_UPGRADE, bindMarker(COLUMN_IS_UPGRADE)))
                    .with(incr(COLUMN_DOWNLOAD_COUNT, bindMarker(COLUMN_DOWNLOAD_COUNT))));
        
        // Anonymous markers are bound in order: file name first, then the upgrade flag.
        getDownloadsForFile = new CassandraPreparedStatement(factory,
                select().from(KEYSPACE_ACS, TABLE_DOWNLOAD_COUNTERS)
                    .where(eq(COLUMN_FILENAME, bindMarker()))
                    .and(eq(COLUMN_IS_UPGRADE, bindMarker())));
        
        // Reads every row; getAllDownloadsCount then filters by the upgrade flag in Java.
        getAllDownloads = new CassandraPreparedStatement(factory,
                select().from(KEYSPACE_ACS, TABLE_DOWNLOAD_COUNTERS));
    }
    
    /**
     * Create the initial set of upgrade steps, which are necessary to set up the Cassandra model.
     *
     * @param sessionFactory
     * @param previousVersion
     * @param newVersion
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(final SessionFactory sessionFactory,
            final String previousVersion, final String newVersion) {
        // Only one step is built, which adds the counter table.
        List<UpgradeStep> upgradeSteps = new ArrayList<>();
        
        {
            ArrayList<ColumnDefinition> columns = new ArrayList<>();
            // The counter is the only non-key column, as Cassandra requires for a table holding a
            // counter. Filename and upgrade form the primary key.
            columns.add(new ColumnDefinition(COLUMN_FILENAME, DataType.text()));
            columns.add(new ColumnDefinition(COLUMN_DOWNLOAD_COUNT, DataType.counter()));
            columns.add(new ColumnDefinition(COLUMN_IS_UPGRADE, DataType.cboolean()));
            upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, previousVersion, newVersion, KEYSPACE_ACS, 
                    TABLE_DOWNLOAD_COUNTERS, columns, Arrays.asList(COLUMN_FILENAME, COLUMN_IS_UPGRADE)));
        }
        return upgradeSteps;
    }

    public ListenableFuture<ResultSet> increaseOsDownloadCount(String os, boolean isUpgrade) throws CommonDataStoreException {
        // The MAC_OS_FRESH value is folded into MAC_OS so that both share one counter. Every other
        // string is used as the filename unchanged, and the count always rises by 1.
        return increaseDownloadCount(SparkleOS.MAC_OS_FRESH.getValue().equals(os) ? SparkleOS.MAC_OS.getValue() : os, 1, isUpgrade);
    }
    
    /**
     * Returns download counter for platform.
     *
     * @param os SparkleOS - OS identifier
     * @return long - download counter
     */
    public long getDownloadCountByOs(SparkleOS os, boolean isUpdate) throws CommonDataStoreException {
        // The counter key is os.toString(), not the getValue() string that increaseOsDownloadCount
        // stores under.
        return getDownloadsCountForFile(os.toString(), isUpdate);
    }

    public ListenableFuture<ResultSet> increaseDownloadCount(String fileName, long increaseBy, boolean isUpdate) throws CommonDataStoreException {
        // The counter update adds increaseBy, so a negative value lowers the count. If no row
        // exists yet, Cassandra creates it starting from zero.
        return executeBaseAsync(increaseDownloadCountQuery, increaseBy, fileName, isUpdate);
    }

    /**
     * Returns how many times given filename was downloaded.
     *
     * @param fileName filename of requested package
     * @return number of downloads
     */
    public long getDownloadsCountForFile(String fileName, boolean isUpdate) throws CommonDataStoreException {
        Row one = executeBase(getDownloadsForFile, fileName, isUpdate).one();
        // No row means the file was never counted under this flag, so 0 is returned.
        return one == null ? 0 : one.getLong(COLUMN_DOWNLOAD_COUNT);
    }
    
    /**
     * Returns downloads count for all files managed by datastore
     * @return map where key is fileName and value is download count
     * @throws CommonDataStoreException
     */
    public Map<String, Long> getAllDownloadsCount(boolean isUpdate) throws CommonDataStoreException {
        Map<String, Long> result = new HashMap<>();
         
        ResultSet rs = executeBase(getAllDownloads);
        for (Row row : rs) {
            // Example: with isUpdate false, the row (x.dmg, true, 5) is skipped and (x.dmg, false,
            // 9) gives the entry x.dmg=9. Filenames are unique within one flag, so no map entry is
            // overwritten.
            if(row.getBool(COLUMN_IS_UPGRADE) == isUpdate) {
                result.put(row.getString(COLUMN_FILENAME), row.getLong(COLUMN_DOWNLOAD_COUNT));
            }
        }
        return result;
    }
}
