/*
 * Serves auto-config settings for users, groups, platforms, global, phone models, MAC addresses
 * and exception rules from one Guava loading cache. Each key is a (scope, name) pair, and
 * AutoCfgSettingsCacheLoader fills it on a miss. Every getter builds its key, reads the raw map
 * and picks its own entry out of that map. The refresh methods drop entries so the next read loads
 * them again. Tenant settings sit apart in a plain concurrent map that never expires and that
 * refresh never touches.
 */
package com.jaltatia.acs.services.autocfg.core.cache;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.Pair;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class AutoCfgSettingsCache
{
    private static final Logger LOGGER = LoggerManager.getLogger(AutoCfgSettingsCache.class.getName());
    private static final TypeReference<List<Attribute>> TYPE_REF = new TypeReference<List<Attribute>>(){};
    private final AutoCfgSettingsCacheLoader loader;
    /**
     * Values are raw maps whose shape depends on the scope. USER, GROUP, PLATFORM, PHONE_MODEL and
     * MAC_ADDRESS hold name to settings. GLOBAL holds the settings map itself. EXCEPTION holds
     * source to condition name to condition value to a JSON rule. Each getter assigns the raw map
     * to the typed shape it expects, without a check.
     */
    private final LoadingCache<Pair<SettingScope, String>, Map> cache;
    /**
     * Maps a tenant id to a mutable settings map. Nothing here loads or expires it, so entries
     * live as long as this instance.
     */
    private final Map<String, Map<String, String>> tenantCache;

    public AutoCfgSettingsCache() {
        loader = new AutoCfgSettingsCacheLoader();
        // Guava's refreshAfterWrite does not evict entries. After the interval, the next read
        // starts the loader's reload and keeps serving the old value until the reload completes.
        // The default of 7200 seconds is two hours. A non-numeric property value makes parseInt
        // throw, so construction fails.
        cache = CacheBuilder.newBuilder().refreshAfterWrite(Integer.parseInt(System.getProperty("com.jaltatia.acs.autocfg.cache.secondsToExpire", "7200")), TimeUnit.SECONDS).build(loader);
        tenantCache = new ConcurrentHashMap<>();
    }

    /*********************************************/
    /*                 PUBLIC API                */
    /*********************************************/

    public Map<String, String> getUserSettings(String userName) throws CEException {
        // User keys are lowercased so lookups ignore case. The loader stores the result under that
        // same lowercased name, so getOrDefault finds it. A null userName throws
        // NullPointerException here.
        String userNameCI = userName.toLowerCase();
        try {
            LOGGER.logBuilderFinest("Trying to get USER settings for user ", userNameCI );
            // An empty name reaches the loader's all-users branch, which loads every user. The
            // result is keyed by user id, so the lookup of "" normally gives the empty map.
            Map<String, Map<String, String>> userSettings = cache.get(new Pair<>(SettingScope.USER, userNameCI));
            return userSettings.getOrDefault(userNameCI, Collections.emptyMap());
        } catch (ExecutionException e) {
            throw new CEException(Error_CE.ERROR_CE_0000000, "Cannot get USER settings for user " + userNameCI + STR_FROM_CACHE + e, e);
        }
    }

    public Map<String, String> getGroupSettings(String groupName) throws CEException {
        try {
            LOGGER.logBuilderFinest("Trying to get GROUP settings for group ", groupName);
            // All groups share one key with a null name. The first group lookup loads every group,
            // and later lookups pick from that map.
            Map<String, Map<String, String>> groupSettings = cache.get(new Pair<>(SettingScope.GROUP, null));
            return groupSettings.getOrDefault(groupName, Collections.emptyMap());
        } catch (ExecutionException e) {
            throw new CEException(Error_CE.ERROR_CE_0000000, "Cannot get GROUP settings for group "
                    + groupName + STR_FROM_CACHE + e, e);
        }
    }

    public Map<String, String> getPlatformSettings(String platformName) throws CEException {
        try {
            LOGGER.logBuilderFinest("Trying to get PLATFORM settings for platform ", platformName);
            Map<String, Map<String, String>> platformSettings = cache.get(new Pair<>(SettingScope.PLATFORM, null));
            return platformSettings.getOrDefault(platformName, Collections.emptyMap());
        } catch (ExecutionException e) {
            throw new CEException(Error_CE.ERROR_CE_0000000, "Cannot get PLATFORM settings for platform "
                    + platformName + STR_FROM_CACHE + e, e);
        }
    }

    public Map<String, String> getGlobalSettings() throws CEException {
        try {
            LOGGER.logBuilderFinest("Trying to get GLOBAL settings from cache.");
            // GLOBAL's value is the settings map itself, so it is returned whole rather than
            // looked up by name.
            return Optional.ofNullable(cache.get(new Pair<>(SettingScope.GLOBAL, null))).orElse(Collections.emptyMap());
        } catch (ExecutionException e) {
            throw new CEException(Error_CE.ERROR_CE_0000000, "Cannot get GLOBAL settings from cache: " + e, e);
        }
    }

    public Map<String, String> getPhoneModelSettings(String phoneModel) throws CEException {
        try {
            LOGGER.logBuilderFinest("Trying to get PHONE MODEL settings for phone model ", phoneModel);
            // Phone models and MAC addresses are cached per name. Each one is a single-entry map
            // keyed by that name.
            Map<String, Map<String, String>> phoneModelSettings = cache.get(new Pair<>(SettingScope.PHONE_MODEL, phoneModel));
            return phoneModelSettings.getOrDefault(phoneModel, Collections.emptyMap());
        } catch (ExecutionException e) {
            throw new CEException(Error_CE.ERROR_CE_0000000, "Cannot get PHONE MODEL settings for phoneModel "
                    + phoneModel + STR_FROM_CACHE + e, e);
        }
    }

    public Map<String, String> getMacAddressSettings(String macAddress) throws CEException {
        try {
            LOGGER.logBuilderFinest("Trying to get MAC ADDRESS settings for macAddress ", macAddress);
            Map<String, Map<String, String>> macAddressSettings = cache.get(new Pair<>(SettingScope.MAC_ADDRESS, macAddress));
            return macAddressSettings.getOrDefault(macAddress, Collections.emptyMap());
        } catch (ExecutionException e) {
            throw new CEException(Error_CE.ERROR_CE_0000000, "Cannot get MAC ADDRESS settings for macAddress "
                    + macAddress + STR_FROM_CACHE + e, e);
        }
    }

    public Map<String, String> getExceptionSettings(String source, String conditionName, String conditionValue) throws CEException {
        try {
            LOGGER.logBuilderFinest("Trying to get EXCEPTION settings for source ", source,
                                    ", conditionName ", conditionName,
                                    ", conditionValue ", conditionValue, " from cache.");
            // All rules live under one null-named key. Each level is checked in turn, and a
            // missing or empty level returns the empty map. Only a non-empty rule string is
            // parsed, from JSON into a list of Attribute, and then converted to settings. A parse
            // IOException becomes a CEException.
            Map<String, Map<String, Map<String, String>>> exceptionSettings = cache.get(new Pair<>(SettingScope.EXCEPTION, null));
            Map<String, Map<String, String>> sourceMap = exceptionSettings.get(source);
            if (!CommonUtils.isMapNullOrEmpty(sourceMap)) {
                Map<String, String> conditionMap = sourceMap.get(conditionName);
                if (!CommonUtils.isMapNullOrEmpty(conditionMap)) {
                    String rule = conditionMap.get(conditionValue);
                    if (!CommonUtils.isStringNullOrEmpty(rule)) {
                        return AutoCfgUtils.convertFromSettingsException(PojoMapper.fromJson(rule, TYPE_REF));
                    }
                }
            }

            return Collections.emptyMap();

        } catch (ExecutionException | IOException e) {
            throw new CEException(Error_CE.ERROR_CE_0000000, "Cannot get EXCEPTION settings for source: " + source +
                    ", condition: " + conditionName + ", value: " + conditionValue + STR_FROM_CACHE + e, e);
        }
    }

    public Map<String, String> getTenantSettings(String tenantId) {
        // computeIfAbsent creates the map only once per tenant, so every caller gets the same live
        // map and sees writes made through it. A null tenantId throws NullPointerException.
        return tenantCache.computeIfAbsent(tenantId, k -> new ConcurrentHashMap<>());
    }

    public void refresh(SettingScope scope) {
        refresh(scope, null);
    }

    public void refresh(SettingScope scope, String name) {
        // USER with no name clears every scope's entries, not just user entries.
        if (SettingScope.USER == scope && name == null) {
            LOGGER.logBuilderFinest("All caches will be invalidated");
            cache.invalidateAll();
        } else if (SettingScope.PHONE_MODEL == scope) {
            LOGGER.logBuilderFinest(scope, " cache will be invalidated for phone model - ", name);
            cache.invalidate(new Pair<>(scope, name));
        } else {
            LOGGER.logBuilderFinest(scope, " caches will be invalidated - ", name);
            // Only a non-null USER name is lowercased, to match getUserSettings. GROUP, PLATFORM,
            // GLOBAL and EXCEPTION are cached under a null name, so only refresh(scope) or a null
            // name removes those entries.
            cache.invalidate(new Pair<>(scope, name == null || SettingScope.USER != scope ? name : name.toLowerCase()));
        }
    }

    private static final String STR_FROM_CACHE = " from cache: ";
}
