/*
 * Exercises the licensing manager against a local RefusingLicenseServer started for each test,
 * whose answers the tests expect to produce the PRODUCT_NOT_FOUND error. The grace period end,
 * which the manager reads from and writes back into its configuration, decides whether a refusal
 * leaves it in Error mode or Restricted mode. Two tests give the manager an in-memory
 * configuration; the third goes through the Cassandra-backed configuration store and puts back the
 * two values it changes.
 */
package com.jaltatia.cas.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.licensing.enums.LicenseErrorCode;
import com.jaltatia.cas.licensing.enums.LicenseMode;
import com.jaltatia.cas.licensing.util.LicenseUtils;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;
import com.jaltatia.weblm.server.RefusingLicenseServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LicensingManagerImplTest {

    private RefusingLicenseServer server;
    private TestConfig config;

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 lets the operating system choose a free port, read back with getPort; CONTEXT
        // appended to it gives the URL the manager is configured with.
        server = new RefusingLicenseServer(0);
        server.start();
        config = new TestConfig("http://127.0.0.1:" + server.getPort() + RefusingLicenseServer.CONTEXT);
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    @Test
    void refusedLicenceEntersErrorModeAndStartsTheGracePeriod() {
        // With no grace period end set, the first refusal puts the manager in Error mode and makes
        // it write a new end through setGracePeriodExpirationDate, which the last assertion reads
        // back from the config.
        LicensingManagerImpl manager = new LicensingManagerImpl(config);

        manager.refreshLicense();

        LicenseStatus status = manager.getStatus();
        assertEquals(LicenseMode.Error, status.getMode());
        assertEquals(LicenseErrorCode.PRODUCT_NOT_FOUND, status.getErrors().get(0).getCode());
        assertNotNull(config.getGracePeriodExpirationDate());
    }

    @Test
    void refusedLicenceAfterTheGracePeriodIsRestricted() {
        // The stored end is one day before now in UTC, formatted by LicenseUtils as the manager
        // expects, so the grace period has already run out when the refusal arrives and the mode
        // becomes Restricted instead of Error.
        config.setGracePeriodExpirationDate(
                LicenseUtils.getUtcDateTimeAsString(new DateTime(DateTimeZone.UTC).minusDays(1)));
        LicensingManagerImpl manager = new LicensingManagerImpl(config);

        manager.refreshLicenseNoRetries();

        assertEquals(LicenseMode.Restricted, manager.getStatus().getMode());
    }

    /**
     * Runs against the Cassandra of the project's scripts; the stored URL and grace period end are
     * put back afterwards. A second manager (as after a restart) goes on with the stored grace period.
     */
    @Test
    void licenceServerOfTheConfigurationStoreIsAskedAndRefuses() throws Exception {
        // Brings the schema to version 1.0 with the configuration store's initial steps, so the
        // store below finds its tables; progress goes to standard output.
        new SchemaUpgrade("licensing-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
        ConfigurationStore store = new ConfigurationStore();
        // The URL and grace period end stored before the test are saved so the finally block can
        // write them back.
        String stored = store.getLicenseServerUrl();
        String storedGracePeriodEnd = store.getLicenseGracePeriodExpirationDate();
        store.setLicenseServerUrl(config.getServerUrl());
        // Clearing the end makes the first refusal start a new grace period, as in the in-memory
        // test.
        store.setLicenseGracePeriodExpirationDate(null);
        try {
            LicensingManagerImpl manager = new LicensingManagerImpl(new LicenseConfigImpl(store));

            manager.refreshLicense();

            assertEquals(LicenseMode.Error, manager.getStatus().getMode());
            assertEquals(LicenseErrorCode.PRODUCT_NOT_FOUND, manager.getStatus().getErrors().get(0).getCode());
            String gracePeriodEnd = manager.getStatus().getGracePeriodExpirationDate();
            assertNotNull(gracePeriodEnd);

            // A second manager on the same store has none of the first one's state, so getting the
            // same end date shows it was read back from the store rather than started anew.
            LicensingManagerImpl restarted = new LicensingManagerImpl(new LicenseConfigImpl(store));
            restarted.refreshLicenseNoRetries();

            assertEquals(LicenseMode.Error, restarted.getStatus().getMode());
            assertEquals(gracePeriodEnd, restarted.getStatus().getGracePeriodExpirationDate());
        } finally {
            store.setLicenseServerUrl(stored);
            store.setLicenseGracePeriodExpirationDate(storedGracePeriodEnd);
        }
    }

    /** The application's licence configuration, held in memory. */
    private static final class TestConfig implements LicenseConfigInternal {
        /**
         * Only the refresh period, the grace period end and the attributes can change; the
         * manager's setters write them here, and every other getter returns a constant.
         */
        private final String serverUrl;
        private long refreshPeriod = LicensingManager.DEFAULT_REFRESH_PERIOD;
        private String gracePeriodExpirationDate;
        private final Map<String, Object> attributes = new HashMap<>();

        TestConfig(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        @Override public String getServerUrl() { return serverUrl; }
        @Override public String getAcquirerName() { return "test-cluster"; }
        @Override public String getProductName() { return "TEST_PRODUCT"; }
        @Override public String getProductId() { return "1"; }
        @Override public String getReleaseNumber() { return "8.1"; }
        @Override public int getGracePeriod() { return LicensingManager.GRACE_PERIOD; }
        @Override public long getRefreshPeriod() { return refreshPeriod; }
        @Override public String getGracePeriodExpirationDate() { return gracePeriodExpirationDate; }
        /**
         * A single used feature whose value is always "10" and always accepted as valid, so
         * feature checks never add errors of their own.
         */
        @Override public List<String> getUsedFeatures() { return Collections.singletonList("VALUE_USERS"); }
        @Override public String getUsedFeatureValue(String usedFeature) { return "10"; }
        @Override public boolean isTypeIIIFeature(String featureName) { return false; }
        /**
         * update does nothing, so values the manager sets stay in this object only.
         */
        @Override public void update() { }
        @Override public void setRefreshPeriod(long refreshPeriod) { this.refreshPeriod = refreshPeriod; }
        @Override public void setGracePeriodExpirationDate(String date) { this.gracePeriodExpirationDate = date; }
        @Override public boolean isUsedFeatureValueValid(String usedFeature, String value) { return true; }
        @Override public void setAttributeValue(String attribute, Object value) { attributes.put(attribute, value); }
        @Override public Object getAttributeValue(String attribute) { return attributes.get(attribute); }
    }
}
