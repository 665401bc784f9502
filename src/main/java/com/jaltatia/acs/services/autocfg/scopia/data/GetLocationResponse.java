package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Get Location List Notification
 * 
 * <p/>
 * 
 * <p/>
 * This response is a response to Get Location request. The notification
 * contains the details of the network locations.
 * 
 * <p/>
 * This response is contained within an MCU_Response.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getLocationResponseType", propOrder = { "locations" })
@XmlRootElement(name = "Get_Location_Response")
public class GetLocationResponse extends MCUResponseType {

	// Entries are NetLocationType values written as repeated Location elements, with no wrapper
	// around them.
	@XmlElement(name = "Location")
	protected List<NetLocationType> locations;

	/**
	 * Gets the value of the locations property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the locations property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLocations().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NetLocationType }
	 * 
	 * 
	 */
	public List<NetLocationType> getLocations() {
		// Lazy creation means the getter never returns null. A response with no Location elements
		// reads as an empty list.
		if (locations == null) {
			locations = new ArrayList<NetLocationType>();
		}
		return this.locations;
	}

}
