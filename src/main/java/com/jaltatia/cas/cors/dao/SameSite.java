/*
 * SameSite cookie values, each carrying the text written to storage; fromValue maps that text back
 * case-insensitively.
 */
package com.jaltatia.cas.cors.dao;

public enum SameSite {
    STRICT("Strict"),
    NONE("None"),
    LAX("Lax");

    public final String value;

    SameSite(String value) {
        this.value = value;
    }

    /**
     * Null or unknown text throws IllegalArgumentException, because equalsIgnoreCase never matches
     * null.
     */
    public static SameSite fromValue(String value) {
        for (SameSite sameSite: SameSite.values()) {
            if (sameSite.value.equalsIgnoreCase(value)) {
                return sameSite;
            }
        }
        throw new IllegalArgumentException("No sameSite with value " + value + " found");
    }
}
