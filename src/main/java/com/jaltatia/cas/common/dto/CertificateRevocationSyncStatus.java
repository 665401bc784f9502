package com.jaltatia.cas.common.dto;

/**
 * The stored state of the certificate revocation verification that answers whether a run is
 * going on.
 */
public enum CertificateRevocationSyncStatus {
    IN_PROGRESS
}
