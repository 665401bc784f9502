package com.jaltatia.acs.datalayer.common;

/**
 *  Audit status values
 */
public enum AuditStatus {
	/**
	 * Initial status
	 */
	IN_PROGRESS,
	/**
	 * Status set after completion
	 */
	COMPLETED,
	/**
	 * Status set after failure
	 */
	FAILED;

}
