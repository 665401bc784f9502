/*
 * Removes a single row from a Cassandra table during an upgrade, identified by one key column and
 * its value. runUpgrade first asks the session factory whether the key column exists. It issues
 * the delete only when the column is there, so a schema without that column is reported as skipped
 * rather than failing. Rollback is declared possible but only prints a message, since the deleted
 * data is not kept anywhere.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.io.PrintStream;
import java.util.Objects;

public class DeleteRowUpgradeStep extends UpgradeStep {
    
    /**
     * Keyspace, table, key column and key value are fixed at construction and used both for the
     * delete and in every log message.
     */
    private final String keySpace;
    private final String table;
    private final String keyColumn;
    private final String rowKey;
    private final SessionFactory sessionFactory;
    
    /**
     * The columnFamily argument is stored as the table name, and the two versions go to the
     * superclass.
     */
    public DeleteRowUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keySpace,
                                    String columnFamily, String keyColumn, String rowKey) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.keySpace = keySpace;
        this.table = columnFamily;
        this.keyColumn = keyColumn;
        this.rowKey = rowKey;
    }    

    @Override
    public boolean canBeRolledBack() {
        // roll-back of delete row operation means reverting changes performed by this operation and currently
        // we have no means to do this. so  we are no able to run rollback action, but stating here that anyway we can
        // properly handle this case
        
        // we will provide meaningful message in runRollback() method.
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Deleting row by key: " + rowKey + " for column: " + keyColumn + " in " + keySpace + "."
                + table);
        
        boolean keyColumnExists;
        try {
            // A failure to read the schema is wrapped as UpgradeException, which stops the step
            // before any delete is attempted.
            keyColumnExists = sessionFactory.columnExists(keySpace, table, keyColumn);
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for column: " + keyColumn + " in " + keySpace + "."
                    + table, e);
        }
        
        if (keyColumnExists) {

            // Builds DELETE FROM keySpace.table WHERE keyColumn = rowKey, so only rows whose key
            // equals rowKey are removed.
            try {
                // construct and execute delete statement
                sessionFactory.execute(QueryBuilder.delete().from(keySpace, table).where(QueryBuilder.eq(keyColumn, rowKey)));
            } catch (CommonDataStoreException e) {
                // The driver exception text is appended to the message as well as being kept as
                // the cause.
                throw new UpgradeException("Could not delete row by key: " + rowKey + " for column: " + keyColumn
                        + " in " + keySpace + "." + table + ": " + e, e );
            }

            printStream.println(" - Row is deleted.");
            
        } else {
            printStream.println(" - Skipped as column " + keyColumn + " does not exist.");
        }        
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Rollback of row deleting by key: " + rowKey + " for column: " + keyColumn + " in " + keySpace + "." + table
        + "; nothing to do.");
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The superclass check runs first; after that all five fields, including the session
        // factory, must match.
        if (!super.equals(o)) return false;
        DeleteRowUpgradeStep that = (DeleteRowUpgradeStep) o;
        return Objects.equals(keySpace, that.keySpace) &&
                Objects.equals(table, that.table) &&
                Objects.equals(keyColumn, that.keyColumn) &&
                Objects.equals(rowKey, that.rowKey) &&
                Objects.equals(sessionFactory, that.sessionFactory);
    }
}
