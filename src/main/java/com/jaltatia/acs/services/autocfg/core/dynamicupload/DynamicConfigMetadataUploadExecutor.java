package com.jaltatia.acs.services.autocfg.core.dynamicupload;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DynamicConfigMetadataUploadExecutor {

    private static final Logger LOGGER = LoggerManager.getLogger(DynamicConfigMetadataUploadExecutor.class.getName());
    private static final ThreadPoolExecutor executor;

    static {
        // There is one worker and a SynchronousQueue that holds nothing. A task submitted while
        // the worker is busy is refused with RejectedExecutionException rather than queued.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new SynchronousQueue<>(), new CasThreadFactory("ACWDDynamicConfigUpload"));
    }

    /**
     * Method to process the execution of Dynamic Config Metadata upload in a separate, single worker thread, and to
     * wait for its result. Only one upload can run at a time.
     * @return true if the settings were uploaded successfully.
     * @throws CEException app specific exception is thrown in case of issues during upload of the metadata.
     */
    @SuppressWarnings("unchecked")
    public static boolean execute() throws CEException {
        Boolean result = false;
        // This is checked first so the caller gets a descriptive CEException instead of that
        // rejection.
        if (executor.getActiveCount() > 0) {
            LOGGER.logBuilderError("Dynamic Settings upload is already in progress. Please wait till the current upload process finishes, before starting a new one.");
            throw new CEException(Error_CE.ERROR_CE_3000015, "Dynamic Settings upload is already in progress. Please wait till the current upload process finishes, before starting a new one.");
        }

        LOGGER.logBuilderFine("Starting dynamic upload");
        try {
            @SuppressWarnings("rawtypes")
            Future future = executor.submit(new DynamicConfigMetadataUploadTask());
            // This blocks the caller, with no timeout, until the upload ends. A CEException from
            // the task arrives wrapped in ExecutionException, so callers see ERROR_CE_3000009 with
            // it as the cause.
            result = (Boolean) future.get();
        } catch (RejectedExecutionException e) {
            LOGGER.logBuilderError("Dynamic Settings upload is already in progress. Please wait till the current upload process finishes, before starting a new one.");
            throw new CEException(Error_CE.ERROR_CE_3000015, "Dynamic Settings upload is already in progress. Please wait till the current upload process finishes, before starting a new one.");
        } catch (ExecutionException | InterruptedException e) {
            LOGGER.logException(e, e.getClass().getCanonicalName(), " Exception occurred while executing Dynamic config upload : ", e.getCause(), e.getMessage());
            throw new CEException(Error_CE.ERROR_CE_3000009, "Error occurred while importing the file ", e);
        }

        // A null result counts as a failed upload.
        return result != null && result;
    }

}
