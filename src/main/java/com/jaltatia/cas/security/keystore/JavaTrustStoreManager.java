/*
 * Trust-store variant of the keystore wrapper: it exports one certificate as PEM and adds
 * certificate entries, persisting each import through the inherited store(). The constructor only
 * passes the configuration up, so init() must still be called before use.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.security.keystore.configuration.store.JavaStoreConfiguration;
import com.jaltatia.cas.ssl.CASCertificateException;
import com.jaltatia.cas.ssl.CertificateConvertor;

import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public class JavaTrustStoreManager extends JavaStoreManager implements TrustStoreManager {
    JavaTrustStoreManager(JavaStoreConfiguration config) throws CASCertificateException {
        super(config);
    }

    @Override
    public void exportCertificate(String alias, OutputStream outputStream) throws CASCertificateException {
        try {
            Certificate ksCert = keyStore.getCertificate(alias);

            // Only X.509 certificates can be exported; an unknown alias makes getCertificate
            // return null and also ends in the "not found" error.
            if (ksCert != null && ksCert instanceof X509Certificate) {
                outputStream.write(CertificateConvertor.x509ToPem((X509Certificate)ksCert));
            } else {
                throw new CASCertificateException("Certificate not found for alias " + alias);
            }
        } catch (IOException | KeyStoreException e) {
            throw new CASCertificateException(e, "Failed to fetch certificate from alias " + alias + " : " + e.getMessage());
        }
    }

    @Override
    public void importCertificate(String alias, Certificate cert) throws CASCertificateException {
        try {
            // An existing trusted-certificate entry with the same alias is overwritten, and
            // store() then rewrites the whole file with the change.
            keyStore.setCertificateEntry(alias, cert);
            store();
        } catch (KeyStoreException e) {
            throw new CASCertificateException(e, "Failed to import certificate from alias " + alias + " : " + e.getMessage());
        }
    }

    @Override
    public void sync() throws CASCertificateException {
    }
}
