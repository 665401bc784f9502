/*
 * Immutable holder for the certificate and key file names of a PEM-style interface, set once in
 * the constructor.
 */
package com.jaltatia.cas.security.keystore.dto;

/**
 * PEM interface Information
 *
 */
public class PEMInterfaceInfo {
    private final String certFilename;
    private final String keyFilename;

    /**
     * The first argument is stored as certFilename despite its parameter name.
     */
    public PEMInterfaceInfo(String keystoreFilename, String keyFilename) {
        certFilename = keystoreFilename;
        this.keyFilename = keyFilename;
    }

    /**
     * @return the certFilename
     */
    public String getCertFilename() {
        return certFilename;
    }

    /**
     * @return the keyFilename
     */
    public String getKeyFilename() {
        return keyFilename;
    }

}
