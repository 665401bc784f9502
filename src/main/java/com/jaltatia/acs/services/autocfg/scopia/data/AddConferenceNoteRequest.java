package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request for setting notes on Conference.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addConferenceNoteRequestType", propOrder = { "confGID", "gucid",
		"text" })
@XmlRootElement(name = "Add_Conference_Note_Request")
public class AddConferenceNoteRequest extends MCURequestType {

	// All three elements are marked required, but nothing here checks them, and a null field is
	// simply left out when marshalled. Inherited MCURequestType elements come before these in the
	// XML.
	@XmlElement(name = "ConfGID", required = true)
	protected String confGID;
	@XmlElement(name = "Gucid", required = true)
	protected String gucid;
	// Text is sent as element content, and JAXB escapes markup characters such as < and & when
	// writing.
	@XmlElement(name = "Text", required = true)
	protected String text;

	/**
	 * Gets the value of the confGID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConfGID() {
		return confGID;
	}

	/**
	 * Sets the value of the confGID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setConfGID(String value) {
		this.confGID = value;
	}

	/**
	 * Gets the value of the gucid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getGucid() {
		return gucid;
	}

	/**
	 * Sets the value of the gucid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setGucid(String value) {
		this.gucid = value;
	}

	/**
	 * Gets the value of the text property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the value of the text property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setText(String value) {
		this.text = value;
	}

}
