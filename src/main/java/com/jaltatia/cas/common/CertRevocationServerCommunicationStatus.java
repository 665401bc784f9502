package com.jaltatia.cas.common;

/**
 * Whether communication with a server is blocked because of a revoked certificate.
 */
public enum CertRevocationServerCommunicationStatus {
    TO_BE_BLOCKED, BLOCKED
}
