/*
 * Keeps, in a Cassandra keyspace, the current schema version of each application and a log of
 * which schema version was applied with each application version. The constructor prepares the two
 * lookup queries once against the given session factory, and the read methods bind values into
 * them. Write methods build a fresh insert on each call. createKeyspaceAndColumnFamily creates the
 * keyspace and tables that every other method reads and writes. Each driver-level
 * CommonDataStoreException is rewrapped as a VersionStoreException whose message names the
 * application involved.
 */
package com.jaltatia.cas.versionstore;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.SimpleStatement;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.Date;

public class VersionStore
    extends AbstractCassandraDataStoreBase {
    
    public static final Logger LOGGER = LoggerManager.getLogger(VersionStore.class.getName());
    
    /**
     * These names are used both in the DDL below and in every query, so renaming one changes the
     * tables the store expects to find in an existing keyspace.
     */
    protected static final String KEY_SPACE = "Versions";
    protected static final String VERSIONS_COLUMN_FAMILY = "versions";
    protected static final String VERSIONS_LOG_COLUMN_FAMILY = "versions_log";
    
    protected static final String APPLICATION = "application";
    protected static final String SCHEMA_VERSION = "schema_version";
    protected static final String APPLICATION_VERSION = "application_version";
    protected static final String UPGRADE_DATE = "upgrade_date";

    /**
     * Prepared in the constructor and reused; its single bind marker takes the application name.
     */
    private final CassandraPreparedStatement getSchemaVersion;
    private final CassandraPreparedStatement getPreviousVersion;

    public VersionStore() {
        this(new SessionFactory());
    }
    
    public VersionStore(final SessionFactory sessionFactory) {
        super(sessionFactory);
        // Application is the whole primary key of the versions table, so at most one row matches
        // and limit(1) only caps the result.
        getSchemaVersion = new CassandraPreparedStatement(
            sessionFactory,
            QueryBuilder
                .select(SCHEMA_VERSION)
                .from(KEY_SPACE, VERSIONS_COLUMN_FAMILY)
                .where(QueryBuilder.eq(APPLICATION, QueryBuilder.bindMarker()))
                .limit(1));
        // Binds both key columns of versions_log in the order application, then application
        // version, so it selects the single log row for that pair.
        getPreviousVersion = new CassandraPreparedStatement(
            sessionFactory,
            QueryBuilder
                .select(SCHEMA_VERSION)
                .from(KEY_SPACE, VERSIONS_LOG_COLUMN_FAMILY)
                .where(QueryBuilder.eq(APPLICATION, QueryBuilder.bindMarker()))
                .and(QueryBuilder.eq(APPLICATION_VERSION, QueryBuilder.bindMarker()))
                .limit(1));
    }
    
    /**
     * Creates the versions keyspace and its tables, skipping any that already exist.
     */
    public void createKeyspaceAndColumnFamily() throws VersionStoreException {
        // Replication is fixed at SimpleStrategy with factor 3; the statement has no IF NOT
        // EXISTS, so existence is checked before it runs.
        SimpleStatement keyspaceStatement =
                new SimpleStatement(
                    "CREATE KEYSPACE " + KEY_SPACE + " WITH REPLICATION = "
                    + "{ 'class' : 'SimpleStrategy', 'replication_factor' : 3 }");
        // Keyed only by application, so each application holds one current schema version row.
        SimpleStatement schemaVersionTableStatement =
                new SimpleStatement(
                    "CREATE TABLE " + KEY_SPACE + "." + VERSIONS_COLUMN_FAMILY + "( "
                    + APPLICATION + " " + DataType.text().toString() + ", "
                    + SCHEMA_VERSION + " " + DataType.text().toString() + ", "
                    + "PRIMARY KEY (" + APPLICATION + "));");
        // Application is the partition key and application_version the clustering column, so one
        // application's log entries share a partition with one row per application version.
        SimpleStatement verisionLogTableStatement =
                new SimpleStatement(
                    "CREATE TABLE " + KEY_SPACE + "." + VERSIONS_LOG_COLUMN_FAMILY + "( "
                    + APPLICATION + " " + DataType.text().toString() + ", "
                    + APPLICATION_VERSION + " " + DataType.text().toString() + ", "
                    + SCHEMA_VERSION + " " + DataType.text().toString() + ", "
                    + UPGRADE_DATE + " " + DataType.timestamp().toString() + ", "
                    + "PRIMARY KEY (" + APPLICATION + "," + APPLICATION_VERSION + "));");

        // The keyspace must exist before either table can be created in it, so it is checked and
        // created first; a failure in any check or create stops the method before the later steps.
        boolean keyspaceExists;
        try {
            keyspaceExists = getSessionFactory().keyspaceExists(KEY_SPACE);
        } catch (CommonDataStoreException e) {
            throw new VersionStoreException("Failed to test for versions keyspace existence", e);
        }
        if (!keyspaceExists) {
            try {
                getSessionFactory().execute(keyspaceStatement);
            } catch (CommonDataStoreException e) {
                throw new VersionStoreException("Failed to create versions keyspace", e);
            }
        } else {
            LOGGER.logBuilderFine("Keyspace ", KEY_SPACE, "already exists.");
        }
        // Each table is handled independently, so a keyspace left with only one table gets just
        // the missing one on a later call.
        boolean schemaVersionTableExists;
        try {
            schemaVersionTableExists = getSessionFactory().tableExists(KEY_SPACE, VERSIONS_COLUMN_FAMILY);
        } catch (CommonDataStoreException e) {
            throw new VersionStoreException("Failed to test for versions table existence", e);
        }
        if (!schemaVersionTableExists) {
            try {
                getSessionFactory().execute(schemaVersionTableStatement);
            } catch (CommonDataStoreException e) {
                throw new VersionStoreException("Failed to create versions table", e);
            }
        } else {
            LOGGER.logBuilderFine(
                "Table ", VERSIONS_COLUMN_FAMILY, "already exists in keyspace ", KEY_SPACE, ".");
        }
        boolean versionLogTableExists;
        try {
            versionLogTableExists = getSessionFactory().tableExists(KEY_SPACE, VERSIONS_LOG_COLUMN_FAMILY);
        } catch (CommonDataStoreException e) {
            throw new VersionStoreException("Failed to test for versions_log table existence", e);
        }
        if (!versionLogTableExists) {
            try {
                getSessionFactory().execute(verisionLogTableStatement);
            } catch (CommonDataStoreException e) {
                throw new VersionStoreException("Failed to create versions_log table", e);
            }
 
        } else {
            LOGGER.logBuilderFine(
                "Table ", VERSIONS_LOG_COLUMN_FAMILY, "already exists in keyspace ", KEY_SPACE, ".");
        }
    }

    /**
     * Get the current schema version for an application.
     */
    public String getSchemaVersion(String application) throws VersionStoreException {
        try {
            // Takes the first row of the result; the column value is read through the base class
            // helper.
            Row row = executeBase(getSchemaVersion, application)
                .one();
            return getStringColumnValue(row, SCHEMA_VERSION);
        } catch (CommonDataStoreException e) {
            throw new VersionStoreException(
                "Failed to retrieve application version for " + application, e);
        }
    }
    
    /**
     * Set the application schema version for an application.
     */
    public void setSchemaVersion(String application, String version) throws VersionStoreException {
        try {
            // Cassandra inserts are upserts, so writing the same application again replaces its
            // previous schema version rather than adding a row.
            executeBase(
                QueryBuilder.insertInto(KEY_SPACE, VERSIONS_COLUMN_FAMILY)
                    .value(APPLICATION, application)
                    .value(SCHEMA_VERSION, version));
        } catch (CommonDataStoreException e) {
            throw new VersionStoreException(
                "Failed to update application version for " + application, e);
        }
    }
    
    /**
     * Get the schema version logged for the given application version.
     */
    public String getPreviousSchemaVersion(String application, String applicationVersion) throws VersionStoreException {
        try {
            // Arguments are bound positionally, matching the marker order set up in the
            // constructor: application first, then application version.
            Row row = executeBase(getPreviousVersion, application, applicationVersion)
                .one();
            return getStringColumnValue(row, SCHEMA_VERSION);
        } catch (CommonDataStoreException e) {
            throw new VersionStoreException(
                "Failed to retrieve previous application version for " + application + " version " + applicationVersion, e);
        }
    }
    
    /**
     * Record the fact that the schema version of an application was applied during the installation of an
     * application version.
     */
    public void addVersionLogEntry(
        String application,
        String applicationVersion,
        String schemaVersion) throws VersionStoreException {
        // Stamps the entry with the current time; the protected overload below lets a caller
        // supply the timestamp instead.
        addVersionLogEntry(application, applicationVersion, schemaVersion, new Date());
    }
    
    /**
     * Record the fact that the schema version of an application was applied during the installation of an
     * application version.
     */
    protected void addVersionLogEntry(
        String application,
        String applicationVersion,
        String schemaVersion,
        Date timestamp) throws VersionStoreException {
        try {
            // Because application and application version form the primary key, logging the same
            // pair twice overwrites the earlier schema version and upgrade date.
            executeBase(
                QueryBuilder.insertInto(KEY_SPACE, VERSIONS_LOG_COLUMN_FAMILY)
                    .value(APPLICATION, application)
                    .value(APPLICATION_VERSION, applicationVersion)
                    .value(SCHEMA_VERSION, schemaVersion)
                    .value(UPGRADE_DATE, timestamp));
        } catch (CommonDataStoreException e) {
            throw new VersionStoreException(
                "Failed to add application version log entry for " + application + " version " + applicationVersion, e);
        }
    }

}
