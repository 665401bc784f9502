/*
 * The four states a SpacesTransactionData status can take.
 */
package com.jaltatia.acs.datalayer.common;

public enum SpacesTransactionStatus {
	TO_BE_PROCESSED,
	STARTED,
	IN_PROGRESS,
	FAILED
}
