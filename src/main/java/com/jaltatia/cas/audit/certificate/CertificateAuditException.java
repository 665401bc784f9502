package com.jaltatia.cas.audit.certificate;

import com.jaltatia.cas.audit.AuditMessage;

import java.text.MessageFormat;

/**
 * Exception thrown for an issue auditing a certificate.
 */
public class CertificateAuditException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates an exception based on an AuditMessage only.
     *
     * @param additionalMessage
     *            Message to create the exception with.
     */
    public CertificateAuditException(AuditMessage additionalMessage)
    {
        // Delegates with a null cause, so getCause returns null.
        this(null, additionalMessage);
    }

    /**
     * Creates an exception with a nested exception.
     *
     * @param cause
     *            Nested exception for the exception.
     * @param additionalMessage
     *            AuditMessage to create the exception with.
     */
    public CertificateAuditException(Throwable cause, AuditMessage additionalMessage)
    {
        // The message is the text looked up for the AuditMessage, with no parameter substitution.
        super(AuditMessage.getString(additionalMessage), cause);
    }

    /**
     * Create an exception from Audit Message with message parameters.
     *
     * @param additionalMessage
     *              - Audit Message.
     * @param messageParameters
     *              - Message parameters.
     */
    public CertificateAuditException(AuditMessage additionalMessage, Object... messageParameters)
    {
        // A call with only an AuditMessage resolves to the single-argument constructor, not to
        // this varargs one.
        this(null, additionalMessage, messageParameters);
    }

    /**
     * Create an exception from Audit Message with message parameters and a nested exception.
     *
     * @param cause
     *              - Nested exception.
     * @param additionalMessage
     *              - Audit Message.
     * @param messageParameters
     *              - Message parameters.
     */
    public CertificateAuditException(Throwable cause, AuditMessage additionalMessage, Object... messageParameters)
    {
        // MessageFormat fills placeholders such as {0} from messageParameters. A single quote in
        // the looked-up text is taken as a quoting character and is not printed.
        super(MessageFormat.format(AuditMessage.getString(additionalMessage), messageParameters), cause);
    }

    /**
     * Creates an exception from a message string.
     *
     * @param message
     *            Message to create the exception with.
     */
    public CertificateAuditException(String message)
    {
        super(message);
    }

}
