/*
 * Maps the conStType XML values, capitalized words such as Connected, to constants, and maps them
 * back by exact, case-sensitive text match.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for conStType
 * 
 */
@XmlType(name = "conStType")
@XmlEnum
public enum ConStType {

	@XmlEnumValue("Dialing")
	DIALING("Dialing"),
	@XmlEnumValue("Proceeding")
	PROCEEDING("Proceeding"),
	@XmlEnumValue("Alerting")
	ALERTING("Alerting"),
	@XmlEnumValue("Connected")
	CONNECTED("Connected"),
	@XmlEnumValue("Disconnecting")
	DISCONNECTING("Disconnecting"),
	@XmlEnumValue("Disconnected")
	DISCONNECTED("Disconnected");
	private final String value;

	ConStType(String v)
	{
		value = v;
	}

	public String value()
	{
		return value;
	}

	public static ConStType fromValue(String v)
	{
		// Scans all six constants in turn, so "connected" matches nothing because equals is
		// case-sensitive.
		for (ConStType c : ConStType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Null or unmatched text ends here, so callers get IllegalArgumentException rather than
		// null.
		throw new IllegalArgumentException(v);
	}

}
