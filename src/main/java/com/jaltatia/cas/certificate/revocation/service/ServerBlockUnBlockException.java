package com.jaltatia.cas.certificate.revocation.service;

/**
 * General exception while block/unblock server in case of certificate revocation is failed or successful
 *
 */
public class ServerBlockUnBlockException extends Exception {

    private static final long serialVersionUID = 1;

    public ServerBlockUnBlockException(final String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause so the original failure stays in the stack trace.
     */
    public ServerBlockUnBlockException(final String message, Throwable cause) {
        super(message, cause);
    }
}
