package com.jaltatia.cas.audit.certificate;

import com.jaltatia.cas.audit.AuditMessage;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Alarm;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Class for auditing certificates saved in keystores.
 */
public abstract class KeystoreCertificateAuditor extends CertificateAuditor
{

    /**
     * Class to load keystores.
     */
    static class KeystoreFactory
    {
        /**
         * Gets a keystore instance from the passed in file.
         *
         * @param fileStream
         *            Stream from which the keystore can be loaded.
         * @param password
         *            Password used to protect the keystore.
         * @return The keystore.
         * @throws KeyStoreException
         *             If an error occurs creating the keystore instance.
         * @throws NoSuchAlgorithmException
         *             If the algorithm used to load the keystore is not supported in the JVM.
         * @throws CertificateException
         *             If any of the certificates in the keystore cannot be loaded.
         * @throws IOException
         *             For low-level issues like an I/O error loading the keystore.
         */
        public KeyStore getKeystore(InputStream fileStream, String password) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException
        {
            // Every file is loaded with the JVM default keystore type.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Precondition: password must be non-null, because toCharArray is called on it.
            keyStore.load(fileStream, password.toCharArray());
            return keyStore;
        }
    }

    /**
     * Factory used to load keystores.
     */
    private final KeystoreFactory keystoreFactory;

    /**
     * Constructor with an explicit keystore factory.
     *
     * @param logString
     *            String to use for logging name of certificate.
     * @param alarm
     *            Alarm to raise/clear based on outcome of audit.
     * @param keystoreFactory
     *            Factory for keystore retrieval.
     */
    public KeystoreCertificateAuditor(String logString, Alarm alarm, KeystoreFactory keystoreFactory)
    {
        super(logString, alarm);
        // All keystore loading in this class goes through this factory.
        this.keystoreFactory = keystoreFactory;
    }

    /**
     * Constructor.
     *
     * @param logString
     *            String to use for logging name of certificate.
     * @param alarm
     *            Alarm to raise/clear based on outcome of audit.
     */
    public KeystoreCertificateAuditor(String logString, Alarm alarm)
    {
        this(logString, alarm, new KeystoreFactory());
    }

    /**
     * Retrieves the certificate stored in the keystore with the given password and alias.
     *
     * @param keystoreFilename  Name of the keystore file.
     * @param password  Password for the keystore.
     * @param alias     Alias of the key in the keystore.
     *
     * @return The certificate read.
     * @throws CertificateAuditException
     *                  if any error occurs retrieving the certificate.
     */
    public List<X509Certificate> retrieveCertificateWithPassword(String keystoreFilename, String password, String alias)
            throws CertificateAuditException
    {
        FileInputStream fileStream = null;

        try
        {
            // A missing keystore file is reported separately from one that exists but cannot be
            // read.
            fileStream = new FileInputStream(keystoreFilename);
            return loadKeystoreCertificate(fileStream, password, alias);
        }
        catch (FileNotFoundException e)
        {
            throw new CertificateAuditException(e, AuditMessage.KEYSTORE_FILE_NOT_FOUND);
        }
        finally
        {
            // The keystore stream is closed on every path, including after a successful return.
            CommonUtils.closeSafely(fileStream);
        }
    }

    /**
     * Retrieves and loads keystore file provided.
     *
     * @param fileStream
     *            Input stream from which we will load the keystore.
     * @param password
     *            Password used to protect the keystore.
     * @param alias
     *            Alias of the certificate within the keystore. If null, will cause all certificates
     *            to be returned.
     *
     * @throws CertificateAuditException
     *             Thrown for any issue retrieving the certificate.
     * @return List of certificate from alias.
     */
    protected List<X509Certificate> loadKeystoreCertificate(InputStream fileStream,
            String password, String alias) throws CertificateAuditException
    {
        try
        {
            // A wrong password or a corrupt file surfaces from KeyStore.load as IOException and
            // maps to KEYSTORE_FILE_ERROR.
            KeyStore keyStore = keystoreFactory.getKeystore(fileStream, password);
            List<X509Certificate> certificates = new ArrayList<X509Certificate>();

            if (alias != null)
            {
                // The cast assumes the entry under this alias holds an X.509 certificate. A
                // missing alias gives null, which leads to the empty-list error below.
                X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
                if (certificate != null)
                {
                    certificates.add(certificate);
                }
            }
            else
            {
                // With no alias, every entry holding an X.509 certificate is collected. Entries
                // with no certificate or with another certificate type are skipped.
                Enumeration<String> aliases = keyStore.aliases();
                while (aliases.hasMoreElements())
                {
                    String aliasEntry = aliases.nextElement();
                    Certificate cert = keyStore.getCertificate(aliasEntry);

                    if (cert instanceof X509Certificate)
                    {
                        certificates.add((X509Certificate) cert);
                    }
                }
            }

            // An empty result is an error, so callers never receive an empty list.
            if (certificates.isEmpty())
            {
                throw new CertificateAuditException(AuditMessage.KEYSTORE_NO_CERTIFICATE);
            }
            else
            {
                return certificates;
            }
        }
        catch (KeyStoreException e)
        {
            // KeyStoreException is reported as an internal error, not as a file problem.
            throw new CertificateAuditException(e, AuditMessage.INTERNAL_ERROR);
        }
        catch (CertificateException e)
        {
            throw new CertificateAuditException(e, AuditMessage.KEYSTORE_CERT_READ_FAILED);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new CertificateAuditException(e, AuditMessage.KEYSTORE_BAD_ALGORITHM);
        }
        catch (IOException e)
        {
            throw new CertificateAuditException(e, AuditMessage.KEYSTORE_FILE_ERROR);
        }
    }
}
