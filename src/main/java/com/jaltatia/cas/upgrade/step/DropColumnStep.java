/*
 * Removes one column from a Cassandra table on upgrade and adds it back on rollback, using the
 * name and type held by a ColumnDefinition. Both directions first ask the session factory whether
 * the column exists. A column that is already gone is not dropped again, and one that is already
 * present is not re-added, so either direction can be repeated. The statements are plain CQL
 * strings built from the keyspace, table and column name.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.SimpleStatement;

import java.io.PrintStream;

/**
 * Upgrade step that drops column from a Cassandra table.
 */
public class DropColumnStep extends UpgradeStep {

    private final String keyspace;
    private final String table;
    /**
     * Only getName and getType feed the statements; the whole object appears in messages through
     * its toString.
     */
    private final ColumnDefinition column;
    private final SessionFactory sessionFactory;
    
    public DropColumnStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion,
                          String keyspace, String columnFamily, ColumnDefinition column) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.keyspace = keyspace;
        this.table = columnFamily;
        this.column = column;
    }
    
    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Droping " + column + " to " + keyspace + "." + table);
        
        //check if the column is exist
        boolean alreadyExists;
        try {
            alreadyExists = sessionFactory.columnExists(keyspace, table, column.getName());
        } catch (CommonDataStoreException e) {
            // Schema read failures and ALTER failures are both wrapped in UpgradeException, so the
            // caller sees one exception type.
            throw new UpgradeException("Could not query system table for column " + column + " in " + keyspace + "." + table, e);
        }
        
        if (alreadyExists) {
            // For keyspace app, table users and column age this yields ALTER TABLE app.users DROP
            // age.
            SimpleStatement columnStatement = new SimpleStatement("ALTER TABLE " + keyspace + "." + table +  " DROP " + column.getName());
            
            try {
                sessionFactory.execute(columnStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not drop " + column + " in " + keyspace + "." + table, e);
            }

            printStream.println(" - Column dropped.");            

        } else {
            printStream.println(" - Skipped as column does not exists.");
        }
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        // Rollback restores only the column definition; the values the column held before the drop
        // do not come back.
        printStream.println("Adding " + column + " to " + keyspace + "." + table);
        
        //check if the column is already exit
        boolean alreadyExists;
        try {
            alreadyExists = sessionFactory.columnExists(keyspace, table, column.getName());
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for column " + column + " in " + keyspace + "." + table, e);
        }

        if (!alreadyExists) {
            // The type from the definition follows the name, e.g. ALTER TABLE app.users ADD age
            // int.
            SimpleStatement columnStatement = new SimpleStatement("ALTER TABLE " + keyspace + "." + table + " ADD "
                    + column.getName() + " " + column.getType());

            try {
                sessionFactory.execute(columnStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not create " + column + " in " + keyspace + "." + table, e);
            }

            printStream.println(" - Column added.");
        } else {
            printStream.println(" - Skipped as it already exists.");
        }
    }
}
