package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Inbound JBL.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "aInType", propOrder = { "jbl", "jblMax", "jblMin" })
public class AInType extends AOutType {
	// JAXB writes the inherited AOutType elements before these, so propOrder here lists only this
	// subclass's fields. All three JBL values are plain strings, so nothing checks them as numbers
	// or checks that min is at most max.
	@XmlElement(name = "JBL", required = true)
	protected String jbl;
	@XmlElement(name = "JBLMax", required = true)
	protected String jblMax;
	@XmlElement(name = "JBLMin", required = true)
	protected String jblMin;

	/**
	 * Gets the value of the jbl property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getJBL() {
		return jbl;
	}

	/**
	 * Sets the value of the jbl property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setJBL(String value) {
		this.jbl = value;
	}

	/**
	 * Gets the value of the jblMax property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getJBLMax() {
		return jblMax;
	}

	/**
	 * Sets the value of the jblMax property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setJBLMax(String value) {
		this.jblMax = value;
	}

	/**
	 * Gets the value of the jblMin property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getJBLMin() {
		return jblMin;
	}

	/**
	 * Sets the value of the jblMin property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setJBLMin(String value) {
		this.jblMin = value;
	}

}
