/*
 * Maps each XML codec string to an enum constant and back, using the strings in XmlEnumValue,
 * which may contain spaces.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "videoCodecType")
@XmlEnum
public enum VideoCodecType {

    @XmlEnumValue("H263")
    H_263("H263"),
    @XmlEnumValue("H264")
    H_264("H264"),
    @XmlEnumValue("H264 HP")
    H_264_HP("H264 HP"),
    @XmlEnumValue("RTVideo")
    RT_VIDEO("RTVideo"),
    @XmlEnumValue("None")
    NONE("None");
    private final String value;

    VideoCodecType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants for an exact, case-sensitive match. For example, "H264 HP" gives
     * H_264_HP, while "h264" or null finds nothing and throws IllegalArgumentException carrying
     * the input.
     */
    public static VideoCodecType fromValue(String v) {
        for (VideoCodecType c: VideoCodecType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
