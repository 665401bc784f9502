/*
 * Empties one table during an upgrade when the table exists, and treats rollback as a logged
 * no-op. truncateTable holds the shared logic: a missing table is reported and skipped rather than
 * failing, and a CommonDataStoreException is printed and then rethrown as UpgradeException. The
 * getters expose keyspace and table to subclasses that reuse truncateTable.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.stores.cassandra.utils.DataStoreUtils;
import com.jaltatia.cas.upgrade.UpgradeException;

import java.io.PrintStream;

/**
 * This is the step for truncating a table during upgrade.
 */
public class TruncateTableUpgradeStep extends UpgradeStep {

  private final String keyspace;
  private final String table;
  private final SessionFactory sessionFactory;

  public TruncateTableUpgradeStep(
      final SessionFactory sessionFactory,
      final String startingVersion,
      final String resultingVersion,
      final String keyspace,
      final String table) {
    super(startingVersion, resultingVersion);
    this.sessionFactory = sessionFactory;
    this.keyspace = keyspace;
    this.table = table;
  }

  /**
   * Returns true even though rollback restores nothing; rows removed by the upgrade stay gone.
   */
  @Override
  public boolean canBeRolledBack() {
    return true;
  }

  @Override
  public void runUpgrade(PrintStream printStream) throws UpgradeException {
    printStream.println("Truncate table " + table + " in keyspace " + keyspace + " for upgrade");
    truncateTable(printStream);
  }
  
  @Override
  public void runRollback(PrintStream printStream) throws UpgradeException {
  // Rollback doesn't do anything.
      printStream.println("Skipping rollback of truncate of table " + table + " in keyspace "
          + keyspace + " - no action taken");
  };

  /**
   * Package-private so subclasses in this package can run the same check-then-truncate sequence;
   * the existence check turns a missing table into a logged skip rather than an error.
   */
  void truncateTable(PrintStream printStream) throws UpgradeException {
    try {
      if (sessionFactory.tableExists(keyspace, table)) {
        DataStoreUtils.truncateOrDeleteAllRowsInTable(
            keyspace, table, sessionFactory, printStream);
      } else {
        printStream.println("The table " + table + " does not exist in keyspace " + keyspace);
        printStream.println("Skipping the truncate operation for " + keyspace + "." + table);
      }
    } catch (CommonDataStoreException e) {
      printStream.println("Could not truncate table " + table + " in " + keyspace + " Exception: " + e);
      throw new UpgradeException(
        "Could not truncate table " + table + " in " + keyspace, e);
    }
  }

  public String getKeyspace() {
    return keyspace;
  }

  public String getTable() {
    return table;
  }
}
