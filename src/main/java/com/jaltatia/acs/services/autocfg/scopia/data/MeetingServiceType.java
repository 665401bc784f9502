package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for meetingServiceType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="meetingServiceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ServiceId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Prefix" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="MediaProperty" type="meetingMediaPropertyType" minOccurs="0"/>
 *         &lt;element name="Default" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "meetingServiceType", propOrder = { "serviceId", "name",
		"prefix", "description", "mediaProperty", "_default" })
public class MeetingServiceType {

	// ServiceId, Name and Prefix are required only in the schema. An unvalidated read leaves any
	// missing one null.
	@XmlElement(name = "ServiceId", required = true)
	protected String serviceId;
	@XmlElement(name = "Name", required = true)
	protected String name;
	@XmlElement(name = "Prefix", required = true)
	protected String prefix;
	@XmlElement(name = "Description")
	protected String description;
	// MediaProperty is optional and null when absent, so reading its Bandwidth needs a null check
	// first.
	@XmlElement(name = "MediaProperty")
	protected MeetingMediaPropertyType mediaProperty;
	// The field is named _default because default is a Java keyword. The propOrder entry
	// "_default" must match the field, while the XML tag stays Default.
	@XmlElement(name = "Default")
	protected Boolean _default;

	/**
	 * Gets the value of the serviceId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getServiceId() {
		return serviceId;
	}

	/**
	 * Sets the value of the serviceId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setServiceId(String value) {
		this.serviceId = value;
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
	 * Gets the value of the prefix property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * Sets the value of the prefix property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPrefix(String value) {
		this.prefix = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Gets the value of the mediaProperty property.
	 * 
	 * @return possible object is {@link MeetingMediaPropertyType }
	 * 
	 */
	public MeetingMediaPropertyType getMediaProperty() {
		return mediaProperty;
	}

	/**
	 * Sets the value of the mediaProperty property.
	 * 
	 * @param value
	 *            allowed object is {@link MeetingMediaPropertyType }
	 * 
	 */
	public void setMediaProperty(MeetingMediaPropertyType value) {
		this.mediaProperty = value;
	}

	/**
	 * Gets the value of the default property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isDefault() {
		// Returns null, not false, when Default was absent.
		return _default;
	}

	/**
	 * Sets the value of the default property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setDefault(Boolean value) {
		this._default = value;
	}

}
