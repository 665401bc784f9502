package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for preferedProtocolType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="preferedProtocolType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="H323"/>
 *     &lt;enumeration value="SIP"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "preferedProtocolType")
@XmlEnum
public enum PreferedProtocolType {

    @XmlEnumValue("H323")
    H_323("H323"),
    SIP("SIP");
    private final String value;

    PreferedProtocolType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static PreferedProtocolType fromValue(String v) {
        for (PreferedProtocolType c: PreferedProtocolType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // A null, unknown or differently cased string ends here. Null gives an exception with a
        // null message.
        throw new IllegalArgumentException(v);
    }

}
