package com.jaltatia.cas.servercommunication;

/**
 * Posts objects to one address of another server and returns its answer.
 */
public interface ServerCommunicationPoster<S, R> {

    R post(S content) throws ServerCommunicationException;
}
