/*
 * Maps the expandMCUModeType texts None, All and List to constants for JAXB.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "expandMCUModeType")
@XmlEnum
public enum ExpandMCUModeType {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("All")
    ALL("All"),
    @XmlEnumValue("List")
    LIST("List");
    private final String value;

    ExpandMCUModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches v case-sensitively against each stored text. "All" returns ALL, while null or any
     * other text throws IllegalArgumentException carrying v.
     */
    public static ExpandMCUModeType fromValue(String v) {
        for (ExpandMCUModeType c: ExpandMCUModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
