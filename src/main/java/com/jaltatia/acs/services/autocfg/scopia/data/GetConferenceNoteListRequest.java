package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Get Conference Note List
 * 
 * <p/>
 * 
 * <p/>
 * This request is used to retrieve the list of notes in a certain conference,
 * in a specific call/conference.
 * 
 * 
 * <p/>
 * This request must be send within an MCU_Request.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getConferenceNoteListRequestType", propOrder = { "confGID" })
@XmlRootElement(name = "Get_Conference_Note_List_Request")
public class GetConferenceNoteListRequest extends MCURequestType {

	// required only marks ConfGID as mandatory in the schema. JAXB does not refuse a null here; a
	// null value simply leaves ConfGID out of the output.
	@XmlElement(name = "ConfGID", required = true)
	protected String confGID;

	/**
	 * Gets the value of the confGID property.
	 * 
	 */
	public String getConfGID() {
		return confGID;
	}

	/**
	 * Sets the value of the confGID property.
	 * 
	 */
	public void setConfGID(String value) {
		this.confGID = value;
	}

}
