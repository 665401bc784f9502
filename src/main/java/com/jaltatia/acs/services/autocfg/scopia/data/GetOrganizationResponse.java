package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Get Organization Notification
 * 
 * <p/>
 * 
 * <p/>
 * This response is a response to an Organization Get request. This
 * notification contains the details of the Organization.
 * 
 * <p/>
 * This response is contained within an MCU_Response.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getOrganizationResponseType", propOrder = { "organizations" })
@XmlRootElement(name = "Get_Organization_Response")
public class GetOrganizationResponse extends MCUResponseType {

	// Entries are repeated Organization elements with no wrapper. An empty list marshals to
	// nothing, the same as a null field.
	@XmlElement(name = "Organization")
	protected List<OrganizationType> organizations;

	/**
	 * Gets the value of the organizations property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the organizations property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getOrganizations().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link OrganizationType }
	 * 
	 * 
	 */
	public List<OrganizationType> getOrganizations() {
		// Created on first access, so the getter never returns null. A response without
		// Organization elements reads as an empty, modifiable list.
		if (organizations == null) {
			organizations = new ArrayList<OrganizationType>();
		}
		return this.organizations;
	}

}
