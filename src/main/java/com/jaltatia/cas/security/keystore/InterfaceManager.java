package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.security.keystore.dto.CertificateItemDto;
import com.jaltatia.cas.ssl.CASCertificateException;

import java.io.OutputStream;
import java.security.Key;
import java.security.cert.Certificate;
import java.util.Map;

/**
 * Manager for one or more applications<br>
 * <br>
 * There is always one base source - Manager works with it (also in case of
 * priority destinations) and related operation -set into base destination<br>
 * Additional sources for synchronizing are handled (related to select
 * operation)
 *
 */
public interface InterfaceManager {
	/**
	 * Get certificate item from related interface (self configuration and system
	 * certs)
	 * 
	 * @return certificate item
	 * @throws CASCertificateException
	 *             on error
	 */
	public CertificateItemDto getCertificateItem() throws CASCertificateException;

	/**
	 * Set self certificate with private key
	 * 
	 * @param cert
	 *            certificate
	 * @param key
	 *            private key
	 * @throws CASCertificateException
	 *             on error, failed validation
	 */
	public void setCertificate(Certificate[] cert, Key key) throws CASCertificateException;

	/**
	 * Get all certificate files used in synced managers for backup
	 * 
	 * @return map of component names and related filenames
	 */
	public Map<String, String> getCertificateFiles();

	// extras
	/**
	 * Get certificate from related interface
	 * 
	 * @return certificate
	 * @throws CASCertificateException
	 *             on error
	 */
	public Certificate[] getCertificate() throws CASCertificateException;

	/**
	 * Get key (interface private key)
	 * 
	 * @return key
	 * @throws CASCertificateException
	 *             on error
	 */
	public Key getKey() throws CASCertificateException;

	/**
	 * Export certificate and key in PKCS12 format secured with password
	 * 
	 * @param password
	 *            password protecting the export
	 * @param outputStream
	 *            where to write
	 * @throws CASCertificateException
	 *             on error
	 */
	public void exportPKCS12Certificate(String password, OutputStream outputStream) throws CASCertificateException;
}
