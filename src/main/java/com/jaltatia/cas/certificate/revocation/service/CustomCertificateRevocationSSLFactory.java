package com.jaltatia.cas.certificate.revocation.service;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.X509CertSelector;

import javax.net.ssl.CertPathTrustManagerParameters;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Makes TLS sockets that trust the servers whose chain leads to the trust store of
 * {@link #trustManagerCheckForRevocation} and that check the chain with its revocation checker, so
 * a handshake with a server whose certificate is revoked (or whose revocation status can't be had,
 * unless soft fail is allowed) fails. The checker in force when the factory is created is used.
 */
public class CustomCertificateRevocationSSLFactory extends SSLSocketFactory {

    private static final Logger LOGGER = LoggerManager.getLogger(CustomCertificateRevocationSSLFactory.class.getName());

    private static final String TRUST_MANAGER_ALGORITHM = "PKIX";
    private static final String PROTOCOL = "TLS";

    /**
     * The trust store and revocation checker the next factory uses.
     */
    public static TrustKeyManagerFactoryRevocation trustManagerCheckForRevocation;

    private final SSLSocketFactory factory;

    /**
     * @throws GeneralSecurityException when the trust store can't back a PKIX trust manager
     * @throws CertificateRevocationVerificationException when the revocation checker can't be made
     */
    public CustomCertificateRevocationSSLFactory() throws GeneralSecurityException, CertificateRevocationVerificationException {
        TrustKeyManagerFactoryRevocation revocation = trustManagerCheckForRevocation;
        PKIXBuilderParameters parameters = new PKIXBuilderParameters(revocation.getTrustStore(), new X509CertSelector());
        parameters.setRevocationEnabled(true);
        parameters.addCertPathChecker(revocation.getRevocationChecker());

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TRUST_MANAGER_ALGORITHM);
        trustManagerFactory.init(new CertPathTrustManagerParameters(parameters));

        SSLContext context = SSLContext.getInstance(PROTOCOL);
        context.init(null, trustManagerFactory.getTrustManagers(), null);
        factory = context.getSocketFactory();
        LOGGER.logBuilderFinest("Revocation checking socket factory created");
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return factory.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return factory.createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return factory.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return factory.createSocket(address, port, localAddress, localPort);
    }
}
