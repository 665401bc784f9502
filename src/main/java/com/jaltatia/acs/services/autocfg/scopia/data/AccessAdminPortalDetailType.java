package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Admin Portal access account
 * 
 */
@XmlType(name = "AccessAdminPortalDetailType")
@XmlEnum
public enum AccessAdminPortalDetailType {

	/**
	 * 
	 * 	AllowFullAdminAccess – Create an account with full administrator access
	 * 	rights.
	 * 
	 * 
	 */
	@XmlEnumValue("AllowFullAdminAccess")
	ALLOW_FULL_ADMIN_ACCESS("AllowFullAdminAccess"),

	/**
	 * 
	 * ReadOnlyWithControlAccess – Create an account with read only rights to all
	 * resources and allow changing system configuration parameters.
	 * 
	 * 
	 */
	@XmlEnumValue("ReadOnlyWithControlAccess")
	READ_ONLY_WITH_CONTROL_ACCESS("ReadOnlyWithControlAccess"),

	/**
	 * 
	 * ReadOnly – Create an account with read only rights to all resources.
	 * 
	 * 
	 */
	@XmlEnumValue("ReadOnly")
	READ_ONLY("ReadOnly");
	private final String value;

	AccessAdminPortalDetailType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matches the XML string exactly and case-sensitively. For example, "ReadOnly" gives READ_ONLY
	 * but "readonly" throws. A null argument also throws IllegalArgumentException, because
	 * equals(null) is false for every constant.
	 */
	public static AccessAdminPortalDetailType fromValue(String v) {
		for (AccessAdminPortalDetailType c : AccessAdminPortalDetailType
				.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
