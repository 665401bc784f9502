package com.jaltatia.cas.certificate.revocation.service;

import com.jaltatia.cas.certrevocation.common.CertificateRevocationConfigurationDto;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * This class is responsible to do the certificate revocation check for clients over HTTPS.
 * To configure revocation check over HTTPS, need to define HTTPS Trust Keystore/TrustStore for each
 * client. Based on TrustStore, certificate revocation checks will be performed.
 *
 */
public abstract class HTTPServerCertRevocationTLSWayCheck extends ServerDetailsCertRevocationCheck {

    private static final Logger LOGGER = LoggerManager.getLogger(HTTPServerCertRevocationTLSWayCheck.class.getName());

    private KeyStore trustStore = null;

    /**
     * This trust store backs the revocation check of every handshake this instance performs.
     */
    public HTTPServerCertRevocationTLSWayCheck(final Alarm certRevoked , final Alarm certRevokeNetworkError, final KeyStore trustStore) {
        super(certRevoked, certRevokeNetworkError);
        this.trustStore = trustStore;
    }

    /**
     * Create SSL connection with https server to do the certificate revocation check
     *
     * @param httpsUrl  String
     * @param certRevocationConfigDto CertificateRevocationConfigurationDto
     * @throws Exception
     */
    @Override
    public void doSSLHandShakeWithServer(final String httpsUrl,
                                         final CertificateRevocationConfigurationDto certRevocationConfigDto) throws Exception {
        LOGGER.logBuilderInfo("do ssl handshake with server:", httpsUrl);

        // Assigned to a static field before the factory is created, so the value is shared by all
        // checks; assignment and factory creation are therefore done under one lock. The factory
        // keeps the checker it was created with.
        SSLSocketFactory myssl;
        synchronized (CustomCertificateRevocationSSLFactory.class) {
            CustomCertificateRevocationSSLFactory.trustManagerCheckForRevocation =
                    new TrustKeyManagerFactoryRevocation(certRevocationConfigDto, trustStore);
            myssl = new CustomCertificateRevocationSSLFactory();
        }

        URL url = new URL(httpsUrl);

        // No exception means the chain passed the revocation check. Any handshake or I/O failure
        // propagates as the thrown Exception.
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

        try {
            conn.setSSLSocketFactory(myssl);
            // At this point if certificate revocation is successful then it will not throw any exception; else
            // it will throw SSL handshake exception.
            conn.connect();
        } finally {
            conn.disconnect();
        }
    }
}
