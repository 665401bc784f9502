/*
 * Watches one directory for created or modified entries and passes each event whose file name is
 * in a fixed set to a subclass hook. A latch, if given, is counted down once per matching event.
 * run() loops on processEvents() on the calling thread until stop() is set or the key turns
 * invalid, then closes the watch service, so an instance runs only once.
 */
package com.jaltatia.acs.services.webdeployment.core.impl;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public abstract class FileWatcher implements Runnable {
    private final static Logger LOGGER = LoggerManager.getLogger(FileWatcher.class.getName());

    private final Set<String> files;
	private final Path dir;
	private final WatchService watcher;
    private CountDownLatch latch;
    /**
     * Volatile so a stop() from another thread is seen by the loop, but it is read only between
     * batches, so a thread blocked in take() waits for the next event first.
     */
    private volatile boolean stop = false;

    public FileWatcher(final Path dir, final Set<String> files) throws IOException{
        this(dir, files, null);
    }

    public FileWatcher(final Path dir, final Set<String> files, final CountDownLatch latch) throws IOException {
        this.watcher = FileSystems.getDefault().newWatchService();
        this.dir = dir;
        // The set is copied, so later changes to the caller's set do not change which names match.
        this.files = new HashSet<>(files);
        this.latch = latch;
        dir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY);
    }

    @Override
    public void run() {
        boolean valid = true;
        try {
            while (!stop && valid){
                valid = processEvents();
            }
        } catch (InterruptedException x) {
            getLogger().logException(x, new Object[]{"FileWatcher thread was interrupted.", x});
            // Restores the interrupt status that the caught exception cleared, so the owner of the
            // thread can still see it.
            Thread.currentThread().interrupt();
        } finally {
            try {
                watcher.close();
            } catch (IOException e) {
                getLogger().logException(e, new Object[]{"Failed to close WatchService. ", e});
            }
        }
    }
    @SuppressWarnings("unchecked")
    private boolean processEvents() throws InterruptedException{
        WatchKey key;
        key = watcher.take();
        for (WatchEvent<?> event: key.pollEvents()) {
            WatchEvent.Kind<Path> kind = (WatchEvent.Kind<Path>) event.kind();
            WatchEvent<Path> ev = (WatchEvent<Path>)event;
            getLogger().logBuilderFiner(new Object[]{"Received ", kind.name(), " event for file ", ev.context()});
            Path fileName = ev.context();
            // Only the bare name relative to dir is compared, exactly, and an overflow event has a
            // null context and is skipped.
            if(fileName != null && files.contains(fileName.toString()) ){
                Path fullPath = dir.resolve(fileName);
                handleFileUpdated(fullPath);
                // Counts each matching event, whatever handleFileUpdated returns, so two modify
                // events for one file count the latch down twice.
                if(latch != null){
                    latch.countDown();
                }
            }
        }
        // reset() returns false once the directory can no longer be watched, which ends the run()
        // loop.
        return key.reset();
    }

    public void stop(){
        stop = true;
    }

    protected Logger getLogger(){
        return LOGGER;
    }
    protected abstract boolean handleFileUpdated(final Path fullPath);
}
