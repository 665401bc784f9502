/*
 * Pairs the shared interface key alias with the MSS keystore. Its path, password and type are
 * re-read from the MSS catalina.properties on each query.
 */
package com.jaltatia.cas.security.keystore.configuration.connection;

import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;
import com.jaltatia.cas.security.keystore.configuration.store.MSSKeyStoreConfiguration;
import com.jaltatia.cas.security.keystore.dto.JKSInterfaceInfo;

public class SIPInterfaceConfiguration implements JKSInterfaceConfiguration {
    @Override
    public JKSInterfaceInfo getInterfaceConfiguration() {
        return new JKSInterfaceInfo(KeystoreConstants.INTERFACE_KEY_ALIAS,new MSSKeyStoreConfiguration());
    }
}
