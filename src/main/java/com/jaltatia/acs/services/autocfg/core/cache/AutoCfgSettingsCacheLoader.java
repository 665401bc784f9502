/*
 * Loads one cache entry per (scope, name) key from the provider DAO. User settings also get the
 * conference virtual room value overridden from iView data. A per-name key (USER with a name,
 * PHONE_MODEL, MAC_ADDRESS) gives a single-entry map keyed by that name. GROUP, PLATFORM and USER
 * without a name give a map of every row keyed by its id. GLOBAL and EXCEPTION return the DAO
 * result as converted. Refreshes triggered by the cache run on a private single thread, so they
 * run one at a time.
 */
package com.jaltatia.acs.services.autocfg.core.cache;

import com.jaltatia.acs.domain.AutoConfigGroupSettings;
import com.jaltatia.acs.domain.AutoConfigPlatformSettings;
import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.Pair;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.google.common.cache.CacheLoader;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import static com.jaltatia.acs.enums.ConfigurationProperty.CONFERENCE_VIRTUAL_ROOM;

/**
 * Auto-config cache loader - responsible for loading settings from database and additional data from iView
 */

@SuppressWarnings({"squid:S1150", "squid:S2095"})
class AutoCfgSettingsCacheLoader extends CacheLoader<Pair<SettingScope, String>, Map> {
    private static final Logger LOGGER = LoggerManager.getLogger(AutoCfgSettingsCacheLoader.class.getName());

    // A single worker thread, so background reloads queue up and never run at the same time.
    private final ExecutorService executor;

    AutoCfgSettingsCacheLoader() {
        this.executor = Executors.newSingleThreadExecutor(new CasThreadFactory("AutoCfgSettingsCacheReloadExecutor"));
    }

    @Override
    public Map load(Pair<SettingScope, String> key) throws CEException {
        switch (key.getLeft()) {
            case USER:
                String username = key.getRight();
                LOGGER.logBuilderFine("Loading USER settings from DB for ", username);
                // A null or empty name selects the all-users load below. Anything else loads just
                // that user, keyed by the name as given. From AutoCfgSettingsCache that name is
                // already lowercased.
                if (!CommonUtils.isStringNullOrEmpty(username)) {
                    Map<String, String> userSettings = AutoCfgUtils.convertFromUserSettings(
                            AutoCfgServiceContext.getStaticProviderDAO().getUserSettingsByUsername(username)
                    );

                    Map<String, String> iviewSettings = AutoCfgUtils.getIviewSettings(username);
                    LOGGER.logBuilderFinest("Auto discovered iView settings : " , iviewSettings);

                    if (!CommonUtils.isMapNullOrEmpty(iviewSettings)) {
                        // The iView value replaces the stored room number only when the iView map
                        // is non-empty and holds that key.
                        overrideVirtualRoomNumber(username, userSettings, iviewSettings.get(CONFERENCE_VIRTUAL_ROOM.name()));
                    }
                    Map<String, Map<String, String>> settings = new HashMap<>();
                    settings.put(username, userSettings);
                    return settings;
                } else {
                    // toMap throws IllegalStateException on a duplicate user id and
                    // NullPointerException on a null value, so such data fails the whole load.
                    // Each user then costs one more iView lookup inside the loop.
                    Map<String, Map<String, String>> settings = AutoCfgServiceContext.getStaticProviderDAO().getAllUserSettings().stream().collect(
                            Collectors.toMap(AutoConfigUserSettings::getUserId, AutoCfgUtils::convertFromUserSettings)
                    );
                    for (Map.Entry<String, Map<String, String>> setting : settings.entrySet()) {
                        Map<String, String> iviewSettings = AutoCfgUtils.getIviewSettings(setting.getKey());
                        LOGGER.logBuilderFinest("Auto discovered iView settings : " , iviewSettings);

                        if (!CommonUtils.isMapNullOrEmpty(iviewSettings)) {
                            overrideVirtualRoomNumber(setting.getKey(), setting.getValue(), iviewSettings.get(CONFERENCE_VIRTUAL_ROOM.name()));
                        }
                    }

                    return settings;
                }

            case GROUP:
                LOGGER.logBuilderFine("Loading GROUP settings from DB - ", key.getRight());
                // Group and platform loads ignore the key's name and always return every row,
                // keyed by group or platform. The same duplicate-key rule of toMap applies.
                return AutoCfgServiceContext.getStaticProviderDAO().getAllGroupSettings().stream().collect(
                        Collectors.toMap(AutoConfigGroupSettings::getGroup, AutoCfgUtils::convertIncludedGroupSettingsToMap)
                );
            case PLATFORM:
                LOGGER.logBuilderFine("Loading PLATFORM settings for platform from DB - ", key.getRight());
                return AutoCfgServiceContext.getStaticProviderDAO().getAllPlatformSettings().stream().collect(
                        Collectors.toMap(AutoConfigPlatformSettings::getPlatform, AutoCfgUtils::convertFromPlatformSettings)
                );
            case GLOBAL:
                LOGGER.logBuilderFine("Loading GLOBAL settings for file from DB - ", key.getRight());
                // The filename is fixed, so the key's name only appears in the log.
                return AutoCfgUtils.convertFromGlobalSettings(AutoCfgServiceContext.getStaticProviderDAO().getGlobalSettingsByFilename(
                        "globalsettings.txt"
                ));
            case PHONE_MODEL:
                LOGGER.logBuilderFine("Loading PHONE MODEL settings for phonemodel from DB - ", key.getRight());
                Map<String, String> phoneModelSettings = AutoCfgUtils.convertFromPhoneModelSettings(
                        AutoCfgServiceContext.getStaticProviderDAO().getPhoneModelSettingsByPhoneModel(key.getRight())
                );
                // The result is wrapped under the requested name so the getter's getOrDefault
                // finds it. A null name stores a null key, which HashMap allows.
                Map<String, Map<String, String>> settings = new HashMap<>();
                settings.put(key.getRight(), phoneModelSettings);
                return settings;

            case MAC_ADDRESS:
                LOGGER.logBuilderFine("Loading MAC ADDRESS settings for macaddress from DB - ", key.getRight());
                Map<String, String> macAddressSettings = AutoCfgUtils.convertFromMacAddressSettings(
                        AutoCfgServiceContext.getStaticProviderDAO().getPhoneMacSettingsByMacAddress(key.getRight())
                );
                Map<String, Map<String, String>> macSettings = new HashMap<>();
                macSettings.put(key.getRight(), macAddressSettings);
                return macSettings;

            case EXCEPTION:
                LOGGER.logBuilderFine("Loading EXCEPTION settings from DB - ", key.getRight());
                // The DAO result is returned as is. It must already be nested source, then
                // condition name, then condition value, then JSON rule, as getExceptionSettings
                // reads it.
                return AutoCfgServiceContext.getExcProviderDAO().getAllRules();

            default:
                throw new CEException(Error_CE.ERROR_CE_0000000, "Cannot get settings. Unsupported category: " + key);
        }

    }

    /**
     * Reloads the entry asynchronously on the reload executor.
     */
    @Override
    public ListenableFuture<Map> reload(Pair<SettingScope, String> key, Map prevValue) {
        // The previous value is ignored and a full load runs on the single-thread executor. The
        // returned task completes when that load finishes, and Guava then stores the result. If
        // the load throws, Guava keeps the old value.
        ListenableFutureTask<Map> task = ListenableFutureTask.create(() -> load(key));
        executor.execute(task);
        return task;
    }

    private void overrideVirtualRoomNumber(String userId, Map<String, String> settings, String virtualRoomNbr) throws CEException {

        // Changes the passed map in place, so that map must accept put. A null iView value leaves
        // the database value unchanged.
        if (virtualRoomNbr != null) {
            LOGGER.logBuilderFinest("Override " , CONFERENCE_VIRTUAL_ROOM, " with iView value " , virtualRoomNbr);
            settings.put(CONFERENCE_VIRTUAL_ROOM.name(), virtualRoomNbr);
        } else {
            LOGGER.logBuilderFinest(CONFERENCE_VIRTUAL_ROOM, " value was not found for " , userId);
        }

    }
}
