package com.jaltatia.cas.audit.certificate;

import com.jaltatia.cas.logger.Alarm;

import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Implementation of KeystoreCertificateAuditor which audits a configured keystore file.
 */
public class KeystoreCertificateAuditorImpl extends KeystoreCertificateAuditor
{

    /**
     * Alias of the certificate to read.
     */
    private final String keyAlias;

    /**
     * Keystore file to read.
     */
    private final String storeFile;

    /**
     * Password for the keystore.
     */
    private final String storePassword;

    /**
     * Constructor.
     *
     * @param logString
     *            String to log.
     * @param alarm
     *            Alarm to fire if the audit fails.
     * @param keyAlias
     *            Alias to read.
     * @param storeFile
     *            Keystore to read.
     * @param storePassword
     *            Password for the keystore.
     */
    public KeystoreCertificateAuditorImpl(String logString, Alarm alarm, String keyAlias, String storeFile, String storePassword)
    {
        super(logString, alarm);
        this.keyAlias = keyAlias;
        this.storeFile = storeFile;
        this.storePassword = storePassword;
    }

    /** {@inheritDoc} */
    @Override
    protected List<X509Certificate> retrieveCertificate() throws CertificateAuditException
    {
        // If keyAlias is null, every X.509 certificate in the store is audited, and any one
        // failing certificate raises the alarm for the whole store.
        return retrieveCertificateWithPassword(storeFile, storePassword, keyAlias);
    }
}
