package com.jaltatia.cas.notification.longpoll;

/**
 * Raised when a long-poll resource cannot be read. The contents carry what the application wants
 * to report (for example its own exception or error code); a
 * {@link LongPollResourceExceptionMapper} turns it into a response.
 */
public class LongPollResourceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final transient Object contents;

    /**
     * The cause is also the contents, and its message the message.
     */
    public LongPollResourceException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.contents = cause;
    }

    public LongPollResourceException(Object contents, String message, Throwable cause) {
        super(message, cause);
        this.contents = contents;
    }

    public Object getContents() {
        return contents;
    }
}
