package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for applCallTypeType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="applCallTypeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="None"/>
 *     &lt;enumeration value="AudioIVR"/>
 *     &lt;enumeration value="VideoIVR"/>
 *     &lt;enumeration value="AudioCascaded"/>
 *     &lt;enumeration value="VideoCascaded"/>
 *     &lt;enumeration value="AudioRecorder"/>
 *     &lt;enumeration value="VideoRecorder"/>
 *     &lt;enumeration value="SecondaryCascaded"/>
 *     &lt;enumeration value="AAC"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "applCallTypeType")
@XmlEnum
public enum ApplCallTypeType {

    /**
     * AAC carries no XmlEnumValue, so JAXB uses the constant name "AAC" as its XML text. This
     * works only because the name and value are equal, so renaming the constant changes the wire
     * value.
     */
    @XmlEnumValue("None")
    NONE("None"), @XmlEnumValue("AudioIVR")
    AUDIO_IVR("AudioIVR"), @XmlEnumValue("VideoIVR")
    VIDEO_IVR("VideoIVR"), @XmlEnumValue("AudioCascaded")
    AUDIO_CASCADED("AudioCascaded"), @XmlEnumValue("VideoCascaded")
    VIDEO_CASCADED("VideoCascaded"), @XmlEnumValue("AudioRecorder")
    AUDIO_RECORDER("AudioRecorder"), @XmlEnumValue("VideoRecorder")
    VIDEO_RECORDER("VideoRecorder"), @XmlEnumValue("SecondaryCascaded")
    SECONDARY_CASCADED("SecondaryCascaded"), AAC("AAC");

    private final String value;

    ApplCallTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static ApplCallTypeType fromValue(String v) {
        for (ApplCallTypeType c : ApplCallTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Lookup is a linear, case-sensitive match over values(), so "aac" or null throws
        // IllegalArgumentException.
        throw new IllegalArgumentException(v);
    }

}
