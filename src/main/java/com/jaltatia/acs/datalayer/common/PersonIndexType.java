/*
 * Names the person index kinds, most with a _REV twin, and parses text into them.
 */
package com.jaltatia.acs.datalayer.common;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

public enum PersonIndexType {

	NAME,FIRSTNAME,LASTNAME,EMAIL,PHONENUMBER,NETIDVALUE,SOURCE,NAME_REV,FIRSTNAME_REV,LASTNAME_REV,EMAIL_REV,PHONENUMBER_REV,NETIDVALUE_REV, CITY, DEPARTMENT, DEPARTMENT_REV, CITY_REV, ALIAS, ALIAS_REV;

	private static final Logger LOGGER = LoggerManager.getLogger(PersonIndexType.class.getName());


	/**
	 * Case-insensitive lookup, so email gives EMAIL. Null or an unknown name gives null, and the
	 * unknown case is logged at finest level.
	 */
	public static PersonIndexType getPersonIndexType(String personIndexType) {

		PersonIndexType type = null;
		if (personIndexType != null) {
			try {
				type = PersonIndexType.valueOf(personIndexType.toUpperCase());
			} catch (IllegalArgumentException e) {
				LOGGER.finest("Invalid argument: ", e);
			}
		}
		return type;

	}
}
