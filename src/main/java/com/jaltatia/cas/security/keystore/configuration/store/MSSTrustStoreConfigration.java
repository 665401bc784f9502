package com.jaltatia.cas.security.keystore.configuration.store;

import com.jaltatia.cas.common.dto.KeystoreInfo;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;

import java.util.Properties;

public class MSSTrustStoreConfigration implements JavaStoreConfiguration {

    @Override
    public KeystoreInfo getStoreConfiguration() {
        // Re-read on each call. Unlike MSSKeyStoreConfiguration, the password is returned as
        // stored, without decrypt. Missing entries give an empty path and password and a type
        // of JKS.
        Properties props = PropertiesUtils.loadProperties(KeystoreConstants.MSS_CONFIG_FILE);
        return new KeystoreInfo(PropertiesUtils.getStringProperty(props, KeystoreConstants.CATALINA_TRUSTSTORE_FILE_PROPERTY, ""),
                PropertiesUtils.getStringProperty(props, KeystoreConstants.CATALINA_TRUSTSTORE_PASSWORD_PROPERTY, ""),
                PropertiesUtils.getStringProperty(props, KeystoreConstants.CATALINA_TRUSTSTORE_TYPE_PROPERTY, "JKS"));
    }

    @Override
    public String getComponentName() {
        return MSSTrustStoreConfigration.class.getSimpleName();
    }
}
