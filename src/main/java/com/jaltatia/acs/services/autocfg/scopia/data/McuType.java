package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for mcuType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="mcuType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MCU" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Version" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CascadingMode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IP" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Type" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mcuType", propOrder = { "mcu", "version", "cascadingMode",
		"name", "ip", "type" })
public class McuType {

	// This inner MCU string has the same tag as the list entry that wraps this type, so a document
	// nests MCU inside MCU. Only the Java field names tell the two levels apart.
	@XmlElement(name = "MCU")
	protected String mcu;
	// Version, Name, IP and Type are required only in the schema. Without schema validation a
	// missing one reads as null, so callers should not assume these are non-null.
	@XmlElement(name = "Version", required = true)
	protected String version;
	// CascadingMode is optional and kept as free text, not an enum, so any value the server sends
	// is accepted.
	@XmlElement(name = "CascadingMode")
	protected String cascadingMode;
	@XmlElement(name = "Name", required = true)
	protected String name;
	// IP is a plain string. No address format is checked on read or write.
	@XmlElement(name = "IP", required = true)
	protected String ip;
	@XmlElement(name = "Type", required = true)
	protected String type;

	/**
	 * Gets the value of the mcu property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMCU() {
		return mcu;
	}

	/**
	 * Sets the value of the mcu property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMCU(String value) {
		this.mcu = value;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		this.version = value;
	}

	/**
	 * Gets the value of the cascadingMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCascadingMode() {
		return cascadingMode;
	}

	/**
	 * Sets the value of the cascadingMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCascadingMode(String value) {
		this.cascadingMode = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the ip property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIP() {
		return ip;
	}

	/**
	 * Sets the value of the ip property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIP(String value) {
		this.ip = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

}
