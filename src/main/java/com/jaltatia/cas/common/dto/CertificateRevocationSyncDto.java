/*
 * Mutable holder filled through its setters one field at a time; nothing checks the status text
 * against CertificateRevocationSyncStatus.
 */
package com.jaltatia.cas.common.dto;

/**
 * Status and time (milliseconds) of the last certificate revocation verification run.
 */
public class CertificateRevocationSyncDto {

    private String lastSyncStatus;
    /**
     * Milliseconds; reads as 0 until setSyncStatusTime is called, since a long field starts at 0.
     */
    private long syncStatusTime;

    public String getLastSyncStatus() {
        return lastSyncStatus;
    }

    public void setLastSyncStatus(String lastSyncStatus) {
        this.lastSyncStatus = lastSyncStatus;
    }

    public long getSyncStatusTime() {
        return syncStatusTime;
    }

    public void setSyncStatusTime(long syncStatusTime) {
        this.syncStatusTime = syncStatusTime;
    }
}
