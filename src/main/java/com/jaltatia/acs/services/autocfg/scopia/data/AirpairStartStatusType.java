package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for airpairStartStatusType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="airpairStartStatusType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="PINRequired"/>
 *     &lt;enumeration value="PINFailed"/>
 *     &lt;enumeration value="DialInfoRequired"/>
 *     &lt;enumeration value="DialSucceeded"/>
 *     &lt;enumeration value="DialFailed"/>
 *     &lt;enumeration value="DialReleased"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "airpairStartStatusType")
@XmlEnum
public enum AirpairStartStatusType {

    /**
     * The constant names differ from the XML text, as with PIN_REQUIRED and "PINRequired". JAXB
     * uses the XmlEnumValue string, so renaming a constant does not change the wire value, but
     * changing the annotation does.
     */
    @XmlEnumValue("PINRequired")
    PIN_REQUIRED("PINRequired"),
    @XmlEnumValue("PINFailed")
    PIN_FAILED("PINFailed"),
    @XmlEnumValue("DialInfoRequired")
    DIAL_INFO_REQUIRED("DialInfoRequired"),
    @XmlEnumValue("DialSucceeded")
    DIAL_SUCCEEDED("DialSucceeded"),
    @XmlEnumValue("DialFailed")
    DIAL_FAILED("DialFailed"),
    @XmlEnumValue("DialReleased")
    DIAL_RELEASED("DialReleased");

    private final String value;

    AirpairStartStatusType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static AirpairStartStatusType fromValue(String v) {
        for (AirpairStartStatusType c : AirpairStartStatusType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Unknown or null input throws IllegalArgumentException with the input as its message.
        // There is no fallback constant.
        throw new IllegalArgumentException(v);
    }

}
