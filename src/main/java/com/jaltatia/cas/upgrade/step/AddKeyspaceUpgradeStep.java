/*
 * Creates a keyspace as one upgrade step and drops it again on rollback. Both directions first ask
 * the SessionFactory whether the keyspace exists, so a rerun skips work already done. The upgrade
 * path picks the replication clause from a system property: by default a SimpleStrategy with a
 * fixed factor, otherwise a NetworkTopologyStrategy whose data-center entries come from querying
 * the local node and its peers and handing both results to DataCenter. Each failing store call is
 * rethrown as an UpgradeException naming the keyspace.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.SimpleStatement;

import java.io.PrintStream;

/**
 * Upgrade step that adds a new keyspace to the data store.
 */
public class AddKeyspaceUpgradeStep extends UpgradeStep {

    /**
     * Used when the caller gives no factor; only the SimpleStrategy branch of runUpgrade reads the
     * factor, so it has no effect when the install property selects NetworkTopologyStrategy.
     */
    private static final int DEFAULT_REPLICATION_FACTOR = 3;

    private final int replicationFactor;
    private final String keyspace;
    private final SessionFactory sessionFactory;
    /**
     * Built once in the constructor and reused on each run; they read the data_center column from
     * the node's own row in System.local and from every peer row in System.peers.
     */
    private final SimpleStatement getLocal;
    private final SimpleStatement getPeers;

    /**
     * Overwritten with the replication entries from DataCenter each time the property-driven
     * branch runs; protected so subclasses can read it.
     */
    protected String dataCenter="";

    private DataCenter util;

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
    public AddKeyspaceUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keyspace) {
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
    public AddKeyspaceUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keyspace,
            int replicationFactor) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.keyspace = keyspace;
        this.replicationFactor = replicationFactor;
        getLocal = new SimpleStatement("SELECT data_center from System.local");
        getPeers = new SimpleStatement("SELECT data_center from System.peers");
    }

    /**
     * Protected accessor so subclasses, which cannot see the private field, can name the keyspace
     * in their own messages.
     */
    protected String getKeyspace() {
        return keyspace;
    }

    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Adding keyspace " + keyspace);

        boolean alreadyExists;
        try {
            // Checked first so the step is idempotent: running it on a store that already has the
            // keyspace only prints a skip line instead of failing on CREATE KEYSPACE.
            alreadyExists = sessionFactory.keyspaceExists(keyspace);
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for keyspace " + keyspace, e);
        }

        if (!alreadyExists) {

            SimpleStatement keyspaceStatement = null;

            //Is the AADS install property set?
            String install_aads =  System.getProperty("com.jaltatia.aads.install", "no");
            // Matches case-insensitively and by substring, so values such as YES or yes-please
            // select the multi-data-center branch, while an unset property falls back to no and
            // the SimpleStrategy branch.
            if(install_aads.toLowerCase().contains("yes")) {

                 Row localResults;
                 ResultSet peerResults;

                 try {
                     // one() takes the single row of System.local, while the peers result is
                     // passed whole, so DataCenter sees the data center of every node; both
                     // queries run on the same session before the CREATE.
                     localResults = sessionFactory.execute(getLocal).one();
                     peerResults = sessionFactory.execute(getPeers);

                     util = new DataCenter();
                     dataCenter = util.getReplication(localResults, peerResults);

                     } catch (CommonDataStoreException e) {
                         throw new UpgradeException("Failed to get system keyspace", e);
                     }

                //Appropriate replication strategy for AADS type deployment
                keyspaceStatement = new SimpleStatement("CREATE KEYSPACE " + keyspace
                        + " WITH REPLICATION = { 'class' : 'NetworkTopologyStrategy'," + dataCenter + "}");

            } else {//SimpleStrategy replication strategy is the default

                // Example: keyspace ks with factor 3 gives CREATE KEYSPACE ks WITH REPLICATION = {
                // 'class' : 'SimpleStrategy', 'replication_factor' : 3 }.
                keyspaceStatement = new SimpleStatement("CREATE KEYSPACE " + keyspace
                        + " WITH REPLICATION = { 'class' : 'SimpleStrategy', 'replication_factor' : " + replicationFactor + " }");
            }

            try {
                // Both branches end here; if the store fails, an UpgradeException is thrown and
                // the success line is not printed.
                sessionFactory.execute(keyspaceStatement);

            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not create keyspace " + keyspace, e);
            }
            printStream.println(" - Keyspace added.");

        } else {
            printStream.println(" - Skipped as it already exists.");
        }
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Dropping keyspace " + keyspace);

        boolean alreadyExists;
        try {
            // Rollback repeats the upgrade's check, so rolling back when the keyspace is absent
            // prints a skip line rather than failing on DROP KEYSPACE.
            alreadyExists = sessionFactory.keyspaceExists(keyspace);
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for keyspace " + keyspace, e);
        }

        if (alreadyExists) {
            // Dropping a keyspace in Cassandra removes every table and type inside it as well, not
            // only what this step created.
            SimpleStatement dropStatement = new SimpleStatement("DROP KEYSPACE " + keyspace);

            try {
                sessionFactory.execute(dropStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not drop keyspace " + keyspace, e);
            }
            printStream.println(" - Keyspace dropped.");
        } else {
            printStream.println(" - Skipped as the keyspace did not exist.");
        }
    }
}
