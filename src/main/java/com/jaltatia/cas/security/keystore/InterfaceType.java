package com.jaltatia.cas.security.keystore;

/**
 * Represents all SecurityUtil type of component interfaces
 *
 */
public enum InterfaceType {
    KEYSTORE,
    TRUSTSTORE,
    INTERFACE,
    CSR;
}
