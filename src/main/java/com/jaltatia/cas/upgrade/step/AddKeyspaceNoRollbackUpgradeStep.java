package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;

import java.io.PrintStream;

/**
 * Upgrade step that adds a new keyspace to the data store.
 * Rolling back this step does nothing.
 */
public class AddKeyspaceNoRollbackUpgradeStep extends AddKeyspaceUpgradeStep {
    /**
     * Same default as the parent, so both constructors of the two classes agree.
     */
    private static final int DEFAULT_REPLICATION_FACTOR = 3;

    /**
     * These fields are kept alongside the parent's private copies of the same values so this class
     * can read them directly.
     */
    private final int replicationFactor;
    private final String keyspace;
    private final SessionFactory sessionFactory;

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
     */
    public AddKeyspaceNoRollbackUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion,
            String keyspace) {
        this(sessionFactory, startingVersion, resultingVersion, keyspace, DEFAULT_REPLICATION_FACTOR);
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
    public AddKeyspaceNoRollbackUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion,
            String keyspace, int replicationFactor) {
        super(sessionFactory, startingVersion, resultingVersion, keyspace, replicationFactor);
        this.sessionFactory = sessionFactory;
        this.keyspace = keyspace;
        this.replicationFactor = replicationFactor;
    }

    /**
     * Returns the value also given to the parent, so parent and subclass report the same keyspace.
     */
    @Override
    protected String getKeyspace() {
        return keyspace;
    }

    /**
     * Reports rollback as possible so a rollback run does not stop here; the rollback itself
     * leaves the keyspace and its data in place.
     */
    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    /**
     * Nothing is dropped; only a message is printed.
     */
    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Rollback of adding keyspace" + keyspace + ";nothing to do.");
    }
}
