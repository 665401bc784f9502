/*
 * Immutable record of one rejected import line: its number, the whole line text and the reason.
 * All fields are final and both object fields are strings, so the shallow copy made by clone
 * shares nothing that can change. BulkImportStatusData copies its lists through clone.
 */
package com.jaltatia.acs.services.autocfg.core.bulkimport;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

public class BulkImportFailureData implements Cloneable {
    private final static Logger LOGGER = LoggerManager.getLogger(BulkImportFailureData.class.getName());

    private final int entryNumber;
    private final String entry;
    private final String failureReason;

    public BulkImportFailureData(int entryNumber, String entry, String failureReason) {
        this.entryNumber = entryNumber;
        this.entry = entry;
        this.failureReason = failureReason;
    }

    /**
     * 
     * @return Line number with invalid entry
     */
    public int getEntryNumber() {
        return entryNumber;
    }

    /**
     * 
     * @return The whole line where CSV error occurred
     */
    public String getEntry() {
        return entry;
    }

    /**
     * 
     * @return Failure reason
     */
    public String getFailureReason() {
        return failureReason;
    }

    @Override
    public BulkImportFailureData clone() {
        try {
            // The class implements Cloneable, so super.clone does not throw here; the placeholder
            // numbered 999 only satisfies the checked exception.
            return (BulkImportFailureData) super.clone();
        } catch (CloneNotSupportedException e) {
            LOGGER.logException(e,
                    "Exception occurred while trying to clone ", this);
            return new BulkImportFailureData(999, "Unexpected Exception",
                    "Exception occurred while trying to clone in BulkImportFailureData");
        }
    }
}
