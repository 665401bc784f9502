package com.jaltatia.cas.ac.common;

/**
 * Thrown when the user of an admin console request lacks the role the operation needs. GWT RPC
 * needs the no-argument constructor.
 */
public class UnauthorizedOperationException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnauthorizedOperationException() {
        super();
    }

    public UnauthorizedOperationException(String message) {
        super(message);
    }
}
