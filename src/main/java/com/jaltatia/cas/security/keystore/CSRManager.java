package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.security.keystore.dto.CSRDetails;
import com.jaltatia.cas.ssl.CASCertificateException;

import java.io.OutputStreamWriter;
import java.security.cert.Certificate;

/**
 * Manager for working with Certificate signing requests
 *
 */
public interface CSRManager extends StoreManager {
    /**
     * Handle certificate signing request creation process. Make request data to
     * generate key pair, output signing request to outputStream and save
     * self-signed certificate<br>
     * Self-signed certificate is used to be able to call processResponse later
     * without CSR input params
     *
     * @param request
     *            signing request data (include alias)
     * @param outputCSR
     *            output writer to write certificate signing request
     * @throws CASCertificateException
     *             on error
     */
    public void createCSR(CSRDetails request, OutputStreamWriter outputCSR)
            throws CASCertificateException;

    /**
     * Handle certificate signing response processing. Check if response
     * certificate matches self-signed certificate for requested CSR and import
     * the response certificate with private key
     *
     * @param alias
     *            related alias for CSR
     * @param signedCertificate
     *            signing response
     * @throws CASCertificateException
     *             on error or certificate already exists under another alias
     */
    public void processResponse(String alias, Certificate[] signedCertificate)
            throws CASCertificateException;
}
