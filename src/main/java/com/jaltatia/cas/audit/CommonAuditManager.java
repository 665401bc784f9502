/*
 * Schedules CommonAbstractAudit instances on the given executor and records, per audit name, the
 * latest ScheduledFuture so a pending run can be cancelled. addAndSchedule and
 * reschedule(CommonAbstractAudit) both go through the private schedule, which stores the new
 * future and cancels the one it replaces. A failed delay computation retries the same step after
 * the exception's retry interval.
 */
package com.jaltatia.cas.audit;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CommonAuditManager extends AuditManager {
	

	private static final Logger LOGGER = LoggerManager.getLogger(CommonAuditManager.class.getName());

	private final ScheduledExecutorService auditScheduler;
	/**
	 * Keyed by audit name, so two audits sharing a name overwrite each other's entry.
	 */
	private final Map<String,ScheduledFuture<?>> auditFutureTaskMap = new ConcurrentHashMap<String, ScheduledFuture<?>>();

    public CommonAuditManager(ScheduledExecutorService auditScheduler) {
		super(auditScheduler);
        this.auditScheduler = auditScheduler;
    }
	
    @Override
	public void reschedule(AbstractAudit audit) {
    	super.reschedule(audit);
    }

	public void triggerAudit(AbstractAudit audit) {
		// Runs the audit once right away; its run still reschedules it afterwards.
		this.auditScheduler.submit(audit);
	}
    
    /**
     * An overload, not an override: the audit is scheduled and tracked by name but not added to
     * the base manager's list.
     */
    public void addAndSchedule(CommonAbstractAudit audit) {
        schedule(audit, true);
    }
    
    public boolean cancel(CommonAbstractAudit audit) {
    	ScheduledFuture<?> futureTaskCanceled = auditFutureTaskMap.get(audit.getName());
    	if(futureTaskCanceled != null) {
    		LOGGER.logBuilderWarn("Cancelling the ", audit.getName());
			// Passing false lets a run already in progress finish; by the Future contract isDone
			// is true once cancel returns.
			futureTaskCanceled.cancel(false);
			if(futureTaskCanceled.isDone()) {
				LOGGER.logBuilderInfo("Cancelled audit : ",audit.getName());
				auditFutureTaskMap.remove(audit.getName());
			}

    		return futureTaskCanceled.isDone();
    	} 
    	LOGGER.logBuilderWarn("No Future Task found for the audit ",audit.getName());
    	return false;    	
    }
    
    
	public void reschedule(CommonAbstractAudit audit) {
        schedule(audit, false);
    }

	private void schedule(final CommonAbstractAudit audit, final boolean initial) {
        try {
            long interval;
            if (initial) {
                interval = audit.getInitialDelay(new Date());
            } else {
                interval = audit.getNextAuditDelay(new Date());
            }
            LOGGER.logBuilderWarn(audit.getName(), initial ? " first" : " next", " run scheduled in ", interval, " seconds.");
            ScheduledFuture<?> futureTask = auditScheduler.schedule(audit, interval, TimeUnit.SECONDS);

	    	ScheduledFuture<?> previousFutureTask = auditFutureTaskMap.put(audit.getName(),futureTask);

			// Cancelling the replaced future keeps at most one tracked pending run per name.
			if (previousFutureTask != null) {
				LOGGER.logBuilderInfo("Cancelling previous scheduled audit for ",audit.getName());
				previousFutureTask.cancel(false);
			} else {
				LOGGER.logBuilderFine("No Previous scheduled audit present");
			}
        } catch (AuditDelayException e) {
            LOGGER.logException(e, "Failed to retrieve schedule delay for audit ", audit.getName(), ", retrying in ", e.getRetryInterval(), " seconds.", ":- Error Message : ",  e.getMessage());
            
            // Schedule an internal retry after the interval given by the exception.
            auditScheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    schedule(audit, initial);
                }
            }, e.getRetryInterval(), TimeUnit.SECONDS);
        }
    }

}
