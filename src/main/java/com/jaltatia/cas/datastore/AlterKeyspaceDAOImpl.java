/*
 * Both public methods build one CQL replication map and pass it to alterKeyspaces. That method
 * issues an ALTER KEYSPACE for each keyspace the session reports, except names starting with
 * "system" in any letter case. updateKeyspaces builds the per-data-center part from the rows of
 * system.local and system.peers through DataCenter.
 */
package com.jaltatia.cas.datastore;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.DataCenter;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.SimpleStatement;

/**
 * Switches the application keyspaces between SimpleStrategy and NetworkTopologyStrategy. The
 * keyspaces of Cassandra itself (names starting with "system") are left alone.
 */
public class AlterKeyspaceDAOImpl {

    private static final Logger LOGGER = LoggerManager.getLogger(AlterKeyspaceDAOImpl.class.getName());
    private static final String SYSTEM_KEYSPACE_PREFIX = "system";
    private static final int SIMPLE_REPLICATION_FACTOR = 3;

    private final SessionFactory sessionFactory;

    public AlterKeyspaceDAOImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * NetworkTopologyStrategy with a replication factor per data center of the ring.
     */
    public void updateKeyspaces() throws CommonDataStoreException {
        Row local = sessionFactory.execute(new SimpleStatement("SELECT data_center FROM system.local")).one();
        ResultSet peers = sessionFactory.execute(new SimpleStatement("SELECT data_center FROM system.peers"));
        // The returned text is spliced after the class entry inside the braces, so it has to be
        // the rest of a CQL map literal.
        String replication = new DataCenter().getReplication(local, peers);
        alterKeyspaces("{'class': 'NetworkTopologyStrategy'," + replication + "}");
    }

    public void revertKeyspaces() throws CommonDataStoreException {
        alterKeyspaces("{'class': 'SimpleStrategy', 'replication_factor': " + SIMPLE_REPLICATION_FACTOR + "}");
    }

    private void alterKeyspaces(String replication) throws CommonDataStoreException {
        for (String keyspace : sessionFactory.getAllKeyspaceNames()) {
            // Lower-casing first means names such as system_auth, system_schema or System_x are
            // all skipped, while CAS_Common_Data is altered.
            if (!keyspace.toLowerCase().startsWith(SYSTEM_KEYSPACE_PREFIX)) {
                LOGGER.logBuilderInfo("Altering keyspace ", keyspace, " to replication ", replication);
                // Double quotes keep the keyspace name's case, which CQL would otherwise fold to
                // lower case.
                sessionFactory.execute(new SimpleStatement("ALTER KEYSPACE \"" + keyspace + "\" WITH replication = " + replication));
            }
        }
    }
}
