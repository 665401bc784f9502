/*
 * Serializable request body for the audit endpoint, carrying two flags that default to false; when
 * a flag is true the endpoint sets the matching flag on the verification service before deciding
 * whether to start an audit.
 */
package com.jaltatia.cas.certificate.revocation.service.common;

import java.io.Serializable;

public class CertRevAuditInvokeRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean newlyAdded;
	private boolean configurationChanged;

	public boolean isNewlyAdded() {
		return newlyAdded;
	}

	public void setNewlyAdded(boolean newlyAdded) {
		this.newlyAdded = newlyAdded;
	}

	public boolean isConfigurationChanged() {
		return configurationChanged;
	}

	public void setConfigurationChanged(boolean configurationChanged) {
		this.configurationChanged = configurationChanged;
	}

	@Override
	public String toString() {
		return "CertRevAuditInvokeRequest [newlyAdded=" + newlyAdded + ", configurationChanged=" + configurationChanged + "]";
	}

}
