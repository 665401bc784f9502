/*
 * Sync states mapped to fixed long codes, 0 for NEW and negative values for the others, read
 * through getValue.
 */
package com.jaltatia.acs.datalayer.common;

public enum PPMSyncStatus {
	NEW(0), 
	FAILED(-1), 
	REPAIR(-2), 
	NO_PPM_PROFILE(-3),
	LDAP_DELETED(-5);

	private final long value;

	private PPMSyncStatus(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}

}
