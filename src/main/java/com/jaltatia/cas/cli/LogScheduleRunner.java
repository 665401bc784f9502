package com.jaltatia.cas.cli;

import com.jaltatia.cas.common.LogScheduleSettings;
import com.jaltatia.cas.common.LoggerConstants.BundleName;
import com.jaltatia.cas.common.LoggerInfo;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.management.logging.LogConfigManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.PrintStream;

/**
 * CommandRunner of command "logSchedule".
 *
 * <p>
 * It will read the planned logger settings and update them. Once it reaches the end planned time it will set the
 * logger level back to the original one.
 */
public class LogScheduleRunner implements CommandRunner {
    // Constants
    private static final Logger LOGGER = LoggerManager.getLogger(LogScheduleRunner.class.getName());

    private static final String LOG_SCHEDULE_RUNNER = "logSchedule";

    // Member Variables
    private final ConfigurationStore configurationStore;

    private final EventLogger auditLogger;
    private final LogConfigManager logConfigManager;

    // constants
    // time in milliseconds to wait after the schedule start/end time before
    // resetting the start/end times.
    private final long OTHER_NODES_WAIT_TIME = 80000L;

    // Constructors

    /**
     * Create a new LogScheduleRunner command runner
     *
     * @param logConfigManager
     * @param auditLogger
     * @param configurationStore
     */
    public LogScheduleRunner(final LogConfigManager logConfigManager, final EventLogger auditLogger,
            final ConfigurationStore configurationStore) {
        super();
        this.logConfigManager = logConfigManager;
        this.auditLogger = auditLogger;
        this.configurationStore = configurationStore;
    }

    // Interface Methods

    /**
     * @see com.jaltatia.cas.cli.CommandRunner#getCommandString()
     */
    @Override
    public String getCommandString() {
        return LOG_SCHEDULE_RUNNER;
    }

    /**
     * @see com.jaltatia.cas.cli.CommandRunner#runCommand(java.lang.String[], java.io.PrintStream, java.io.PrintStream)
     */
    @Override
    public int runCommand(String[] args, PrintStream outputStream, PrintStream errorStream) throws CommandFormatException {

        // All schedule checks in this method compare against this single timestamp.
        final long currentTime = System.currentTimeMillis();
        LOGGER.logBuilderFine("Running log level scheduler cron at time : ", currentTime);
        try {

            LogScheduleSettings logScheduleSettings = configurationStore.getLogScheduleSettings();
            final long scheduleStartTime = logScheduleSettings.getStartTime();
            final long scheduleEndTime = logScheduleSettings.getEndTime();

            // A start time of 0 means scheduling is off. The end time is then ignored.
            if (scheduleStartTime == 0) {
                // Log Level Schedule is turned off. Nothing to plan...
                LOGGER.logBuilderFinest("Log scheduling is off. Skipping");
                return 0;
            }

            if (currentTime < scheduleStartTime) {
                LOGGER.logBuilderFinest("Current time hasn't reached log schedule time yet : ", scheduleStartTime,
                        ". Skipping for now");
                return 0;
            }

            // Check if planned logging levels are active.

            if (scheduleEndTime == 0) {
                LOGGER.logBuilderFine("Switching log levels according to the planned schedule : ", scheduleStartTime,
                        ", (no duration)");
                // The start time is cleared only 80 s (80000 ms) after the start. For example,
                // with start 1,000,000 it is cleared at 1,080,001 or later. Until then, other
                // nodes that read the settings still see the schedule.
                if (scheduleStartTime + OTHER_NODES_WAIT_TIME < currentTime) {
                    // This clears the value only in memory. setPlannedLogLevels persists it only
                    // if some bundle was rewritten.
                    logScheduleSettings.setStartTime(0);
                }

                // not breaking the scheduling in case of failure - trying best
                // effort to update
                setPlannedLogLevels(logScheduleSettings, errorStream);
            } else if (currentTime <= scheduleEndTime) {
                // The end time is inclusive.
                LOGGER.logBuilderFinest("Scheduled log levels are active until : ", scheduleEndTime);

                // not breaking the scheduling in case of failure - trying best
                // effort to update
                setPlannedLogLevels(logScheduleSettings, errorStream);
            } else {
                LOGGER.logBuilderFine("Scheduling is finished. Return the scheduled log levels to the original ones");

                // Both times are cleared 80 s after the end. Later runs then return early at the
                // start-time check.
                if (scheduleEndTime + OTHER_NODES_WAIT_TIME < currentTime) {
                    // it does not matter if we will reset start time also. now
                    // if we will see schedule end == 0 we will just return right
                    // away
                    logScheduleSettings.setStartTime(0);
                    logScheduleSettings.setEndTime(0);
                }
                // not breaking the scheduling in case of failure - trying best
                // effort to update
                setOrignalLogLevels(logScheduleSettings, errorStream);
            }

        } catch (CommonDataStoreException e) {
            // Only store failures are caught. They make the run return 1.
            LOGGER.logBuilderError("Exception in log levels scheduling ", e);
            return 1;
        }

        LOGGER.logBuilderFine("All done returning success ");
        return 0;
    }

    /**
     * A bundle is rewritten if its level differs from the planned one, while the run is within 80
     * s of the start, or once the start has been cleared to 0.
     */
    private void setPlannedLogLevels(LogScheduleSettings logScheduleSettings, PrintStream errorStream) throws CommonDataStoreException {
        boolean isLogLevelChanged = false;
        final long currentTime = System.currentTimeMillis();
        for (LoggerInfo loggerInfo : logScheduleSettings.getLogBundles()) {
            if (!loggerInfo.getLogLevel().equals(loggerInfo.getPlannedLogLevel())
                    || (logScheduleSettings.getStartTime() + OTHER_NODES_WAIT_TIME >= currentTime || logScheduleSettings.getStartTime() == 0)) {
                isLogLevelChanged = true;
                // Both times are 0 only in the run after a no-duration schedule clears its start.
                // The planned level becomes permanent and the bookkeeping fields are emptied.
                if (logScheduleSettings.getStartTime() == 0 && logScheduleSettings.getEndTime() == 0) {
                    // Final log level configuration has done on all the nodes.
                    // Update the original log level as planned log level
                    loggerInfo.setLogLevel(loggerInfo.getPlannedLogLevel());
                    // Reset the rest of the log settings
                    loggerInfo.setOriginalLogLevel(null);
                    loggerInfo.setPlannedLogLevel(null);
                } else if (logScheduleSettings.getStartTime() + OTHER_NODES_WAIT_TIME >= currentTime) {
                    // Inside the wait window the original level is left alone, so repeated runs do
                    // not record the planned level as the original.
                    loggerInfo.setLogLevel(loggerInfo.getPlannedLogLevel());
                } else {
                    // The current level is saved as the original before switching, so it can be
                    // restored after the end time.
                    loggerInfo.setOriginalLogLevel(loggerInfo.getLogLevel());
                    loggerInfo.setLogLevel(loggerInfo.getPlannedLogLevel());
                }

                // The bundle is stored before the live change. The live result is ignored, so this
                // is best effort.
                configurationStore.setDebugSettingsByLoggerName(loggerInfo);
                BundleName loggerName = BundleName.fromString(loggerInfo.getLogName());
                LogConfigurationRunner.setLogLevel(this.logConfigManager, loggerName, loggerInfo.getLogLevel().name(), errorStream, this.auditLogger);
            }
        }

        // persisting changes in the configurationStore
        if (isLogLevelChanged) {
            // The schedule settings are written only when at least one bundle was rewritten.
            configurationStore.setLogScheduleSettings(logScheduleSettings);
        }
    }

    /**
     * This restores each bundle to its original level. The original is kept until 80 s after the
     * end so that other nodes can also restore from it, and is then cleared.
     */
    private void setOrignalLogLevels(LogScheduleSettings logScheduleSettings, PrintStream errorStream) throws CommonDataStoreException {

        final long currentTime = System.currentTimeMillis();
        for (LoggerInfo loggerInfo : logScheduleSettings.getLogBundles()) {
            loggerInfo.setLogLevel(loggerInfo.getOriginalLogLevel());
            loggerInfo.setPlannedLogLevel(null);
            if (logScheduleSettings.getEndTime() + OTHER_NODES_WAIT_TIME < currentTime) {
                loggerInfo.setOriginalLogLevel(null);
            }
            configurationStore.setDebugSettingsByLoggerName(loggerInfo);
            BundleName loggerName = BundleName.fromString(loggerInfo.getLogName());
            LogConfigurationRunner.setLogLevel(logConfigManager, loggerName, loggerInfo.getLogLevel().name(), errorStream, auditLogger);
        }
        // Unlike the planned path, this always writes the settings.
        configurationStore.setLogScheduleSettings(logScheduleSettings);
    }

    /**
     * @see com.jaltatia.cas.cli.CommandRunner#printUsage(java.io.PrintStream)
     */
    @Override
    public void printUsage(PrintStream stream) {
        stream.println(getCommandString());
    }

}
