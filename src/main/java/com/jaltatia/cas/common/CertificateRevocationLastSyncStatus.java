package com.jaltatia.cas.common;

/**
 * Outcome of the last certificate revocation verification run.
 */
public enum CertificateRevocationLastSyncStatus {
    IN_PROGRESS, SUCCESSFUL, FAILED
}
