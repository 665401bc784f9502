/*
 * Adds a list of columns to one Cassandra table with a single ALTER TABLE ... ADD ( ... )
 * statement, and removes them on rollback with a single DROP ( ... ). Each column is first checked
 * against the live schema through SessionFactory.columnExists. Present columns are skipped on
 * upgrade and absent ones on rollback, and when nothing is left no statement is executed. A failed
 * lookup throws UpgradeException at once, before later columns are checked, and because each
 * direction uses one statement, the remaining columns are added or dropped together.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.SimpleStatement;

import java.io.PrintStream;
import java.util.List;

/**
 * An upgrade step that adds multiple columns to a table.  It also checks to see what columns already exist before executing.
 */
public class AddColumnsUpgradeStep extends UpgradeStep {
    private final String keyspace;
    private final String table;
    /**
     * The order here fixes the order of names in both generated clauses.
     */
    private final List<ColumnDefinition> columns;
    private final SessionFactory sessionFactory;
    
    /**
     * Creates a new upgrade step with the specified data
     */
    public AddColumnsUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion,
                             String keyspace, String columnFamily, List<ColumnDefinition> columns) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.keyspace = keyspace;
        this.table = columnFamily;
        this.columns = columns;
    }

    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        StringBuilder bld = new StringBuilder();

        // With columns a int and b text, neither present, the finished text is ALTER TABLE ks.t
        // ADD ( a int , b text ).
        bld.append("ALTER TABLE " + keyspace + "." + table + " ADD ( ");
        boolean isFirst = true;
        // This is cleared only when the first missing column is appended, so it stays true exactly
        // when no column needs adding.
        boolean allColumnExists = true;
        for (ColumnDefinition column : columns) {
            boolean alreadyExists;
            try {
                alreadyExists = sessionFactory.columnExists(keyspace, table, column.getName());
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not query system table for column " + column + " in " + keyspace + "." + table, e);
            }
            if (!alreadyExists) {
               // isFirst suppresses the separator before the first appended column; every later
               // one gets " , ".
               if(isFirst){
                    bld.append(column.getName()+" " + column.getType());
                    isFirst=false;
                    allColumnExists = false;
                }
               else{
                   bld.append(" , "+column.getName()+" " + column.getType());
               }
            } else {
                printStream.println(" - Skipped column " + column.getName() + " as it already exists.");
            }
        }
        
        bld.append(" )");
        
        SimpleStatement columnsStatement = new SimpleStatement(bld.toString()); 
        // Skipping execution when every column exists avoids sending ADD ( ) with an empty list.
        if(!allColumnExists)
        {
            try {
                sessionFactory.execute(columnsStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not create columns in " + keyspace + "." + table, e);
            }
            printStream.println(" - Columns added.");
        }
        else{
            printStream.println(" all columns exist ");
        }
    }
    
    @Override
    public void runRollback(PrintStream printStream)
            throws UpgradeException {
            StringBuilder bld = new StringBuilder();
            
            bld.append("ALTER TABLE " + keyspace + "." + table + " DROP ( ");
            boolean isFirst = true;
            // Unlike runUpgrade, rollback keeps no separate flag; if isFirst is still true after
            // this loop, no column was appended.
            for (ColumnDefinition column : columns){
                printStream.println("Droping " + column + " to " + keyspace + "." + table);
                    boolean alreadyExists;
                    try {
                        alreadyExists = sessionFactory.columnExists(keyspace, table, column.getName());
                    } catch (CommonDataStoreException e) {
                        throw new UpgradeException("Could not query system table for column " + column + " in " + keyspace + "." + table, e);
                    }
                    // Only existing columns are dropped. For example, with a present and b absent,
                    // the statement becomes ALTER TABLE ks.t DROP ( a ).
                    if (alreadyExists) {
                       if(isFirst){
                            bld.append(column.getName());
                            isFirst=false;
                        }
                       else{
                           bld.append(" , "+column.getName());
                       }
                    } else {
                        printStream.println(" - Skipped as column does not exists.");
                    }
                }
            
            bld.append(" )");
            
            // an empty column list would make the statement invalid
            if (isFirst) {
                printStream.println(" - No Columns to be dropped.");
                return;
            }
            // This statement is built only after the empty case has returned, so it always names
            // at least one column.
            SimpleStatement columnsStatement = new SimpleStatement(bld.toString()); 
            try {
                sessionFactory.execute(columnsStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not drop Columns in " + keyspace + "." + table, e);
            }
            printStream.println(" - Columns dropped.");
    }
}
