package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Get Meetings Notification
 * 
 * <p/>
 * 
 * <p/>
 * This response is a response to a Get Meeting List request.
 * 
 * <p/>
 * This response is contained within an MCU_Response.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getMeetingsResponseType", propOrder = { "conferences" })
@XmlRootElement(name = "Get_Meetings_Response")
public class GetMeetingsResponse extends MCUResponseType {

	// Reuses ConferenceType under the same Conference element name as GetConferenceResponse.
	// Entries are repeated with no wrapper element.
	@XmlElement(name = "Conference")
	protected List<ConferenceType> conferences;

	/**
	 * Gets the value of the conferences property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the conferences property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getConferences().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ConferenceType }
	 * 
	 * 
	 */
	public List<ConferenceType> getConferences() {
		// Created on first access, so the getter never returns null. An empty result and an absent
		// list both read as an empty list.
		if (conferences == null) {
			conferences = new ArrayList<ConferenceType>();
		}
		return this.conferences;
	}

}
