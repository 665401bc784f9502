/*
 * Mutable holder for the trust store and certificate aliases set by the
 * AuthorizationResourceHelper builder, which checks them for null and emptiness before passing
 * them to the resource module.
 */
package com.jaltatia.collaboration.authorization;

import java.security.KeyStore;
import java.util.List;

public final class ResourceParams {

	private KeyStore trustStore;
	private List<String> authorizationCertAliases;

	public KeyStore getTrustStore() {
		return trustStore;
	}

	public void setTrustStore(KeyStore trustStore) {
		this.trustStore = trustStore;
	}

	public List<String> getAuthorizationCertAliases() {
		return authorizationCertAliases;
	}

	public void setAuthorizationCertAliases(List<String> authorizationCertAliases) {
		this.authorizationCertAliases = authorizationCertAliases;
	}
}
