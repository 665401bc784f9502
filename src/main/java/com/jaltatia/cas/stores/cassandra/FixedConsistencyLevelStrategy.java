package com.jaltatia.cas.stores.cassandra;

import com.datastax.driver.core.ConsistencyLevel;
import com.datastax.driver.core.Statement;

/**
 * This is an implementation of {@link ConsistencyLevelStrategy} that always returns a specific {@link ConsistencyLevel consistency level} regardless of Cluster size.
 * <p/>
 */
public class FixedConsistencyLevelStrategy implements ConsistencyLevelStrategy {
    private final ConsistencyLevel consistencyLevel;

    /**
     * Constructor.
     * @param consistencyLevel the ConsistencyLevel this implementation is to always return
     */
    public FixedConsistencyLevelStrategy(ConsistencyLevel consistencyLevel) {
        this.consistencyLevel = consistencyLevel;
    }

    @Override
    public ConsistencyLevel getConsistencyLevel(Statement statement) {
        return consistencyLevel;
    }
}
