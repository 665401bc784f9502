package com.jaltatia.cas.dao.cassandra.impl;

import com.jaltatia.cas.dao.cassandra.DataStoreAccess;
import com.jaltatia.cas.dao.cassandra.DataStoreAccessException;
import com.jaltatia.cas.dao.cassandra.MissingTableCallback;
import com.jaltatia.cas.dao.cassandra.PreparedStatementBuilder;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.datastax.driver.core.EndPoint;
import com.datastax.driver.core.Metadata;
import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.ResultSetFuture;
import com.datastax.driver.core.Session;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.exceptions.DriverInternalError;
import com.datastax.driver.core.exceptions.InvalidQueryException;
import com.datastax.driver.core.exceptions.NoHostAvailableException;
import com.datastax.driver.core.exceptions.QueryExecutionException;
import com.datastax.driver.core.exceptions.QueryValidationException;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLContext;

/**
 * CAS specific data store access for common cassandra operations - preparing and executing queries.
 */

public class DataStoreAccessCASImpl implements DataStoreAccess{

    private static final Logger LOGGER = LoggerManager.getLogger(DataStoreAccessCASImpl.class.getName());

    // Execution timeout seconds
    private static final int QUERY_TIMEOUT = Integer.getInteger("com.jaltatia.cas.stores.cassandra.asyncQueryTimeout", 10);
    /**
     * Matched as a substring of each host's error message to decide whether the cluster should be
     * closed and rebuilt.
     */
    private static final String CONNECTION_HAS_BEEN_CLOSED_MSG = "Connection has been closed";

    private final String keyspace;
    private final String host;
    private final int port;
    private final int jmxPort;
    private final String username;
    private final String password;
    private final SSLContext sslContext;
    /**
     * Not final. It is read only when ClusterManager creates a new cluster for the host, so it
     * does not change an already open cluster.
     */
    private boolean disableMetrics;
    /**
     * All suppress flags default to false: stack traces are logged and the cluster is closed
     * unless a property is set to true.
     */
    private static final boolean SUPPRESS_CONNECTION_CLOSED_STACK_LOG = Boolean.getBoolean("com.jaltatia.cas.stores.cassandra.connectionClose.suppressLog");
    private static final boolean SUPPRESS_CLOSE_CLUSTER_ON_CONNECTION_CLOSED = Boolean.getBoolean("com.jaltatia.cas.stores.cassandra.connectionClose.suppressClose");
    private static final boolean SUPPRESS_INTERNAL_ERROR_STACK_LOG = Boolean.getBoolean("com.jaltatia.cas.stores.cassandra.internalError.suppressLog");
    private static final boolean SUPPRESS_CLOSE_CLUSTER_ON_INTERNAL_ERROR = Boolean.getBoolean("com.jaltatia.cas.stores.cassandra.internalError.suppressClose");


    protected DataStoreAccessCASImpl(String host, int port, int jmxPort, String username, String password, String keyspace, SSLContext sslContext){
        this.keyspace = keyspace;
        this.host = host;
        this.port = port;
        this.jmxPort = jmxPort;
        this.username = username;
        this.password = password;
        this.sslContext = sslContext;
    }

    @Override
    public PreparedStatement prepareQuery(RegularStatement statement) throws DataStoreAccessException {
        try{
            return getSession().prepare(statement);
        }catch(NoHostAvailableException e){
            throw new DataStoreAccessException("Error preparing statement: no host available", e);
        }catch(RuntimeException e){
            throw new DataStoreAccessException("Error preparing statement: " + e.getMessage(), e);
        }
    }

    /**
     * Calls Prepare query with MissingTableCallback.
     * The callback parameter is ignored.
     * @param statement statement to prepare
     * @param missingTableCallback ignored
     * @return the prepared statement
     * @throws DataStoreAccessException on preparation failure
     */
    public PreparedStatement prepareQuery(RegularStatement statement, MissingTableCallback missingTableCallback) throws DataStoreAccessException {
        return this.prepareQuery(statement);
    }

    /**
     * Does not shut down the session; only logs the request.
     */
    @Override
    public synchronized void closeSession() {
        LOGGER.logBuilderFine("Did not shut down session on keyspace ", keyspace);
    }

    protected Session getSession() throws DataStoreAccessException {
        return getSessionFromCluster(getCluster());
    }
    /**
     * A null keyspace selects the session without a keyspace. Driver connection failures are
     * wrapped so callers see DataStoreAccessException.
     */
    private synchronized Session getSessionFromCluster(ClusterWrapper cluster) throws DataStoreAccessException {
        Session session;
        try {
            if (keyspace == null) {
                session = cluster.getSession();
            } else {
                session = cluster.getSession(keyspace);
            }
        } catch (NoHostAvailableException e) {
            throw new DataStoreAccessException("No Host Available to create session", e);
        }
        return session;
    }

    protected ClusterWrapper getCluster() throws DataStoreAccessException {
        return ClusterManager.getInstance().getCluster(host, port, username, password, disableMetrics, sslContext);
    }
    /**
     * Does not shut down the cluster; only logs the request.
     */
    @Override
    public synchronized void closeCluster() {
        LOGGER.logBuilderFine("Did not shut down cluster for host ", host, " on request.");
    }

    /**
     * Executes statement against session and returns ResultSet which allows to access results from query.
     * @param statement statement to execute
     * @return ResultSet after query is executed.
     * @throws DataStoreAccessException on execution failure
     */
    @Override
    public ResultSet executeStatement(final Statement statement) throws DataStoreAccessException {
        return performOperationHandlingExceptions(new Operation<ResultSet>() {
            @Override
            public ResultSet performOperation(ClusterWrapper cluster) throws DataStoreAccessException {
                return getFutureWithTimeout(getSessionFromCluster(cluster).executeAsync(statement));
            }

            @Override
            public Statement getStatement() {
                return statement;
            }
        });
    }

    /**
     * Handles Driver Internal Errors by logging them and closing the current cluster if needed.
     *
     * @param throwable the internal error
     * @param statement the statement being executed
     * @param cluster the cluster the statement was executed on
     */
    private void handleInternalError(DriverInternalError throwable, Statement statement, ClusterWrapper cluster) {
        LOGGER.logBuilderError("Driver internal error: ", throwable,
                ", operations ", ClusterManager.getStatementString(statement));
        if (!SUPPRESS_INTERNAL_ERROR_STACK_LOG) {
            LOGGER.error("Driver internal error stack trace", throwable);
        }
        // closeAsync is not awaited. The wrapper reports closed at once, so the next getCluster
        // for this host builds a new cluster.
        if (!SUPPRESS_CLOSE_CLUSTER_ON_INTERNAL_ERROR) {
            LOGGER.error("Closing cluster instance to create a new one.");
            cluster.closeAsync();
        }
    }

    /**
     * Interrupts are ignored while waiting. Driver failures of the query are thrown as their own
     * runtime exceptions and handled by the caller's catch blocks.
     */
    private ResultSet getFutureWithTimeout(ResultSetFuture future) throws DataStoreAccessException {
        try {
            return future.getUninterruptibly(QUERY_TIMEOUT, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            // Cancel statement on timeout.
            future.cancel(true);
            throw new DataStoreAccessException("Timeout executing statement", e);
        }
    }

    /**
     * Calls executeStatement with MissingTableCallback
     * The callback parameter is ignored.
     * @param statement statement to execute
     * @param missingTableCallback ignored
     * @return ResultSet after query is executed.
     * @throws DataStoreAccessException on execution failure
     */
    @Override
    public ResultSet executeStatement(final Statement statement, final MissingTableCallback missingTableCallback) throws DataStoreAccessException {
        return this.executeStatement(statement);
    }

    /**
     * Handles NoHostAvailableExceptions.
     * @param e the exception
     * @param statement the statement being executed
     * @param cluster the cluster the statement was executed on
     */
    private void handleNoHostAvailableErrors(NoHostAvailableException e, Statement statement, ClusterWrapper cluster) {
        // Every host whose error mentions a closed connection triggers a log and, unless
        // suppressed, a closeAsync, so one exception can close the cluster more than once. Other
        // errors are logged only at fine level.
        if (e.getErrors() != null) {
            for (Map.Entry<EndPoint, Throwable> entry : e.getErrors().entrySet()) {
                Throwable throwable = entry.getValue();
                if (throwable.getMessage() != null && throwable.getMessage().contains(CONNECTION_HAS_BEEN_CLOSED_MSG)) {
                    LOGGER.logBuilderError("Connection closed on host ", entry.getKey(), " error: ", throwable,
                            ", operations ", ClusterManager.getStatementString(statement));
                    if (!SUPPRESS_CONNECTION_CLOSED_STACK_LOG) {
                        LOGGER.error("Connection closed stack trace", e);
                    }
                    if (!SUPPRESS_CLOSE_CLUSTER_ON_CONNECTION_CLOSED) {
                        LOGGER.error("Closing cluster instance to create a new one.");
                        cluster.closeAsync();
                    }
                }
                else if(LOGGER.isFineEnabled()){
                    LOGGER.fine("NoHostAvailableException - Unable to send to " + entry.getKey() + " - "
                            + entry.getValue());
                }
            }
        }
    }

    /**
     * Returns the number of cassandra cluster nodes, queried through the cluster registry using the JMX port.
     *
     * @return number of nodes
     * @throws DataStoreAccessException if the number of nodes cannot be determined
     */
    @Override
    public int getClusterNodeCount() throws DataStoreAccessException  {
        // A count of 0 is treated as failure, so callers never receive 0.
        int nodeCount = CassandraClusterRegistry.getDefaultRegistry()
                .getClusterRegistration(host, jmxPort, username, password).getClusterNodeCount();
        if(nodeCount == 0){
            throw new DataStoreAccessException("Unable to determine number of nodes");
        }
        return nodeCount;
    }

    /**
     * Executes prepared statement with InvalidQueryException handling. On InvalidQueryException
     * the builder is reset and the statement is built and executed once more.
     * @param preparedStatementBuilder prepared statement to be executed.
     * @return ResultSet after query is executed.
     * @throws DataStoreAccessException on execution failure.
     */
    @Override
    public ResultSet executePreparedStatement(final PreparedStatementBuilder preparedStatementBuilder) throws DataStoreAccessException {
        return performOperationHandlingExceptions(new Operation<ResultSet>() {

            // Kept so getStatement can report the last statement built when an error is handled.
            // It stays null if building fails on the first attempt.
            private Statement statement;

            @Override
            public ResultSet performOperation(ClusterWrapper cluster) throws DataStoreAccessException {
                statement = preparedStatementBuilder.getStatement(DataStoreAccessCASImpl.this);
                try {
                    return getFutureWithTimeout(getSessionFromCluster(cluster).executeAsync(statement));
                } catch (InvalidQueryException e) {
                    // Rebuild the statement after a reset and retry once.
                    LOGGER.logBuilderWarn("InvalidQueryException when executing statement ", preparedStatementBuilder,": ",e);
                    // The builder is reset and rebuilt, then retried exactly once. A second
                    // InvalidQueryException propagates and is wrapped as a validation error.
                    preparedStatementBuilder.reset();
                    statement = preparedStatementBuilder.getStatement(DataStoreAccessCASImpl.this);
                    return getFutureWithTimeout(getSessionFromCluster(cluster).executeAsync(statement));
                }
            }

            @Override
            public Statement getStatement() {
                return statement;
            }
        });
    }

    /**
     * Calls executePreparedStatement
     * The callback parameter is ignored.
     * @param preparedStatementBuilder prepared statement to be executed
     * @param missingTableCallback ignored
     * @return ResultSet after query is executed.
     * @throws DataStoreAccessException on execution failure
     */
    @Override
    public ResultSet executePreparedStatement(final PreparedStatementBuilder preparedStatementBuilder, final MissingTableCallback missingTableCallback) throws DataStoreAccessException {
        return this.executePreparedStatement(preparedStatementBuilder);
    }

    @Override
    public ResultSetFuture executeStatementAsync(final Statement statement) throws DataStoreAccessException {
        return performOperationHandlingExceptions(new Operation<ResultSetFuture>() {
            @Override
            public ResultSetFuture performOperation(ClusterWrapper cluster) throws DataStoreAccessException {
                // Only failures while getting the session or submitting are handled here. Errors
                // that arrive later through the future reach the caller unwrapped.
                return getSessionFromCluster(cluster).executeAsync(statement);
            }

            @Override
            public Statement getStatement() {
                return statement;
            }
        });
    }

    @Override
    public ResultSetFuture executePreparedStatementAsync(PreparedStatementBuilder preparedStatementBuilder) throws DataStoreAccessException {
        // The statement is built before the exception handling applies, so anything thrown while
        // building propagates unwrapped.
        return executeStatementAsync(preparedStatementBuilder.getStatement(DataStoreAccessCASImpl.this));
    }

    /**
     * The cluster is fetched outside the try, so its DataStoreAccessException passes straight
     * through. The specific driver exceptions must stay ahead of the RuntimeException catch-all.
     */
    public <T> T performOperationHandlingExceptions(Operation<T> operation) throws DataStoreAccessException {
        ClusterWrapper cluster = getCluster();
        try{
            return operation.performOperation(cluster);
        }catch(NoHostAvailableException e){
            handleNoHostAvailableErrors(e, operation.getStatement(), cluster);
            throw new DataStoreAccessException("No Host Available to execute statement", e);
        }catch(QueryExecutionException e){
            throw new DataStoreAccessException("Error executing statement", e);
        }catch(QueryValidationException e){
            throw new DataStoreAccessException("Error validating statement", e);
        }catch(DriverInternalError e){
            handleInternalError(e, operation.getStatement(), cluster);
            throw new DataStoreAccessException("Driver internal error executing statement", e);
        }catch(RuntimeException e){
            throw new DataStoreAccessException("Unexpected error executing statement", e);
        }
    }

    @Override
    public Metadata getClusterMetadata() throws DataStoreAccessException {
        // Metadata of the cluster shared by every instance with the same host.
        return getCluster().getCluster().getMetadata();
    }

    @Override
    public void disableMetrics() {
        disableMetrics = true;
    }

    /**
     * getStatement is used only to describe the statement when an error is handled, and may return
     * null.
     */
    public interface Operation<T> {
        T performOperation(ClusterWrapper cluster) throws DataStoreAccessException;
        Statement getStatement();
    }
}
