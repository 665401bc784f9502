package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Basic response for Airpair information and return value.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "airpairBasicResponseType", propOrder = { "airpairID",
		"returnValue" })
@XmlSeeAlso({ AirpairSetInfoResponse.class,
		AirpairGetChosenStatusResponse.class, AirpairGetInfoResponse.class,
		AirpairStartResponse.class })
public class AirpairBasicResponseType {

	// XmlSeeAlso pulls the four response subclasses into the JAXB context. AirpairID and
	// ReturnValue are written before any subclass element.
	@XmlElement(name = "AirpairID")
	protected String airpairID;
	// ReturnValue is a free string, not an enum, so any value received is accepted and any check
	// on it is a plain text comparison.
	@XmlElement(name = "ReturnValue", required = true)
	protected String returnValue;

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

	/**
	 * Gets the value of the returnValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReturnValue() {
		return returnValue;
	}

	/**
	 * Sets the value of the returnValue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReturnValue(String value) {
		this.returnValue = value;
	}

}
