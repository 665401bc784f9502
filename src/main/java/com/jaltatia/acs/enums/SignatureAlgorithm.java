/*
 * Pairs each signature algorithm name with a label prefix. getFullDescription places the label
 * before the name, so EDDSA gives "ED:EdDSA" and DSA gives "DSA:DSA".
 */
package com.jaltatia.acs.enums;

/**
 * SignatureAlgorithm-iView label mapping
 */
public enum SignatureAlgorithm {
    DSA ("DSA", "DSA:"),
    EDDSA ("EdDSA", "ED:");

    private final String algorithmName;
    private final String label;
    
    SignatureAlgorithm(String algorithmName, String label) {
        this.algorithmName = algorithmName;
        this.label = label;
    }
    
    public String getLabel() {
        return label;
    }

    public String getAlgorithmName() {
        return algorithmName;
    }
    
    public String getFullDescription() {
        return label + algorithmName;
    }
}
