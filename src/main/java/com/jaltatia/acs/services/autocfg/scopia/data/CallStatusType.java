/*
 * Converts the call status strings of the XML schema to enum constants and back. value() returns
 * the text written to XML, such as "HostingAMeeting", and fromValue parses it.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for callStatusType.
 */
@XmlType(name = "callStatusType")
@XmlEnum
public enum CallStatusType {

    @XmlEnumValue("NotConnected")
    NOT_CONNECTED("NotConnected"),
    @XmlEnumValue("HostingAMeeting")
    HOSTING_A_MEETING("HostingAMeeting"),
    @XmlEnumValue("ScopiaMeeting")
    SCOPIA_MEETING("ScopiaMeeting");
    private final String value;

    CallStatusType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Runs a linear, case-sensitive search of the three constants, so any string other than
     * NotConnected, HostingAMeeting or ScopiaMeeting, null included, throws
     * IllegalArgumentException.
     */
    public static CallStatusType fromValue(String v) {
        for (CallStatusType c : CallStatusType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
