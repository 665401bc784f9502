package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tpLayoutStateType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="tpLayoutStateType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Default"/>
 *     &lt;enumeration value="VC3"/>
 *     &lt;enumeration value="VC4"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "tpLayoutStateType")
@XmlEnum
public enum TpLayoutStateType {

    /**
     * Constant names add an underscore (VC_3) while the XML text stays VC3; convert through
     * value() and fromValue, not name() and valueOf.
     */
    @XmlEnumValue("Default")
    DEFAULT("Default"),
    @XmlEnumValue("VC3")
    VC_3("VC3"),
    @XmlEnumValue("VC4")
    VC_4("VC4");
    private final String value;

    TpLayoutStateType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive match on the XML text; "VC_3", "vc3" or null throw IllegalArgumentException.
     */
    public static TpLayoutStateType fromValue(String v) {
        for (TpLayoutStateType c: TpLayoutStateType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
