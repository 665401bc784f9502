package com.jaltatia.cas.cors.service;

/**
 * Thrown when the CORS configuration cannot be read or stored.
 */
public class CorsServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public CorsServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
