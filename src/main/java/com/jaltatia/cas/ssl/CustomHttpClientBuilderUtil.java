/*
 * Builds Apache HttpClient instances whose TLS context trusts a key store named by the standard
 * javax.net.ssl trust store system properties, with the certificates from the system PEM file
 * added to it. The store is loaded on the first call and then cached in static fields. The method
 * is synchronized, so only one thread at a time can check and fill that cache. Timeouts and the
 * TLS protocol name also come from system properties.
 */
package com.jaltatia.cas.ssl;

import com.jaltatia.cas.common.Constants;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/** A simple utility to create an HTTP client. Its TLS context trusts the certs of the
 * configured trust store together with the OS's CA certs.*/
public class CustomHttpClientBuilderUtil
{
    /**
     * These values are read once, when the class loads, so later changes to the system properties
     * do not affect clients built afterwards.
     */
    private static final String TRUSTSTORE_FILE = System.getProperty("javax.net.ssl.trustStore");
    private static final String TRUSTSTORE_PASSWORD = System.getProperty("javax.net.ssl.trustStorePassword");
    private static final String TRUSTSTORE_TYPE = System.getProperty("javax.net.ssl.trustStoreType", "JKS");
    /**
     * Passed to SSLContext.getInstance as the protocol name; if the installed provider does not
     * support it, NoSuchAlgorithmException is caught and null is returned.
     */
    private static final String TLS_VERSION = System.getProperty("com.jaltatia.cas.tls.version", "TLSv1.3");

    /**
     * Both values are in milliseconds and default to 10000, which Integer.getInteger also uses
     * when the property is unset or is not a valid integer.
     */
    public static final int SOCKET_TIMEOUT = Integer.getInteger("com.jaltatia.cas.oauth.socket.timeout", 10000);
    private static final int CONNECTION_TIMEOUT = Integer.getInteger("com.jaltatia.cas.oauth.socket.timeout", 10000);

    private static KeyStore trustStore = null;
    /**
     * Set only after the file store has loaded, so a failed load leaves it false and the next call
     * creates a fresh store and tries again.
     */
    private static boolean trustStoreInitialized = false;


    private static final Logger LOGGER = LoggerManager.getLogger(CustomHttpClientBuilderUtil.class.getName());


    /**
     * Creates an HTTP client using the configured TrustStore.
     * @return An HTTP client, or null if one could not be created.
     */
    public static synchronized CloseableHttpClient getHttpClient()
    {
        CloseableHttpClient httpClient = null;

        try
        {
            if (!trustStoreInitialized) {
                LOGGER.finest("Initializing TrustStore for CloseableHttpClient");

                trustStore = KeyStore.getInstance(TRUSTSTORE_TYPE);
                try (FileInputStream trustStoreStream = new FileInputStream(TRUSTSTORE_FILE)) {
                    trustStore.load(trustStoreStream,TRUSTSTORE_PASSWORD.toCharArray()) ;
                }

                //Load OS CA certs
            try {
                LOGGER.info("Load OS's CA certs from file: "+ Constants.SYSTEM_TRUSTSTORE_FILE + " to HttpClient TrustStore");
                CertificateUtil certUtil = new CertificateUtil();
               //load all certs from cert file and add to trustStore
                certUtil.includeCertsFromPem(trustStore, Constants.SYSTEM_TRUSTSTORE_FILE, true);
                LOGGER.info("OS's certs loaded successfully in HttpClient TrustStore");
                }catch (CASCertificateException e){
                    LOGGER.error("Failed to load OS's CA certs to httpClient Trust Store",e);
                    LOGGER.logException(e, new Object[]{"Failed to load OS's CA certs to httpClient ", e});
                    //continue with the certs already in httpClient's trust store
                }
                // The flag is set even when the OS certificates could not be added, so later calls
                // reuse the store without them and do not try that step again.
                trustStoreInitialized = true;
            }

            // Trust the certs of the loaded trust store.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The factory is rebuilt on every call from the cached store, so each client trusts
            // that store's certificates rather than the JVM's default CA set.
            trustManagerFactory.init(trustStore);

            SSLContext sslContext = SSLContext.getInstance(TLS_VERSION);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

            RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(SOCKET_TIMEOUT).setConnectTimeout(CONNECTION_TIMEOUT).build();
            httpClient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).setSSLContext(sslContext).build();

             LOGGER.info("HTTP client initialized");
        }
        catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException | IOException | CertificateException e)
        {
            LOGGER.error("HTTP client initialization failed.", e);
        }

        // This is null when any of the caught exceptions occurred, so callers must check it before
        // use.
        return httpClient;
    }

}
