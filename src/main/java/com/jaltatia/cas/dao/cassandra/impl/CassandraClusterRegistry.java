/*
 * Keeps one CassandraCluster record for each host and JMX port pair, and caches that cluster's
 * node count, which it reads through a NodeProbe. getClusterRegistration creates the record on the
 * first request and then calls initialize, which probes only on the first call for that record;
 * later calls only log. The username and password matter only when a key is first registered,
 * because an existing record is reused as it is. A registry for the whole process is reachable
 * through getDefaultRegistry, and subclasses can override getNodeProbe to supply a different
 * probe.
 */
package com.jaltatia.cas.dao.cassandra.impl;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.Pair;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.management.MalformedObjectNameException;

public class CassandraClusterRegistry {
    private final static Logger LOGGER = LoggerManager.getLogger(CassandraClusterRegistry.class.getName());

    /**
     * Holder class: the default registry is built when this nested class is first initialized,
     * which happens on the first call to getDefaultRegistry.
     */
    private final static class DefaultClusterRegistry extends CassandraClusterRegistry {
        private static CassandraClusterRegistry defaultRegistry = new DefaultClusterRegistry();
    }

    public class CassandraCluster {
        private final String host;
        private final int port;

        private final String username;
        private final String password;

        private final AtomicInteger clusterNodeCount;

        private final AtomicBoolean initDone;

        private CassandraCluster(String host, int port, String username, String password) {

            this.host = host;
            this.port = port;
            this.username = username;
            this.password = password;

            clusterNodeCount = new AtomicInteger(0);
            initDone = new AtomicBoolean(false);
        }

        public void setClusterNodeCount(int count) {
            clusterNodeCount.set(count);
        }

        /**
         * Zero means no probe has stored a count yet, so each call probes again until a nonzero
         * count is stored; if the probe fails, 0 is returned.
         */
        public int getClusterNodeCount() {
            int nodeCount = clusterNodeCount.get();
            if (nodeCount == 0) {
                nodeCount = checkNodeCount();
            }
            return nodeCount;
        }

        private void initialize() {
            // getAndSet lets only the first caller run the probe, even when callers run at the
            // same time; initDone stays true if that probe fails, and getClusterNodeCount then
            // retries it.
            boolean initDoneBefore = initDone.getAndSet(true);
            if (!initDoneBefore) {
                checkNodeCount();
            } else {
                LOGGER.logBuilderFinest("Cluster host:", host,
                        " port:", port, " already initialized, node count:", clusterNodeCount.get());
            }
        }

        private int checkNodeCount() {
            NodeProbe nodeProbe = null;
            try {
                nodeProbe = getNodeProbe(host, port, username, password);
                // The stored count is the number of entries in the host ID map, for example 3 for
                // a map with three entries.
                setClusterNodeCount(nodeProbe.getHostIdMap().size());
            } catch (MalformedObjectNameException | IOException | RuntimeException e) {
                LOGGER.logException(e, "Could not initialize cluster registration host: ",
                        host, " port: ", port, ": ", e.getMessage());
            } finally {
                // The probe is closed whether or not reading the count succeeded.
                CommonUtils.closeSafely(nodeProbe);
            }
            return clusterNodeCount.get();
        }
    }

    private final ConcurrentMap<Pair<String, Integer>, CassandraCluster> clusterRegistry = new ConcurrentHashMap<>();

    public CassandraCluster getClusterRegistration(String host, int jmxport, String username, String password) {

        // The key is host plus JMX port only, so a second request with other credentials gets the
        // existing record.
        Pair<String, Integer> key = new Pair<>(host, jmxport);
        // Two racing threads may each build a record, but putIfAbsent keeps only the first, and
        // both then read that one through get.
        if (!clusterRegistry.containsKey(key)) {
            clusterRegistry.putIfAbsent(key, new CassandraCluster(host, jmxport, username, password));
        }

        CassandraCluster cluster = clusterRegistry.get(key);
        cluster.initialize();

        return cluster;
    }

    public static CassandraClusterRegistry getDefaultRegistry() {
        return DefaultClusterRegistry.defaultRegistry;
    }
    
    protected NodeProbe getNodeProbe(String host, int jmxPort, String username, String password) 
            throws MalformedObjectNameException, IOException {
        return new NodeProbe(host, jmxPort, username, password);
    }
}
