package com.jaltatia.cas.security.keystore.configuration.store;

import com.jaltatia.cas.common.dto.KeystoreInfo;

/**
 * Supplies a Java store's path, password and type, plus the name of the component it belongs to.
 */
public interface JavaStoreConfiguration {

    /**
     * Provides java store object
     * @return KeystoreInfo
     */
    KeystoreInfo getStoreConfiguration();

    /**
     * Provides a name of the component associated with this keystore.
     * @return Component name
     */
    String getComponentName();
}
