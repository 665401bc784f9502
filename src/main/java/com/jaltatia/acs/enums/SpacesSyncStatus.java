/*
 * Seven sync states, from NOT_STARTED through STOPPED, as a plain enum.
 */
package com.jaltatia.acs.enums;

public enum SpacesSyncStatus {

	NOT_STARTED,
	IN_PROGRESS,
	SUCCESSFUL,
	FAILED,
	UNKNOWN,
	STOPPING,
	STOPPED;
}
