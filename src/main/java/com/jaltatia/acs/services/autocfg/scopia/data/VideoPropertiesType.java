package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for videoPropertiesType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "videoPropertiesType", propOrder = { "videoProfile" })
public class VideoPropertiesType {

    // required only shapes the schema, so an absent VideoProfile still leaves null. A switch on a
    // null enum throws NullPointerException.
    @XmlElement(name = "VideoProfile", required = true)
    protected VideoProfileType videoProfile;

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

}
