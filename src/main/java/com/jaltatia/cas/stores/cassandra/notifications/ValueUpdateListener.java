package com.jaltatia.cas.stores.cassandra.notifications;

/**
 * Receives changes of an observed value. previousValue may be null for the first change.
 */
public interface ValueUpdateListener<T> {

    /**
     * Method for executing actions after the change of a value of an observed object occurs.
     * @param previousValue the previous value
     * @param newValue the new value of the object
     */
    void handleUpdate(final T previousValue, final T newValue);
}
