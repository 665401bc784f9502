package com.jaltatia.cas.stores.cassandra;

import com.jaltatia.cas.dao.cassandra.DataStoreAccess;
import com.jaltatia.cas.dao.cassandra.DataStoreAccessException;
import com.jaltatia.cas.dao.cassandra.PreparedStatementBuilder;
import com.datastax.driver.core.BoundStatement;

/**
 * This is an implementation of {@link PreparedStatementBuilder} tailored for use with Cassandra.
 * <p/>
 */
public class PreparedStatementBuilderImpl implements PreparedStatementBuilder {
    private final CassandraPreparedStatement preparedStatement;
    private final Object[] values;

    /**
     *
     * @param preparedStatement {@link CassandraPreparedStatement} to use for building the {@link BoundStatement}
     * @param values values to use when building up the bound statement.
     */
    public PreparedStatementBuilderImpl(CassandraPreparedStatement preparedStatement, Object[] values) {
        this.preparedStatement = preparedStatement;
        this.values = values;
    }

    /**
     * Synchronized on this builder only. Other builders sharing the same
     * CassandraPreparedStatement are not excluded.
     */
    @Override
    public synchronized BoundStatement getStatement(DataStoreAccess access) throws DataStoreAccessException {
        // The values array is the one passed to the constructor, so later changes by the caller
        // show up in later bound statements.
        BoundStatement boundStatement = this.preparedStatement.getPreparedStatement(access).bind(this.values);
        // The fetch size is set only when configured; otherwise the driver's default applies.
        if (this.preparedStatement.getFetchSize() != null) {
            boundStatement.setFetchSize(this.preparedStatement.getFetchSize());
        }
        return boundStatement;
    }

    @Override
    public synchronized void reset() {
        this.preparedStatement.reset();
    }

    protected CassandraPreparedStatement getPreparedStatement() {
        return this.preparedStatement;
    }
    protected Object[] getValues() {
        return this.values;
    }
}
