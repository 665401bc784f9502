package com.jaltatia.cas.audit.certificate;

import com.jaltatia.cas.audit.AuditMessage;

/**
 * Exception indicating a certificate will expire.
 */
public class CertificateToBeExpiredException extends CertificateAuditException
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * Create an exception from Audit Message with message parameters.
     *
     * @param additionalMessage
     *              - Audit Message.
     * @param messageParameters
     *              - Message parameters.
     */
    public CertificateToBeExpiredException(AuditMessage additionalMessage, Object... messageParameters)
    {
        // Passes a null cause so that the parameterized constructor formats the message. The
        // auditor supplies the day count as the only parameter.
        super(null, additionalMessage, messageParameters);
    }

}
