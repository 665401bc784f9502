/*
 * Group notification actions, each paired with a space-separated string that fromValue maps back
 * to its constant.
 */
package com.jaltatia.acs.enums;

public enum ContactGroupNotificationAction {

	CREATE_GROUP("CREATE GROUP"),

	DELETE_GROUP("DELETE GROUP"),

	RENAME_GROUP("RENAME GROUP"),

	ADD_MEMBER("ADD MEMBER"),

    DELETE_MEMBER("DELETE MEMBER");

	private final String value;

	ContactGroupNotificationAction(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	public static ContactGroupNotificationAction fromValue(String v) {
		for (ContactGroupNotificationAction c : ContactGroupNotificationAction.values()) {
			// Exact, case-sensitive match: "CREATE GROUP" matches, while "create group",
			// "CREATE_GROUP" or null fall through and throw IllegalArgumentException.
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
