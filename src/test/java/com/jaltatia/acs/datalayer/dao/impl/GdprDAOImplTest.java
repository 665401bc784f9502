/*
 * Checks that GdprDAOImpl stores the log encryption key in wrapped form, and still reads a key
 * stored as plain Base64. The schema is built first. The key file property then points at a file
 * in a temporary directory while keys are generated. The column and the property are both put back
 * in finally.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;
import static com.datastax.driver.core.querybuilder.QueryBuilder.set;
import static com.datastax.driver.core.querybuilder.QueryBuilder.update;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The log encryption key, stored in the Cassandra of the project's scripts.
 */
class GdprDAOImplTest {

    @Test
    void keyIsStoredWrappedAndAKeyStoredPlainStillReads(@TempDir Path dir) throws Exception {
        SessionFactory sessionFactory = new SessionFactory();
        // Runs the sync time initial steps and the gdpr table steps up to schema version 1.0,
        // before the DAO touches the table.
        new SchemaUpgrade("gdpr-dao-test", sessionFactory)
                .add(SyncTimeDAOImpl::createInitialUpgradeSteps)
                .add(GdprDAOImpl::createGdprConfigurationTables)
                .run(System.out, "1.0");
        String keyFileProperty = "com.jaltatia.cas.security.keys.file";
        // Kept so the finally block can restore the property, or clear it when it had no value.
        String previousKeyFile = System.getProperty(keyFileProperty);
        System.setProperty(keyFileProperty, dir.resolve("cas-keys.json").toString());
        try {
            // The adapter is created and its keys generated only after the property names the
            // temporary file.
            SecurityServiceAdapter adapter = new SecurityServiceAdapter();
            adapter.generateKeys();
            GdprDAOImpl dao = new GdprDAOImpl(sessionFactory);
            // Sixteen bytes of key material.
            byte[] key = "0123456789abcdef".getBytes("UTF-8");

            dao.setEncryptionKey(key);
            // Reads the raw column of the ACS row, bypassing the DAO, to see what was actually
            // written.
            String stored = sessionFactory.execute(select("encryptionKey").from("acs", "gdpr_configuration")
                    .where(eq("systemId", "ACS"))).one().getString("encryptionKey");
            assertTrue(adapter.isEncrypted(stored), stored);
            assertArrayEquals(key, dao.getEncryptionKey());

            // A Base64 string written directly, without wrapping, must still decode to the same
            // bytes.
            storeRaw(sessionFactory, Base64.getEncoder().encodeToString(key));
            assertArrayEquals(key, dao.getEncryptionKey());
        } finally {
            // Nulls the column so later runs start without a stored key.
            storeRaw(sessionFactory, null);
            if (previousKeyFile == null) {
                System.clearProperty(keyFileProperty);
            } else {
                System.setProperty(keyFileProperty, previousKeyFile);
            }
        }
    }

    /**
     * Writes the given value straight into the encryptionKey column of the ACS row; passing null
     * clears it.
     */
    private static void storeRaw(SessionFactory sessionFactory, String value) throws Exception {
        sessionFactory.execute(update("acs", "gdpr_configuration").with(set("encryptionKey", value))
                .where(eq("systemId", "ACS")));
    }
}
