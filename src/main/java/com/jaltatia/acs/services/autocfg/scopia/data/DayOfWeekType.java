/*
 * Enumerates the seven XML day values, each written as its constant name.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "dayOfWeekType")
@XmlEnum
public enum DayOfWeekType {

    SUN,
    MON,
    TUE,
    WED,
    THU,
    FRI,
    SAT;


    public String value() {
        return name();
    }


    /**
     * Matching is case-sensitive: valueOf throws IllegalArgumentException for text such as "mon"
     * and NullPointerException for null.
     */
    public static DayOfWeekType fromValue(String v) {
        return DayOfWeekType.valueOf(v);
    }

}
