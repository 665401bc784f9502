package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for memberStatusType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="memberStatusType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="ACTIVE"/>
 *     &lt;enumeration value="INACTIVE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "memberStatusType")
@XmlEnum
public enum MemberStatusType {

	/**
	 * With no XmlEnumValue, the XML token is the constant name itself, so renaming a constant
	 * changes the value on the wire.
	 */
	ACTIVE, INACTIVE;

	public String value() {
		return name();
	}

	/**
	 * valueOf is exact and case-sensitive. An unknown value throws IllegalArgumentException, and
	 * null throws NullPointerException.
	 */
	public static MemberStatusType fromValue(String v) {
		return valueOf(v);
	}

}
