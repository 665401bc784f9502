package com.jaltatia.cas.notification.longpoll;

/**
 * Raised when the long-poll parameters of a request are malformed.
 */
public class LongPollFormatException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * What was wrong with the request.
     */
    public enum Error {
        /** The request timeout is not a whole number of seconds. */
        TIMEOUT_NOT_A_NUMBER,
        /** The request timeout lies outside the allowed range. */
        TIMEOUT_OUT_OF_RANGE
    }

    private final Error error;

    public LongPollFormatException(Error error, String message) {
        super(message);
        this.error = error;
    }

    public Error getError() {
        return error;
    }
}
