package com.jaltatia.cas.ac.common;

/**
 * A failure on the server side of an admin console request, sent back to the console. GWT RPC
 * needs the no-argument constructor.
 */
public class CommonServerException extends Exception {

    private static final long serialVersionUID = 1L;

    public CommonServerException() {
        super();
    }

    public CommonServerException(String message) {
        super(message);
    }

    public CommonServerException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommonServerException(Throwable cause) {
        super(cause);
    }
}
