package com.jaltatia.cas.stores.cassandra;

import com.jaltatia.cas.dao.cassandra.DataStoreAccess;
import com.datastax.driver.core.ConsistencyLevel;

/**
 * This enum provides the possible implementations of {@link ConsistencyLevelStrategy}.
 * <p/>
 */
public enum ConsistencyLevelStrategyEnum {
    /** Returns {@link ConsistencyLevel#ONE} for single-node clusters or {@link ConsistencyLevel#QUORUM} for multi-node clusters*/
    NODE_PROBE() {
        @Override
        public ConsistencyLevelStrategy getStrategy(DataStoreAccess dataStoreAccess){return new ClusterConsistencyLevelStrategy(dataStoreAccess);}
    },

    /** Returns {@link ConsistencyLevel#ONE}*/
    FIXED_ONE () {
        @Override
        public ConsistencyLevelStrategy getStrategy(DataStoreAccess dataStoreAccess){return new FixedConsistencyLevelStrategy(ConsistencyLevel.ONE);}
    },

    /** Returns {@link ConsistencyLevel#LOCAL_ONE}*/
    LOCAL_ONE () {
        @Override
        public ConsistencyLevelStrategy getStrategy(DataStoreAccess dataStoreAccess){return new FixedConsistencyLevelStrategy(ConsistencyLevel.LOCAL_ONE);}
    },

    /** Returns {@link ConsistencyLevel#QUORUM}*/
    FIXED_QUORUM () {
        @Override
        public ConsistencyLevelStrategy getStrategy(DataStoreAccess dataStoreAccess){return new FixedConsistencyLevelStrategy(ConsistencyLevel.QUORUM);}
    };

    /**
     * Each call builds a new strategy. Only NODE_PROBE uses dataStoreAccess; the fixed constants
     * ignore it. Constant names are matched by valueOf against a system property, so renaming one
     * breaks existing configuration.
     */
    public abstract ConsistencyLevelStrategy getStrategy(DataStoreAccess dataStoreAccess);
}
