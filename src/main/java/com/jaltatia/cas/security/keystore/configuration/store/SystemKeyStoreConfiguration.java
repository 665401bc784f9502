/*
 * Supplies the system keystore's path, password and type, each fixed at class load from a system
 * property with a default, under the SYSTEM component.
 */
package com.jaltatia.cas.security.keystore.configuration.store;

import com.jaltatia.cas.common.dto.KeystoreInfo;
import com.jaltatia.cas.security.keystore.Component;
import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;

/**
 * CAS store configuration. Will be used to store interfaces encryption certificates
 */
public class SystemKeyStoreConfiguration implements JavaStoreConfiguration {

    /**
     * The default path is CERT_DIR plus cas-ks.jks, for example /opt/Jaltatia/cert/cas-ks.jks.
     */
    private static final String CAS_KEYSTORE_FILE = System.getProperty("com.jaltatia.cas.keystore.file", KeystoreConstants.CERT_DIR + "cas-ks.jks");
    private static final String CAS_KEYSTORE_PASSWORD = System.getProperty("com.jaltatia.cas.keystore.password", "<keystore-password>");
    /**
     * Reads the same property as CSRStoreConfiguration's type, so both stores switch format
     * together.
     */
    private static final String CAS_KEYSTORE_TYPE = System.getProperty("javax.net.ssl.keyStoreType", "JKS");

    @Override
    public KeystoreInfo getStoreConfiguration() {
        return new KeystoreInfo(CAS_KEYSTORE_FILE, CAS_KEYSTORE_PASSWORD, CAS_KEYSTORE_TYPE);
    }

    @Override
    public String getComponentName() {
        return Component.SYSTEM.name();
    }
}
