/*
 * Operating-system keys for Sparkle, each with its own value string and a second display value.
 * MAC_OS and MAC_OS_FRESH share the display value "Mac". toString returns the value rather than
 * the constant name, and fromString matches against it.
 */
package com.jaltatia.acs.enums;

import java.util.Arrays;
import java.util.Objects;

/**
 * Enum containing operating systems supported in situations involving the Sparkle framework.
 */
public enum SparkleOS {
    MAC_OS("macOS", "Mac"),
    WINDOWS("windows", "Windows"),
    MAC_OS_FRESH("macOSFreshInstaller", "Mac");

    private final String value;
    private final String iViewValue;

    private SparkleOS(String value, String iViewValue) {
        this.value = value;
        this.iViewValue = iViewValue;
    }

    /**
     * Because this returns the value, valueOf("macOS") throws, since valueOf expects "MAC_OS".
     * Only fromString resolves "macOS".
     */
    @Override
    public String toString() {
        return this.value;
    }

    public String getValue() {
        return value;
    }

    public String getiViewValue() {
        return iViewValue;
    }

    /**
     * Uses an exact, case-sensitive match. Null or "MacOS" throws IllegalArgumentException, with
     * the input in the message.
     */
    public static SparkleOS fromString(String value) {
        return Arrays.stream(values())
                .filter(val -> Objects.equals(val.toString(), value))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("There is no appropriate instance of SparkleOS enum for value " + value));
    }
}
