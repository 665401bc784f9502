/*
 * Lists four streaming states whose XML literals equal the constant names.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "streamingStatusType")
@XmlEnum
public enum StreamingStatusType {

    UNDEFINED,
    OFF,
    ON,
    TEMPORARILY_OFF;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
     * null.
     */
    public static StreamingStatusType fromValue(String v) {
        return valueOf(v);
    }

}
