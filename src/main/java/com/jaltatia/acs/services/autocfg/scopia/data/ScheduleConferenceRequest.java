package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for scheduleConferenceRequestType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scheduleConferenceRequestType", propOrder = { "conference" })
@XmlRootElement(name = "Schedule_Conference_Request")
public class ScheduleConferenceRequest extends MCURequestType {

    // Required by the schema, yet a null conference is left out on marshal instead of failing
    // here. The object is stored by reference, so later changes to it show up in this request.
    @XmlElement(name = "Conference", required = true)
    protected ConferenceType conference;

    /**
     * Gets the value of the conference property.
     *
     * @return possible object is {@link ConferenceType }
     *
     */
    public ConferenceType getConference() {
        return conference;
    }

    /**
     * Sets the value of the conference property.
     *
     * @param value
     *            allowed object is {@link ConferenceType }
     *
     */
    public void setConference(ConferenceType value) {
        this.conference = value;
    }
}
