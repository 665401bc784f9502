package com.jaltatia.cas.common;

/**
 * The log bundles whose level can be set together, and the levels they can be set to.
 */
public final class LoggerConstants {

    public enum BundleName {
        APPLICATION, CAS, SYSTEM, ALL;

        /**
         * The bundle of the given name, in any case.
         *
         * @throws IllegalArgumentException if no bundle has that name
         */
        public static BundleName fromString(String name) {
            for (BundleName bundleName : values()) {
                if (bundleName.name().equalsIgnoreCase(name)) {
                    return bundleName;
                }
            }
            throw new IllegalArgumentException("No log bundle named " + name);
        }
    }

    public enum LogLevel {
        OFF, ERROR, WARN, INFO, FINE, TRACE
    }

    private LoggerConstants() {
    }
}
