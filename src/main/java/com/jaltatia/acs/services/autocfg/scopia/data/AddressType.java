package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Address together with its format.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addressType", propOrder = { "addressType", "address" })
public class AddressType {

	// The field and its element share the name AddressType with this class. The field holds the
	// AddressTypeType enum that says how the address string is to be read.
	@XmlElement(name = "AddressType", required = true)
	protected AddressTypeType addressType;
	// Address is free text, and nothing here checks it against the chosen type.
	@XmlElement(name = "Address", required = true)
	protected String address;

	/**
	 * Gets the value of the addressType property.
	 * 
	 * @return possible object is {@link AddressTypeType }
	 * 
	 */
	public AddressTypeType getAddressType() {
		return addressType;
	}

	/**
	 * Sets the value of the addressType property.
	 * 
	 * @param value
	 *            allowed object is {@link AddressTypeType }
	 * 
	 */
	public void setAddressType(AddressTypeType value) {
		this.addressType = value;
	}

	/**
	 * Gets the value of the address property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Sets the value of the address property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAddress(String value) {
		this.address = value;
	}

}
