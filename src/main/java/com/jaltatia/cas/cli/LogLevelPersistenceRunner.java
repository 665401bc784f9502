/*
 * Stores a bundle's log level in the configuration store and then applies it to the running
 * process. runCommand requires exactly a bundle and a level, and setLogLevel converts both before
 * touching the store, so a bad name or level leaves nothing written. It then refuses the change
 * when the store reports logs disabled by retention. Otherwise it writes one entry per affected
 * bundle and delegates the live change and its audit events to LogConfigurationRunner.setLogLevel.
 * Datastore failures are reported on the error stream and return 1.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.common.LoggerConstants.BundleName;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.management.logging.LogBundle;
import com.jaltatia.cas.management.logging.LogConfig.MgmtLogLevel;
import com.jaltatia.cas.management.logging.LogConfigManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.PrintStream;

/**
 * CommandRunner of command "logLevelPersist".
 *
 * <p>
 * Sets the log level to specific value and persists them in the database. Once the log level is changed it doesn't change back to the previous one.
 */
public class LogLevelPersistenceRunner implements CommandRunner {

    // Constants
    private static final Logger LOGGER = LoggerManager.getLogger(LogLevelPersistenceRunner.class
            .getName());

    private static final String LOG_LEVEL_PERSIST_COMMAND = "logLevelPersist";

    private static final String LOG_LEVEL_PERSIST_COMMAND_ARGS = " [<APPLICATION|CAS|SYSTEM|ALL> <TRACE|FINE|INFO|WARN|ERROR>]";

    // Member Variables
    private final ConfigurationStore configurationStore;
    private final EventLogger auditLogger;
    private final LogConfigManager logConfigManager;

    // Constructors

    /**
     * Creates a new {@link LogLevelPersistenceRunner}.
     *
     * @param logConfigManager
     *            The {@link LogConfigManager} object
     * @param auditLogger
     *            The {@link EventLogger} object
     * @param configurationStore
     *            The {@link ConfigurationStore} object
     */
    public LogLevelPersistenceRunner(final LogConfigManager logConfigManager, final EventLogger auditLogger,
            final ConfigurationStore configurationStore) {
        super();
        this.logConfigManager = logConfigManager;
        this.auditLogger = auditLogger;
        this.configurationStore = configurationStore;
    }

    // Interface Methods

    /**
     * @see com.jaltatia.cas.cli.CommandRunner#runCommand(java.lang.String[], java.io.PrintStream, java.io.PrintStream)
     */
    @Override
    public int runCommand(String[] args, PrintStream outputStream, PrintStream errorStream) throws CommandFormatException {

        // Counts the command word at index 0, so exactly a bundle and a level must follow; there
        // is no silent flag as in setLogLevel.
        if (args.length != 3) {
            throw new CommandFormatException("Wrong number of arguments");
        }

        String loggerName = args[1];
        String loggerLevel = args[2];

        return setLogLevel(loggerName, loggerLevel, errorStream);
    }

    private BundleName getBundleName(String logName, PrintStream errorStream) throws CommandFormatException {
        BundleName bundleName = null;
        try {
            // An unknown name is reported and then turned into CommandFormatException, so the
            // caller treats it as a usage error rather than getting 1.
            bundleName = BundleName.fromString(logName);
        } catch (IllegalArgumentException e) {
            LOGGER.logException(e, "Unrecognized log bundle: ", logName);
            errorStream.println("Unrecognized log bundle: " + logName);
            throw new CommandFormatException(e.getMessage());
        }
        return bundleName;
    }

    private MgmtLogLevel getLogLevel(String logValue, PrintStream errorStream) throws CommandFormatException {
        // A null result marks a level string the bundle class does not recognize; that also
        // becomes a format error.
        MgmtLogLevel logLevel = LogBundle.toMgmtLogLevel(logValue);
        if (null == logLevel) {
            String errorString = "Unrecognized log level: " + logValue;
            LOGGER.error(errorString);
            errorStream.println(errorString);
            throw new CommandFormatException(errorString);
        }
        return logLevel;
    }

    private int setLogLevel(String logName, String logValue, PrintStream errorStream) throws CommandFormatException {

        // Both arguments are converted before the try block, so their format exceptions propagate
        // out instead of being caught as datastore errors.
        BundleName bundleName = getBundleName(logName, errorStream);
        MgmtLogLevel logLevel = getLogLevel(logValue, errorStream);

        try {
            // This check comes before any write, so when retention forbids it neither the stored
            // nor the live level changes; it returns 1 without printing to the error stream.
            if (configurationStore.logsDisabledByRetention()) {
                LOGGER.logBuilderInfo("Log Retention settings do not allow to set log level for logName: ", bundleName,
                        " and logLevel: ", logLevel);
                return 1;
            }

            LOGGER.logBuilderInfo("Log Level set with value logName: ", bundleName, " and logLevel: ", logLevel);

            // ALL is written as three separate entries, one per concrete bundle name, matching how
            // the live call expands it.
            if (BundleName.ALL == bundleName) {
                configurationStore.setLoggerLevel(BundleName.APPLICATION.name(), logLevel.name());
                configurationStore.setLoggerLevel(BundleName.CAS.name(), logLevel.name());
                configurationStore.setLoggerLevel(BundleName.SYSTEM.name(), logLevel.name());
            } else {
                configurationStore.setLoggerLevel(bundleName.name(), logLevel.name());
            }
            // The converted level's enum name is passed rather than the raw argument, so the live
            // level uses the same spelling stored above; a failure in the live call returns 1 but
            // leaves the stored values in place.
            return LogConfigurationRunner.setLogLevel(logConfigManager, bundleName, logLevel.name(), errorStream,
                    auditLogger);
        } catch (CommonDataStoreException e) {
            // Only datastore failures land here; a failure partway through ALL can leave earlier
            // bundles already stored.
            LOGGER.logException(e, "Error while setting log level logName: ", logName, " and logLevel: ", logLevel,
                    ":", e);
            errorStream.println("Datastore error while setting log bundle " + logName + " to level " + logLevel);
            return 1;
        }
    }

    /**
     * @see com.jaltatia.cas.cli.CommandRunner#printUsage(java.io.PrintStream)
     */
    @Override
    public void printUsage(PrintStream stream) {
        stream.print(getCommandString());
        stream.println(LOG_LEVEL_PERSIST_COMMAND_ARGS);
    }

    @Override
    public String getCommandString() {
        return LOG_LEVEL_PERSIST_COMMAND;
    }
}
