/*
 * Checks the singleton token kept in the cluster store: two holders of one token, each with a
 * 2-second period, compete for it. The first to ask gets it and keeps it while it keeps asking,
 * and once it stops asking for longer than that period the other node takes it over. The
 * configuration and cluster tables are created once before the test.
 */
package com.jaltatia.cas.cluster.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.cluster.store.ClusterStore;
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
class SingletonHolderTest {

    @BeforeAll
    static void createSchema() throws Exception {
        new SchemaUpgrade("cluster-store-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(ClusterStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
    }

    @Test
    void onlyOneNodeHoldsTheTokenUntilItExpires() throws Exception {
        ClusterStore store = new ClusterStore();
        // A random token name keeps this run from meeting a token left in the shared store by an
        // earlier one.
        String token = "test singleton " + UUID.randomUUID();
        SingletonHolder first = new SingletonHolder(store, token, "node-1", 2);
        SingletonHolder second = new SingletonHolder(store, token, "node-2", 2);

        assertTrue(first.isSingleton());
        assertFalse(second.isSingleton());
        // Asking again keeps the token with the first holder, and the store names node-1 as its
        // holder.
        assertTrue(first.isSingleton());
        assertEquals("node-1", store.getSingletonToken(token));

        // the holder stops renewing (node down): the other node takes over
        Thread.sleep(3000);
        // 3 seconds is past the 2-second period, so the second node now wins and the first has
        // lost the token.
        assertTrue(second.isSingleton());
        assertFalse(first.isSingleton());
    }
}
