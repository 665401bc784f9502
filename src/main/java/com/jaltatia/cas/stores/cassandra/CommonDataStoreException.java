package com.jaltatia.cas.stores.cassandra;

/**
 * Thrown when a data store exception occurs.
 * 
 */
public class CommonDataStoreException extends Exception {
    /**
     * Fixed so serialized instances stay readable after recompiling. Change it only when the
     * serialized form is meant to become incompatible.
     */
    private static final long serialVersionUID = 2616167586999245342L;

    /**
     * Constructor
     */
    public CommonDataStoreException() {
        super();
    }

    /**
     * @param reason message
     */
    public CommonDataStoreException(String reason) {
        super(reason);
    }

    /**
     * @param e
     *            exception
     */
    public CommonDataStoreException(Throwable e) {
        super(e);
    }

    /**
     * @param message message
     * @param cause cause
     */
    public CommonDataStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
