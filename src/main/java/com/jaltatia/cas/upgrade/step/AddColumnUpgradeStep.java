/*
 * Adds one column to a Cassandra table on upgrade and drops it on rollback. Each time it first
 * checks the live schema through SessionFactory.columnExists, so repeating either direction is
 * skipped rather than sent as a conflicting ALTER TABLE. Failures from the lookup or the statement
 * are rethrown as UpgradeException, which Upgrade.runTransition prints and rethrows before the new
 * version is recorded.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.SimpleStatement;

import java.io.PrintStream;

/**
 * An upgrade step that adds a column to a table.  It also checks to see if the column already exists before executing.
 */
public class AddColumnUpgradeStep extends UpgradeStep
{
    private final String keyspace;
    private final String table;
    /**
     * Supplies getName for the existence check and both statements, and getType for the ADD
     * clause; its string form appears in progress messages.
     */
    private final ColumnDefinition column;
    private final SessionFactory sessionFactory;

    /**
     * Creates a new upgrade step with the specified data
     */
    public AddColumnUpgradeStep(
    		SessionFactory sessionFactory, String startingVersion,
    		String resultingVersion, String keyspace, String columnFamily,
    		ColumnDefinition column) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.keyspace = keyspace;
        this.table = columnFamily;
        this.column = column;
    }

    @Override
    public boolean canBeRolledBack() {
        // True lets Upgrade register the reverse transition; AddColumnNoRollbackUpgradeStep keeps
        // this value but overrides runRollback.
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Adding " + column + " to " + keyspace + "." + table);
        boolean alreadyExists;
        try {
            // The check runs before altering, so a column left by an earlier partial run is
            // skipped instead of making the step fail.
            alreadyExists = sessionFactory.columnExists(keyspace, table, column.getName());
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for column " + column + " in " + keyspace + "." + table, e);
        }
        if (!alreadyExists)
        {
            // For a column named status of type text on ks.t, this produces ALTER TABLE ks.t ADD
            // status text.
            SimpleStatement columnStatement = new SimpleStatement("ALTER TABLE " + keyspace + "." + table +
                    " ADD " + column.getName() + " " + column.getType());
            try {
                sessionFactory.execute(columnStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not create " + column + " in " + keyspace + "." + table, e);
            }
            printStream.println(" - Column added.");
        }
        else
        {
            printStream.println(" - Skipped as it already exists.");
        }
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Droping " + column + " to " + keyspace + "." + table);
        boolean alreadyExists;
        try {
            alreadyExists = sessionFactory.columnExists(keyspace, table, column.getName());
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for column " + column + " in " + keyspace + "." + table, e);
        }
        // Dropping only when the column is present lets a rollback be run again after a partial
        // failure.
        if (alreadyExists)
        {
            SimpleStatement columnStatement = new SimpleStatement("ALTER TABLE " + keyspace + "." + table + " DROP " +
                    column.getName());
            try {
                sessionFactory.execute(columnStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not drop " + column + " in " + keyspace + "." + table, e);
            }
            printStream.println(" - Column dropped.");
        }
        else
        {
            printStream.println(" - Skipped as column does not exists.");
        }


    }
}
