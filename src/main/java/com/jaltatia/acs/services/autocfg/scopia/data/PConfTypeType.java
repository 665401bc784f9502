/*
 * Maps the three XML strings Master, Slave and Local to enum constants; value() gives the string
 * back, and fromValue() looks a string up.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "pConfTypeType")
@XmlEnum
public enum PConfTypeType {

    @XmlEnumValue("Master")
    MASTER("Master"),
    @XmlEnumValue("Slave")
    SLAVE("Slave"),
    @XmlEnumValue("Local")
    LOCAL("Local");
    private final String value;


    PConfTypeType(String v) {
        value = v;
    }


    public String value() {
        return value;
    }


    /**
     * Scans every constant with a case-sensitive equals, so fromValue("Slave") returns SLAVE,
     * while "slave" or null throws IllegalArgumentException carrying the given text.
     */
    public static PConfTypeType fromValue(String v) {
        for (PConfTypeType c: PConfTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
