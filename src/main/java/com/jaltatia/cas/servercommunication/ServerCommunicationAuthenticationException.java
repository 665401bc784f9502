package com.jaltatia.cas.servercommunication;

/**
 * Thrown when the other server refuses the credentials of a request (HTTP 401 or 403).
 */
public class ServerCommunicationAuthenticationException extends ServerCommunicationException {

    private static final long serialVersionUID = 1L;

    public ServerCommunicationAuthenticationException(String message) {
        super(message);
    }
}
