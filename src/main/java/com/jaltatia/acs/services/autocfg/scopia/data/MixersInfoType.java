package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for mixersInfoType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="mixersInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MixerID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CurrentSpeaker" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CurrentSpeakerGucid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mixersInfoType", propOrder = { "mixerID", "currentSpeaker",
		"currentSpeakerGucid" })
public class MixersInfoType {

	// MixerID and CurrentSpeaker are required only in the schema. A read without validation leaves
	// a missing one null.
	@XmlElement(name = "MixerID", required = true)
	protected String mixerID;
	@XmlElement(name = "CurrentSpeaker", required = true)
	protected String currentSpeaker;
	// This field is optional and null when the server omits it, so CurrentSpeaker may be set while
	// this is null.
	@XmlElement(name = "CurrentSpeakerGucid")
	protected String currentSpeakerGucid;

	/**
	 * Gets the value of the mixerID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMixerID() {
		return mixerID;
	}

	/**
	 * Sets the value of the mixerID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMixerID(String value) {
		this.mixerID = value;
	}

	/**
	 * Gets the value of the currentSpeaker property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCurrentSpeaker() {
		return currentSpeaker;
	}

	/**
	 * Sets the value of the currentSpeaker property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCurrentSpeaker(String value) {
		this.currentSpeaker = value;
	}

	/**
	 * Gets the value of the currentSpeakerGucid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCurrentSpeakerGucid() {
		return currentSpeakerGucid;
	}

	/**
	 * Sets the value of the currentSpeakerGucid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCurrentSpeakerGucid(String value) {
		this.currentSpeakerGucid = value;
	}

}
