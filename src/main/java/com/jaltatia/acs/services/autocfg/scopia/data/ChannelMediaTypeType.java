/*
 * Maps the six channel media type strings of the XML, from None to NonStandard, onto enum
 * constants. ChannelStatusNotification carries one of them in its channelMediaType field.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for channelMediaTypeType.
 */
@XmlType(name = "channelMediaTypeType")
@XmlEnum
public enum ChannelMediaTypeType {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("Audio")
    AUDIO("Audio"),
    @XmlEnumValue("Video")
    VIDEO("Video"),
    @XmlEnumValue("Data")
    DATA("Data"),
    @XmlEnumValue("GenericControl")
    GENERIC_CONTROL("GenericControl"),
    @XmlEnumValue("NonStandard")
    NON_STANDARD("NonStandard");
    private final String value;

    ChannelMediaTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns the first constant whose stored text equals the input exactly, so "GenericControl"
     * gives GENERIC_CONTROL. Other spellings such as "Generic_Control", and null, throw
     * IllegalArgumentException.
     */
    public static ChannelMediaTypeType fromValue(String v) {
        for (ChannelMediaTypeType c : ChannelMediaTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
