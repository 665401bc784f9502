package com.jaltatia.cas.common.dto;

/**
 * Where a key store is and how to open it.
 */
public class KeystoreInfo {

    private final String keystoreFilename;
    private final String keystorePassword;
    private final String keystoreType;

    /**
     * @param keystoreType the store type; a value read untyped from a configuration file is taken
     *            as its text, and null stays null
     */
    public KeystoreInfo(String keystoreFilename, String keystorePassword, Object keystoreType) {
        this.keystoreFilename = keystoreFilename;
        this.keystorePassword = keystorePassword;
        this.keystoreType = keystoreType == null ? null : keystoreType.toString();
    }

    public String getKeystoreFilename() {
        return keystoreFilename;
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    public String getKeystoreType() {
        return keystoreType;
    }
}
