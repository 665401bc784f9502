/*
 * Changes log levels through the log configuration manager and checks the outcome in the files it
 * rewrites and in loggers already running. Setup copies the class path log4j2.xml and the
 * project's Cassandra logback file into a shared temporary folder, points system properties at
 * them, puts the nginx script into the install folder, then starts logging on the copy. Two tests
 * also bring up the configuration store in Cassandra, for the log schedule and for the retention
 * audit. The folder, files and logging are shared by all tests, so a level one test leaves in
 * place is what the next test starts from.
 */
package com.jaltatia.cas.management.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.ac.server.services.CasOAMStoresHolder;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.common.LoggerConstants.BundleName;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.management.audit.LogConfigurationAudit;
import com.jaltatia.cas.management.logging.LogConfig.MgmtLogLevel;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * On an AADS server the APPLICATION bundle holds the application's log4j 2 file; setting the
 * bundle's level rewrites that file and the running loggers follow at once. The SYSTEM bundle
 * holds Cassandra's logback file under the Cassandra home (the one scripts/cassandra.sh gives it)
 * and nginx's configuration, which reloads nginx (the stand-in that scripts/clitool.sh puts into
 * the install folder) only once that file was rewritten.
 */
class LogConfigManagerImplTest {

    @TempDir
    static Path dir;

    private static Path config;

    @BeforeAll
    static void configure() throws Exception {
        // Rewriting a copy leaves the class path original untouched; REPLACE_EXISTING makes the
        // copy succeed whatever is already at the target.
        config = dir.resolve("log4j2.xml");
        Files.copy(new File(LoggerManager.class.getResource("/log4j2.xml").toURI()).toPath(), config,
                StandardCopyOption.REPLACE_EXISTING);
        // These properties are set before initializeLogger and before any manager is built, so
        // both see the copied files and the temporary log folder.
        System.setProperty("com.jaltatia.cas.log.dir", dir.toString());
        System.setProperty("com.jaltatia.acs.logger.configuration", config.toString());
        System.setProperty("application.name", "AADS");
        Files.createDirectories(dir.resolve("conf"));
        // The SYSTEM bundle rewrites conf/logback.xml under cassandra.home.dir, which is where the
        // system test reads it back.
        Files.copy(Paths.get("scripts/cassandra/logback.xml"), dir.resolve("conf/logback.xml"));
        System.setProperty("cassandra.home.dir", dir.toString());
        Path nginx = Paths.get(System.getProperty("com.jaltatia.aem.install.dir"), "nginx");
        Files.createDirectories(nginx);
        // Copied into install/nginx so the nginx configuration can reload nginx through this
        // script.
        Files.copy(Paths.get("stubs/scripts/nginx.sh"), nginx.resolve("nginx.sh"), StandardCopyOption.REPLACE_EXISTING);
        LoggerManager.initializeLogger(LogConfigManagerImplTest.class.getName(), "ACS", "com.jaltatia.acs", config.toString());
    }

    @Test
    void applicationLevelChangesTheRunningLogging() throws Exception {
        Logger logger = LoggerManager.getLogger("com.jaltatia.acs.services.Sample");
        // The copied configuration starts above FINE, so this confirms a starting point the level
        // change can visibly alter.
        assertFalse(logger.isFineEnabled());

        LogConfigManager manager = new LogConfigManagerImpl();
        // The bundle level FINE becomes DEBUG in the log4j file for the com.jaltatia logger and
        // the root logger, while the audit logger stays at INFO, as the assertions below check.
        manager.getLoggerBundle(BundleName.APPLICATION).setLogLevel("FINE");

        assertTrue(logger.isFineEnabled());
        assertEquals(MgmtLogLevel.FINE, manager.getLoggerBundle(BundleName.APPLICATION).getLevel());
        String xml = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<Logger name=\"com.jaltatia\" level=\"DEBUG\"/>"), xml);
        assertTrue(xml.contains("<Root level=\"DEBUG\">"), xml);
        assertTrue(xml.contains("<Logger name=\"CasAuditLog\" level=\"INFO\" additivity=\"false\">"), xml);

        // Setting WARN turns FINE off again in the same running logger, with no restart.
        manager.getLoggerBundle(BundleName.APPLICATION).setLogLevel("WARN");
        assertFalse(logger.isFineEnabled());
    }

    @Test
    void systemLevelRewritesTheDatabaseLogConfiguration() throws Exception {
        LogConfigManager manager = new LogConfigManagerImpl();
        manager.getLoggerBundle(BundleName.SYSTEM).setLogLevel("WARN");

        String xml = new String(Files.readAllBytes(dir.resolve("conf/logback.xml")), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<root level=\"WARN\">"), xml);
        // Reading the level back out of the file gives the same WARN that was set.
        assertEquals(MgmtLogLevel.WARN, LogConfigs.LOG_CONFIG_CASSANDRA.getLogLevelFromFile());
    }

    @Test
    void nginxWithoutItsConfigurationFileReportsTheLevelNotSet() throws Exception {
        // The temporary folder holds no nginx.conf, so setting the level returns false instead of
        // throwing.
        assertFalse(new NginxLogConfig(dir.resolve("nginx.conf").toString(), "Nginx").setLogLevel(MgmtLogLevel.WARN));
    }

    @Test
    void cancelWithRestoreAfterACancelClearsTheSchedule() throws Exception {
        // A cancel followed by a cancel with restore leaves the stored schedule start time at 0.
        new SchemaUpgrade("store-test", new SessionFactory()).add(ConfigurationStore::createInitialUpgradeSteps).run(System.out, "1.0");
        new LoggingUtils().cancelLogSchedule(false);
        new LoggingUtils().cancelLogSchedule(true);
        assertEquals(0, CasOAMStoresHolder.getConfigurationStore().getLogScheduleSettings().getStartTime());
    }

    @Test
    void retentionPeriodNoLongerZeroRestoresTheStoredLevel() throws Exception {
        new SchemaUpgrade("store-test", new SessionFactory()).add(ConfigurationStore::createInitialUpgradeSteps).run(System.out, "1.0");
        CasOAMStoresHolder.getConfigurationStore().setLoggerLevel(BundleName.APPLICATION.name(), "INFO");
        // A one-element array lets the anonymous store read a period the test changes later, since
        // an anonymous class can only capture effectively final locals.
        int[] period = {0};
        // Only the two retention answers are overridden; every other call goes to the
        // configuration store in Cassandra.
        ConfigurationStore retention = new ConfigurationStore() {
            @Override
            public boolean isLogsRetentionEnabled() {
                return true;
            }

            @Override
            public int getLogsRetentionPeriod() {
                return period[0];
            }
        };
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        LogConfigurationAudit audit = new LogConfigurationAudit(new AuditManager(scheduler), retention);
        LogConfigManager manager = new LogConfigManagerImpl();
        try {
            // With retention on and a period of 0 the audit turns the APPLICATION bundle OFF;
            // after the period becomes 5, the next run puts back the level INFO stored above.
            audit.run();
            assertEquals(MgmtLogLevel.OFF, manager.getLoggerBundle(BundleName.APPLICATION).getLevel());

            period[0] = 5;
            audit.run();
            assertEquals(MgmtLogLevel.INFO, manager.getLoggerBundle(BundleName.APPLICATION).getLevel());
        } finally {
            // Stops the scheduler's thread even when an assertion fails.
            scheduler.shutdownNow();
        }
    }

    @Test
    void unknownLevelIsRefused() {
        assertThrows(LogConfigurationException.class,
                () -> new LogConfigManagerImpl().getLoggerBundle(BundleName.APPLICATION).setLogLevel("LOUD"));
        // The lower-case name "finest" maps to the management level TRACE.
        assertEquals(MgmtLogLevel.TRACE, LogBundle.toMgmtLogLevel("finest"));
    }
}
