/*
 * The three operation kinds that SpacesTransactionData carries as its operationType.
 */
package com.jaltatia.acs.datalayer.common;

public enum SpacesUserOperationType {
	ADD,
	UPDATE,
	DELETE
}
