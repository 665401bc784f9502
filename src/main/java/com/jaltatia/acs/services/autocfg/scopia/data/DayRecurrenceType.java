/*
 * Adds three grouped choices, ANYDAY, WEEKDAY and WEEKENDDAY, to the seven day values of the
 * dayRecurrenceType XML enumeration, with each XML text equal to its constant name.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "dayRecurrenceType")
@XmlEnum
public enum DayRecurrenceType {

    SUN,
    MON,
    TUE,
    WED,
    THU,
    FRI,
    SAT,
    ANYDAY,
    WEEKDAY,
    WEEKENDDAY;


    public String value() {
        return name();
    }


    /**
     * Like valueOf, this throws IllegalArgumentException for any text outside the ten constant
     * names.
     */
    public static DayRecurrenceType fromValue(String v) {
        return DayRecurrenceType.valueOf(v);
    }

}
