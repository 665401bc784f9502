/*
 * Builds autoconfiguration settings for portal users from the REST front-end values held in a
 * configuration cache, then tailors them per tenant. A single-thread scheduler, started in the
 * constructor, polls a Cassandra config table for an Opus profile and stores its numeric code in
 * an atomic integer that request threads read. getAllSmgrSettingsForUser produces base URLs and
 * flags. getAccountData then extends those URLs with the caller's tenant alias, merges cached
 * tenant settings without overwriting, and adds the Opus code when one is known.
 */
package com.jaltatia.acs.services.autocfg.core.impl;

import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AccountDataConfigurationProvider;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.auth.UserInfo;
import com.jaltatia.cas.auth.factory.IViewAuthenticatorFactory;
import com.jaltatia.cas.auth.service.OrganizationLookupService;
import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationCache;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.calmelio.icm.xmlapi.extensions.bindings.OrganizationType;

import java.io.IOException;
import java.security.Principal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PortalAccountDataProvider extends AbstractCassandraDataStoreBase implements
        AccountDataConfigurationProvider {
    private static final Logger LOGGER = LoggerManager.getLogger(PortalAccountDataProvider.class.getName());

    /**
     * Ports that are left out of generated URLs when they match the scheme.
     */
    private static final String DEFAULT_HTTPS_PORT = "443";
    private static final String DEFAULT_HTTP_PORT = "80";
    /**
     * Member id treated as the default tenant: getTenantAlias skips the organization lookup for
     * it, and getTenantId returns it for principals that are not UserInfo.
     */
    private static final String DEFAULT_TENANT_ID = "999";
    private static final String DEFAULT_TENANT = "default";
    private static final String DISABLED = "0";
    private static final String ENABLED = "1";
    private static final String HTTPS_SCHEME = "https";
    private static final String HTTP_SCHEME = "http";
    private static final String AADS_ROOT = "/acs/resources/";
    //in seconds
    private static int POLL_INTERVAL = 60;

    private static final String CSA_KEY_SPACE = "csa";
    private static final String CSA_CONFIG_COLUMN_FAMILY = "csa_config";
    private static final String NAME = "name";
    private static final String VALUE = "value";

    /**
     * Row key in csa_config whose value column holds a JSON-encoded string naming an Opus profile.
     */
    private static final String OPUS_PROFILE_NAME = "CSG_CONFIG_CSG_WEBRTC_OPUS";
    private static final ObjectMapper MAPPER = AADSUtils.getObjectMapper();

    /**
     * Created from the shared configuration store at construction; setConfigurationCache can
     * replace it, and every read goes through getConfigurationCache.
     */
    private ConfigurationCache configurationCache = new ConfigurationCache(StoresHolder.getConfigurationStore());

    /**
     * One thread, so polls never run concurrently with each other.
     */
    private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(1, new CasThreadFactory(
            PortalAccountDataProvider.class.getName()));
    private final CassandraPreparedStatement getParamPreparedStatement;

    /**
     * Written by the poller thread and read by request threads; 0 means no known profile, which
     * suppresses ENABLE_OPUS in getAccountData.
     */
    private AtomicInteger enableOpusAtomic = new AtomicInteger();
    private static final int ENABLE_OPUS_UNKNOWN_VALUE = 0;

    /**
     * Profile names map to codes 1 to 3; any other name, or none, maps to
     * ENABLE_OPUS_UNKNOWN_VALUE.
     */
    private static final Map<String, Integer> OPUS_PROFILES = ImmutableMap.of(
            "Wideband", 1,
            "Narrowband", 2,
            "ConstrainedNarrowband", 3);

    public PortalAccountDataProvider() {
        this(new SessionFactory());
    }

    PortalAccountDataProvider(SessionFactory sessionFactory) {
        super(sessionFactory);
        // Selects the rows whose name equals a bound value; getPushedSettings binds
        // OPUS_PROFILE_NAME.
        getParamPreparedStatement = new CassandraPreparedStatement(sessionFactory, QueryBuilder.select()
                .from(CSA_KEY_SPACE, CSA_CONFIG_COLUMN_FAMILY)
                .where(QueryBuilder.eq(NAME, QueryBuilder.bindMarker())));

        // Must follow the statement setup above, because the first poll runs immediately (delay 0)
        // and then every POLL_INTERVAL seconds.
        pool.scheduleAtFixedRate(this::getPushedSettings, 0, POLL_INTERVAL, TimeUnit.SECONDS);
    }

    int getPushedSettings() {
        LOGGER.logBuilderFine("Refresh a settings list configured by iView");

        try {
            // one() yields the first row, or null when the name has no row.
            Row propertyPair = executeBase(getParamPreparedStatement, OPUS_PROFILE_NAME).one();
            String src = (propertyPair == null) ? null : propertyPair.getString(VALUE);
            LOGGER.logBuilderFine("opusProfiles : ", OPUS_PROFILES, "; OPUS_PROFILE raw value : ", src);

            String opusProfile = (src == null) ? null : MAPPER.readValue(src, String.class);
            int value = OPUS_PROFILES.getOrDefault(opusProfile, ENABLE_OPUS_UNKNOWN_VALUE);
            enableOpusAtomic.set(value);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to retrieve settings from DB ", e);
            // Resetting on failure keeps a stale profile from outliving a broken read, so
            // ENABLE_OPUS is omitted until a later poll succeeds.
            enableOpusAtomic.set(ENABLE_OPUS_UNKNOWN_VALUE);
        } catch (IOException ioe) {
            LOGGER.logException(ioe, "Failed to process value ", ioe);
            // A value that is not a JSON string lands here and is treated as unknown.
            enableOpusAtomic.set(ENABLE_OPUS_UNKNOWN_VALUE);
        }

        return enableOpusAtomic.get();
    }

    @Override
    public Map<String, String> getAccountDataForUserName(String userName, String commAddressHandleType,
            String commAddressHandleLength, boolean isEsmMultisiteEnabled, boolean isAutoAMMLookupEnabled)
            throws CEException {
        return null;
    }

    @Override
    public Map<String, String> getAllSmgrSettingsForUser(String userName, String commAddressHandleType,
            String commAddressHandleLength, boolean isEsmMultisiteEnabled, boolean isAutoAMMLookupEnabled)
            throws CEException {
        // Insertion order is preserved, so the returned settings keep the order in which they are
        // put.
        Map<String, String> properties = new LinkedHashMap<>();
        try {
            String acsScheme = getConfigurationCache().getRestFrontendScheme();
            String acsServer = getConfigurationCache().getRestFrontendHost();
            String acsPort = Integer.toString(getConfigurationCache().getRestFrontendPort());
            properties.put(ConfigurationProperty.ACSSRVR.name(), acsServer);
            properties.put(ConfigurationProperty.ACSPORT.name(), acsPort);
            // The match is exact and case-sensitive: only "https" sets 1, and "HTTPS" sets 0.
            properties.put(ConfigurationProperty.ACSSECURE.name(), Objects.equals(HTTPS_SCHEME, acsScheme) ? ENABLED : DISABLED);
            properties.put(ConfigurationProperty.UNIFIEDPORTALENABLED.name(), ENABLED);

            ServerConfigParams authServerConfig = getConfigurationCache().getAuthServerConfig();
            // A missing auth server config counts as Windows authentication being off.
            boolean isIWAEnabled = (authServerConfig != null) && authServerConfig.isIWASupport();
            properties.put(ConfigurationProperty.SUPPORTWINDOWSAUTHENTICATION.name(),
                    isIWAEnabled ? ENABLED : DISABLED);
            properties.put(ConfigurationProperty.WINDOWS_IMPROVIDER.name(), DISABLED);
            properties.put(ConfigurationProperty.OUTLOOK_CALL_CONTACT.name(), DISABLED);
            properties.put(ConfigurationProperty.ENABLE_BROWSER_EXTENSION.name(), DISABLED);

            // When the scheme or host is empty, none of the URL keys or the appcast and SSO flags
            // are added; only the flags set above are returned.
            if (CommonUtils.isAnyStringsNullOrEmpty(acsScheme, acsServer, acsPort)) {
                LOGGER.logBuilderFine("appcastUrl is empty");
            } else {
                StringBuilder uriBuilder = new StringBuilder().append(acsScheme).append("://").append(acsServer);
                // the port is omitted only when it is the default one for the scheme
                if (!(DEFAULT_HTTPS_PORT.equals(acsPort) && Objects.equals(HTTPS_SCHEME, acsScheme)
                        || DEFAULT_HTTP_PORT.equals(acsPort) && Objects.equals(HTTP_SCHEME, acsScheme))) {
                    uriBuilder.append(":").append(acsPort);
                }
                properties.put(ConfigurationProperty.AADS_URL.name(), uriBuilder.toString());
                properties.put(ConfigurationProperty.ACSENABLED.name(), DISABLED);
                properties.put(ConfigurationProperty.SETTINGS_FILE_URL.name(), uriBuilder.toString());
                properties.put(ConfigurationProperty.CONFERENCE_PORTAL_URI.name(),
                        uriBuilder.toString() + "/" + "portal");
                properties.put(ConfigurationProperty.APPCAST_URL.toString(),
                        uriBuilder.append(AADS_ROOT).append("webdeployment").toString());
                properties.put(ConfigurationProperty.APPCAST_ENABLED.toString(), ENABLED);
                properties.put(ConfigurationProperty.SSOENABLED.toString(), ENABLED);
                properties.put(ConfigurationProperty.AUTOCONFIG_USESSO.toString(), ENABLED);
            }
        } catch (CommonDataStoreException | NumberFormatException e) {
            LOGGER.logBuilderError("Error generating URL. Please check your system configuration", e);
            throw new CEException(Error_CE.ERROR_CE_3000000, "Error generating URL. Please check your system configuration", e);
        }

        return properties;
    }

    @Override
    public Map<String, String> getAccountData(Map<String, String> rawSettings, Principal principal) {
        if (rawSettings != null) {
            // Resolved before the URLs are rewritten, because both rewrites embed the alias.
            String tenantAlias = getTenantAlias(principal);
            String portalUrl = rawSettings.get(ConfigurationProperty.CONFERENCE_PORTAL_URI.name());
            if (!CommonUtils.isStringNullOrEmpty(portalUrl)) {
                rawSettings.put(
                        ConfigurationProperty.CONFERENCE_PORTAL_URI.name(),
                        portalUrl + "/" + "tenants" + "/" + tenantAlias);
            }
            String settingsUrl = rawSettings.get(ConfigurationProperty.SETTINGS_FILE_URL.name());
            if (!CommonUtils.isStringNullOrEmpty(settingsUrl)) {
                rawSettings.put(
                        ConfigurationProperty.SETTINGS_FILE_URL.name(),
                        settingsUrl + AADS_ROOT + "tenants" + "/" + tenantAlias
                                + "/" + "configurations");
            }
            // putIfAbsent lets values already in rawSettings win over tenant settings; the lookup
            // uses the member id, or 999 when the principal is not UserInfo.
            AutoCfgServiceContext.getSettingsCache().getTenantSettings(getTenantId(principal))
                    .forEach(rawSettings::putIfAbsent);

            int enableOpus = enableOpusAtomic.get();
            // Added only after a poll matched a known profile, e.g. ConstrainedNarrowband gives
            // "3", and only if the key is not already set by the tenant settings above.
            if (enableOpus != ENABLE_OPUS_UNKNOWN_VALUE) {
                rawSettings.putIfAbsent(ConfigurationProperty.ENABLE_OPUS.name(),
                        Integer.toString(enableOpus));
            }
        }
        return rawSettings;
    }

    private String getTenantAlias(Principal principal) {
        String tenantAlias = DEFAULT_TENANT;
        // Principals that are not UserInfo, null included, keep the alias "default".
        if (principal instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) principal;
            // Member id 999 also keeps "default" without querying the organization service.
            if (!DEFAULT_TENANT_ID.equals(userInfo.getMemberId())) {
                OrganizationLookupService organizationLookupService = IViewAuthenticatorFactory.getFactory()
                        .getOrganizationLookupService();
                OrganizationType organization = organizationLookupService.getOrganizationByID(userInfo.getMemberId());
                // An id with no organization falls back to "default".
                if (organization != null) {
                    tenantAlias = organization.getAlias();
                }
            }
        }
        return tenantAlias;
    }

    private String getTenantId(Principal principal) {
        if (principal instanceof UserInfo) {
            return ((UserInfo) principal).getMemberId();
        }
        // Also returned for a null principal.
        return DEFAULT_TENANT_ID;
    }

    public void setConfigurationCache(ConfigurationCache configurationCache) {
        this.configurationCache = configurationCache;
    }

    public ConfigurationCache getConfigurationCache() {
        return configurationCache;
    }
}
