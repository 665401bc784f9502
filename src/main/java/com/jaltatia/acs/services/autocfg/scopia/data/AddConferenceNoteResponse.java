package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response for adding conference notes.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addConferenceNoteResponseType", propOrder = { "noteID" })
@XmlRootElement(name = "Add_Conference_Note_Response")
public class AddConferenceNoteResponse extends MCUResponseType {
	// This is a primitive long, so a response without NoteID reads back as 0, indistinguishable
	// from a note whose ID is 0.
	@XmlElement(name = "NoteID")
	protected long noteID;

	/**
	 * Gets the value of the noteID property.
	 * 
	 */
	public long getNoteID() {
		return noteID;
	}

	/**
	 * Sets the value of the noteID property.
	 * 
	 */
	public void setNoteID(long value) {
		this.noteID = value;
	}

}
