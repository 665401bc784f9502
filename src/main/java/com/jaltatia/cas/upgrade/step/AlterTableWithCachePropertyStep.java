/*
 * Sets the caching option of an existing table from a key-cache value and a rows-per-partition
 * value, using one ALTER TABLE statement. The upgrade checks that the table exists first. If the
 * table is missing, nothing more is done or printed. If the statement fails, the failure is
 * rethrown as UpgradeException. Rollback leaves the caching setting as it is and only logs.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.SimpleStatement;

import java.io.PrintStream;

public class AlterTableWithCachePropertyStep extends UpgradeStep {
    private final String keyspace;
    private final String table;
    private final SessionFactory sessionFactory;
    /**
     * Both options are written inside single quotes, so they are passed as plain values such as
     * ALL, NONE or 100, without quotes of their own.
     */
    private final String keyCacheOption;
    private final String rowsPerPartitionOption;


    public AlterTableWithCachePropertyStep(SessionFactory sessionFactory, String startingVersion,
                                           String resultingVersion,
                                           String keyspace, String columnFamily,
                                           String keyCacheOption, String rowsPerPartitionOption) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.keyspace = keyspace;
        this.table = columnFamily;
        this.keyCacheOption = keyCacheOption;
        this.rowsPerPartitionOption = rowsPerPartitionOption;
    }

    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Altering the Caching option for table  : " + keyspace + "."
                + table + " with caching : keys :  " + keyCacheOption + " , rows_per_partition :"
                + rowsPerPartitionOption);
        boolean alreadyExists;
        try {
            // A failed existence query aborts the step before anything is altered.
            alreadyExists = sessionFactory.tableExists(keyspace, table);
        }
        catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for table " + table + " in " +
                    keyspace, e);
        }
        if (alreadyExists) {
            StringBuilder builder =  new StringBuilder();
            // With keys ALL and rows 100 the builder produces ALTER TABLE ks.t WITH caching = {
            // 'keys' : 'ALL','rows_per_partition' :'100' } with a trailing space.
            builder.append("ALTER TABLE ").append(keyspace).append(".").append(table).
                    append(" WITH caching = { ");
            builder.append("'keys' : ").append("'").append(keyCacheOption).append("'").append(",");
            builder.append("'rows_per_partition' :").append("'").
                    append(rowsPerPartitionOption).append("'").append(" } ");
            SimpleStatement alterTableStatement = new SimpleStatement(builder.toString());
            // Logs the exact statement so the chosen caching values can be checked in the output.
            printStream.println("Statement :: " + alterTableStatement.getQueryString());
            try {
                sessionFactory.execute(alterTableStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not alter table " + table + " in " +
                        keyspace + " for caching property", e);
            }
        }
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        // The caching setting applied by the upgrade is kept; rollback only writes this line.
        printStream.println("Nothing to rollback in AlterTableWithCachePropertyStep");
    }
}
