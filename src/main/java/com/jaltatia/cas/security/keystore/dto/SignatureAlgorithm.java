package com.jaltatia.cas.security.keystore.dto;

/**
 * This class has all the supported signature algorithms.
 */
public enum SignatureAlgorithm {
    /**
     * Each constant carries a standard JCA signature name. All three pair a SHA-2 digest with RSA
     * keys.
     */
    SHA256("SHA256withRSA"),
    SHA384("SHA384withRSA"),
    SHA512("SHA512withRSA");

    private final String algName;

    SignatureAlgorithm(String algName) {
        this.algName = algName;
    }

    /**
     * returns algorithm name.
     * 
     * @return algorithm name
     */
    public String getAlgorithmName() {
        return algName;
    }

}
