/*
 * Maps the four encryptionProfile texts to constants for JAXB. fromValue() and value() convert
 * between those constants and their exact text.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "encryptionProfileType")
@XmlEnum
public enum EncryptionProfileType {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("BestEffort")
    BEST_EFFORT("BestEffort"),
    @XmlEnumValue("Secured")
    SECURED("Secured"),
    @XmlEnumValue("Unknown")
    UNKNOWN("Unknown");
    private final String value;

    EncryptionProfileType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Does a case-sensitive linear match on the stored text. "Secured" gives SECURED, while
     * unmatched or null input throws IllegalArgumentException carrying v.
     */
    public static EncryptionProfileType fromValue(String v) {
        for (EncryptionProfileType c: EncryptionProfileType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
