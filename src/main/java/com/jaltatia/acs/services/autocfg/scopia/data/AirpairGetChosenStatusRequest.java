package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request to get the chosen status for specific MAC address.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "airpairGetChosenStatusRequestType", propOrder = { "macAddress" })
@XmlRootElement(name = "Airpair_GetChosenStatus_Request")
public class AirpairGetChosenStatusRequest extends AirpairBasicRequestType {

	// MacAddress is kept as plain text with no format check. It is written after the inherited
	// AirpairID element, which this request may leave null.
	@XmlElement(name = "MacAddress", required = true)
	protected String macAddress;

	/**
	 * Gets the value of the macAddress property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * Sets the value of the macAddress property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMacAddress(String value) {
		this.macAddress = value;
	}

}
