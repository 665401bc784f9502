package com.jaltatia.cas.dao.cassandra.impl;

import com.datastax.driver.core.CloseFuture;
import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.Session;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple wrapper for both the cluster and session
 */
public class ClusterWrapper {
    /**
     * Sessions are created lazily and recreated when closed: one without a keyspace, plus one per
     * keyspace.
     */
    private final Cluster cluster;
    private Session session;
    private final Map<String, Session> keyspaceSessionCache;

    public ClusterWrapper(Cluster cluster) {
        this.cluster = cluster;
        this.keyspaceSessionCache = new HashMap<>();
    }

    /**
     * Create or re-create a session to use with cluster.
     * This session will not use any keyspace.
     */
    protected synchronized Session getSession() {
        if (this.session == null || this.session.isClosed()) {
            this.session = cluster.connect();
        }
        return session;
    }

    /**
     * Create or re-create a session to use with cluster.
     * This session will use provided keyspace.
     *
     * @param keyspace the keyspace to use
     */
    protected synchronized Session getSession(String keyspace) {
        // One cached session per keyspace name, shared by every caller using this wrapper.
        Session keyspaceSession = keyspaceSessionCache.get(keyspace);
        if (keyspaceSession == null || keyspaceSession.isClosed()) {
            keyspaceSession = cluster.connect(keyspace);
            keyspaceSessionCache.put(keyspace, keyspaceSession);
        }
        return keyspaceSession;
    }

    /**
     * Reflects only the cluster. Open or closed sessions do not affect it.
     */
    protected boolean isClosed() {
        return cluster.isClosed();
    }

    protected CloseFuture closeAsync() {
        return cluster.closeAsync();
    }

    protected Cluster getCluster() {
        return cluster;
    }
}
