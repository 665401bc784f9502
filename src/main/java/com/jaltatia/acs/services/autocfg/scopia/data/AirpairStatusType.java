package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for airpairStatusType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="airpairStatusType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NotPermitted"/>
 *     &lt;enumeration value="Permitted"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "airpairStatusType")
@XmlEnum
public enum AirpairStatusType {

    /**
     * "NotPermitted" and "Permitted" are the XML forms. fromValue compares against the constructor
     * strings, which must stay identical to these annotations.
     */
    @XmlEnumValue("NotPermitted")
    NOT_PERMITTED("NotPermitted"),
    @XmlEnumValue("Permitted")
    PERMITTED("Permitted");

    private final String value;

    AirpairStatusType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static AirpairStatusType fromValue(String v) {
        for (AirpairStatusType c : AirpairStatusType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Matching is case-sensitive, so "permitted" or null is rejected with
        // IllegalArgumentException.
        throw new IllegalArgumentException(v);
    }

}
