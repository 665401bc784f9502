package com.jaltatia.cas.audit;

/**
 * Exception that could be triggered as the result of a missing or invalid audit
 * threshold.
 *
 */
public class DiskAuditThresholdException extends Exception {
    // Default serial version UID since Throwable is Serializable
    private static final long serialVersionUID = 1L;

    /**
     * Create this exception with a message and a reference to a throwable
     * cause.
     * 
     * @param message A string describing the error
     * @param cause A reference to a parent exception
     */
    public DiskAuditThresholdException(String message, Throwable cause) {
        // Checked, so each threshold read must handle it; checkDiskSpace catches it and skips that
        // run's alarm evaluation.
        super(message, cause);
    }

}
