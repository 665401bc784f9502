package com.jaltatia.cas.common;

/**
 * How strictly certificate revocation is checked.
 */
public enum CertificateRevocationConfigValidation {
    NONE, BEST_EFFORT, MANDATORY
}
