/*
 * Maps the terminationConditionType XML enumeration onto constants whose XML text is the constant
 * name itself, because no @XmlEnumValue overrides it.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for terminationConditionType.
 * 
 */
@XmlType(name = "terminationConditionType")
@XmlEnum
public enum TerminationConditionType {

    NORMAL,
    AFTER_ALL_PARTIES_LEFT,
    AFTER_HOST_LEFT;

    public String value() {
        return name();
    }

    /**
     * valueOf matches case-sensitively, so "normal" throws IllegalArgumentException, and null
     * throws NullPointerException.
     */
    public static TerminationConditionType fromValue(String v) {
        return valueOf(v);
    }

}
