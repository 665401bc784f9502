/*
 * Maps each videoProfileType XML string to an enum constant and back: value() gives the wire text,
 * and fromValue scans every constant for an exact, case-sensitive match.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for videoProfileType.
 */
@XmlType(name = "videoProfileType")
@XmlEnum
public enum VideoProfileType {

    AUTO("AUTO"),
    SD("SD"),
    @XmlEnumValue("Intermediate")
    INTERMEDIATE("Intermediate"),
    HDCP("HDCP"),
    FULL_HDCP("FULL_HDCP"),
    @XmlEnumValue("FullHDCPHighMotion")
    FULL_HDCP_HIGH_MOTION("FullHDCPHighMotion"),
    @XmlEnumValue("Disabled")
    DISABLED("Disabled"),
    @XmlEnumValue("Cascading")
    CASCADING("Cascading"),
    FULL_HDCP_SYMMETRIC("FULL_HDCP_SYMMETRIC");
    private final String value;

    VideoProfileType(final String v) {
	value = v;
    }

    public String value() {
	return value;
    }

    public static VideoProfileType fromValue(final String v) {
	for (final VideoProfileType c : VideoProfileType.values()) {
	    if (c.value.equals(v)) {
		return c;
	    }
	}
	// Reached on no match, including null input; for example "intermediate" fails because case
	// differs.
	throw new IllegalArgumentException(v);
    }

}
