/*
 * Maps userSortByType XML values to identically named constants, so value() returns name() and
 * fromValue() delegates to valueOf.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for userSortByType.
 * 
 */
@XmlType(name = "userSortByType")
@XmlEnum
public enum UserSortByType {

    FIRST_NAME,
    LAST_NAME;

    public String value() {
        return name();
    }

    /**
     * Unknown or lower-case text, such as "first_name", throws IllegalArgumentException.
     */
    public static UserSortByType fromValue(String v) {
        return valueOf(v);
    }

}
