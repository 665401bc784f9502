/*
 * Default setting keys, of which the three Scopia ones are deprecated.
 */
package com.jaltatia.acs.enums;

public enum DefaultSettings {
	@Deprecated
	SCOPIA_SYNC_INTERVAL,
	LOCKED_PREFERENCES,
	OBSCURED_PREFERENCES,
	ALLOW_PASSWORDS,
	@Deprecated
	SCOPIA_ADDRESS,
	@Deprecated
	SCOPIA_VERSION;
}
