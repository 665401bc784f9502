/*
 * Runs a certificate audit twice over trust store files it creates, with one Alarm and one
 * AuditManager shared by both runs. The first store holds a certificate that ends in five days,
 * and the alarm must then be raised. The second holds one that ends in a year, and the same alarm
 * must then be cleared. Each run builds a new CertificateAudit with AlarmSettingsConfigurator
 * settings and one keystore auditor. The audit manager's scheduler is stopped in a finally block.
 */
package com.jaltatia.cas.audit.certificate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.Alarms.AlarmSettingsConfigurator;
import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.logger.Alarm;

import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The certificate audit as the program's start schedules it (settings from alarms.properties), over a
 * trust store file.
 */
class CertificateAuditTest {

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;

    @TempDir
    Path dir;

    @Test
    void certificateExpiringWithinTheWarningPeriodRaisesTheAlarmAndAValidOneClearsIt() throws Exception {
        long now = System.currentTimeMillis();
        Alarm alarm = new Alarm(EventCodes.CERTIFICATE_ABOUT_TO_EXPIRE_WARNING_ALARM_RAISE,
                EventCodes.CERTIFICATE_ABOUT_TO_EXPIRE_WARNING_ALARM_CLEAR);
        AuditManager auditManager = new AuditManager();
        try {
            // The test relies on the configured warning period being longer than five days and
            // shorter than 365.
            audit(auditManager, alarm, store("soon.p12", new Date(now + 5 * DAY))).runAudit();
            assertTrue(alarm.isAlarmRaised());

            // The alarm raised by the first run is the one this run must clear; that is why the
            // same object goes to both audits.
            audit(auditManager, alarm, store("valid.p12", new Date(now + 365 * DAY))).runAudit();
            assertFalse(alarm.isAlarmRaised());
        } finally {
            auditManager.stopScheduler();
        }
    }

    private static CertificateAudit audit(AuditManager auditManager, Alarm alarm, Path store) {
        CertificateAudit audit = new CertificateAudit(auditManager, new AlarmSettingsConfigurator());
        // The path and the "changeit" password match the store written by store().
        audit.addAuditor(new KeystoreCertificateAuditorImpl("Trust store", alarm, null, store.toString(), "changeit"));
        return audit;
    }

    /**
     * Writes a PKCS12 file in the temporary folder holding one self-signed RSA certificate, serial
     * 1, valid from now until notAfter, under the alias "cert".
     */
    private Path store(String name, Date notAfter) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name subject = new X500Name("CN=" + name);
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(subject, BigInteger.ONE, new Date(), notAfter, subject, keys.getPublic())
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Loading with nulls creates an empty store, which must be done before an entry can be
        // set.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("cert", cert);
        Path file = dir.resolve(name);
        try (OutputStream out = Files.newOutputStream(file)) {
            keyStore.store(out, "changeit".toCharArray());
        }
        return file;
    }
}
