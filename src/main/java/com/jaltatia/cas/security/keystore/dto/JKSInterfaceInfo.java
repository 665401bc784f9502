/*
 * Immutable holder that pairs an alias string with the JavaStoreConfiguration it belongs to; both
 * are fixed at construction and exposed only through getters.
 */
package com.jaltatia.cas.security.keystore.dto;

import com.jaltatia.cas.security.keystore.configuration.store.JavaStoreConfiguration;

/**
 * Java store interface Information
 *
 */
public class JKSInterfaceInfo {

    private final String alias;
    private final JavaStoreConfiguration storeConfiguration;

    /**
     * Neither argument is checked for null.
     */
    public JKSInterfaceInfo(String alias, JavaStoreConfiguration storeConfiguration) {
        this.alias = alias;
        this.storeConfiguration = storeConfiguration;
    }

    public String getAlias() {
        return alias;
    }

    public JavaStoreConfiguration getStoreConfiguration() {
        return storeConfiguration;
    }

}
