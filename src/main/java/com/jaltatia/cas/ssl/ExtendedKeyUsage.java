package com.jaltatia.cas.ssl;

/**
 * Extended key usage purposes of an X.509 certificate (RFC 5280, 4.2.1.12), keyed by their OID.
 */
public enum ExtendedKeyUsage {
    ANY_EXTENDED_KEY_USAGE("2.5.29.37.0"),
    SERVER_AUTH("1.3.6.1.5.5.7.3.1"),
    CLIENT_AUTH("1.3.6.1.5.5.7.3.2"),
    CODE_SIGNING("1.3.6.1.5.5.7.3.3"),
    EMAIL_PROTECTION("1.3.6.1.5.5.7.3.4"),
    TIME_STAMPING("1.3.6.1.5.5.7.3.8"),
    OCSP_SIGNING("1.3.6.1.5.5.7.3.9");

    private final String value;

    ExtendedKeyUsage(String value) {
        this.value = value;
    }

    /**
     * @throws IllegalArgumentException for an OID that is not one of these purposes
     */
    public static ExtendedKeyUsage getExtendedKeyUsageByValue(String value) {
        for (ExtendedKeyUsage usage : values()) {
            if (usage.value.equals(value)) {
                return usage;
            }
        }
        throw new IllegalArgumentException("Unknown extended key usage: " + value);
    }
}
