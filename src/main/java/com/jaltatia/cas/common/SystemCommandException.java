package com.jaltatia.cas.common;

/**
 * A system command could not be run or gave an unexpected result.
 */
public class SystemCommandException extends Exception {

    private static final long serialVersionUID = 1L;

    public SystemCommandException(String message) {
        super(message);
    }

    public SystemCommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
