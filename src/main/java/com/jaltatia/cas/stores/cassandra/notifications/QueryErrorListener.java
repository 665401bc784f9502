package com.jaltatia.cas.stores.cassandra.notifications;

/**
 * Interface for listeners for errors during queries. Implement it, if you want to get notified on
 * situations like a problem with query syntax etc.
 */
public interface QueryErrorListener {
    /**
     * The function defining what to do if an error occurs.
     *
     * @param exception the exception, that has occurred.
     */
    void handleError(Exception exception);
}
