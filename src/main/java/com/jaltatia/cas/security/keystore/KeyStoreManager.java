/*
 * Contract for managers of stores that hold private keys. Beyond the StoreManager queries, it
 * reads a key by alias, exports a key and certificate together or as PKCS#12, and imports a key
 * with its chain.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.ssl.CASCertificateException;

import java.io.OutputStream;
import java.security.Key;
import java.security.cert.Certificate;

public interface KeyStoreManager extends StoreManager {
    Key getKey(String alias) throws CASCertificateException;
    void exportPKCS12Certificate(String alias, String password, OutputStream outputStream) throws CASCertificateException;
    void exportKeyAndCertificate(String alias, OutputStream keyStream, OutputStream certStream)
            throws CASCertificateException;
    void importCertificate(String alias, Certificate[] certChain, Key key) throws CASCertificateException;
}
