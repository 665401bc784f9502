/*
 * Contact origins, with lookup matching constant names case-insensitively.
 */
package com.jaltatia.acs.enums;

public enum ContactSource {

	USER, EXCHANGE, AURA, DIRECTORY, DATAMINING, IVIEW;

	public static ContactSource lookup(String id) {
		ContactSource result = null;
		for (ContactSource source : values()) {
			if (source.toString().equalsIgnoreCase(id)) {
				result = source;
			}
		}
		// For example, lookup("exchange") gives EXCHANGE, and an unknown or null id gives null.
		return result;
	}
}
