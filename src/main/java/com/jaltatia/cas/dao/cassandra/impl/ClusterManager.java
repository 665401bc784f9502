/*
 * Builds and caches one Cassandra driver Cluster per host name, each wrapped in a ClusterWrapper,
 * behind a lazily created singleton. getCluster reuses the cached entry unless it is missing or
 * closed, in which case createCluster builds a new one from createBuilder and attaches a
 * host-state logger and a slow-query tracker. Load balancing, pool sizes and timeouts come from
 * system properties read once at class load. shutdown closes every cached cluster and empties the
 * map, so a later getCluster builds afresh. Every map access runs under the instance lock.
 */
package com.jaltatia.cas.dao.cassandra.impl;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.dao.cassandra.DataStoreAccessException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.datastax.driver.core.BatchStatement;
import com.datastax.driver.core.BoundStatement;
import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.Host;
import com.datastax.driver.core.HostDistance;
import com.datastax.driver.core.LatencyTracker;
import com.datastax.driver.core.PoolingOptions;
import com.datastax.driver.core.RemoteEndpointAwareJdkSSLOptions;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.exceptions.AuthenticationException;
import com.datastax.driver.core.exceptions.NoHostAvailableException;
import com.datastax.driver.core.policies.DCAwareRoundRobinPolicy;
import com.datastax.driver.core.policies.DefaultRetryPolicy;
import com.datastax.driver.core.policies.LatencyAwarePolicy;
import com.datastax.driver.core.policies.LoadBalancingPolicy;
import com.datastax.driver.core.policies.RoundRobinPolicy;
import com.datastax.driver.core.policies.WhiteListPolicy;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.SSLContext;

/**
 * Manage the creation and Re-Creation of Clusters/Sessions
 */

@SuppressWarnings("squid:S2095") // cluster and session resources handled by cluster manager.
public class ClusterManager {

    private static final Logger LOGGER = LoggerManager.getLogger(ClusterManager.class.getName());

    /**
     * Core connections per local host, default 10; the builder caps it at the maximum, so
     * coreActive=300 with maxActive=200 gives 200.
     */
    private static final int CORE_ACTIVE_CONNECTIONS = Integer
            .getInteger("com.jaltatia.cas.stores.cassandra.coreActive", 10);
    private static final int MAX_ACTIVE_CONNECTIONS = Integer
            .getInteger("com.jaltatia.cas.stores.cassandra.maxActive", 200);
    private static final int MAX_REQUESTS_PER_CONNECTION = Integer
            .getInteger("com.jaltatia.cas.stores.cassandra.maxRequests", 32768);
    // Threshold in nanoseconds above which a query is logged as taking too long.
    private static final long QUERY_TOO_LONG_THRESHOLD = Long
            .getLong("com.jaltatia.cas.stores.cassandra.DataStoreAccessCASImpl.queryTooLongThreshold", 1000000000);

    /**
     * True unless the allowRemoteClient property is set to "true" (any case), so by default
     * queries go only to the configured host.
     */
    private static final boolean LOCAL_CLIENT_ONLY = !Boolean.getBoolean("com.jaltatia.cas.stores.cassandra.allowRemoteClient");
    /**
     * Greedy and case-sensitive, and "." stops at line breaks, so lowercase or multi-line CQL
     * yields no match; "INSERT INTO ks.t (a) VALUES (?)" gives groups INSERT, INTO, ks.t.
     */
    private static final Pattern CQL_QUERY = Pattern.compile(".*(SELECT|DELETE|UPDATE|INSERT).*(FROM|INTO|SET)\\s*([\\w+\\.]+).*");
    /**
     * Seconds to wait for each cluster to close during shutdown, default 120.
     */
    private static final int CLUSTER_SHUTDOWN_TIMEOUT = Integer.getInteger("com.jaltatia.cas.stores.cassandra.clusterShutdownTimeout", 120);

    /**
     * Holder class: INSTANCE is created once, on the first getInstance call, by JVM class
     * initialisation.
     */
    private static final class DefaultClusterManager extends ClusterManager {
        private static final ClusterManager INSTANCE = new DefaultClusterManager();
    }

    /**
     * Keyed by host only. A later call with the same host but another port, credentials, metrics
     * flag or SSL context gets the existing cluster back.
     */
    private final Map<String, ClusterWrapper> clusterMap = new HashMap<>();

    protected synchronized ClusterWrapper getCluster(String host, int port, String username,
            String password) throws DataStoreAccessException {
        // Metrics stay enabled and no SSL is used.
        return getCluster(host, port, username, password, false, null);
    }

    protected synchronized ClusterWrapper getCluster(String host, int port, String username,
                                                     String password, boolean disableMetrics, SSLContext sslContext) throws DataStoreAccessException {
        ClusterWrapper cluster = clusterMap.get(host);
        // A cluster that was closed, for example by closeAsync after a driver error, is replaced
        // rather than handed out again.
        if (cluster == null || cluster.isClosed()) {
            // If createCluster throws, the map keeps its old entry, so the next call tries to
            // build again.
            cluster = new ClusterWrapper(createCluster(host, port, username, password, disableMetrics, sslContext));
            clusterMap.put(host, cluster);
        }
        return cluster;
    }

    protected synchronized Cluster createCluster(String host, int port,
            String username, String password, boolean disableMetrics, SSLContext sslContext) throws DataStoreAccessException {
        try {
            // Only these two driver exceptions are wrapped in DataStoreAccessException; any other
            // runtime exception passes up unchanged.
            Cluster builtCluster = createBuilder(host, port, username, password, disableMetrics, sslContext).build();
            builtCluster.register(new HostStateListener());
            builtCluster.register(new LogSlowQueriesLatencyTracker());
            return builtCluster;
        }catch(NoHostAvailableException e){
            throw new DataStoreAccessException("Error connecting to Cassandra host", e);
        }catch(AuthenticationException e){
            throw new DataStoreAccessException("Improper authentication on connecting to Cassandra host", e);
        }
    }

    private static Cluster.Builder createBuilder(String host, int port, String username, String password, boolean disableMetrics, SSLContext sslContext) throws DataStoreAccessException{

        LoadBalancingPolicy loadBalancingPolicy;
        // Checked first, so it wins over LOCAL_CLIENT_ONLY; the value is lowercased and searched,
        // so "YES" or "install-yes" both match, and the default "no" does not.
        if(System.getProperty("com.jaltatia.aads.install", "no").toLowerCase().contains("yes")) {
            LOGGER.warn("DCWARE policy changes for aads");
            // DC-aware round robin that may use 28 hosts in each remote data centre, even for
            // local consistency levels, wrapped so slower hosts are penalised.
            loadBalancingPolicy =
                    LatencyAwarePolicy.builder(
                            DCAwareRoundRobinPolicy.builder().allowRemoteDCsForLocalConsistencyLevel().withUsedHostsPerRemoteDc(28).build())
                            .build();
        } else if (LOCAL_CLIENT_ONLY) {
            // Whitelisting just host:port means other nodes the driver discovers receive no
            // queries.
            loadBalancingPolicy = new WhiteListPolicy(new RoundRobinPolicy(), Arrays.asList(new InetSocketAddress(host, port)));
        } else {
            // Remote clients allowed: round robin over all nodes, with latency awareness.
            loadBalancingPolicy = LatencyAwarePolicy.builder(new RoundRobinPolicy()).build();
        }

        Cluster.Builder builder = Cluster.builder()
                .addContactPoint(host).withPort(port)
                .withLoadBalancingPolicy(loadBalancingPolicy)
                .withRetryPolicy(DefaultRetryPolicy.INSTANCE);
        // With no credentials the cluster is built without authentication.
        if (!CommonUtils.isAnyStringsNullOrEmpty(username, password)) {
            builder = builder.withCredentials(username, password);
        }

        // Only LOCAL-distance pools are set; REMOTE-distance hosts keep driver defaults.
        PoolingOptions poolingOptions = new PoolingOptions();
        poolingOptions.setCoreConnectionsPerHost(HostDistance.LOCAL,
                Math.min(CORE_ACTIVE_CONNECTIONS, MAX_ACTIVE_CONNECTIONS));
        poolingOptions.setMaxConnectionsPerHost(HostDistance.LOCAL,
                MAX_ACTIVE_CONNECTIONS);
        poolingOptions.setMaxRequestsPerConnection(HostDistance.LOCAL,
                MAX_REQUESTS_PER_CONNECTION);
        builder.withPoolingOptions(poolingOptions);

        if (disableMetrics) {
            builder.withoutMetrics();
        }

        // A null context leaves connections unencrypted.
        if (sslContext != null) {
            builder.withSSL(RemoteEndpointAwareJdkSSLOptions.builder().withSSLContext(sslContext).build());
        }

        return builder;
    }

    protected static ClusterManager getInstance() {
        return DefaultClusterManager.INSTANCE;
    }

    /**
     * Clusters close one after another, so at the default timeout three hosts can take up to 360
     * seconds.
     */
    public synchronized void shutdown() {
        LOGGER.warn("Shutting down datastore access");

        for (ClusterWrapper cluster : clusterMap.values()) {
            try {
                cluster.closeAsync().get(CLUSTER_SHUTDOWN_TIMEOUT, TimeUnit.SECONDS);
            } catch (InterruptedException | TimeoutException | ExecutionException e) {
                // A failed close is only logged; the loop carries on with the next cluster.
                LOGGER.logException(e, "Unable to close the cluster: ", e.getMessage());
            }
        }
        // Cleared even when closes failed, so those clusters are dropped and the next getCluster
        // builds new ones.
        clusterMap.clear();
    }

    /**
     * Host state listener used to log when a node is added, removed, goes up or goes down.
     */
    protected static class HostStateListener implements Host.StateListener {

        @Override
        public void onAdd(Host host) {
            logHostChange(host, " added to cluster");
        }

        @Override
        public void onDown(Host host) {
            logHostChange(host, " down");
        }

        @Override
        public void onRemove(Host host) {
            logHostChange(host, " removed from cluster");
        }

        @Override
        public void onUp(Host host) {
            logHostChange(host, " up");
        }

        private void logHostChange(Host host, String message) {
            // Logged at fine level, so host changes show only when fine logging is on.
            LOGGER.logBuilderFine("Cluster for host: ", host, message);
        }

        @Override
        public void onRegister(Cluster cluster) {
            // No action
        }

        @Override
        public void onUnregister(Cluster cluster) {
            // No action
        }
    }

    /**
     * Records in logs any query that took longer than the configured threshold
     */
    protected static class LogSlowQueriesLatencyTracker implements LatencyTracker {

        @Override
        public void update(Host host, Statement statement, Exception exception, long newLatencyNanos) {
            // Strictly greater than the threshold (default one second); failed queries are logged
            // too, since the exception is not checked.
            if (newLatencyNanos > QUERY_TOO_LONG_THRESHOLD) {
                LOGGER.logBuilderWarn("Query took too long ", newLatencyNanos,
                        " for host ", host,
                        " operations ", getStatementString(statement));
            }
        }

        @Override
        public void onRegister(Cluster cluster) {
            // No action
        }

        @Override
        public void onUnregister(Cluster cluster) {
            // No action
        }
    }

    /**
     * Helper function that returns the query string of a bound statement, a summary of a batch statement,
     * or the operations and tables parsed from the CQL of any other statement.
     *
     * @param statement the statement to describe
     * @return String that contains shortened version of the statement.
     */
    protected static String getStatementString(Statement statement) {
        if (statement instanceof BoundStatement) {
            // Gives the prepared CQL text without the bound values.
            return ((BoundStatement) statement).preparedStatement().getQueryString();
        } else if (statement instanceof BatchStatement) {
            BatchStatement batchStatement = (BatchStatement) statement;
            Collection<Statement> statements = batchStatement.getStatements();
            // Describes only the first inner statement, recursively: a batch of three bound
            // statements gives "BatchStatement 3 statements - " followed by the first statement's
            // query.
            return "BatchStatement " + (CommonUtils.isCollectionNullOrEmpty(statements) ? "empty" :
                (statements.size() + " statements - " + getStatementString(statements.iterator().next())));
        } else {
            // A null statement also lands here, because instanceof is false for null.
            return (statement == null) ?
                    "null" :
                    Stream.of(statement.toString().split(";"))
                            .map(CQL_QUERY::matcher)
                            .filter(Matcher::matches)
                            .map(m -> String.join(" ", m.group(1), m.group(2), m.group(3)))
                            .collect(Collectors.joining(", "));
        }
    }
}
