package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;

import java.io.PrintStream;

/**
 * Upgrade step that adds a new keyspace to the data store.
 * This step never rolls back.
 */
public class AddKeyspaceUpgradeNoRollBack extends AddKeyspaceUpgradeStep {

    /**
     * Constructor with default replication factor.
     *
     * @param sessionFactory
     *            a SessionFactory
     * @param startingVersion
     *            version to start from
     * @param resultingVersion
     *            version after keyspace is added
     * @param keyspace
     *            the keyspace to add
     */
    public AddKeyspaceUpgradeNoRollBack(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keyspace) {
        // Uses the parent's default replication factor of 3.
        super(sessionFactory, startingVersion, resultingVersion, keyspace);
    }

    /**
     * Constructor.
     *
     * @param sessionFactory
     *            a SessionFactory
     * @param startingVersion
     *            version to start from
     * @param resultingVersion
     *            version after keyspace is added
     * @param keyspace
     *            the keyspace to add
     * @param replicationFactor
     *            replication factor to use
     */
    public AddKeyspaceUpgradeNoRollBack(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keyspace, int replicationFactor) {
        super(sessionFactory, startingVersion, resultingVersion, keyspace, replicationFactor);
    }

    /**
     * Overrides the parent's DROP KEYSPACE, so the keyspace and its data survive a rollback while
     * canBeRolledBack stays true.
     */
    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        // The name comes from the parent's getKeyspace, as this class keeps no fields of its own.
        printStream.println(" - No rollback of keyspace " + this.getKeyspace() + " needed.");
    }
}
