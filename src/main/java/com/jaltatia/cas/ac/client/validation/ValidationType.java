package com.jaltatia.cas.ac.client.validation;

/**
 * The kinds of value PropertyValidator checks.
 */
public enum ValidationType {
    /** A server address: a host name, an IPv4 or IPv6 address, or a URL with one of these. */
    LDAP_ADDRESS
}
