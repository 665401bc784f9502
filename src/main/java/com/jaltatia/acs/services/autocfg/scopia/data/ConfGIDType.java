package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for confGIDType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "confGIDType", propOrder =
{ "confGID" })
public class ConfGIDType
{

	// Wraps a single ConfGID element, the same element name that ConfRequestType carries. Without
	// schema validation, a missing ConfGID still unmarshals and leaves null.
	@XmlElement(name = "ConfGID", required = true)
	protected String confGID;

	/**
	 * Gets the value of the confGID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConfGID()
	{
		return confGID;
	}

	/**
	 * Sets the value of the confGID property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setConfGID(String value)
	{
		this.confGID = value;
	}

}
