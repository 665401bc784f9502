package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Basic Airpair notification.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "airpairBasicNotificationType", propOrder = { "airpairID" })
public class AirpairBasicNotificationType {

	// AirpairID is optional, so a notification may arrive without it, and getAirpairID then
	// returns null.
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
