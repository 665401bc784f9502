/*
 * Mutable record of one bulk import: its lifecycle state, start and finish times, per-category
 * counters and the list of rejected lines. Every public method is synchronized on the instance, so
 * a worker updating counters and a poller reading them each see consistent values per call. Dates
 * and invalid entries are copied on the way in and out. clone builds a deep copy, so a snapshot
 * handed to a caller never changes afterwards.
 */
package com.jaltatia.acs.services.autocfg.core.bulkimport;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Holds the status of the bulk import operation
 * 
 */
public class BulkImportStatusData implements Cloneable {
    private final static Logger LOGGER = LoggerManager.getLogger(BulkImportStatusData.class.getName());

    /**
     * Starts as UNKNOWN, and each setter overwrites it. A setCompleted after setFailed therefore
     * reports completed while the old failure reason is still stored.
     */
    private BulkImportStatusEnum status = BulkImportStatusEnum.UNKNOWN;
    private Date importStartedDate;
    private Date importCompletedDate;
    private String failureReason;
    /**
     * Holds the total of read entries in read and the invalid ones in failure; its success field
     * is never incremented in this class.
     */
    private ImportStatus linesStatus = new ImportStatus();
    /**
     * This and the other category counters use only read and success in this class; their failure
     * fields stay zero unless copied.
     */
    private ImportStatus usersStatus = new ImportStatus();
    private ImportStatus groupsStatus = new ImportStatus();
    private ImportStatus platformsStatus = new ImportStatus();
    private ImportStatus exceptionsStatus = new ImportStatus();
    // bulk import of settings at Phone Model and MAC Address level
    private ImportStatus phoneModelStatus = new ImportStatus();
    private ImportStatus macAddressStatus = new ImportStatus();

    /**
     * Grows by one per reportInvalidEntry, separately from the lines failure counter. The list
     * size and that counter can differ, and getStatus(int) in the executor compares the counter.
     */
    private List<BulkImportFailureData> invalidEntries = new ArrayList<>();

    public synchronized boolean isInProgress() {
        return status == BulkImportStatusEnum.IN_PROGRESS;
    }

    public synchronized void setInProgress() {
        this.status = BulkImportStatusEnum.IN_PROGRESS;
    }

    public synchronized void setCompleted() {
        this.status = BulkImportStatusEnum.COMPLETED;
    }

    public synchronized boolean isCompleted() {
        return status == BulkImportStatusEnum.COMPLETED;
    }

    /**
     * Reason and state change under the same lock, so a reader never sees one without the other.
     */
    public synchronized void setFailed(String reason) {
        this.failureReason = reason;
        this.status = BulkImportStatusEnum.FAILED;
    }

    public synchronized boolean isFailed() {
        return status == BulkImportStatusEnum.FAILED;
    }

    public synchronized String getFailureReason() {
        return failureReason;
    }

    public synchronized void setStartedTime(Date startTime) {
        // Copies the timestamp so later changes to the caller's Date do not reach this status; a
        // null argument throws NullPointerException.
        this.importStartedDate = new Date(startTime.getTime());
    }

    public synchronized Date getStartedTime() {
        // Returns a copy, or null when the time was never set.
        return importStartedDate != null ? (Date) importStartedDate.clone() : null;
    }

    public synchronized void setCompletedTime(Date completedTime) {
        this.importCompletedDate = new Date(completedTime.getTime());
    }

    public synchronized Date getCompletedTime() {
        return importCompletedDate != null ? (Date) importCompletedDate.clone() : null;
    }

    /**
     * Sets the total outright, so calling it again replaces the number rather than adding to it.
     */
    public synchronized void setEntriesRead(int read) {
        this.linesStatus.setRead(read);
    }

    public synchronized int getEntriesRead() {
        return linesStatus.getRead();
    }

    /**
     * Only moves the counter; the rejected line itself is recorded through reportInvalidEntry.
     */
    public synchronized void incrementInvalidEntriesNumber() {
        this.linesStatus.incrementFailure();
    }

    public synchronized int getInvalidEntriesNumber() {
        return linesStatus.getFailure();
    }

    public synchronized void setUsersRead(int read) {
        this.usersStatus.setRead(read);
    }

    public synchronized int getUsersRead() {
        return usersStatus.getRead();
    }

    public synchronized void incrementUsersSuccess() {
        this.usersStatus.incrementSuccess();
    }

    public synchronized int getUsersSuccess() {
        return usersStatus.getSuccess();
    }

    public synchronized void setGroupsRead(int read) {
        this.groupsStatus.setRead(read);
    }

    public synchronized int getGroupsRead() {
        return groupsStatus.getRead();
    }

    public synchronized void incrementGroupsSuccess() {
        this.groupsStatus.incrementSuccess();
    }

    public synchronized int getGroupsSuccess() {
        return groupsStatus.getSuccess();
    }

    public synchronized void setPlatformsRead(int read) {
        this.platformsStatus.setRead(read);
    }

    public synchronized int getPlatformsRead() {
        return platformsStatus.getRead();
    }

    public synchronized void incrementPlatformsSuccess() {
        this.platformsStatus.incrementSuccess();
    }

    public synchronized int getPlatformsSuccess() {
        return platformsStatus.getSuccess();
    }

    public synchronized void setExceptionsRead(int read) {
        this.exceptionsStatus.setRead(read);
    }

    public synchronized int getExceptionsRead() {
        return exceptionsStatus.getRead();
    }

    public synchronized void incrementExceptionsSuccess() {
        this.exceptionsStatus.incrementSuccess();
    }

    public synchronized int getExceptionsSuccess() {
        return exceptionsStatus.getSuccess();
    }

    public synchronized void setPhoneModelRead(int read) {
        this.phoneModelStatus.setRead(read);
    }

    public synchronized int getPhoneModelRead() {
        return phoneModelStatus.getRead();
    }

    public synchronized void incrementPhoneModelSuccess() {
        this.phoneModelStatus.incrementSuccess();
    }

    public synchronized int getPhoneModelSuccess() {
        return phoneModelStatus.getSuccess();
    }

    public synchronized void setMacAddressRead(int read) {
        this.macAddressStatus.setRead(read);
    }

    public synchronized int getMacAddressRead() {
        return macAddressStatus.getRead();
    }

    public synchronized void incrementMacAddressSuccess() {
        this.macAddressStatus.incrementSuccess();
    }

    public synchronized int getMacAddressSuccess() {
        return macAddressStatus.getSuccess();
    }

    /**
     * Entries are appended as given, with no check for duplicate or out-of-order numbers.
     */
    public synchronized void reportInvalidEntry(int number, String entry, String failureReason) {
        invalidEntries.add(new BulkImportFailureData(number, entry, failureReason));
    }

    public synchronized List<BulkImportFailureData> getInvalidEntries() {
        // Returns a fresh list of cloned entries, so changes to it do not reach this object.
        return cloneInvalidEntries(invalidEntries);
    }

    public synchronized void setInvalidEntries(List<BulkImportFailureData> invalidEntries) {
        // Stores a copy, so the caller keeps its own list; a null list throws
        // NullPointerException.
        this.invalidEntries = cloneInvalidEntries(invalidEntries);
    }

    /**
     * Not synchronized itself, but every caller already holds this object's lock.
     */
    private List<BulkImportFailureData> cloneInvalidEntries(List<BulkImportFailureData> invalidEntries) {
        return invalidEntries.stream().map(BulkImportFailureData::clone).collect(Collectors.toList());
    }

    /**
     * ImportStatus offers only increments for success and failure, so the copy replays them one by
     * one. A source with read 10, success 7 and failure 3 gives 7 then 3 increment calls and an
     * equal copy. The cost grows with the counts.
     */
    private static ImportStatus copyStatus(ImportStatus source) {
        ImportStatus copy = new ImportStatus();
        copy.setRead(source.getRead());
        int success = source.getSuccess();
        for (int i = 0; i < success; i++) {
            copy.incrementSuccess();
        }
        int failure = source.getFailure();
        for (int i = 0; i < failure; i++) {
            copy.incrementFailure();
        }
        return copy;
    }

    /**
     * Package-private reset to the freshly constructed state; counters and the list are replaced
     * with new objects rather than emptied in place.
     */
    synchronized void clear() {
        importStartedDate = null;
        importCompletedDate = null;
        failureReason = null;
        status = BulkImportStatusEnum.UNKNOWN;
        linesStatus = new ImportStatus();
        usersStatus = new ImportStatus();
        groupsStatus = new ImportStatus();
        platformsStatus = new ImportStatus();
        exceptionsStatus = new ImportStatus();
        phoneModelStatus = new ImportStatus();
        macAddressStatus = new ImportStatus();

        invalidEntries = new ArrayList<>();
    }

    @Override
    public synchronized BulkImportStatusData clone() {
        BulkImportStatusData data = null;
        try {
            // super.clone copies the ImportStatus references as they are. The counters, the
            // invalid-entry list and the dates are copied again below.
            data = (BulkImportStatusData) super.clone();
            data.linesStatus = copyStatus(linesStatus);
            data.usersStatus = copyStatus(usersStatus);
            data.groupsStatus = copyStatus(groupsStatus);
            data.platformsStatus = copyStatus(platformsStatus);
            data.exceptionsStatus = copyStatus(exceptionsStatus);
            data.phoneModelStatus = copyStatus(phoneModelStatus);
            data.macAddressStatus = copyStatus(macAddressStatus);
            data.invalidEntries = cloneInvalidEntries(this.invalidEntries);
            data.importStartedDate = importStartedDate != null? (Date) importStartedDate.clone() : null;
            data.importCompletedDate = importCompletedDate != null ? (Date) importCompletedDate.clone() : null;
        } catch (CloneNotSupportedException e) {
            LOGGER.logException(e,
                    "Exception occurred while trying to clone ", this,
                    ". Cause: ", e.getMessage());
            data = new BulkImportStatusData();
            data.setFailed("Exception occurred while trying to clone in BulkImportStatusData");
        }
        return data;
    }
}
