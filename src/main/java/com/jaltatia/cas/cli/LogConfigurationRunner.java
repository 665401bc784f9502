/*
 * Changes the level of one log bundle, or of all three, in the running process without storing it.
 * runCommand first checks the argument count and the optional silent flag, printing a warning that
 * the change is not persisted unless silenced. It then maps the bundle name and hands off to the
 * static setLogLevel, which other runners also call. That method expands ALL into the three
 * concrete bundles and applies each change through the LogConfigManager's bundle, recording an
 * audit event with the old and new level; results are 0 for success and 1 for any failure.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.common.EventCodes;
import com.jaltatia.cas.common.LoggerConstants.BundleName;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.management.logging.LogBundle;
import com.jaltatia.cas.management.logging.LogConfigManager;
import com.jaltatia.cas.management.logging.LogConfigurationException;

import java.io.PrintStream;

public class LogConfigurationRunner implements CommandRunner {
//----------Constants--------------------------------------------------
    private static final Logger LOGGER =
            LoggerManager.getLogger(LogConfigurationRunner.class.getName());

    /**
     * Counts include the command word at index 0, so 3 means command, bundle and level, and 4 adds
     * the silent flag.
     */
    private static final int MIN_NUM_ARGS = 3;
    private static final int MAX_NUM_ARGS = 4;

    private static final int ARG_BUNDLE = 1;
    private static final int ARG_LEVEL  = 2;
    private static final int ARG_SILENT = 3;

    /**
     * Compared with equals against the String argument, so only this exact lower-case word passes
     * validation; "Silent" is rejected.
     */
    private static final Object SILENT = "silent";

//----------Member Variables------------------------------------------------------
    private final EventLogger auditLogger;
    private final LogConfigManager logConfigManager;


//----------Constructors------------------------------------------------------------

    public LogConfigurationRunner(LogConfigManager logConfigManager, EventLogger auditLogger) {
        this.logConfigManager = logConfigManager;
        this.auditLogger = auditLogger;
    }

//----------Interface Methods------------------------------------------------------
    /**
     * @see com.jaltatia.cas.cli.CommandRunner#getCommandString()
     */
    @Override
    public String getCommandString() {
        return "setLogLevel";
    }

    /**
     * @see com.jaltatia.cas.cli.CommandRunner#runCommand(java.lang.String[], java.io.PrintStream,
     *      java.io.PrintStream)
     */
    @Override
    public int runCommand(final String[] args, final PrintStream out, final PrintStream err) throws CommandFormatException {
        // Must run before the array is indexed: it guarantees indexes 1 and 2 exist, so the reads
        // below cannot go out of bounds.
        validateArguments(args, out);

        String level = args[ARG_LEVEL];
        String bundle = args[ARG_BUNDLE];

        try {
            // An unknown name makes fromString throw IllegalArgumentException, handled below; the
            // level string is passed on as typed.
            BundleName bundleName = BundleName.fromString(bundle);
            return setLogLevel(logConfigManager, bundleName, level, err, auditLogger);
        }
        catch (IllegalArgumentException e) {
            LOGGER.logException(e, "Unrecognized log bundle: ", bundle);
            err.println("Unrecognized log bundle " + bundle);
            return 1;
        }
    }

    private void validateArguments(final String[] args, final PrintStream out) throws CommandFormatException {
        boolean silent = false;
        if (args.length < MIN_NUM_ARGS || args.length > MAX_NUM_ARGS) {
            throw new CommandFormatException("Wrong number of arguments");
        }

        // With four arguments the fourth must be the silent word; any other value is a format
        // error rather than being ignored.
        if (args.length == MAX_NUM_ARGS) {
            if (!args[ARG_SILENT].equals(SILENT)) {
                throw new CommandFormatException("Invalid value for silent parameter");
            }
            silent = true;
        }

        // The warning goes to the output stream, not the error stream, and does not affect the
        // return code.
        if (!silent) {
            out.println("Warning: Logging level changes will not be persisted & hence not visible on the Admin portal.");
            out.println("For permanent changes to Logging level, please use command: logLevelPersist instead of "
                    + getCommandString());
        }
    }

    public static int setLogLevel(final LogConfigManager logMgr, final BundleName bundleName, final String level,
            final PrintStream err, final EventLogger auditLogger) {
        // ALL is never requested from the manager as a bundle; it is expanded into the three
        // concrete bundles instead.
        if (bundleName == BundleName.ALL) {
            return handleBundleNameAll(logMgr, level, err, auditLogger);
        }
        return setLogLevelImpl(logMgr, bundleName, level, err, auditLogger);
    }

    private static int handleBundleNameAll(final LogConfigManager logMgr, final String level, final PrintStream err, final EventLogger auditLogger) {
        // Each call runs even if an earlier one failed, so one bad bundle does not stop the
        // others; each returns 0 or 1, so the sum ranges from 0 to 3, e.g. only SYSTEM failing
        // gives 1.
        int result = setLogLevelImpl(logMgr, BundleName.CAS, level, err, auditLogger);
        result += setLogLevelImpl(logMgr, BundleName.APPLICATION, level, err, auditLogger);
        result += setLogLevelImpl(logMgr, BundleName.SYSTEM, level, err, auditLogger);
        // Any non-zero sum collapses to 1 so callers see the same codes as for a single bundle.
        if (result == 0) {
            // All things have been set correctly
            return 0;
        }
        // At least one log configuration has NOT been set.
        return 1; //return 1 to indicate error
    }

    /**
     * Sets the log level
     *
     *
     * @param logMgr
     * @param bundleName
     * @param level
     * @param err
     * @param auditLogger
     * @return  0 indicating it has been set
     *          1 if there was an error
     */
    private static int setLogLevelImpl(final LogConfigManager logMgr, final BundleName bundleName,
                                       final String level, final PrintStream err, final EventLogger auditLogger) {
        try {
            LogBundle logger = logMgr.getLoggerBundle(bundleName);
            // The previous level is read before the change so the audit event can carry both old
            // and new values.
            String oldLevel = logger.getStringLevel();
            // If this throws LogConfigurationException the audit call below is skipped, so only
            // successful changes are audited.
            logger.setLogLevel(level);
            // Audit Log that setting of Log level has been successful.
            auditLogger.logEvent(new LogEvent(EventCodes.LOG_LEVEL_CHANGED, 
                    System.getProperty("user.name"), null, null, oldLevel, level, null));
        }
        catch (LogConfigurationException e) {
           LOGGER.logException(e, "Failure occurred while setting log levels: ", e);
           err.println("Failure occurred while setting log levels: ");
           err.println(e);
           return 1;
        }
        return 0;
    }

    /**
     * @see com.jaltatia.cas.cli.CommandRunner#printUsage(java.io.PrintStream)
     */
    @Override
    public void printUsage(PrintStream stream) {
        stream.print(getCommandString());

        stream.println(" [ " + BundleName.APPLICATION + "|" + BundleName.CAS + "|" + BundleName.SYSTEM + "|" +
                           BundleName.ALL + "] <error|warn|info|fine|finest> [silent]");
    }
}
