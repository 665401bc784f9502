package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.SimpleStatement;

import java.io.PrintStream;

/**
 * Upgrade step that adds an index to a Cassandra store.
 */
public class AddIndexUpgradeStep extends UpgradeStep {
    /**
     * The index name, keyspace, table and column are concatenated unquoted into CQL, so they must
     * already be valid CQL identifiers.
     */
    private final String indexName;
    private final String keyspace;
    private final String table;
    private final String columnName;
    private final SessionFactory sessionFactory;

    /**
     * Constructor.
     * Will generate a name for the index using the table and column names.
     *
     * @param sessionFactory
     *            a SessionFactory
     * @param startingVersion
     *            version to start from
     * @param resultingVersion
     *            version after index added
     * @param keyspace
     *            keyspace to add to
     * @param columnFamily
     *            column family of the table
     * @param columnName
     *            column name to add index to
     */
    public AddIndexUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keyspace, String columnFamily, String columnName) {
        this(sessionFactory, startingVersion, resultingVersion, keyspace, columnFamily, columnName, null);
    }

    /**
     * Constructor.
     * 
     * @param sessionFactory
     *            a SessionFactory
     * @param startingVersion
     *            version to start from
     * @param resultingVersion
     *            version after index added
     * @param keyspace
     *            keyspace to add to
     * @param columnFamily
     *            column family of the table
     * @param columnName
     *            column name to add index to
     * @param indexName
     *            name of the index to be added. if null, will be generated as "columnFamily_columnName_idx"
     *
     */
    public AddIndexUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keyspace, String columnFamily, String columnName, String indexName) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        if (indexName != null) {
            this.indexName = indexName;
        } else {
            // Generated name, e.g. table "users" and column "email" give "users_email_idx".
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

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Adding index " + indexName + " to column " + columnName + " of " + keyspace + "." + table);

        String existingIndexName = getExistingIndexName();

        // Any index on the column counts, whatever its name, so an index created under another
        // name makes this step a no-op rather than adding a second one.
        if (existingIndexName == null) {

            SimpleStatement indexStatement =
                    new SimpleStatement("CREATE INDEX " + indexName + " ON " + keyspace + "." + table + " (" + columnName + ")");
            try {
                sessionFactory.execute(indexStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not create index " + indexName + " to column " + columnName + " of " + keyspace + "." + table, e);
            }
            // Reached only if the CREATE succeeded; a failure leaves through the UpgradeException
            // above.
            printStream.println(" - Index added.");
        } else {
            printStream.println(" - Skipped as it already exists under the name " + existingIndexName + ".");
        }
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Dropping index " + indexName + " from " + keyspace + "." + table);

        // Rollback drops whatever index is found on the column, which may carry a different name
        // than indexName.
        String existingIndexName = getExistingIndexName();

        if (existingIndexName != null) {
            // The name is double-quoted so CQL uses the stored name exactly as returned, without
            // folding it to lower case.
            SimpleStatement dropStatement = new SimpleStatement("DROP INDEX \"" + existingIndexName + "\"");
            // The DROP statement carries no keyspace prefix, so it is run through a SessionFactory
            // built for this keyspace rather than the shared one.
            SessionFactory newSessionFactory = new SessionFactory(keyspace);
            try {
                newSessionFactory.execute(dropStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not drop index " + existingIndexName + " from " + keyspace + "." + table, e);
            } finally {
                // The extra session is closed on both success and failure.
                newSessionFactory.closeSession();
            }
            printStream.println(" - Index " + existingIndexName + " dropped.");
        } else {
            printStream.println(" - Skipped as the index did not exist.");
        }
    }

    /**
     * Returns the name of the index on the column, or null when none exists; both runUpgrade and
     * runRollback rely on null meaning "absent".
     */
    protected String getExistingIndexName() throws UpgradeException {
        String existingIndexName = null;
        try {
            // Unquoted CQL identifiers are stored lower-cased, so the column is looked up in lower
            // case to match one created by the CREATE INDEX above.
            existingIndexName = sessionFactory.getIndexName(keyspace, table, columnName.toLowerCase());
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for index " + indexName + " in " + keyspace + "." + table, e);
        }
        return existingIndexName;
    }
}
