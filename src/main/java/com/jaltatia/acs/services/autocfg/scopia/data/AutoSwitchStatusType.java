/*
 * Binds the three auto-switch status strings used in the XML (None, On and Off) to enum constants.
 * Each constant stores its XML text for value() and fromValue.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for autoSwitchStatusType.
 */
@XmlType(name = "autoSwitchStatusType")
@XmlEnum
public enum AutoSwitchStatusType {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("On")
    ON("On"),
    @XmlEnumValue("Off")
    OFF("Off");
    private final String value;

    AutoSwitchStatusType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the stored text exactly and case-sensitively, so "off" or null ends in an
     * IllegalArgumentException carrying the input.
     */
    public static AutoSwitchStatusType fromValue(String v) {
        for (AutoSwitchStatusType c : AutoSwitchStatusType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
