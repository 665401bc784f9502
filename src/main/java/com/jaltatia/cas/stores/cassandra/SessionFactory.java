/*
 * Builds a thin gateway over a DataStoreAccess that runs plain and prepared statements,
 * synchronously or as futures, and answers schema questions from the cluster metadata. Each
 * constructor ends in the two-argument protected one, so every instance holds one access object
 * and one consistency strategy for its lifetime. The no-host constructors read host, ports, user
 * and password through Utils from the default config file. Statement methods and metadata lookups
 * all catch DataStoreAccessException and rethrow it as CommonDataStoreException. Metadata is
 * fetched anew on each lookup, and a missing keyspace or table gives false, empty or null rather
 * than an error.
 */
package com.jaltatia.cas.stores.cassandra;

import com.jaltatia.cas.dao.cassandra.DataStoreAccess;
import com.jaltatia.cas.dao.cassandra.DataStoreAccessException;
import com.jaltatia.cas.dao.cassandra.DataStoreAccessFactoryHolder;
import com.jaltatia.cas.dao.cassandra.MissingTableCallback;
import com.jaltatia.cas.dao.cassandra.PreparedStatementBuilder;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.datastax.driver.core.ConsistencyLevel;
import com.datastax.driver.core.IndexMetadata;
import com.datastax.driver.core.KeyspaceMetadata;
import com.datastax.driver.core.Metadata;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.TableMetadata;
import com.datastax.driver.core.UserType;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * SessionFactory wraps a DataStoreAccess to execute statements and read cluster metadata.
 */
public class SessionFactory {

    private static final Logger LOGGER = LoggerManager.getLogger(SessionFactory.class.getName());
    /**
     * Built once and shared by every instance; testConnection runs this same one-row read of
     * system.local each time, so a success only shows that a statement could be executed.
     */
    private static final Statement CONNECTION_TEST_STATEMENT = QueryBuilder.select().from("system", "local").limit(1);

    private final DataStoreAccess dataStoreAccess;
    /**
     * Chosen once at construction; when not supplied, it comes from the strategy factory for the
     * same access object.
     */
    private final ConsistencyLevelStrategy consistencyLevelStrategy;

    public SessionFactory() {
        // Loads settings from the default config file with no keyspace and metrics left on.
        this(createDataStoreAccessWithDefaultParameters(null, false));
    }

    /**
     * @param disableMetrics whether to disable driver metrics
     */
    public SessionFactory(boolean disableMetrics) {
        this(createDataStoreAccessWithDefaultParameters(null, disableMetrics));
    }

    @Deprecated
    public SessionFactory(String keyspace) {
        // The keyspace is passed down with the other settings read from the config file.
        this(createDataStoreAccessWithDefaultParameters(keyspace, false));
        LOGGER.logBuilderFinest("SessionFactory(keyspace) constructor called :  keyspace : ", keyspace);
    }

    protected SessionFactory(DataStoreAccess dataStoreAccess) {
        // The strategy is derived from the access object, so both fields describe the same
        // connection.
        this(dataStoreAccess, ConsistencyLevelStrategyFactory.FACTORY.getStrategy(dataStoreAccess));
    }

    protected SessionFactory(DataStoreAccess dataStoreAccess, ConsistencyLevelStrategy consistencyLevelStrategy) {
        this.dataStoreAccess = dataStoreAccess;
        this.consistencyLevelStrategy = consistencyLevelStrategy;
    }

    @Deprecated
    public SessionFactory(SessionFactory sessionFactory, String keySpace) {
        // Only the keyspace is used; the given factory is not read, and a new access object is
        // built from the config file.
        this(keySpace);
    }

    /**
     * Constructs Session Factory without an SSLContext.
     */
    public SessionFactory(String host, int port, int jmxPort, String user, String password) {
        // Creates the access object through whichever factory the holder currently returns, so the
        // connection details come from the arguments and not from the config file.
        this(DataStoreAccessFactoryHolder.getFactory().createDataStoreAccess(host, port, jmxPort, user, password));
        LOGGER.logBuilderFinest("SessionFactory-1 without SSLContext");
    }

    /**
     * Constructs Session Factory for the given keyspace, without an SSLContext.
     */
    public SessionFactory(String host, int port, int jmxPort, String user, String password, String keyspace) {
        this(DataStoreAccessFactoryHolder.getFactory().
                createDataStoreAccess(host, port, jmxPort, user, password, keyspace));
        LOGGER.logBuilderFinest("SessionFactory-2 without SSLContext");
    }

    /**
     * Passes request through to DataStoreAccess.executeStatement and returns the result.
     *
     * @param statement in instance of Statement
     * @return ResultSet
     * @throws CommonDataStoreException
     */
    public ResultSet execute(Statement statement) throws CommonDataStoreException {
        try {
            return dataStoreAccess.executeStatement(statement);
        } catch (DataStoreAccessException e) {
            throw new CommonDataStoreException("Error executing statement", e);
        }
    }

    /**
     * Executes the given statement asynchronously.
     *
     * @param statement in instance of Statement
     * @return future of ResultSet
     * @throws CommonDataStoreException
     */
    public ListenableFuture<ResultSet> executeAsync(Statement statement) throws CommonDataStoreException {
        try {
            // Only a failure raised while submitting is wrapped here; a failure while the query
            // runs arrives later through the returned future.
            return dataStoreAccess.executeStatementAsync(statement);
        } catch (DataStoreAccessException e) {
            throw new CommonDataStoreException("Error executing statement", e);
        }
    }

    public ResultSet execute(Statement statement, MissingTableCallback missingTableCallback)
            throws CommonDataStoreException {
        try {
            // The callback is handed to the access layer with the statement; this class adds only
            // the exception wrapping.
            return dataStoreAccess.executeStatement(statement, missingTableCallback);
        } catch (DataStoreAccessException e) {
            throw new CommonDataStoreException("Error executing statement with missingTableCallback", e);
        }
    }

    /**
     * Executes given preparedStatement asynchronously.
     *
     * @param preparedStatementBuilder A PreparedStatement to be executed
     * @return future of ResultSet.
     * @throws CommonDataStoreException
     */
    public ListenableFuture<ResultSet> executeAsync(PreparedStatementBuilder preparedStatementBuilder)
            throws CommonDataStoreException {
        try {
            return dataStoreAccess.executePreparedStatementAsync(preparedStatementBuilder);
        } catch (DataStoreAccessException e) {
            throw new CommonDataStoreException("Error executing  preparedStatement statement", e);
        }
    }

    /**
     * Passes request through to DataStoreAccess.executePreparedStatement and returns the result.
     *
     * @param preparedStatementBuilder A PreparedStatement to be executed
     * @return resultSet
     * @throws CommonDataStoreException
     */
    public ResultSet execute(PreparedStatementBuilder preparedStatementBuilder) throws CommonDataStoreException {
        try {
            return dataStoreAccess.executePreparedStatement(preparedStatementBuilder);
        } catch (DataStoreAccessException e) {
            throw new CommonDataStoreException("Error executing  preparedStatement statement", e);
        }
    }

    /**
     * Passes request through to DataStoreAccess.executePreparedStatement and returns the result.
     *
     * @param preparedStatementBuilder A PreparedStatement to be executed
     * @param missingTableCallback {@link MissingTableCallback}
     * @return resultSet
     * @throws CommonDataStoreException
     */
    public ResultSet execute(PreparedStatementBuilder preparedStatementBuilder,
            MissingTableCallback missingTableCallback) throws CommonDataStoreException {
        try {
            return dataStoreAccess.executePreparedStatement(preparedStatementBuilder, missingTableCallback);
        } catch (DataStoreAccessException e) {
            throw new CommonDataStoreException("Error executing preparedStatement with missingTableCallback", e);
        }
    }

    /**
     * Tests the connection by running a lightweight query against system.local.
     */
    public void testConnection() throws CommonDataStoreException {
        try {
            // The result rows are discarded; only whether the call throws matters.
            dataStoreAccess.executeStatement(CONNECTION_TEST_STATEMENT);
        } catch (DataStoreAccessException e) {
            throw new CommonDataStoreException("Error creating session", e);
        }
    }

    /**
     * Closes the underlying session.
     */
    public void closeSession() {
        dataStoreAccess.closeSession();
    }

    /**
     * Closes the underlying cluster.
     */
    public void closeCluster() {
        dataStoreAccess.closeCluster();
    }

    /**
     * Returns an instance of ConsistencyLevel determined dynamically for the supplied statement.
     */
    public ConsistencyLevel getConsistencyLevel(Statement statement) throws CommonDataStoreException {
        // Pure delegation; the strategy decides the level from the statement, and this class does
        // not apply it to anything.
        return consistencyLevelStrategy.getConsistencyLevel(statement);
    }

    public boolean columnExists(String keyspace, String table, String column)
            throws CommonDataStoreException {
        // Each stage returns false as soon as its metadata is absent, so a missing keyspace and a
        // missing table in an existing keyspace give the same answer.
        KeyspaceMetadata keyspaceMetaData = getClusterMetadata().getKeyspace(keyspace);
        if (keyspaceMetaData == null) {
            return false;
        }
        TableMetadata tmd = keyspaceMetaData.getTable(table);
        if (tmd == null) {
            return false;
        }
        return tmd.getColumn(column) != null;
    }

    public boolean tableExists(String keyspace, String table) throws CommonDataStoreException {
        KeyspaceMetadata keyspaceMetaData = getClusterMetadata().getKeyspace(keyspace);
        if (keyspaceMetaData == null) {
            return false;
        }
        TableMetadata tmd = keyspaceMetaData.getTable(table);
        if (tmd == null) {
            return false;
        }
        return true;
    }

    public Set<String> getTableNamesForKeyspace(String keyspace) throws CommonDataStoreException {
        KeyspaceMetadata kmd = getClusterMetadata().getKeyspace(keyspace);
        // An unknown keyspace yields an immutable empty set, while a known one yields a new
        // mutable set; callers should not add to the result.
        if (kmd == null)
            return Collections.emptySet();

        Set<String> tables = new HashSet<>();
        for (TableMetadata tmd : kmd.getTables())
            tables.add(tmd.getName());
        return tables;
    }

    public boolean keyspaceExists(String keyspace) throws CommonDataStoreException {
        KeyspaceMetadata keyspaceMetaData = getClusterMetadata().getKeyspace(keyspace);
        return keyspaceMetaData != null;
    }

    /**
     * Wraps every keyspace in the current metadata, including any system keyspaces the driver
     * reports.
     */
    public Set<KeyspaceInfo> getAllKeyspaces() throws CommonDataStoreException {
        return getClusterMetadata().getKeyspaces().stream()
                .map(KeyspaceInfo::new)
                .collect(Collectors.toSet());
    }

    public Set<String> getAllKeyspaceNames() throws CommonDataStoreException {
        return getClusterMetadata().getKeyspaces().stream()
                .map(k -> k.getName())
                .collect(Collectors.toSet());
    }

    public Set<String> getKeyspaceTableNames(String keyspace) throws CommonDataStoreException {
        KeyspaceMetadata keyspaceMetaData = getClusterMetadata().getKeyspace(keyspace);
        // Gives the same names as getTableNamesForKeyspace, but built with a stream; both return
        // an empty set for an unknown keyspace.
        return keyspaceMetaData == null ? Collections.<String> emptySet() :
            keyspaceMetaData.getTables().stream()
                .map(c -> c.getName())
                .collect(Collectors.toSet());
    }

    public Set<String> getTableColumnNames(String keyspace, String table) throws CommonDataStoreException {
        TableMetadata tableMetaData = getTableMetadata(keyspace, table);
        // Covers all columns, key and regular alike; an unknown keyspace or table gives an empty
        // set.
        return tableMetaData == null ? Collections.<String> emptySet() :
            tableMetaData.getColumns().stream()
                .map(c -> c.getName())
                .collect(Collectors.toSet());
    }

    /**
     * @param keyspace keyspace name
     * @param table table name
     *
     * @return list of primary key column names for the given table.
     *  The first element in the result is for the partition key,
     *  and then in clustering order.
     *
     * @throws CommonDataStoreException if there is a communication failure with the database.
     */
    public List<String> getTableKeyColumnNames(String keyspace, String table) throws CommonDataStoreException {
        TableMetadata tableMetaData = getTableMetadata(keyspace, table);
        // Returns null, not an empty list, when the keyspace or table is missing, so callers must
        // check for null before iterating.
        return tableMetaData == null ? null :
            tableMetaData.getPrimaryKey().stream()
                .map(cm -> cm.getName())
                .collect(Collectors.toList());
    }

    private TableMetadata getTableMetadata(String keyspace, String table) throws CommonDataStoreException {
        KeyspaceMetadata keyspaceMetaData = getClusterMetadata().getKeyspace(keyspace);
        // Shared by the column and key lookups so both treat a missing keyspace and a missing
        // table alike.
        return keyspaceMetaData == null ? null : keyspaceMetaData.getTable(table);
    }

    private Metadata getClusterMetadata() throws CommonDataStoreException {
        try {
            // Called once per public lookup, so one method never mixes two metadata snapshots, but
            // two separate calls may see different schema.
            return dataStoreAccess.getClusterMetadata();
        } catch (DataStoreAccessException e) {
            throw new CommonDataStoreException("Error retrieivg metadata", e);
        }
    }

    public String getIndexName(String keyspace, String table, String column)
            throws CommonDataStoreException {
        // Expects the keyspace and table to be present; unlike the other lookups, no null check is
        // made on either before the index list is read.
        for (IndexMetadata metadata : getClusterMetadata().getKeyspace(keyspace).getTable(table).getIndexes()) {
            String target = metadata.getTarget();
            // The column name is compared to the index target ignoring case, and the first
            // matching index wins; a column with no index gives null.
            if (column.equalsIgnoreCase(target)) {
                return metadata.getName();
            }
        }
        return null;
    }

    public boolean typeExists(String keyspace, String udtTypeName) throws CommonDataStoreException {
        return getUserType(keyspace, udtTypeName) != null;
    }

    public UserType getUserType(String keyspace, String udtTypeName) throws CommonDataStoreException {
        KeyspaceMetadata metaData = getClusterMetadata().getKeyspace(keyspace);
        // A missing keyspace and a missing type both produce null, which typeExists turns into
        // false.
        return (metaData == null) ? null : metaData.getUserType(udtTypeName);
    }

    private static DataStoreAccess createDataStoreAccessWithDefaultParameters(String keyspace, boolean disableMetrics) {
        // The password read during this load is checked against the authentication version; a bad
        // version is only logged, so creation goes on.
        Properties props = Utils.loadConfigProperties(Utils.DEFAULT_CONFIG_FILE);
        LOGGER.logBuilderFinest("Session Factory : printing the properties....");
        LOGGER.logBuilderFinest("Session Factory : Database host : ", Utils.getDatabaseHostFromProps(props, Utils.DEFAULT_DATABASE_HOST));
        LOGGER.logBuilderFinest("Session Factory : Database native port : ", Utils.getDatabaseNativePortFromProps(props,
                Utils.DEFAULT_DATABASE_NATIVE_PORT));
        LOGGER.logBuilderFinest("Session Factory : Database jmx port : ", Utils.getDatabaseJmxPortFromProps(props, Utils.DEFAULT_DATABASE_JMX_PORT));
        LOGGER.logBuilderFinest("Session Factory : Database username : ", Utils.getDatabaseUsernameFromProps(props));
        LOGGER.logBuilderFinest("Session Factory : keyspace : ", keyspace);
        // The password is decrypted through Utils and, unlike the other settings, is never logged.
        String databasePassword = Utils.getDatabasePasswordFromProps(props);

        // Malformed port values arrive here as 0, since the Utils getters log and fall back to 0;
        // a null keyspace is passed as is, and the trailing argument is always null.
        DataStoreAccess dataStoreAccess =
            DataStoreAccessFactoryHolder.getFactory().createDataStoreAccess(Utils.getDatabaseHostFromProps(props, Utils.DEFAULT_DATABASE_HOST),
                    Utils.getDatabaseNativePortFromProps(props, Utils.DEFAULT_DATABASE_NATIVE_PORT),
                    Utils.getDatabaseJmxPortFromProps(props, Utils.DEFAULT_DATABASE_JMX_PORT), Utils.getDatabaseUsernameFromProps(props),
                    databasePassword, keyspace, null);

        LOGGER.logBuilderFinest("SessionFactory : dataStoreAccess : ", dataStoreAccess);
        // Metrics are turned off only after the access object exists, so creation itself runs with
        // the factory defaults.
        if (disableMetrics) {
            dataStoreAccess.disableMetrics();
        }
        return dataStoreAccess;

    }
}
