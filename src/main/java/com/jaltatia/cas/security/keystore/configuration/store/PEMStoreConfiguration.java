package com.jaltatia.cas.security.keystore.configuration.store;

/**
 * A PEM store is a single file path, with no password or type.
 */
public interface PEMStoreConfiguration {

    /**
     * Provides the location of the PEM store
     * @return path of the PEM file
     */
    String getStoreConfiguration();

    /**
     * Provides a name of the component associated with this store.
     * @return Component name
     */
    String getComponentName();
}
