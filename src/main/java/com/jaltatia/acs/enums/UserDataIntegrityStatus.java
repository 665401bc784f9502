package com.jaltatia.acs.enums;

/**
 * Enum represents the status of user data integrity.
 */
public enum UserDataIntegrityStatus {
	/**
	 * The integrity status is set to STARTED, when the thread for user data integrity is initiated.
	 */
    STARTED,
	
	/**
	 * The integrity status is set to PROCESSED, when the user data integrity thread
	 * processed all the users requested for sync.
	 */
	PROCESSED,
	
	/**
	 * The integrity status is set to FAILED, when the user data integrity thread
	 * was interrupted due to any exception or user has initiated the stop.
	 */
	FAILED;
}
