/*
 * Keeps cluster membership in three tables of the CAS_Common_Data keyspace: the registered servers
 * with their details, the ids of live servers, and the holder of each named singleton token. The
 * live and token rows are written with a time to live, so Cassandra drops them unless they are
 * rewritten in time; liveness and token ownership last only as long as callers keep renewing them.
 * The constructor prepares every statement once, and each public method binds arguments to them
 * through executeBase. The static methods build the schema upgrade steps that create these tables
 * and later add the version column.
 */
package com.jaltatia.cas.cluster.store;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.insertInto;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;
import static com.datastax.driver.core.querybuilder.QueryBuilder.ttl;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The nodes of the cluster, which of them are live, and which node holds each singleton token.
 * A node is live while its entry in the live table, written with a time to live, has not expired.
 */
public class ClusterStore extends AbstractCassandraDataStoreBase {

    private static final Logger LOGGER = LoggerManager.getLogger(ClusterStore.class.getName());

    protected static final String KEY_SPACE = "CAS_Common_Data";
    protected static final String CLUSTER_SERVERS_COLUMN_FAMILY = "cluster_servers";
    protected static final String LIVE_SERVERS_COLUMN_FAMILY = "cluster_live_servers";
    protected static final String SINGLETON_TOKENS_COLUMN_FAMILY = "cluster_singleton_tokens";

    /**
     * Column names are shared by the prepared statements, readServer and the upgrade steps, so a
     * rename has to change all three at once.
     */
    private static final String SERVER_ID = "server_id";
    private static final String SERVER_TYPE = "server_type";
    private static final String SERVER_FQDN = "server_fqdn";
    private static final String SERVER_IP_ADDRESS = "server_ip_address";
    private static final String AUTHENTICATION_TOKEN = "authentication_token";
    private static final String VERSION = "version";
    private static final String TOKEN_NAME = "token_name";

    /**
     * 32 random bytes give 256 bits, which encode to 43 URL-safe Base64 characters once padding is
     * dropped.
     */
    private static final int TOKEN_BYTES = 32;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Each bind marker is filled by position, so the argument order in every executeBase call must
     * match the order of the markers built in the constructor.
     */
    private final CassandraPreparedStatement getAllServers;
    private final CassandraPreparedStatement getServer;
    private final CassandraPreparedStatement getLiveServer;
    private final CassandraPreparedStatement getAllLiveServers;
    private final CassandraPreparedStatement getSingletonToken;
    private final CassandraPreparedStatement addServer;
    private final CassandraPreparedStatement addLiveServer;
    private final CassandraPreparedStatement setSingletonToken;

    public ClusterStore() {
        this(new SessionFactory());
    }

    public ClusterStore(final SessionFactory sessionFactory) {
        super(sessionFactory);
        getAllServers = new CassandraPreparedStatement(sessionFactory,
                select().all().from(KEY_SPACE, CLUSTER_SERVERS_COLUMN_FAMILY));
        getServer = new CassandraPreparedStatement(sessionFactory,
                select().all().from(KEY_SPACE, CLUSTER_SERVERS_COLUMN_FAMILY).where(eq(SERVER_ID, bindMarker())));
        // Only the presence of a row matters here, so the query selects just the key column.
        getLiveServer = new CassandraPreparedStatement(sessionFactory,
                select(SERVER_ID).from(KEY_SPACE, LIVE_SERVERS_COLUMN_FAMILY).where(eq(SERVER_ID, bindMarker())));
        getAllLiveServers = new CassandraPreparedStatement(sessionFactory,
                select(SERVER_ID).from(KEY_SPACE, LIVE_SERVERS_COLUMN_FAMILY));
        getSingletonToken = new CassandraPreparedStatement(sessionFactory,
                select(SERVER_ID).from(KEY_SPACE, SINGLETON_TOKENS_COLUMN_FAMILY).where(eq(TOKEN_NAME, bindMarker())));
        addServer = new CassandraPreparedStatement(sessionFactory,
                insertInto(KEY_SPACE, CLUSTER_SERVERS_COLUMN_FAMILY)
                        .value(SERVER_ID, bindMarker())
                        .value(SERVER_TYPE, bindMarker())
                        .value(SERVER_FQDN, bindMarker())
                        .value(SERVER_IP_ADDRESS, bindMarker())
                        .value(AUTHENTICATION_TOKEN, bindMarker())
                        .value(VERSION, bindMarker()));
        // The TTL marker comes after the id marker, which is why registerServer passes liveSeconds
        // last; once the TTL runs out the row is deleted and the server stops counting as live.
        addLiveServer = new CassandraPreparedStatement(sessionFactory,
                insertInto(KEY_SPACE, LIVE_SERVERS_COLUMN_FAMILY)
                        .value(SERVER_ID, bindMarker())
                        .using(ttl(bindMarker())));
        // token_name is the table's key, so this insert overwrites the current holder and restarts
        // the TTL rather than adding a second row.
        setSingletonToken = new CassandraPreparedStatement(sessionFactory,
                insertInto(KEY_SPACE, SINGLETON_TOKENS_COLUMN_FAMILY)
                        .value(TOKEN_NAME, bindMarker())
                        .value(SERVER_ID, bindMarker())
                        .using(ttl(bindMarker())));
    }

    /**
     * A new random token for a server to present to the other nodes; the store keeps only its hash.
     */
    public static String generateAuthenticationToken() {
        byte[] bytes = new byte[TOKEN_BYTES];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * Records the server and marks it live for the given number of seconds.
     */
    public void registerServer(ClusterServer server, int liveSeconds) throws CommonDataStoreException {
        // The server row is written before the live row, so if it fails the exception stops the
        // method before the server is marked live; the key is (server_id, server_type), so
        // re-registering the same id and type overwrites the row.
        executeBase(addServer, server.getServerId(), server.getServerType(), server.getServerFqdn(),
                server.getServerIpAddress(), server.getAuthenticationToken(), server.getVersion());
        // ClusterNodeRegistrationAudit passes three periods here, 90 seconds with its default
        // period of 30, and rewrites the row every period, so the row expires only after about
        // three missed renewals.
        executeBase(addLiveServer, server.getServerId(), liveSeconds);
    }

    public Set<ClusterServer> getAllClusterServers() throws CommonDataStoreException {
        Set<ClusterServer> servers = new HashSet<>();
        for (Row row : executeBase(getAllServers)) {
            servers.add(readServer(row));
        }
        return servers;
    }

    public Set<ClusterServer> getClusterServers(String serverType) throws CommonDataStoreException {
        return getAllClusterServers().stream()
                .filter(server -> server.getServerType().equalsIgnoreCase(serverType))
                .collect(Collectors.toSet());
    }

    /**
     * Takes two reads and intersects them: with live ids {a, b} and servers of the type {a, c},
     * the result is {a}; a live id that has no server row of that type is dropped.
     */
    public Set<ClusterServer> getLiveServers(String serverType) throws CommonDataStoreException {
        Set<String> liveIds = new HashSet<>();
        for (Row row : executeBase(getAllLiveServers)) {
            liveIds.add(row.getString(SERVER_ID));
        }
        // The type comparison ignores case, as in getClusterServers.
        return getClusterServers(serverType).stream()
                .filter(server -> liveIds.contains(server.getServerId()))
                .collect(Collectors.toSet());
    }

    /**
     * @return the server with this id, or null when none is registered
     */
    public ClusterServer getClusterServer(String serverId) throws CommonDataStoreException {
        // The query filters on server_id alone, and one() keeps only the first row, so an id
        // registered under several types yields just one of them.
        Row row = executeBase(getServer, serverId).one();
        return row == null ? null : readServer(row);
    }

    public boolean isServerLive(String serverId) throws CommonDataStoreException {
        // True only while the live row's TTL has not run out.
        return executeBase(getLiveServer, serverId).one() != null;
    }

    /**
     * @return the id of the server holding the named singleton token, or an empty string when no
     *         server holds it
     */
    public String getSingletonToken(String tokenName) throws CommonDataStoreException {
        // The row is null when no server holds the token or its TTL has expired;
        // SingletonHolder.isSingleton treats the resulting empty string as a free token it may
        // take.
        return getStringColumnValue(executeBase(getSingletonToken, tokenName).one(), SERVER_ID);
    }

    /**
     * Gives the named singleton token to the server for the given number of seconds.
     */
    public void setSingletonToken(String tokenName, String serverId, int holdSeconds) throws CommonDataStoreException {
        LOGGER.logBuilderFine("Singleton token ", tokenName, " held by ", serverId);
        // Arguments follow the marker order of setSingletonToken: token name, server id, then TTL
        // seconds.
        executeBase(setSingletonToken, tokenName, serverId, holdSeconds);
    }

    private ClusterServer readServer(Row row) {
        // The constructor takes fqdn and address before type, unlike the column order; the
        // six-argument form keeps the stored version instead of this process's product.version.
        return new ClusterServer(row.getString(SERVER_ID), row.getString(SERVER_FQDN),
                row.getString(SERVER_IP_ADDRESS), row.getString(SERVER_TYPE), row.getString(AUTHENTICATION_TOKEN),
                row.getString(VERSION));
    }

    /**
     * Chains three steps through intermediate versions so they run in order, each starting where
     * the last ended: upgrading from 1.0 to 2.0 runs 1.0 to 2.0_a, then 2.0_a to 2.0_b, then 2.0_b
     * to 2.0.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", KEY_SPACE,
                CLUSTER_SERVERS_COLUMN_FAMILY,
                Arrays.asList(new ColumnDefinition(SERVER_ID, DataType.text()),
                        new ColumnDefinition(SERVER_TYPE, DataType.text()),
                        new ColumnDefinition(SERVER_FQDN, DataType.text()),
                        new ColumnDefinition(SERVER_IP_ADDRESS, DataType.text()),
                        new ColumnDefinition(AUTHENTICATION_TOKEN, DataType.text()),
                        new ColumnDefinition(VERSION, DataType.text())),
                Arrays.asList(SERVER_ID, SERVER_TYPE)));
        // Keyed by server_id alone, so each registration replaces the row and restarts its TTL.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
                KEY_SPACE, LIVE_SERVERS_COLUMN_FAMILY,
                Arrays.asList(new ColumnDefinition(SERVER_ID, DataType.text())),
                Arrays.asList(SERVER_ID)));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion,
                KEY_SPACE, SINGLETON_TOKENS_COLUMN_FAMILY,
                Arrays.asList(new ColumnDefinition(TOKEN_NAME, DataType.text()),
                        new ColumnDefinition(SERVER_ID, DataType.text())),
                Arrays.asList(TOKEN_NAME)));
        return upgradeSteps;
    }

    /**
     * Adds the product version column to a server table made before it had one.
     */
    public static Collection<UpgradeStep> addVersionColumn(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // A single step goes straight from startingVersion to resultingVersion, with no
        // intermediate versions.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion, KEY_SPACE,
                CLUSTER_SERVERS_COLUMN_FAMILY, new ColumnDefinition(VERSION, DataType.text())));
        return upgradeSteps;
    }
}
