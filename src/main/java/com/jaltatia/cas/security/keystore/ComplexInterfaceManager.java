/*
 * Joins one base interface manager with a list of extra managers, so the same server certificate
 * can be kept in several stores. Reads of the certificate item, chain and key, and the PKCS12
 * export, come only from the base manager. setCertificate writes the same chain and key to the
 * base first and then to each extra manager in list order. getCertificateFiles merges the file
 * maps of all managers for backup.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.security.keystore.dto.CertificateItemDto;
import com.jaltatia.cas.ssl.CASCertificateException;

import java.io.OutputStream;
import java.security.Key;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Complex manager for one or more applications (e.g. cluster OAMs, AADS)<br>
 * Everything comes from one base store - following stores are for synchronizing
 * content (related to selected logical operation)<br>
 * (same, similar ComplexTrustStoreManager)<br>
 * 
 *
 */
public class ComplexInterfaceManager implements InterfaceManager {
	private final InterfaceManager baseInterfaceManager;
	/**
	 * These managers are kept in step with the base on writes only; an empty list makes this class
	 * act exactly like the base manager.
	 */
	private final List<InterfaceManager> additionalInterfaceManagers;

	ComplexInterfaceManager(InterfaceManager baseInterfaceManager, List<InterfaceManager> additionalInterfaceManagers) {
		this.baseInterfaceManager = baseInterfaceManager;
		this.additionalInterfaceManagers = additionalInterfaceManagers;
	}

	@Override
	public CertificateItemDto getCertificateItem() throws CASCertificateException {
		return baseInterfaceManager.getCertificateItem();
	}

	@Override
	public void setCertificate(Certificate[] cert, Key key) throws CASCertificateException {
		// The base is written first. An exception from any manager ends the loop, so managers
		// after it keep the old certificate while earlier ones already hold the new one.
		baseInterfaceManager.setCertificate(cert, key);
		for (InterfaceManager interfaceManager : additionalInterfaceManagers) {
			interfaceManager.setCertificate(cert, key);
		}
	}

	@Override
	public Map<String, String> getCertificateFiles() {
		Map<String, String> map = new HashMap<>();
		map.putAll(baseInterfaceManager.getCertificateFiles());
		for (InterfaceManager additionalInterfaceManager : additionalInterfaceManagers) {
			// Extra managers are merged after the base, so if two managers report the same
			// component name, the later manager's filename wins.
			map.putAll(additionalInterfaceManager.getCertificateFiles());
		}
		return map;
	}

	@Override
	public Certificate[] getCertificate() throws CASCertificateException {
		return baseInterfaceManager.getCertificate();
	}

	@Override
	public Key getKey() throws CASCertificateException {
		return baseInterfaceManager.getKey();
	}

	@Override
	public void exportPKCS12Certificate(String password, OutputStream outputStream) throws CASCertificateException {
		baseInterfaceManager.exportPKCS12Certificate(password, outputStream);
	}
}
