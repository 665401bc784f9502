/*
 * Holds a synchronization schedule and the outcome of its last run as plain fields. Start time and
 * interval can be changed through setters, while the status and status time are set only through
 * the four-argument constructor.
 */
package com.jaltatia.cas.oamp.common.dto;

import java.io.Serializable;

/**
 * A user synchronization schedule: start time (ms since the epoch) and interval in hours, with
 * the status and time of the last run.
 */
public class LdapAuditDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private long startDate;
    private int syncInterval;
    private String userLastSyncStatus;
    private long userSyncStatusTime;

    public LdapAuditDto() {
    }

    /**
     * The status stays null and the status time 0.
     */
    public LdapAuditDto(long startDate, int syncInterval) {
        this.startDate = startDate;
        this.syncInterval = syncInterval;
    }

    public LdapAuditDto(long startDate, int syncInterval, String userLastSyncStatus, long userSyncStatusTime) {
        this(startDate, syncInterval);
        this.userLastSyncStatus = userLastSyncStatus;
        this.userSyncStatusTime = userSyncStatusTime;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public int getSyncInterval() {
        return syncInterval;
    }

    public void setSyncInterval(int syncInterval) {
        this.syncInterval = syncInterval;
    }

    public String getUserLastSyncStatus() {
        return userLastSyncStatus;
    }

    public long getUserSyncStatusTime() {
        return userSyncStatusTime;
    }
}
