package com.jaltatia.cas.dao.cassandra;

/**
 * Receives the access object, so it can issue statements before any retry.
 */
public interface MissingTableCallback {

	/**
	 * Called when a table is missing.
	 * 
	 * @return true if the operation should be retried
	 */
	public boolean missingTable(DataStoreAccess cas) throws DataStoreAccessException;
}
