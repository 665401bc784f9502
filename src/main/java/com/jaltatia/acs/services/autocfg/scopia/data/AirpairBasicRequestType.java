package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Basic request for Airpair.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "airpairBasicRequestType", propOrder = { "airpairID" })
@XmlSeeAlso({ AirpairStartRequest.class, AirpairSetInfoRequest.class,
		AirpairGetChosenStatusRequest.class })
public class AirpairBasicRequestType {

	// XmlSeeAlso registers the three request subclasses with the JAXB context. AirpairID is
	// optional and may be null, and subclass elements are written after it.
	@XmlElement(name = "AirpairID")
	protected String airpairID;

	/**
	 * Gets the value of the airpairID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAirpairID() {
		return airpairID;
	}

	/**
	 * Sets the value of the airpairID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAirpairID(String value) {
		this.airpairID = value;
	}

}
