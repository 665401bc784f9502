/*
 * Represents the two channel direction strings of the XML, In and Out, as enum constants that keep
 * the exact XML text for value() and fromValue.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for channelDirectionType.
 */
@XmlType(name = "channelDirectionType")
@XmlEnum
public enum ChannelDirectionType {

    @XmlEnumValue("In")
    IN("In"),
    @XmlEnumValue("Out")
    OUT("Out");
    private final String value;

    ChannelDirectionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is case-sensitive, so "in" or null throws IllegalArgumentException instead of
     * returning IN.
     */
    public static ChannelDirectionType fromValue(String v) {
        for (ChannelDirectionType c : ChannelDirectionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
