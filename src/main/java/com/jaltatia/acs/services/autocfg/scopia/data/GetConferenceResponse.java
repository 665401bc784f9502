package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Get Conferences Notification
 * 
 * <p/>
 * This response is a response to a Get Conference request. This notification
 * contains the details of a conference.
 * 
 * <p/>
 * This response is contained within an MCU_Response
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getConferenceResponseType", propOrder = { "conferences" })
@XmlRootElement(name = "Get_Conference_Response")
public class GetConferenceResponse extends MCUResponseType {

	// Each list entry is written as its own repeated Conference element, with no wrapper element
	// around them.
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
		// Created on first access, so the getter never returns null. A response with no Conference
		// elements yields an empty list, and an empty list marshals to no elements at all.
		if (conferences == null) {
			conferences = new ArrayList<ConferenceType>();
		}
		return this.conferences;
	}

}
