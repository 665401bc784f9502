package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;

import java.io.PrintStream;
import java.util.Collection;

/**
 * Upgrade step that adds a table to a Cassandra store. This step never rolls back.
 */
public class AddTableNoRollbackUpgradeStep extends AddTableUpgradeStep {
    /**
     * These copies shadow the parent's private fields; runUpgrade is inherited and uses the
     * parent's values.
     */
    private final String keyspace;
    private final String table;
    private final SessionFactory sessionFactory;
    private final Collection<ColumnDefinition> columns;
    private final Collection<String> keyColumns;

    /**
     * Constructor.
     * 
     * @param sessionFactory
     *            a SessionFactory
     * @param startingVersion
     *            version to start from
     * @param resultingVersion
     *            version after table added
     * @param keyspace
     *            keyspace to add table to
     * @param table
     *            table to add
     * @param columns
     *            columns of the table
     * @param keyColumns
     *            the primary key columns
     */
    public AddTableNoRollbackUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keyspace,
            String table, Collection<ColumnDefinition> columns, Collection<String> keyColumns) {
        super(sessionFactory, startingVersion, resultingVersion, keyspace, table, columns, keyColumns);
        this.sessionFactory = sessionFactory;
        this.keyspace = keyspace;
        this.table = table;
        this.columns = columns;
        this.keyColumns = keyColumns;
    }

    /**
     * Rollback is reported as possible, but runRollback below leaves the table and its data
     * untouched.
     */
    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    /**
     * Replaces the parent's DROP TABLE with a message only.
     */
    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Rollback of adding " + table + " to " + keyspace + ";nothing to do.");
    }
}
