package com.jaltatia.cas.licensing.util;

/**
 * Signals that a licensing exception has occurred, carrying the mapped license error.
 */
public class LicensingManagerException extends Exception {

    /** The serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** License error mapped to the exception. */
    private final LicenseError error;

    /**
     * The error is kept apart from the message so callers can act on category and code without
     * parsing text.
     */
    public LicensingManagerException(LicenseError error, String message, Throwable cause) {
        super(message, cause);
        this.error = error;
    }

    public LicensingManagerException(LicenseError error, String message) {
        // No underlying cause; getCause() returns null.
        this(error, message, null);
    }

    /**
     * Gets the license error.
     *
     * @return the license error
     */
    public LicenseError getError() {
        return error;
    }

}
