/*
 * Writes two self-signed RSA certificates as PEM files into a temporary folder. One is valid from
 * a day ago until a day ahead; the other ended a day ago. Each file is passed to
 * InvokeCertificateUtil.validateCertificate. The valid certificate must leave the error stream
 * empty. The expired one must throw CASCertificateException with the message "Certificate has
 * expired.".
 */
package com.jaltatia.cas.ssl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InvokeCertificateUtilTest {

    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000 = 86400000.
     */
    private static final long DAY = 86400000L;

    @TempDir
    Path dir;

    @Test
    void validPemPassesAndExpiredPemIsRefused() throws Exception {
        long now = System.currentTimeMillis();
        Path valid = pem("valid.pem", new Date(now - DAY), new Date(now + DAY));
        // Valid from ten days ago until one day ago, so its end date is already in the past.
        Path expired = pem("expired.pem", new Date(now - 10 * DAY), new Date(now - DAY));
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Autoflush makes anything written to the stream reach errors before its size is checked.
        PrintStream errorStream = new PrintStream(errors, true);

        new InvokeCertificateUtil(valid.toString()).validateCertificate(errorStream);
        assertEquals(0, errors.size());

        CASCertificateException e = assertThrows(CASCertificateException.class,
                () -> new InvokeCertificateUtil(expired.toString()).validateCertificate(errorStream));
        assertEquals("Certificate has expired.", e.getMessage());
    }

    /**
     * Subject and issuer share one name and the certificate is signed with its own private key, so
     * it is self-signed. Serial 1 and SHA256withRSA are used. The certificate is turned into PEM
     * bytes by CertificateConvertor.x509ToPem and written as the named file.
     */
    private Path pem(String name, Date notBefore, Date notAfter) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name subject = new X500Name("CN=" + name);
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(subject, BigInteger.ONE, notBefore, notAfter, subject, keys.getPublic())
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        return Files.write(dir.resolve(name), CertificateConvertor.x509ToPem(cert));
    }
}
