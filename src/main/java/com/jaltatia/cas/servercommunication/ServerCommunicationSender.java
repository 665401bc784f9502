package com.jaltatia.cas.servercommunication;

/**
 * Sends objects to one address of another server.
 */
public interface ServerCommunicationSender<T> {

    void send(T content) throws ServerCommunicationException;
}
