package com.jaltatia.cas.common;

/**
 * Result of the revocation check of one server's certificate.
 */
public enum ServerCertificateRevocationStatus {
    OK, REVOKED, NETWORK_ERROR, FAILED_TO_VERIFY
}
