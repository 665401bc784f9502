/*
 * Three states, ONLINE, OFFLINE and NONE, as a plain enum.
 */
package com.jaltatia.acs.enums;

public enum SpacesStatus {

	ONLINE,
	OFFLINE,
	NONE;
}
