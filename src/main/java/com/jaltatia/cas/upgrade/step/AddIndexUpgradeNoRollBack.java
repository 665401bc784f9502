package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;

import java.io.PrintStream;

/**
 * This is the same as {@link AddIndexUpgradeStep}, except that when rolling back, we don't
 * drop the index in question.
 */
public class AddIndexUpgradeNoRollBack extends AddIndexUpgradeStep
{
    /**
     * Creates a new upgrade step that adds a secondary index.
     */
    public AddIndexUpgradeNoRollBack(
    		SessionFactory sessionFactory, String startingVersion,
    		String resultingVersion, String keyspace, String columnFamily,
    		String columnName) {
        super(sessionFactory, startingVersion, resultingVersion, keyspace, columnFamily, columnName);
    }
    
    /**
     * The existing index name is used only for the message; nothing is dropped. Null is reported
     * as a non-existent index.
     */
    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        String existingIndexName = getExistingIndexName();
        printStream.println(" - No rollback of " + (existingIndexName == null ? "non-existent index" : "index " + existingIndexName) + " needed.");
    }
}
