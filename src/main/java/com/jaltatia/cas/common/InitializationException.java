package com.jaltatia.cas.common;

/**
 * Thrown when something the code needs to start working (an algorithm, an encoding) is not
 * available.
 */
public class InitializationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
