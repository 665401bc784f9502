package com.jaltatia.cas.servercommunication;

/**
 * Makes the senders, posters and getters that talk to the other servers of the cluster.
 */
public interface ServerCommunicationFactory {

    <T> ServerCommunicationSender<T> getSender(String uri, Class<? super T> contentType);

    <S, R> ServerCommunicationPoster<S, R> getPoster(String uri, Class<S> contentType, Class<R> responseType);

    <T> ServerCommunicationGetter<T> getGetter(String uri, Class<T> responseType);
}
