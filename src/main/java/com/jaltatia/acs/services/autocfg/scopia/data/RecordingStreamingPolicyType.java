package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for recordingStreamingPolicyType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="recordingStreamingPolicyType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ON"/>
 *     &lt;enumeration value="OFF"/>
 *     &lt;enumeration value="DISABLED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "recordingStreamingPolicyType")
@XmlEnum
public enum RecordingStreamingPolicyType {

    ON,
    OFF,
    DISABLED;

    public String value() {
        return name();
    }

    /**
     * The names match the XML values exactly, so valueOf is enough. A lower-case or unknown string
     * throws IllegalArgumentException and null throws NullPointerException.
     */
    public static RecordingStreamingPolicyType fromValue(String v) {
        return valueOf(v);
    }

}
