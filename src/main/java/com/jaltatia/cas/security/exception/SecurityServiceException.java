package com.jaltatia.cas.security.exception;

/**
 * Thrown when a value cannot be encrypted or decrypted, or the keys cannot be made, read or
 * stored.
 */
public class SecurityServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public SecurityServiceException(String message) {
        super(message);
    }

    public SecurityServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
