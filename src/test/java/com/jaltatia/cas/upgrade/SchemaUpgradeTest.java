/*
 * Runs SchemaUpgrade against Cassandra with a new random application name in each test, so no
 * stored version exists and the upgrade starts from the root. The first test checks that the first
 * run reports 13 steps over its four step lists and creates the expected table and column, and
 * that a second run reports 0. The second test brings the store up to the newer version, then runs
 * an upgrade with fewer step lists to "0.9". That run must throw UpgradeException and record no
 * previous version for "0.9".
 */
package com.jaltatia.cas.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.cors.dao.CorsConfigurationStore;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.versionstore.VersionStore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Runs against the Cassandra of the project's scripts (settings in config/cas-settings.properties,
 * found through -Dcom.jaltatia.aem.install.dir=<project root>).
 */
class SchemaUpgradeTest {

    /**
     * Collects the run's output, printed with autoflush, into a UTF-8 string that the tests search
     * for the step count.
     */
    private static String run(SchemaUpgrade upgrade) throws UpgradeException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        upgrade.run(new PrintStream(output, true, StandardCharsets.UTF_8), "1.0");
        return output.toString(StandardCharsets.UTF_8);
    }

    @Test
    void firstRunRunsTheStepsAndSecondRunRunsNone() throws Exception {
        SessionFactory sessionFactory = new SessionFactory();
        // a new application name starts from the root, as on an empty data store
        String application = "test-" + UUID.randomUUID();
        SchemaUpgrade upgrade = new SchemaUpgrade(application, sessionFactory)
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(ClusterStore::createInitialUpgradeSteps)
                .add(CorsConfigurationStore::createInitialUpgradeSteps)
                .add(CorsConfigurationStore::addSameSiteColumn);

        String first = run(upgrade);
        // The whole output is the failure message, so a wrong step count shows the full run.
        assertTrue(first.contains("Executing 13 steps."), first);
        assertTrue(sessionFactory.tableExists("CAS_Common_Data", "cas_configuration"));
        assertTrue(sessionFactory.columnExists("CAS_Common_Data", "cors_configuration", "same_site"));

        // The same upgrade object runs again on a store already at "1.0", so every step counts as
        // done.
        String second = run(upgrade);
        assertTrue(second.contains("Executing 0 steps."), second);
    }

    @Test
    void olderStepListsOnANewerStoreLogNoVersion() throws Exception {
        SessionFactory sessionFactory = new SessionFactory();
        String application = "test-" + UUID.randomUUID();
        run(new SchemaUpgrade(application, sessionFactory)
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(ClusterStore::createInitialUpgradeSteps));

        // a build with fewer step lists cannot reach its schema version from the stored one
        SchemaUpgrade older = new SchemaUpgrade(application, sessionFactory).add(ConfigurationStore::createInitialUpgradeSteps);
        // The store is already past what this single step list can reach, so the run must fail.
        assertThrows(UpgradeException.class, () -> older.run(System.out, "0.9"));
        // No previous version is recorded for "0.9", which the version store reports as an empty
        // string.
        assertEquals("", new VersionStore(sessionFactory).getPreviousSchemaVersion(application, "0.9"));
    }
}
