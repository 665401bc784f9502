/*
 * Checked exception that wraps the underlying cause of a failed MBean service operation, such as a
 * failed connection to a remote MBean server.
 */
package com.jaltatia.cas.server.services;

/**
 * General exception class for MBean service operations.
 */
public class OperationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public OperationException (Throwable e)
    {
        super (e);
    }

    public OperationException (String message, Throwable cause )
    {
        super(message, cause);
    }
}
