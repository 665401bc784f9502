package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.ssl.CASCertificateException;

import java.io.OutputStream;
import java.security.cert.Certificate;

/**
 * Store of trusted certificates addressed by alias. Every operation, sync included, reports
 * failure only as CASCertificateException.
 */
public interface TrustStoreManager extends StoreManager {

    /**
     * Import the certificate
     *
     * @param alias       certificate alias
     * @param certificate certificate
     */
    void importCertificate(String alias, Certificate certificate) throws CASCertificateException;

    /**
     * Export certificate from the store
     *
     * @param alias         certificate alias
     * @param outputStream  stream to which the export is written
     */
    void exportCertificate(String alias, OutputStream outputStream) throws CASCertificateException;

    /**
     * Sync is used if store was outside modified and it decides to reflect those changes in the manager
     */
    void sync() throws CASCertificateException;
}
