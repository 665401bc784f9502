package com.jaltatia.cas.stores.cassandra;

import com.datastax.driver.core.ConsistencyLevel;
import com.datastax.driver.core.Statement;

/**
 * A ConsistencyLevelStrategy provides an alternative to {@link com.datastax.driver.core.ConsistencyLevel ConsistencyLevel} when it's only possible to determine the
 * proper ConsistencyLevel to use at runtime.
 */
public interface ConsistencyLevelStrategy {
    /**
     * Gets the {@link com.datastax.driver.core.ConsistencyLevel ConsistencyLevel} to use with the provided params.
     * <p/>
     *
     * @param statement the statement for which the consistency level is needed
     */
    public ConsistencyLevel getConsistencyLevel(Statement statement) throws CommonDataStoreException;
}
