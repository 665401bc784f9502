package com.jaltatia.cas.logger;

import com.jaltatia.cas.logger.client.CommonLogger;
import com.jaltatia.cas.logger.client.LogLevel;

import org.apache.logging.log4j.Level;

/**
 * The CAS logger. Besides the CommonLogger calls it builds a message from parts, and only when
 * the level is enabled, so callers pass values instead of concatenating them.
 */
public class Logger extends CommonLogger {

    protected Logger(String aName) {
        super(aName);
    }

    public void logBuilderError(Object... parts) {
        logBuilder(Level.ERROR, null, parts);
    }

    public void logBuilderWarn(Object... parts) {
        logBuilder(Level.WARN, null, parts);
    }

    public void logBuilderInfo(Object... parts) {
        logBuilder(Level.INFO, null, parts);
    }

    public void logBuilderFine(Object... parts) {
        logBuilder(LogLevel.FINE, null, parts);
    }

    public void logBuilderFiner(Object... parts) {
        logBuilder(LogLevel.FINER, null, parts);
    }

    public void logBuilderFinest(Object... parts) {
        logBuilder(LogLevel.FINEST, null, parts);
    }

    /**
     * Logs the parts as one ERROR message, with the stack trace of the throwable.
     */
    public void logException(Throwable aThrowable, Object... parts) {
        logBuilder(Level.ERROR, aThrowable, parts);
    }

    private void logBuilder(Level level, Throwable aThrowable, Object... parts) {
        if (isEnabledFor(level)) {
            log(build(parts), aThrowable, level);
        }
    }

    private static String build(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
