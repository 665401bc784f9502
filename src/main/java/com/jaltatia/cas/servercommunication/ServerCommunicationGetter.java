package com.jaltatia.cas.servercommunication;

/**
 * Gets an object from one address of another server.
 */
public interface ServerCommunicationGetter<T> {

    T get() throws ServerCommunicationException;
}
