/*
 * Stand-in for the licence server client library (outside product, not available here).
 * A licence server error: the numeric error code reported by the server or by the client
 * when the server cannot be reached, and its message.
 */
package com.jaltatia.weblm;

public class LicenseException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public LicenseException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
