/*
 * Maps each status string that can appear in a returnValueType XML element to an enum constant.
 * JAXB reads and writes the constants through their @XmlEnumValue strings, while the value() and
 * fromValue pair gives the same string-to-constant mapping for application code. Each constant's
 * constructor argument matches the XML literal it is bound to, so the two paths agree. Example:
 * the text ConfIsBusy unmarshals to CONF_IS_BUSY, value() on that constant gives ConfIsBusy again,
 * and fromValue("ConfIsBusy") returns CONF_IS_BUSY.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for returnValueType.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 *
 * <pre>
 * &lt;simpleType name="returnValueType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="OK"/>
 *     &lt;enumeration value="ConferenceNotFound"/>
 *     &lt;enumeration value="NoPermission"/>
 *     &lt;enumeration value="BadOrMissingParameter"/>
 *     &lt;enumeration value="Error"/>
 *     &lt;enumeration value="NoResources"/>
 *     &lt;enumeration value="PartNotFound"/>
 *     &lt;enumeration value="HandleInvalid"/>
 *     &lt;enumeration value="NoAnswer"/>
 *     &lt;enumeration value="NeighborConfNotFound"/>
 *     &lt;enumeration value="MpcFailure"/>
 *     &lt;enumeration value="UserTerminated"/>
 *     &lt;enumeration value="AudioNoMp"/>
 *     &lt;enumeration value="VideoNoMp"/>
 *     &lt;enumeration value="DataNoMp"/>
 *     &lt;enumeration value="AudioNoResc"/>
 *     &lt;enumeration value="VideoNoResources"/>
 *     &lt;enumeration value="DataNoResources"/>
 *     &lt;enumeration value="AudioTooManyPart"/>
 *     &lt;enumeration value="VideoTooManyPart"/>
 *     &lt;enumeration value="DataTooManyPart"/>
 *     &lt;enumeration value="ChairmanValidationRequired"/>
 *     &lt;enumeration value="RegistrationFail"/>
 *     &lt;enumeration value="ConfIsBusy"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "returnValueType")
@XmlEnum
public enum ReturnValueType {

    OK("OK"), @XmlEnumValue("ConferenceNotFound") CONFERENCE_NOT_FOUND("ConferenceNotFound"), @XmlEnumValue("NoPermission") NO_PERMISSION(
            "NoPermission"), @XmlEnumValue("BadOrMissingParameter") BAD_OR_MISSING_PARAMETER(
                    "BadOrMissingParameter"), @XmlEnumValue("Error") ERROR(
                            "Error"), @XmlEnumValue("NoResources") NO_RESOURCES("NoResources"), @XmlEnumValue(
                                    "PartNotFound") PART_NOT_FOUND(
                                            "PartNotFound"), @XmlEnumValue("HandleInvalid") HANDLE_INVALID(
                                                    "HandleInvalid"), @XmlEnumValue("NoAnswer") NO_ANSWER(
                                                            "NoAnswer"), @XmlEnumValue(
                                                                    "NeighborConfNotFound") NEIGHBOR_CONF_NOT_FOUND(
                                                                            "NeighborConfNotFound"), @XmlEnumValue(
                                                                                    "MpcFailure") MPC_FAILURE(
                                                                                            "MpcFailure"), @XmlEnumValue(
                                                                                                    "UserTerminated") USER_TERMINATED(
                                                                                                            "UserTerminated"), @XmlEnumValue(
                                                                                                                    "AudioNoMp") AUDIO_NO_MP(
                                                                                                                            "AudioNoMp"), @XmlEnumValue(
                                                                                                                                    "VideoNoMp") VIDEO_NO_MP(
                                                                                                                                            "VideoNoMp"), @XmlEnumValue(
                                                                                                                                                    "DataNoMp") DATA_NO_MP(
                                                                                                                                                            "DataNoMp"), @XmlEnumValue(
                                                                                                                                                                    "AudioNoResc") AUDIO_NO_RESC(
                                                                                                                                                                            "AudioNoResc"), @XmlEnumValue(
                                                                                                                                                                                    "VideoNoResources") VIDEO_NO_RESOURCES(
                                                                                                                                                                                            "VideoNoResources"), @XmlEnumValue(
                                                                                                                                                                                                    "DataNoResources") DATA_NO_RESOURCES(
                                                                                                                                                                                                            "DataNoResources"), @XmlEnumValue(
                                                                                                                                                                                                                    "AudioTooManyPart") AUDIO_TOO_MANY_PART(
                                                                                                                                                                                                                            "AudioTooManyPart"), @XmlEnumValue(
                                                                                                                                                                                                                                    "VideoTooManyPart") VIDEO_TOO_MANY_PART(
                                                                                                                                                                                                                                            "VideoTooManyPart"), @XmlEnumValue(
                                                                                                                                                                                                                                                    "DataTooManyPart") DATA_TOO_MANY_PART(
                                                                                                                                                                                                                                                            "DataTooManyPart"), @XmlEnumValue(
                                                                                                                                                                                                                                                                    "ChairmanValidationRequired") CHAIRMAN_VALIDATION_REQUIRED(
                                                                                                                                                                                                                                                                            "ChairmanValidationRequired"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                    "RegistrationFail") REGISTRATION_FAIL(
                                                                                                                                                                                                                                                                                            "RegistrationFail"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                    "ConfIsBusy") CONF_IS_BUSY(
                                                                                                                                                                                                                                                                                                            "ConfIsBusy");

    /**
     * The exact, case-sensitive XML literal for this constant. It is set once in the constructor
     * and never changes. Both value() and fromValue rely on this field.
     */
    private final String value;

    /**
     * Enum constructors run only while the constants are created, so the table of strings is fixed
     * when the class loads.
     */
    ReturnValueType(String v) {
        value = v;
    }

    /**
     * Returns the schema literal rather than the Java name. Example: NO_PERMISSION.value() is
     * "NoPermission", while name() would be "NO_PERMISSION". Use this method when building text
     * that must match the XML.
     */
    public String value() {
        return value;
    }

    /**
     * Reverses value() by searching the constants in declaration order and returning the first one
     * whose string equals the argument. The strings are all distinct, so at most one constant can
     * match.
     */
    public static ReturnValueType fromValue(String v) {
        // values() returns a fresh array in declaration order on every call, so the lookup is a
        // linear scan. Example: fromValue("PartNotFound") checks OK, CONFERENCE_NOT_FOUND,
        // NO_PERMISSION, BAD_OR_MISSING_PARAMETER, ERROR and NO_RESOURCES before it matches
        // PART_NOT_FOUND on the seventh step.
        for (ReturnValueType c : ReturnValueType.values()) {
            // The argument goes to equals on the stored string, so the match is exact and
            // case-sensitive. "partnotfound" or "PartNotFound " with a trailing space matches
            // nothing. A null argument never matches either, because equals returns false for
            // null.
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached when no constant matched, including for null or empty input. The
        // IllegalArgumentException carries the rejected text as its message, and for null input
        // that message is null. Callers that accept status strings from outside the schema must
        // catch this exception, because the method never returns null.
        throw new IllegalArgumentException(v);
    }

}
