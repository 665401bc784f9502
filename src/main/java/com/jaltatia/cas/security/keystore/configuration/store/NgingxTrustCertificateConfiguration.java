/*
 * Points the PEM trust source at auth_ca.crt in the nginx certs directory;
 * TrustStoreManagerFactory wraps it in a PEMTrustCertificateManager.
 */
package com.jaltatia.cas.security.keystore.configuration.store;

import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;

public class NgingxTrustCertificateConfiguration implements PEMStoreConfiguration {
    @Override
    public String getStoreConfiguration() {
        return KeystoreConstants.NGINX_CERT_DIR + "auth_ca.crt";
    }

    @Override
    public String getComponentName() {
        return NgingxTrustCertificateConfiguration.class.getSimpleName();
    }
}
