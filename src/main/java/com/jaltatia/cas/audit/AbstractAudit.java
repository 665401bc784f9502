package com.jaltatia.cas.audit;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Abstract class representing the information required by {@link AuditManager}
 * to audit running code.
 *
 */
public abstract class AbstractAudit implements Runnable {

    private static final Logger LOGGER = LoggerManager.getLogger(AbstractAudit.class.getName());

    private final AuditManager auditManager;
    private final String name;
    /**
     * The pause flag only skips runAudit; a paused audit keeps being rescheduled, so clearing the
     * flag resumes it at its next slot.
     */
    private boolean isPaused;

    /**
     * Initialize the audit by storing a name and a reference to its manager.
     * After the audit is created, invoke
     * {@link AuditManager#addAndSchedule(AbstractAudit)} to begin audit
     * scheduling.
     * 
     * @param name A readable label for this audit
     * @param auditManager An instance of {@link AuditManager} which is in charge of scheduling this audit
     */
    protected AbstractAudit(String name, AuditManager auditManager) {
        this.name = name;
        this.auditManager = auditManager;
        this.isPaused = false;
    }

    /**
     * Invoked by the {@link AuditManager} so the audit can call the
     * {@link #runAudit()} method, then reschedules itself via
     * {@link AuditManager}.
     */
    @Override
    public void run() {
        // Only runtime exceptions are caught, so a failing audit still reaches the reschedule
        // below and keeps its schedule.
        try {
            if (!this.isPaused()) {
                LOGGER.logBuilderInfo("Running ", getName());
                runAudit();
            }
        } catch (RuntimeException e) {
            LOGGER.logException(e, "Caught runtime exception ", e.getMessage(), " while running audit ", getName());
        }
        // The manager schedules one-shot tasks, so this call is what makes the audit periodic. It
        // runs even when the audit is paused.
        auditManager.reschedule(this);
    }

    /**
     * Get the label for this audit
     * @return The name label of this audit
     */
    protected String getName() {
        return this.name;
    }

    /**
     * Ask the instance for the delay before the first audit occurs.  The
     * default implementation behaves like {@link #getNextAuditDelay}.
     * @param date The date this method is called; used to schedule a delay
     *            relative to the current date.
     * @return The number of seconds to wait before the first audit runs.
     * @throws AuditDelayException Thrown if there was a problem computing delay
     */
    protected long getInitialDelay(Date date) throws AuditDelayException {
        return getNextAuditDelay(date);
    }

    /**
     * Ask the instance for the delay before the next audit invocation
     * 
     * @param date The date this method is called; used to schedule a delay
     *            relative to the current date.
     * @return The number of seconds to wait before the next audit runs.
     * @throws AuditDelayException Thrown if there was a problem computing delay
     */
    protected abstract long getNextAuditDelay(Date date) throws AuditDelayException;

    /**
     * Perform the action for this audit.
     */
    protected abstract void runAudit();
    
    /**
     * Retrieve delay until a fixed hour occurs in the future, relative to the
     * current date.
     * 
     * @param currentDate The current date, used to compute the delay.
     * @param auditHour The hour of the day to compute the timer for, where
     *            {@code 24} means midnight.
     * @return The number of seconds until the given hour occurs in the future.
     */
    protected long getNextAuditAtFixedHour(Date currentDate, int auditHour) {
        LocalDateTime realCurrentTime = LocalDateTime.ofInstant(currentDate.toInstant(), ZoneId.systemDefault());
        // Hour 24 becomes 00:00 of today, which is never in the future, so the result is the time
        // to the next midnight. Other hours must be 0 to 23 or LocalTime.of throws.
        LocalDateTime nextAuditTime = LocalDateTime.of(realCurrentTime.toLocalDate(), LocalTime.of(auditHour == 24 ? 0 : auditHour, 0));
        
        long delay = realCurrentTime.until(nextAuditTime, ChronoUnit.SECONDS);
        
        // Example: at 14:30:00 with auditHour 2, delay is -45000, and adding 86400 gives 41400
        // seconds. Exactly on the hour gives 0 here and thus a full day, never a zero delay.
        if (delay > 0) {
            return delay;
        } else {
            // Account for the edge-case where the current time is the hour or later than the current hour.
            // Adding 24 hours.
            return delay + 86400l;
        }
    }

    /**
     * Retrieve time delay until the upcoming whole hour
     * 
     * @param currentDate The current date of the audit
     * @return The number of seconds to wait until the upcoming whole hour
     */
    protected long getNextAuditAtWholeHour(Date currentDate) {
        LocalDateTime realCurrentTime = LocalDateTime.ofInstant(currentDate.toInstant(), ZoneId.systemDefault());
        // Example: 14:37:25 becomes 15:00:00, a delay of 1355 seconds. Exactly on the hour yields
        // 3600, never 0.
        LocalDateTime nextAuditTime = realCurrentTime.minusMinutes(realCurrentTime.getMinute()).minusSeconds(realCurrentTime.getSecond()).plusHours(1l);
        return realCurrentTime.until(nextAuditTime, ChronoUnit.SECONDS);
    }

    /**
     *
     * Sets the pause flag on the periodic task.
     * @param isPaused True to pause an instance.
     */
    protected void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }

    /**
     *
     * Returns the pause flag of the task.
     * @return true of the instance was paused.
     */
    protected boolean isPaused() {
        return isPaused;
    }
}
