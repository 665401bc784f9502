/*
 * Converts between videoRoleType XML strings and enum constants; each constant's @XmlEnumValue
 * equals its stored value, so JAXB and fromValue read identical text.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for videoRoleType.
 */
@XmlType(name = "videoRoleType")
@XmlEnum
public enum VideoRoleType {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("Live")
    LIVE("Live"),
    @XmlEnumValue("Presentation")
    PRESENTATION("Presentation"),
    @XmlEnumValue("StandardPresentation")
    STANDARD_PRESENTATION("StandardPresentation"),
    @XmlEnumValue("StandardLive")
    STANDARD_LIVE("StandardLive");
    private final String value;

    VideoRoleType(final String v) {
	value = v;
    }

    public String value() {
	return value;
    }

    public static VideoRoleType fromValue(final String v) {
	for (final VideoRoleType c : VideoRoleType.values()) {
	    if (c.value.equals(v)) {
		return c;
	    }
	}
	// The scan is case-sensitive, so "live" or null ends here with IllegalArgumentException.
	throw new IllegalArgumentException(v);
    }

}
