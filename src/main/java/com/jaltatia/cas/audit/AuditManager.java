package com.jaltatia.cas.audit;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Schedules each audit as a one-shot task; the audit asks for its next slot at the end of each run
 * through reschedule.
 */
public class AuditManager {

    private static final int NUM_AUDIT_THREADS = 4;
    private final ScheduledExecutorService auditScheduler;

    private final List<AbstractAudit> audits = new LinkedList<AbstractAudit>();
    
    private static final Logger LOGGER = LoggerManager.getLogger(AuditManager.class.getName());

    /**
     * Create a new instance using the default thread pool size.
     */
    public AuditManager() {
        this(NUM_AUDIT_THREADS);
    }
    
    /**
     * Create an audit manager that will schedule events through a scheduled thread pool executor.  The pool size is set to the
     * parameter passed to this constructor.
     * 
     * @param threadCount The desired thread pool size
     */
    public AuditManager(int threadCount) {
        // A negative count makes newScheduledThreadPool throw IllegalArgumentException.
        this(Executors.newScheduledThreadPool(threadCount));
    }
    
    /**
     * Create an audit manager directly passing a scheduler instance.
     * 
     * @param auditScheduler A pre-configured instance of {@link ScheduledExecutorService} used to schedule audits.
     */
    public AuditManager(ScheduledExecutorService auditScheduler) {
        this.auditScheduler = auditScheduler;
    }

    /**
     * Register the specifed audit with the manager and schedule it.
     * 
     * @param audit The audit instance to schedule
     */
    public void addAndSchedule(AbstractAudit audit) {
        // The first delay comes from getInitialDelay; all later ones come from getNextAuditDelay.
        audits.add(audit);
        schedule(audit, true);
    }

    /**
     * Reschedule the specified audit instance.
     * 
     * @param audit Reference to audit to run
     */
    protected void reschedule(AbstractAudit audit) {
        schedule(audit, false);
    }

    private void schedule(final AbstractAudit audit, final boolean initial) {
        try {
            long interval;
            if (initial) {
                interval = audit.getInitialDelay(new Date());
            } else {
                interval = audit.getNextAuditDelay(new Date());
            }
            LOGGER.logBuilderInfo(audit.getName(), initial ? " first" : " next", " run scheduled in ", interval, " seconds.");
            // After stopScheduler this call throws RejectedExecutionException, which ends the
            // audit's chain of runs.
            auditScheduler.schedule(audit, interval, TimeUnit.SECONDS);
        } catch (AuditDelayException e) {
            LOGGER.logException(e, "Failed to retrieve schedule delay for audit ", audit.getName(), ", retrying in ", e.getRetryInterval(), " seconds.");
            
            // Schedule an internal retry after the interval given by the exception.
            auditScheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    schedule(audit, initial);
                }
            }, e.getRetryInterval(), TimeUnit.SECONDS);
        }
    }
    
    /** Stops task scheduler */
    public void stopScheduler() {
        if (!auditScheduler.isShutdown())
            auditScheduler.shutdown();
    }
    
    /** Checks is task scheduler is shutdown
     * @return true if task scheduler is shutdown
     */ 
    public boolean isShutdown() {
        return auditScheduler.isShutdown();
    }
}
