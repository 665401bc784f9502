package com.jaltatia.cas.ssl;

/**
 * Key usage bits of an X.509 certificate (RFC 5280, 4.2.1.3). The value is the bit position, which
 * is also the index into X509Certificate.getKeyUsage().
 */
public enum KeyUsage {
    DIGITAL_SIGNATURE(0),
    NON_REPUDIATION(1),
    KEY_ENCIPHERMENT(2),
    DATA_ENCIPHERMENT(3),
    KEY_AGREEMENT(4),
    KEY_CERT_SIGN(5),
    CRL_SIGN(6),
    ENCIPHER_ONLY(7),
    DECIPHER_ONLY(8);

    private final int value;

    KeyUsage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
