/*
 * Creates certificate signing requests in a JKS store and later turns the signed reply into a key
 * entry in the system keystore. createCSR generates a key pair and keeps the private key under the
 * request alias with a self-signed placeholder certificate. It then writes the CSR as PEM.
 * processResponse checks the reply's first certificate against that placeholder's public key,
 * imports the key with the reply chain into the system keystore under the same alias, and removes
 * the alias from this CSR store.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.security.keystore.configuration.store.JavaStoreConfiguration;
import com.jaltatia.cas.security.keystore.configuration.store.SystemKeyStoreConfiguration;
import com.jaltatia.cas.security.keystore.dto.CSRDetails;
import com.jaltatia.cas.ssl.CASCertificateException;
import com.jaltatia.cas.ssl.CertificateConvertor;
import com.jaltatia.cas.ssl.CertificateUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CSRManager implementation for file based Java keystore (JKS) format
 *
 */
public class JKSCSRManager extends JavaStoreManager implements CSRManager {

	/**
	 * Shared by all instances for key pair, subject, CSR and certificate generation.
	 */
	private static final CertificateUtil certUtil = new CertificateUtil();

	JKSCSRManager(JavaStoreConfiguration config) {
		super(config);
	}

	@Override
	public void createCSR(CSRDetails request, OutputStreamWriter outputStream)
			throws CASCertificateException {

		try {
			// One key pair both signs the CSR and backs the placeholder certificate, which is what
			// lets processResponse match the reply by public key.
			KeyPair keypair = certUtil.generateKeyPair(request.getKeyLength().getValue());
			String subject = certUtil.generateSubject(request.getCn(), request.getOrganizationUnit(),
					request.getOrganization(), request.getLocality(), request.getState(), request.getCountry());
			byte[] csr = certUtil.createCSR(subject, request.getAlternativeNames(), keypair,
					request.getAlgorithm().getAlgorithmName());
			// setKeyEntry needs a certificate chain, so this self-signed certificate stands in
			// until the reply arrives and carries the public key used for matching.
			Certificate cert = certUtil.createSelfSignedCert(subject, request.getAlternativeNames(), keypair);
			Certificate[] certs = { cert };
			keyStore.setKeyEntry(request.getAlias(), keypair.getPrivate(),
					ksInfo.getKeystorePassword().toCharArray(), certs);
			// The store is saved before the CSR is written, so a failure while writing the PEM
			// still leaves the key entry in the store.
			store();
			CertificateConvertor.csrToPem(csr, outputStream);

		} catch (IOException | NoSuchAlgorithmException | KeyStoreException | NoSuchProviderException e) {
			throw new CASCertificateException(e, "Unable create certificate signing request for alias "
							+ request.getAlias() + " : " + e.getMessage());
		}
	}

	@Override
	public void processResponse(String alias, Certificate[] signedCertificate) throws CASCertificateException {
		try {
			// Checked before getKey, so an unknown alias gets its own message instead of surfacing
			// as a null key.
			if (!keyStore.containsAlias(alias)) {
			    throw new CASCertificateException("Alias not found: " + alias);
			}

			// Read with the CSR store password; a null result means the alias holds only a
			// certificate, not a private key.
			Key key = keyStore.getKey(alias, ksInfo.getKeystorePassword().toCharArray());
			if (key == null) {
				throw new CASCertificateException("Alias does not contain a key: " + alias);
			}

			// The match is by public key only: the first certificate of the reply chain must share
			// a key with a stored certificate.
			if (!hasMatchedCert(Arrays.copyOf(signedCertificate, Math.min(1, signedCertificate.length)),
					getCertificate(alias))) {
				// Also reached for an empty reply: Math.min(1, 0) gives an empty array, so
				// hasMatchedCert returns false.
				throw new CASCertificateException("Public key of signed cetificate doesn't match CSR data");
			}
			
			// put it into system jks alias, delete alias used for csr
			JavaKeyStoreManager jksManager = new JavaKeyStoreManager(new SystemKeyStoreConfiguration());
			// A new system keystore manager is built and initialised on each call.
			jksManager.init();
			String dupAlias = jksManager.findDuplicates(signedCertificate[0]);
			// A duplicate under the same alias, compared without regard to case, is accepted and
			// overwritten by the import below; only a different alias is refused.
			if (dupAlias != null && !dupAlias.equalsIgnoreCase(alias)) {
			    throw new CASCertificateException("Certificate already added into keystore under alias " + dupAlias);
			}
			// The import comes before the CSR alias is deleted, so if the import fails the key
			// stays in the CSR store and the call can be repeated.
			jksManager.importCertificate(alias, signedCertificate, key);
			deleteCertificate(alias);
		} catch (NoSuchAlgorithmException | KeyStoreException | UnrecoverableKeyException e) {
			throw new CASCertificateException(e,
			        "Unable handle signing response for alias " + alias + " : " + e.getMessage());
		}
	}

	/**
	 * Returns true as soon as the public key of any signed certificate, as PEM bytes, equals the
	 * key of any stored certificate. For example, a one-certificate reply against a stored
	 * one-certificate placeholder compares a single pair of byte arrays.
	 */
	private boolean hasMatchedCert(Certificate[] signedCerts, Certificate[] storedCerts) throws CASCertificateException {
	    List<byte[]> storedKeys = new ArrayList<>();
	    for (Certificate storedCert : storedCerts) {
	        storedKeys.add(CertificateConvertor.keyToPem(storedCert.getPublicKey()));
	    }

	    for (Certificate signedCert : signedCerts) {
	        byte[] signedKey = CertificateConvertor.keyToPem(signedCert.getPublicKey());
	        for (byte[] storedKey : storedKeys) {
	            if (Arrays.equals(storedKey, signedKey)) {
	                return true;
	            }
	        }
	    }

	    return false;
	}

}
