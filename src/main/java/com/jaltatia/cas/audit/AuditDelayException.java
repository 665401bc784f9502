package com.jaltatia.cas.audit;

/**
 * Used by {@link AbstractAudit} implementations to signal a problem while building the schedule delay for the next audit run.
 *
 */
public class AuditDelayException extends Exception {
    
    /** Generated serial version ID */
    private static final long serialVersionUID = 1L;
    
    /**
     * Seconds until AuditManager tries again to compute the delay; runAudit is not called
     * meanwhile. Zero or negative means retry at once, as with any ScheduledExecutorService delay.
     */
    private final long retryInterval;
    /**
     * Ten seconds, used by the constructors that take no interval.
     */
    private static final long DEFAULT_RETRY_INTERVAL = 10l;
    
    /**
     * Create an instance of {@link AuditDelayException}, specifying when the
     * owning {@link AbstractAudit} should try to reschedule.
     * 
     * @param message the exception message
     * @param cause the cause (a source exception)
     * @param retryInterval the time in seconds to retry the audit scheduling
     */
    public AuditDelayException(String message, Throwable cause, long retryInterval) {
        super(message, cause);
        this.retryInterval = retryInterval;
    }

    /**
     * Create an instance of {@link AuditDelayException}, specifying when the
     * owning {@link AbstractAudit} should try to reschedule.
     * 
     * @param message ths exception message
     * @param retryInterval the time in seconds to retry the audit scheduling
     */    
    public AuditDelayException(String message, long retryInterval) {
        // No cause is recorded.
        this(message, null, retryInterval);
    }
    
    /**
     * Create an instance of {@link AuditDelayException}.  The re-schedule
     * interval is set to the default value of {@value #DEFAULT_RETRY_INTERVAL} seconds.
     * 
     * @param message ths exception message
     * @param cause the cause (a source exception)
     */
    public AuditDelayException(String message, Throwable cause) {
        this(message, cause, DEFAULT_RETRY_INTERVAL);
    }
    
    /**
     * Create an instance of {@link AuditDelayException}.  The re-schedule
     * interval is set to the default value of {@value #DEFAULT_RETRY_INTERVAL} seconds.
     * 
     * @param message ths exception message
     */
    public AuditDelayException(String message) {
        this(message, null, DEFAULT_RETRY_INTERVAL);
    }
    
    /**
     * Get the timeout in seconds.  It is used as used as a trigger timeout when rescheduling an exception that failed to obtain proper
     * time delay; this timeout is used to invoke the same action over again, after its internal logic retrieved a time to wait before
     * running again.
     * 
     * @return The number of seconds until the next required scheduling attempt
     */    
    public long getRetryInterval() {
        return retryInterval;
    }
}
