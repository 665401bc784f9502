package com.jaltatia.cas.common;

/**
 * The log bundles whose level can be set together, and the levels they can be set to.
 */
public final class LoggerConstants {

    public enum BundleName {
        APPLICATION, CAS, SYSTEM, ALL
    }

    public enum LogLevel {
        OFF, ERROR, WARN, INFO, FINE, TRACE
    }

    private LoggerConstants() {
    }
}
