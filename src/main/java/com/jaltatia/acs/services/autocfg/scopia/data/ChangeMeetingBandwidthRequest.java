package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for changeMeetingBandwidthRequestType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "changeMeetingBandwidthRequestType", propOrder = { "conferenceID", "maxBW" })
@XmlRootElement(name = "Change_Meeting_Bandwidth_Request")
public class ChangeMeetingBandwidthRequest
        extends MCURequestType {

    // The required flag marks the schema only. A null ID is simply omitted when marshalling.
    @XmlElement(name = "ConferenceID", required = true)
    protected String conferenceID;
    // This is a primitive int, so it is always marshalled. An unset value goes out as 0, and an
    // absent element on input also reads as 0. No range is checked here.
    @XmlElement(name = "MaxBW")
    protected int maxBW;

    /**
     * Gets the value of the conferenceID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConferenceID() {
        return conferenceID;
    }

    /**
     * Sets the value of the conferenceID property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setConferenceID(String value) {
        this.conferenceID = value;
    }

    /**
     * Gets the value of the maxBW property.
     * 
     */
    public int getMaxBW() {
        return maxBW;
    }

    /**
     * Sets the value of the maxBW property.
     * 
     */
    public void setMaxBW(int value) {
        this.maxBW = value;
    }

}
