/*
 * A single configuration attribute, TC_NUMBER, whose name is collected into a static set when the
 * enum is initialised. getEnums returns a read-only view of that set.
 */
package com.jaltatia.acs.enums;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Enum represents the various SIP user configuration attributes.
 */
public enum SIPUsersConfigurations {
	TC_NUMBER;
	
	private static final Set<String> values;
	
	static {
		values = new HashSet<String>();
		values.add(TC_NUMBER.toString());
	}
	
	public static Set<String> getEnums() {
		return Collections.unmodifiableSet(values);
	}
}
