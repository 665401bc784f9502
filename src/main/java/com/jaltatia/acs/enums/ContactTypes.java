/*
 * Four kinds of contact entry: contact, distribution list, contact group and terminal.
 */
package com.jaltatia.acs.enums;

public enum ContactTypes {
	CONTACT,
	DISTRIBUTION_LIST,
	CONTACT_GROUP,
	TERMINAL;
}
