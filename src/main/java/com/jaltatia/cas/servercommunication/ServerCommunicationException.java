package com.jaltatia.cas.servercommunication;

/**
 * Thrown when a request to another server cannot be sent or is not answered with success.
 */
public class ServerCommunicationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServerCommunicationException(String message) {
        super(message);
    }

    public ServerCommunicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
