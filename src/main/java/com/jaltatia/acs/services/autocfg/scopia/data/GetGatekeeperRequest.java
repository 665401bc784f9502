package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Get Gatekeeper
 * 
 * <p/>
 * 
 * <p/>
 * This request is used to retrieve information about gatekeepers. If no GK ID
 * is provided, the complete list is returned.
 * 
 * <p/>
 * This request must be sent within a MCU_Request.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getGatekeeperRequestType", propOrder = { "address", "name",
		"gkIds" })
@XmlRootElement(name = "Get_Gatekeeper_Request")
public class GetGatekeeperRequest extends MCURequestType {

	// Address and Name are optional; a null value omits the element.
	@XmlElement(name = "Address")
	protected String address;
	@XmlElement(name = "Name")
	protected String name;
	// Each ID becomes its own GKId element. An empty or null list sends none, which per the class
	// comment returns the complete gatekeeper list.
	@XmlElement(name = "GKId")
	protected List<String> gkIds;

	/**
	 * Gets the value of the address property.
	 * 
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Sets the value of the address property.
	 * 
	 */
	public void setAddress(String value) {
		this.address = value;
	}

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
	 * Gets the value of the gkIds property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the gkIds property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getGKIds().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link String }
	 * 
	 * 
	 */
	public List<String> getGKIds() {
		// Created lazily so IDs can be added through the returned live list without a setter.
		// Later changes still reach the marshalled request.
		if (gkIds == null) {
			gkIds = new ArrayList<String>();
		}
		return this.gkIds;
	}

}
