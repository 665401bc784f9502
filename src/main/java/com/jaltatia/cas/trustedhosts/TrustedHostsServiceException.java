/*
 * Checked exception for trusted hosts service failures, with an optional cause; bad-request errors
 * subclass it.
 */
package com.jaltatia.cas.trustedhosts;

/**
 * Exception for host service.
 */
public class TrustedHostsServiceException extends Exception {

    public TrustedHostsServiceException(String message) {
        super(message);
    }

    public TrustedHostsServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
