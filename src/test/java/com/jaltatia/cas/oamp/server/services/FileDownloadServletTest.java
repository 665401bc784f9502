/*
 * Points the logs.dir property at a temporary directory before creating the servlet, then checks
 * two paths. A file in that directory passes lock and resolves to its canonical path. A relative
 * path that climbs out to a sibling directory throws IOException. The previous property value is
 * restored afterwards, or the property is cleared if it had none.
 */
package com.jaltatia.cas.oamp.server.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileDownloadServletTest {

    @Test
    void fileOutsideTheLogsDirectoryIsRefused(@TempDir Path logs) throws Exception {
        String previous = System.getProperty("logs.dir");
        // Set before the servlet is created, and restored in finally so later tests see the
        // original value.
        System.setProperty("logs.dir", logs.toString());
        FileDownloadServlet servlet = new FileDownloadServlet();
        try {
            Files.createFile(logs.resolve("server.log"));
            assertEquals(logs.resolve("server.log").toFile().getCanonicalPath(), servlet.lock("/server.log"));
            // Released before the next lock attempt.
            servlet.unlock();

            // "../<dir>x/a.log" leads to a sibling directory whose name begins with the logs
            // directory's name, for example junit123x beside junit123, so matching on a shared
            // name prefix alone is not enough to pass the check.
            assertThrows(IOException.class, () -> servlet.lock("../" + logs.getFileName() + "x" + File.separator + "a.log"));
        } finally {
            // Also unlocked in finally, so a failing assertion does not leave the servlet locked.
            servlet.unlock();
            if (previous == null) {
                System.clearProperty("logs.dir");
            } else {
                System.setProperty("logs.dir", previous);
            }
        }
    }
}
