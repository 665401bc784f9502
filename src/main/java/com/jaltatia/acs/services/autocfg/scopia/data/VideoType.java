package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for videoType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "videoType", propOrder = { "videoProfile",
	"preferredVideoProfile", "numOfStreams" })
public class VideoType {

    // required only shapes the schema; unmarshalling without validation can still leave this null.
    @XmlElement(name = "VideoProfile", required = true)
    protected VideoProfileType videoProfile;
    // Free text: nothing checks it against VideoProfileType, so it may hold a value that fromValue
    // would reject.
    @XmlElement(name = "PreferredVideoProfile", required = true)
    protected String preferredVideoProfile;
    // A count kept as text. Integer.parseInt throws NumberFormatException for null, empty or
    // non-digit text such as "2 ".
    @XmlElement(name = "NumOfStreams", required = true)
    protected String numOfStreams;

    /**
     * Gets the value of the videoProfile property.
     * 
     * @return possible object is {@link VideoProfileType }
     * 
     */
    public VideoProfileType getVideoProfile() {
	return videoProfile;
    }

    /**
     * Sets the value of the videoProfile property.
     * 
     * @param value allowed object is {@link VideoProfileType }
     * 
     */
    public void setVideoProfile(VideoProfileType value) {
	this.videoProfile = value;
    }

    /**
     * Gets the value of the preferredVideoProfile property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPreferredVideoProfile() {
	return preferredVideoProfile;
    }

    /**
     * Sets the value of the preferredVideoProfile property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPreferredVideoProfile(String value) {
	this.preferredVideoProfile = value;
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
     * @param value allowed object is {@link String }
     * 
     */
    public void setNumOfStreams(String value) {
	this.numOfStreams = value;
    }

}
