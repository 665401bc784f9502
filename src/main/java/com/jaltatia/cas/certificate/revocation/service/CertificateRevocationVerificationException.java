/*
 * A checked exception for failures during certificate revocation verification, carrying a message
 * and optionally the underlying cause.
 */
package com.jaltatia.cas.certificate.revocation.service;

/**
 *  General Exception for Certificate Revocation verification
 */
public class CertificateRevocationVerificationException extends Exception {

    private static final long serialVersionUID = 1;

    public CertificateRevocationVerificationException(String message) {
        super(message);
    }

    public CertificateRevocationVerificationException(String message, Throwable cause) {
        super(message, cause);
    }
}
