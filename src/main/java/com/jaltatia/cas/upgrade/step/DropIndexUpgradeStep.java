package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.SimpleStatement;

import java.io.PrintStream;

/**
 * Upgrade step which drops index in Cassandra Table
 */
public class DropIndexUpgradeStep extends UpgradeStep {

    /**
     * Used for messages and for the CREATE in rollback. The drop uses the name found in the store.
     */
    private final String indexName;
    private final String keyspace;
    private final String table;
    private final String columnName;
    private final SessionFactory sessionFactory;

    /**
     * Constructs a {@link DropIndexUpgradeStep} with default name
     * 
     * @param sessionFactory
     *            data store session factory
     * @param startingVersion
     *            uusession starting version
     * @param resultingVersion
     *            uusession resulting version
     * @param keyspace
     *            the Cassandra keyspace name where table lives
     * @param columnFamily
     *            the Cassandra table name where index needs to drop
     * @param columnName
     *            index column name
     */
    public DropIndexUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion,
            String keyspace, String columnFamily, String columnName) {
        // A null index name makes the other constructor build the default name.
        this(sessionFactory, startingVersion, resultingVersion, keyspace, columnFamily, columnName, null);
    }

    /**
     * Constructs a {@link DropIndexUpgradeStep} with given index name
     * 
     * @param sessionFactory
     *            data store session factory
     * @param startingVersion
     *            uusession starting version
     * @param resultingVersion
     *            uusession resulting version
     * @param keyspace
     *            the Cassandra keyspace name where table lives
     * @param columnFamily
     *            the Cassandra table name where index needs to drop
     * @param columnName
     *            index column name
     * @param indexName
     *            index name to drop
     */
    public DropIndexUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion,
            String keyspace, String columnFamily, String columnName, String indexName) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        if (indexName != null) {
            this.indexName = indexName;
        } else {
            // Default name, e.g. table "users" and column "email" give "users_email_idx".
            this.indexName = columnFamily + "_" + columnName + "_idx";
        }
        this.keyspace = keyspace;
        this.table = columnFamily;
        this.columnName = columnName;
    }

    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    /**
     * Runs the actual upgrade process in this step.
     */
    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        // The index is looked up by column, not by indexName. An index created under another name
        // is still found and dropped.
        printStream.println("Dropping index " + indexName + " from " + keyspace + "." + table);

        // check if the index exists
        String existingIndexName = getExistingIndexName();
        // if an index exists on the column, drop it under its existing name
        if (existingIndexName != null) {
            // The name is double-quoted so it matches exactly as stored. DROP INDEX has no
            // keyspace prefix here, so it resolves against the session's keyspace, which is why a
            // keyspace-bound factory is used.
            SimpleStatement dropStatement = new SimpleStatement("DROP INDEX \"" + existingIndexName + "\"");

            // create a SessionFactory bound to the keyspace
            SessionFactory newSessionFactory = new SessionFactory(keyspace);
            try {
                newSessionFactory.execute(dropStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not drop index " + existingIndexName + " from " + keyspace + "."
                        + table, e);
            } finally {
                // The temporary session is closed whether the drop succeeds or fails. The shared
                // sessionFactory stays open.
                newSessionFactory.closeSession();
            }

            printStream.println(" - Index " + existingIndexName + " dropped.");
        } else {
            printStream.println(" - Skipped as the index did not exist.");
        }
    }

    /**
     * Runs the actual roll back process in this step.
     */
    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Adding index " + indexName + " to column " + columnName + " of " + keyspace + "." + table);

        // check if the index exists
        String existingIndexName = getExistingIndexName();
        // The index is created only when the column has no index under any name. This avoids a
        // second index on the same column.
        if (existingIndexName == null) {
            // Unlike the drop, this statement qualifies the table with the keyspace, so the shared
            // factory is enough.
            SimpleStatement indexStatement = new SimpleStatement("CREATE INDEX " + indexName + " ON " + keyspace + "."
                    + table + " (" + columnName + ")");

            try {
                sessionFactory.execute(indexStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not create index " + indexName + " to column " + columnName + " of "
                        + keyspace + "." + table, e);
            }

            printStream.println(" - Index added.");
        } else {
            printStream.println(" - Skipped as it already exists under the name " + existingIndexName + ".");
        }
    }

    /**
     * get the exiting index name from Cassandra data store,
     * 
     * @return index name if exists, otherwise null.
     * @throws UpgradeException
     *             in case fails to get exiting index name
     */
    protected String getExistingIndexName() throws UpgradeException {
        // Returns null when the column has no index. Both upgrade and rollback branch on that.
        try {
            return sessionFactory.getIndexName(keyspace, table, columnName);
            
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for index " + indexName + " in " + keyspace + "."
                    + table, e);
        }
    }


}
