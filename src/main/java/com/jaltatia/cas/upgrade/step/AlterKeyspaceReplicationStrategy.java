/*
 * Switches an existing keyspace to NetworkTopologyStrategy with a replication factor per data
 * center on upgrade, and back to SimpleStrategy with one fixed factor on rollback. Both directions
 * alter the keyspace only when it exists and the system property com.jaltatia.aads.install
 * contains "yes" in any letter case. On upgrade, the data-center names of the local node and its
 * peers are read from the system tables and handed to DataCenter. DataCenter returns a fragment
 * that is spliced into the ALTER KEYSPACE statement and is also kept in the dataCenter field.
 * getTopology is separate from both runs and only returns the string form of all keyspaces.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.SimpleStatement;

import java.io.PrintStream;

public class AlterKeyspaceReplicationStrategy extends UpgradeStep {

    /**
     * Used by the four-argument constructor; only the rollback statement reads replicationFactor.
     */
    private static final int DEFAULT_REPLICATION_FACTOR = 3;

    private final int replicationFactor;
    private final String keyspace;
    private final SessionFactory sessionFactory;
    private final SimpleStatement getLocal;
    private final SimpleStatement getPeers;
    /**
     * Holds the replication fragment from the last upgrade run, such as 'dc1':'3', and stays empty
     * if the install property does not contain yes.
     */
    protected String dataCenter = "";
    private DataCenter util;

    public AlterKeyspaceReplicationStrategy(SessionFactory sessionFactory, String startingVersion,
                                            String resultingVersion, String keyspace) {
        this(sessionFactory, startingVersion, resultingVersion, keyspace, DEFAULT_REPLICATION_FACTOR);
    }

    public AlterKeyspaceReplicationStrategy(SessionFactory sessionFactory,
                                            String startingVersion, String resultingVersion, String keyspace,
                                            int replicationFactor) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.keyspace = keyspace;
        this.replicationFactor = replicationFactor;
        // Both statements are built once and reused on every run; the local row gives this node's
        // data center and the peers result has one row per other node.
        this.getLocal = new SimpleStatement("SELECT data_center from System.local");
        this.getPeers = new SimpleStatement("SELECT data_center from System.peers");
    }

    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Altering replication startegy of keyspace " + keyspace);
        boolean alreadyExists;
        try {
            alreadyExists = sessionFactory.keyspaceExists(keyspace);
        }
        catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for keyspace " + keyspace, e);
        }
        // A contains check, so values such as "YES" or "yes-install" match, while a missing
        // property falls back to "no" and skips the topology read.
        String upgrade = System.getProperty("com.jaltatia.aads.install", "no");
        if (upgrade.toLowerCase().contains("yes")) {

            try {
                // one() takes the single row of the local table, or null if there is none.
                Row localResults = sessionFactory.execute(getLocal).one();
                ResultSet peerResults = sessionFactory.execute(getPeers);
                util = new DataCenter();
                // For a cluster with only data center dc1 this yields 'dc1':'3', which becomes the
                // tail of the replication map below.
                dataCenter = util.getReplication(localResults, peerResults);

            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Failed to get system keyspace", e);
            }
        }
        if (alreadyExists) {
            // If the property does not contain yes, no statement runs, but the completion line
            // below is still printed because the keyspace exists.
            upgrade = System.getProperty("com.jaltatia.aads.install", "no");
            if (upgrade.toLowerCase().contains("yes")) {
                // With keyspace ks and fragment 'dc1':'3' this becomes ALTER KEYSPACE ks WITH
                // replication = {'class': 'NetworkTopologyStrategy','dc1':'3'};
                SimpleStatement alterKeyspaceStatement =
                        new SimpleStatement("ALTER KEYSPACE " + keyspace + " " +
                                "WITH replication = {'class': 'NetworkTopologyStrategy'," + dataCenter + "};");
                try {
                    sessionFactory.execute(alterKeyspaceStatement);
                } catch (CommonDataStoreException e) {
                    throw new UpgradeException("Could not alter keyspace " + keyspace, e);
                }
            }
            printStream.println("Altered replication startegy of keyspace " + keyspace);
        }
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Altering keyspace " + keyspace);
        boolean alreadyExists;
        try {
            alreadyExists = sessionFactory.keyspaceExists(keyspace);
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for keyspace " + keyspace, e);
        }
        String upgrade = System.getProperty("com.jaltatia.aads.install", "no");
        // Same gate as the upgrade, so a rollback without the property set leaves the keyspace
        // untouched and prints only the first line.
        if (alreadyExists && upgrade.toLowerCase().contains("yes")) {
            // With replicationFactor 3 the map is { 'class' : 'SimpleStrategy',
            // 'replication_factor' : 3 }, which drops any per-data-center factors.
            SimpleStatement keyspaceStatement = new SimpleStatement(
                    "ALTER KEYSPACE " + keyspace +
                            " WITH REPLICATION = { "
                            + "'class' : 'SimpleStrategy', 'replication_factor' : " + replicationFactor
                            + " };");
            try {
                sessionFactory.execute(keyspaceStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not alter keyspace " + keyspace, e);
            }
            printStream.println("Altered replication startegy of keyspace " + keyspace);
        }

    }

    public String getTopology() throws UpgradeException {
        try {
            // Any exception from the lookup is wrapped, so callers only need to handle
            // UpgradeException.
            return sessionFactory.getAllKeyspaces().toString();
        } catch (Exception e) {
            throw new UpgradeException("Failed to retrieve application version for ", e);
        }
    }
}
