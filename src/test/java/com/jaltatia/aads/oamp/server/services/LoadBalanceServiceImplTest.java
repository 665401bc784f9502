/*
 * Checks that the load balancer check flag saved by LoadBalanceServiceImpl is read back by a new
 * instance. The flag is inverted first, so the test passes only if the save actually reaches
 * storage.
 */
package com.jaltatia.aads.oamp.server.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against the Cassandra of the project's scripts (settings in config/cas-settings.properties,
 * found through -Dcom.jaltatia.aem.install.dir=<project root>).
 */
class LoadBalanceServiceImplTest {

    @BeforeAll
    static void createSchema() throws Exception {
        // Creates the configuration store's tables once for the class, as version "1.0".
        new SchemaUpgrade("load-balance-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
    }

    @Test
    void savedLoadBalancerCheckIsReadBack() throws Exception {
        LoadBalanceServiceImpl service = new LoadBalanceServiceImpl();
        // Negating the current value ensures the saved flag differs from what was stored before.
        boolean changed = !service.getLoadBalancerCheck();
        service.saveLoadBalancerCheck(changed);

        assertEquals(changed, new LoadBalanceServiceImpl().getLoadBalancerCheck());
    }
}
