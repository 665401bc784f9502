/*
 * Supplies the CSR keystore location, password and type, each fixed at class load from a system
 * property or a built-in default.
 */
package com.jaltatia.cas.security.keystore.configuration.store;

import com.jaltatia.cas.common.dto.KeystoreInfo;
import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;

/**
 * Java CSRStore configuration. Will be used to store certificates signing requests and their corresponding key pairs.
 */
public class CSRStoreConfiguration implements JavaStoreConfiguration {

    /**
     * The default path is CERT_DIR plus cas-csr.jks, for example /opt/Jaltatia/cert/cas-csr.jks.
     */
    private static final String CAS_CSRSTORE_FILE = System.getProperty("com.jaltatia.cas.csrstore.file", KeystoreConstants.CERT_DIR + "cas-csr.jks");
    private static final String CAS_CSRSTORE_PASSWORD = System.getProperty("com.jaltatia.cas.csrstore.password", "<keystore-password>");
    /**
     * Shares javax.net.ssl.keyStoreType with SystemKeyStoreConfiguration, so setting it changes
     * both stores' type; the default is JKS.
     */
    private static final String CAS_CSRSTORE_TYPE = System.getProperty("javax.net.ssl.keyStoreType", "JKS");

    @Override
    public KeystoreInfo getStoreConfiguration() {
        return new KeystoreInfo(CAS_CSRSTORE_FILE, CAS_CSRSTORE_PASSWORD, CAS_CSRSTORE_TYPE);
    }

    @Override
    public String getComponentName() {
        return CSRStoreConfiguration.class.getSimpleName();
    }
}
