package com.jaltatia.cas.upgrade;

/**
 * Thrown when an upgrade step cannot bring the data store to its version.
 */
public class UpgradeException extends Exception {

    private static final long serialVersionUID = 1L;

    public UpgradeException(String message) {
        super(message);
    }

    public UpgradeException(String message, Throwable cause) {
        super(message, cause);
    }
}
