package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.keystore.configuration.StoreType;
import com.jaltatia.cas.security.keystore.dto.KeystoreItemDto;
import com.jaltatia.cas.ssl.CASCertificateException;

import java.io.OutputStream;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Complex manager for one or more applications (e.g. cluster OAMs, AADS)<br>
 * Everything comes from one base store - following stores are for synchronizing
 * content (related to select operation)<br>
 * (same, similar ComplexInterfaceManager)<br>
 * specifically for truststores
 *
 */
public class ComplexTrustStoreManager implements TrustStoreManager {
    private static final Logger LOGGER = LoggerManager.getLogger(ComplexTrustStoreManager.class.getName());

	private JavaTrustStoreManager baseStore;
	private List<JavaTrustStoreManager> javaStores;
	private List<TrustCertificateManager> trustStores;

	ComplexTrustStoreManager(JavaTrustStoreManager baseStore, List<JavaTrustStoreManager> javaStores,
			List<TrustCertificateManager> trustStores) {
		this.baseStore = baseStore;
		this.javaStores = javaStores;
		this.trustStores = trustStores;
	}

	@Override
	public StoreType getStoreType() {
		return StoreType.COMPLEX;
	}

	// Manager for source store - all select functions from source store
	@Override
	public List<KeystoreItemDto> getCertificateList() throws CASCertificateException {
		return baseStore.getCertificateList();
	}

	@Override
	public Certificate[] getCertificate(String alias) throws CASCertificateException {
		return baseStore.getCertificate(alias);
	}

	@Override
	public void deleteCertificate(String alias) throws CASCertificateException {
		// delete all occurrences of specified certificate - to do delete from all
		// related managers, fetch certificate content first
		Certificate[] certsToDelete = baseStore.getCertificate(alias);
		// The base entry is removed before the duplicate search. This way findDuplicates can only
		// report another alias that still holds the same certificate.
		baseStore.deleteCertificate(alias);
		// from additional stores delete based on related cert only if there is just one
		String dupAlias = findDuplicates(certsToDelete[0]);
		// The trust managers remove by certificate content, not alias. Deleting there while
		// another base alias still holds the certificate would drop a certificate that is still in
		// use.
		if (dupAlias == null) {
			// Failures in additional stores are logged and skipped; the base deletion already
			// happened and is not undone.
			for (JavaTrustStoreManager javaStore : javaStores) {
				try {
					javaStore.deleteCertificate(alias);
				} catch (CASCertificateException e) {
                    LOGGER.logException(e, new Object[] {"Failed to delete certificate from additional store with alias " + alias + " :" + e });
				}
			}
			for (TrustCertificateManager trustStore : trustStores) {
				try {
					trustStore.removeCertificates(certsToDelete);
				} catch (CASCertificateException e) {
                    LOGGER.logException(e, new Object[] {"Failed to delete certificate from additional store :" + e });
				}
			}
		} else {
            LOGGER.logBuilderInfo(new Object[] {
                    "Certificate from alias ", alias, " duplicates cert from alias ", dupAlias, ". Not removed from related stores." });
		}
	}

	@Override
	public void exportCertificate(String alias, OutputStream outputStream) throws CASCertificateException {
		baseStore.exportCertificate(alias, outputStream);
	}

	// import/add certificate to all existing stores
	@Override
	public void importCertificate(String alias, Certificate cert) throws CASCertificateException {
		// The base is written first. An exception in any store stops the remaining ones with no
		// rollback, leaving the stores partly updated.
		baseStore.importCertificate(alias, cert);
		for (JavaTrustStoreManager javaStore : javaStores) {
			javaStore.importCertificate(alias, cert);
		}
		for (TrustCertificateManager trustStore : trustStores) {
			// Trust managers get only the certificate; the alias is not passed to them.
			trustStore.addCertificates(new Certificate[] { cert });
		}
	}

	@Override
	public Map<String, String> getCertificateFiles() {
		Map<String, String> map = new HashMap<>();
		// Later maps override earlier ones on the same component name.
		map.putAll(baseStore.getCertificateFiles());
		for (JavaTrustStoreManager javaStore : javaStores) {
			map.putAll(javaStore.getCertificateFiles());
		}
		for (TrustCertificateManager trustStore : trustStores) {
			map.putAll(trustStore.getCertificateFiles());
		}
		return map;
	}

	@Override
	public String findDuplicates(Certificate cert) throws CASCertificateException {
		return baseStore.findDuplicates(cert);
	}

	// sync source store to all other stores - extra cert imports in other stores out
	// of scope here
	@Override
	public void sync() throws CASCertificateException {
		// This only adds what the base holds; entries that exist only in other stores are left in
		// place. Java stores get only the first certificate of each entry, while trust managers
		// get the whole array.
		List<KeystoreItemDto> certs = baseStore.getCertificateList();
		for (KeystoreItemDto certInfo : certs) {
			Certificate[] cert = baseStore.getCertificate(certInfo.getAlias());
			for (JavaTrustStoreManager javaStore : javaStores) {
				javaStore.importCertificate(certInfo.getAlias(), cert[0]);
			}
			for (TrustCertificateManager trustStore : trustStores) {
				trustStore.addCertificates(cert);
			}
		}
	}

}
