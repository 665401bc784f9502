package com.jaltatia.cas.audit.certificate;

/**
 * Exception thrown when a problem occurs while attempting to read certificate audit configuration
 * data.
 */
public class CertificateAuditConfiguratorException extends Exception
{

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     *
     * @param message
     *            Exception message.
     * @param cause
     *            Root cause of the exception.
     */
    public CertificateAuditConfiguratorException(String message, Throwable cause)
    {
        // This class always carries a cause, because it has no constructor that takes only a
        // message.
        super(message, cause);
    }
}
