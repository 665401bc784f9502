package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for airpairSourceType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="airpairSourceType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Manual"/>
 *     &lt;enumeration value="Sonic"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "airpairSourceType")
@XmlEnum
public enum AirpairSourceType {

    /**
     * The XmlEnumValue text is what JAXB reads and writes. It must stay equal to the constructor
     * string so that fromValue and value() agree with the XML.
     */
    @XmlEnumValue("Manual")
    MANUAL("Manual"),
    @XmlEnumValue("Sonic")
    SONIC("Sonic");

    private final String value;

    AirpairSourceType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static AirpairSourceType fromValue(String v) {
        for (AirpairSourceType c : AirpairSourceType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Matching is exact and case-sensitive, so "manual" or null throws
        // IllegalArgumentException.
        throw new IllegalArgumentException(v);
    }

}
