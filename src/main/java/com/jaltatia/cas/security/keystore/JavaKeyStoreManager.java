/*
 * Key-entry operations on a file-based Java keystore held by the parent store manager. It exports
 * a key with its chain either as a password-protected PKCS12 stream or as separate PEM key and
 * certificate streams. It also imports a key with its chain under an alias and reads a key by
 * alias. The keystore password from the store info unlocks every key read and write.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.security.keystore.configuration.StoreType;
import com.jaltatia.cas.security.keystore.configuration.store.JavaStoreConfiguration;
import com.jaltatia.cas.ssl.CASCertificateException;
import com.jaltatia.cas.ssl.CertificateConvertor;

import java.io.IOException;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * KeyStoreManager implementation for file based Java keystore (JKS) format
 *
 */
public class JavaKeyStoreManager extends JavaStoreManager implements KeyStoreManager {

	JavaKeyStoreManager(JavaStoreConfiguration config) {
		super(config);
	}

	@Override
	public void exportPKCS12Certificate(String alias, String password, OutputStream outputStream)
			throws CASCertificateException {
		try {
			KeyStore kspkcs12 = KeyStore.getInstance(StoreType.PKCS12.toString());
			// load(null) creates an empty in-memory PKCS12 store; entries cannot be set until the
			// store is loaded.
			kspkcs12.load(null);

			if (!keyStore.isKeyEntry(alias))
				throw new CASCertificateException("Certificate not found for alias " + alias);

			Key key = keyStore.getKey(alias, ksInfo.getKeystorePassword().toCharArray());
			Certificate[] chain = keyStore.getCertificateChain(alias);

			// The exported key is protected with the caller's password, not the keystore password,
			// and the same password protects the output stream.
			kspkcs12.setKeyEntry(alias, key, password.toCharArray(), chain);

			kspkcs12.store(outputStream, password.toCharArray());
		} catch (NoSuchAlgorithmException | CertificateException | IOException | UnrecoverableKeyException
				| KeyStoreException e) {
			throw new CASCertificateException(e, "Failed to fetch certificate from alias " + alias + " : " + e.getMessage());
		}
	}

	@Override
	public void exportKeyAndCertificate(String alias, OutputStream outputKey, OutputStream outputCertificate)
			throws CASCertificateException {
		try {
			if (!keyStore.isKeyEntry(alias))
				throw new CASCertificateException("Certificate not found for alias " + alias);

			Key key = keyStore.getKey(alias, ksInfo.getKeystorePassword().toCharArray());
			// The key is written before any certificate, so if a later step fails, outputKey
			// already holds the key.
			outputKey.write(CertificateConvertor.keyToPem(key));

			Certificate[] chain = keyStore.getCertificateChain(alias);

			// Each certificate of the stored chain is appended in chain order as a separate PEM
			// block.
			for (Certificate cert : chain) {

				if (!(cert instanceof X509Certificate))
					throw new CASCertificateException("Unsupported certificate format in alias " + alias);
				outputCertificate.write(CertificateConvertor.x509ToPem((X509Certificate) cert));
			}
		} catch (NoSuchAlgorithmException | IOException | UnrecoverableKeyException | KeyStoreException e) {
			throw new CASCertificateException(e, "Failed to fetch key and certificate from alias " + alias + " : " + e.getMessage());
		}
	}

	// import pair key + chain
	@Override
	public void importCertificate(String alias, Certificate[] chain, Key key) throws CASCertificateException {
		try {
			// Overwrites any existing entry with the same alias; store() is then called for the
			// whole keystore.
			keyStore.setKeyEntry(alias, key, ksInfo.getKeystorePassword().toCharArray(), chain);
			store();
		} catch (KeyStoreException e) {
			throw new CASCertificateException(e,
					"Failed to import certificate for alias " + alias + " : " + e.getMessage());
		}
	}

	@Override
	public Key getKey(String alias) throws CASCertificateException {
		try {
			// A missing alias or a certificate-only alias is reported as an error instead of
			// returning null.
			if (!keyStore.isKeyEntry(alias))
				throw new CASCertificateException("Key not found for alias " + alias);
			return keyStore.getKey(alias, ksInfo.getKeystorePassword().toCharArray());
		} catch (CASCertificateException | KeyStoreException | UnrecoverableKeyException
				| NoSuchAlgorithmException e) {
			// The not-found exception is caught here as well and wrapped again, so its message
			// ends up inside the outer one.
			throw new CASCertificateException(e, "Failed to fetch key from alias " + alias + ": " + e.getMessage());
		}
	}

}
