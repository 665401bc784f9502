package com.jaltatia.cas.security.keystore.configuration.store;

import com.jaltatia.cas.common.dto.KeystoreInfo;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.security.keystore.Component;
import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;

import java.util.Properties;

/**
 * Tomcat key store, named in TOMCAT_CATALINA_CONFIG_FILE. It is the base store of the CLUSTER
 * interface. The password is returned as stored; JavaStoreManager decrypts it.
 */
public class TomcatKeyStoreConfiguration implements JavaStoreConfiguration {

    @Override
    public KeystoreInfo getStoreConfiguration() {
        Properties props = PropertiesUtils.loadProperties(KeystoreConstants.TOMCAT_CATALINA_CONFIG_FILE);
        return new KeystoreInfo(PropertiesUtils.getStringProperty(props, KeystoreConstants.CATALINA_KEYSTORE_FILE_PROPERTY, ""),
                PropertiesUtils.getStringProperty(props, KeystoreConstants.CATALINA_KEYSTORE_PASSWORD_PROPERTY, ""),
                PropertiesUtils.getStringProperty(props, KeystoreConstants.CATALINA_KEYSTORE_TYPE_PROPERTY, "JKS"));
    }

    @Override
    public String getComponentName() {
        return Component.CLUSTER.name();
    }
}
