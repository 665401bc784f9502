package com.jaltatia.cas.usersync;

/**
 * An exception class to capture any exceptions from Cassandra Dao
 *
 */
public class DataStoreException extends Exception
{
    private static final long serialVersionUID = 6285866906951011227L;

    public DataStoreException()
    {
        // Both the message and the cause are null.
        this(null, null);
    }

    public DataStoreException(final String message)
    {
        this(message, null);
    }

    public DataStoreException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
