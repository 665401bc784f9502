/*
 * Binds WeekOfMonthType XML text to constants by exact name.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for WeekOfMonthType.
 */
@XmlType(name = "WeekOfMonthType")
@XmlEnum
public enum WeekOfMonthType {

    FIRST, SECOND, THIRD, FOURTH, LAST;

    public String value() {
	return name();
    }

    public static WeekOfMonthType fromValue(final String v) {
	// valueOf throws IllegalArgumentException for unknown text, NullPointerException for null.
	return valueOf(v);
    }

}
