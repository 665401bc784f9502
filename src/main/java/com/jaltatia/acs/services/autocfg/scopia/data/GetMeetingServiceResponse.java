package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Get Meeting Service Response
 * 
 * <p/>
 * 
 * <p/>
 * This response is a response to Get Meeting Service request. This
 * notification contains the list of Meeting Services of a Login ID.
 * 
 * <p/>
 * This response is contained within an MCU_Response.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getMeetingServiceResponseType", propOrder = { "meetingServices" })
@XmlRootElement(name = "Get_Meeting_Service_Response")
public class GetMeetingServiceResponse extends MCUResponseType {

	// Entries are repeated MeetingService elements with no wrapper. An empty list and a null field
	// both marshal to no elements.
	@XmlElement(name = "MeetingService")
	protected List<MeetingServiceType> meetingServices;

	/**
	 * Gets the value of the meetingServices property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the meetingServices property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMeetingServices().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link MeetingServiceType }
	 * 
	 * 
	 */
	public List<MeetingServiceType> getMeetingServices() {
		// Created on first access, so the getter never returns null. A response without
		// MeetingService elements yields an empty list that callers may modify in place.
		if (meetingServices == null) {
			meetingServices = new ArrayList<MeetingServiceType>();
		}
		return this.meetingServices;
	}

}
