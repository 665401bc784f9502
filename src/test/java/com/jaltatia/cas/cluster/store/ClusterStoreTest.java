/*
 * Registers a server with a 2-second lifetime and reads it back through a second store on a new
 * SessionFactory, showing the write reached Cassandra. After 3 seconds the server must no longer
 * be live but must still be listed among the servers of its type.
 */
package com.jaltatia.cas.cluster.store;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against the Cassandra of the project's scripts (settings in config/cas-settings.properties,
 * found through -Dcom.jaltatia.aem.install.dir=<project root>).
 */
class ClusterStoreTest {

    @BeforeAll
    static void createSchema() throws Exception {
        new SchemaUpgrade("cluster-store-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(ClusterStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
    }

    @Test
    void registeredServerIsFoundAndLiveUntilItsTimeRunsOut() throws Exception {
        String id = UUID.randomUUID().toString();
        // A type built from the random id keeps the live and listed servers of this type to this
        // one server.
        String type = "TYPE-" + id;
        ClusterServer server = new ClusterServer(id, "node.example", "127.0.0.1", type, "hash");
        new ClusterStore().registerServer(server, 2);

        // A separate store on its own session reads what the first store wrote.
        ClusterStore store = new ClusterStore(new SessionFactory());
        assertEquals("node.example", store.getClusterServer(id).getServerFqdn());
        assertTrue(store.getLiveServers(type).contains(server));

        Thread.sleep(3000);
        assertFalse(store.isServerLive(id));
        // Expiry removes only liveness: getClusterServers still lists the server.
        assertTrue(store.getClusterServers(type).contains(server));
    }
}
