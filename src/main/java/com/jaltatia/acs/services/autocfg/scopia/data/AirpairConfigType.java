/*
 * Maps the three Airpair configuration strings in XML to enum constants and back through value()
 * and fromValue().
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * AIRPAIR Configuration types
 * 
 */
@XmlType(name = "airpairConfigType")
@XmlEnum
public enum AirpairConfigType {

	@XmlEnumValue("NotAvailable")
	NOT_AVAILABLE("NotAvailable"),
	@XmlEnumValue("Available")
	AVAILABLE("Available"),
	@XmlEnumValue("AvailablePINRequired")
	AVAILABLE_PIN_REQUIRED("AvailablePINRequired");
	private final String value;

	AirpairConfigType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Scans the constants for an exact, case-sensitive match, so "available" throws
	 * IllegalArgumentException. A null argument also throws, because equals(null) is false for
	 * every constant.
	 */
	public static AirpairConfigType fromValue(String v) {
		for (AirpairConfigType c : AirpairConfigType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
