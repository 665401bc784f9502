/*
 * Maps the epTypeType endpoint-kind texts to constants for JAXB. value() returns a constant's
 * stored text, and fromValue() finds the constant for a given text. Text that matches no constant
 * makes fromValue() throw IllegalArgumentException.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "epTypeType")
@XmlEnum
public enum EpTypeType {

    @XmlEnumValue("Terminal")
    TERMINAL("Terminal"),
    @XmlEnumValue("Gateway")
    GATEWAY("Gateway"),
    @XmlEnumValue("Conference")
    CONFERENCE("Conference"),
    /**
     * This wire text contains a space. Input must read "Cascaded Conference" exactly, or
     * fromValue() will not find it.
     */
    @XmlEnumValue("Cascaded Conference")
    CASCADED_CONFERENCE("Cascaded Conference"),
    @XmlEnumValue("SecondaryCascConference")
    SECONDARY_CASC_CONFERENCE("SecondaryCascConference"),
    @XmlEnumValue("AAC")
    AAC("AAC"),
    @XmlEnumValue("DesktopClient")
    DESKTOP_CLIENT("DesktopClient"),
    @XmlEnumValue("DesktopMiniClient")
    DESKTOP_MINI_CLIENT("DesktopMiniClient"),
    @XmlEnumValue("MobileClient")
    MOBILE_CLIENT("MobileClient"),
    @XmlEnumValue("DesktopServer")
    DESKTOP_SERVER("DesktopServer"),
    @XmlEnumValue("DesktopRecorder")
    DESKTOP_RECORDER("DesktopRecorder"),
    @XmlEnumValue("DesktopStreaming")
    DESKTOP_STREAMING("DesktopStreaming"),
    @XmlEnumValue("DesktopSlider")
    DESKTOP_SLIDER("DesktopSlider"),
    @XmlEnumValue("PresentationTerminal")
    PRESENTATION_TERMINAL("PresentationTerminal"),
    @XmlEnumValue("UCGateway")
    UC_GATEWAY("UCGateway"),
    @XmlEnumValue("SipGateway")
    SIP_GATEWAY("SipGateway"),
    /**
     * The text keeps its underscore and upper case, unlike the other values here.
     */
    @XmlEnumValue("IBM_SAMETIME")
    IBM_SAMETIME("IBM_SAMETIME"),
    @XmlEnumValue("Undefined")
    UNDEFINED("Undefined");
    private final String value;

    EpTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants in declaration order and returns the first whose text equals v under a
     * case-sensitive compare. For example, "UCGateway" gives UC_GATEWAY. Unmatched or null v
     * throws IllegalArgumentException with v as its message.
     */
    public static EpTypeType fromValue(String v) {
        for (EpTypeType c: EpTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
