/*
 * Seven setting scopes as a plain enum, with no fields or methods.
 */
package com.jaltatia.acs.enums;

public enum SettingScope {
	USER,
	GROUP,
	GLOBAL,
	PLATFORM,
	EXCEPTION,
	PHONE_MODEL,
	MAC_ADDRESS;
}
