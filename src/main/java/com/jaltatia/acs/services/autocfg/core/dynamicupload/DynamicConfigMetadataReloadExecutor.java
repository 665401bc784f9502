package com.jaltatia.acs.services.autocfg.core.dynamicupload;

import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Executor that reloads the dynamic configuration metadata. This executor retries loading the metadata until the
 * auto-config service is ready.
 * <p>
 * The reload runs with a fixed, hard-coded delay of 2 minutes between attempts.
 * <p>
 */
public class DynamicConfigMetadataReloadExecutor {

    private static final Logger LOGGER = LoggerManager.getLogger(DynamicConfigMetadataReloadExecutor.class.getName());

    private final ScheduledExecutorService executorService;

    private static final DynamicConfigMetadataReloadExecutor executor;

    static {
        // Created eagerly at class load, so every getInstance caller shares this one pool and its
        // single worker thread.
        executor = new DynamicConfigMetadataReloadExecutor();
    }

    private DynamicConfigMetadataReloadExecutor(){
        // single threaded, as only one thread should be retrying the metadata reload
        this.executorService = Executors.newScheduledThreadPool(1);
    }

    public static DynamicConfigMetadataReloadExecutor getInstance() {
        return executor;
    }

    /**
     * Call once only. Each call adds another periodic run, and once the task has shut the pool
     * down a further call is rejected.
     */
    public void init() {
        // runs immediately, then again 2 minutes after each completed attempt
        this.executorService.scheduleWithFixedDelay(this::checkAndReloadDynamicConfiguration, 0, 2, TimeUnit.MINUTES);
    }

    private ScheduledExecutorService getExecutorService() {
        return this.executorService;
    }

    /**
     * Reloads the dynamic configuration while the auto-config service is not ready yet. Once the service is ready,
     * the executor is shut down.
     * <p>
     * Errors during the reload are logged and the reload is retried on the next scheduled run.
     */
    public synchronized void checkAndReloadDynamicConfiguration() {
        LOGGER.fine("Checking and reloading dynamic configuration data");

        // Only CEException is caught here. Any other exception that escapes one run stops every
        // later run, because scheduleWithFixedDelay suppresses further executions after a failure.
        try {
            if (!AutoCfgServiceContext.getInstance().isAutoConfigServiceReady()) {
                LOGGER.finest("Auto config service not ready yet, reloading dynamic data");
                AutoCfgServiceContext.getInstance().reloadDynamicConfiguration();
            } else {
                LOGGER.finest("Shutting down the dynamic config metadata reload executor, as the auto-config service is ready");
                // The current run still finishes, and the periodic schedule is cancelled, so no
                // reload happens after this point.
                getExecutorService().shutdown();
            }
        } catch (CEException e) {
            LOGGER.logException(e, "Error occurred while reloading dynamic configuration data. A retry will be done later. ", e.getMessage());
        }

        LOGGER.fine("Finished processing reload of dynamic configuration data");
    }
}
