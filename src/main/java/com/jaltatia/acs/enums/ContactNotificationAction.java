/*
 * Contact notification actions with their strings, where fromValue reverses the mapping by exact,
 * case-sensitive match and throws IllegalArgumentException otherwise.
 */
package com.jaltatia.acs.enums;

public enum ContactNotificationAction {

	/**
	 * REFRESH's string differs from its name, so fromValue("REFRESH") throws.
	 */
	ADD("ADD"), UPDATE("UPDATE"), DELETE("DELETE"), REFRESH("refreshContactList");

	private final String value;

	ContactNotificationAction(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	public static ContactNotificationAction fromValue(String v) {
		for (ContactNotificationAction c : ContactNotificationAction.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
