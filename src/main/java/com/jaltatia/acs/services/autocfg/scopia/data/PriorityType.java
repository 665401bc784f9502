package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for priorityType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="priorityType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="UNSPECIFIED"/>
 *     &lt;enumeration value="DELAY"/>
 *     &lt;enumeration value="LOCAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "priorityType")
@XmlEnum
public enum PriorityType {

    UNSPECIFIED,
    DELAY,
    LOCAL;

    public String value() {
        return name();
    }

    /**
     * valueOf matches the constant name exactly and is case-sensitive. An unknown string throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static PriorityType fromValue(String v) {
        return valueOf(v);
    }

}
