/*
 * Tests the configuration store against the shared Cassandra: values written through one store
 * instance are read by another on a new session, and the generated cluster IP password is stored
 * encrypted but returned in plain text. The password test reads the raw row with the query
 * builder, bypassing the store, and when it ends it writes the earlier raw value back and restores
 * the key file property.
 */
package com.jaltatia.cas.datastore;

import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.common.LoggerConstants.LogLevel;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.security.util.SecurityServiceUtil;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;
import com.datastax.driver.core.Row;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
        // A random host value keeps a value left by an earlier run from passing the check.
        String host = "rest-" + UUID.randomUUID();
        new ConfigurationStore().setRestFrontendHost(host);
        new ConfigurationStore().setLoggerLevel("CAS", "FINE");

        // A new SessionFactory shows the values are read from the table rather than from the
        // instances that wrote them.
        ConfigurationStore other = new ConfigurationStore(new SessionFactory());
        assertEquals(host, other.getRestFrontendHost());
        assertEquals(LogLevel.FINE, other.getDebugSettingsByLoggerName("CAS").getLogLevel());
    }

    @Test
    void generatedVirtualIpPasswordIsStoredEncryptedAndReadBackInPlainText(@TempDir Path dir) throws Exception {
        String keyFileProperty = "com.jaltatia.cas.security.keys.file";
        String previousKeyFile = System.getProperty(keyFileProperty);
        // The key file goes to the temporary folder, so keys generated here do not touch the
        // configured one.
        System.setProperty(keyFileProperty, dir.resolve("cas-keys.json").toString());
        ConfigurationStore store = new ConfigurationStore();
        SecurityServiceAdapter adapter = new SecurityServiceAdapter();
        // When keyHandshake with the stored key values returns false, new keys are generated so
        // the password can be encrypted and read back.
        if (!SecurityServiceUtil.keyHandshake(store.getSecurityKeyValues(), adapter, null)) {
            adapter.generateKeys();
        }
        // The raw stored value, which may be encrypted or null, is kept so it can be written back
        // unchanged.
        String previous = storedClusterIPPassword();
        try {
            store.generateClusterIPPassword();

            String password = store.getClusterIPPassword();
            // The generated password is exactly eight ASCII letters or digits.
            assertTrue(password.matches("[A-Za-z0-9]{8}"), password);
            // The raw column value, read without the store, must be in encrypted form.
            assertTrue(adapter.isEncrypted(storedClusterIPPassword()));
        } finally {
            store.updateClusterIPPassword(previous);
            if (previousKeyFile == null) {
                System.clearProperty(keyFileProperty);
            } else {
                System.setProperty(keyFileProperty, previousKeyFile);
            }
        }
    }

    private static String storedClusterIPPassword() throws Exception {
        // Selects the value column of the configuration row named CLUSTER_IP_PASSWORD; one() gives
        // null when no row exists, which becomes a null result.
        Row row = new SessionFactory().execute(select("value").from(ConfigurationStore.KEY_SPACE,
                ConfigurationStore.CONFIGURATION_COLUMN_FAMILY).where(eq("name", ConfigurationStore.CLUSTER_IP_PASSWORD))).one();
        return row == null ? null : row.getString("value");
    }
}
