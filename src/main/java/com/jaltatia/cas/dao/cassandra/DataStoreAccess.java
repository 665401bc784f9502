/*
 * Declares Cassandra access through the DataStax driver: preparing and executing statements,
 * reading cluster metadata and node count, and closing the session and cluster. Overloads that
 * take a MissingTableCallback let callers react to a missing table. The async defaults simply
 * delegate to the synchronous methods.
 */
package com.jaltatia.cas.dao.cassandra;

import com.datastax.driver.core.Metadata;
import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Statement;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public interface DataStoreAccess {

	PreparedStatement prepareQuery(RegularStatement statement)
			throws DataStoreAccessException;

	PreparedStatement prepareQuery(RegularStatement statement,
			MissingTableCallback callback) throws DataStoreAccessException;

	ResultSet executeStatement(Statement statement)
			throws DataStoreAccessException;

	ResultSet executeStatement(Statement statement,
			MissingTableCallback callback) throws DataStoreAccessException;

	void closeSession();

	void closeCluster();

	void disableMetrics();

	int getClusterNodeCount() throws DataStoreAccessException;

	ResultSet executePreparedStatement(
			PreparedStatementBuilder preparedStatementBuilder)
			throws DataStoreAccessException;

	ResultSet executePreparedStatement(
			PreparedStatementBuilder preparedStatementBuilder,
			MissingTableCallback callback) throws DataStoreAccessException;

	/**
	 * This default runs the statement synchronously on the calling thread and wraps the result in
	 * an already completed future, so a DataStoreAccessException is thrown from this call rather
	 * than delivered through the future.
	 */
	default ListenableFuture<ResultSet> executePreparedStatementAsync(
			PreparedStatementBuilder preparedStatementBuilder)
			throws DataStoreAccessException {
		return Futures
				.immediateFuture(executePreparedStatement(preparedStatementBuilder));
	}

	/**
	 * This default wraps the result synchronously in the same way, for a plain Statement.
	 */
	default ListenableFuture<ResultSet> executeStatementAsync(
			Statement statement) throws DataStoreAccessException {
		return Futures.immediateFuture(executeStatement(statement));
	}


	Metadata getClusterMetadata() throws DataStoreAccessException;

}
