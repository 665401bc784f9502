package com.jaltatia.cas.audit;

import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.File;

/**
 * Default implementation for a disk space audit.  The default implementation is
 * to raise Critical and Warn alarms when thresholds are surpassed, and clear
 * the alarms automatically when they are no longer in effect.  Subclasses
 * react to changes of the critical alarm by implementing these methods:
 * <ul>
 * <li>{@link AbstractDiskSpaceAudit#onCriticalRaised}</li>
 * <li>{@link AbstractDiskSpaceAudit#onCriticalCleared}</li>
 * </ul>
 *
 */
public abstract class AbstractDiskSpaceAudit extends AbstractAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(AbstractDiskSpaceAudit.class.getName());

    private final File installDirectoryFile;
    private final DiskAuditThresholdConfigurator thresholdConfigurator;
    /**
     * Thresholds are percentages of used space; these constants turn them into free-byte limits
     * and a used percent.
     */
    protected static final int HUNDRED_PERCENT = 100;
    protected static final double HUNDRED_PERCENT_DOUBLE = 100.0;

    // 99%; corresponds to largest acceptable value for critical threshold
    private static final int MAX_CRITICAL_THRESHOLD = 99; // percent

    /**
     * Create a disk space audit on the specified disk/partition.
     * 
     * @param name the name of the audit, used for logging purposes
     * @param installDirectoryFile the {@code File} reference to use for
     *            collecting information (use a file that's on the disk you want
     *            to audit)
     * @param thresholdConfigurator the instance used to read the threshold
     *            configuration from
     * @param auditManager the {@link AuditManager} used to schedule audits
     */
    public AbstractDiskSpaceAudit(String name, File installDirectoryFile, DiskAuditThresholdConfigurator thresholdConfigurator, AuditManager auditManager) {
        super(name, auditManager);
        this.installDirectoryFile = installDirectoryFile;
        this.thresholdConfigurator = thresholdConfigurator;
    }

    /**
     * Compute the usage for the disk.
     * 
     * @param warningAlarm the warning alarm to notify when the warning
     *            threshold is crossed
     * @param criticalAlarm the critical alarm to notify when the critical
     *            threshold is crossed
     */
    protected void checkDiskSpace(Alarm warningAlarm, Alarm criticalAlarm) {

        // File reports 0 total space when the path does not name a partition; alarmIfNecessary
        // handles that case. Usable space can be below the free space the disk reports, so alarms
        // follow the space this process can actually write.
        final long totalSpace = getInstallDirectoryFile().getTotalSpace();
        final long freeSpace = getInstallDirectoryFile().getUsableSpace();
        LOGGER.logBuilderInfo("Disk space check: ", freeSpace, " bytes usable out of ", totalSpace, ".");

        try {
            // Thresholds are re-read on every run, so configuration changes apply without a
            // restart. If reading fails, no alarm is raised or cleared this run.
            Thresholds thresholds = getThresholds();
            LOGGER.logBuilderWarn("Current thresholds: Critical:", thresholds.criticalThreshold, " Warn:", thresholds.warnThreshold, " Cleanup:", thresholds.cleanupThreshold);
            checkDiskSpace(totalSpace, freeSpace, thresholds, warningAlarm, criticalAlarm);
        } catch (DiskAuditThresholdException e) {
            LOGGER.logException(e, "Could not retrieve the disk space thresholds; skipping audit.");
        }
    }

    /**
     * Run the disk space check.
     * 
     * @param totalSpace the total amount of space available
     * @param freeSpace the amount of free space
     * @param thresholds the warn and critical thresholds to use
     * @param warningAlarm the warning alarm to raise when the warning
     *            threshold is crossed
     * @param criticalAlarm the critical alarm to raise where the critical
     *            threshold is crossed
     */
    protected abstract void checkDiskSpace(long totalSpace, long freeSpace, Thresholds thresholds, Alarm warningAlarm, Alarm criticalAlarm);
    
    /**
     * Get the current thresholds
     * 
     * @return the thresholds currently in use
     * @throws DiskAuditThresholdException  If there was a problem reading a threshold.
     */
    public Thresholds getThresholds() throws DiskAuditThresholdException {
        return getThresholds(this.thresholdConfigurator);
    }

    /**
     * Get the current thresholds by reading them from the specified threshold
     * configurator.
     * 
     * @param thresholdConfigurator the thresholds to read
     * @return A {@link Thresholds} instance created from the thresholds from the configurator
     * @throws DiskAuditThresholdException If there was an error reading the thresholds
     */
    public static Thresholds getThresholds(DiskAuditThresholdConfigurator thresholdConfigurator) throws DiskAuditThresholdException {
        int criticalThreshold;
        int warnThreshold;
        int cleanupThreshold;

        // get the absolute values for the threshold as a percent of space available
        criticalThreshold = thresholdConfigurator.getThresholdCriticalMemPercent();
        // Example: a configured critical of 0 or 100 becomes 99.
        if (criticalThreshold < 1 || criticalThreshold > MAX_CRITICAL_THRESHOLD) {
            criticalThreshold = MAX_CRITICAL_THRESHOLD; // just in case
        }

        warnThreshold = thresholdConfigurator.getThresholdWarnMemPercent();
        // Warn must stay strictly below critical; with critical 90 and warn 95, warn becomes 89.
        if (warnThreshold < 1 || warnThreshold >= criticalThreshold) {
            warnThreshold = criticalThreshold - 1; // just in case
        }

        cleanupThreshold = thresholdConfigurator.getThresholdCleanupMemPercent();
        // Cleanup is checked only against critical, not warn, so it may sit above or below the
        // warn level. An invalid value with critical 90 becomes 88.
        if (cleanupThreshold < 1 || cleanupThreshold >= criticalThreshold) {
            cleanupThreshold = criticalThreshold - 2; // just in case
        }
        return new Thresholds(cleanupThreshold, warnThreshold, criticalThreshold);
    }

    /**
     * Raise or clear alarm depending on disk usage levels.
     *
     * @param freeSpace Space left of defined storage space
     * @param totalSpace Total usable space on the disk
     * @param thresholds Threshold values for this audit
     * @param warningAlarm Warning alarm object to trigger.
     * @param criticalAlarm Critical alarm object to trigger.
     */
    protected void alarmIfNecessary(long freeSpace, long totalSpace, Thresholds thresholds, Alarm warningAlarm, Alarm criticalAlarm) {

        // A zero total would divide by zero in the percent calculation, so the check is skipped
        // and both alarms keep their state.
        if (totalSpace == 0) {
            LOGGER.logBuilderError("Could not determine total space available for storage directory: ", getInstallDirectoryFile());
        } else {
            AlarmRaised alarmRaised = checkForDiskSpaceAlarms(freeSpace, totalSpace, thresholds, warningAlarm, criticalAlarm, true, getInstallDirectoryFile());
            // With setClearStatus true the result is only CRITICAL or CRITICAL_CLEAR, so
            // onCriticalCleared runs on every audit below the critical level, not only when the
            // alarm changes.
            if (alarmRaised == AlarmRaised.CRITICAL) {
                onCriticalRaised(freeSpace, totalSpace, thresholds);
            } else if (alarmRaised == AlarmRaised.CRITICAL_CLEAR) {
                onCriticalCleared(freeSpace, totalSpace, thresholds);
            }
        }
    }

    /**
     * Result of one alarm check. The critical check runs last and decides the value whenever it
     * sets one.
     */
    enum AlarmRaised {
        NONE, WARN, CRITICAL, WARN_CLEAR, CRITICAL_CLEAR
    }

    /**
     * Raise or clear alarm depending on disk usage levels.
     *
     * @param freeSpace Space left of defined storage space
     * @param totalSpace Total usable space on the disk
     * @param thresholds Threshold values for this audit
     * @param warningAlarm Warning alarm object to trigger.
     * @param criticalAlarm Critical alarm object to trigger.
     * @param setClearStatus Flag for clearing the alarm.
     * @param storageDirectory Directory whose path is reported in the cleanup warning
     * @return A state enumeration in {@link AlarmRaised} classifying the alarm raised or cleared
     */
    public static AlarmRaised checkForDiskSpaceAlarms(long freeSpace, long totalSpace, Thresholds thresholds, Alarm warningAlarm, Alarm criticalAlarm, boolean setClearStatus,
            File storageDirectory) {

        AlarmRaised alarmRaised = AlarmRaised.NONE;
        // Limits are free-byte counts. Example: 1,000,000 bytes total with critical 90 and warn 80
        // gives criticalAtSpace 100,000 and warnAtSpace 200,000. Multiplying before dividing keeps
        // integer precision.
        final long criticalAtSpace = totalSpace * (HUNDRED_PERCENT - thresholds.getCriticalThreshold()) / HUNDRED_PERCENT;
        final long warnAtSpace = totalSpace * (HUNDRED_PERCENT - thresholds.getWarnThreshold()) / HUNDRED_PERCENT;
        final long logAtSpace = totalSpace * (HUNDRED_PERCENT - thresholds.getCleanupThreshold()) / HUNDRED_PERCENT;
        // Used percent of the whole disk: 250,000 free of 1,000,000 gives 75.0.
        final double currentPercent = HUNDRED_PERCENT_DOUBLE - freeSpace * HUNDRED_PERCENT_DOUBLE / totalSpace;
        final String currentPercentString = String.format("%3.1f percent", currentPercent);

        // Warn if space is less than cleanup threshold.
        if (freeSpace < logAtSpace) {
            LOGGER.warn(String.format(
                    "Available disk space at cleanup level.  Current used space: %s. Cleanup threshold %d percent  Path: %s",
                    currentPercentString, thresholds.cleanupThreshold, storageDirectory.getAbsolutePath()));
        }

        // Each alarm is raised or cleared on every run, not only on a change of state. With
        // setClearStatus false the result is CRITICAL, WARN or NONE.
        if (freeSpace < warnAtSpace) {
            alarmRaised = AlarmRaised.WARN;
            warningAlarm.raise(currentPercentString);
        } else {
            alarmRaised = setClearStatus ? AlarmRaised.WARN_CLEAR : alarmRaised;
            warningAlarm.clear(currentPercentString);
        }

        if (freeSpace < criticalAtSpace) {
            alarmRaised = AlarmRaised.CRITICAL;
            criticalAlarm.raise(currentPercentString);
        } else {
            alarmRaised = setClearStatus ? AlarmRaised.CRITICAL_CLEAR : alarmRaised;
            criticalAlarm.clear(currentPercentString);
        }

        return alarmRaised;
    }

    protected File getInstallDirectoryFile() {
        return this.installDirectoryFile;
    }

    /**
     * Immutable percent values of used space, as returned by getThresholds.
     */
    public static class Thresholds {
        private final int cleanupThreshold;
        private final int warnThreshold;
        private final int criticalThreshold;

        public Thresholds(int cleanupThreshold, int warnThreshold, int criticalThreshold) {
            this.cleanupThreshold = cleanupThreshold;
            this.warnThreshold = warnThreshold;
            this.criticalThreshold = criticalThreshold;
        }

        public int getCleanupThreshold() {
            return cleanupThreshold;
        }

        public int getWarnThreshold() {
            return warnThreshold;
        }

        public int getCriticalThreshold() {
            return criticalThreshold;
        }
    }

    /**
     * Invoked after the critical alarm has been raised.
     *
     * @param freeSpace Space left of defined storage space
     * @param totalSpace Total usable space on the disk
     * @param thresholds Threshold values for this audit
     */
    protected abstract void onCriticalRaised(long freeSpace, long totalSpace, Thresholds thresholds);

    /**
     * Invoked after the critical alarm has been cleared.
     *
     * @param freeSpace Space left of defined storage space
     * @param totalSpace Total usable space on the disk
     * @param thresholds Threshold values for this audit
     */
    protected abstract void onCriticalCleared(long freeSpace, long totalSpace, Thresholds thresholds);
}
