/*
 * Checked exception thrown by DataStoreAccess operations, carrying a message and optionally the
 * underlying cause.
 */
package com.jaltatia.cas.dao.cassandra;

public class DataStoreAccessException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public DataStoreAccessException(String message) {
		super(message);
	}

	public DataStoreAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
