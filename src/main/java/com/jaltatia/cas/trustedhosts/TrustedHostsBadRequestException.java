/*
 * Signals bad input to the trusted hosts service, such as a null host or a malformed name.
 */
package com.jaltatia.cas.trustedhosts;

/**
 * Exception for trusted hosts service.
 */
public class TrustedHostsBadRequestException extends TrustedHostsServiceException {
    private static final long serialVersionUID = 296633835774144290L;

    public TrustedHostsBadRequestException(String message) {
        super(message);
    }

    public TrustedHostsBadRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
