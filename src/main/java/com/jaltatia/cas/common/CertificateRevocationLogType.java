package com.jaltatia.cas.common;

/**
 * Alarm and log events of the certificate revocation check.
 */
public enum CertificateRevocationLogType {
    REVOKED_RAISE, REVOKED_CLEAR, NETWORK_ERROR_RAISE, NETWORK_ERROR_CLEAR
}
