package com.jaltatia.cas.management.logging;

/**
 * A log configuration could not be read, changed or found.
 */
public class LogConfigurationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public LogConfigurationException(String message)
    {
        super(message);
    }

    public LogConfigurationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
