/*
 * Pairs the shared interface key alias with the Tomcat keystore configuration, so the Tomcat
 * interface key is looked up as mykey in that store.
 */
package com.jaltatia.cas.security.keystore.configuration.connection;

import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;
import com.jaltatia.cas.security.keystore.configuration.store.TomcatKeyStoreConfiguration;
import com.jaltatia.cas.security.keystore.dto.JKSInterfaceInfo;

public class TomcatInterfaceConfiguration implements JKSInterfaceConfiguration {

    @Override
    public JKSInterfaceInfo getInterfaceConfiguration() {
        return new JKSInterfaceInfo(KeystoreConstants.INTERFACE_KEY_ALIAS,new TomcatKeyStoreConfiguration());
    }
}
