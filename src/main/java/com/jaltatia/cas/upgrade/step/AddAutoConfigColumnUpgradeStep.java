/*
 * Adds a list of columns to one Cassandra table with a single ALTER TABLE statement on upgrade,
 * and drops them with a single statement on rollback. Both directions first ask the SessionFactory
 * whether each column exists, so columns already present are left out of the add and absent ones
 * are left out of the drop. Before building the drop list, rollback reads every name from
 * acs.dynamic_settings_metadata and keeps any column whose name appears there. Because
 * canBeRolledBack returns true, Upgrade.addUpgradeStep registers this step's reverse transition
 * for rollback path finding.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.SimpleStatement;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An upgrade step that adds multiple columns to a table.  It also checks to see what columns already exist before executing.
 * On rollback, columns that are listed as dynamic settings are kept.
 */
public class AddAutoConfigColumnUpgradeStep extends UpgradeStep {
    private final String keyspace;
    private final String table;
    /**
     * The order of this list fixes the order of names in both generated clauses, and each entry's
     * getName is checked against the live schema.
     */
    private final List<ColumnDefinition> columns;
    private final SessionFactory sessionFactory;

    /**
     * Creates a new upgrade step with the specified data
     */
    public AddAutoConfigColumnUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion,
                             String keyspace, String columnFamily, List<ColumnDefinition> columns) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.keyspace = keyspace;
        this.table = columnFamily;
        this.columns = columns;
    }
    @Override
    public boolean canBeRolledBack() {
        // Returning true makes Upgrade.addUpgradeStep add the rollback transition, so rollback
        // paths can pass through this step.
        return true;
    }
    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        StringBuilder bld = new StringBuilder();

        // For columns x int and y text, neither present yet, the finished text reads ALTER TABLE
        // ks.t ADD ( x int , y text ).
        bld.append("ALTER TABLE " + keyspace + "." + table + " ADD ( ");
        boolean isFirst = true;
        // This stays true until the first missing column is appended, so it ends true only when no
        // column needs adding.
        boolean allColumnExists = true;
        for (ColumnDefinition column : columns) {
            boolean alreadyExists;
            try {
                // A failed lookup aborts the step before any schema change and is wrapped as
                // UpgradeException.
                alreadyExists = sessionFactory.columnExists(keyspace, table, column.getName());
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not query system table for column " + column + " in " + keyspace + "." + table, e);
            }
            if (!alreadyExists) {
               // The first appended column gets no leading separator; every later one is prefixed
               // with " , ".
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
        // When every column already exists the statement text is ADD ( ) with no names, so it is
        // built but only executed when at least one column was appended.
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
        	// These are the names read from dynamic_settings_metadata; any listed column with a
        	// matching name is kept on rollback.
        	List<String> dynamicParamList = new ArrayList<String>();
        	
            try {
                String query = "Select name from acs.dynamic_settings_metadata";
                SimpleStatement dynamicSettingsStatement = new SimpleStatement(query);
                // The whole result set is read before the drop list is built, so a query failure
                // leaves the table unchanged.
                ResultSet rs = sessionFactory.execute(dynamicSettingsStatement);
                for(Row r:rs)
                {
                	dynamicParamList.add(r.getString("name"));
                }
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not get dynamic parameters from dynamic_settings_metadata table", e);
            }
        	
            bld.append("ALTER TABLE " + keyspace + "." + table + " DROP ( ");
            boolean isFirst = true;
            boolean noColumntoDrop = true;
            for (ColumnDefinition column : columns) {
                boolean alreadyExists;
                printStream.println("Droping " + column + " from " + keyspace + "." + table);
                try {
                    alreadyExists = sessionFactory.columnExists(keyspace, table, column.getName());
                } catch (CommonDataStoreException e) {
                    throw new UpgradeException("Could not query system table for column " + column + " in " + keyspace + "." + table, e);
                }
                // A column is dropped only if it exists and is not a dynamic setting. For example,
                // with columns a, b and c, where b is missing and c is listed in the metadata, the
                // statement becomes ALTER TABLE ks.t DROP ( a ).
                if (alreadyExists && !(dynamicParamList.contains(column.getName()))) {
                   if(isFirst){
                        bld.append(column.getName());
                        isFirst=false;
                        noColumntoDrop = false;
                    }
                   else{
                       bld.append(" , "+column.getName());
                   }
                } else {
                    printStream.println(" - Skipped as column does not exists.");
                }
            }
            
            bld.append(" )");
            
            SimpleStatement columnsStatement = new SimpleStatement(bld.toString()); 
            // This flag mirrors allColumnExists in runUpgrade, so the statement is sent only when
            // at least one name was appended.
            if(!noColumntoDrop)
            {
                try {
                    sessionFactory.execute(columnsStatement);
                } catch (CommonDataStoreException e) {
                    throw new UpgradeException("Could not drop Columns in " + keyspace + "." + table, e);
                }
                printStream.println(" - Columns dropped.");
            }
            else{
                printStream.println(" - No Columns to be dropped.");
            }
    }


}
