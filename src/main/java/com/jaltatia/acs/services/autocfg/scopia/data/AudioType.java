package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for audioType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "audioType", propOrder = { "audioProfile", "numOfStreams" })
public class AudioType {

    // Only the element names must match the XML. The field names matter for propOrder, which also
    // fixes the output order: profile first, then stream count.
    @XmlElement(name = "AudioProfile", required = true)
    protected AudioProfileType audioProfile;
    // The stream count stays a string, so callers that parse it must handle null, empty or
    // non-numeric text.
    @XmlElement(name = "NumOfStreams", required = true)
    protected String numOfStreams;

    /**
     * Gets the value of the audioProfile property.
     * 
     * @return possible object is {@link AudioProfileType }
     * 
     */
    public AudioProfileType getAudioProfile() {
        return audioProfile;
    }

    /**
     * Sets the value of the audioProfile property.
     * 
     * @param value
     *            allowed object is {@link AudioProfileType }
     * 
     */
    public void setAudioProfile(AudioProfileType value) {
        this.audioProfile = value;
    }

    /**
     * Gets the value of the numOfStreams property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNumOfStreams() {
        return numOfStreams;
    }

    /**
     * Sets the value of the numOfStreams property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNumOfStreams(String value) {
        this.numOfStreams = value;
    }

}
