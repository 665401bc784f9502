package com.jaltatia.cas.common.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Lets only the owner read and write the file (mode 600).
     */
    public static void setFilePermissionsToOwnerRW(String fileName) throws IOException {
        Files.setPosixFilePermissions(Paths.get(fileName),
                EnumSet.of(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE));
    }
}
