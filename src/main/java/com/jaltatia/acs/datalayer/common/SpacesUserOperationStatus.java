/*
 * The four states a SpacesUserLicenseUpdateInfo status can take; the enum has the same values as
 * SpacesTransactionStatus but is a separate type.
 */
package com.jaltatia.acs.datalayer.common;

public enum SpacesUserOperationStatus {
	TO_BE_PROCESSED,
	STARTED,
	IN_PROGRESS,
	FAILED
}
