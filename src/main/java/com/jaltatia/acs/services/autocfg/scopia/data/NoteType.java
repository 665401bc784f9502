package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for noteType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "noteType", propOrder = {
    "gucid",
    "partName",
    "noteID",
    "time",
    "text"
})
public class NoteType {

    // Required for the schema only. Without validation, a missing Gucid unmarshals as null.
    @XmlElement(name = "Gucid", required = true)
    protected String gucid;
    @XmlElement(name = "PartName", required = true)
    protected String partName;
    // A primitive long, so NoteID is always written. A note without it unmarshals as 0, which
    // can't be told apart from an explicit 0.
    @XmlElement(name = "NoteID")
    protected long noteID;
    // Kept as a plain String. No date or time parsing happens here, so the format is whatever the
    // peer sends.
    @XmlElement(name = "Time", required = true)
    protected String time;
    // Required in the schema, yet null if the element is missing, since JAXB does not enforce
    // required without validation.
    @XmlElement(name = "Text", required = true)
    protected String text;

    /**
     * Gets the value of the gucid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGucid() {
        // Can be null despite the required flag.
        return gucid;
    }

    /**
     * Sets the value of the gucid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGucid(String value) {
        this.gucid = value;
    }

    /**
     * Gets the value of the partName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPartName() {
        return partName;
    }

    /**
     * Sets the value of the partName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPartName(String value) {
        this.partName = value;
    }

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
        // Any long is accepted and written as given.
        this.noteID = value;
    }

    /**
     * Gets the value of the time property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTime() {
        return time;
    }

    /**
     * Sets the value of the time property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTime(String value) {
        // Stored unchanged. Callers must supply the format the peer expects.
        this.time = value;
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
