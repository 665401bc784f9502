/*
 * Every typed getter and setter of the settings table goes through getString and setString, which
 * run one prepared SELECT or INSERT on cas_configuration keyed by the setting name. The typed
 * variants parse that text and fall back to a default when the row or cell is missing. Directory
 * servers live in a second table, ldap_server_configuration: one row per server id, holding a JSON
 * config and a PEM certificate written by separate INSERTs. The cluster IP password passes through
 * SecurityServiceAdapter for encryption, and JSON goes through a field-only Jackson mapper.
 */
package com.jaltatia.cas.datastore;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.delete;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.insertInto;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;

import com.jaltatia.cas.attribute.mapping.LdapAttributeMappingsDataStore;
import com.jaltatia.cas.common.ClientCertificateConfig;
import com.jaltatia.cas.common.LogScheduleSettings;
import com.jaltatia.cas.common.LoggerConstants.LogLevel;
import com.jaltatia.cas.common.LoggerInfo;
import com.jaltatia.cas.common.UserSyncStatus;
import com.jaltatia.cas.directory.DirectoryConfig;
import com.jaltatia.cas.directory.DirectorySimpleConfig;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.directory.search.multisource.MultiSourceConfiguration;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.security.data.KeyHolder;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.HostnameVerifier;

/**
 * The installation-wide settings shared by every node, one row per setting in
 * CAS_Common_Data.cas_configuration. Settings with several fields are stored as JSON.
 */
public class ConfigurationStore extends AbstractCassandraDataStoreBase implements ConfigurationProvider {

    private static final Logger LOGGER = LoggerManager.getLogger(ConfigurationStore.class.getName());

    /**
     * Both tables live in this keyspace, which createInitialUpgradeSteps also creates.
     */
    public static final String KEY_SPACE = "CAS_Common_Data";
    protected static final String CONFIGURATION_COLUMN_FAMILY = "cas_configuration";
    protected static final String SERVER_CONFIGURATION_COLUMN_FAMILY = "ldap_server_configuration";

    private static final String NAME = "name";
    private static final String VALUE = "value";
    private static final String SERVER_ID = "server_id";
    private static final String CONFIG = "config";
    private static final String LDAP_CERTIFICATE = "ldap_certificate";

    /**
     * Each constant is the name column of one row in cas_configuration; renaming one makes an
     * existing installation stop reading the value already stored under the old name.
     */
    static final String CLUSTER_VIRTUAL_IP = "cluster_virtual_ip";
    static final String CLUSTER_VIRTUAL_IP_MASTER = "cluster_virtual_ip_master";
    static final String CLUSTER_VIRTUAL_IP_BACKUP = "cluster_virtual_ip_backup";
    static final String CLUSTER_VIRTUAL_IPV6 = "cluster_virtual_ipv6";
    static final String CLUSTER_IP_PASSWORD = "cluster_ip_password";
    static final String CLUSTER_SEED_NODE = "cluster_seed_node";
    static final String DEPLOYMENT_TYPE = "deployment_type";
    static final String MULTITENANT_TYPE = "multitenant_type";
    static final String NOTIFICATION_FRONTEND_HOST = "notification_frontend_host";
    static final String NOTIFICATION_FRONTEND_PORT = "notification_frontend_port";
    static final String NOTIFICATION_FRONTEND_SCHEME_HTTP = "notification_frontend_scheme_http";
    static final String NOTIFICATION_FRONTEND_SCHEME_WEBSOCKET = "notification_frontend_scheme_websocket";
    static final String REST_FRONTEND_HOST = "rest_frontend_host";
    static final String REST_FRONTEND_PORT = "rest_frontend_port";
    static final String REST_FRONTEND_SCHEME = "rest_frontend_scheme";
    static final String USE_REVERSE_PROXY_HOST = "use_reverse_proxy_host";
    static final String REMOTE_ACCESS_FRONTEND_PORT = "remote_access_frontend_port";
    static final String LICENSE_SERVER_URL = "license_server_url";
    static final String USE_DEFAULT_LICENSE_SERVER = "use_default_license_server";
    static final String LICENSE_GRACE_PERIOD_EXPIRATION_DATE = "license_grace_period_expiration_date";
    static final String LOG_SCHEDULE_SETTINGS = "log_schedule_settings";
    /**
     * Prefix completed with a logger name to form that bundle's row name;
     * CLIENT_CERTIFICATE_CONFIG_PREFIX and LDAP_CERTIFICATE_IMPORT_PREFIX work the same way with a
     * policy name and a server UUID.
     */
    static final String LOGGER_SETTINGS_PREFIX = "logger_settings.";
    static final String LOGS_RETENTION_ENABLED = "logs_retention_enabled";
    static final String LOGS_RETENTION_PERIOD = "logs_retention_period";
    static final String LOG_ANONYMIZATION = "log_anonymization";
    static final String DEPARTMENT_SEARCH_CRITERIA = "department_search_criteria";
    static final String LOAD_BALANCER_DISABLED = "load_balancer_disabled";
    static final String TRUSTSTORE_LAST_UPDATE_TIME = "truststore_last_update_time";
    static final String CLIENT_CERTIFICATE_CONFIG_PREFIX = "client_certificate_config.";
    static final String USER_SYNC_AUDIT_INTERVAL = "user_sync_audit_interval";
    static final String USER_SYNC_START_DATE = "user_sync_start_date";
    static final String USER_LAST_SYNC_STATUS = "user_last_sync_status";
    static final String SMGR_LDAP_DATA_UPDATED = "smgr_ldap_data_updated";
    static final String DIRECTORY_CONFIG = "directory_config";
    static final String LDAP_CERTIFICATE_IMPORT_PREFIX = "ldap_certificate_import.";
    static final String GLOBAL_MASTER_KEY = "global_master_key";
    static final String GLOBAL_SYMM_KEY_ONE = "global_symm_key_one";
    static final String GLOBAL_SYMM_KEY_TWO = "global_symm_key_two";

    /**
     * Defaults returned by the getters when there is no row or a null cell; they are never written
     * to the table.
     */
    private static final String DEFAULT_SCHEME_HTTP = "https";
    private static final String DEFAULT_SCHEME_WEBSOCKET = "wss";
    private static final int DEFAULT_FRONTEND_PORT = 443;
    private static final int DEFAULT_USER_SYNC_AUDIT_INTERVAL = 24;
    /**
     * With 62 characters and 8 positions, a generated password is one of 62^8, about 2.18 × 10^14,
     * strings.
     */
    private static final int CLUSTER_IP_PASSWORD_LENGTH = 8;
    private static final String CLUSTER_IP_PASSWORD_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Jackson sees fields only, private ones included, and ignores getters and setters, so the
     * JSON holds exactly the stored fields. Unknown properties are skipped, so rows written with
     * other fields still read.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Built once per store and bound by position: getValue takes a name, setValue a name then a
     * value, and the server statements take a server id first.
     */
    private final CassandraPreparedStatement getValue;
    private final CassandraPreparedStatement setValue;
    private final CassandraPreparedStatement getServerConfigurations;
    private final CassandraPreparedStatement getServerConfiguration;
    private final CassandraPreparedStatement setServerConfiguration;
    private final CassandraPreparedStatement setServerCertificate;
    private final CassandraPreparedStatement deleteServerConfiguration;

    public ConfigurationStore() {
        // Uses a SessionFactory created here; the other constructor lets callers share one.
        this(new SessionFactory());
    }

    public ConfigurationStore(final SessionFactory sessionFactory) {
        super(sessionFactory);
        getValue = new CassandraPreparedStatement(sessionFactory,
                select(VALUE).from(KEY_SPACE, CONFIGURATION_COLUMN_FAMILY).where(eq(NAME, bindMarker())));
        setValue = new CassandraPreparedStatement(sessionFactory,
                insertInto(KEY_SPACE, CONFIGURATION_COLUMN_FAMILY).value(NAME, bindMarker()).value(VALUE, bindMarker()));
        getServerConfigurations = new CassandraPreparedStatement(sessionFactory,
                select(CONFIG).from(KEY_SPACE, SERVER_CONFIGURATION_COLUMN_FAMILY));
        getServerConfiguration = new CassandraPreparedStatement(sessionFactory,
                select(CONFIG).from(KEY_SPACE, SERVER_CONFIGURATION_COLUMN_FAMILY).where(eq(SERVER_ID, bindMarker())));
        // Both inserts write the same server_id row, and a Cassandra INSERT sets only its listed
        // columns, so saving a config keeps the certificate and saving a certificate keeps the
        // config.
        setServerConfiguration = new CassandraPreparedStatement(sessionFactory,
                insertInto(KEY_SPACE, SERVER_CONFIGURATION_COLUMN_FAMILY).value(SERVER_ID, bindMarker())
                        .value(CONFIG, bindMarker()));
        setServerCertificate = new CassandraPreparedStatement(sessionFactory,
                insertInto(KEY_SPACE, SERVER_CONFIGURATION_COLUMN_FAMILY).value(SERVER_ID, bindMarker())
                        .value(LDAP_CERTIFICATE, bindMarker()));
        // Deletes the whole row, certificate included.
        deleteServerConfiguration = new CassandraPreparedStatement(sessionFactory,
                delete().from(KEY_SPACE, SERVER_CONFIGURATION_COLUMN_FAMILY).where(eq(SERVER_ID, bindMarker())));
    }

    /**
     * Creates the common keyspace, the settings table and the directory server table.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        // Versions chain the steps: for resultingVersion 2.0 they go startingVersion → 2.0_a →
        // 2.0_b → 2.0, so the keyspace step comes before both table steps.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", KEY_SPACE));
        // name is the primary key, so each setting is exactly one row and a second write to a name
        // overwrites it.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", KEY_SPACE,
                CONFIGURATION_COLUMN_FAMILY,
                Arrays.asList(new ColumnDefinition(NAME, DataType.text()), new ColumnDefinition(VALUE, DataType.text())),
                Arrays.asList(NAME)));
        // server_id is the primary key; config holds the JSON and ldap_certificate the certificate
        // text.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion, KEY_SPACE,
                SERVER_CONFIGURATION_COLUMN_FAMILY,
                Arrays.asList(new ColumnDefinition(SERVER_ID, DataType.text()), new ColumnDefinition(CONFIG, DataType.text()),
                        new ColumnDefinition(LDAP_CERTIFICATE, DataType.text())),
                Arrays.asList(SERVER_ID)));
        return upgradeSteps;
    }

    // ---- cluster

    public String getClusterVirtualIp() throws CommonDataStoreException {
        return getString(CLUSTER_VIRTUAL_IP, null);
    }

    public void setClusterVirtualIp(String virtualIp) throws CommonDataStoreException {
        setString(CLUSTER_VIRTUAL_IP, virtualIp);
    }

    public String getClusterVirtualIpMaster() throws CommonDataStoreException {
        return getString(CLUSTER_VIRTUAL_IP_MASTER, null);
    }

    public void setClusterVirtualIpMaster(String master) throws CommonDataStoreException {
        setString(CLUSTER_VIRTUAL_IP_MASTER, master);
    }

    public String getClusterVirtualIpBackup() throws CommonDataStoreException {
        return getString(CLUSTER_VIRTUAL_IP_BACKUP, null);
    }

    public void setClusterVirtualIpBackup(String backup) throws CommonDataStoreException {
        setString(CLUSTER_VIRTUAL_IP_BACKUP, backup);
    }

    public String getClusterVirtualIpv6() throws CommonDataStoreException {
        return getString(CLUSTER_VIRTUAL_IPV6, null);
    }

    public void setClusterVirtualIpv6(String virtualIpv6) throws CommonDataStoreException {
        setString(CLUSTER_VIRTUAL_IPV6, virtualIpv6);
    }

    /**
     * The virtual IP password in plain text; it is stored encrypted (clusterVirtualIp setippassword).
     */
    public String getClusterIPPassword() throws CommonDataStoreException {
        try {
            // A decryption failure becomes a CommonDataStoreException with the security error as
            // its cause.
            return new SecurityServiceAdapter().decrypt(getString(CLUSTER_IP_PASSWORD, null));
        } catch (SecurityServiceException e) {
            throw new CommonDataStoreException("Unable to decrypt the cluster virtual IP password", e);
        }
    }

    /**
     * Stores the text as given, without encrypting it here; getClusterIPPassword decrypts what it
     * reads, so callers must pass the encrypted form, as generateClusterIPPassword does.
     */
    public void updateClusterIPPassword(String password) throws CommonDataStoreException {
        setString(CLUSTER_IP_PASSWORD, password);
    }

    /**
     * Stores a new random password for the virtual IP (keepalived uses at most 8 characters).
     */
    public void generateClusterIPPassword() throws CommonDataStoreException {
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < CLUSTER_IP_PASSWORD_LENGTH; i++) {
            // nextInt(62) gives an index from 0 to 61 with equal chance for each character.
            password.append(CLUSTER_IP_PASSWORD_CHARS.charAt(random.nextInt(CLUSTER_IP_PASSWORD_CHARS.length())));
        }
        try {
            // Only the encrypted text reaches the table; the plain password is neither returned
            // nor kept.
            updateClusterIPPassword(new SecurityServiceAdapter().encrypt(password.toString()));
        } catch (SecurityServiceException e) {
            throw new CommonDataStoreException("Unable to encrypt the cluster virtual IP password", e);
        }
    }

    public String getClusterSeedNode() throws CommonDataStoreException {
        return getString(CLUSTER_SEED_NODE, null);
    }

    public void updateClusterSeedNode(String seedNode) throws CommonDataStoreException {
        setString(CLUSTER_SEED_NODE, seedNode);
    }

    // ---- deployment

    public String getDeploymentType() throws CommonDataStoreException {
        return getString(DEPLOYMENT_TYPE, null);
    }

    public void setDeploymentType(String deploymentType) throws CommonDataStoreException {
        setString(DEPLOYMENT_TYPE, deploymentType);
    }

    /**
     * @return null when the type was never set
     */
    public Boolean getMultitenantType() throws CommonDataStoreException {
        String value = getString(MULTITENANT_TYPE, null);
        // Boolean.valueOf gives true only for "true" in any case, so other stored text reads as
        // false and a missing row as null: three possible states.
        return value == null ? null : Boolean.valueOf(value);
    }

    public void setMultitenantType(Boolean multitenant) throws CommonDataStoreException {
        // Passing null clears the row, so getMultitenantType returns null again.
        setString(MULTITENANT_TYPE, multitenant == null ? null : multitenant.toString());
    }

    // ---- front ends

    @Override
    public String getNotificationFrontendHost() throws CommonDataStoreException {
        return getString(NOTIFICATION_FRONTEND_HOST, null);
    }

    public void setNotificationFrontendHost(String host) throws CommonDataStoreException {
        setString(NOTIFICATION_FRONTEND_HOST, host);
    }

    @Override
    public int getNotificationFrontendPort() throws CommonDataStoreException {
        // 443 when unset; a non-numeric stored value throws NumberFormatException from getInt
        // rather than falling back to the default.
        return getInt(NOTIFICATION_FRONTEND_PORT, DEFAULT_FRONTEND_PORT);
    }

    public void setNotificationFrontendPort(int port) throws CommonDataStoreException {
        setString(NOTIFICATION_FRONTEND_PORT, Integer.toString(port));
    }

    @Override
    public String getNotificationFrontendSchemeHTTP() throws CommonDataStoreException {
        // https when unset; the REST scheme getter shares this default.
        return getString(NOTIFICATION_FRONTEND_SCHEME_HTTP, DEFAULT_SCHEME_HTTP);
    }

    public void setNotificationFrontendSchemeHTTP(String scheme) throws CommonDataStoreException {
        setString(NOTIFICATION_FRONTEND_SCHEME_HTTP, scheme);
    }

    @Override
    public String getNotificationFrontendSchemeWebsocket() throws CommonDataStoreException {
        return getString(NOTIFICATION_FRONTEND_SCHEME_WEBSOCKET, DEFAULT_SCHEME_WEBSOCKET);
    }

    public void setNotificationFrontendSchemeWebsocket(String scheme) throws CommonDataStoreException {
        setString(NOTIFICATION_FRONTEND_SCHEME_WEBSOCKET, scheme);
    }

    public String getRestFrontendHost() throws CommonDataStoreException {
        // No default: null when unset, unlike the scheme and port.
        return getString(REST_FRONTEND_HOST, null);
    }

    public void setRestFrontendHost(String host) throws CommonDataStoreException {
        setString(REST_FRONTEND_HOST, host);
    }

    public int getRestFrontendPort() throws CommonDataStoreException {
        return getInt(REST_FRONTEND_PORT, DEFAULT_FRONTEND_PORT);
    }

    public void setRestFrontendPort(int port) throws CommonDataStoreException {
        setString(REST_FRONTEND_PORT, Integer.toString(port));
    }

    public String getRestFrontendScheme() throws CommonDataStoreException {
        return getString(REST_FRONTEND_SCHEME, DEFAULT_SCHEME_HTTP);
    }

    public void setRestFrontendScheme(String scheme) throws CommonDataStoreException {
        setString(REST_FRONTEND_SCHEME, scheme);
    }

    public boolean getUseReverseProxyHost() throws CommonDataStoreException {
        // getBoolean reads any stored text other than "true" in any case as false.
        return getBoolean(USE_REVERSE_PROXY_HOST, false);
    }

    public int getRemoteAccessFrontendPort() throws CommonDataStoreException {
        return getInt(REMOTE_ACCESS_FRONTEND_PORT, DEFAULT_FRONTEND_PORT);
    }

    public void setRemoteAccessFrontendPort(int port) throws CommonDataStoreException {
        setString(REMOTE_ACCESS_FRONTEND_PORT, Integer.toString(port));
    }

    /**
     * Verifies that a peer's certificate matches the host name it was reached under.
     */
    public HostnameVerifier getHostnameVerifier() {
        // A new verifier on each call; it keeps no state and uses no stored setting.
        return new DefaultHostnameVerifier();
    }

    // ---- licence server

    public String getLicenseServerUrl() throws CommonDataStoreException {
        return getString(LICENSE_SERVER_URL, null);
    }

    public void setLicenseServerUrl(String url) throws CommonDataStoreException {
        setString(LICENSE_SERVER_URL, url);
    }

    public String getLicenseGracePeriodExpirationDate() throws CommonDataStoreException {
        return getString(LICENSE_GRACE_PERIOD_EXPIRATION_DATE, null);
    }

    public void setLicenseGracePeriodExpirationDate(String date) throws CommonDataStoreException {
        setString(LICENSE_GRACE_PERIOD_EXPIRATION_DATE, date);
    }

    public boolean getUseDefaultLicenseServer() throws CommonDataStoreException {
        // true when unset, so the default license server is used until the row says otherwise.
        return getBoolean(USE_DEFAULT_LICENSE_SERVER, true);
    }

    // ---- logging

    /**
     * @return the stored schedule, or an empty one (start time 0: no schedule)
     */
    public LogScheduleSettings getLogScheduleSettings() throws CommonDataStoreException {
        LogScheduleSettings settings = getJson(LOG_SCHEDULE_SETTINGS, LogScheduleSettings.class);
        // A fresh object on each call, so changing it stores nothing until it is passed to
        // setLogScheduleSettings.
        return settings == null ? new LogScheduleSettings(0, 0, 0, new ArrayList<>()) : settings;
    }

    public void setLogScheduleSettings(LogScheduleSettings settings) throws CommonDataStoreException {
        setJson(LOG_SCHEDULE_SETTINGS, settings);
    }

    /**
     * @return the stored settings of the bundle; its level is null when none was stored
     */
    public LoggerInfo getDebugSettingsByLoggerName(String loggerName) throws CommonDataStoreException {
        // The row name is the prefix plus the logger name. A missing row yields a new LoggerInfo
        // carrying that name, so setDebugSettingsByLoggerName stores it under the same row.
        LoggerInfo loggerInfo = getJson(LOGGER_SETTINGS_PREFIX + loggerName, LoggerInfo.class);
        if (loggerInfo == null) {
            loggerInfo = new LoggerInfo();
            loggerInfo.setLogName(loggerName);
        }
        return loggerInfo;
    }

    public void setDebugSettingsByLoggerName(LoggerInfo loggerInfo) throws CommonDataStoreException {
        // Keyed by the name inside loggerInfo; a null log name becomes the row
        // "logger_settings.null" through string concatenation.
        setJson(LOGGER_SETTINGS_PREFIX + loggerInfo.getLogName(), loggerInfo);
    }

    public void setLoggerLevel(String loggerName, String level) throws CommonDataStoreException {
        LoggerInfo loggerInfo = getDebugSettingsByLoggerName(loggerName);
        // LogLevel.valueOf throws IllegalArgumentException for a name that is no constant, before
        // anything is written; the bundle's other stored fields are kept.
        loggerInfo.setLogLevel(LogLevel.valueOf(level));
        setDebugSettingsByLoggerName(loggerInfo);
    }

    public boolean isLogsRetentionEnabled() throws CommonDataStoreException {
        return getBoolean(LOGS_RETENTION_ENABLED, false);
    }

    /**
     * @return the retention period in days
     */
    public int getLogsRetentionPeriod() throws CommonDataStoreException {
        // 0 when unset.
        return getInt(LOGS_RETENTION_PERIOD, 0);
    }

    /**
     * Logs are off when retention is enabled with a period of 0 days.
     */
    public boolean logsDisabledByRetention() throws CommonDataStoreException {
        // Enabled with 0 days gives true, and enabled with 7 days gives false. Not enabled gives
        // false without reading the period, since && stops early.
        return isLogsRetentionEnabled() && getLogsRetentionPeriod() == 0;
    }

    public boolean getLogAnonymizationCheck() throws CommonDataStoreException {
        return getBoolean(LOG_ANONYMIZATION, false);
    }

    public void setLogAnonymization(boolean anonymize) throws CommonDataStoreException {
        setString(LOG_ANONYMIZATION, Boolean.toString(anonymize));
    }

    // ---- other settings

    public String getDepartmentSearchCriteria() throws CommonDataStoreException {
        return getString(DEPARTMENT_SEARCH_CRITERIA, null);
    }

    public void setDepartmentSearchCriteria(String criteria) throws CommonDataStoreException {
        setString(DEPARTMENT_SEARCH_CRITERIA, criteria);
    }

    public boolean isLoadBalancerDisabled() throws CommonDataStoreException {
        return getBoolean(LOAD_BALANCER_DISABLED, false);
    }

    public void setLoadBalancerDisabled(boolean disabled) throws CommonDataStoreException {
        setString(LOAD_BALANCER_DISABLED, Boolean.toString(disabled));
    }

    public long getTruststoreLastUpdateTime() throws CommonDataStoreException {
        return getLong(TRUSTSTORE_LAST_UPDATE_TIME, 0L);
    }

    public void updateTruststoreLastUpdateTime(long time) throws CommonDataStoreException {
        setString(TRUSTSTORE_LAST_UPDATE_TIME, Long.toString(time));
    }

    public void saveClientCertificateConfig(ClientCertificateConfig config) throws CommonDataStoreException {
        // One row per policy, named by the prefix plus the policy name and holding the policy
        // value as text.
        setString(CLIENT_CERTIFICATE_CONFIG_PREFIX + config.getPolicyName(), config.getPolicyValue());
    }

    // ---- user synchronization

    /**
     * @return the interval in hours
     */
    public int getUserSyncAuditInterval() throws CommonDataStoreException {
        // 24 hours when unset.
        return getInt(USER_SYNC_AUDIT_INTERVAL, DEFAULT_USER_SYNC_AUDIT_INTERVAL);
    }

    public void setUserSyncAuditInterval(int hours) throws CommonDataStoreException {
        setString(USER_SYNC_AUDIT_INTERVAL, Integer.toString(hours));
    }

    /**
     * @return the start date in milliseconds, 0 when none was set
     */
    public long getUserSyncStartDate() throws CommonDataStoreException {
        return getLong(USER_SYNC_START_DATE, 0L);
    }

    public void setUserSyncStartDate(long dateMs) throws CommonDataStoreException {
        setString(USER_SYNC_START_DATE, Long.toString(dateMs));
    }

    public String getUserLastSyncStatus() throws CommonDataStoreException {
        // UNKNOWN's name when unset, so callers get a status name rather than null.
        return getString(USER_LAST_SYNC_STATUS, UserSyncStatus.UNKNOWN.name());
    }

    /**
     * @param status the name of a {@link UserSyncStatus}
     */
    public void setUserLastSyncStatus(String status) throws CommonDataStoreException {
        setString(USER_LAST_SYNC_STATUS, status);
    }

    public void setSmgrLdapDataUpdated(boolean updated) throws CommonDataStoreException {
        setString(SMGR_LDAP_DATA_UPDATED, Boolean.toString(updated));
    }

    // ---- directories

    /**
     * @return the directory configuration, or null when none is stored
     */
    public DirectoryConfig getDirectoryConfig() throws CommonDataStoreException {
        // Always read back as DirectorySimpleConfig, whatever DirectoryConfig type was saved.
        return getJson(DIRECTORY_CONFIG, DirectorySimpleConfig.class);
    }

    public void saveDirectoryConfig(DirectoryConfig directoryConfig) throws CommonDataStoreException {
        // Any DirectoryConfig is first copied into a DirectorySimpleConfig, so the stored JSON
        // matches the one class getDirectoryConfig reads.
        setJson(DIRECTORY_CONFIG, new DirectorySimpleConfig(directoryConfig));
    }

    /**
     * Replaces the bind credential of the stored directory configuration (for example with its
     * encrypted form); nothing happens when none is stored.
     */
    public void updateBindCredsInLdapConfigTable(String bindCredential) throws CommonDataStoreException {
        // Read-modify-write of the whole JSON document; every other field keeps its stored value.
        DirectorySimpleConfig config = getJson(DIRECTORY_CONFIG, DirectorySimpleConfig.class);
        if (config != null) {
            config.setBindCredential(bindCredential);
            setJson(DIRECTORY_CONFIG, config);
        }
    }

    public List<ServerConfigParams> getAllServerConfigurations() throws CommonDataStoreException {
        List<ServerConfigParams> configurations = new ArrayList<>();
        // Reads the whole table on each call, and each of the filtering methods below runs its own
        // fresh scan.
        for (Row row : executeBase(getServerConfigurations)) {
            String config = row.getString(CONFIG);
            // Rows without a config are skipped, such as a row written only by
            // saveLDAPCertToServerConfig.
            if (config != null) {
                configurations.add(fromJson(config, ServerConfigParams.class));
            }
        }
        return configurations;
    }

    /**
     * @return the directories users authenticate against
     */
    public List<ServerConfigParams> getAuthServerConfiguration() throws CommonDataStoreException {
        // With three stored directories of which one is an authentication directory, this returns
        // that one and getCommonServerConfiguration the other two.
        return getAllServerConfigurations().stream().filter(ServerConfigParams::isAuthDirectory)
                .collect(Collectors.toList());
    }

    /**
     * @return the directories that are not authentication directories
     */
    public List<ServerConfigParams> getCommonServerConfiguration() throws CommonDataStoreException {
        return getAllServerConfigurations().stream().filter(config -> !config.isAuthDirectory())
                .collect(Collectors.toList());
    }

    /**
     * @return the configuration of every directory by its id
     */
    public MultiSourceConfiguration getMultiDirConfig() throws CommonDataStoreException {
        // Keeps scan order; server ids are the table's primary key, so no entry replaces another.
        Map<String, DirectoryConfig> configs = new LinkedHashMap<>();
        for (ServerConfigParams config : getAllServerConfigurations()) {
            configs.put(config.getServerId(), config.getDirectoryConfig());
        }
        return new MultiSourceConfiguration(configs);
    }

    /**
     * @return the bind DNs of all directories
     */
    public List<String> getServerBindDN() throws CommonDataStoreException {
        // Directories without a bind DN are left out, so the list can be shorter than the number
        // of directories.
        return getAllServerConfigurations().stream().map(ServerConfigParams::getBindDN)
                .filter(bindDN -> bindDN != null).collect(Collectors.toList());
    }

    public void saveServerConfigParams(ServerConfigParams serverConfigParams) throws CommonDataStoreException {
        // The row key is the id inside the params; the config JSON replaces the previous one in
        // full, while the certificate column stays.
        executeBase(setServerConfiguration, serverConfigParams.getServerId(), toJson(serverConfigParams));
    }

    public void removeServerConfiguration(String serverId) throws CommonDataStoreException {
        executeBase(deleteServerConfiguration, serverId);
    }

    /**
     * Replaces the bind credential of one stored directory; nothing happens when it is not stored.
     */
    public void updateBindCredsInServerConfigTable(String serverId, String bindCredential) throws CommonDataStoreException {
        Row row = executeBase(getServerConfiguration, serverId).one();
        if (row != null && row.getString(CONFIG) != null) {
            ServerConfigParams config = fromJson(row.getString(CONFIG), ServerConfigParams.class);
            config.setBindCredential(bindCredential);
            // Saves under the server id held in the stored JSON, not the serverId argument, so the
            // two have to match for the same row to be rewritten.
            saveServerConfigParams(config);
        }
    }

    /**
     * Stores the PEM certificate of a directory server.
     */
    public void saveLDAPCertToServerConfig(String serverId, String certificate) throws CommonDataStoreException {
        // Writes only the certificate column and creates the row if needed;
        // getAllServerConfigurations skips such a row until a config is saved for it.
        executeBase(setServerCertificate, serverId, certificate);
    }

    /**
     * Records when the node asked to import the directory certificate.
     */
    public void insertNodeEntryForLDAPCertificateImport(String serverUUID) throws CommonDataStoreException {
        // The value is the current time in milliseconds as text; a second call for the same UUID
        // overwrites the earlier time.
        setString(LDAP_CERTIFICATE_IMPORT_PREFIX + serverUUID, Long.toString(System.currentTimeMillis()));
    }

    public LdapAttributeMappingsDataStore getLdapAttrMappingStore() {
        // A new store on each call, sharing this store's session factory.
        return new LdapAttributeMappingsDataStore(getSessionFactory());
    }

    // ---- security keys

    /**
     * @return the stored cluster keys; fields are null when no keys are stored
     */
    public KeyHolder getSecurityKeyValues() throws CommonDataStoreException {
        KeyHolder keyHolder = new KeyHolder();
        // Three separate reads; a key missing from the table leaves its field null.
        keyHolder.setGlobalMasterKey(getString(GLOBAL_MASTER_KEY, null));
        keyHolder.setGlobalSymmKeyOne(getString(GLOBAL_SYMM_KEY_ONE, null));
        keyHolder.setGlobalSymmKeyTwo(getString(GLOBAL_SYMM_KEY_TWO, null));
        return keyHolder;
    }

    public void updateSecurityKeyValues(KeyHolder keyHolder) throws CommonDataStoreException {
        // Three separate writes, not one batch; a null field clears that key's row.
        setString(GLOBAL_MASTER_KEY, keyHolder.getGlobalMasterKey());
        setString(GLOBAL_SYMM_KEY_ONE, keyHolder.getGlobalSymmKeyOne());
        setString(GLOBAL_SYMM_KEY_TWO, keyHolder.getGlobalSymmKeyTwo());
    }

    // ---- storage

    private String getString(String name, String defaultValue) throws CommonDataStoreException {
        // The name is the primary key, so at most one row comes back; a missing row and a null
        // value both give the default.
        Row row = executeBase(getValue, name).one();
        String value = row == null ? null : row.getString(VALUE);
        return value == null ? defaultValue : value;
    }

    /**
     * A null value deletes the setting (a null cell), so its default applies again.
     */
    private void setString(String name, String value) throws CommonDataStoreException {
        // Only the name is logged, not the value, so the keys and encrypted passwords stored
        // through here do not reach this log line.
        LOGGER.logBuilderFine("Setting configuration ", name);
        executeBase(setValue, name, value);
    }

    private int getInt(String name, int defaultValue) throws CommonDataStoreException {
        String value = getString(name, null);
        // Non-numeric text throws NumberFormatException, which is not wrapped in
        // CommonDataStoreException.
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    private long getLong(String name, long defaultValue) throws CommonDataStoreException {
        String value = getString(name, null);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    private boolean getBoolean(String name, boolean defaultValue) throws CommonDataStoreException {
        String value = getString(name, null);
        // Stored text other than "true" in any case, such as "yes", reads as false rather than as
        // the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    private <T> T getJson(String name, Class<T> type) throws CommonDataStoreException {
        String value = getString(name, null);
        // null when unset; text that does not parse as the type throws CommonDataStoreException.
        return value == null ? null : fromJson(value, type);
    }

    private void setJson(String name, Object value) throws CommonDataStoreException {
        // A null value is written as the JSON text null rather than a null cell, and getJson reads
        // that back as null.
        setString(name, toJson(value));
    }

    private static <T> T fromJson(String json, Class<T> type) throws CommonDataStoreException {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            // The cause keeps the Jackson error; the message names only the type, not the stored
            // text.
            throw new CommonDataStoreException("Stored " + type.getSimpleName() + " cannot be read", e);
        }
    }

    private static String toJson(Object value) throws CommonDataStoreException {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            // Jackson's processing and mapping exceptions are IOExceptions, so any serialization
            // failure is reported here as a CommonDataStoreException.
            throw new CommonDataStoreException(value.getClass().getSimpleName() + " cannot be stored", e);
        }
    }
}
