/*
 * Runs the system wrapper script with the encryptionStatus argument and turns the "Data
 * encryption:" line it prints into a boolean, reporting a failed run, an error status or
 * unrecognized output as SystemCommandException.
 */
package com.jaltatia.cas.common;

import com.jaltatia.cas.executor.ShellCommandExecutor;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtils {
    
    private static final Logger LOGGER = LoggerManager.getLogger(SystemUtils.class.getName());
    private static final String ENABLED = "enabled";
    private static final String SYS_COMMAND = "/opt/Jaltatia/bin/sys/alias-wrappers/sys-wrapper.sh";
    private static final String ENCRYPTION_STATUS = "encryptionStatus";
    /**
     * Used only in log and exception messages; the executor receives the script and the argument
     * as separate values.
     */
    private static final String DISK_ENCRYPTION_COMMAND_NAME = SYS_COMMAND + " " + ENCRYPTION_STATUS;
    /**
     * With find() the label may appear anywhere in a line; group 1 captures everything after the
     * colon and space up to the end of the line, including any trailing text.
     */
    private static final Pattern DATA_ENCRYPTION_PATTERN = Pattern.compile("Data encryption: (.*)$");

    /**
     * Checks if disk encryption is currently enabled.<br>
     * @return true if disk encryption is enabled; false otherwise
     * @throws SystemCommandException if unable to check status because command returned error/unexpected result
     */
    public static boolean isDiskEncryptionEnabled() throws SystemCommandException {
        LOGGER.finest("Executing command: " + DISK_ENCRYPTION_COMMAND_NAME);

        final ShellCommandExecutor cmd = new ShellCommandExecutor(SYS_COMMAND, ENCRYPTION_STATUS);
        try {
            final int status = cmd.execute();
            List <String> listOfStrings = cmd.getCommandOutput();
            // if output from standard output is null or empty, error output should be checked
            if (CommonUtils.isCollectionNullOrEmpty(listOfStrings)) {
                // The fallback runs before the status check, so a command that writes its report
                // only to the error stream and exits with status 0 is still parsed.
                listOfStrings = cmd.getErrorOutput();
            }

            LOGGER.logBuilderInfo(DISK_ENCRYPTION_COMMAND_NAME, " command executed, result- ", status, "output: ", listOfStrings);
            // A nonzero status fails even when output exists, and empty output fails even with
            // status 0.
            if (status != 0 || CommonUtils.isCollectionNullOrEmpty(listOfStrings)) { 
                throw new SystemCommandException("Command '" + DISK_ENCRYPTION_COMMAND_NAME + "' finished with error. status: " + status +
                        ", command output: " + listOfStrings);
            }

            // The first matching line decides; the whole captured text is compared, so "Data
            // encryption: Enabled" gives true while "Data encryption: enabled " with a trailing
            // space, or any other value, gives false.
            for (final String line : listOfStrings) {
                final Matcher m = DATA_ENCRYPTION_PATTERN.matcher(line);
                if (m.find()) {
                    return m.group(1).equalsIgnoreCase(ENABLED);
                }
            }
            
            // Output with no line carrying the label is reported as unexpected rather than read as
            // disabled.
            throw new SystemCommandException("Command '" + DISK_ENCRYPTION_COMMAND_NAME + "' returned the unexpected result: " + listOfStrings);
            
        } catch (final IOException e) {
            // A failure to run the command is rewrapped with the IOException kept as its cause, so
            // callers handle a single exception type.
            throw new SystemCommandException("Unable to execute command " + DISK_ENCRYPTION_COMMAND_NAME, e);
        }
    }

}
