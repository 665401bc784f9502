/*
 * Supported store formats; fromString upper-cases its input, so "pkcs12" gives PKCS12.
 */
package com.jaltatia.cas.security.keystore.configuration;

public enum StoreType {
    JKS,PKCS12,PEM, COMPLEX,BCFKS;

    public static StoreType fromString(String type) throws IllegalArgumentException {
        return valueOf(type.toUpperCase());
    }
}
