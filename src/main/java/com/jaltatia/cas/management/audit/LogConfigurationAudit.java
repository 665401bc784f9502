/*
 * Polls the common configuration store on a schedule for the log retention period and enabled
 * flag, and acts only when either differs from the values it last applied. A change is pushed in a
 * fixed order: first to every log bundle's configuration, then to the logrotate settings through a
 * script run with sudo, and finally, when retention is enabled with a period of 0, by deleting all
 * files in the log folders. The two retention fields hold the last applied values. They are
 * overwritten only after the update has run, because the bundle step reads the old values to undo
 * an earlier switch to OFF.
 */
package com.jaltatia.cas.management.audit;

import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.common.LoggerConstants;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.executor.ShellCommandExecutor;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.management.logging.LogBundle;
import com.jaltatia.cas.management.logging.LogConfig;
import com.jaltatia.cas.management.logging.LogConfigManager;
import com.jaltatia.cas.management.logging.LogConfigManagerImpl;
import com.jaltatia.cas.management.logging.LogConfigurationException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * Task which periodically checks for changes in configured logs retention
 * settings and updates log configuration accordingly:
 * <ul>
 * <li>updates log configuration file</li>
 * <li>updates logrotate script tool configuration file</li>
 * <li>in case days param is set to 0, all log files are removed if retention
 * is enabled</li>
 * </ul>
 *
 */
public class LogConfigurationAudit extends AbstractAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(LogConfigurationAudit.class.getName());

    /**
     * Both scheduling values can be overridden by system properties and are handed as they are to
     * the scheduling in AbstractAudit.
     */
    private static final long INITIAL_DELAY = Long.getLong("com.jaltatia.cas.logconfig.initialdelay", 1);
    private static final long AUDIT_TIMEOUT = Long.getLong("com.jaltatia.cas.logconfig.audittimeout", 60L);

    private static final String SUDO = "sudo";
    private static final String LOGROTATE_CONFIG_SCRIPT = System.getProperty("scripts.dir") + File.separator + "logRotateLimitDays.pl";
    /**
     * Sent to the script in place of a day count when retention is disabled.
     */
    private static final String LOGROTATE_BACK_TO_DEFAULT = "nolimit";

    private static final String FIND_COMMAND = "find";
    /**
     * Matches regular files only and deletes them, so the folders themselves are kept.
     */
    private static final String[] FIND_ARGS_REMOVE_FILES_IN_FOLDER = new String[] {"-type", "f", "-delete"};

    private static final List<String> LOG_FOLDERS = Arrays.asList(
            System.getProperty("tomcat.logs.dir"), System.getProperty("telportal.logs.dir"), System.getProperty("mss.logs.dir"),
            System.getProperty("logs.dir"), System.getProperty("nginx.logs.dir"));

    private ConfigurationStore casCommonStore;
    private boolean retentionEnabled;
    /**
     * Starts at -1, which runAudit never accepts as a period, so the first successful poll always
     * counts as a change and is applied.
     */
    private int retentionPeriod = -1;

    public LogConfigurationAudit(AuditManager auditManager, ConfigurationStore casCommonStore) {
        super("Log Configuration Audit", auditManager);
        this.casCommonStore = casCommonStore;
    }

    @Override
    protected long getInitialDelay(Date taskCreationTime) {
        return INITIAL_DELAY;
    }

    @Override
    protected long getNextAuditDelay(Date taskCreationTime) {
        return AUDIT_TIMEOUT;
    }

    @Override
    protected void runAudit() {
        try {
            final int newRetentionPeriod = casCommonStore.getLogsRetentionPeriod();
            // A negative period leaves the stored state untouched, so the next run reads and
            // checks the value again.
            if (newRetentionPeriod < 0) {
                LOGGER.logBuilderError("Incorrect log retention period: ", newRetentionPeriod);
                return;
            }

            final boolean newRetentionEnabled = casCommonStore.isLogsRetentionEnabled();
            // For example, if 7 days enabled was applied last and the store now holds 7 days
            // disabled, the flag alone triggers a full reapply.
            if (newRetentionPeriod != retentionPeriod || newRetentionEnabled != retentionEnabled) {
                LOGGER.logBuilderWarn("Applying logs retention policy. Enabled: ", newRetentionEnabled, ", Period: ", newRetentionPeriod);
                LogConfigManager logMgr = new LogConfigManagerImpl();
                updateRetentionSettings(logMgr, newRetentionPeriod, newRetentionEnabled);
                // The fields are set only after updateRetentionSettings returns, because
                // updateRetentionInLogConfigs compares this.retentionEnabled and
                // this.retentionPeriod against the previous settings.
                retentionPeriod = newRetentionPeriod;
                retentionEnabled = newRetentionEnabled;
            }
        } catch (CommonDataStoreException e) {
            // On a store failure nothing is applied and the fields keep their old values, so the
            // same change is tried on the next run.
            LOGGER.logException(e, "Unable to check for log configuration update: ", e);
        }
    }

    /**
     * The parameters hide the fields of the same names, so inside the called methods the plain
     * names mean the new values and this.* means the last applied values.
     */
    private void updateRetentionSettings(LogConfigManager logMgr, int retentionPeriod, boolean retentionEnabled) {
        updateRetentionInLogConfigs(logMgr, retentionPeriod, retentionEnabled);
        updateRetentionInLogrotateConfigs(retentionPeriod, retentionEnabled);

        if (retentionEnabled && retentionPeriod == 0) {
            removeAllLogFiles();
        }
    }

    private void updateRetentionInLogConfigs(LogConfigManager logMgr, int retentionPeriod, boolean retentionEnabled) {
        for (LoggerConstants.BundleName bundleName : LoggerConstants.BundleName.values()) {
            // ALL is skipped, so only the individual bundles are changed.
            if (bundleName != LoggerConstants.BundleName.ALL) {
                try {
                    final LogBundle group = logMgr.getLoggerBundle(bundleName);
                    LOGGER.logBuilderWarn("bundleName = " + bundleName + " retention period = " + retentionPeriod + " enabled = " + retentionEnabled);
                    // A positive period is passed on with the flag as it is, disabled included. A
                    // period of 0 with retention disabled sets no retention.
                    if (retentionPeriod > 0) {
                        group.setRetentionSettings(retentionEnabled, retentionPeriod);
                    } else if (retentionEnabled && retentionPeriod == 0) {
                        group.setLogLevel(LogConfig.MgmtLogLevel.OFF);
                    }
                    // A bundle that the settings applied last (enabled, period 0) set to OFF goes
                    // back to its stored level, or to its default level when none is stored.
                    if (this.retentionEnabled && this.retentionPeriod == 0) {
                        // The stored debug settings are looked up by the enum constant's name.
                        final LoggerConstants.LogLevel level = casCommonStore.getDebugSettingsByLoggerName(bundleName.name()).getLogLevel();
                        group.setLogLevel((level != null ? level : logMgr.getDefaultLogLevels().get(bundleName)).name());
                    }
                } catch (LogConfigurationException | CommonDataStoreException e) {
                    LOGGER.logException(e, "Exception getting logger ", bundleName, ". Level has not been changed");
                }
            }
        }
    }

    private void updateRetentionInLogrotateConfigs(int retentionPeriod, boolean retentionEnabled) {
        try {
            // For example, enabled with 30 days runs "sudo <script> 30", and any disabled setting
            // runs "sudo <script> nolimit". Enabled with 0 days passes "0" before the files are
            // removed.
            new ShellCommandExecutor(SUDO, LOGROTATE_CONFIG_SCRIPT,
                    retentionEnabled ? Integer.toString(retentionPeriod) : LOGROTATE_BACK_TO_DEFAULT).execute();
        } catch (IOException e) {
            LOGGER.logException(e, "Error when executing logrotate configuration script; ", e);
        }
    }

    private void removeAllLogFiles() {
        // Each folder is handled on its own. A failing find is logged, and the remaining folders
        // are still cleared.
        LOG_FOLDERS.forEach(logFolder -> {
            try {
                LOGGER.logBuilderFine("Removing all files from ", logFolder);
                // ArrayUtils.addAll joins the folder path, given a trailing separator, with the
                // fixed arguments, producing "find <folder>/ -type f -delete".
                new ShellCommandExecutor(FIND_COMMAND, (String[]) ArrayUtils.addAll(new String[] {logFolder + File.separator}, FIND_ARGS_REMOVE_FILES_IN_FOLDER)).execute();
            } catch (IOException e) {
                LOGGER.logException(e, "Error when removing all logs from ", logFolder, "; ", e);
            }
        });
    }
}
