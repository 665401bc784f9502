package com.jaltatia.cas.tlsconfiguration.service;

/**
 * TLS Configuration version Service encountered an issue while processing
 * the configuration
 */
public class TLSConfigServiceException extends Exception {
    /**
     * Fixed value keeps the serialized form compatible across recompiles while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a new {@link TLSConfigServiceException} with the specified detail
     * message.
     *
     * @param message
     *            the detail message.
     */
    public TLSConfigServiceException(String message) {
        super(message);
    }

    /**
     * Construct a new {@link TLSConfigServiceException} with the specified detail
     * message and cause.
     *
     * @param message
     *            the detail message.
     * @param cause
     *            the cause.
     */
    public TLSConfigServiceException(String message, Throwable cause) {
        // Keeps the underlying cause so its stack trace is logged with this one.
        super(message, cause);
    }
}
