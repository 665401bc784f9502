/*
 * Stores OAuth client settings as rows of a Cassandra table keyed by client id, encrypting the
 * client secret on write and decrypting it whenever a row is turned back into an object. Lookups
 * by client id and by issuer, and the check for whether any client exists, go through in-memory
 * caches that expire a fixed number of seconds after loading. Writes through save, updateKeyInfo
 * or delete do not touch those caches, so cached lookups can return the earlier state until
 * expiry. Static factory methods build ordered lists of schema upgrade steps, where each step's
 * target version is the next step's starting version.
 */
package com.jaltatia.cas.oauth.dao.impl;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.oauth.dao.ClientOAuthConfigDAO;
import com.jaltatia.cas.oauth.dto.OAuthClientSettings;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnNoRollbackUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddIndexUpgradeNoRollBack;
import com.jaltatia.cas.upgrade.step.AddIndexUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableNoRollbackUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.set;

/**
 * Cassandra backed implementation of ClientOAuthConfigDAO for oauth client settings.
 */
public class ClientOAuthConfigDAOImpl extends AbstractCassandraDataStoreBase implements ClientOAuthConfigDAO {
    private static final Logger LOGGER = LoggerManager.getLogger(ClientOAuthConfigDAOImpl.class.getName());

    /**
     * Table and column names used by the prepared statements, save, buildFromRow and the upgrade
     * steps alike, so renaming one changes the CQL on every one of those paths and must match the
     * deployed schema.
     */
    protected static final String KEYSPACE = "CAS_Common_Data";
    protected static final String CLIENT_OAUTH_CONFIG = "client_oauth_config";
    protected static final String CLIENT_ID = "client_id";
    protected static final String DISCOVERY_URL = "discovery_url";
    protected static final String ISSUER = "issuer";
    protected static final String AUTH_URL = "auth_url";
    protected static final String TOKEN_URL = "token_url";
    protected static final String KEY_INFO = "key_info";
    protected static final String CLIENT_SECRET = "client_secret";
    protected static final String EMAIL_ATTR = "email_attr";
    protected static final String DEVICE_AUTH = "device_auth";
    protected static final String DEVICE_AUTH_URL = "device_auth_url";
    protected static final String JWKS_URL = "jwks_url";
    protected static final String CLIENT_NAME = "client_name";
    protected static final String PROXY_ADDRESS = "proxy_address";
    /**
     * Integer.getInteger reads a JVM system property and falls back to 60 when it is absent or not
     * an integer; the one value sets the lifetime of all three caches below.
     */
    private static final int CACHE_TTL_SECONDS = Integer.getInteger("com.jaltatia.cas.oauth.store.cache.ttl", 60);

    /**
     * Prepared once per instance in the constructor; the cache loaders below refer to these
     * fields, which is fine because loaders only run on a lookup, after construction has assigned
     * them.
     */
    private final CassandraPreparedStatement getByClientId;
    private final CassandraPreparedStatement getByIssuer;
    private final CassandraPreparedStatement getAllEntries;
    private final CassandraPreparedStatement updateKeys;
    private final SecurityServiceAdapter securityServiceAdapter;

    /**
     * The loader turns the row for one client id into settings; a null row gives null, which Guava
     * rejects with InvalidCacheLoadException and does not cache, so unknown ids hit the store
     * again on every lookup. Checked store failures arrive wrapped in ExecutionException.
     */
    private final LoadingCache<String, OAuthClientSettings> cacheByClientId = CacheBuilder.newBuilder()
            .expireAfterWrite(CACHE_TTL_SECONDS, TimeUnit.SECONDS)
            .build(new CacheLoader<String, OAuthClientSettings>() {
                @Override
                public OAuthClientSettings load(String clientId) throws CommonDataStoreException {
                    return buildFromRow(getSingleRowBase(executeBase(getByClientId, clientId)));
                }
            });
    /**
     * The issuer column is an indexed column rather than the key, so several rows can match; only
     * the first row returned is used, and an empty result yields null with the same not-cached
     * behaviour as the client id cache.
     */
    private final LoadingCache<String, OAuthClientSettings> cacheByIssuer = CacheBuilder.newBuilder()
            .expireAfterWrite(CACHE_TTL_SECONDS, TimeUnit.SECONDS)
            .build(new CacheLoader<String, OAuthClientSettings>() {
                @Override
                public OAuthClientSettings load(String issuer) throws CommonDataStoreException {
                    List<Row> rowList = executeBase(getByIssuer, issuer).all();
                    if (rowList.isEmpty()) {
                        return null;
                    }
                    return buildFromRow(rowList.get(0));
                }
            });

    /**
     * Remembers whether the table has any row for the cache lifetime; getAll reads every row just
     * to test emptiness. The checked store exception is wrapped in IllegalStateException because
     * Supplier.get cannot throw it, and hasClientConfigured catches that wrapper.
     */
    private final Supplier<Boolean> cacheHasAny = Suppliers.memoizeWithExpiration(() -> {
       try {
           return !getAll().isEmpty();
       } catch (CommonDataStoreException ex) {
           throw new IllegalStateException(ex);
       }
    }, CACHE_TTL_SECONDS, TimeUnit.SECONDS);

    public ClientOAuthConfigDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);

        // Selects by the partition key, so it matches at most one row.
        getByClientId = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select()
                        .from(KEYSPACE, CLIENT_OAUTH_CONFIG)
                        .where(eq(CLIENT_ID, bindMarker()))
        );

        getByIssuer = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select()
                        .from(KEYSPACE, CLIENT_OAUTH_CONFIG)
                        .where(eq(ISSUER, bindMarker()))
        );

        getAllEntries = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select()
                            .from(KEYSPACE, CLIENT_OAUTH_CONFIG)
        );

        // The bind markers are key_info first, then client_id, which is the argument order
        // updateKeyInfo passes to executeBase; swapping them would write the key info into the
        // wrong row or none.
        updateKeys = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.update(KEYSPACE, CLIENT_OAUTH_CONFIG)
                        .with(set(KEY_INFO, bindMarker()))
                            .where(eq(CLIENT_ID, bindMarker()))        );

        // The same adapter encrypts in save and decrypts in buildFromRow, so both directions must
        // use matching settings.
        securityServiceAdapter = new SecurityServiceAdapter();
    }

    /**
     * Creates its own SessionFactory for callers that do not supply one.
     */
    public ClientOAuthConfigDAOImpl() {
        this(new SessionFactory());
    }

    @Override
    public void save(OAuthClientSettings oAuthClientSettings) throws CommonDataStoreException {
        // A null object or an empty client id is ignored without error, since client_id is the
        // table's primary key and a row cannot be written without it.
        if (oAuthClientSettings == null || CommonUtils.isStringNullOrEmpty(oAuthClientSettings.getClientId())) {
            return;
        }
        String clientSecret = null;
        // An encryption failure is logged and rethrown as CommonDataStoreException before any
        // statement runs, so no row is written for that call.
        try{
            clientSecret = securityServiceAdapter.encrypt(oAuthClientSettings.getClientSecret());
        } catch (SecurityServiceException e) {
            LOGGER.logException(e, "Failed to encrypt client secret:", e.getMessage());
            throw new CommonDataStoreException("Failed to encrypt client secret", e);
        }
        // Built per call rather than prepared. A Cassandra insert on an existing client id
        // overwrites that row, and every listed column is written, so a null getter value clears
        // the stored column instead of keeping the old one.
        executeBase(QueryBuilder.insertInto(KEYSPACE, CLIENT_OAUTH_CONFIG)
                .value(CLIENT_ID, oAuthClientSettings.getClientId())
                .value(DISCOVERY_URL, oAuthClientSettings.getDiscoveryURL())
                .value(ISSUER, oAuthClientSettings.getIssuer())
                .value(AUTH_URL, oAuthClientSettings.getAuthorizationURL())
                .value(TOKEN_URL, oAuthClientSettings.getTokenURL())
                .value(KEY_INFO, oAuthClientSettings.getKeyInfo())
                .value(EMAIL_ATTR, oAuthClientSettings.getEmailAttribute())
                .value(DEVICE_AUTH, oAuthClientSettings.getDeviceAuthEnabled())
                .value(DEVICE_AUTH_URL, oAuthClientSettings.getDeviceAuthURL())
                .value(JWKS_URL, oAuthClientSettings.getJwksURL())
                .value(CLIENT_NAME, oAuthClientSettings.getClientName())
                .value(PROXY_ADDRESS, oAuthClientSettings.getProxyAddress())
                .value(CLIENT_SECRET, clientSecret));
    }

    @Override
    public void updateKeyInfo(String clientId, String keyInfo){
        // Both values are required, so key info cannot be cleared through this method; the call
        // only logs a warning and returns.
        if (CommonUtils.isStringNullOrEmpty(clientId) || CommonUtils.isStringNullOrEmpty(keyInfo)) {
            LOGGER.warn("Could not update Oauth key info as clientId or keyinfo is null or empty");
            return;
        }
        // Store failures are logged and swallowed, so the caller cannot tell whether the key info
        // was updated.
        try {
            executeBase(updateKeys, keyInfo, clientId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to update key info for client  " + clientId
                    + "in client_oauth_config table", e);
        }
    }

    @Override
    public void delete(String clientId) throws CommonDataStoreException {
        // An empty or null id is ignored; otherwise the row with that primary key is removed, and
        // a missing row causes no error here.
        if (CommonUtils.isStringNullOrEmpty(clientId)) {
            return;
        }
        executeBase(QueryBuilder.delete()
                .from(KEYSPACE, CLIENT_OAUTH_CONFIG)
                .where(eq(CLIENT_ID, clientId)));
    }

    @Override
    public List<OAuthClientSettings> getAll() throws CommonDataStoreException {
        // Reads the whole table with no cache; each row is decrypted through buildFromRow, and an
        // empty table gives an empty list.
        List<OAuthClientSettings> result = new ArrayList<>();
        List<Row> rowList = executeBase(getAllEntries).all();
        for (Row row: rowList) {
            result.add(buildFromRow(row));
        }
        return result;
    }

    @Override
    public OAuthClientSettings findByClientId(String clientId) {
        // Returns null both when no row exists and when the loader failed with a checked
        // exception, and logs the same message for both, so callers cannot tell a missing client
        // from a store failure.
        try {
            return cacheByClientId.get(clientId);
        } catch (ExecutionException | CacheLoader.InvalidCacheLoadException ex) {
            LOGGER.logBuilderInfo("Not found fetch client settings for id ", clientId);
            return null;
        }
    }

    @Override
    public OAuthClientSettings findByIssuer(String issuer) {
        // Same null-on-miss and null-on-failure handling as findByClientId, through the issuer
        // cache.
        try {
            return cacheByIssuer.get(issuer);
        } catch (ExecutionException | CacheLoader.InvalidCacheLoadException ex) {
            LOGGER.logBuilderInfo("Not found client settings for issuer ", issuer);
            return null;
        }
    }

    @Override
    public Boolean hasClientConfigured() {
        // A store failure inside the memoized check is logged and reported as false, the same
        // answer as an empty table.
        try {
            return cacheHasAny.get();
        } catch (IllegalStateException ex) {
            LOGGER.logException(ex, "Failed to check for configured oauth clients:", ex.getMessage());
            return false;
        }
    }

    private OAuthClientSettings buildFromRow(Row row) {
        // Null comes from the caches' loaders when no row was found, and is passed through so
        // those loaders can signal a miss.
        if (row == null) {
            return null;
        }
        String clientSecret = null;
        // If decryption fails, the stored column value is used unchanged as the secret; for
        // example a row holding a value the adapter cannot decrypt comes back with that exact
        // value instead of failing the whole lookup.
        try {
            clientSecret = securityServiceAdapter.decrypt(getStringColumnValue(row, CLIENT_SECRET));
        } catch (SecurityServiceException e) {
            LOGGER.logException(e, "Decryption failed for client secret, setting it to original:", e.getMessage());
            clientSecret = getStringColumnValue(row, CLIENT_SECRET);
        }
        // Arguments are positional and the secret sits eighth, after email_attr, unlike its place
        // in the insert, so the order must follow the OAuthClientSettings constructor. device_auth
        // is read as a string, matching the text type the upgrade steps give it.
        return new OAuthClientSettings (
                getStringColumnValue(row, CLIENT_ID),
                getStringColumnValue(row, DISCOVERY_URL),
                getStringColumnValue(row, ISSUER),
                getStringColumnValue(row, AUTH_URL),
                getStringColumnValue(row, TOKEN_URL),
                getStringColumnValue(row, KEY_INFO),
                getStringColumnValue(row, EMAIL_ATTR),
                clientSecret,
                getStringColumnValue(row, DEVICE_AUTH),
                getStringColumnValue(row, DEVICE_AUTH_URL),
                getStringColumnValue(row, JWKS_URL),
                getStringColumnValue(row, CLIENT_NAME),
                getStringColumnValue(row, PROXY_ADDRESS)
        );
    }

    /**
     * Creates the table with its first seven columns and client_id as primary key, then indexes
     * issuer, which getByIssuer needs. The two steps chain through startingVersion plus "_a"; for
     * example starting "5.0" and resulting "5.1" give 5.0 to 5.0_a, then 5.0_a to 5.1.
     */
    public static Collection<UpgradeStep> createClientOAuthConfigUpgradeSteps(SessionFactory sessionFactory,
                                                                                String startingVersion,
                                                                                String resultingVersion){
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add( new AddTableUpgradeStep(sessionFactory, startingVersion, startingVersion + "_a",
                KEYSPACE, CLIENT_OAUTH_CONFIG,
                Arrays.asList(
                        new ColumnDefinition(CLIENT_ID, DataType.text()),
                        new ColumnDefinition(DISCOVERY_URL, DataType.text()),
                        new ColumnDefinition(ISSUER, DataType.text()),
                        new ColumnDefinition(AUTH_URL, DataType.text()),
                        new ColumnDefinition(TOKEN_URL, DataType.text()),
                        new ColumnDefinition(KEY_INFO, DataType.text()),
                        new ColumnDefinition(CLIENT_SECRET, DataType.text())),
                Arrays.asList(CLIENT_ID))
        );
        upgradeSteps.add( new AddIndexUpgradeStep(sessionFactory, startingVersion + "_a", resultingVersion,
                KEYSPACE, CLIENT_OAUTH_CONFIG, ISSUER)
        );
        return upgradeSteps;
    }

    /**
     * A single step that adds the email_attr column, going straight from startingVersion to
     * resultingVersion.
     */
    public static Collection<UpgradeStep> updateClientOAuthConfigUpgradeSteps1(SessionFactory sessionFactory,
                                                                               String startingVersion,
                                                                               String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                KEYSPACE, CLIENT_OAUTH_CONFIG,
                new ColumnDefinition(EMAIL_ATTR, DataType.text())));
        return upgradeSteps;
    }
    /**
     * Adds device_auth, device_auth_url, jwks_url, client_name and proxy_address in that order.
     * Intermediate versions are derived from resultingVersion here, not startingVersion: starting
     * "6.0" and resulting "6.1" give 6.0 to 6.1_a, 6.1_a to 6.1_b, 6.1_b to 6.1_c, 6.1_c to 6.1_d,
     * then 6.1_d to 6.1.
     */
    public static Collection<UpgradeStep> updateClientOAuthConfigUpgradeSteps2(SessionFactory sessionFactory,
                                                                               String startingVersion,
                                                                               String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
                KEYSPACE, CLIENT_OAUTH_CONFIG,
                new ColumnDefinition(DEVICE_AUTH, DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory,  resultingVersion + "_a",  resultingVersion + "_b",
                KEYSPACE, CLIENT_OAUTH_CONFIG,
                new ColumnDefinition(DEVICE_AUTH_URL, DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory,  resultingVersion + "_b",  resultingVersion + "_c",
                KEYSPACE, CLIENT_OAUTH_CONFIG,
                new ColumnDefinition(JWKS_URL, DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory,  resultingVersion + "_c",  resultingVersion + "_d",
                KEYSPACE, CLIENT_OAUTH_CONFIG,
                new ColumnDefinition(CLIENT_NAME, DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory,  resultingVersion + "_d",  resultingVersion,
                KEYSPACE, CLIENT_OAUTH_CONFIG,
                new ColumnDefinition(PROXY_ADDRESS, DataType.text())));
        return upgradeSteps;
    }



    /*

    Create NoRollBack upgrade steps

     */
    public static Collection<UpgradeStep> createClientOAuthConfigUpgradeStepsNoRollback(SessionFactory sessionFactory,
                                                                              String startingVersion,
                                                                              String resultingVersion){
        // Same table, columns, primary key, issuer index and version chain through startingVersion
        // plus "_a" as createClientOAuthConfigUpgradeSteps, built from the NoRollback step classes
        // instead.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add( new AddTableNoRollbackUpgradeStep(sessionFactory, startingVersion, startingVersion + "_a",
                KEYSPACE, CLIENT_OAUTH_CONFIG,
                Arrays.asList(
                        new ColumnDefinition(CLIENT_ID, DataType.text()),
                        new ColumnDefinition(DISCOVERY_URL, DataType.text()),
                        new ColumnDefinition(ISSUER, DataType.text()),
                        new ColumnDefinition(AUTH_URL, DataType.text()),
                        new ColumnDefinition(TOKEN_URL, DataType.text()),
                        new ColumnDefinition(KEY_INFO, DataType.text()),
                        new ColumnDefinition(CLIENT_SECRET, DataType.text())),
                Arrays.asList(CLIENT_ID))
        );
        upgradeSteps.add( new AddIndexUpgradeNoRollBack(sessionFactory, startingVersion + "_a", resultingVersion,
                KEYSPACE, CLIENT_OAUTH_CONFIG, ISSUER)
        );
        return upgradeSteps;
    }

    /**
     * Same single email_attr column step as updateClientOAuthConfigUpgradeSteps1, built with the
     * NoRollback add-column step.
     */
    public static Collection<UpgradeStep> updateClientOAuthConfigUpgradeSteps1NoRollback(SessionFactory sessionFactory,
                                                                               String startingVersion,
                                                                               String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddColumnNoRollbackUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                KEYSPACE, CLIENT_OAUTH_CONFIG,
                new ColumnDefinition(EMAIL_ATTR, DataType.text())));
        return upgradeSteps;
    }

}
