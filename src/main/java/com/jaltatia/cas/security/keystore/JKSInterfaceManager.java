/*
 * Serves one alias in one Java keystore as an interface's server certificate. The configuration
 * supplies the alias and keystore settings. init builds the keystore manager, and every
 * certificate, key, import and export call is then passed to it with that alias.
 * getCertificateItem summarises the first certificate of the stored chain.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.security.keystore.configuration.connection.JKSInterfaceConfiguration;
import com.jaltatia.cas.security.keystore.dto.CertificateItemDto;
import com.jaltatia.cas.security.keystore.dto.JKSInterfaceInfo;
import com.jaltatia.cas.ssl.CASCertificateException;

import java.io.OutputStream;
import java.security.Key;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * Interface manager for server certificate based on Java keystore (JKS)
 * implementation
 *
 */
public class JKSInterfaceManager implements InterfaceManager {
	private JKSInterfaceInfo interfaceInfo;
	private JavaKeyStoreManager ksManager;

	JKSInterfaceManager(JKSInterfaceConfiguration config) {
		this.interfaceInfo = config.getInterfaceConfiguration();
	}

	/**
	 * Must run before any method except getCertificateFiles; until then ksManager is null and
	 * those calls throw NullPointerException.
	 */
	void init() throws CASCertificateException {
		ksManager = new JavaKeyStoreManager(interfaceInfo.getStoreConfiguration());
		ksManager.init();
	}

	@Override
	public CertificateItemDto getCertificateItem() throws CASCertificateException {
		return JavaKeyStoreUtils.fillCertificateItem(getCertificate());
	}

	@Override
	public void setCertificate(Certificate[] cert, Key key) throws CASCertificateException {
		// Replaces the key entry under the configured alias with the given chain and key.
		ksManager.importCertificate(interfaceInfo.getAlias(), cert, key);
	}

	@Override
	public Map<String, String> getCertificateFiles() {
		// only 1 entry for 1 keystore
		Map<String, String> map = new HashMap<>();
		// The key is the store configuration's component name and the value its keystore filename,
		// so no keystore access is needed.
		map.put(interfaceInfo.getStoreConfiguration().getComponentName(),
				interfaceInfo.getStoreConfiguration().getStoreConfiguration().getKeystoreFilename());
		return map;
	}

	@Override
	public Certificate[] getCertificate() throws CASCertificateException {
		return ksManager.getCertificate(interfaceInfo.getAlias());
	}

	@Override
	public Key getKey() throws CASCertificateException {
		return ksManager.getKey(interfaceInfo.getAlias());
	}

	@Override
	public void exportPKCS12Certificate(String password, OutputStream outputStream) throws CASCertificateException {
		ksManager.exportPKCS12Certificate(interfaceInfo.getAlias(), password, outputStream);
	}

}
