package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for mediaControlActiveNotificationType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="mediaControlActiveNotificationType">
 *   &lt;complexContent>
 *     &lt;extension base="MCUNotificationType">
 *       &lt;sequence>
 *         &lt;element name="PID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Gucid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mediaControlActiveNotificationType", propOrder = { "pid",
		"gucid" })
@XmlRootElement(name = "Media_Control_Active_Notification")
public class MediaControlActiveNotification extends MCUNotificationType {

	// This is the root element Media_Control_Active_Notification. PID and Gucid are written after
	// the elements inherited from MCUNotificationType, because JAXB puts superclass properties
	// first and propOrder lists only this class's fields. Both are required only in the schema, so
	// an unvalidated read can leave either one null.
	@XmlElement(name = "PID", required = true)
	protected String pid;
	@XmlElement(name = "Gucid", required = true)
	protected String gucid;

	/**
	 * Gets the value of the pid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPID() {
		return pid;
	}

	/**
	 * Sets the value of the pid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPID(String value) {
		this.pid = value;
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

}
