package com.jaltatia.cas.notification.subscription;

/**
 * A subscription could not be stored, removed or read.
 */
public class SubscriptionException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SubscriptionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
