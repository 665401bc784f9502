package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;

import java.io.PrintStream;

/**
 * An upgrade step which adds a new column to a table and whose rollback does nothing,
 * so the added column is left in place when rolling back.
 */
public class DynamicConfigAddColumnUpgradeStep extends AddColumnUpgradeStep
{
	/**
	 * Create a new upgrade step to add another column to a column family.
	 *
	 * @param sessionFactory	A session factory that can be used to get a data store.
	 * @param startingVersion	The version this upgrade step should start with.
	 * @param resultingVersion	The version to be returned after this upgrade step is executed.
	 * @param keyspace			The Cassandra keyspace containing the column family.
	 * @param columnFamily		The Cassandra column family to upgrade.
	 * @param newColumn			A definition of the column to add to the column family.
	 */
	public DynamicConfigAddColumnUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keyspace, String columnFamily, ColumnDefinition newColumn)
    {
        super(sessionFactory, startingVersion, resultingVersion, keyspace, columnFamily, newColumn);
    }


    /**
     * The inherited rollback is replaced with a no-op. After a rollback, the added column and any
     * values written to it remain in the table, and the version still moves back to the starting
     * version.
     */
    @Override
	public void runRollback(PrintStream printStream) throws UpgradeException {
		// Do nothing.
	}

}
