/*
 * Maps each audio profile string allowed in the XML schema to an enum constant and back. value()
 * yields the exact XML text, and fromValue reverses it.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for audioProfileType.
 */
@XmlType(name = "audioProfileType")
@XmlEnum
public enum AudioProfileType {

    @XmlEnumValue("Disabled")
    DISABLED("Disabled"),
    @XmlEnumValue("Enabled")
    ENABLED("Enabled"),
    @XmlEnumValue("Auto")
    AUTO("Auto"),
    @XmlEnumValue("HighDensity")
    HIGH_DENSITY("HighDensity"),
    @XmlEnumValue("HighQuality")
    HIGH_QUALITY("HighQuality");
    private final String value;

    AudioProfileType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants in declaration order with case-sensitive equals, so "HighDensity" gives
     * HIGH_DENSITY, but "highdensity" or null throws IllegalArgumentException.
     */
    public static AudioProfileType fromValue(String v) {
        for (AudioProfileType c : AudioProfileType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
