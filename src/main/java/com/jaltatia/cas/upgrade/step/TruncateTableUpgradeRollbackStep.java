/*
 * Truncates the same table on both upgrade and rollback, reusing the parent's truncateTable, so a
 * missing table is skipped and store failures become UpgradeException.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;

import java.io.PrintStream;

/**
 * This is the step that truncates a table on upgrade and also on rollback.
 */
public class TruncateTableUpgradeRollbackStep extends TruncateTableUpgradeStep {

    public TruncateTableUpgradeRollbackStep(
        final SessionFactory sessionFactory,
        final String startingVersion,
        final String resultingVersion,
        final String keyspace,
        final String table) {
        super(sessionFactory, startingVersion, resultingVersion, keyspace, table);
    }

    /**
     * Replaces the parent's log-only rollback, so rolling back this step empties the table again
     * instead of restoring its rows.
     */
    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Truncate table " + getTable() + " in keyspace "
            + getKeyspace() + " for upgrade");
        truncateTable(printStream);
    };

}
