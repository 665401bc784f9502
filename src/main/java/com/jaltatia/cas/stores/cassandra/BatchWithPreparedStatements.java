/*
 * Collects regular and prepared statements in insertion order and turns them into one driver
 * BatchStatement when asked for a statement. Each entry is a PreparedStatementBuilder, so raw
 * statements are wrapped to fit. getStatement resolves every entry against the given
 * DataStoreAccess and then sets the batch's consistency level from the SessionFactory. reset is
 * passed to every entry, and the raw-statement wrapper has nothing to clear.
 */
package com.jaltatia.cas.stores.cassandra;

import com.jaltatia.cas.dao.cassandra.DataStoreAccess;
import com.jaltatia.cas.dao.cassandra.DataStoreAccessException;
import com.jaltatia.cas.dao.cassandra.PreparedStatementBuilder;
import com.datastax.driver.core.BatchStatement;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.Statement;

import java.util.LinkedList;
import java.util.List;

public class BatchWithPreparedStatements  implements PreparedStatementBuilder {

	private static final class RegularStatementWrapper implements PreparedStatementBuilder {
		private final RegularStatement statement;
		
		public RegularStatementWrapper(RegularStatement statement) {
			this.statement = statement;
		}

		@Override
		public Statement getStatement(DataStoreAccess access) {
			return statement;
		}

		@Override
		public void reset() {
		}
	}

	private final List<PreparedStatementBuilder> statements = new LinkedList<>();
	private final BatchStatement.Type batchType;
	private final SessionFactory sessionFactory;

	public BatchWithPreparedStatements(SessionFactory sessionFactory) {
		this(sessionFactory, BatchStatement.Type.LOGGED);
	}

	public BatchWithPreparedStatements(SessionFactory sessionFactory, BatchStatement.Type batchType) {
		this.batchType =  batchType;
		this.sessionFactory = sessionFactory;
	}

	public void add(RegularStatement statement) {
		statements.add(new RegularStatementWrapper(statement));
	}

	public void add(CassandraPreparedStatement preparedStatement, Object... values) {
		statements.add(new PreparedStatementBuilderImpl(preparedStatement, values));
	}

	@Override
	public Statement getStatement(DataStoreAccess dataStoreAccess) throws DataStoreAccessException {
		// A new BatchStatement is built on each call, so calling this again does not add the
		// entries twice to an earlier batch.
		BatchStatement batch = new BatchStatement(batchType);
		for (PreparedStatementBuilder statementWrapper : statements) {
			// A failure while resolving an entry stops the loop, and no batch is returned.
			batch.add(statementWrapper.getStatement(dataStoreAccess));
		} 
		try {
			batch.setConsistencyLevel(sessionFactory.getConsistencyLevel(batch));
			return batch;
		} catch (CommonDataStoreException e) {
			// The checked store exception is converted so the method keeps to the
			// DataStoreAccessException declared by the interface.
			throw new DataStoreAccessException("Unable to determine consistency level", e);
		}
	}

	@Override
	public void reset() {
		for (PreparedStatementBuilder statementWrapper : statements) {
			statementWrapper.reset();
		}
		
	}
}
