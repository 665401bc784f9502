package com.jaltatia.cas.stores.cassandra;

import com.jaltatia.cas.dao.cassandra.DataStoreAccess;
import com.jaltatia.cas.dao.cassandra.DataStoreAccessException;
import com.datastax.driver.core.ConsistencyLevel;
import com.datastax.driver.core.Statement;

/**
 * This is an implementation of {@link ConsistencyLevelStrategy} that bases the {@link com.datastax.driver.core.ConsistencyLevel ConsistencyLevel} it's returning
 * on the size of the cluster: If there is only one node, then it returns ONE and if there is more than one node then it returns QUORUM.
 * <p/>
 */
public class ClusterConsistencyLevelStrategy implements ConsistencyLevelStrategy {
    private final DataStoreAccess dataStoreAccess;

    /**
     * Constructor.
     * @param dataStoreAccess data store to get node count from
     */
    public ClusterConsistencyLevelStrategy(DataStoreAccess dataStoreAccess) {
        this.dataStoreAccess = dataStoreAccess;
    }

    @Override
    public ConsistencyLevel getConsistencyLevel(Statement statement) throws CommonDataStoreException {
        try {
            int nodeCount = dataStoreAccess.getClusterNodeCount();
            // A count of zero or below also gets ONE. The count is asked for on every call, so the
            // level follows the cluster as nodes join or leave, without rebuilding the strategy.
            return nodeCount <= 1 ? ConsistencyLevel.ONE : ConsistencyLevel.QUORUM;
        } catch (DataStoreAccessException e) {
            // The access-layer exception is wrapped so callers only handle
            // CommonDataStoreException. The cause is kept for logging.
            throw new CommonDataStoreException("Could not determine number of nodes in the cluster.", e);
        }
    }
}
