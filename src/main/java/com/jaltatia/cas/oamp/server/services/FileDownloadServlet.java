package com.jaltatia.cas.oamp.server.services;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import javax.servlet.http.HttpServlet;

/**
 * Base of the servlets that work on a log file named in the request. lock() admits one such
 * request at a time and gives the file's path, which must lie inside the logs directory
 * (system property logs.dir); unlock() ends the request's turn.
 */
public class FileDownloadServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final ReentrantLock LOCK = new ReentrantLock();

    /**
     * Waits for the turn of this request, then resolves the file name in the logs directory.
     *
     * @return the absolute path of the file
     * @throws IOException when the logs directory is not set or the name leads out of it
     */
    protected String lock(String fileName) throws IOException {
        LOCK.lock();
        String logsDir = System.getProperty("logs.dir");
        if (logsDir == null || logsDir.isEmpty()) {
            throw new IOException("The logs directory (logs.dir) is not set");
        }
        File dir = new File(logsDir).getCanonicalFile();
        File file = new File(dir, fileName).getCanonicalFile();
        if (!file.toPath().startsWith(dir.toPath())) {
            throw new IOException("The file is not in the logs directory: " + fileName);
        }
        return file.getPath();
    }

    /**
     * Ends the turn taken by lock(); does nothing when this request holds none.
     */
    protected void unlock() {
        if (LOCK.isHeldByCurrentThread()) {
            LOCK.unlock();
        }
    }
}
