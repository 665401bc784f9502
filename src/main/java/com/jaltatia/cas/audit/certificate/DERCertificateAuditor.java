package com.jaltatia.cas.audit.certificate;

import com.jaltatia.cas.audit.AuditMessage;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.ssl.CASCertificateException;
import com.jaltatia.cas.ssl.CertificateConvertor;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyPair;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Class implementing CertificateAuditor for DER formatted certificates.
 */
public class DERCertificateAuditor extends CertificateAuditor
{

    /**
     * Name of the file containing the certificate.
     */
    private final String certificateFilename;

    /**
     * Name of the file containing the key.
     */
    private final String keyFilename;

    /**
     * Constructor.
     *
     * @param logString
     *            String to use for logging name of certificate.
     * @param alarm
     *            Alarm to raise/clear based on outcome of audit.
     * @param certificateFilename
     *            Name of the file containing the certificate.
     */
    public DERCertificateAuditor(String logString, Alarm alarm, String certificateFilename)
    {
        // With no key file, only the certificate is audited.
        this(logString, alarm, certificateFilename, null);
    }

    /**
     * Constructor that can audit a private key.
     *
     * @param logString
     *            String to use for logging name of certificate.
     * @param alarm
     *            Alarm to raise/clear based on outcome of audit.
     * @param certificateFilename
     *            Name of the file containing the certificate.
     * @param keyFilename
     *            Name of the file containing the key.
     */
    public DERCertificateAuditor(String logString, Alarm alarm, String certificateFilename,
            String keyFilename)
    {
        super(logString, alarm);
        this.certificateFilename = certificateFilename;
        this.keyFilename = keyFilename;
    }

    /** {@inheritDoc} */
    @Override
    protected List<X509Certificate> retrieveCertificate() throws CertificateAuditException
    {
        // This variable is reused for the key file below. Each stream is closed in its own finally
        // block.
        FileInputStream inputStream = null;

        List<X509Certificate> certificates = new ArrayList<X509Certificate>();

        try
        {
            inputStream = new FileInputStream(certificateFilename);
            // generateCertificate reads a single certificate, so the returned list always holds
            // exactly one entry.
            X509Certificate certificate = loadDERCertificate(inputStream);
            certificates.add(certificate);
        }
        catch (FileNotFoundException e)
        {
            throw new CertificateAuditException(e, AuditMessage.CERTIFICATE_FILE_NOT_FOUND);
        }
        finally
        {
            CommonUtils.closeSafely(inputStream);
        }

        // Check to see if we have to check the key file.
        if (keyFilename != null)
        {
            try
            {
                inputStream = new FileInputStream(keyFilename);
                // The key is loaded only to check that it can be read. The KeyPair is discarded
                // and no expiry is checked on it. A failure here fails the whole audit, even
                // though the certificate was read.
                loadRSAKeyFile(inputStream);
            }
            catch (FileNotFoundException e)
            {
                throw new CertificateAuditException(e, AuditMessage.KEYFILE_FILE_NOT_FOUND);
            }
            finally
            {
                CommonUtils.closeSafely(inputStream);
            }
        }

        return certificates;
    }

    /**
     * Loads a DER formatted X.509 certificate from the stream provided.
     *
     * @param inputStream
     *            Input Stream to read certificate file.
     *
     * @return certificate
     *            X509 format certificate.
     * @throws CertificateAuditException
     *             Thrown for any issue retrieving the certificate.
     */
    public X509Certificate loadDERCertificate(InputStream inputStream)
            throws CertificateAuditException
    {
        // The caller owns the underlying stream, and this wrapper is not closed here.
        BufferedInputStream ksbufin =
                new BufferedInputStream(inputStream);
        try
        {
            return (X509Certificate) CertificateFactory.getInstance("X.509").
                    generateCertificate(ksbufin);
        }
        catch (CertificateException | IllegalArgumentException e)
        {
            // IllegalArgumentException gets the same bad-format message as CertificateException.
            throw new CertificateAuditException(e, AuditMessage.CERTIFICATE_BAD_FORMAT);
        }
    }

    /**
     * Retrieves and loads RSA key file provided.
     *
     * @param inputStream
     *            Stream to key file.
     * @return a {@link KeyPair} object loaded from the RSA file.
     * @throws CertificateAuditException
     *             Thrown for any issue retrieving the key file.
     */
    public KeyPair loadRSAKeyFile(InputStream inputStream) throws CertificateAuditException
    {
        try
        {
          //decrypt before audit
            SecurityServiceAdapter serviceAdapter = new SecurityServiceAdapter();
            // The whole key file is read into memory. Both this conversion and getBytes below use
            // the platform default charset.
            String data = new String(IOUtils.toByteArray(inputStream));
            // Parsing runs on the result of decrypt, not on the raw file content.
            String decryptedData = serviceAdapter.decrypt(data);
            byte[] bytes = decryptedData.getBytes();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            InputStreamReader isr = new InputStreamReader(bais);
            return CertificateConvertor.pemKeyToKeyPair(isr);
        }
        catch (SecurityServiceException | CASCertificateException | IOException e)
        {
            // A failure in decrypt, an I/O error and a parse failure are all reported as a bad
            // key file.
            throw new CertificateAuditException(e, AuditMessage.KEYFILE_BAD_FORMAT);
        }
    }
}
