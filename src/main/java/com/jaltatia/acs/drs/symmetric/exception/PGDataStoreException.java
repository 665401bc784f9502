/*
 * Checked exception for data access failures, carrying a message, an underlying cause, or both.
 */
package com.jaltatia.acs.drs.symmetric.exception;

public class PGDataStoreException extends Exception {

    private static final long serialVersionUID = 2616167586999245342L;

    public PGDataStoreException(String message) {
        super(message);
    }

    public PGDataStoreException(Throwable cause) {
        super(cause);
    }

    public PGDataStoreException(String message, Throwable cause) {
        super(message, cause);
    }

}
