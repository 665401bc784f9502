/*
 * Runs a certificate revocation audit against a local TLS server standing in for the secured iView
 * server, then checks the status stored for it. The test saves the current iView parameters and
 * revocation configuration, builds a self-signed certificate for localhost and serves it on a free
 * port. It points the iView parameters at that port and runs the audit with a trust store holding
 * the certificate. After an OK status is found, it turns the secured flag off, runs the audit
 * again and expects the status to be gone. The saved values are written back in finally.
 */
package com.jaltatia.acs.services.autocfg.scopia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;
import com.jaltatia.cas.certificate.revocation.service.CertificateRevocationVerificationServiceImpl;
import com.jaltatia.cas.certrevocation.common.CertificateRevocationConfigurationDto;
import com.jaltatia.cas.certrevocation.dao.CertRevocationStoreHolder;
import com.jaltatia.cas.certrevocation.dao.CertificateRevocationStore;
import com.jaltatia.cas.common.ServerCertificateRevocationStatus;
import com.jaltatia.cas.common.dto.CertificateRevocationServerDto;
import com.jaltatia.cas.common.dto.IViewParms;
import com.jaltatia.cas.datastore.IViewDataStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

/**
 * The certificate revocation audit checks the secured iView server of the iView parameters and
 * stores its status where the iView connection looks it up. Runs against the Cassandra of the
 * project's scripts; the iView parameters and the revocation configuration are put back afterwards.
 */
class IViewCertRevocationCheckTest {

    /**
     * The three iView parameters the test overwrites; their values are saved first and restored at
     * the end.
     */
    private static final String[] PARAMETERS = { IViewParms.IVIEW_ADDRESS.name(), IViewParms.PORT_NUMBER.name(),
            IViewParms.IS_SECURED.name() };

    @Test
    void auditStoresTheStatusOfTheSecuredIViewServer() throws Exception {
        // The schema and the revocation store's initial upgrade steps are applied before any store
        // below is read.
        AutoCfgTestSchema.create();
        SessionFactory sessionFactory = new SessionFactory();
        new SchemaUpgrade("iview-revocation-test", sessionFactory)
                .add(CertificateRevocationStore::createInitialUpgradeSteps).run(System.out, "1.0");
        IViewDataStore iViewCfg = new IViewDataStore(sessionFactory);
        CertificateRevocationStore store = CertRevocationStoreHolder.getCertificateRevocationStore();
        Map<String, String> storedParameters = new HashMap<>();
        // Records the current value of each overwritten parameter so that finally can put it back.
        for (String name : PARAMETERS) {
            storedParameters.put(name, iViewCfg.getParameter(name));
        }
        // Kept for the same reason, since the test replaces the revocation configuration.
        CertificateRevocationConfigurationDto storedConfig = store.getCertificateRevocationConfig();

        // An RSA key of 2048 bits backs the certificate built below.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=localhost");
        long now = System.currentTimeMillis();
        // Builds a self-signed certificate with the same subject and issuer. It is valid from
        // 60000 ms (one minute) ago to 86400000 ms (one day) ahead, and its subject alternative
        // name carries localhost for host name checks.
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.ONE, new Date(now - 60000), new Date(now + 86400000), name, keys.getPublic())
                .addExtension(Extension.subjectAlternativeName, false,
                        new GeneralNames(new GeneralName(GeneralName.dNSName, "localhost")))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        // An in-memory key store holds the key and certificate under one password, so the key
        // manager can serve them.
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(null, null);
        keyStore.setKeyEntry("iview", keys.getPrivate(), "secret".toCharArray(), new Certificate[] {cert});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "secret".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Only key managers are given; null trust managers and randomness leave the defaults, as
        // only the server presents a certificate.
        context.init(keyManagers.getKeyManagers(), null, null);
        KeyStore trustStore = KeyStore.getInstance("JKS");
        trustStore.load(null, null);
        // The trust store handed to the audit holds just this certificate, so the audit can trust
        // the local server.
        trustStore.setCertificateEntry("iview", cert);

        // Port 0 takes any free port, and the real port is read back with getLocalPort. Closing
        // the socket at the end of the try also ends the acceptor loop.
        try (SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0)) {
            Thread acceptor = new Thread(() -> {
                // Accepts connections until the socket closes and completes a handshake on each
                // one; an error ends only that connection.
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        ((SSLSocket) socket).startHandshake();
                    } catch (Exception e) {
                        // that connection ends
                    }
                }
            });
            // As a daemon, the thread will not keep the JVM alive if it is still blocked in
            // accept.
            acceptor.setDaemon(true);
            acceptor.start();
            Map<String, String> parameters = new HashMap<>();
            parameters.put(IViewParms.IVIEW_ADDRESS.name(), "localhost");
            parameters.put(IViewParms.PORT_NUMBER.name(), Integer.toString(server.getLocalPort()));
            parameters.put(IViewParms.IS_SECURED.name(), "Y");
            // Points the iView parameters at localhost on the chosen port, with the secured flag
            // on.
            iViewCfg.saveParameters(parameters);
            CertificateRevocationConfigurationDto config = new CertificateRevocationConfigurationDto();
            config.setValidation("BEST_EFFORT");
            config.setMethod("ONLY_END_ENTITY");
            // Replaces the revocation configuration for this audit; the stored one is put back in
            // finally.
            store.updateCertificateRevocationConfig(config);
            // Clears any status left for the iView component, so the status found later comes from
            // this run.
            store.deleteByServer(store.getIViewComponent());
            CertificateRevocationVerificationServiceImpl verification = new CertificateRevocationVerificationServiceImpl();
            // The check gets the iView parameters store and the trust store holding the test
            // certificate.
            verification.addServerForCertRevocationCheck(new IViewCertRevocationCheck(iViewCfg, trustStore));

            verification.doVerify();

            // Looks the status up by the iView component and localhost, the host the parameters
            // point at.
            CertificateRevocationServerDto status = store.getByServerAndServerFqdn(store.getIViewComponent(), "localhost");
            assertNotNull(status);
            assertFalse(status.isCertNotValid());
            // The status set must be exactly OK, with no other status beside it.
            assertEquals(Collections.singleton(ServerCertificateRevocationStatus.OK), status.getCertStatus());

            // a plain connection has no certificate: the audit removes the iView server's status
            iViewCfg.saveParameters(Collections.singletonMap(IViewParms.IS_SECURED.name(), "N"));
            // Only the secured flag changes here; the address and port stay as set above.
            verification.doVerify();
            assertNull(store.getByServerAndServerFqdn(store.getIViewComponent(), "localhost"));
        } finally {
            // Runs whether or not the assertions pass. The server socket is already closed by
            // then, since try-with-resources closes it before finally runs.
            iViewCfg.saveParameters(storedParameters);
            store.updateCertificateRevocationConfig(storedConfig);
        }
    }
}
