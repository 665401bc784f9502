package com.jaltatia.acs.drs.symmetric.common;

/**
 * Constants used by the DRS symmetric tasks
 */
public final class SymmetricConstants {

    // page size and audit delay can be overridden by system properties
    public static final long QUERY_LIMIT_VALUE = Long.parseLong(System.getProperty("com.jaltatia.acs.drs.query.limit", "1000"));
    /**
     * Both values are parsed once, when the class loads, so later property changes have no effect.
     * A non-numeric value makes class initialization fail.
     */
    public static final int AUDIT_DELAY = Integer.parseInt(System.getProperty("com.jaltatia.acs.drs.audit.delay", "10"));
    public static final String IN_PROGRESS = "IN_PROGRESS";
    public static final String COMPLETED = "COMPLETED";
    public static final String FAILED = "FAILED";
    public static final String DRIVER_ERROR = "No suitable driver";

    /**
     * Protected, so only subclasses and same-package code can construct it.
     */
    protected SymmetricConstants() {

    }

}
