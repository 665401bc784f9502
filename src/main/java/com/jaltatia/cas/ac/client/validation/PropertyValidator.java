package com.jaltatia.cas.ac.client.validation;

import com.google.gwt.regexp.shared.RegExp;

/**
 * Checks the values the admin types in before they are sent to the server.
 */
public final class PropertyValidator {

    /** A host name of dot-separated labels, or an IPv4 address, with an optional port. */
    private static final RegExp HOST = RegExp.compile(
            "^[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*(:[0-9]{1,5})?$");

    /** An IPv6 address in brackets, with an optional port. */
    private static final RegExp IPV6 = RegExp.compile("^\\[[0-9A-Fa-f:.]+\\](:[0-9]{1,5})?$");

    private PropertyValidator() {
    }

    /**
     * @param emptyAllowed whether an empty value is valid
     * @return whether the value is valid for the type
     */
    public static boolean validate(ValidationType type, String value, boolean emptyAllowed) {
        if (value == null || value.trim().isEmpty()) {
            return emptyAllowed;
        }
        String text = value.trim();
        switch (type) {
        case LDAP_ADDRESS:
            return HOST.test(text) || IPV6.test(text);
        default:
            return false;
        }
    }
}
