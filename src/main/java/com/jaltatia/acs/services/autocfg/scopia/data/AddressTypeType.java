/*
 * Maps address-format strings in XML to enum constants; value() gives the string and fromValue()
 * reverses it.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Types of possible addresses.
 * 
 */
@XmlType(name = "addressTypeType")
@XmlEnum
public enum AddressTypeType {

	IP("IP"), URI("URI"), @XmlEnumValue("E164")
	E_164("E164"), @XmlEnumValue("Other")
	OTHER("Other");
	private final String value;

	AddressTypeType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Exact, case-sensitive match; "e164" or null throws IllegalArgumentException.
	 */
	public static AddressTypeType fromValue(String v) {
		for (AddressTypeType c : AddressTypeType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
