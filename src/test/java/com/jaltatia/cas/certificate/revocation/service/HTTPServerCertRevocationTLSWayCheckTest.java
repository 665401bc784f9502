/*
 * Checks server certificate revocation over a live TLS handshake. The server runs on a free
 * loopback port with a certificate signed by a CA made here, and no CRL location is added to it.
 * The trust store holds only that CA. Each test runs the check with a configuration that differs
 * only in its validation value. The check is a subclass that overrides the server list, the server
 * name and alarm logging. check() also asserts the reported server name and FQDN before it returns
 * the result. A daemon thread accepts connections and completes each handshake until the socket is
 * closed after all tests.
 */
package com.jaltatia.cas.certificate.revocation.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.certrevocation.common.CertificateRevocationConfigurationDto;
import com.jaltatia.cas.common.CertificateRevocationLogType;
import com.jaltatia.cas.common.ServerCertificateRevocationStatus;
import com.jaltatia.cas.common.dto.CertificateRevocationServerDto;
import com.jaltatia.cas.common.dto.ServerConnectionDetails;

import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A TLS handshake with a server whose certificate names no CRL: its revocation status can't be
 * found, which fails MANDATORY validation as a network error and passes BEST_EFFORT validation.
 */
class HTTPServerCertRevocationTLSWayCheckTest {

    /**
     * Opened once before all tests and closed after them; its port is where each check connects.
     */
    private static SSLServerSocket serverSocket;
    /**
     * Holds only the CA certificate and is given to the check, so the server chain can be built up
     * to the CA.
     */
    private static KeyStore trustStore;

    @BeforeAll
    static void startServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair caKeys = generator.generateKeyPair();
        KeyPair serverKeys = generator.generateKeyPair();
        X500Name caName = new X500Name("CN=Test CA");
        // Self-signed: the issuer and subject are the same name, and the certificate is signed
        // with the CA's own key.
        X509Certificate caCert = certificate(caName, caName, caKeys, caKeys.getPrivate(), true);
        // Issued by the CA name and signed with the CA's private key, so it chains to caCert in
        // the trust store.
        X509Certificate serverCert = certificate(caName, new X500Name("CN=localhost"), serverKeys, caKeys.getPrivate(), false);

        trustStore = KeyStore.getInstance("JKS");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("ca", caCert);

        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(null, null);
        // The chain is stored server certificate first, then CA, and is presented in that order in
        // the handshake.
        keyStore.setKeyEntry("server", serverKeys.getPrivate(), "secret".toCharArray(), new Certificate[] {serverCert, caCert});
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, "secret".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagerFactory.getKeyManagers(), null, null);
        // Port 0 picks a free port, which is read back through getLocalPort for each check.
        serverSocket = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0);

        Thread acceptor = new Thread(() -> {
            // Each accepted connection is handshaken and then closed by try-with-resources. Errors
            // are swallowed, so one bad connection does not stop the loop. Once the socket is
            // closed, accept throws and the loop condition ends the thread.
            while (!serverSocket.isClosed()) {
                try (Socket socket = serverSocket.accept()) {
                    ((SSLSocket) socket).startHandshake();
                } catch (Exception e) {
                    // a refused handshake ends that connection only
                }
            }
        });
        // A daemon thread, so it never keeps the JVM alive after the tests.
        acceptor.setDaemon(true);
        acceptor.start();
    }

    @AfterAll
    static void stopServer() throws Exception {
        serverSocket.close();
    }

    @Test
    void mandatoryValidationFailsWithoutRevocationStatus() {
        CertificateRevocationServerDto result = check("MANDATORY");

        // Under MANDATORY, a status that cannot be found makes the certificate invalid, with
        // NETWORK_ERROR as its only status and a reason starting with
        // UNDETERMINED_REVOCATION_STATUS.
        assertTrue(result.isCertNotValid());
        assertEquals(Collections.singleton(ServerCertificateRevocationStatus.NETWORK_ERROR), result.getCertStatus());
        assertTrue(result.getServerCertCRLDet().get(0).getCrlDPList().get(0).getReason().startsWith("UNDETERMINED_REVOCATION_STATUS"));
    }

    @Test
    void bestEffortValidationPassesWithoutRevocationStatus() {
        CertificateRevocationServerDto result = check("BEST_EFFORT");

        // The same missing status under BEST_EFFORT leaves the certificate valid, with OK as its
        // only status.
        assertFalse(result.isCertNotValid());
        assertEquals(Collections.singleton(ServerCertificateRevocationStatus.OK), result.getCertStatus());
    }

    private static CertificateRevocationServerDto check(String validation) {
        CertificateRevocationConfigurationDto config = new CertificateRevocationConfigurationDto();
        config.setValidation(validation);
        config.setMethod("ONLY_END_ENTITY");
        // Two constructor arguments are null. The overrides return no configured servers, a fixed
        // name and a no-op alarm log, so only the server passed in below is checked.
        HTTPServerCertRevocationTLSWayCheck check = new HTTPServerCertRevocationTLSWayCheck(null, null, trustStore) {
            @Override
            protected List<ServerConnectionDetails> getServersConnectionDetails() {
                return Collections.emptyList();
            }

            @Override
            public String getServer() {
                return "TestServers";
            }

            @Override
            protected void logAlarmEvent(CertificateRevocationLogType certRevocationLogType) {
            }
        };
        // Connects over https to "localhost" on the test server's port; the name matches the
        // certificate's DNS SAN.
        CertificateRevocationServerDto result = check.doCertificateRevocationCheck(
                new ServerConnectionDetails("https", "localhost", serverSocket.getLocalPort()), config);
        assertEquals("TestServers", result.getServer());
        assertEquals("localhost", result.getServerFqdn());
        return result;
    }

    private static X509Certificate certificate(X500Name issuer, X500Name subject, KeyPair keys, PrivateKey signer,
            boolean ca) throws Exception {
        // The serial is the current time in milliseconds. Validity starts one minute back, so the
        // certificate is already valid when used, and ends one day ahead.
        long now = System.currentTimeMillis();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer, BigInteger.valueOf(now),
                new Date(now - 60000), new Date(now + 86400000), subject, keys.getPublic());
        // Basic constraints are marked critical, with the CA flag true only for the CA
        // certificate.
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
        if (!ca) {
            // Only the server certificate gets a DNS SAN, and no CRL distribution point extension
            // is added to any certificate.
            builder.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(new GeneralName(GeneralName.dNSName, "localhost")));
        }
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(signer)));
    }
}
