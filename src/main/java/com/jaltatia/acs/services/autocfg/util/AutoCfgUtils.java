/*
 * Static helpers for the auto-configuration service. They convert settings domain objects to and
 * from flat name-to-value maps, keep a cached list of supported platforms, and query the directory
 * provider and DRS data for groups and a user's home location. They also build conferencing values
 * from iView user data, and mask or restore password attributes. The two platform lists are shared
 * state guarded by one lock: the static initializer fills them, and the getters reload them lazily
 * while they are still null. Password handling works in two steps: maskSettingValues hides stored
 * passwords before settings are returned, and setActualValuesForPasswordSettings puts the stored
 * values back into any attribute that comes back still masked.
 */
package com.jaltatia.acs.services.autocfg.util;

import com.jaltatia.acs.common.GenericConfigurationProperty;
import com.jaltatia.acs.common.PlatformConfig;
import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.helper.StaticProviderDAOImplHelper;
import com.jaltatia.acs.domain.AutoConfigExceptionSettings;
import com.jaltatia.acs.domain.AutoConfigGlobalSettings;
import com.jaltatia.acs.domain.AutoConfigGroupSettings;
import com.jaltatia.acs.domain.AutoConfigMacAddressSettings;
import com.jaltatia.acs.domain.AutoConfigPhoneModelSettings;
import com.jaltatia.acs.domain.AutoConfigPlatformSettings;
import com.jaltatia.acs.domain.AutoConfigSetting;
import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.drslayer.AutoCfgDrsDAO;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.ConfigurationPropertyCategory;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.ivew.service.IViewConstant;
import com.jaltatia.acs.ivew.service.UpsUserType;
import com.jaltatia.acs.ivew.service.sync.IViewLuceneDao;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationSettings;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.SplitDnsData;
import com.jaltatia.acs.services.xml.bindings.VirtualRoomXmlType;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.dto.IViewParms;
import com.jaltatia.cas.common.dto.IViewVersions;
import com.jaltatia.cas.directory.common.LdapGroupData;
import com.jaltatia.cas.drs.common.SMGRHomeLocation;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.DataStoreException;
import com.jaltatia.cas.usersync.DirectoryException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Only static members and a private constructor, so the class is used without instances.
 */
public class AutoCfgUtils {
    private static final Logger LOGGER = LoggerManager.getLogger(AutoCfgUtils.class.getName());
    /**
     * Read from the system property once, when the class loads, with 100 as the default. It is
     * passed as the limit argument on every directory group lookup, so setting the property later
     * has no effect.
     */
    private static final long GROUP_LIMIT = Long.getLong("com.jaltatia.acs.services.autocfg.ldap.groups.limit", 100L);

    /**
     * These indexes follow the order that setTestPlatforms uses: iOS 0, Android 1, Windows 2, Mac
     * 3.
     */
    public static final int IOS_PLATFORM_IDX = 0;
    public static final int ANDROID_PLATFORM_IDX = 1;
    public static final int WIN_PLATFORM_IDX = 2;
    public static final int MAC_PLATFORM_IDX = 3;

    private static final String STR_SETTINGS_ARE = "' settings are ";
    /**
     * Flag value written for UNIFIEDPORTALENABLED and used as both public defaults below.
     */
    private static final String ENABLED = "1";
    public static final String ETAG_HEADER = "ETag";
    public static final String USER_AGENT_HEADER = "User-Agent";
    public static final String IF_NONE_MATCH_HEADER = "If-None-Match";
    /**
     * Each pattern wraps its match in a capture group. The standard IPv6 form allows optional
     * square brackets, which removeBrackets can strip. The FQDN form needs lowercase labels, and
     * its negative lookahead rejects a match that is followed by a word character or a dot.
     */
    public static final String IP_V4_REG_EXP = "((?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?))";
    public static final String IP_V6_STD_REG_EXP = "(\\[?(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}\\]?)";
    public static final String IP_V6_SHORT_REG_EXP = "((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)";
    public static final String FQDN_REG_EXP = "((?:[a-z][a-z\\.\\d\\-]+)\\.(?:[a-z][a-z\\-]+))(?![\\w\\.])";
    public static final String YES = "Y";
    // Supported Platforms
    private static final Object lock = new Object();
    /**
     * Null until a load succeeds with a non-empty result. It holds only the platform names taken
     * from the config list.
     */
    private static List<String> SUPPORTED_PLATFORMS_LIST = null;
    private static List<PlatformConfig> SUPPORTED_PLATFORMS_CONFIG_LIST = null;
    /**
     * Fixed and unmodifiable. convertPhoneModel matches against it without regard to case.
     */
    public static final List<String> SUPPORTED_PHONE_MODELS_LIST = Collections.unmodifiableList(Arrays.asList(new String [] { "Vantage", "J1XX", "96XX" }));

    public static final String PRIORITY = "PRIORITY";
    private static final String STR_FAILED_TO_GET_IVIEW_SETTINGS = "Failed to get Iview settings from the database";
    public static final String DEFAULT_ESM_MULTISITE_ENABLED = ENABLED;
    public static final String DEFAULT_AUTO_AMM_LOOKUP_ENABLED = ENABLED;

    // Load supported platforms
    static {
        // A failed load is logged and swallowed so that class loading still succeeds. The lists
        // stay null, and the first getter call tries the load again.
        try {
            updatePlatformList();
        } catch (CEException e) {
            LOGGER.logBuilderError(e, "Error while loading supported platforms....", e);
        }
    }

    private AutoCfgUtils() {

    }

    // To Support Junit Test cases
    public static void setTestPlatforms() {
        // Replaces only the name list. The config list is left as it is, so
        // getPlatformsConfiguration can still go to the DAO.
        SUPPORTED_PLATFORMS_LIST = new ArrayList<>();
        SUPPORTED_PLATFORMS_LIST.add("iOS");
        SUPPORTED_PLATFORMS_LIST.add("Android");
        SUPPORTED_PLATFORMS_LIST.add("Windows");
        SUPPORTED_PLATFORMS_LIST.add("Mac");
    }

    /**
     * Reloads only while the name list is null. The unmodifiable view wraps the current list
     * object, and updatePlatformList assigns a new list instead of changing this one, so a view
     * already returned keeps the old names. An empty list is returned if loading left the names
     * null.
     */
    public static List<String> getAllSupportedPlatforms() throws CEException {
        synchronized (lock) {
            if (null == SUPPORTED_PLATFORMS_LIST) {
                updatePlatformList();
            }
            return SUPPORTED_PLATFORMS_LIST != null ? Collections.unmodifiableList(SUPPORTED_PLATFORMS_LIST) : Collections.emptyList();
        }
    }

    /**
     * Returns a copy, so callers can change the result without touching the cache. An empty list
     * is returned when nothing has loaded.
     */
    public static List<PlatformConfig> getPlatformsConfiguration() throws CEException {
        synchronized (lock) {
            if (null == SUPPORTED_PLATFORMS_CONFIG_LIST) {
                updatePlatformList();
            }
            return SUPPORTED_PLATFORMS_CONFIG_LIST != null ? new ArrayList<>(SUPPORTED_PLATFORMS_CONFIG_LIST) : Collections.emptyList();
        }
    }

    /**
     * The config list is always replaced with the DAO result. The name list is rebuilt only when
     * that result is non-empty, so a null or empty result keeps the names from the previous load.
     * A CEException is logged and rethrown. The static initializer catches it, but other callers
     * see it.
     */
    public static void updatePlatformList() throws CEException {
        try {
            LOGGER.logBuilderFinest("Fetching all supported platforms...");
            synchronized (lock) {
                SUPPORTED_PLATFORMS_CONFIG_LIST = AutoCfgServiceContext.getPlatformConfigDAO().getAllPlatforms();
                if (CommonUtils.isCollectionNotNullOrEmpty(SUPPORTED_PLATFORMS_CONFIG_LIST)) {
                    // Names are mapped in DAO order, one for each PlatformConfig.
                    SUPPORTED_PLATFORMS_LIST = SUPPORTED_PLATFORMS_CONFIG_LIST.stream().map(p -> p.getPlatformName()).collect(Collectors.toList());
                }
            }
        } catch (CEException e) {
            LOGGER.logBuilderError(e, "Unable to load supported platforms....", e);
            throw e;
        }
        // Logged after the lock is released, so it may show a list that another thread has
        // replaced since.
        LOGGER.logBuilderFinest("Updated platform list : ", SUPPORTED_PLATFORMS_LIST);
    }

    /**
     * One AutoConfigSetting is built for each known global property, with the value looked up by
     * the property name. A key that is missing from the map gives a setting with a null value.
     * Keys that are not known properties are ignored, so no custom properties are filled here.
     */
    public static AutoConfigGlobalSettings convertToGlobalSettings(Map<String, String> map) {
        AutoConfigGlobalSettings settings = new AutoConfigGlobalSettings();
        settings.setFilename("globalsettings.txt");
        for (GenericConfigurationProperty configurationProperty : AutoConfigGlobalSettings.getSettings()) {
            settings.addProperty(configurationProperty, new AutoConfigSetting(map.get(configurationProperty.getName())));
        }
        return settings;
    }

    /**
     * Same pattern as the global conversion, tagged with the platform name passed in.
     */
    public static AutoConfigPlatformSettings convertToPlatformSetting(String platform, Map<String, String> map) {
        AutoConfigPlatformSettings settings = new AutoConfigPlatformSettings();
        settings.setPlatform(platform);
        for (GenericConfigurationProperty configurationProperty : AutoConfigPlatformSettings.getSettings()) {
            settings.addProperty(configurationProperty, new AutoConfigSetting(map.get(configurationProperty.getName())));
        }
        return settings;
    }

    /**
     * Unlike the other converters, each map value is a JSON-serialized AutoConfigSetting that
     * PojoMapper parses, so the include flag is stored with the value. A parse failure is thrown
     * as IOException.
     */
    public static AutoConfigGroupSettings convertToGroupSettings(String group, Map<String, String> map) throws IOException {
        AutoConfigGroupSettings settings = new AutoConfigGroupSettings();
        settings.setGroup(group);
        for (GenericConfigurationProperty configurationProperty : AutoConfigGroupSettings.getSettings()) {
            settings.addProperty(configurationProperty, PojoMapper.fromJson(map.get(configurationProperty.getName()), AutoConfigSetting.class));
        }
        return settings;
    }

    /**
     * Only properties whose setting exists and is included are added. An included setting with a
     * null value still adds a null entry, because this method does not remove null values the way
     * the other converters do. A null settings argument gives an empty mutable map.
     */
    public static Map<String, String> convertIncludedGroupSettingsToMap(AutoConfigGroupSettings settings) {
        Map<String, String> result = new HashMap<>();
        if (settings != null) {
            AutoConfigGroupSettings.getSettings().stream().filter(configurationProperty -> isSettingIncluded(settings.getProperty(configurationProperty)))
                    .forEach(configurationProperty -> result.put(configurationProperty.getName(), getSettingValue(settings.getProperty(configurationProperty))));
            LOGGER.logBuilderFine("GROUP '", settings.getGroup(), STR_SETTINGS_ARE, result);
        } else {
            LOGGER.fine("No data found for group settings in database");
        }
        return result;
    }

    /**
     * Every known property is first mapped to its value, or to null when the setting is missing or
     * excluded. The null entries are then removed. Example: A included with "x" and B excluded
     * with "y" gives {A=x}.
     */
    public static Map<String, String> convertFromPlatformSettings(AutoConfigPlatformSettings settings) {
        Map<String, String> result = new HashMap<>();
        if (settings != null) {
            for (GenericConfigurationProperty configurationProperty : AutoConfigPlatformSettings.getSettings()) {
                result.put(configurationProperty.getName(), getSettingValue(settings.getProperty(configurationProperty)));
            }
            // Removing through the values() view deletes the whole entry from the map.
            result.values().removeIf(Objects::isNull);
            LOGGER.logBuilderFine("PLATFORM '", settings.getPlatform(), STR_SETTINGS_ARE, result);
        } else {
            LOGGER.fine("No data found for platform settings in database");
        }
        return result;
    }

    /**
     * Same mapping and null removal as the platform conversion, for phone-model scope.
     */
    public static Map<String, String> convertFromPhoneModelSettings(AutoConfigPhoneModelSettings settings) {
        Map<String, String> result = new HashMap<>();
        if (settings != null) {
            for (GenericConfigurationProperty configurationProperty : AutoConfigPhoneModelSettings.getSettings()) {
                result.put(configurationProperty.getName(), getSettingValue(settings.getProperty(configurationProperty)));
            }
            result.values().removeIf(Objects::isNull);
            LOGGER.logBuilderFine("Phone Model '", settings.getPhoneModel(), STR_SETTINGS_ARE, result);
        } else {
            LOGGER.fine("No data found for phonemodel settings in database");
        }
        return result;
    }

    /**
     * Same mapping and null removal as the platform conversion, for MAC-address scope.
     */
    public static Map<String, String> convertFromMacAddressSettings(AutoConfigMacAddressSettings settings) {
        Map<String, String> result = new HashMap<>();
        if (settings != null) {
            for (GenericConfigurationProperty configurationProperty : AutoConfigMacAddressSettings.getSettings()) {
                result.put(configurationProperty.getName(), getSettingValue(settings.getProperty(configurationProperty)));
            }
            result.values().removeIf(Objects::isNull);
            LOGGER.logBuilderFine("Mac address '", settings.getMacAddress(), STR_SETTINGS_ARE, result);
        } else {
            LOGGER.fine("No data found for mac address settings in database");
        }
        return result;
    }

    /**
     * Standard properties go in first and custom properties after them, so a custom property that
     * has the same name as a standard one overwrites its value. Excluded or null entries from
     * either source are then removed.
     */
    public static Map<String, String> convertFromGlobalSettings(AutoConfigGlobalSettings settings) {
        Map<String, String> result = new HashMap<>();
        if (settings != null) {
            for (GenericConfigurationProperty configurationProperty : AutoConfigGlobalSettings.getSettings()) {
                result.put(configurationProperty.getName(), getSettingValue(settings.getProperty(configurationProperty)));
            }
            settings.getCustomProperties().forEach((name, attr) -> result.put(name, getSettingValue(attr)));
            result.values().removeIf(Objects::isNull);
            LOGGER.logBuilderFine("GLOBAL settings are ", result);
        } else {
            LOGGER.fine("No data found for global settings in database");
        }
        return result;
    }

    /**
     * Builds user-scope settings the same way as the global conversion. Missing keys give settings
     * with null values.
     */
    public static AutoConfigUserSettings convertToUserSettings(String userId, Map<String, String> map) {
        AutoConfigUserSettings settings = new AutoConfigUserSettings();
        settings.setUserId(userId);
        for (GenericConfigurationProperty configurationProperty : AutoConfigUserSettings.getSettings()) {
            settings.addProperty(configurationProperty, new AutoConfigSetting(map.get(configurationProperty.getName())));
        }
        return settings;
    }

    /**
     * Same mapping and null removal as the other scopes, keyed by user.
     */
    public static Map<String, String> convertFromUserSettings(AutoConfigUserSettings settings) {
        Map<String, String> result = new HashMap<>();
        if (settings != null) {
            for (GenericConfigurationProperty configurationProperty : AutoConfigUserSettings.getSettings()) {
                result.put(configurationProperty.getName(), getSettingValue(settings.getProperty(configurationProperty)));
            }
            result.values().removeIf(Objects::isNull);
            LOGGER.logBuilderFine("USER '", settings.getUserId(), STR_SETTINGS_ARE, result);
        } else {
            LOGGER.fine("No data found for user settings in database");
        }
        return result;
    }

    /**
     * Returns the canonical spelling from the platform list, matched without regard to case. For
     * example, "ANDROID" gives "Android" when that name is loaded. The result is null for no match
     * or for null input, because equalsIgnoreCase(null) is false. The call may trigger a database
     * load.
     */
    public static String convertPlatform(String platformRaw) throws CEException {
        for (String platform : getAllSupportedPlatforms()) {
            if (platform.equalsIgnoreCase(platformRaw)) {
                return platform;
            }
        }
        return null;
    }

    /**
     * Same case-insensitive lookup against the fixed model list. For example, "j1xx" gives "J1XX",
     * and an unknown or null model gives null.
     */
    public static String convertPhoneModel(String phoneModelRaw) {
        for (String phoneModel: SUPPORTED_PHONE_MODELS_LIST) {
            if (phoneModel.equalsIgnoreCase(phoneModelRaw)) {
                return phoneModel;
            }
        }
        return null;
    }

    /**
     * The substring checks are case-sensitive, so the filename must already be lowercase. The
     * first check that matches wins, so a name containing both "win" and "mac" resolves to
     * "Windows". No match gives null, and a null filename throws NullPointerException.
     */
    public static String getPlatform(String filename) {
        if (filename.contains("ios")) {
            return "iOS";
        }
        if (filename.contains("jaltatia vantage")) {
            return "Jaltatia Vantage";
        }
        if (filename.contains("android")) {
            return "Android";
        }
        if (filename.contains("win")) {
            return "Windows";
        }
        if (filename.contains("mac")) {
            return "Mac";
        }
        if (filename.contains("acml")) {
            return "ACML";
        }
        return null;
    }

    /**
     * Returns null both when the setting is absent and when it is excluded, which lets callers
     * drop both cases with one removeIf.
     */
    private static String getSettingValue(AutoConfigSetting setting) {
        return setting != null && setting.isInclude() ? setting.getValue() : null;
    }

    /**
     * Creates a List<SplitDnsData> object from a Map<String,String> object.
     *
     * @param map  Input: Map<ip,fqdn>
     * @return     Output: List<SplitDnsData>
     */
    public static List<SplitDnsData> convertSplitDnsMapToSplitDnsDataList(Map<String, String> map) {
        // One SplitDnsData for each entry, in the map's iteration order.
        List<SplitDnsData> list = new ArrayList<>();

        map.forEach((key, value) -> list.add(new SplitDnsData(key, value)));

        return list;
    }

    /**
     * Creates a Map<String,String> object from a List<SplitDnsData> object.
     *
     * @param list  Input: List<SplitDnsData>
     * @return      Output: Map<ip,fqdn>
     */
    public static Map<String, String> convertSplitDnsDataListToSplitDnsMap(List<SplitDnsData> list) {
        // If two entries share an IP, the later one's FQDN replaces the earlier one.
        Map<String, String> map = new HashMap<>();

        list.forEach(value -> map.put(value.getIp(), value.getFqdn()));

        return map;
    }


    /**
     * Used as the filter for group settings, so an included setting with a null value still
     * passes.
     */
    private static boolean isSettingIncluded(AutoConfigSetting setting) {
        return setting != null && setting.isInclude();
    }

    /**
     * Passes only included attributes that have a non-null value.
     */
    private static boolean testAttribute(Attribute attr) {
        return attr != null && attr.getIncluded()  && attr.getValue() != null;
    }

    /**
     * Keeps only names the helper recognizes as exception fields, meaning any type other than
     * TYPE_NONE. It runs after testAttribute, which has already rejected null attributes.
     */
    private static boolean testExceptionAttribute(Attribute attr) {
        return StaticProviderDAOImplHelper.FieldTypes.TYPE_NONE != StaticProviderDAOImplHelper.isCorrectSettingsExceptionField(attr.getName());
    }

    /**
     * Attributes must be included, have a value and have a recognized exception name.
     * Collectors.toMap throws IllegalStateException if two kept attributes share a name. A null
     * list gives an immutable empty map.
     */
    public static Map<String, String> convertFromSettingsException(List<Attribute> settings) {
        Map<String, String> result;
        if (settings != null) {
            result = settings.stream()
                        .filter(AutoCfgUtils::testAttribute)
                        .filter(AutoCfgUtils::testExceptionAttribute)
                        .collect(Collectors.toMap(Attribute::getName, Attribute::getValue));
            LOGGER.logBuilderFine("Settings Exception are ", result);
        } else {
            LOGGER.fine("No data found for settings exception in database");
            result = Collections.emptyMap();
        }
        return result;
    }

    /**
     * Strips brackets only when both are present. For example, "[::1]" gives "::1", while "[::1"
     * is returned unchanged. A null argument throws NullPointerException.
     */
    public static String removeBrackets(String ipv6) {
        if (ipv6.startsWith("[") && ipv6.endsWith("]")) {
            return ipv6.subSequence(1, ipv6.length()-1).toString();
        } else {
            return ipv6;
        }
    }

   /**
     * Find SMGR home location by user LDAP name.
     * After extracting user info from LDAP, this functions queries current SMGRs
     * and returns home location name for the user, or null if no location is found.
     *
     * @param ldapUserName LDAP username
     * @return home location name for the user
     * @throws CEException if the login name or email cannot be found, or LDAP or the database fails
     */
    public static String findSmgrHomeLocation(String ldapUserName) throws CEException {
        try {
            AutoCfgDrsDAO drsDAO = AutoCfgServiceContext.getDrsDAO();

            long startTime = System.currentTimeMillis();
            // First step: map the directory user name to the login name and email address that the
            // DRS home-location query needs. The elapsed time is logged.
            Map<String,String> loginAndEmail = drsDAO.findSmgrLoginNameAndEmail(ldapUserName);
            LOGGER.logBuilderFine("Got login name and email from LDAP (InfraProvider) in ", (System.currentTimeMillis() - startTime), " milliseconds.");

            LOGGER.logBuilderFine("findSmgrHomeLocation found ", loginAndEmail, " for user ", ldapUserName);

            // An empty result is an error (4014), not a null return, because the location lookup
            // cannot run without these keys.
            if (CommonUtils.isMapNullOrEmpty(loginAndEmail)) {
                LOGGER.logBuilderWarn("findSmgrHomeLocation did not found SMGR login name or email related to user ", ldapUserName);
                throw new CEException(Error_CE.ERROR_CE_4014, "Cannot find SMGR login name or email related to user " + ldapUserName);
            }

            // Either key may be missing and give null. extractHomeLocation skips blank criteria.
            String loginName = loginAndEmail.get("SMGRLoginname");
            String email = loginAndEmail.get("EmailAddress");

            startTime = System.currentTimeMillis();
            Map <String,SMGRHomeLocation> locations = drsDAO.getUserSMGRHomeLocation(loginName, email);
            LOGGER.logBuilderFine("Got locations from DRS in ", (System.currentTimeMillis() - startTime));

            // The user is known but has no locations, so the method returns null instead of
            // throwing.
            if (CommonUtils.isMapNullOrEmpty(locations)) {
                return null;
            }

            return extractHomeLocation(locations, loginName, email);
        } catch (DataStoreException e) {
            LOGGER.logBuilderError("findSmgrHomeLocation is failed. Maybe there is a LDAP configuration mistake: ", e);
            throw new CEException(Error_CE.ERROR_CE_4014, "The exception occurred during retrieving user data from the LDAP storage. Username is " + ldapUserName);
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("findSmgrHomeLocation is failed. Exception occurred while trying to retrieve SMGR home locations from the database: ", e);
            throw new CEException(Error_CE.Error_CE_9001, "The exception occurred during retrieving SMGR home locations for the user from the database. Username is " + ldapUserName);
        }
    }

    /**
     * Tries the location keyed by login name first, then by email, and otherwise takes the first
     * value in the map's iteration order. For example, {a@x=L1} with login "bob" and email "a@x"
     * gives L1's name. The caller has already rejected an empty map, so next() has a value to
     * return.
     */
    private static String extractHomeLocation(Map<String, SMGRHomeLocation> locationMap, String loginName, String email) {
        if (isLocationFound(locationMap, loginName)) {
            return locationMap.get(loginName).getHomeLocationName();
        }

        if (isLocationFound(locationMap, email)) {
            return locationMap.get(email).getHomeLocationName();
        }

        return locationMap.values().iterator().next().getHomeLocationName();
    }

    private static boolean isLocationFound(Map<String, SMGRHomeLocation> locations, String criteria) {
        // Blank criteria never match. A key that maps to a null location also counts as not found.
        return !CommonUtils.isStringNullOrEmpty(criteria) && Objects.nonNull(locations.get(criteria));
    }

    public static boolean isHomeLocation(String source, String exception) {
        // Both comparisons ignore case, and null arguments simply give false.
        return "SMGR".equalsIgnoreCase(source) && "Home Location".equalsIgnoreCase(exception);
    }

    public static List<LdapGroupData> getDirectoryLdapGroups(String cnGroup) throws DirectoryException {
        // Filters by common name only; the DN filter is null.
        return getAllDirectoryLdapGroups(cnGroup, null);
    }

    public static List<LdapGroupData> getAllDirectoryLdapGroups() throws DirectoryException {
        // Passes null for both the name filter and the DN filter.
        return getDirectoryLdapGroups(null);
    }

    private static List<LdapGroupData> getAllDirectoryLdapGroups(String cnGroup, String dnGroup) throws DirectoryException {
        // The provider returns lists grouped by key, with GROUP_LIMIT passed as its limit. These
        // lists are flattened, nulls are dropped, and duplicates are removed by equals, in
        // first-seen order.
        Map<String, List<LdapGroupData>> grp = AutoCfgServiceContext.getDirectoryProvider().getAllDirectoryLdapGroups(cnGroup, dnGroup, GROUP_LIMIT);
        LOGGER.logBuilderFinest("getAllDirectoryLdapGroups says ", grp);
        return grp.values().stream()
                    .flatMap(Collection::stream)
                    .filter(Objects::nonNull)
                    .distinct()
                    .collect(Collectors.toList());
    }

    public static List<String> getAllGroupsForUser(String username) throws CEException {
        // A blank user name returns an empty list without calling the directory.
        if (CommonUtils.isStringNullOrEmpty(username)) {
            return Collections.emptyList();
        }

        try {
            // Group lists are flattened as they are, without removing duplicates or nulls.
            List<String> grp = flattenCollection(AutoCfgServiceContext.getDirectoryProvider().getAllGroupsForUser(username).values());
            LOGGER.logBuilderFinest("User ", username, " is member of ", grp);
            return grp;
        } catch (DirectoryException e) {
            LOGGER.logBuilderError("An error occurred on validating username ", username, e);
            // Directory failures become ERROR_CE_8001 and carry only the original message.
            throw new CEException(Error_CE.ERROR_CE_8001, e.getMessage());
        }
    }

    public static boolean checkGroupExists(String dnGroup) throws DirectoryException {
        // Looks up by DN only. Any returned group means the group exists.
        return !getAllDirectoryLdapGroups(null,dnGroup).isEmpty();
    }

    public static List<Attribute> extractSettings(Map<String,AutoConfigSetting> settings) {
        // Each entry becomes an Attribute with its category taken from the key. A null setting or
        // a null value becomes "", and a null setting is marked not included.
        return settings.entrySet().stream().map(entry -> new Attribute(
                entry.getKey(),
                entry.getValue() != null && entry.getValue().getValue() != null? entry.getValue().getValue():"",
                ConfigurationProperty.getCategory(entry.getKey()),
                entry.getValue() != null && entry.getValue().isInclude()
        )).collect(Collectors.toList());
    }

    public static List<Attribute> convertToExceptionSettings(Map<String,String> map) {
        // One Attribute for each known exception property, in property order. Missing keys get "",
        // and map keys that are not known properties are ignored.
        return AutoConfigExceptionSettings.getSettings().stream()
                .map(configurationProperty -> new Attribute(configurationProperty.getName(),map.getOrDefault(configurationProperty.getName(),"")))
                .collect(Collectors.toList());
    }

    private static <T> List<T> flattenCollection(Collection<? extends Collection<T>> collection) {
        // Joins the inner collections in order, keeping duplicates.
        return collection.stream().flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    /**
     * Returns null, not an empty map, when the iView DAO is absent, the configured version is not
     * 9.0, the user has no entry, or the history lookup finds nothing. A blank email is an error.
     * Callers must therefore tell null apart from a map.
     */
    public static Map<String, String> getIviewSettings(String userId) throws CEException {
        IViewLuceneDao iViewDao = AutoCfgServiceContext.getIViewDao();
        Map<String, String> iviewAutoDiscoveredSettingsMap = new HashMap<>();
        if (iViewDao == null) {
            LOGGER.logBuilderFinest("Skip iView ", IViewVersions.VERSION_9_0 , " data since iView address was not configured");
            return null;
        }

        try {
            String version  = AutoCfgServiceContext.getIViewCfg().getParameter(IViewParms.IVIEW_VERSION.name());
            // The version comparison ignores case. A null version does not match, so it leads to a
            // skip.
            if (!IViewVersions.VERSION_9_0.toString().equalsIgnoreCase(version)) {
                LOGGER.logBuilderFinest("Skip iView ", IViewVersions.VERSION_9_0.toString(),
                        " data since the server was configured on iView ", version);
                return null;
            }

            String email = AutoCfgServiceContext.getDrsDAO().searchMailByUid(userId);
            if (CommonUtils.isStringNullOrEmpty(email)) {
                // This CEException is raised inside the try block but is not a
                // CommonDataStoreException, so it reaches the caller directly.
                throw new CEException(Error_CE.Error_CE_9001, "Cannot get iView settings since email attribute is empty");
            }

            // The search runs on a fixed member id and the user's email. The member id and user id
            // it returns then key the history lookup.
            IViewLuceneDao.IViewSearchResult u = iViewDao.searchUserByMemberIdAndEmail("999",email);
            if (u == null || u.getUserId() == null) {
                LOGGER.logBuilderFinest("iView does not have any entry for the user ", userId);
                return null;
            }

            UpsUserType user = AutoCfgServiceContext.getIViewHistoryDatastore().searchUserById(u.getMemberId(),u.getUserId());
            if (user == null) {
                return null;
            }
            List<VirtualRoomXmlType> rooms = user.getVirtualRooms();
            String virtualRoom = null;
            if (!rooms.isEmpty()) {
                // When the user has several rooms, only the first room's number is used.
                LOGGER.logBuilderFinest("Found virtual rooms list ", rooms, " We are going to response with first entry");
                virtualRoom = rooms.get(0).getNumber();
            } else {
                LOGGER.logBuilderFinest("Virtual rooms list was not found by ", userId);
                // The proposition number is a fallback only when that flag is set and the user
                // has a proposition. Otherwise the room stays null.
                if (IViewConstant.PROCESS_PROPOSITION_NUMBER && user.getProposition() != null)
                    virtualRoom = user.getProposition().getNumber();
            }
            // Put even when virtualRoom is null, so the map can hold a null
            // CONFERENCE_VIRTUAL_ROOM value.
            iviewAutoDiscoveredSettingsMap.put(ConfigurationProperty.CONFERENCE_VIRTUAL_ROOM.name(),virtualRoom);
            String factoryURI = user.getConferenceFactoryURI();
            String defaultSIPDomain = user.getDefaultSIPDomain();
            String conferencePortalURI = user.getConferencePortalURI();
            if (!CommonUtils.isStringNullOrEmpty(factoryURI)){
                String conferenceFactoryURI;
                // The SIP domain is appended only when the URI has no "@" and a domain is set. For
                // example, "conf" with domain D gives "conf@D", while "conf@E" stays unchanged.
                if (factoryURI.contains("@") || CommonUtils.isStringNullOrEmpty(defaultSIPDomain)) {
                    conferenceFactoryURI = factoryURI;
                }
                else {
                    conferenceFactoryURI = factoryURI + "@" + defaultSIPDomain;
                }
                LOGGER.logBuilderFinest("Found conference factory URI from iView ",conferenceFactoryURI);
                iviewAutoDiscoveredSettingsMap.put(ConfigurationProperty.CONFERENCE_FACTORY_URI.name(), conferenceFactoryURI);
            }

            // The portal URI and the unified-portal flag depend on having a room. The flag is set
            // to "1" even when the portal URI is blank.
            if (!CommonUtils.isStringNullOrEmpty(virtualRoom)) {
                if (!CommonUtils.isStringNullOrEmpty(conferencePortalURI)){
                    LOGGER.logBuilderFinest("Found conference portal URI from iView ", conferencePortalURI);
                    iviewAutoDiscoveredSettingsMap.put(ConfigurationProperty.CONFERENCE_PORTAL_URI.name(), conferencePortalURI);
                }
                iviewAutoDiscoveredSettingsMap.put(ConfigurationProperty.UNIFIEDPORTALENABLED.name(), ENABLED);
            }
            return iviewAutoDiscoveredSettingsMap;
        } catch (CommonDataStoreException e) {
            // Data store failures are logged and wrapped as Error_CE_9001, keeping the cause.
            LOGGER.logException(e, STR_FAILED_TO_GET_IVIEW_SETTINGS, e);
            throw new CEException(Error_CE.Error_CE_9001, STR_FAILED_TO_GET_IVIEW_SETTINGS, e);
        }
    }

    /**
     * @param configurationSettings : filled with plain password values
     *
     * Masks the password values, or clears them when resetValues is set
     */
    public static void maskSettingValues(ConfigurationSettings configurationSettings, boolean resetValues) {
        // Changes the attribute arrays in place for all seven scopes. A null settings object does
        // nothing. Each array's own null or empty check happens in maskPasswords.
        LOGGER.finest("Masking values for saved configurations ");
        if (null != configurationSettings) {
            Attribute[] globalSettings = configurationSettings.getGlobalSettings();
            maskPasswords(globalSettings, resetValues);

            Attribute[] groupSettings = configurationSettings.getGroupSettings();
            maskPasswords(groupSettings, resetValues);

            Attribute[] userSettings = configurationSettings.getUserSettings();
            maskPasswords(userSettings, resetValues);

            Attribute[] platformSettings = configurationSettings.getPlatformSettings();
            maskPasswords(platformSettings, resetValues);

            Attribute[] exceptionSettings = configurationSettings.getExceptionSettings();
            maskPasswords(exceptionSettings, resetValues);

            Attribute[] phoneModelSettings = configurationSettings.getPhoneModelSettings();
            maskPasswords(phoneModelSettings, resetValues);

            Attribute[] macAddressSettings = configurationSettings.getMacAddressSettings();
            maskPasswords(macAddressSettings, resetValues);
        }
        LOGGER.finest("Masking finished...");
    }

    public static void maskSettingValues(ConfigurationSettings configurationSettings) {
        // Default: replace passwords with the mask instead of clearing them.
        maskSettingValues(configurationSettings, false);
    }

    /**
     * @param settings : filled with plain password values
     *
     * Masks the password values, or clears them when resetValues is set
     */
    public static List<Attribute> maskPasswords(List<Attribute> settings, boolean resetValues) {
        // Changes the elements in place and returns the same list, or null when null was passed.
        if (CommonUtils.isCollectionNotNullOrEmpty(settings)) {
            for (Attribute attribute : settings) {
                mask(attribute, resetValues);
            }
        }
        return settings;
    }

    public static Attribute[] maskPasswords(Attribute[] settings, boolean resetValues) {
        // Array form of the same in-place masking. A null or empty array is returned as it is.
        if (!CommonUtils.isArrayNullorEmpty(settings)) {
            for (Attribute attribute : settings) {
                mask(attribute, resetValues);
            }
        }
        return settings;
    }

    private static void mask(Attribute attribute, boolean resetValues) {
        // Only password attributes that have a value change. With resetValues set the value
        // becomes "", and otherwise it becomes the shared mask constant.
        if (attribute.isPassword() && attribute.hasValue()) {
            if (!resetValues) {
                // unmaskValues compares against the same mask, so a masked value sent back is
                // not saved as the password.
                attribute.setValue(AutoCfgConstants.MASKED_PASSWORD);
            } else {
                attribute.setValue("");
            }
        }
    }

    /**
     * @param input : incoming settings
     * @param oldSettings : Old value from database
     *
     * Set actual password if value is still masked
     */
    public static void setActualValuesForPasswordSettings(ConfigurationSettings input, ConfigurationSettings oldSettings) {
        // Changes the input's arrays in place for all seven scopes. Both arguments are
        // dereferenced without checks, so neither may be null.
        LOGGER.logBuilderFinest("Actual values to be set: input is : ",input);
        Attribute [] globalSettings = input.getGlobalSettings();
        Attribute [] groupSettings = input.getGroupSettings();
        Attribute [] userSettings = input.getUserSettings();
        Attribute [] platformSettings = input.getPlatformSettings();
        Attribute [] exceptionSettings = input.getExceptionSettings();
        Attribute [] phoneModelSettings = input.getPhoneModelSettings();
        Attribute [] macAddressSettings = input.getMacAddressSettings();

        Attribute [] oldGlobalSettings = oldSettings.getGlobalSettings();
        Attribute [] oldGroupSettings = oldSettings.getGroupSettings();
        Attribute [] oldUserSettings = oldSettings.getUserSettings();
        Attribute [] oldPlatformSettings = oldSettings.getPlatformSettings();
        Attribute [] oldExceptionSettings = oldSettings.getExceptionSettings();
        Attribute [] oldPhoneModelSettings = oldSettings.getPhoneModelSettings();
        Attribute [] oldMacAddressSettings = oldSettings.getMacAddressSettings();

        // The scope text is used only in log messages. Each scope is matched only against the same
        // scope's old array.
        unmaskValues(globalSettings, oldGlobalSettings, "GLOBAL");
        unmaskValues(groupSettings, oldGroupSettings, "GROUP");
        unmaskValues(userSettings, oldUserSettings, "USER");
        unmaskValues(platformSettings, oldPlatformSettings, "PLATFORM");
        unmaskValues(exceptionSettings, oldExceptionSettings, "EXCEPTION");
        unmaskValues(phoneModelSettings, oldPhoneModelSettings, "PHONEMODEL");
        unmaskValues(macAddressSettings, oldMacAddressSettings, "MACADDRESS");

    }

    /**
     * Password attributes are found by their category string, compared to PASSWORD without regard
     * to case, and only values equal to the mask are touched. A masked value with a stored old
     * value gets the old value back. Without one, the value is cleared and the attribute is
     * excluded, so the mask itself is never saved. Example: a masked value with old "s3" becomes
     * "s3".
     */
    public static Attribute[] unmaskValues (Attribute[] settings, Attribute [] oldSettings, String scope){
        if(!CommonUtils.isArrayNullorEmpty(settings)) {
            for (Attribute attribute: settings) {
                String category = attribute.getCategory();
                if (!CommonUtils.isStringNullOrEmpty(category) && category.equalsIgnoreCase(ConfigurationPropertyCategory.PASSWORD.name())) {
                    String value = attribute.getValue();
                    String name = attribute.getName();
                    LOGGER.logBuilderFinest("Attribute name : ", name);
                    if (!CommonUtils.isStringNullOrEmpty(value) && value.equalsIgnoreCase(AutoCfgConstants.MASKED_PASSWORD)) {
                        String oldValue = getOldValue(oldSettings, name, scope);
                        if (!CommonUtils.isStringNullOrEmpty(oldValue)) {
                            LOGGER.logBuilderFinest("Unmasking: replacing value with the original value for setting name : ", attribute.getName(), " on scope: ", scope);
                            attribute.setValue(oldValue);
                        } else {
                            //No stored value to restore: clear the masked value and exclude the setting.
                            attribute.setValue("");
                            attribute.setIncluded(false);
                            LOGGER.logBuilderFinest("Value does not need to be unmasked and remove the masked value for setting name: ", attribute.getName());
                        }
                    }
                }
            }
        }

        return settings;
    }

    /**
     * Linear scan with an exact, case-sensitive name match. If several entries match, the last one
     * wins. The result is null when there is no match or oldSettings is null or empty. Each old
     * attribute's name must be non-null.
     */
    private static String getOldValue(Attribute[] oldSettings, String attributeName, String scope){
        String oldValue = null;
        if (!CommonUtils.isArrayNullorEmpty(oldSettings)) {
            for (Attribute attribute : oldSettings) {
                if (attribute.getName().equals(attributeName)) {
                    oldValue = attribute.getValue();
                }
            }
        }
        LOGGER.logBuilderFinest("Old value retrieved for attributeName : ", attributeName, " for scope: ", scope);
        return oldValue;
    }
}
