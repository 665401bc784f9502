package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for audioCodecType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="audioCodecType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="None"/>
 *     &lt;enumeration value="AAC_LC"/>
 *     &lt;enumeration value="G711A"/>
 *     &lt;enumeration value="G711u"/>
 *     &lt;enumeration value="G722"/>
 *     &lt;enumeration value="G7221"/>
 *     &lt;enumeration value="G729"/>
 *     &lt;enumeration value="G7221C"/>
 *     &lt;enumeration value="Siren7"/>
 *     &lt;enumeration value="Siren14"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "audioCodecType")
@XmlEnum
public enum AudioCodecType {

    /**
     * AAC_LC has no XmlEnumValue and relies on its constant name being equal to "AAC_LC", so
     * renaming it changes the XML text. "G711u" keeps its lowercase u, and its exact case is
     * required.
     */
    @XmlEnumValue("None")
    NONE("None"), AAC_LC("AAC_LC"), @XmlEnumValue("G711A")
    G_711_A("G711A"), @XmlEnumValue("G711u")
    G_711_U("G711u"), @XmlEnumValue("G722")
    G_722("G722"), @XmlEnumValue("G7221")
    G_7221("G7221"), @XmlEnumValue("G729")
    G_729("G729"), @XmlEnumValue("G7221C")
    G_7221_C("G7221C"), @XmlEnumValue("Siren7")
    SIREN_7("Siren7"), @XmlEnumValue("Siren14")
    SIREN_14("Siren14");

    private final String value;

    AudioCodecType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static AudioCodecType fromValue(String v) {
        for (AudioCodecType c : AudioCodecType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Any string that is not exactly one of the ten values, including null, throws
        // IllegalArgumentException.
        throw new IllegalArgumentException(v);
    }

}
