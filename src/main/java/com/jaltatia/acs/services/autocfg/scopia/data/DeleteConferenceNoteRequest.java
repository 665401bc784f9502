/*
 * Maps the Delete_Conference_Note_Request root element, adding to MCURequestType a ConfGID, a
 * Gucid and a NoteID, written in that order. ConfGID and Gucid are strings that stay null until
 * set, while NoteID is numeric.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteConferenceNoteRequestType", propOrder = {
        "confGID",
        "gucid",
        "noteID"
})
@XmlRootElement(name = "Delete_Conference_Note_Request")
public class DeleteConferenceNoteRequest
        extends MCURequestType {

    @XmlElement(name = "ConfGID", required = true)
    protected String confGID;
    @XmlElement(name = "Gucid", required = true)
    protected String gucid;
    // As a primitive long it can never be null, so a note ID that was never set reads as 0.
    @XmlElement(name = "NoteID")
    protected long noteID;


    public String getConfGID() {
        return confGID;
    }


    public void setConfGID(String value) {
        this.confGID = value;
    }


    public String getGucid() {
        return gucid;
    }


    public void setGucid(String value) {
        this.gucid = value;
    }


    public long getNoteID() {
        return noteID;
    }


    public void setNoteID(long value) {
        this.noteID = value;
    }

}
