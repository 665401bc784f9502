package com.jaltatia.cas.logger.client;

import org.apache.logging.log4j.Level;

/**
 * The log levels of the CAS logger. FINE, FINER and FINEST are log4j custom levels: FINE sits with
 * DEBUG and FINEST with TRACE, so a configuration that names DEBUG or TRACE enables them.
 */
public final class LogLevel {

    public static final Level ERROR = Level.ERROR;
    public static final Level WARN = Level.WARN;
    public static final Level INFO = Level.INFO;
    public static final Level FINE = Level.forName("FINE", Level.DEBUG.intLevel());
    public static final Level FINER = Level.forName("FINER", (Level.DEBUG.intLevel() + Level.TRACE.intLevel()) / 2);
    public static final Level FINEST = Level.forName("FINEST", Level.TRACE.intLevel());

    private LogLevel() {
    }
}
