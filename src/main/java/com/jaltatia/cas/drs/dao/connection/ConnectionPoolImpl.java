package com.jaltatia.cas.drs.dao.connection;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.Utils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.sql.DataSource;

import org.postgresql.ds.PGSimpleDataSource;

/**
 * Pool of connections to the PostgreSQL database that holds the replicated System Manager data.
 * The host is the smMgmtHost setting and the password the postgressPassword setting of
 * cas-settings.properties. Released connections are kept for reuse, up to MAX_IDLE of them.
 */
public final class ConnectionPoolImpl {

    private static final Logger LOGGER = LoggerManager.getLogger(ConnectionPoolImpl.class.getName());
    private static final String DEFAULT_HOST = "127.0.0.1";
    private static final int PORT = 5432;
    private static final String DATABASE = "smgr";
    private static final String USER = "smgr";
    private static final int MAX_IDLE = 10;
    private static final int VALIDATION_TIMEOUT_SECONDS = 2;
    private static final ConnectionPoolImpl INSTANCE = new ConnectionPoolImpl();

    private final PGSimpleDataSource dataSource = new PGSimpleDataSource();
    private final BlockingQueue<Connection> idleConnections = new LinkedBlockingQueue<>(MAX_IDLE);

    private ConnectionPoolImpl() {
        Properties props = Utils.loadConfigProperties(Utils.DEFAULT_CONFIG_FILE);
        dataSource.setServerNames(new String[] {Utils.getSessionMgrDBHostFromProps(props, DEFAULT_HOST)});
        dataSource.setPortNumbers(new int[] {PORT});
        dataSource.setDatabaseName(DATABASE);
        dataSource.setUser(USER);
        dataSource.setPassword(Utils.getPostgressDatabasePasswordFromProps(props));
    }

    public static ConnectionPoolImpl getInstance() {
        return INSTANCE;
    }

    /**
     * The data source behind the pool; connections taken from it directly are closed by their user.
     */
    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Hands out an idle connection that is still valid, or opens a new one.
     */
    public Connection getConnection() throws SQLException {
        Connection connection;
        while ((connection = idleConnections.poll()) != null) {
            if (connection.isValid(VALIDATION_TIMEOUT_SECONDS)) {
                return connection;
            }
            closeQuietly(connection);
        }
        return dataSource.getConnection();
    }

    /**
     * Takes a connection back; it is closed when it is broken or the pool already holds MAX_IDLE.
     */
    public void releaseConnection(Connection connection) {
        if (connection == null) {
            return;
        }
        try {
            if (connection.isClosed()) {
                return;
            }
            if (!connection.getAutoCommit()) {
                connection.rollback();
                connection.setAutoCommit(true);
            }
        } catch (SQLException e) {
            LOGGER.logException(e, "Dropping a broken PostgreSQL connection");
            closeQuietly(connection);
            return;
        }
        if (!idleConnections.offer(connection)) {
            closeQuietly(connection);
        }
    }

    private static void closeQuietly(Connection connection) {
        try {
            connection.close();
        } catch (SQLException e) {
            LOGGER.logException(e, "Error closing a PostgreSQL connection");
        }
    }
}
