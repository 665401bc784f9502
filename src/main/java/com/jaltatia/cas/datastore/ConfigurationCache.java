/*
 * Wraps one loader per setting in a Cached holder. Each getter asks its holder, which calls the
 * ConfigurationStore method only when the value was never read or its period has run out. The
 * holders are independent, so each setting refreshes on its own clock, and a change in the store
 * shows up here only after up to one period. The two boolean methods turn read failures into false
 * instead of throwing.
 */
package com.jaltatia.cas.datastore;

import com.jaltatia.cas.common.DeploymentType;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.List;

/**
 * Settings of the {@link ConfigurationStore} read often on request paths, each kept for a short
 * time (-Dcom.jaltatia.cas.configurationcache.period, seconds, default 60) before it is read again.
 */
public class ConfigurationCache implements ConfigurationProvider {

    private static final Logger LOGGER = LoggerManager.getLogger(ConfigurationCache.class.getName());

    /**
     * Read once when the class loads. For example, -Dcom.jaltatia.cas.configurationcache.period=5
     * gives 5000 ms, and 0 makes every call reload, because now - readAt >= 0 always holds.
     */
    private static final long PERIOD_MILLIS =
            Long.getLong("com.jaltatia.cas.configurationcache.period", 60) * 1000L;

    private interface Loader<T> {
        T load() throws CommonDataStoreException;
    }

    /**
     * One setting and the time it was read.
     */
    private static final class Cached<T> {
        private final Loader<T> loader;
        private T value;
        private long readAt;
        /**
         * Tells a cached null (a setting with no value) apart from a value not yet read, so a null
         * result is also kept for a full period.
         */
        private boolean loaded;

        private Cached(Loader<T> loader) {
            this.loader = loader;
        }

        /**
         * Synchronized per holder, so concurrent callers of one setting load it once while other
         * settings are not blocked. With a 60 s period and a read at t=0, calls up to t=59.999 s
         * return the cached value and a call at t=60.000 s reloads. When load throws, value,
         * readAt and loaded stay as they were, so the next call tries again.
         */
        private synchronized T get() throws CommonDataStoreException {
            long now = System.currentTimeMillis();
            if (!loaded || now - readAt >= PERIOD_MILLIS) {
                value = loader.load();
                readAt = now;
                loaded = true;
            }
            return value;
        }
    }

    private final Cached<String> restFrontendScheme;
    private final Cached<String> restFrontendHost;
    private final Cached<Integer> restFrontendPort;
    private final Cached<Boolean> useReverseProxyHost;
    private final Cached<String> deploymentType;
    private final Cached<ServerConfigParams> authServerConfig;
    private final Cached<String> notificationFrontendSchemeWebsocket;
    private final Cached<String> notificationFrontendSchemeHTTP;
    private final Cached<String> notificationFrontendHost;
    private final Cached<Integer> notificationFrontendPort;

    public ConfigurationCache(ConfigurationStore configurationStore) {
        restFrontendScheme = new Cached<>(configurationStore::getRestFrontendScheme);
        restFrontendHost = new Cached<>(configurationStore::getRestFrontendHost);
        restFrontendPort = new Cached<>(configurationStore::getRestFrontendPort);
        useReverseProxyHost = new Cached<>(configurationStore::getUseReverseProxyHost);
        deploymentType = new Cached<>(configurationStore::getDeploymentType);
        // Only the first authentication directory, in the order the store returns them, is kept;
        // an empty list is cached as null for the period.
        authServerConfig = new Cached<>(() -> {
            List<ServerConfigParams> configs = configurationStore.getAuthServerConfiguration();
            return configs.isEmpty() ? null : configs.get(0);
        });
        notificationFrontendSchemeWebsocket = new Cached<>(configurationStore::getNotificationFrontendSchemeWebsocket);
        notificationFrontendSchemeHTTP = new Cached<>(configurationStore::getNotificationFrontendSchemeHTTP);
        notificationFrontendHost = new Cached<>(configurationStore::getNotificationFrontendHost);
        notificationFrontendPort = new Cached<>(configurationStore::getNotificationFrontendPort);
    }

    public String getRestFrontendScheme() throws CommonDataStoreException {
        return restFrontendScheme.get();
    }

    public String getRestFrontendHost() throws CommonDataStoreException {
        return restFrontendHost.get();
    }

    public int getRestFrontendPort() throws CommonDataStoreException {
        // Unboxes the cached Integer; the store's getRestFrontendPort returns a primitive int, so
        // the boxed value is never null.
        return restFrontendPort.get();
    }

    /**
     * False when the setting cannot be read; the failure is logged.
     */
    public boolean getUseReverseProxyHost() {
        try {
            return useReverseProxyHost.get();
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot read the reverse proxy setting");
            return false;
        }
    }

    public String getDeploymentType() throws CommonDataStoreException {
        return deploymentType.get();
    }

    /**
     * @return whether the installation is an OTT deployment (deployment type CONF); false when the
     *         setting cannot be read, and the failure is logged
     */
    public boolean isOTTDeployment() {
        try {
            // Comparing from the constant's side makes a setting that was never stored (null) give
            // false rather than a NullPointerException.
            return DeploymentType.CONF.toString().equals(deploymentType.get());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot read the deployment type");
            return false;
        }
    }

    /**
     * @return the first authentication directory, or null when none is configured
     */
    public ServerConfigParams getAuthServerConfig() throws CommonDataStoreException {
        return authServerConfig.get();
    }

    @Override
    public String getNotificationFrontendSchemeWebsocket() throws CommonDataStoreException {
        return notificationFrontendSchemeWebsocket.get();
    }

    @Override
    public String getNotificationFrontendSchemeHTTP() throws CommonDataStoreException {
        return notificationFrontendSchemeHTTP.get();
    }

    @Override
    public int getNotificationFrontendPort() throws CommonDataStoreException {
        return notificationFrontendPort.get();
    }

    @Override
    public String getNotificationFrontendHost() throws CommonDataStoreException {
        return notificationFrontendHost.get();
    }
}
