package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Get Organizations
 * 
 * <p/>
 * 
 * <p/>
 * This request is used to retrieve information about organizations, according
 * to the search parameters sent in the request.
 * 
 * <p/>
 * This request must be sent within a MCU_Request.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getOrganizationRequestType", propOrder = { "name",
		"memberId" })
@XmlRootElement(name = "Get_Organization_Request")
public class GetOrganizationRequest extends MCURequestType {

	// Both search fields are optional, and a null field is left out of the request. propOrder
	// writes Name before MemberId.
	@XmlElement(name = "Name")
	protected String name;
	@XmlElement(name = "MemberId")
	protected String memberId;

	/**
	 * Gets the value of the name property.
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the memberId property.
	 * 
	 */
	public String getMemberId() {
		return memberId;
	}

	/**
	 * Sets the value of the memberId property.
	 * 
	 */
	public void setMemberId(String value) {
		this.memberId = value;
	}

}
