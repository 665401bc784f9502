/*
 * Checked exception for directory and LDAP failures; AbstractUserSyncBase throws it when a
 * last-updated timestamp cannot be parsed. Each constructor chains to the message-and-cause form,
 * leaving absent parts null.
 */
package com.jaltatia.cas.usersync;

/**
 * An exception to capture any directory/LDAP related operations.
 * 
 *
 */
public class DirectoryException extends Exception
{

    private static final long serialVersionUID = -1837175000023004033L;

    public DirectoryException()
    {
        this(null, null);
    }

    public DirectoryException(final String message)
    {
        this(message, null);
    }

    public DirectoryException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
