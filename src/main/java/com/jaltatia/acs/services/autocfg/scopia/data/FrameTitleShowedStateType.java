/*
 * Maps the three XML strings On, Off and None to enum constants so JAXB can bind the
 * frameTitleShowedStateType simple type.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "frameTitleShowedStateType")
@XmlEnum
public enum FrameTitleShowedStateType {

    @XmlEnumValue("On")
    ON("On"),
    @XmlEnumValue("Off")
    OFF("Off"),
    @XmlEnumValue("None")
    NONE("None");
    private final String value;

    FrameTitleShowedStateType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Looks up the constant by exact, case-sensitive text, so "off" or null throws
     * IllegalArgumentException rather than returning a default.
     */
    public static FrameTitleShowedStateType fromValue(String v) {
        for (FrameTitleShowedStateType c: FrameTitleShowedStateType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
