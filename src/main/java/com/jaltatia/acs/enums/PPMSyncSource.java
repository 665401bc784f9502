package com.jaltatia.acs.enums;

/**
 * Names what triggered a PPM sync; each constant carries no data beyond its name.
 */
public enum PPMSyncSource {
    
    /**
	 * Sync source is PPM Sync Audit.
	 */
    PPM_SYNC_AUDIT,
	
	/**
	 * Sync source is adding a user.
	 */
	ADD_USER,
	
	/**
	 * Sync source is Failed Contact Sync Audit.
	 */
	FAILED_CONTACT_SYNC_AUDIT,
	
	/**
	 * Sync source is Contact integrity audit.
	 */
	CONTACT_INTEGRITY_AUDIT;
	
}
