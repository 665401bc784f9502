package com.jaltatia.cas.certrevocation.dao;

/**
 * The one certificate revocation store of this process, created on first use.
 */
public final class CertRevocationStoreHolder {

    private static final class CertificateRevocationStoreInit {
        private static final CertificateRevocationStore INSTANCE = new CertificateRevocationStore();
    }

    private CertRevocationStoreHolder() {
    }

    public static CertificateRevocationStore getCertificateRevocationStore() {
        return CertificateRevocationStoreInit.INSTANCE;
    }
}
