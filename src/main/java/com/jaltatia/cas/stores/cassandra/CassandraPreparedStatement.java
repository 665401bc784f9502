/*
 * Holds a regular statement and prepares it lazily on first use, then caches the driver
 * PreparedStatement for later calls. getPreparedStatement reads the cache; on a miss it prepares
 * through the given DataStoreAccess, sets the consistency level from the SessionFactory, and
 * stores the result only if no other thread stored one first. Racing callers therefore all end up
 * with the same cached object. reset clears the cache so that the next call prepares the statement
 * again.
 */
package com.jaltatia.cas.stores.cassandra;

import com.jaltatia.cas.dao.cassandra.DataStoreAccess;
import com.jaltatia.cas.dao.cassandra.DataStoreAccessException;
import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.SimpleStatement;

public class CassandraPreparedStatement {
	private final SessionFactory sessionFactory;
	private final RegularStatement regularStatement;
	private PreparedStatement preparedStatement;
	/**
	 * Null when the two-argument constructors are used; it is only handed out through
	 * getFetchSize.
	 */
	private final Integer fetchSize;

	public CassandraPreparedStatement(SessionFactory sessionFactory, RegularStatement statement) {
		this(sessionFactory, statement, null);
	}

	public CassandraPreparedStatement(SessionFactory sessionFactory, RegularStatement statement, Integer fetchSize) {
		this.sessionFactory = sessionFactory;
		this.regularStatement = statement;
		this.fetchSize = fetchSize;
	}

	public CassandraPreparedStatement(SessionFactory sessionFactory, String queryString) {
		this(sessionFactory, new SimpleStatement(queryString));
	}

	public String getQueryString() {
		return regularStatement.getQueryString();
	}

	protected PreparedStatement getPreparedStatement(DataStoreAccess dataStoreAccess) throws DataStoreAccessException {
		// The cache is read under the lock but prepared outside it, so two threads can both
		// prepare; setPSIfNull keeps the first result and returns it to both.
		PreparedStatement ps = getPS();
		if (ps == null) {
			try {
				ps = dataStoreAccess.prepareQuery(regularStatement);
				ps.setConsistencyLevel(sessionFactory.getConsistencyLevel(regularStatement));
				ps = setPSIfNull(ps);
			} catch (CommonDataStoreException | DataStoreAccessException e) {
				// Both failure kinds, whether preparing or looking up the consistency level, reach
				// callers as one DataStoreAccessException that keeps the cause.
				throw new DataStoreAccessException("Unable to prepare query or retrieve consistency level", e);
			}
		}
		return ps;
	}

	private synchronized PreparedStatement getPS() {
		return preparedStatement;
	}

	private synchronized PreparedStatement setPSIfNull(PreparedStatement preparedStatement) {
		if (this.preparedStatement == null) {
			this.preparedStatement = preparedStatement;
		}
		return this.preparedStatement;
	}

	protected synchronized void reset() {
		preparedStatement = null;
	}

	public Integer getFetchSize() {
		return fetchSize;
	}
}
