/*
 * Stores GDPR settings in the Cassandra keyspace acs, using three tables. A single-row
 * configuration table, keyed by the fixed id ACS, holds the encryption key, the log retention
 * duration and the restore flag. A second table holds a restore flag for each node IP, and a third
 * holds deleted emails per node and source. The constructor prepares each statement once; each
 * method binds values in the order of that statement's bind markers and runs it through the
 * inherited executeBase. The static methods return upgrade steps that create these tables, and the
 * tables must exist before any query method here runs.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.GdprDAO;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;
import static com.datastax.driver.core.querybuilder.QueryBuilder.set;
import static com.datastax.driver.core.querybuilder.QueryBuilder.update;

/**
 * Implementation of {@link GdprDAO} that stores data in a persistent, consistent storage system.
 *
 */
public class GdprDAOImpl extends ACSAbstractCassandraDataStore implements GdprDAO {

    private static final Logger LOGGER = LoggerManager.getLogger(GdprDAOImpl.class.getName());

    private static final String KEY_SPACE = "acs";
    private static final String GDPR_CONFIGURATION_COLUMN_FAMILY = "gdpr_configuration";
    private static final String UTILITY_SERVER_RESTORE_STATUS = "utility_server_restore_status";
    private static final String DELETED_EMAIL_TO_NODE_IP = "deleted_email_to_node_ip";

    private static final String SYSTEM_ID_COL = "systemId";
    private static final String GDPR_ENCRYPTION_KEY = "encryptionKey";
    private static final String LOG_RETENTION_DURATION = "logRetentionDuration";
    /**
     * Every configuration read and write uses this value as the systemId key, so all GDPR settings
     * share one row.
     */
    private static final String SYSTEM_ID = "ACS";
    /**
     * Returned by getLogRetentionDuration when no value has been stored; setLogRetentionDuration
     * takes days, so this means 1 day.
     */
    private static final int DEFAULT_LOG_RETENTION_DURATION = 1;
    private static final String RESTORE_IN_PROGRESS = "restore_in_progress";

    private static final String NODE_IP = "NODE_IP";
    private static final String RESTORE_STATUS = "RESTORE_STATUS";

    private static final String EMAIL = "EMAIL";
    private static final String SOURCE_ID = "SOURCE_ID";
    /**
     * This string must match the column created by createGdprDeletedDataEachNodeTable and the
     * literal in the insert prepared in the constructor, or writes to that column fail.
     */
    private static final String PROCESSED_STATUS = "PRCOESSED_STATUS";

    /**
     * Prepared once in the constructor and reused on every call; the comments there give the bind
     * order each one expects.
     */
    private CassandraPreparedStatement getEncryptionKey;
    private CassandraPreparedStatement saveEncryptionKey;
    private CassandraPreparedStatement getRestoreInProgress;
    private CassandraPreparedStatement saveRestoreInProgress;

    private CassandraPreparedStatement saveRestoreInProgressUtilityServer;
    private CassandraPreparedStatement getRestoreInProgressUtilityServer;

    private CassandraPreparedStatement saveDeletedEmailToNodeIp;
    private CassandraPreparedStatement getDeletedUserForNode;
    private CassandraPreparedStatement deleteFromDeletedEmailToNodeIp;

    /**
     * Encrypts the Base64 form of the key before it is written and decrypts it on read.
     */
    private SecurityServiceAdapter securityServiceAdapter;

    public GdprDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
        securityServiceAdapter = new SecurityServiceAdapter();

        getEncryptionKey = new CassandraPreparedStatement(sessionFactory,
            select(GDPR_ENCRYPTION_KEY).from(KEY_SPACE, GDPR_CONFIGURATION_COLUMN_FAMILY)
                .where(eq(SYSTEM_ID_COL, bindMarker())));

        // Binds the key value first, then systemId. In CQL an UPDATE also creates the row if it is
        // missing.
        saveEncryptionKey = new CassandraPreparedStatement(sessionFactory,
            update(KEY_SPACE, GDPR_CONFIGURATION_COLUMN_FAMILY)
                .with(set(GDPR_ENCRYPTION_KEY, bindMarker()))
                .where(eq(SYSTEM_ID_COL, bindMarker())));

        getRestoreInProgress = new CassandraPreparedStatement(sessionFactory,
                select(RESTORE_IN_PROGRESS).from(KEY_SPACE, GDPR_CONFIGURATION_COLUMN_FAMILY)
                    .where(eq(SYSTEM_ID_COL, bindMarker())));

        saveRestoreInProgress = new CassandraPreparedStatement(sessionFactory,
                update(KEY_SPACE, GDPR_CONFIGURATION_COLUMN_FAMILY)
                    .with(set(RESTORE_IN_PROGRESS, bindMarker()))
                    .where(eq(SYSTEM_ID_COL, bindMarker())));

        // Binds the status first, then the node IP; a node with no row gets one created.
        saveRestoreInProgressUtilityServer = new CassandraPreparedStatement(sessionFactory,
                update(KEY_SPACE, UTILITY_SERVER_RESTORE_STATUS)
                    .with(set(RESTORE_IN_PROGRESS, bindMarker()))
                    .where(eq(GdprDAOImpl.NODE_IP, bindMarker())));

        getRestoreInProgressUtilityServer = new CassandraPreparedStatement(sessionFactory,
                select(RESTORE_IN_PROGRESS).from(KEY_SPACE, UTILITY_SERVER_RESTORE_STATUS)
                        .where(eq(NODE_IP, bindMarker())));

        // Binds SOURCE_ID, NODE_IP, PRCOESSED_STATUS and EMAIL in that order;
        // saveDeltedUserInEachNodeTable passes its arguments in this same order.
        saveDeletedEmailToNodeIp = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.insertInto("acs", "deleted_email_to_node_ip").value("SOURCE_ID", QueryBuilder.bindMarker()).value("NODE_IP", QueryBuilder.bindMarker()).value("PRCOESSED_STATUS", QueryBuilder.bindMarker()).value("EMAIL", QueryBuilder.bindMarker()));

        // Filters on NODE_IP and SOURCE_ID, the first two key columns of the table, in the order
        // they were declared.
        getDeletedUserForNode = new CassandraPreparedStatement(sessionFactory,
                select(EMAIL).from(KEY_SPACE, DELETED_EMAIL_TO_NODE_IP)
                        .where(eq(NODE_IP, bindMarker())).and(eq(SOURCE_ID, bindMarker())));

        // Only NODE_IP is bound, so every row for that node is removed, whatever its source, email
        // or processed status.
        deleteFromDeletedEmailToNodeIp = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.delete().from("acs", "deleted_email_to_node_ip")
                        .where(eq(NODE_IP, bindMarker())));

    }

    /**
     * Returns a list holding one step. Because systemId is the only key column, each system id
     * maps to exactly one configuration row.
     */
    public static Collection<UpgradeStep> createGdprConfigurationTables(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion,
            KEY_SPACE, GDPR_CONFIGURATION_COLUMN_FAMILY,
            Arrays.asList(new ColumnDefinition(SYSTEM_ID_COL, DataType.text()),
                          new ColumnDefinition(GDPR_ENCRYPTION_KEY, DataType.text()),
                          new ColumnDefinition(LOG_RETENTION_DURATION, DataType.cint()),
                          new ColumnDefinition(RESTORE_IN_PROGRESS, DataType.cboolean())),
            Arrays.asList(SYSTEM_ID_COL)));

        return upgradeSteps;
    }

    /**
     * The key order NODE_IP, SOURCE_ID, EMAIL lets reads filter by node and source. A repeated
     * email for the same node and source replaces the existing row instead of adding another.
     */
    public static Collection<UpgradeStep> createGdprDeletedDataEachNodeTable(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion,
            KEY_SPACE, DELETED_EMAIL_TO_NODE_IP,
            Arrays.asList(new ColumnDefinition(EMAIL, DataType.text()),
                          new ColumnDefinition(SOURCE_ID, DataType.text()),
                          new ColumnDefinition(NODE_IP, DataType.text()),
                          new ColumnDefinition(PROCESSED_STATUS, DataType.cboolean())),
                Arrays.asList(NODE_IP, SOURCE_ID, EMAIL)));

        return upgradeSteps;
    }

    /**
     * Keyed by NODE_IP alone, so each node has at most one restore flag.
     */
    public static Collection<UpgradeStep> createUtilityServerRestoreIndicationTable(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion,
            KEY_SPACE, UTILITY_SERVER_RESTORE_STATUS,
            Arrays.asList(new ColumnDefinition(NODE_IP, DataType.text()),
                          new ColumnDefinition(RESTORE_IN_PROGRESS, DataType.cboolean())),
            Arrays.asList(NODE_IP)));

        return upgradeSteps;
    }

    /**
     * Returns the given Integer column value from column family GDPR_CONFIGURATION_COLUMN_FAMILY.
     *
     * @param col Name of the column
     * @param defaultValue Value to be returned in case column does not exist
     * @return Integer column value
     * @throws CommonDataStoreException
     */
    private int getIntColumn(String col, int defaultValue) throws CommonDataStoreException {
        // Delegates to the inherited lookup with the configuration table and the ACS row fixed, so
        // callers name only the column.
        return getIntColumn(KEY_SPACE, GDPR_CONFIGURATION_COLUMN_FAMILY, SYSTEM_ID_COL, SYSTEM_ID, col, defaultValue);
    }

    /**
     * Saves the given column and value into column family GDPR_CONFIGURATION_COLUMN_FAMILY.
     *
     * @param col Column name to be inserted
     * @param val Column value to be inserted
     * @throws CommonDataStoreException
     */
    public void insertGdprConfigRow(String col, Object val) throws CommonDataStoreException {
        // Writes the ACS key together with one column. A CQL insert is an upsert, so other columns
        // in the row keep their values; for example, ("logRetentionDuration", 30) sets only that
        // column to 30.
        String[] cols = {SYSTEM_ID_COL, col};
        Object[] vals = {SYSTEM_ID, val};
        executeBase(QueryBuilder.insertInto(KEY_SPACE, GDPR_CONFIGURATION_COLUMN_FAMILY).values(cols, vals));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLogRetentionDuration() throws CommonDataStoreException {
        // If nothing has been stored, this returns 1.
        return getIntColumn(LOG_RETENTION_DURATION, DEFAULT_LOG_RETENTION_DURATION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLogRetentionDuration(int days) throws CommonDataStoreException {
        // The int is boxed and written through insertGdprConfigRow, not through a prepared
        // statement.
        insertGdprConfigRow(LOG_RETENTION_DURATION, days);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEncryptionKey(byte[] bytes) throws CommonDataStoreException, SecurityServiceException {
        // Base64 lets the raw bytes fit the text column. A 16-byte key becomes a 24-character
        // string. The encoded text is then encrypted before it is stored.
        String encryptionKey = Base64.getEncoder().encodeToString(bytes);
        // The encrypted text binds to the key marker, then SYSTEM_ID binds to the where clause.
        executeBase(saveEncryptionKey, new Object[] {securityServiceAdapter.encrypt(encryptionKey), SYSTEM_ID});
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getEncryptionKey() throws CommonDataStoreException, SecurityServiceException {
        ResultSet resultSet = executeBase(getEncryptionKey, new Object[] {SYSTEM_ID});
        Row row = getSingleRowBase(resultSet);
        // Starts as an empty array, so a missing row or a null column returns a zero-length key,
        // not null.
        byte[] bytes = new byte[0];
        String encryptionKey = null;

        // Both checks are needed: the row can be absent, or it can exist with only other columns
        // set.
        if (row != null && row.getString(GDPR_ENCRYPTION_KEY) != null) {
            encryptionKey = row.getString(GDPR_ENCRYPTION_KEY);
            // Steps run in the reverse order of setEncryptionKey: decrypt on the stored text
            // first, then Base64 decoding.
            bytes = Base64.getDecoder().decode(securityServiceAdapter.decrypt(encryptionKey));
        }

        return bytes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getRestoreInProgressFlag() throws CommonDataStoreException {
        ResultSet resultSet = executeBase(getRestoreInProgress, new Object[] {SYSTEM_ID});
        Row row = getSingleRowBase(resultSet);

        // With no row this returns false. With a row whose flag column is null, the driver's
        // getBool also yields false.
        return (row == null) ? false : row.getBool(RESTORE_IN_PROGRESS);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRestoreInProgressFlag(Boolean flag) throws CommonDataStoreException {
        // The flag binds before SYSTEM_ID to match the update's marker order.
        executeBase(saveRestoreInProgress, new Object[] {flag, SYSTEM_ID});
    }

    @Override
    public void setRestoreInProgressFlagUtilityServer(String nodeIp, Boolean status) throws CommonDataStoreException {
        // The order status, then nodeIp matches the markers in saveRestoreInProgressUtilityServer.
        executeBase(saveRestoreInProgressUtilityServer, new Object[] {status, nodeIp});
    }

    @Override
    public boolean getRestoreStatusUtilityServer(String nodeIp) throws CommonDataStoreException {
        ResultSet resultSet = executeBase(getRestoreInProgressUtilityServer, new Object[] {nodeIp});
        Row row = getSingleRowBase(resultSet);

        // Follows the same rule as getRestoreInProgressFlag, applied per node: a missing row reads
        // as false.
        return (row == null) ? false : row.getBool(RESTORE_IN_PROGRESS);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveDeltedUserInEachNodeTable(String email ,String contactSource, String nodeIp, boolean processed ) throws CommonDataStoreException {
            // Argument order is reordered to source, node, processed, email to line up with the
            // insert's markers.
            executeBase(saveDeletedEmailToNodeIp, new Object[]{contactSource, nodeIp, processed, email});

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> findDeletedUsersForSource(String nodeIp, String source) throws CommonDataStoreException {
        // A node and source with no rows returns this empty list, never null.
        List<String> emailList = new ArrayList<>();
        for (Row row : executeBase(getDeletedUserForNode, new Object[] {nodeIp, source})) {
            String email = row.getString(EMAIL);
            // Rows with a null or empty email are skipped, so the list holds only usable
            // addresses.
            if (!CommonUtils.isStringNullOrEmpty(email)) {
                emailList.add(email);
            }
        }
        return emailList;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteEmailsForNode(String nodeIp) throws CommonDataStoreException {
            // Clears the node's whole deleted-email list in one statement.
            executeBase(deleteFromDeletedEmailToNodeIp, new Object[] {nodeIp});
    }
}
