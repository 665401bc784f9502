package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Get Conference Note List Response
 * <p/>
 * This response is a response to a Get Conference Note List request. This
 * notification contains the list of notes in a certain conference, in a
 * specific call/conference.
 * <p/>
 * This response is contained within an MCU_Response.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getConferenceNoteListResponseType", propOrder = { "notes" })
@XmlRootElement(name = "Get_Conference_Note_List_Response")
public class GetConferenceNoteListResponse extends MCUResponseType {

	// Unlike the list-valued responses, notes has no lazy default. It stays null when the Notes
	// element is missing, despite required, so check it before use.
	@XmlElement(name = "Notes", required = true)
	protected NoteListType notes;

	/**
	 * Gets the value of the notes property.
	 * 
	 * @return possible object is {@link NoteListType }
	 * 
	 */
	public NoteListType getNotes() {
		// Returns the field as is, which may be null.
		return notes;
	}

	/**
	 * Sets the value of the notes property.
	 * 
	 * @param value
	 *            allowed object is {@link NoteListType }
	 * 
	 */
	public void setNotes(NoteListType value) {
		this.notes = value;
	}

}
