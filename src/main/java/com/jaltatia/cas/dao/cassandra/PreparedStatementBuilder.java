/*
 * Produces a Statement given a DataStoreAccess, alongside a separate reset operation.
 */
package com.jaltatia.cas.dao.cassandra;

import com.datastax.driver.core.Statement;

public interface PreparedStatementBuilder {

	Statement getStatement(DataStoreAccess daoAccess)
			throws DataStoreAccessException;
	
	void reset();
}
