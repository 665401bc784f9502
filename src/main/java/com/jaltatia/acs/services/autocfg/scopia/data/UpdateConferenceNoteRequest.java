package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for updateConferenceNoteRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "updateConferenceNoteRequestType", propOrder = {
    "confGID",
    "gucid",
    "noteID",
    "text"
})
@XmlRootElement(name = "Update_Conference_Note_Request")
public class UpdateConferenceNoteRequest
    extends MCURequestType
{

    // Element order follows propOrder: ConfGID, Gucid, NoteID, Text.
    @XmlElement(name = "ConfGID", required = true)
    protected String confGID;
    @XmlElement(name = "Gucid", required = true)
    protected String gucid;
    // Primitive long: an absent NoteID unmarshals as 0, and the element is always written, so 0
    // cannot be told apart from a missing note ID.
    @XmlElement(name = "NoteID")
    protected long noteID;
    @XmlElement(name = "Text", required = true)
    protected String text;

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

    /**
     * Gets the value of the noteID property.
     * 
     */
    public long getNoteID() {
        // Never null; returns 0 when no NoteID was sent.
        return noteID;
    }

    /**
     * Sets the value of the noteID property.
     * 
     */
    public void setNoteID(long value) {
        this.noteID = value;
    }

    /**
     * Gets the value of the text property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the value of the text property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setText(String value) {
        this.text = value;
    }

}
