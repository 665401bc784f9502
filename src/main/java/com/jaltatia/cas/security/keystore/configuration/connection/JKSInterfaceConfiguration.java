package com.jaltatia.cas.security.keystore.configuration.connection;

import com.jaltatia.cas.security.keystore.dto.JKSInterfaceInfo;

/**
 * Maps an interface to its key alias and to the Java key store that holds it.
 */
public interface JKSInterfaceConfiguration {

    /**
     * Provides encryptionInfo object for given interface
     * @return key alias and keystore configuration of the interface
     */
    JKSInterfaceInfo getInterfaceConfiguration();
}
