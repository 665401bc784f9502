package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Get Location List
 * 
 * <p/>
 * 
 * <p/>
 * Used to retrieve details of the network locations. If no network location ID
 * is provided, the complete list is returned.
 * 
 * 
 * <p/>
 * This request must be sent within a MCU_Request.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getLocationRequestType", propOrder = { "locationIds" })
@XmlRootElement(name = "Get_Location_Request")
public class GetLocationRequest extends MCURequestType {

	// Each ID becomes a repeated LocationId element. An empty list sends none, which per the class
	// comment returns every network location.
	@XmlElement(name = "LocationId")
	protected List<String> locationIds;

	/**
	 * Gets the value of the locationIds property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the locationIds property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLocationIds().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link String }
	 * 
	 * 
	 */
	public List<String> getLocationIds() {
		// Created on first access so IDs can be added through the returned live list; there is no
		// setter.
		if (locationIds == null) {
			locationIds = new ArrayList<String>();
		}
		return this.locationIds;
	}

}
