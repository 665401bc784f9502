package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for moderatorLowerHandRequestType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="moderatorLowerHandRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="MCURequestType">
 *       &lt;sequence>
 *         &lt;element name="ConfGID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Gucid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ModeratorGucid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "moderatorLowerHandRequestType", propOrder = { "confGID",
		"gucid", "moderatorGucid" })
@XmlRootElement(name = "Moderator_Lower_Hand_Request")
public class ModeratorLowerHandRequest extends MCURequestType {

	// This is the root element Moderator_Lower_Hand_Request. These elements follow those inherited
	// from MCURequestType, because JAXB writes superclass properties first and propOrder lists
	// only this class's fields. ConfGID and Gucid are required only in the schema, so without
	// validation a missing one reads as null.
	@XmlElement(name = "ConfGID", required = true)
	protected String confGID;
	@XmlElement(name = "Gucid", required = true)
	protected String gucid;
	// This field is optional. It is null when absent and is then left out of the output.
	@XmlElement(name = "ModeratorGucid")
	protected String moderatorGucid;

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
	 * Gets the value of the moderatorGucid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getModeratorGucid() {
		return moderatorGucid;
	}

	/**
	 * Sets the value of the moderatorGucid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setModeratorGucid(String value) {
		this.moderatorGucid = value;
	}

}
