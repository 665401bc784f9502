package com.jaltatia.cas.cluster.admin;

import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

/**
 * Decides whether this node runs the cluster's singleton services. The node that finds the named
 * token free, or already holds it, takes it for a limited time; as long as it keeps asking it
 * keeps the token, and when it stops (node down) the token expires and another node takes it.
 */
public class SingletonHolder {

    private static final Logger LOGGER = LoggerManager.getLogger(SingletonHolder.class.getName());

    private final ClusterStore clusterStore;
    private final String tokenName;
    private final String serverId;
    private final int holdSeconds;

    /**
     * @param holdSeconds how long the token stays with this node after it last asked
     */
    public SingletonHolder(ClusterStore clusterStore, String tokenName, String serverId, int holdSeconds) {
        this.clusterStore = clusterStore;
        this.tokenName = tokenName;
        this.serverId = serverId;
        this.holdSeconds = holdSeconds;
    }

    /**
     * @return true when this node holds the token (and has just renewed it)
     */
    public boolean isSingleton() {
        try {
            String holder = clusterStore.getSingletonToken(tokenName);
            if (holder.isEmpty() || holder.equals(serverId)) {
                clusterStore.setSingletonToken(tokenName, serverId, holdSeconds);
                return true;
            }
            LOGGER.logBuilderFine("Singleton token ", tokenName, " is held by ", holder);
            return false;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot read the holder of singleton token ", tokenName);
            return false;
        }
    }
}
