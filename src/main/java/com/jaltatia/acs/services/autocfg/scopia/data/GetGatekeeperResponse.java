package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Get Gatekeepers Notification
 * 
 * <p/>
 * 
 * <p/>
 * This response is a response to a Get Gatekeeper request. This notification
 * contains the details of the gatekeeper.
 * 
 * <p/>
 * This response is contained within an MCU_Response.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getGatekeeperResponseType", propOrder = { "gatekeepers" })
@XmlRootElement(name = "Get_Gatekeeper_Response")
public class GetGatekeeperResponse extends MCUResponseType {

	// Entries are repeated Gatekeeper elements with no wrapper. An empty list marshals to nothing,
	// the same as null.
	@XmlElement(name = "Gatekeeper")
	protected List<GatekeeperType> gatekeepers;

	/**
	 * Gets the value of the gatekeepers property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the gatekeepers property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getGatekeepers().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link GatekeeperType }
	 * 
	 * 
	 */
	public List<GatekeeperType> getGatekeepers() {
		// Created on first access, so the getter never returns null. A response with no Gatekeeper
		// elements gives an empty list.
		if (gatekeepers == null) {
			gatekeepers = new ArrayList<GatekeeperType>();
		}
		return this.gatekeepers;
	}

}
