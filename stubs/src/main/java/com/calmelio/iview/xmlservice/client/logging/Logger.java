/*
 * Stand-in for the iView XML service client library (outside product, not available here).
 * The client library's logging: one level for all of its messages, kept in the
 * java.util.logging logger "com.calmelio.iview.xmlservice.client".
 */
package com.calmelio.iview.xmlservice.client.logging;

import java.util.logging.Level;

public final class Logger {

    public enum LogLEVEL {
        DEBUG(Level.FINE), INFO(Level.INFO), WARN(Level.WARNING), ERROR(Level.SEVERE);

        private final Level level;

        LogLEVEL(Level level) {
            this.level = level;
        }
    }

    private static final java.util.logging.Logger CLIENT_LOGGER =
            java.util.logging.Logger.getLogger("com.calmelio.iview.xmlservice.client");

    private Logger() {
    }

    public static void setLogLevel(LogLEVEL level) {
        CLIENT_LOGGER.setLevel(level.level);
    }

    /** Logs one message of the client library at the given level. */
    public static void log(LogLEVEL level, String message, Throwable cause) {
        CLIENT_LOGGER.log(level.level, message, cause);
    }
}
