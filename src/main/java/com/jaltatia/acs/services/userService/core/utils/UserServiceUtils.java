package com.jaltatia.acs.services.userService.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Helpers of the user service.
 */
public final class UserServiceUtils {

    private static final int BUFFER_SIZE = 4096;

    private UserServiceUtils() {
    }

    /**
     * Reads the whole stream as UTF-8 text. The stream is not closed.
     */
    public static String getStringFromInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
