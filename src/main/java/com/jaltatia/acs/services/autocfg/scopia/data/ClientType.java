/*
 * Maps the clientType XML values to constants whose Java names are the exact XML text.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for clientType
 * 
 */
@XmlType(name = "clientType")
@XmlEnum
public enum ClientType {

	NORMAL, OUTLOOK,
	LOTUS,
	OUTLOOK_CLIENTLESS;

	public String value()
	{
		return name();
	}

	public static ClientType fromValue(String v)
	{
		// Unknown text throws IllegalArgumentException.
		return valueOf(v);
	}

}
