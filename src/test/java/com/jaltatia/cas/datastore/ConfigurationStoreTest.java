package com.jaltatia.cas.datastore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.cas.common.LoggerConstants.LogLevel;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against the Cassandra of the project's scripts (settings in config/cas-settings.properties,
 * found through -Dcom.jaltatia.aem.install.dir=<project root>).
 */
class ConfigurationStoreTest {

    @BeforeAll
    static void createSchema() throws Exception {
        new SchemaUpgrade("store-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
    }

    @Test
    void valueSavedByOneStoreIsReadByAnother() throws Exception {
        String host = "rest-" + UUID.randomUUID();
        new ConfigurationStore().setRestFrontendHost(host);
        new ConfigurationStore().setLoggerLevel("CAS", "FINE");

        ConfigurationStore other = new ConfigurationStore(new SessionFactory());
        assertEquals(host, other.getRestFrontendHost());
        assertEquals(LogLevel.FINE, other.getDebugSettingsByLoggerName("CAS").getLogLevel());
    }
}
