/*
 * Contract for trust stores handled by certificate value rather than alias: certificates are added
 * or removed in batches, and the backing files are reported by name.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.ssl.CASCertificateException;

import java.security.cert.Certificate;
import java.util.Map;

public interface TrustCertificateManager {
    void addCertificates(Certificate[] certs) throws CASCertificateException;

    void removeCertificates(Certificate[] certs) throws CASCertificateException;

    Map<String, String> getCertificateFiles();
}
