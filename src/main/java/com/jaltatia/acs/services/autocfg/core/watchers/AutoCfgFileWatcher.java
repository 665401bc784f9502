package com.jaltatia.acs.services.autocfg.core.watchers;

import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.nio.file.ClosedWatchServiceException;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runnable which waits for watch key which contains one or more events which describe changes happened
 * to registered directory. This is done only for changing static configuration files
 */
public class AutoCfgFileWatcher implements Runnable {

    private static final Logger LOGGER = LoggerManager.getLogger(AutoCfgFileWatcher.class.getName());

    /**
     * The flag is static, so setting it stops every watcher in the JVM. It is only read between
     * take() calls, so a watcher blocked in take() keeps waiting until an event arrives or the
     * WatchService is closed.
     */
    private static final AtomicBoolean FORCESTOP = new AtomicBoolean(false);

    private final WatchService watchService;

    public AutoCfgFileWatcher(final WatchService watchService) {
        this.watchService = watchService;
    }

    /**
     * Set this to true before closing the WatchService, so that the resulting
     * ClosedWatchServiceException ends the loop quietly instead of being logged as an error.
     */
    public static void setForceStop(boolean isForceStop) {
        FORCESTOP.set(isForceStop);
    }

    /**
     * The endless loop which waits for watch keys
     */
    @Override
    public void run() {
        while (!FORCESTOP.get()) {
            try {
                processEvents();
            } catch (InterruptedException | ClosedWatchServiceException | CEException ie) {
                // The stop flag decides what an exception means: a requested shutdown exits the
                // loop, anything else is logged and watching continues.
                if (! FORCESTOP.get()) {
                    LOGGER.logException(ie, "Exception occurred on WatchService.take(). ", ie);
                } else {
                    LOGGER.logBuilderFinest("WatchService was stopped by an outside command");
                    break;
                }
            } catch (RuntimeException rte) {
                // Unchecked exceptions never end the thread here; only the while condition or the
                // break above ends it.
                LOGGER.logException(rte, "WatchService caught an unchecked runtime exception ", rte,
                        " We will try to continue working but this case should be investigated");
            }
        }
    }

    /**
     * Processing all the events received during the last watch lap
     *
     * @throws InterruptedException if aborted
     */
    private void processEvents() throws InterruptedException, CEException {

        // Received notification by removing object (watch key) from blocking queue
        final WatchKey key = watchService.take();

        // getting events
        final List<WatchEvent<?>> keys = key.pollEvents();
        try {
        for (final WatchEvent<?> watchEvent : keys) {
            // context is the file path under the observed directory which was changed
            final Path changed = (Path) watchEvent.context();

            // the kind of the event which occurred on the file
            final WatchEvent.Kind<?> watchEventKind = watchEvent.kind();
            LOGGER.logBuilderFinest("WatchService received event ", watchEventKind);
            if (StandardWatchEventKinds.OVERFLOW.equals(watchEventKind)) {
                continue;
            }

            // find out what file was changed of static configuration files
            String filename = AutoCfgServiceContext.STATIC_FILES.stream().filter(changed::endsWith).findFirst().orElse(null);
            // The match is the first STATIC_FILES entry that the changed path ends with.
            // Path.endsWith compares whole name elements, not characters. Other files in the same
            // directory are ignored.
            if (filename != null) {
                LOGGER.logBuilderFine("Going to update the static file ", filename, " since the parent directory was changed");
                processFileUpdated(watchEventKind, filename);
            } else {
                LOGGER.logBuilderFinest("WatchService skipped event ", watchEventKind, " on ", changed);
            }
        }

        } finally {
            // IMPORTANT: The key must be reset after processed
            key.reset();
        }
    }

    /**
     * Create and modify both cause a full reread. Delete only logs and returns false, and stored
     * data is left unchanged.
     */
    private boolean processFileUpdated(WatchEvent.Kind<?> watchEventKind, String filename) throws CEException {
        boolean result = false;

        // investigate the kind of the event which occurred on the file
        if (StandardWatchEventKinds.ENTRY_CREATE.equals(watchEventKind) ||
                StandardWatchEventKinds.ENTRY_MODIFY.equals(watchEventKind)) {
            LOGGER.logBuilderFine("Read settings from the file ", filename);

            // read the file data started from the beginning
            if (filename.endsWith("staticsettings.txt")) {
                result = StaticFileContainer.updateFileContent();
            } else if (filename.endsWith("groupsettings.txt")) {
                // Handlers read the configured full path, not the relative name from the event.
                result = new GroupParamsUpdateHandler().handleFileUpdated(AutoCfgServiceContext.FULL_GROUP_PARAMS_FILENAME);
            } else if (filename.endsWith("autocfg_users.txt")) {
                result = new UserParamsUpdateHandler().handleFileUpdated(AutoCfgServiceContext.FULL_USER_PARAMS_FILENAME);
            } else if (filename.endsWith("autocfg_exceptions.txt")) {
                result = new ExceptionParamsUpdateHandler().handleFileUpdated(AutoCfgServiceContext.FULL_EXC_PARAMS_FILENAME);
            } else {
            	result = AutoCfgServiceContext.getInstance().getStaticConfigurationProvider().updateConfiguration(filename);
            }
        } else if (StandardWatchEventKinds.ENTRY_DELETE.equals(watchEventKind)) {
        	LOGGER.logBuilderWarn("File ", filename, " was deleted!");
        }
        return result;
    }

}
