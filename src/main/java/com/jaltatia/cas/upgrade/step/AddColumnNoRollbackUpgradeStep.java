package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;

import java.io.PrintStream;

/**
 * This is the same as {@link AddColumnUpgradeStep}, except that when rolling back, we don't
 * drop the column in question.
 */
public class AddColumnNoRollbackUpgradeStep extends AddColumnUpgradeStep
{
	/**
	 * These duplicate the superclass fields only to build the rollback message below.
	 */
	private final String keyspace;
    private final String table;
    private final ColumnDefinition column;
    private final SessionFactory sessionFactory;

	/**
     * Creates a new upgrade step with the specified data
     */
    public AddColumnNoRollbackUpgradeStep(
    		SessionFactory sessionFactory, String startingVersion,
    		String resultingVersion, String keyspace, String columnFamily, ColumnDefinition column) {
        super(sessionFactory, startingVersion, resultingVersion, keyspace, columnFamily, column);
        this.sessionFactory = sessionFactory;
        this.keyspace = keyspace;
        this.table = columnFamily;
        this.column = column;
    }
	
    /**
     * Returning true puts this step in the rollback map, so rollback paths can pass through it.
     * Its rollback leaves the column and its data in place.
     */
    @Override
    public boolean canBeRolledBack() {
        return true;
    }
    
    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Rollback of inserting " + column + " to " + keyspace + "." + table + "; nothing to do.");
    }
}
