/*
 * Three in-progress states, for delete, deallocate and update operations.
 */
package com.jaltatia.acs.datalayer.common;

public enum AuditOperations  {
	DELETE_IN_PROGRESS, DEALLOCATE_IN_PROGRESS, UPDATE_IN_PROGRESS;

}
