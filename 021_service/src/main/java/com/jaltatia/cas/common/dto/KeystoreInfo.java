package com.jaltatia.cas.common.dto;

/**
 * Where a key store is and how to open it.
 */
public class KeystoreInfo {

    private final String keystoreFilename;
    private final String keystorePassword;
    private final String keystoreType;

    public KeystoreInfo(String keystoreFilename, String keystorePassword, String keystoreType) {
        this.keystoreFilename = keystoreFilename;
        this.keystorePassword = keystorePassword;
        this.keystoreType = keystoreType;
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
