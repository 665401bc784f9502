package com.jaltatia.cas.common;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Periodically removes entries for files that no longer exist from the delete on exit list.
 *
 */
public final class DeleteOnExitCleaner {

    private static final Logger LOGGER = LoggerManager.getLogger(DeleteOnExitCleaner.class.getName());

    /**
     * Period is in seconds, with a default of 60; the first audit runs one period after init.
     */
    private static final long PERIOD = Long.getLong("com.jaltatia.cas.common.DeleteOnExitCleaner.period", 60);
    private static ScheduledExecutorService scheduledExecutorService;

    /**
     * Hide ctor.
     */
    private DeleteOnExitCleaner() {
    }

    /**
     * Initialize deletion
     */
    public synchronized static void init() {
        if (scheduledExecutorService != null) {
            LOGGER.warn("DeleteOnExitCleaner already initialized");
            return;
        }
        LOGGER.warn("Initializing delete on exit cleaner");
        scheduledExecutorService = Executors.newScheduledThreadPool(1, new CasThreadFactory("DeleteOnExit Deleter"));
        try {
            // The runner's constructor does the reflection lookup here, before anything is
            // scheduled. On failure the pool is shut down and the field reset to null, so a later
            // init can try again.
            scheduledExecutorService.scheduleAtFixedRate(new DeleteOnExitRunner(), PERIOD, PERIOD, TimeUnit.SECONDS);
        } catch (ClassNotFoundException | NoSuchFieldException | RuntimeException ex) {
            LOGGER.error("Unable to initialize clean up delete on exit", ex);
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    /**
     * Clean up delete on exit code.
     */
    private static class DeleteOnExitRunner implements Runnable {

        private final Class deleteOnExit;
        private final Field files;

        /**
         * Look up the delete on exit files field and make it accessible.
         *
         * @throws ClassNotFoundException will be thrown by forName if class "java.io.DeleteOnExitHook" is not found
         * @throws NoSuchFieldException will be thrown by getDeclaredField if field "files" is not found
         */
        @SuppressWarnings("unchecked")
        public DeleteOnExitRunner() throws ClassNotFoundException, NoSuchFieldException {
            this.deleteOnExit = Class.forName("java.io.DeleteOnExitHook");
            this.files = deleteOnExit.getDeclaredField("files");
            // setAccessible throws a RuntimeException where java.io is not opened to this code;
            // init catches it.
            this.files.setAccessible(true);
        }

        @Override
        public void run() {
            try {
                LOGGER.fine("Delete on exit auditing");
                int cnt = 0, total = 0;
                // Holds the hook class's monitor for the whole iteration, because the same set
                // also takes File.deleteOnExit registrations.
                synchronized (deleteOnExit) {
                    @SuppressWarnings("unchecked")
                    Iterator<String> it = ((Set<String>) this.files.get(null)).iterator();
                    while (it.hasNext()) {
                        ++total;
                        String file = it.next();
                        // Only entries for files already gone are dropped; existing files stay
                        // registered and are still deleted at exit.
                        if (!new File(file).exists()) {
                            it.remove();
                            ++cnt;
                        }
                    }
                }
                LOGGER.logBuilderFine("Delete on exit auditing complete, deleted ", cnt, " out of ", total);
            } catch (IllegalAccessException | RuntimeException ex) {
                LOGGER.error("Unable to clean up delete on exit", ex);
            }
        }
    }
}
