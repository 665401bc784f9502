package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for protocolType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="protocolType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="H323"/>
 *     &lt;enumeration value="ISDN"/>
 *     &lt;enumeration value="SIP"/>
 *     &lt;enumeration value="DUAL"/>
 *     &lt;enumeration value="MOBILE"/>
 *     &lt;enumeration value="H320"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "protocolType")
@XmlEnum
public enum ProtocolType {

    @XmlEnumValue("H323")
    H_323("H323"),
    ISDN("ISDN"),
    SIP("SIP"),
    DUAL("DUAL"),
    MOBILE("MOBILE"),
    @XmlEnumValue("H320")
    H_320("H320");
    private final String value;

    ProtocolType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches on value, not name, so fromValue("H323") returns H_323 while valueOf("H323") would
     * throw.
     */
    public static ProtocolType fromValue(String v) {
        for (ProtocolType c: ProtocolType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
