/*
 * Runs one CSV bulk import at a time in the background and keeps the status of the latest run for
 * polling. execute refuses a new run while the single worker thread is busy. Otherwise it marks a
 * fresh status in progress, hands it with the CSV text to a BulkImportTask on that thread, and
 * then publishes it. getStatus returns deep copies, so pollers never hold the object passed to the
 * task.
 */
package com.jaltatia.acs.services.autocfg.core.bulkimport;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.Date;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class BulkImportExecutor {
    private final static Logger LOGGER = LoggerManager.getLogger(BulkImportExecutor.class.getName());

    /**
     * One thread and a SynchronousQueue that holds no tasks, so while the thread is busy execute
     * throws RejectedExecutionException instead of queuing. The executor is static, so the one-run
     * limit spans every instance of this class.
     */
    private final static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
        new SynchronousQueue<Runnable>(), new CasThreadFactory("ACWDBulkImport"));

    private BulkImportStatusData status = new BulkImportStatusData();

    public synchronized void execute(String csvData) throws CEException {
        // Fast path for a running import; getActiveCount is only approximate, so the rejection
        // branch below catches what this check misses.
        if (executor.getActiveCount() > 0) {
            LOGGER.logBuilderError("Bulk Import is already in progress. Please, wait while current Bulk Import process will be finished before starting a new one.");
            throw new CEException(Error_CE.ERROR_CE_3000013,
                    "Bulk Import is already in progress. Please, wait while current Bulk Import process will be finished before starting a new one.");
        }

        LOGGER.logBuilderFine("Set Bulk Import status to In Progress state.");
        // A fresh status is marked in progress before submission, so a poll right after this call
        // never shows the previous run's results.
        BulkImportStatusData newStatus = new BulkImportStatusData();
        newStatus.setStartedTime(new Date());
        newStatus.setInProgress();

        try {
            executor.execute(new BulkImportTask(
                    csvData,
                    newStatus));
        } catch (RejectedExecutionException e) {
            LOGGER.logBuilderError("Bulk Import is already in progress. Please, wait while current Bulk Import process will be finished before starting a new one.");
            throw new CEException(Error_CE.ERROR_CE_3000013,
                    "Bulk Import is already in progress. Please, wait while current Bulk Import process will be finished before starting a new one.");
        } catch (RuntimeException e) {
            LOGGER.logException(e,
                    e.getClass().getCanonicalName(), " occurred while executing BulkImportTask: ", e.getMessage());
            newStatus.setCompletedTime(new Date());
            newStatus.setFailed("Unexpected error occurred: " + e.getMessage());
        }
        // Reached after a successful submit or a non-rejection failure; on rejection the previous
        // status stays visible.
        status = newStatus;
    }

    public synchronized BulkImportStatusData getStatus() {
        return status.clone();
    }

    /**
     * Compares the lines failure counter, not the list size. For example, with a count of 250 and
     * a limit of 100, the copy keeps at most the first 100 entries and gets the note appended to
     * its failure reason. Appending the note also sets the copy's state to failed, while the
     * stored status is unchanged. The limit must not be negative, or Stream.limit throws
     * IllegalArgumentException.
     */
    public synchronized BulkImportStatusData getStatus(int maximumInvalidEntries) {
        BulkImportStatusData importStatus = getStatus();

        if (importStatus.getInvalidEntriesNumber() > maximumInvalidEntries) {
            importStatus.setInvalidEntries(
                    importStatus.getInvalidEntries().stream().
                    limit(maximumInvalidEntries).
                    collect(Collectors.toList()));
            importStatus.setFailed(
                    importStatus.getFailureReason() + " Only the first " + maximumInvalidEntries
                            + " errors are shown. See logs for other errors or fix these " + maximumInvalidEntries
                            + " errors and re-execute the import.");
        }

        return importStatus;
    }
}
