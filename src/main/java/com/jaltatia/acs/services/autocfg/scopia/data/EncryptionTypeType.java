/*
 * Maps the three encryptionTypeType texts, Off, Aes128 and Des56, to constants for JAXB.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "encryptionTypeType")
@XmlEnum
public enum EncryptionTypeType {

    @XmlEnumValue("Off")
    OFF("Off"),
    @XmlEnumValue("Aes128")
    AES_128("Aes128"),
    @XmlEnumValue("Des56")
    DES_56("Des56");
    private final String value;

    EncryptionTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Looks up the constant whose stored text equals v exactly. For example, "Aes128" gives
     * AES_128, but "AES128" throws IllegalArgumentException with v as its message.
     */
    public static EncryptionTypeType fromValue(String v) {
        for (EncryptionTypeType c: EncryptionTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
