package com.jaltatia.cas.audit;

/**
 * Interface defining a set of methods to read disk usage thresholds information.
 *
 */
public interface DiskAuditThresholdConfigurator {

    /**
     * Retrieve the critical threshold as a percentage of used disk space.
     * 
     * @return A value representing the configured critical threshold
     * @throws DiskAuditThresholdException  If there was a problem reading the threshold
     */
    public int getThresholdCriticalMemPercent() throws DiskAuditThresholdException;

    /**
     * Retrieve the warning threshold as a percentage of used disk space.
     * 
     * @return A value representing the configured warning threshold
     * @throws DiskAuditThresholdException  If there was a problem reading the threshold
     */
    public int getThresholdWarnMemPercent() throws DiskAuditThresholdException;

    /**
     * Retrieve the cleanup threshold as a percentage of used disk space at which cleanup should occur.
     * 
     * @return A value representing the configured cleanup threshold
     * @throws DiskAuditThresholdException  If there was a problem reading the threshold
     */
    public int getThresholdCleanupMemPercent() throws DiskAuditThresholdException;
}
