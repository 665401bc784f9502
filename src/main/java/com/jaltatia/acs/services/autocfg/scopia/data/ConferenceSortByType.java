package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for conferenceSortByType.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="conferenceSortByType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN"&gt;
 *     &lt;enumeration value="START_TIME"/&gt;
 *     &lt;enumeration value="SUBJECT"/&gt;
 *     &lt;enumeration value="VIRTUAL_CONF_ID"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 *
 */
@XmlType(name = "conferenceSortByType")
@XmlEnum
public enum ConferenceSortByType {

    /**
     * With no XmlEnumValue, each constant's name is the exact XML text, so renaming one changes
     * what is sent and read.
     */
    START_TIME,
    SUBJECT,
    VIRTUAL_CONF_ID;

    public String value() {
        return name();
    }

    /**
     * valueOf is an exact, case-sensitive match. It throws IllegalArgumentException for unknown
     * text and NullPointerException for null.
     */
    public static ConferenceSortByType fromValue(String v) {
        return valueOf(v);
    }

}
