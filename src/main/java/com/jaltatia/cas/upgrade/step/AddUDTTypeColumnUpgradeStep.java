/*
 * Adds one column, typed by a UDTTypeColumnDefinition, to an existing table with ALTER TABLE ...
 * ADD, skipping the statement when SessionFactory reports the column already present. Rollback
 * makes no schema change and only prints a message, leaving the column in place.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.SimpleStatement;

import java.io.PrintStream;

/**
 * Upgrade step that adds a UDTTypeColumn with specified table.
 */
public class AddUDTTypeColumnUpgradeStep extends UpgradeStep {
    private final String keyspace;
    private final String table;
    private final UDTTypeColumnDefinition column;
    private final SessionFactory sessionFactory;

    public AddUDTTypeColumnUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keyspace,
            String columnFamily, UDTTypeColumnDefinition column) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.keyspace = keyspace;
        table = columnFamily;
        this.column = column;   
    }


    @Override
    public boolean canBeRolledBack() {
      return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
      printStream.println("Adding " + column + " to " + keyspace + "." + table);

      boolean alreadyExists;
      try {
          // Only the column name is checked, so an existing column with that name but a different
          // type is also skipped.
          alreadyExists = sessionFactory.columnExists(keyspace, table, column.getName());
      } catch (CommonDataStoreException e) {
          throw new UpgradeException("Could not query system table for column " + column
                  + " in " + keyspace + "." + table, e);
      }

      if (!alreadyExists) {

          // Example: a column named addr of type address on table users in keyspace ks gives ALTER
          // TABLE ks.users ADD addr address.
          SimpleStatement columnStatement = new SimpleStatement("ALTER TABLE " + keyspace
                  + "." + table + " ADD " + column.getName() + " " + column.getType() );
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
    

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
      // canBeRolledBack still reports true; this method only prints and leaves the column in
      // keyspace.table untouched.
      printStream.println("Rollback of adding " + column + " to " + this.keyspace + "." + this.table + "; nothing to do.");
    } 
    
}
