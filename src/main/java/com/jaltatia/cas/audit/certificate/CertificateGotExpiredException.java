package com.jaltatia.cas.audit.certificate;

import com.jaltatia.cas.audit.AuditMessage;

/**
 * Exception indicating a certificate is already expired.
 */
public class CertificateGotExpiredException extends CertificateAuditException
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     *
     * @param additionalMessage
     *            Message for this exception.
     */
    public CertificateGotExpiredException(AuditMessage additionalMessage)
    {
        // Has no cause and no parameters, so the text comes only from the AuditMessage.
        super(null, additionalMessage);
    }
}
