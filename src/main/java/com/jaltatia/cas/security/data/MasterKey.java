package com.jaltatia.cas.security.data;

/**
 * The master key: the HMAC key that, applied to the two parts of the global symmetric key, gives
 * the key that encrypts. Kept as JSON, with the key material Base64 encoded.
 */
public class MasterKey {

    private String algorithm;
    private String key;

    public MasterKey() {
    }

    public MasterKey(String algorithm, String key) {
        this.algorithm = algorithm;
        this.key = key;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
