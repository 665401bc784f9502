package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for checkConferenceAvailabilityRequestType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "checkConferenceAvailabilityRequestType", propOrder = { "conference", "startTime", "endTime",
        "cycleInterval" })
@XmlRootElement(name = "Check_Conference_Availability_Request")
public class CheckConferenceAvailabilityRequest
        extends MCURequestType {

    // The conference is held by reference, so later changes to that object change what this
    // request sends.
    @XmlElement(name = "Conference", required = true)
    protected ConferenceType conference;
    // Written as xs:dateTime. The calendar's timezone, if set, is carried in the text; an unset
    // zone yields a local time with no offset.
    @XmlElement(name = "StartTime", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar startTime;
    // Nothing here checks that EndTime follows StartTime. Both may also be null despite the
    // required flag.
    @XmlElement(name = "EndTime", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar endTime;
    // A Duration binds to xs:duration, so the interval is written in ISO 8601 duration form, for
    // example P1D for one day.
    @XmlElement(name = "CycleInterval", required = true)
    protected Duration cycleInterval;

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

    /**
     * Gets the value of the startTime property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getStartTime() {
        return startTime;
    }

    /**
     * Sets the value of the startTime property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setStartTime(XMLGregorianCalendar value) {
        // Stored as given. XMLGregorianCalendar is mutable, so later changes the caller makes to
        // the passed calendar show up here.
        this.startTime = value;
    }

    /**
     * Gets the value of the endTime property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getEndTime() {
        return endTime;
    }

    /**
     * Sets the value of the endTime property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setEndTime(XMLGregorianCalendar value) {
        this.endTime = value;
    }

    /**
     * Gets the value of the cycleInterval property.
     * 
     * @return possible object is {@link Duration }
     * 
     */
    public Duration getCycleInterval() {
        return cycleInterval;
    }

    /**
     * Sets the value of the cycleInterval property.
     * 
     * @param value
     *            allowed object is {@link Duration }
     * 
     */
    public void setCycleInterval(Duration value) {
        this.cycleInterval = value;
    }

}
