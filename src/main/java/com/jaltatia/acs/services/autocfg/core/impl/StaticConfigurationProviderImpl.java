/*
 * Stores auto-configuration settings read from static text files and answers lookups of those
 * settings at the user, group, platform, phone model, MAC address, global and exception levels.
 * updateConfiguration parses a file from the configuration directory and sends it to the global or
 * the platform save path, chosen by its name. The get methods check their key, map it where needed
 * (a User-Agent becomes a platform name through processUserAgent), then read the shared static
 * settings cache. Most save, update and delete methods pass straight to DAOs taken from
 * AutoCfgServiceContext. reloadDynamicConfigMetadata pushes one freshly loaded metadata list into
 * several static holders.
 */
package com.jaltatia.acs.services.autocfg.core.impl;

import com.jaltatia.acs.common.DynamicConfigSetting;
import com.jaltatia.acs.common.PlatformConfig;
import com.jaltatia.acs.datalayer.common.CfgCustomAttribute;
import com.jaltatia.acs.datalayer.dao.impl.DynamicConfigMetadataDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.StaticProviderDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SyncTimeDAOImpl;
import com.jaltatia.acs.domain.AutoConfigExceptionSettings;
import com.jaltatia.acs.domain.AutoConfigGlobalSettings;
import com.jaltatia.acs.domain.AutoConfigGroupSettings;
import com.jaltatia.acs.domain.AutoConfigMacAddressSettings;
import com.jaltatia.acs.domain.AutoConfigPhoneModelSettings;
import com.jaltatia.acs.domain.AutoConfigPlatformSettings;
import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.domain.SyncTime;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.core.StaticConfigurationProvider;
import com.jaltatia.acs.services.autocfg.core.cache.AutoCfgSettingsCache;
import com.jaltatia.acs.services.autocfg.core.watchers.StaticFileContainer;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.ConfigurationsResource;
import com.jaltatia.acs.services.autocfg.util.AutoCfgConstants;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.acs.services.autocfg.util.CfgParamValidator;
import com.jaltatia.acs.services.autocfg.util.StaticDataParseUtils;
import com.jaltatia.acs.utils.PlatformConfigTypeComparator;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of {@link StaticConfigurationProvider}. Used for reading platform/user settings which are defined in
 * static configuration text file.
 * 
 */
public class StaticConfigurationProviderImpl implements StaticConfigurationProvider {

    private static final Logger LOGGER = LoggerManager.getLogger(StaticConfigurationProviderImpl.class.getName());

    /**
     * Assigned once, when the instance is constructed, and never reassigned, so
     * AutoCfgServiceContext must already hold the DAO at that point. Later changes in the context
     * are not seen here.
     */
    private StaticProviderDAOImpl staticProviderDAO = AutoCfgServiceContext.getStaticProviderDAO();
    
    /**
     * Backs saving, reading and reloading of dynamic configuration metadata.
     */
    private DynamicConfigMetadataDAOImpl dynamicMetadataProviderDAO = AutoCfgServiceContext
            .getDynamicConfigMetadataDAO();

    /**
     * Used only by the two timestamp methods, which write SyncTime records.
     */
    private SyncTimeDAOImpl syncTimeDAO = AutoCfgServiceContext.getSyncTimeDAO();

    /**
     * Matched with startsWith, so it is case-sensitive and must begin the User-Agent, unlike the
     * platform tokens below, which may appear anywhere in any case.
     */
    private static final String JALTATIA_COMMUNICATOR_CLIENT = "Jaltatia Communicator";

    /**
     * iPad and iPhone are both reported as the "iOS" platform.
     */
    private static final String IPHONE_PLATFORM = "iPhone";

    private static final String IPAD_PLATFORM = "iPad";

    private static final String WIN_PLATFORM = "Win";

    /**
     * Message carried by the CEException thrown when a user name is null or empty.
     */
    private static final String USER_NAME_NOT_PROVIDED = "The username was not provided in HTTP session";

    /**
     * Matched case-insensitively anywhere in the User-Agent, before any other check.
     */
    private static final String VANTAGE_PLATFORM = "Vantage";

    /**
     * Static, so every instance shares one cache. All get methods except getStaticFileSettings,
     * getiViewSettings and the metadata reads are served from it.
     */
    private static final AutoCfgSettingsCache cache = AutoCfgServiceContext.getSettingsCache();

    /**
     * Update configuration.
     * 
     * @param filename
     *            file name which contains configuration
     * @return status {@code true} if configuration was updated successfully, {@code false} otherwise
     */
    @Override
    public boolean updateConfiguration(String filename) {
        // Stays false unless a save path returns true, so every failure path reports false without
        // throwing.
        boolean result = false;
        // A null filename means no static file is configured. It returns false with only a
        // fine-level log.
        if (filename != null) {
            // No file is configured for static configuration
            if (AutoCfgServiceContext.STATIC_DATA_FILENAME == null) {
                // Even with a filename given, a null STATIC_DATA_FILENAME stops the call before
                // any file is touched.
                LOGGER.logBuilderError("Error while accessing file");
                return result;
            }
            // The name is resolved under CONFIG_DIR. For example, CONFIG_DIR "/opt/cfg" with
            // "a.txt" gives "/opt/cfg/a.txt" where the separator is "/".
            String fullFilename = AutoCfgServiceContext.CONFIG_DIR + File.separator + filename;
            final File file = new File(fullFilename);
            FileInputStream stream = null;
            try {
                // A missing file only logs a warning, and false is returned.
                if (file.exists()) {
                    stream = new FileInputStream(file);
                    // The whole file is parsed into a key/value map before either save path runs.
                    Map<String, String> fileData = StaticDataParseUtils.parse(stream);
                    // Routing uses a case-sensitive suffix test, so "x_globalsettings.txt" also
                    // goes to the global path. Every other name is treated as a platform file
                    // whose platform is derived from the filename.
                    result = filename.endsWith("globalsettings.txt") ? saveGlobalSettings(fileData)
                            : savePlatformSettings(filename, fileData);
                } else {
                    // returns false
                    LOGGER.logBuilderWarn("Static data file was configured but the file '", filename,
                            "' does not exist");
                }
            } catch (SecurityException | IOException se) {
                // Read failures of any kind, not only permission problems, end here. They are
                // logged and the method returns false.
                LOGGER.logException(se, "Cannot read static data file '", filename, "' since permissions are not enough. ",
                        se.getMessage());
            } finally {
                // Runs after success or failure. The stream is still null when the file did not
                // exist.
                CommonUtils.closeSafely(stream);
            }
        } else {
            // No file is configured for static configuration
            LOGGER.fine("Static data file was not configured");
        }

        return result;
    }

    /** {@inheritDoc} */
    @Override
    public Map<String, String> getUserSettings(String userName) throws CEException {
        // Copies the cached map into a new LinkedHashMap, so the caller gets its own map that
        // keeps the cache's iteration order.
        LOGGER.finest("Invoke getUserSettings.");

        Map<String, String> settings = new LinkedHashMap<>();
        if (!StringUtils.isEmpty(userName)) {
            settings.putAll(cache.getUserSettings(userName));
        } else {
            LOGGER.logBuilderWarn("Failed to get user settings. Provided user name is null. Please, provide valid user name.");
            // A missing user name is an error here, whereas phone model, MAC and User-Agent
            // lookups return an empty map for empty input.
            throw new CEException(Error_CE.ERROR_CE_0000002, USER_NAME_NOT_PROVIDED);
        }

        return settings;
    }

    /** {@inheritDoc} */
    @Override
    public Map<String, String> getPhoneModelSettings(String phoneModel) throws CEException {
        LOGGER.logBuilderFine("Invoking getPhoneModelSettings for phoneModel : ", phoneModel);
        // There are three outcomes: empty input gives an empty map, a model that cannot be
        // converted gives null, and anything else gives the cached settings for the converted
        // model.
        if (!CommonUtils.isStringNullOrEmpty(phoneModel)) {
            // The raw model string is converted to the key the cache is indexed by.
            String actualPhoneModel = AutoCfgUtils.convertPhoneModel(phoneModel);
            if (!CommonUtils.isStringNullOrEmpty(actualPhoneModel)) {
                return cache.getPhoneModelSettings(actualPhoneModel);
            } else {
                LOGGER.logBuilderWarn("Cannot get actual phone model for model : ", phoneModel);
            }
        } else {
            LOGGER.info("Failed to retrieve phone model data: phoneModel is null or empty.");
            return Collections.emptyMap();
        }
        // Reached only when conversion yields nothing, so null tells callers "unknown model" as
        // distinct from "no model given".
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Map<String, String> getMacAddressSettings(String macAddress) throws CEException {
        LOGGER.logBuilderFinest("Invoking getMacAddressSettings for macAddress : ", macAddress);
        if (!CommonUtils.isStringNullOrEmpty(macAddress)) {
            // The MAC address is used as given, with no conversion before the cache lookup.
            return cache.getMacAddressSettings(macAddress);
        } else {
            LOGGER.info("Failed to retrieve macaddress data: macAddress is null or empty.");
            return Collections.emptyMap();
        }
    }

    /** {@inheritDoc} */
    @Override
    public Map<String, String> getStaticFileSettings() {
        LOGGER.finest("Invoke getStaticFileSettings.");
        // Returns the content held by StaticFileContainer rather than anything from the settings
        // cache.
        return StaticFileContainer.getFileContent();
    }
    
    /** {@inheritDoc} */
    @Override
    public Map<String, String> getPlatformSettings(String userAgent) throws CEException {
        LOGGER.finest("Invoke getPlatformSettings.");
        // Same three outcomes as getPhoneModelSettings: an empty map for empty input, null for an
        // unrecognised client, or the cached platform settings.
        if (!CommonUtils.isStringNullOrEmpty(userAgent)) {
            String platform =  processUserAgent(userAgent);
            if (platform != null) {
                return cache.getPlatformSettings(platform);
            } else {
                LOGGER.logBuilderWarn("Cannot get platform for User-Agent: ", userAgent);
            }
        } else {
            LOGGER.info("Failed to retrieve platform data: userAgent is null or empty.");
            return Collections.emptyMap();
        }
        // Null means processUserAgent could not name a platform.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Map<String, String> getSettingsForPlatform(String platform) throws CEException {
        LOGGER.finest("Invoke getPlatformSettings.");
        // Takes a platform name directly rather than a User-Agent. A name outside the supported
        // platforms gives null without touching the cache.
        if (!AutoCfgUtils.getAllSupportedPlatforms().contains(platform)) {
            return null;
        }

        return cache.getPlatformSettings(platform);
    }

    /**
     * Returns predefined platform according user agent or arbitrarily platform by it's name.
     * 
     * @param userAgent
     *            User agent which comes from HTTP header
     * @return platform's name
     * @throws CEException
     *             if failed to retrieve platform data.
     */
    private String processUserAgent(String userAgent) throws CEException {
        // Vantage is tested before the Jaltatia Communicator prefix, so any User-Agent containing
        // "Vantage" in any case maps to "Jaltatia Vantage", even if it also names another platform.
        if (StringUtils.containsIgnoreCase(userAgent, VANTAGE_PLATFORM)) {
            return "Jaltatia Vantage";
        }
        // The order of checks decides overlapping cases. For example, "Jaltatia Communicator
        // (iPhone; Mac OS)" gives "iOS", not "Mac". A Communicator agent that matches no token
        // falls through to the user-defined lookup below.
        if (userAgent.startsWith(JALTATIA_COMMUNICATOR_CLIENT)) {
            if (StringUtils.containsIgnoreCase(userAgent, IPAD_PLATFORM)
                    || StringUtils.containsIgnoreCase(userAgent, IPHONE_PLATFORM)) {
                return "iOS";
            } else if (StringUtils.containsIgnoreCase(userAgent, WIN_PLATFORM)) {
                return "Windows";
            } else if (StringUtils.containsIgnoreCase(userAgent, "Android")) {
                return "Android";
            } else if (StringUtils.containsIgnoreCase(userAgent, "Mac")) {
                return "Mac";
            }
        }

        List<PlatformConfig> platformsConfig = AutoCfgUtils.getPlatformsConfiguration();
        // Sorted in place with PlatformConfigTypeComparator. That order decides which user-defined
        // platform wins when several identifiers occur in the same User-Agent, because the first
        // match is returned.
        Collections.sort(platformsConfig, new PlatformConfigTypeComparator());
        LOGGER.logBuilderFinest("Sorted platform configuration list : ", platformsConfig);

        for (PlatformConfig config : platformsConfig) {
            // Only user-defined entries are compared here. The built-in platforms are resolved by
            // the fixed checks above.
            if (config.isUserDefined()) {
                // StringUtils.containsIgnoreCase returns false for a null identifier, so an entry
                // without one never matches.
                if (StringUtils.containsIgnoreCase(userAgent, config.getUniqueUserAgentIdentifier())) {
                    LOGGER.logBuilderFinest("Platform found based on identifier : ", config.getPlatformName());
                    return config.getPlatformName();
                }
            }
        }

        LOGGER.logBuilderWarn("Unsupported client: ", userAgent);

        // Null signals an unsupported client to getPlatformSettings, which passes the null on to
        // its caller.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Map<String, String> getGroupSettings(String userName) throws CEException {
        Map<String, String> result = new HashMap<>();
        if (!StringUtils.isEmpty(userName)) {
            // An empty group list is read as "user not found". It returns an empty map instead of
            // throwing.
            List<String> groupsList = AutoCfgUtils.getAllGroupsForUser(userName);
            if (!groupsList.isEmpty()) {
                // The merged map comes from getGroupParamsForUser, which reorders groupsList in
                // place.
                result.putAll(getGroupParamsForUser(groupsList));
            } else {
                LOGGER.logBuilderInfo("User with Ldap username ", userName,
                        " not found. Skipped the GROUP level settings");
            }
        } else {
            LOGGER.logBuilderWarn("Failed to get group settings for user. Provided user name is null. Please, provide valid user name.");
            throw new CEException(Error_CE.ERROR_CE_0000002, USER_NAME_NOT_PROVIDED);
        }
        return result;
    }


    /**
     * Methods in this class reach the DAOs through these public getters rather than through the
     * fields.
     */
    public StaticProviderDAOImpl getStaticProviderDAO() {
        return staticProviderDAO;
    }

    public DynamicConfigMetadataDAOImpl getDynamicMetadataProviderDAO() {
        return dynamicMetadataProviderDAO;
    }

    public SyncTimeDAOImpl getSyncTimeDAO() {
        return syncTimeDAO;
    }

    /**
     * Read group settings for current user.
     * 
     * @param groups
     *            groups of the user
     * @return map of group settings for user.
     * @throws CEException
     *             if failed to query storage
     */
    private Map<String, String> getGroupParamsForUser(List<String> groups) throws CEException {
        Map<String, String> result = new HashMap<>();
        // A null or empty group list gives an empty map.
        if (CommonUtils.isCollectionNullOrEmpty(groups)) {
            return result;
        }
        // Sort groups in reverse order; settings of later groups override earlier ones.
        Collections.sort(groups, Collections.reverseOrder());

        // Each group's map is applied over the previous ones. For example, groups [b, a, c] are
        // sorted to [c, b, a], so a key set in both c and a ends up with a's value.
        for (String group : groups) {
            Map<String, String> groupSettings = cache.getGroupSettings(group);
            result.putAll(groupSettings);
            LOGGER.logBuilderFinest("Following settings for group ", group, " were added into resulted map: ",
                    groupSettings);
        }
        LOGGER.logBuilderFinest("The summarized GROUP settings are ", result);

        return result;
    }

    /**
     * Add global settings from static file to DB.
     * 
     * @param settings
     *            global settings from file
     */
    boolean saveGlobalSettings(Map<String, String> settings) {
        // Package-private entry used by updateConfiguration. A CEException from conversion or from
        // saving is logged, and false is returned.
        boolean result = false;
        try {
            LOGGER.logBuilderFine("Saving global settings");
            AutoConfigGlobalSettings globalSettings = AutoCfgUtils.convertToGlobalSettings(settings);
            // Settings loaded from a file carry no custom attributes, so an empty list is passed.
            getStaticProviderDAO().saveNewGlobalSettings(globalSettings, Collections.<CfgCustomAttribute> emptyList());
            result = true;
        } catch (CEException e) {
            LOGGER.logBuilderError(e);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveNewGlobalSettings(AutoConfigGlobalSettings data, List<CfgCustomAttribute> customSettings)throws CEException {
        getStaticProviderDAO().saveNewGlobalSettings(data,customSettings);
    }

    /**
     * Add platform settings from Static file to DB
     * 
     * @param filename
     *            name of the static file, used to determine the platform
     * @param settings
     *            platform settings from file
     */
    boolean savePlatformSettings(String filename, Map<String, String> settings) {
        // The platform comes from the filename. An empty result logs a warning and returns false
        // without converting the settings.
        boolean result = false;
        try {
            LOGGER.logBuilderFine("Saving platform settings");
            String platform = AutoCfgUtils.getPlatform(filename);
            if (!CommonUtils.isStringNullOrEmpty(platform)) {
                AutoConfigPlatformSettings data = AutoCfgUtils.convertToPlatformSetting(platform, settings);
                // Saves through the public saveNewPlatformSettings, so both file loads and direct
                // calls use the same store path.
                saveNewPlatformSettings(data);
                // Set only after the save returns without throwing.
                result = true;
            } else {
                LOGGER.logBuilderWarn("Error occurs during saving platform settings. Platform is not supported.",
                        filename);
            }
        } catch (CEException e) {
            LOGGER.logException(e, "Unable to save platform settings ", e);
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public void saveNewPlatformSettings(AutoConfigPlatformSettings data) throws CEException {
        getStaticProviderDAO().saveNewPlatformSettings(data);
    }

    /** {@inheritDoc} */
    @Override
    public void saveNewPhoneModelSettings(AutoConfigPhoneModelSettings data) throws CEException {
        getStaticProviderDAO().saveNewPhoneModelSettings(data);
    }

    /** {@inheritDoc} */
    @Override
    public void saveNewMacAddressSettings(AutoConfigMacAddressSettings data) throws CEException {
        getStaticProviderDAO().saveNewMacAddressSettings(data);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getGlobalSettings() throws CEException {
        // Served from the shared cache, not read from the DAO.
        return cache.getGlobalSettings();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getSettingsException(String username, String location) throws CEException {
        // The user name is only checked and logged. The lookup below depends on the location
        // alone, so users with the same location get the same settings.
        if (StringUtils.isEmpty(username)) {
            LOGGER.logBuilderWarn("Failed to get settings exception. Provided user name is null. Please, provide valid user name.");
            throw new CEException(Error_CE.ERROR_CE_0000002, USER_NAME_NOT_PROVIDED);
        }
        
        if (!CommonUtils.isStringNullOrEmpty(location)) {
            LOGGER.logBuilderFine("Home Location", " is ", location, " for the ", username);
            // The first two arguments are fixed, and only the location varies between calls.
            return cache.getExceptionSettings("SMGR", "Home Location", location);
        }

        LOGGER.logBuilderFine("No locations found for ", username);
        // No location gives an empty map rather than an error.
        return Collections.emptyMap();
    }

    /** {@inheritDoc} */
    @Override
    public void saveNewUserSettings(AutoConfigUserSettings data) throws CEException {
        // Single-record form. The overload below takes a list.
        getStaticProviderDAO().saveNewUserSettings(data);
    }

    /** {@inheritDoc} */
    @Override
    public void saveNewUserSettings(List<AutoConfigUserSettings> data) throws CEException {
        getStaticProviderDAO().saveNewUserSettings(data);
    }

    /** {@inheritDoc} */
    @Override
    public void deleteUserSettings(String username) throws CEException {
        getStaticProviderDAO().deleteUserSettings(username);
    }

    /** {@inheritDoc} */
    @Override
    public void deleteGlobalSettings() throws CEException {
        // Uses the same fixed name, "globalsettings.txt", whose suffix updateConfiguration uses to
        // send files to the global path.
        getStaticProviderDAO().deleteGlobalSettings("globalsettings.txt");
    }

    /** {@inheritDoc} */
    @Override
    public void saveNewGroupSettings(List<AutoConfigGroupSettings> settings) throws CEException {
        getStaticProviderDAO().saveNewGroupSettings(settings);
    }

    /** {@inheritDoc} */
    @Override
    public void saveNewGroupSettings(AutoConfigGroupSettings settings) throws CEException {
        getStaticProviderDAO().saveNewGroupSettings(settings);
    }

    /** {@inheritDoc} */
    @Override
    public void deleteGroupSettings(String group) throws CEException {
        getStaticProviderDAO().deleteGroupSettings(group);
    }

    /** {@inheritDoc} */
    @Override
    public void deletePlatformSettings(String platform) throws CEException {
        getStaticProviderDAO().deletePlatformSettings(platform);
    }

    /** {@inheritDoc} */
    @Override
    public void updateUserSettings(String userId, Map<String, String> settings) throws CEException {
        getStaticProviderDAO().updateUserSettings(userId, settings);
    }

    /** {@inheritDoc} */
    @Override
    public void updateGroupSettings(String group, Map<String, String> settings) throws CEException {
        getStaticProviderDAO().updateGroupSettings(group, settings);
    }

    /** {@inheritDoc} */
    @Override
    public void updatePlatformSettings(String platform, Map<String, String> settings) throws CEException {
        getStaticProviderDAO().updatePlatformSettings(platform, settings);
    }

    /** {@inheritDoc} */
    @Override
    public void updateGlobalSettings(Map<String, String> settings) throws CEException {
        getStaticProviderDAO().updateGlobalSettings(settings);
    }

    /** {@inheritDoc} */
    @Override
    public void addCustomSettingInGlobalTable(CfgCustomAttribute attribute) throws CEException {
        getStaticProviderDAO().addCustomSettingInGlobalTable(attribute);
    }

    /** {@inheritDoc} */
    @Override
    public void updateGlobalCustomSettings(Map<String, String> newSettings) throws CEException {
        getStaticProviderDAO().updateGlobalCustomSettings(newSettings);
    }

    /** {@inheritDoc} */
    @Override
    public void removeCustomSettingInGlobalTable(String name) throws CEException {
        getStaticProviderDAO().removeCustomSettingInGlobalTable(name);
    }

    /** {@inheritDoc} */
    @Override
    public void removeRule(String source, String exception, String condition) throws CEException {
        // The exception-provider DAO is fetched from the context on each call, unlike the three
        // DAOs held in fields.
        AutoCfgServiceContext.getExcProviderDAO().removeRule(source, exception, condition);
    }

    /** {@inheritDoc} */
    @Override
    public void setRule(String source, String exception, String condition, String settings) throws CEException {
        AutoCfgServiceContext.getExcProviderDAO().setRule(source, exception, condition, settings);
    }

    /** {@inheritDoc} */
    @Override
    public List<DynamicConfigSetting> saveDynamicConfigMetadata(DynamicConfigSetting[] dynamicConfigParams)
            throws CEException {
        // Returns the list the DAO produces from the saved parameters.
        return getDynamicMetadataProviderDAO().saveDynamicConfigMetadata(dynamicConfigParams);
    }

    /** {@inheritDoc} */
    @Override
    public void createDynamicPublishingSchema(List<DynamicConfigSetting> dynamicConfigParams) throws CEException {
        // The publishing schema is created through the static provider DAO, not the metadata DAO.
        getStaticProviderDAO().createDynamicPublishingSchema(dynamicConfigParams);
    }

    /** {@inheritDoc} */
    @Override
    public List<DynamicConfigSetting> getDynamicConfigMetadata() throws CEException {
       return getDynamicMetadataProviderDAO().getDynamicConfigMetadata();
    }

    /** {@inheritDoc} */
    @Override
    public void reloadDynamicConfigMetadata() throws CEException {
        LOGGER.logBuilderFinest("Reloading autoconfig settings metadata");

        // Loaded once, so every holder below receives the same list. If this call throws, none of
        // them is updated.
        List<DynamicConfigSetting> dynamicConfigMetadata = getDynamicMetadataProviderDAO().getDynamicConfigMetadata();

        // Reload dynamic settings metadata cache by adding extended settings to auto-config setting enums
        ConfigurationProperty.addDynamicSettingsMetadata(dynamicConfigMetadata);
        // Each settings class keeps its own static copy of the metadata, so each must be given the
        // new list.
        AutoConfigMacAddressSettings.setDynamicConfigMetadata(dynamicConfigMetadata);
        AutoConfigPhoneModelSettings.setDynamicConfigMetadata(dynamicConfigMetadata);
        AutoConfigExceptionSettings.setDynamicConfigMetadata(dynamicConfigMetadata);
        AutoConfigPlatformSettings.setDynamicConfigMetadata(dynamicConfigMetadata);
        AutoConfigUserSettings.setDynamicConfigMetadata(dynamicConfigMetadata);
        AutoConfigGroupSettings.setDynamicConfigMetadata(dynamicConfigMetadata);
        AutoConfigGlobalSettings.setDynamicConfigMetadata(dynamicConfigMetadata);

        LOGGER.logBuilderFinest("Reloading storage map for settings metadata");
        // Updates the validator's storage map after the enum and the domain classes, before the
        // configurations resource reloads its metadata.
        CfgParamValidator.addDynamicSettingsToStorageMap(dynamicConfigMetadata);

        // Reload the settings metadata held by the configurations resource as well
        ConfigurationsResource.setSettingsMetadata();
    }

    /** {@inheritDoc} */
    @Override
    public void updateDynamicConfigFileUploadTimestamp() throws CEException {
        try {
            // Records a successful sync of the dynamic-config-upload type, stamped with the
            // current time in epoch milliseconds.
            SyncTime syncTime = new SyncTime();
            syncTime.setLastSyncStatus(AutoCfgConstants.SYNC_STATUS_SUCCESS);
            syncTime.setLastSyncTime(System.currentTimeMillis());
            syncTime.setSyncType(AutoCfgConstants.SYNC_TYPE_DYNAMIC_CONFIG_FILE_UPLOAD);
            getSyncTimeDAO().save(syncTime);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e,e.getMessage());
                // Store failures are logged and then rethrown as CEException code Error_CE_9001,
                // with the original exception attached.
                throw new CEException(Error_CE.Error_CE_9001,
                        "Error while updating dynamic config file upload timestamp : ", e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void updatePlatformConfigurationChangeTimestamp() throws CEException {
        try {
            // Same record as the upload timestamp except for the sync type, which marks a platform
            // configuration change.
            SyncTime syncTime = new SyncTime();
            syncTime.setLastSyncStatus(AutoCfgConstants.SYNC_STATUS_SUCCESS);
            syncTime.setLastSyncTime(System.currentTimeMillis());
            syncTime.setSyncType(AutoCfgConstants.SYNC_TYPE_PLATFORM_CONFIG_CHANGE);
            getSyncTimeDAO().save(syncTime);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e,e.getMessage());
            // Wrapped the same way as the upload-timestamp failure, with only the message
            // differing.
            throw new CEException(Error_CE.Error_CE_9001,
                    "Error while updating platform configuration change timestamp : ", e);
         }

    }
    

    /** {@inheritDoc} */
    @Override
    public Map<String, String> getiViewSettings(String userName) throws CEException {
        LOGGER.logBuilderFinest("Retrieving iView settings for : ", userName);
        // The user name is lowercased before lookup, so "JDoe" and "jdoe" give the same result.
        // There is no empty check here, and a null name raises NullPointerException.
        Map<String, String> iViewSettings = AutoCfgUtils.getIviewSettings(userName.toLowerCase());
        LOGGER.logBuilderFinest("The auto discovered iView settings for : ", userName, " are ", iViewSettings);
        
        // A null or empty result from AutoCfgUtils becomes an empty map, so callers never receive
        // null.
        return (!CommonUtils.isMapNullOrEmpty(iViewSettings)) ? iViewSettings : Collections.<String, String> emptyMap();

    }

    /** {@inheritDoc} */
    @Override
    public void deletePhoneModelSettings(String phoneModel) throws CEException {
        getStaticProviderDAO().deletePhoneModelSettings(phoneModel);
    }

    /** {@inheritDoc} */
    @Override
    public void deleteMacAddressSettings(String macAddress) throws CEException {
       getStaticProviderDAO().deleteMacAddressSettings(macAddress);
    }

    /** {@inheritDoc} */
    @Override
    public void updatePhoneModelSettings(String phoneModel, Map<String, String> settings) throws CEException {
        // Passes straight to the DAO. The phone model is not converted here, unlike in
        // getPhoneModelSettings.
        getStaticProviderDAO().updatePhoneModelSettings(phoneModel, settings);
    }

    /** {@inheritDoc} */
    @Override
    public void updateMacAddressSettings(String macAddress, Map<String, String> settings) throws CEException {
        // Passes straight to the DAO with the MAC address as given, matching how
        // getMacAddressSettings looks it up.
        getStaticProviderDAO().updateMacAddressSettings(macAddress, settings);
    }
}
