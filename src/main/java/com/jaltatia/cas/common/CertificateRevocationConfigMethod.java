package com.jaltatia.cas.common;

/**
 * Which certificates of a chain the revocation check covers.
 */
public enum CertificateRevocationConfigMethod {
    ONLY_END_ENTITY
}
