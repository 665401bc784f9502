package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for conferenceStatusType.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="conferenceStatusType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN"&gt;
 *     &lt;enumeration value="UNKNOWN"/&gt;
 *     &lt;enumeration value="NOT_START"/&gt;
 *     &lt;enumeration value="IN_SESSION"/&gt;
 *     &lt;enumeration value="FINISHED"/&gt;
 *     &lt;enumeration value="START_FAILED"/&gt;
 *     &lt;enumeration value="CANCELLED"/&gt;
 *     &lt;enumeration value="SCHEDULE_FAILED"/&gt;
 *     &lt;enumeration value="BACKUP"/&gt;
 *     &lt;enumeration value="STOP_FAILED"/&gt;
 *     &lt;enumeration value="ABNORMAL_STOPPED"/&gt;
 *     &lt;enumeration value="ACTIVE"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 *
 */
@XmlType(name = "conferenceStatusType")
@XmlEnum
public enum ConferenceStatusType {

    /**
     * Each constant's name is its XML text, so renaming or removing one breaks documents that use
     * it. Reordering does not affect XML, but it does change ordinal() and compareTo.
     */
    UNKNOWN,
    NOT_START,
    IN_SESSION,
    FINISHED,
    START_FAILED,
    CANCELLED,
    SCHEDULE_FAILED,
    BACKUP,
    STOP_FAILED,
    ABNORMAL_STOPPED,
    ACTIVE;

    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException on any text not matching a constant exactly, and
     * NullPointerException on null.
     */
    public static ConferenceStatusType fromValue(String v) {
        return valueOf(v);
    }

}
