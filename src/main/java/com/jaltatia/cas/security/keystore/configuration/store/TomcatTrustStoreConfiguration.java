package com.jaltatia.cas.security.keystore.configuration.store;

import com.jaltatia.cas.common.dto.KeystoreInfo;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;

import java.util.Properties;

/**
 * Tomcat trust store, named in TOMCAT_CATALINA_CONFIG_FILE. It is the base of the system trust
 * store. The file is re-read on each call.
 */
public class TomcatTrustStoreConfiguration implements JavaStoreConfiguration {

    @Override
    public KeystoreInfo getStoreConfiguration() {
        Properties props = PropertiesUtils.loadProperties(KeystoreConstants.TOMCAT_CATALINA_CONFIG_FILE);
        return new KeystoreInfo(PropertiesUtils.getStringProperty(props, KeystoreConstants.CATALINA_TRUSTSTORE_FILE_PROPERTY, ""),
                PropertiesUtils.getStringProperty(props, KeystoreConstants.CATALINA_TRUSTSTORE_PASSWORD_PROPERTY, ""),
                PropertiesUtils.getStringProperty(props, KeystoreConstants.CATALINA_TRUSTSTORE_TYPE_PROPERTY, "JKS"));
    }

    @Override
    public String getComponentName() {
        return TomcatTrustStoreConfiguration.class.getSimpleName();
    }
}
