package com.jaltatia.cas.ssl;

/**
 * GeneralName types of a subject alternative name entry, as returned at index 0 of each entry of
 * X509Certificate.getSubjectAlternativeNames() (RFC 5280, 4.2.1.6).
 */
public enum SanGeneralName {
    DNSNAME(2);

    private final int value;

    SanGeneralName(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
