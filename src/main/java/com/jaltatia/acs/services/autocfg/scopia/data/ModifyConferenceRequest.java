package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for modifyConferenceRequestType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="modifyConferenceRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="MCURequestType">
 *       &lt;sequence>
 *         &lt;element name="Conference" type="conferenceType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifyConferenceRequestType", propOrder = { "conference" })
@XmlRootElement(name = "Modify_Conference_Request")
public class ModifyConferenceRequest extends MCURequestType {

	// This is the root element Modify_Conference_Request, and its single Conference child comes
	// after the MCURequestType elements. Conference is required only in the schema, so an
	// unvalidated read can leave it null, and a null value is not written.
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
