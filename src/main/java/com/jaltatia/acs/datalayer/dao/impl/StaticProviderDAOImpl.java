/*
 * Persists auto-configuration settings in the Cassandra keyspace acs and builds the schema upgrade
 * steps for its tables. The static methods return UpgradeStep objects that create the keyspace and
 * tables or add and drop columns. Each list is chained from a starting version through suffixed
 * labels such as R_a and R_b to the resulting version R. The instance methods save, read, update
 * and delete rows of the user, group, global, platform, phone model and mac address tables through
 * the inherited executeBase, and most writes then call updateLastModifiedTime for the matching
 * SettingScope. Custom global settings are kept as one JSON list in the custom_settings column and
 * are changed by read, edit and rewrite.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.common.CfgCustomAttribute;
import com.jaltatia.acs.domain.AutoConfigGlobalSettings;
import com.jaltatia.acs.domain.AutoConfigGroupSettings;
import com.jaltatia.acs.domain.AutoConfigPlatformSettings;
import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import com.jaltatia.acs.datalayer.helper.StaticProviderDAOImplHelper;
import com.jaltatia.acs.domain.AutoConfigMacAddressSettings;
import com.jaltatia.acs.domain.AutoConfigPhoneModelSettings;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import java.util.ArrayList;
import com.jaltatia.acs.common.GenericConfigurationProperty;
import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.domain.AutoConfigSetting;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.fasterxml.jackson.core.JsonProcessingException;
import java.io.IOException;
import java.util.Iterator;
import org.apache.commons.lang.StringUtils;
import com.jaltatia.acs.common.DynamicConfigSetting;
import com.datastax.driver.core.Metadata;
import com.datastax.driver.core.SimpleStatement;
import com.datastax.driver.core.querybuilder.Batch;
import java.util.Map;
import java.util.Optional;
import com.jaltatia.cas.upgrade.step.AddColumnsUpgradeStep;
import com.jaltatia.cas.upgrade.step.DeleteRowUpgradeStep;
import com.jaltatia.cas.upgrade.step.DropColumnStep;
import com.jaltatia.cas.upgrade.step.AddAutoConfigColumnUpgradeStep;

import static com.jaltatia.acs.enums.ConfigurationProperty.*;

public class StaticProviderDAOImpl extends CfgDAOImpl {
    /**
     * Static logger shared by all instances. The getLogger override returns this same object, so
     * base-class code that asks for the logger writes under this class's name.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(StaticProviderDAOImpl.class.getName());
    private static final String STR_EXCEPTION_OCCURRED = ". Exception occurred: ";
    private static final String STR_CANNOT_REMOVE_USER_SETTINGS_WITH_EMPTY_USERNAME = "Cannot remove USER settings for empty username";
    private static final String STR_CANNOT_RETRIEVE_USER_SETTINGS_WITH_EMPTY_USERNAME = "Cannot retrieve USER settings for empty username";
    private static final String STR_WITH_TYPE = " with type ";
    private static final String STR_CANNOT_SAVE_THE_CUSTOM_SETTINGS_LIST = "Cannot save the custom global settings list ";
    private static final String STR_CANNOT_GET_THE_CUSTOM_SETTINGS_LIST_BY = "Cannot get the custom global settings list ";
    private static final String STR_DUE_TO_A_JSON_CONVERTATION_ERROR = " due to a JSON convertation error";
    private static final String STR_SINCE_IT_IS_NOT_PRESENT_IN_DB = " since it is not present in DB";
    private static final String STR_CANNOT_REMOVE_THE_CUSTOM_SETTING = "Cannot remove the custom global setting ";
    private static final String STR_ERROR_WHILE_RETRIEVING_GLOBAL_CUSTOM_SETTINGS_LIST_WITH_AN_EXCEPTION = "Error while retrieving global custom settings list with an exception ";
    private static final String STR_INPUT_DATA_IS = ". Input data is ";
    private static final String DYNAMIC_CONFIGURATION_PROPERTY_NAME = "name";
    /**
     * Partition key value of the global row that the fixed-row methods use. updateGlobalSettings,
     * saveCustomSettingsInGlobalTable and getCustomSettingsFromGlobalTable spell the literal
     * "globalsettings.txt" inline, so changing this constant alone would not move their writes and
     * reads.
     */
    public static final String GLOBAL_SETTINGS_FILENAME = "globalsettings.txt";
    /**
     * Column that holds the custom global settings as a JSON array. updateGlobalTableColumnStep
     * creates it from this constant, while the save and read methods use the literal
     * "custom_settings", so the two spellings have to stay equal.
     */
    private static final String CUSTOM_SETTINGS_FIELD = "custom_settings";
    /**
     * Jackson mapper from AADSUtils. It turns the List<CfgCustomAttribute> into the JSON text
     * stored in custom_settings, and it parses that text back with TYPE_REFERENCE.
     */
    private static final ObjectMapper MAPPER = AADSUtils.getObjectMapper();
    /**
     * Properties that addEMSParametersToExistingLevelSettings turns into columns on the user,
     * group, platform and global tables. The list order fixes the order of the generated steps and
     * the numeric prefix of each intermediate version label, so inserting a name in the middle
     * renumbers every label after it.
     */
    private static final List<ConfigurationProperty> EMS_PROPERTIES = Arrays.asList(ConfigurationProperty.ACTIVE_CSDK_BASED_PHONE_APP, ConfigurationProperty.ADBSTAT, ConfigurationProperty.ADMIN_CHOICE_RINGTONE, ConfigurationProperty.ADMIN_HSEQUAL, ConfigurationProperty.ADMIN_LOGIN_ATTEMPT_ALLOWED, ConfigurationProperty.ADMIN_LOGIN_LOCKED_TIME, ConfigurationProperty.ADMIN_PASSWORD, ConfigurationProperty.APPS_CONTROL_FILE, ConfigurationProperty.AUTH, ConfigurationProperty.AUTO_ANSWER_MUTE_ENABLE, ConfigurationProperty.BLUETOOTHSTAT, ConfigurationProperty.BLUETOOTH_FEATURES_SHARED_VIA_STAT, ConfigurationProperty.BRANDING_FILE, ConfigurationProperty.BRURI, ConfigurationProperty.CA_CERT_BLACKLIST, ConfigurationProperty.CCBTNSTAT, ConfigurationProperty.CONFIG_SERVER_SECURE_MODE, ConfigurationProperty.CONFSTAT, ConfigurationProperty.COUNTRY, ConfigurationProperty.CURRENT_LOGO, ConfigurationProperty.DAYLIGHT_SAVING_SETTING_MODE, ConfigurationProperty.DELETE_MY_CERT, ConfigurationProperty.DHCPSTAT, ConfigurationProperty.DHCPSTD, ConfigurationProperty.DISCOVER_JALTATIA_ENVIRONMENT, ConfigurationProperty.DNSSRVR, ConfigurationProperty.DOMAIN, ConfigurationProperty.DOT1X, ConfigurationProperty.DOT1XEAPS, ConfigurationProperty.DOT1XSTAT, ConfigurationProperty.DSTOFFSET, ConfigurationProperty.DSTSTART, ConfigurationProperty.DSTSTOP, ConfigurationProperty.EASG_SITE_AUTH_FACTOR, ConfigurationProperty.EASG_SITE_CERTS, ConfigurationProperty.ENABLE_3PCC_ENVIRONMENT, ConfigurationProperty.ENABLE_AUTO_ANSWER_SUPPORT, ConfigurationProperty.ENABLE_JALTATIA_ENVIRONMENT, ConfigurationProperty.ENABLE_BLIND_TRANSFER, ConfigurationProperty.ENABLE_CALL_LOG, ConfigurationProperty.ENABLE_CONTACTS, ConfigurationProperty.ENABLE_FAVORITES, ConfigurationProperty.ENABLE_G711A, ConfigurationProperty.ENABLE_G711U, ConfigurationProperty.ENABLE_G722, ConfigurationProperty.ENABLE_G726, ConfigurationProperty.ENABLE_G729, ConfigurationProperty.ENABLE_MODIFY_CONTACTS, ConfigurationProperty.ENABLE_OOD_MSG_TLS_ONLY, ConfigurationProperty.ENABLE_OPUS, ConfigurationProperty.ENABLE_PHONE_LOCK, ConfigurationProperty.ENABLE_PRESENCE, ConfigurationProperty.ENABLE_REDIAL, ConfigurationProperty.ENABLE_REMOVE_PSTN_ACCESS_PREFIX, ConfigurationProperty.ENABLE_SHOW_EMERG_SK, ConfigurationProperty.ENABLE_SHOW_EMERG_SK_UNREG, ConfigurationProperty.ENABLE_USB_GENERAL_PURPOSE, ConfigurationProperty.ENCRYPT_SRTCP, ConfigurationProperty.EWSDOMAIN, ConfigurationProperty.EWSENABLED, ConfigurationProperty.EWSSERVERADDRESS, ConfigurationProperty.EXCHANGE_AUTH_USERNAME_FORMAT, ConfigurationProperty.EXCHANGE_EMAIL_DOMAIN, ConfigurationProperty.EXCHANGE_NOTIFY_SUBSCRIPTION_PERIOD, ConfigurationProperty.EXCHANGE_REMINDER_TIME, ConfigurationProperty.EXCHANGE_REMINDER_TONE, ConfigurationProperty.EXCHANGE_SERVER_LIST, ConfigurationProperty.EXCHANGE_SERVER_MODE, ConfigurationProperty.EXCHANGE_SERVER_SECURE_MODE, ConfigurationProperty.EXCHANGE_SNOOZE_TIME, ConfigurationProperty.EXCHANGE_USER_DOMAIN, ConfigurationProperty.FAILED_SESSION_REMOVAL_TIMER, ConfigurationProperty.FAST_RESPONSE_TIMEOUT, ConfigurationProperty.FILE_SERVER_URL, ConfigurationProperty.FIPS_ENABLED, ConfigurationProperty.FORCE_SIP_EXTENSION, ConfigurationProperty.FORCE_SIP_PASSWORD, ConfigurationProperty.FORCE_SIP_USERNAME, ConfigurationProperty.FQDN_IP_MAP, ConfigurationProperty.G726_PAYLOAD_TYPE, ConfigurationProperty.GMTOFFSET, ConfigurationProperty.HOLDSTAT, ConfigurationProperty.HTTPDIR, ConfigurationProperty.HTTPEXCEPTIONDOMAINS, ConfigurationProperty.HTTPPORT, ConfigurationProperty.HTTPPROXY, ConfigurationProperty.HTTPSRVR, ConfigurationProperty.IPV6DADXMITS, ConfigurationProperty.IPV6STAT, ConfigurationProperty.ISO_SYSTEM_LANGUAGE, ConfigurationProperty.L2Q, ConfigurationProperty.L2QAUD, ConfigurationProperty.L2QSIG, ConfigurationProperty.L2QVID, ConfigurationProperty.L2QVLAN, ConfigurationProperty.LANG0STAT, ConfigurationProperty.LANGUAGES, ConfigurationProperty.LLDP_ENABLED, ConfigurationProperty.LOCALLY_ENFORCE_PRIVACY_HEADER, ConfigurationProperty.LOCAL_DIAL_AREA_CODE, ConfigurationProperty.LOGOS, ConfigurationProperty.LOGSRVR, ConfigurationProperty.LOG_CATEGORY, ConfigurationProperty.MATCHTYPE, ConfigurationProperty.MEDIA_ADDR_MODE, ConfigurationProperty.MUTESTAT, ConfigurationProperty.MYCERTCN, ConfigurationProperty.MYCERTRENEW, ConfigurationProperty.MYCERTREPLACE, ConfigurationProperty.MYCERTURL, ConfigurationProperty.MYCERTWAIT, ConfigurationProperty.OCSP_ACCEPT_UNK, ConfigurationProperty.OCSP_CACHE_EXPIRY, ConfigurationProperty.OCSP_ENABLED, ConfigurationProperty.OCSP_HASH_ALGORITHM, ConfigurationProperty.OCSP_NONCE, ConfigurationProperty.OCSP_URI, ConfigurationProperty.OCSP_URI_PREF, ConfigurationProperty.OCSP_USE_CACHE, ConfigurationProperty.OPUS_PAYLOAD_TYPE, ConfigurationProperty.PHNEMERGNUM, ConfigurationProperty.PHNLAC, ConfigurationProperty.PHNMOREEMERGNUMS, ConfigurationProperty.PHONE_LOCK_IDLETIME, ConfigurationProperty.PHY1STAT, ConfigurationProperty.PHY2STAT, ConfigurationProperty.PHY2TAGS, ConfigurationProperty.PHY2VLAN, ConfigurationProperty.PHY2_AUTOMDIX_ENABLED, ConfigurationProperty.PIN_APP, ConfigurationProperty.PKCS12PASSWORD, ConfigurationProperty.PKCS12URL, ConfigurationProperty.PROVIDE_EXCHANGE_CALENDAR, ConfigurationProperty.PROVIDE_EXCHANGE_CONTACTS, ConfigurationProperty.PROVIDE_LOGOUT, ConfigurationProperty.PROVIDE_NETWORKINFO_SCREEN, ConfigurationProperty.PUSH_APPLICATION, ConfigurationProperty.QTP_BUTTON_COMPRESS, ConfigurationProperty.REUSETIME, ConfigurationProperty.RINGTONESTYLE, ConfigurationProperty.RTCPCONT, ConfigurationProperty.RTCPMON, ConfigurationProperty.RTCPMONPERIOD, ConfigurationProperty.RTCPMONPORT, ConfigurationProperty.RTCP_XR, ConfigurationProperty.SCEPPASSWORD, ConfigurationProperty.SCREENSAVERON, ConfigurationProperty.SDPCAPNEG, ConfigurationProperty.SEND_DTMF_TYPE, ConfigurationProperty.SIGNALING_ADDR_MODE, ConfigurationProperty.SIG_PORT_LOW, ConfigurationProperty.SIG_PORT_RANGE, ConfigurationProperty.SIMULTANEOUS_REGISTRATIONS, ConfigurationProperty.SIPDOMAIN, ConfigurationProperty.SIPREGPROXYPOLICY, ConfigurationProperty.SIP_CONTROLLER_LIST, ConfigurationProperty.SIP_CONTROLLER_LIST_2, ConfigurationProperty.SLMCAP, ConfigurationProperty.SLMCTRL, ConfigurationProperty.SLMPERF, ConfigurationProperty.SLMPORT, ConfigurationProperty.SLMSRVR, ConfigurationProperty.SLMSTAT, ConfigurationProperty.SNMPADD, ConfigurationProperty.SNMPSTRING, ConfigurationProperty.SNTPSRVR, ConfigurationProperty.SSH_ALLOWED, ConfigurationProperty.SSH_BANNER_FILE, ConfigurationProperty.SSH_IDLE_TIMEOUT, ConfigurationProperty.SSH_ROOT_ALLOWED, ConfigurationProperty.SYMMETRIC_RTP, ConfigurationProperty.SYSLOG_ENABLED, ConfigurationProperty.SYSLOG_LEVEL, ConfigurationProperty.SYSTEM_LANGUAGE, ConfigurationProperty.TIMEZONE, ConfigurationProperty.TLSDIR, ConfigurationProperty.TLSPORT, ConfigurationProperty.TLSSRVR, ConfigurationProperty.TLS_VERSION, ConfigurationProperty.TRUST_AGENTS_SMARTLOCK_STAT, ConfigurationProperty.TRUST_AGENTS_STAT, ConfigurationProperty.UPGRADE_POLLING_PERIOD, ConfigurationProperty.USBPOWER, ConfigurationProperty.USER_AUTH_FILE_SERVER_URL, ConfigurationProperty.USER_INSTALL_APPS_GOOGLE_PLAY_STORE, ConfigurationProperty.USER_STORE_URI, ConfigurationProperty.VIDEO_MAX_BANDWIDTH_ANY_NETWORK, ConfigurationProperty.VLANSEP, ConfigurationProperty.VLANSEPMODE, ConfigurationProperty.VLANTEST, ConfigurationProperty.VOLUME_UPDATE_DELAY, ConfigurationProperty.WIFIAPSTAT, ConfigurationProperty.WIFISTAT, ConfigurationProperty.XFERSTAT, ConfigurationProperty.EXCHANGE_AUTH_USERNAME_FORMAT, ConfigurationProperty.BACKGROUND_IMAGE, ConfigurationProperty.BACKGROUND_IMAGE_DISPLAY, ConfigurationProperty.BACKGROUND_IMAGE_SELECTABLE, ConfigurationProperty.SCREENSAVER_IMAGE, ConfigurationProperty.SCREENSAVER_IMAGE_DISPLAY, ConfigurationProperty.SCREENSAVER_IMAGE_SELECTABLE,
            ConfigurationProperty.ENABLE_NETWORK_CONFIG_BY_USER,
            ConfigurationProperty.WLAN_COUNTRY, ConfigurationProperty.WLAN_ENABLE_80211D, ConfigurationProperty.WLAN_SECURITY, ConfigurationProperty.WLAN_WPA2E_EAP_METHOD,
            ConfigurationProperty.WLAN_L2QAUD, ConfigurationProperty.WLAN_L2QSIG, ConfigurationProperty.WLAN_DSCPAUD,
            ConfigurationProperty.DESSTAT,
            ConfigurationProperty.ENABLE_PUBLIC_CA_CERTS, ConfigurationProperty.SOFTKEY_CONFIGURATION);
    /**
     * The anonymous subclass keeps the full generic type at run time. Without it, type erasure
     * would leave Jackson with a bare List, and readValue would build a list of maps instead of
     * CfgCustomAttribute objects.
     */
    private static final TypeReference<List<CfgCustomAttribute>> TYPE_REFERENCE = new TypeReference<List<CfgCustomAttribute>>() {};

    /**
     * Passes the session factory to CfgDAOImpl. The instance methods below rely on the inherited
     * executeBase, getSessionFactory, getStringColumnValue, rowsToObjects and
     * updateLastModifiedTime.
     */
    public StaticProviderDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    /**
     * Returns five steps that build the schema from nothing: the acs keyspace, then the global,
     * user, group and platform tables. With starting version S and resulting version R the chain
     * runs S to R_a, R_a to R_b, R_b to R_c, R_c to R_d and R_d to R. Each table gets one text
     * column per static property of its settings class, plus its key column.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // The keyspace step comes first and runs from the caller's startingVersion to R_a.
        // Cassandra tables live inside a keyspace, so each table step after it creates its table
        // in acs.
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs"));

        // Each static global property becomes a text column named by attr.getName(). The stream
        // collects into a new list, so the key column can be appended after the property columns.
        List<ColumnDefinition> globalFieldsDefinitions = AutoConfigGlobalSettings.GLOBAL_SETTING_PROPERTIES_STATIC.stream()
                .map(attr -> new ColumnDefinition(attr.getName(), DataType.text()))
                .collect(Collectors.toList());
        // filename is the partition key of the global table. getGlobalSettingsByFilename and
        // deleteGlobalSettings address rows by it, and updateGlobalSettings writes the row whose
        // filename is globalsettings.txt.
        globalFieldsDefinitions.add(new ColumnDefinition("filename", DataType.text()));
        // singletonList gives a primary key made of the filename column alone, so at most one
        // global row exists per filename.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "global_settings_data", globalFieldsDefinitions,
                Collections.singletonList("filename")));

        List<ColumnDefinition> userFieldsDefinitions = AutoConfigUserSettings.USER_SETTING_PROPERTIES_STATIC.stream()
                .map(attr -> new ColumnDefinition(attr.getName(), DataType.text()))
                .collect(Collectors.toList());
        // The user table stores both userid and group as text, but only userid is passed below as
        // the primary key. Lookups by user therefore go through userid, and group is stored as an
        // ordinary value of the row.
        userFieldsDefinitions.add(new ColumnDefinition("userid", DataType.text()));
        userFieldsDefinitions.add(new ColumnDefinition("group", DataType.text()));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "user_settings_data", userFieldsDefinitions,
                Collections.singletonList("userid")));

        List<ColumnDefinition> groupFieldsDefinitions = AutoConfigGroupSettings.GROUP_SETTING_PROPERTIES_STATIC.stream()
                .map(attr -> new ColumnDefinition(attr.getName(), DataType.text()))
                .collect(Collectors.toList());
        // group is the sole key of the group table. getGroupSettingsByGroup first tries it as an
        // exact match, since Cassandra compares text keys case-sensitively.
        groupFieldsDefinitions.add(new ColumnDefinition("group", DataType.text()));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "group_settings_data", groupFieldsDefinitions,
                Collections.singletonList("group")));

        List<ColumnDefinition> platformFieldsDefinitions = AutoConfigPlatformSettings.PLATFORM_SETTING_PROPERTIES_STATIC.stream()
                .map(attr -> new ColumnDefinition(attr.getName(), DataType.text()))
                .collect(Collectors.toList());
        // platform keys the platform table. getPlatformSettings, deletePlatformSettings and
        // updatePlatformSettings all address rows by this value.
        platformFieldsDefinitions.add(new ColumnDefinition("platform", DataType.text()));
        // This last table step ends at the bare resultingVersion, which closes the chain that
        // began at startingVersion.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion, "acs", "platform_settings_data", platformFieldsDefinitions,
                Collections.singletonList("platform")));

        return upgradeSteps;
    }

    /**
     * A single step, from startingVersion straight to resultingVersion, that adds the
     * custom_settings column to the global table. The one-argument ColumnDefinition constructor is
     * used here, as in most column steps in this class, while table creation passes
     * DataType.text() explicitly. saveNewGlobalSettings, getGlobalSettingsByFilename and the
     * custom-setting methods read or write this column.
     */
    public static Collection<UpgradeStep> updateGlobalTableColumnStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs", "global_settings_data",
                new ColumnDefinition(CUSTOM_SETTINGS_FIELD)));

        return upgradeSteps;
    }

    /**
     * Returns ten single-column steps: ESG_RESOURCE_URL on global, group and user;
     * CONFERENCE_FQDN_SIP_DIAL_LIST on group alone; then CELLULAR_DIRECT_ENABLED and
     * CELLULAR_DIRECT_NUMBER_LIST, each on global, group and user. The labels run R_a through R_i,
     * nine intermediate versions, so every step starts where the one before it ended.
     */
    public static Collection<UpgradeStep> addNewSettingsColumns(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "global_settings_data",
                new ColumnDefinition(ConfigurationProperty.ESG_RESOURCE_URL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion+"_b", "acs", "group_settings_data",
                new ColumnDefinition(ConfigurationProperty.ESG_RESOURCE_URL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion+"_c", "acs", "user_settings_data",
                new ColumnDefinition(ConfigurationProperty.ESG_RESOURCE_URL.name())));
        // CONFERENCE_FQDN_SIP_DIAL_LIST goes to the group table only. It is the one column in this
        // method that is not repeated across three tables.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion+"_d", "acs", "group_settings_data",
                new ColumnDefinition(ConfigurationProperty.CONFERENCE_FQDN_SIP_DIAL_LIST.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.CELLULAR_DIRECT_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion+"_f", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.CELLULAR_DIRECT_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion+"_g", "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.CELLULAR_DIRECT_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g", resultingVersion+"_h", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.CELLULAR_DIRECT_NUMBER_LIST.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_h", resultingVersion + "_i", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.CELLULAR_DIRECT_NUMBER_LIST.name())));
        // The tenth step closes the chain at resultingVersion. A step appended after it would need
        // this one to end at a new label such as R_j, with the new step running from R_j to R.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_i", resultingVersion, "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.CELLULAR_DIRECT_NUMBER_LIST.name())));

        return upgradeSteps;
    }

/**
 * Two group-table steps, COMM_ADDR_HANDLE_TYPE and then COMM_ADDR_HANDLE_LENGTH, chained
 * oldVersion to newVersion_a to newVersion. Here the arguments are named oldVersion and
 * newVersion, but they follow the same chaining rule as the startingVersion and resultingVersion
 * helpers.
 */
public static Collection<UpgradeStep> addCommAddrHandleVirtualSettingsColumnsStep(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, newVersion + "_a", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.COMM_ADDR_HANDLE_TYPE.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_a", newVersion, "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.COMM_ADDR_HANDLE_LENGTH.name())));
    return upgradeSteps;
}

/**
 * A single step still comes back inside a list, so callers receive a Collection as with the
 * multi-step helpers. It goes directly from oldVersion to newVersion, with no intermediate label
 * because there is nothing to chain.
 */
public static Collection<UpgradeStep> addEsmMultisiteEnableVirtualColumnStep(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, newVersion, "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.ESM_MULTISITE_ENABLED.name())));
    return upgradeSteps;
}

/**
 * Same shape as addEsmMultisiteEnableVirtualColumnStep: one AUTO_AMM_LOOKUP_ENABLED column on the
 * group table, from oldVersion straight to newVersion, returned in a one-element list.
 */
public static Collection<UpgradeStep> addAutoAMMLookupEnabledColumnStep(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, newVersion, "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.AUTO_AMM_LOOKUP_ENABLED.name())));
    return upgradeSteps;
}
/**
 * Adds DIRENABLED and then CESENABLED to the platform table. The parameter named
 * versionBeforeUpgrade is used as the resulting version: the first step runs from oldVersionString
 * to versionBeforeUpgrade_a, and the second ends at versionBeforeUpgrade itself.
 */
public static Collection<UpgradeStep> updatePlatformColumns(final SessionFactory sessionFactory, String oldVersionString, String versionBeforeUpgrade) {
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersionString, versionBeforeUpgrade + "_a", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.DIRENABLED.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, versionBeforeUpgrade+"_a", versionBeforeUpgrade, "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.CESENABLED.name())));
    return upgradeSteps;
}

/**
 * Six steps: CONFERENCE_ACCESS_NUMBER, CONFERENCE_FACTORY_URI and CONFERENCE_PORTAL_URI on the
 * platform table, then the same three on the group table, through labels newVersion_a to
 * newVersion_e. addConferenceURISettingsOnGlobal later gives the global table the factory and
 * portal URIs but not the access number.
 */
public static Collection<UpgradeStep> addConferenceUriColumnsToPlatformAndGroupTables(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, newVersion + "_a", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_ACCESS_NUMBER.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_a", newVersion + "_b", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_FACTORY_URI.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_b", newVersion + "_c", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_PORTAL_URI.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_c", newVersion + "_d", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_ACCESS_NUMBER.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_d", newVersion + "_e", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_FACTORY_URI.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_e", newVersion, "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_PORTAL_URI.name())));
    return upgradeSteps;
}

/**
 * Returns the bare UpgradeStep rather than a collection, so the caller registers it directly. It
 * adds ENCRYPT_SRTCP to the group table, from oldVersion to newVersion.
 */
public static UpgradeStep addEncryptSRTCP(SessionFactory sessionFactory, String oldVersion, String newVersion){
    return new AddColumnUpgradeStep(sessionFactory, oldVersion, newVersion, "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.ENCRYPT_SRTCP.name()));
}

/**
 * Two group-table steps, BFCP_UDP_MAXIMUM_PORT before BFCP_UDP_MINIMUM_PORT.
 * addPortalOttSettingsOnGlobal adds the same pair to the global table in the other order, minimum
 * first.
 */
public static Collection<UpgradeStep> addBfcpPorts(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, newVersion + "_a", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.BFCP_UDP_MAXIMUM_PORT.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_a", newVersion, "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.BFCP_UDP_MINIMUM_PORT.name())));
    return upgradeSteps;
}

/**
 * Eleven steps. Ten columns go to the group table (ADDRESS_VALIDATION through UCCPENABLED),
 * chained newVersion_a to newVersion_j. APPLICATION_AUTO_START then goes to the platform table,
 * from newVersion_j to newVersion, so that name appears twice, once per table.
 */
public static Collection<UpgradeStep> addUserPreferences(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, newVersion + "_a", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.ADDRESS_VALIDATION.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_a", newVersion + "_b", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.PHONE_NUMBER_PRIORITY.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_b", newVersion + "_c", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.NAME_SORT_ORDER.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_c", newVersion + "_d", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.NAME_DISPLAY_ORDER.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_d", newVersion + "_e", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.HOMESCREENLAYOUT.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_e", newVersion + "_f", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.APPLICATION_AUTO_START.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_f", newVersion + "_g", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.APPLICATION_CLOSE_WINDOW.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_g", newVersion + "_h", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.DTMF_PAYLOAD_TYPE.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_h", newVersion + "_i", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.OPUS_PAYLOAD_TYPE.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_i", newVersion + "_j", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.UCCPENABLED.name())));
    // The only platform-table step in this method. It is also the last step, so it carries the
    // chain from newVersion_j to the bare newVersion.
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_j", newVersion, "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.APPLICATION_AUTO_START.name())));
    return upgradeSteps;
}

/**
 * Creates autocfg_settings_last_modified_data with a text scope key and a bigint last_modified
 * value. A bigint holds millisecond counts such as System.currentTimeMillis(), whose values far
 * exceed the 2,147,483,647 limit of a 32-bit int. Returned as one step from oldVersion to
 * newVersion.
 */
public static UpgradeStep addLastModifiedTable(SessionFactory sessionFactory, String oldVersion, String newVersion) {
    ColumnDefinition indexColumn = new ColumnDefinition("scope", DataType.text());
    ColumnDefinition valueColumn = new ColumnDefinition("last_modified", DataType.bigint());

    return new AddTableUpgradeStep(sessionFactory, oldVersion, newVersion, "acs", "autocfg_settings_last_modified_data", Arrays.asList(indexColumn, valueColumn), Collections.singletonList("scope"));
}

/**
 * Adds EWS related columns to group in group_settings_data Cassandra table.
 *
 * @param sessionFactory    The session factory used to create a connection to Cassandra
 * @param oldVersion        The version from which the upgrade performed
 * @param newVersion        The version to be achieved by the upgrade
 * @return                  The UpgradeStep objects that perform the logic of the upgrade step
 */
public static Collection<UpgradeStep> addEwsSettingsOnGroup(SessionFactory sessionFactory, String oldVersion, String newVersion) {
    // Seven group-table steps: the four EWS columns, then CONTACT_MATCHING_SEARCH_LOCATION,
    // IOS10CALLKIT_ENABLED and ESMHIDEONDISCONNECT. baseVersion is just an alias of newVersion, so
    // the labels are newVersion_a through newVersion_f and the last step ends at newVersion.
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    String baseVersion = newVersion;
    String tableName = "group_settings_data";

    //Add EWS settings
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, baseVersion + "_a", "acs", tableName, new ColumnDefinition(EWSENABLED.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_a", baseVersion + "_b", "acs", tableName, new ColumnDefinition(EWSSSO.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_b", baseVersion + "_c", "acs", tableName, new ColumnDefinition(EWSSERVERADDRESS.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_c", baseVersion + "_d", "acs", tableName, new ColumnDefinition(EWSDOMAIN.name())));
    //Add CONTACT_MATCHING_SEARCH_LOCATION setting
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_d", baseVersion + "_e", "acs", tableName, new ColumnDefinition(CONTACT_MATCHING_SEARCH_LOCATION.name())));
    //Add IOS10 CALLKIT settings
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_e", baseVersion + "_f", "acs", tableName, new ColumnDefinition(IOS10CALLKIT_ENABLED.name())));
    // The last step starts at _f, where the IOS10CALLKIT_ENABLED step ended, and reaches the bare
    // version.
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_f", baseVersion, "acs", tableName, new ColumnDefinition(ESMHIDEONDISCONNECT.name())));

    return upgradeSteps;
}

/**
 * Adds EWS related columns to user in user_settings_data Cassandra table.
 *
 * @param sessionFactory    The session factory used to create a connection to Cassandra
 * @param oldVersion        The version from which the upgrade performed
 * @param newVersion        The version to be achieved by the upgrade
 * @return                  A UpgradeStep objects that registered in the list and will perform the logic of the upgrade step
 */
public static Collection<UpgradeStep> addEwsSettingsOnUser(SessionFactory sessionFactory, String oldVersion, String newVersion) {
    // Eight user-table steps: the four EWS columns, then EWSUSERNAME and EWSPASSWORD, then
    // IOS10CALLKIT_ENABLED and ESMHIDEONDISCONNECT. The username and password columns are not
    // added by the group, platform or global variants. Labels run newVersion_a through
    // newVersion_g.
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    String baseVersion = newVersion;
    String tableName = "user_settings_data";

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, baseVersion + "_a", "acs", tableName, new ColumnDefinition(EWSENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_a", baseVersion + "_b", "acs", tableName, new ColumnDefinition(EWSSSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_b", baseVersion + "_c", "acs", tableName, new ColumnDefinition(EWSSERVERADDRESS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_c", baseVersion + "_d", "acs", tableName, new ColumnDefinition(EWSDOMAIN.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_d", baseVersion + "_e", "acs", tableName, new ColumnDefinition(EWSUSERNAME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_e", baseVersion + "_f", "acs", tableName, new ColumnDefinition(EWSPASSWORD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_f", baseVersion + "_g", "acs", tableName, new ColumnDefinition(IOS10CALLKIT_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_g", baseVersion, "acs", tableName, new ColumnDefinition(ESMHIDEONDISCONNECT.name())));

    return upgradeSteps;
}

/**
 * Adds EWS related columns to platform in platform_settings_data Cassandra table.
 *
 * @param sessionFactory    The session factory used to create a connection to Cassandra
 * @param oldVersion        The version from which the upgrade performed
 * @param newVersion        The version to be achieved by the upgrade
 * @return                  A UpgradeStep objects that registered in the list and will perform the logic of the upgrade step
 */
public static Collection<UpgradeStep> addEwsSettingsOnPlatform(SessionFactory sessionFactory, String oldVersion, String newVersion) {
    // Five platform-table steps: the four EWS columns and ESMHIDEONDISCONNECT, with labels _a
    // through _d. Unlike the group, user and global variants, it adds no IOS10CALLKIT_ENABLED
    // column.
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    String baseVersion = newVersion;
    String tableName = "platform_settings_data";

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, baseVersion + "_a", "acs", tableName, new ColumnDefinition(EWSENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_a", baseVersion + "_b", "acs", tableName, new ColumnDefinition(EWSSSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_b", baseVersion + "_c", "acs", tableName, new ColumnDefinition(EWSSERVERADDRESS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_c", baseVersion + "_d", "acs", tableName, new ColumnDefinition(EWSDOMAIN.name())));
        //Add ESMHIDEONDISCONNECT setting
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_d", baseVersion, "acs", tableName, new ColumnDefinition(ESMHIDEONDISCONNECT.name())));

    return upgradeSteps;
}

/**
 * Adds EWS related columns to global in global_settings_data Cassandra table.
 *
 * @param sessionFactory    The session factory used to create a connection to Cassandra
 * @param oldVersion        The version from which the upgrade performed
 * @param newVersion        The version to be achieved by the upgrade
 * @return                  A UpgradeStep objects that registered in the list and will perform the logic of the upgrade step
 */
public static Collection<UpgradeStep> addEwsSettingsOnGlobal(SessionFactory sessionFactory, String oldVersion, String newVersion) {
    // Six global-table steps: the four EWS columns, IOS10CALLKIT_ENABLED and ESMHIDEONDISCONNECT,
    // with labels _a through _e. Compared with the group variant, it lacks
    // CONTACT_MATCHING_SEARCH_LOCATION.
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    String baseVersion = newVersion;
    String tableName = "global_settings_data";

    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, baseVersion + "_a", "acs", tableName, new ColumnDefinition(EWSENABLED.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_a", baseVersion + "_b", "acs", tableName, new ColumnDefinition(EWSSSO.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_b", baseVersion + "_c", "acs", tableName, new ColumnDefinition(EWSSERVERADDRESS.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_c", baseVersion + "_d", "acs", tableName, new ColumnDefinition(EWSDOMAIN.name())));
    //Add IOS10 callkit settings
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_d", baseVersion + "_e", "acs", tableName, new ColumnDefinition(IOS10CALLKIT_ENABLED.name())));
    //Add ESMHIDEONDISCONNECT setting
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_e", baseVersion, "acs", tableName, new ColumnDefinition(ESMHIDEONDISCONNECT.name())));

    return upgradeSteps;
}

/**
 * Eight group-table steps for the SCEP certificate columns, MYCERTURL through MYCERTRENEW, with
 * labels newVersion_a to newVersion_g. The user, platform and global variants below add the same
 * eight names in the same order, so the four tables end up with matching columns.
 */
public static Collection<UpgradeStep> addSCEPSettingsOnGroup(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    String baseVersion = newVersion;
    String tableName = "group_settings_data";

    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, baseVersion + "_a", "acs", tableName, new ColumnDefinition(MYCERTURL.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_a", baseVersion + "_b", "acs", tableName, new ColumnDefinition(MYCERTCN.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_b", baseVersion + "_c", "acs", tableName, new ColumnDefinition(SCEPPASSWORD.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_c", baseVersion + "_d", "acs", tableName, new ColumnDefinition(SCEP_USESSO.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_d", baseVersion + "_e", "acs", tableName, new ColumnDefinition(MYCERTDN.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_e", baseVersion + "_f", "acs", tableName, new ColumnDefinition(MYCERTCAID.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_f", baseVersion + "_g", "acs", tableName, new ColumnDefinition(MYCERTKEYLEN.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_g", baseVersion, "acs", tableName, new ColumnDefinition(MYCERTRENEW.name())));

    return upgradeSteps;
}

/**
 * User-table copy of the eight SCEP columns. It chains newVersion_a through newVersion_g and ends
 * at newVersion, independently of the group chain.
 */
public static Collection<UpgradeStep> addSCEPSettingsOnUser(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    String baseVersion = newVersion;
    String tableName = "user_settings_data";

    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, baseVersion + "_a", "acs", tableName, new ColumnDefinition(MYCERTURL.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_a", baseVersion + "_b", "acs", tableName, new ColumnDefinition(MYCERTCN.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_b", baseVersion + "_c", "acs", tableName, new ColumnDefinition(SCEPPASSWORD.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_c", baseVersion + "_d", "acs", tableName, new ColumnDefinition(SCEP_USESSO.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_d", baseVersion + "_e", "acs", tableName, new ColumnDefinition(MYCERTDN.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_e", baseVersion + "_f", "acs", tableName, new ColumnDefinition(MYCERTCAID.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_f", baseVersion + "_g", "acs", tableName, new ColumnDefinition(MYCERTKEYLEN.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_g", baseVersion, "acs", tableName, new ColumnDefinition(MYCERTRENEW.name())));

    return upgradeSteps;
}

    // *****************************
    // * SCEP
    // *****************************

    public static Collection<UpgradeStep> addSCEPSettingsOnPlatform(final SessionFactory sessionFactory, final String startingVersion, final String resultingVersion) {
        // Platform-table copy of the same eight SCEP columns. The parameters are named
        // startingVersion and resultingVersion, but the chaining is the same: startingVersion to
        // R_a, R_a to R_b and so on, up to R_g to R.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTURL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTCN.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.SCEPPASSWORD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.SCEP_USESSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTDN.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTCAID.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion + "_g", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTKEYLEN.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g", resultingVersion, "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTRENEW.name())));

        return upgradeSteps;
    }

    /**
     * Global-table copy of the eight SCEP columns. Together with the three methods above, this
     * gives four separate chains, each complete on its own from its starting version to its
     * resulting version.
     */
    public static Collection<UpgradeStep> addSCEPSettingsOnGlobal(final SessionFactory sessionFactory, final String startingVersion, final String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTURL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTCN.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.SCEPPASSWORD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.SCEP_USESSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTDN.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTCAID.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion + "_g", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTKEYLEN.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g", resultingVersion, "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTRENEW.name())));

        return upgradeSteps;
    }

    // *****************************
    // * SDC
    // *****************************
    public static Collection<UpgradeStep> addSDCSettingsOnGlobal(final SessionFactory sessionFactory, final String startingVersion, final String resultingVersion) {
        // Seven global-table steps: HTTPUAENABLED, UNIFIEDPORTALENABLED, UNIFIED_PORTAL_SSO,
        // UNIFIED_PORTAL_USERNAME, UNIFIED_PORTAL_PASSWORD, ENABLE_FEC and
        // ENABLE_MEDIA_HTTP_TUNNEL, with labels R_a to R_f. The user, group and platform variants
        // repeat this list unchanged, each as its own chain.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.HTTPUAENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIEDPORTALENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_SSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_USERNAME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_PASSWORD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_FEC.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion, "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_MEDIA_HTTP_TUNNEL.name())));

        return upgradeSteps;
    }

    /**
     * User-table copy of the seven SDC columns, in the same order and with the same label pattern,
     * R_a through R_f and then R.
     */
    public static Collection<UpgradeStep> addSDCSettingsOnUser(final SessionFactory sessionFactory, final String startingVersion, final String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.HTTPUAENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIEDPORTALENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_SSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_USERNAME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_PASSWORD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_FEC.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion, "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_MEDIA_HTTP_TUNNEL.name())));

        return upgradeSteps;
    }

    /**
     * Group-table copy of the seven SDC columns. Its ENABLE_MEDIA_HTTP_TUNNEL step runs from R_f
     * to the bare resultingVersion.
     */
    public static Collection<UpgradeStep> addSDCSettingsOnGroup(final SessionFactory sessionFactory, final String startingVersion, final String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.HTTPUAENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIEDPORTALENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_SSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_USERNAME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_PASSWORD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_FEC.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion, "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_MEDIA_HTTP_TUNNEL.name())));

        return upgradeSteps;
    }

    /**
     * Platform-table copy of the seven SDC columns, which completes the set across global, user,
     * group and platform.
     */
    public static Collection<UpgradeStep> addSDCSettingsOnPlatform(final SessionFactory sessionFactory, final String startingVersion, final String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.HTTPUAENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIEDPORTALENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_SSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_USERNAME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_PASSWORD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_FEC.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion, "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_MEDIA_HTTP_TUNNEL.name())));

        return upgradeSteps;
    }

    // *****************************
    // * JITC
    // *****************************
    public static Collection<UpgradeStep> addJITCSettingsOnGlobal(final SessionFactory sessionFactory, final String startingVersion, final String resultingVersion) {
        // Eighteen global-table steps: DSCPSIG, DSCPAUD and its four suffixed variants, DSCPVID
        // and its four variants, then ENABLE_H263, ENFORCE_SIPS_URI, ENABLE_LOCAL_CONTACT,
        // ENABLE_TOP_OF_MIND, ENABLE_DESKPHONE_SHARE_CONTROL, FIPS_ENABLED and TLS_VERSION. The
        // labels R_a through R_q give seventeen intermediate versions between the eighteen steps.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPSIG.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPAUD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASH.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASHOVERRIDE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPAUD_IMMEDIATE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPAUD_PRIORITY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion + "_g", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPVID.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g", resultingVersion + "_h", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASH.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_h", resultingVersion + "_i", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASHOVERRIDE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_i", resultingVersion + "_j", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPVID_IMMEDIATE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_j", resultingVersion + "_k", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPVID_PRIORITY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_k", resultingVersion + "_l", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_H263.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_l", resultingVersion + "_m", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.ENFORCE_SIPS_URI.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_m", resultingVersion + "_n", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_LOCAL_CONTACT.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_n", resultingVersion + "_o", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_TOP_OF_MIND.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_o", resultingVersion + "_p", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_DESKPHONE_SHARE_CONTROL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_p", resultingVersion + "_q", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.FIPS_ENABLED.name())));
        // TLS_VERSION closes the chain. A column appended later would need this step to end at R_r
        // and the new step to run from R_r to R.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_q", resultingVersion, "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.TLS_VERSION.name())));

        return upgradeSteps;
    }

  /**
   * Platform copy of the eighteen JITC columns, in the same order as the global list. Each
   * constructor takes sessionFactory, the from-version, the to-version, the keyspace, the table
   * and the column, one argument per line.
   */
  public static Collection<UpgradeStep> addJITCSettingsOnPlatform(
      SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            startingVersion,
            resultingVersion + "_a",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPSIG.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_a",
            resultingVersion + "_b",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_b",
            resultingVersion + "_c",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASH.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_c",
            resultingVersion + "_d",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASHOVERRIDE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_d",
            resultingVersion + "_e",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_IMMEDIATE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_e",
            resultingVersion + "_f",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_PRIORITY.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_f",
            resultingVersion + "_g",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_g",
            resultingVersion + "_h",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASH.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_h",
            resultingVersion + "_i",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASHOVERRIDE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_i",
            resultingVersion + "_j",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_IMMEDIATE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_j",
            resultingVersion + "_k",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_PRIORITY.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_k",
            resultingVersion + "_l",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_H263.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_l",
            resultingVersion + "_m",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENFORCE_SIPS_URI.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_m",
            resultingVersion + "_n",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_LOCAL_CONTACT.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_n",
            resultingVersion + "_o",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_TOP_OF_MIND.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_o",
            resultingVersion + "_p",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_DESKPHONE_SHARE_CONTROL.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_p",
            resultingVersion + "_q",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.FIPS_ENABLED.name())));
    // The final platform step, R_q to the bare resultingVersion, follows seventeen labelled steps.
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_q",
            resultingVersion,
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.TLS_VERSION.name())));
    return upgradeSteps;
  }

  /**
   * Group variant with fifteen steps. It starts at DSCPAUD_FLASH and has no DSCPSIG, DSCPAUD or
   * DSCPVID step, so its labels stop at R_n instead of R_q. The fifteen names keep their relative
   * order from the global list.
   */
  public static Collection<UpgradeStep> addJITCSettingsOnGroup(
      SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            startingVersion,
            resultingVersion + "_a",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASH.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_a",
            resultingVersion + "_b",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASHOVERRIDE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_b",
            resultingVersion + "_c",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_IMMEDIATE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_c",
            resultingVersion + "_d",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_PRIORITY.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_d",
            resultingVersion + "_e",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASH.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_e",
            resultingVersion + "_f",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASHOVERRIDE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_f",
            resultingVersion + "_g",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_IMMEDIATE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_g",
            resultingVersion + "_h",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_PRIORITY.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_h",
            resultingVersion + "_i",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_H263.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_i",
            resultingVersion + "_j",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENFORCE_SIPS_URI.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_j",
            resultingVersion + "_k",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_LOCAL_CONTACT.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_k",
            resultingVersion + "_l",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_TOP_OF_MIND.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_l",
            resultingVersion + "_m",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_DESKPHONE_SHARE_CONTROL.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_m",
            resultingVersion + "_n",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.FIPS_ENABLED.name())));
    // With fifteen steps the last intermediate label is R_n, so TLS_VERSION runs from R_n to R.
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_n",
            resultingVersion,
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.TLS_VERSION.name())));

    return upgradeSteps;
  }

  /**
   * User copy of the eighteen JITC columns, identical in order to the global and platform lists
   * and chained R_a through R_q.
   */
  public static Collection<UpgradeStep> addJITCSettingsOnUser(
      SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            startingVersion,
            resultingVersion + "_a",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPSIG.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_a",
            resultingVersion + "_b",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_b",
            resultingVersion + "_c",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASH.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_c",
            resultingVersion + "_d",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASHOVERRIDE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_d",
            resultingVersion + "_e",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_IMMEDIATE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_e",
            resultingVersion + "_f",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_PRIORITY.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_f",
            resultingVersion + "_g",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_g",
            resultingVersion + "_h",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASH.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_h",
            resultingVersion + "_i",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASHOVERRIDE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_i",
            resultingVersion + "_j",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_IMMEDIATE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_j",
            resultingVersion + "_k",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_PRIORITY.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_k",
            resultingVersion + "_l",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_H263.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_l",
            resultingVersion + "_m",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENFORCE_SIPS_URI.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_m",
            resultingVersion + "_n",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_LOCAL_CONTACT.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_n",
            resultingVersion + "_o",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_TOP_OF_MIND.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_o",
            resultingVersion + "_p",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_DESKPHONE_SHARE_CONTROL.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_p",
            resultingVersion + "_q",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.FIPS_ENABLED.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_q",
            resultingVersion,
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.TLS_VERSION.name())));

    return upgradeSteps;
  }

  /**
   * Ten global-table steps built with DynamicConfigAddColumnUpgradeStep rather than
   * AddColumnUpgradeStep, with the same six constructor arguments. The columns run from
   * JALTATIA_CLOUD_ACCOUNTS_URI to EQUINOX_MEETING_ACCOUNT_DISCOVERY_URL through labels R_a to
   * R_i. The group, user and platform variants use the same ten names in the same order.
   */
  public static Collection<UpgradeStep> addCloudSettingsOnGlobal(
      SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            startingVersion,
            resultingVersion + "_a",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_ACCOUNTS_URI.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_a",
            resultingVersion + "_b",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_SPACES_URI.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_b",
            resultingVersion + "_c",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_JALTATIA_CLOUD_ACCOUNTS.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_c",
            resultingVersion + "_d",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.DIR_CONTACT_RESOLUTION_ENABLED.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_d",
            resultingVersion + "_e",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.PSTN_VM_NUM.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_e",
            resultingVersion + "_f",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.RECEIVE_ONLY_SHARING_ENABLED.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_f",
            resultingVersion + "_g",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.SIMULTANEOUS_REGISTRATIONS.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_g",
            resultingVersion + "_h",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.SHOW_EQUINOX_MEETING_PANEL_IN_TOM.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_h",
            resultingVersion + "_i",
            "acs",
            "global_settings_data",
            new ColumnDefinition(
                ConfigurationProperty.ENABLE_EQUINOX_MEETING_ACCOUNT_DISCOVERY.name())));
    // The tenth step goes from R_i to R; nine intermediate labels separate the ten steps.
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_i",
            resultingVersion,
            "acs",
            "global_settings_data",
            new ColumnDefinition(
                ConfigurationProperty.EQUINOX_MEETING_ACCOUNT_DISCOVERY_URL.name())));
    return upgradeSteps;
  }

  /**
   * Group copy of the ten cloud columns, with the same step class, order and labels as the global
   * variant.
   */
  public static Collection<UpgradeStep> addCloudSettingsOnGroup(
      SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            startingVersion,
            resultingVersion + "_a",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_ACCOUNTS_URI.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_a",
            resultingVersion + "_b",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_SPACES_URI.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_b",
            resultingVersion + "_c",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_JALTATIA_CLOUD_ACCOUNTS.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_c",
            resultingVersion + "_d",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DIR_CONTACT_RESOLUTION_ENABLED.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_d",
            resultingVersion + "_e",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.PSTN_VM_NUM.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_e",
            resultingVersion + "_f",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.RECEIVE_ONLY_SHARING_ENABLED.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_f",
            resultingVersion + "_g",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.SIMULTANEOUS_REGISTRATIONS.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_g",
            resultingVersion + "_h",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.SHOW_EQUINOX_MEETING_PANEL_IN_TOM.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_h",
            resultingVersion + "_i",
            "acs",
            "group_settings_data",
            new ColumnDefinition(
                ConfigurationProperty.ENABLE_EQUINOX_MEETING_ACCOUNT_DISCOVERY.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_i",
            resultingVersion,
            "acs",
            "group_settings_data",
            new ColumnDefinition(
                ConfigurationProperty.EQUINOX_MEETING_ACCOUNT_DISCOVERY_URL.name())));
    return upgradeSteps;
  }

    /**
     * User copy of the ten cloud columns. previous and current play the roles of startingVersion
     * and resultingVersion, so the chain runs previous, current_a, through current_i, then
     * current.
     */
    public static Collection<UpgradeStep> addCloudSettingsOnUser(SessionFactory sessionFactory, String previous,
            String current) {
        List<UpgradeStep> steps = new LinkedList<>();

        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "user_settings_data",
                new ColumnDefinition(JALTATIA_CLOUD_ACCOUNTS_URI.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "user_settings_data",
                new ColumnDefinition(JALTATIA_CLOUD_SPACES_URI.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c", "acs", "user_settings_data",
                new ColumnDefinition(ENABLE_JALTATIA_CLOUD_ACCOUNTS.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_c", current + "_d", "acs", "user_settings_data",
                new ColumnDefinition(DIR_CONTACT_RESOLUTION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_d", current + "_e", "acs", "user_settings_data",
                new ColumnDefinition(PSTN_VM_NUM.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_e", current + "_f", "acs", "user_settings_data",
                new ColumnDefinition(RECEIVE_ONLY_SHARING_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_f", current + "_g", "acs", "user_settings_data",
                new ColumnDefinition(SIMULTANEOUS_REGISTRATIONS.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_g", current + "_h", "acs", "user_settings_data",
                new ColumnDefinition(SHOW_EQUINOX_MEETING_PANEL_IN_TOM.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_h", current + "_i", "acs", "user_settings_data",
                new ColumnDefinition(ENABLE_EQUINOX_MEETING_ACCOUNT_DISCOVERY.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_i", current, "acs", "user_settings_data",
                new ColumnDefinition(EQUINOX_MEETING_ACCOUNT_DISCOVERY_URL.name())));
        return steps;
    }

    /**
     * Platform copy of the ten cloud columns, with the same previous/current chaining as the user
     * variant.
     */
    public static Collection<UpgradeStep> addCloudSettingsOnPlatform(SessionFactory sessionFactory, String previous,
            String current) {
        List<UpgradeStep> steps = new LinkedList<>();

        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "platform_settings_data",
                new ColumnDefinition(JALTATIA_CLOUD_ACCOUNTS_URI.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "platform_settings_data",
                new ColumnDefinition(JALTATIA_CLOUD_SPACES_URI.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c", "acs", "platform_settings_data",
                new ColumnDefinition(ENABLE_JALTATIA_CLOUD_ACCOUNTS.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_c", current + "_d", "acs", "platform_settings_data",
                new ColumnDefinition(DIR_CONTACT_RESOLUTION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_d", current + "_e", "acs", "platform_settings_data",
                new ColumnDefinition(PSTN_VM_NUM.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_e", current + "_f", "acs", "platform_settings_data",
                new ColumnDefinition(RECEIVE_ONLY_SHARING_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_f", current + "_g", "acs", "platform_settings_data",
                new ColumnDefinition(SIMULTANEOUS_REGISTRATIONS.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_g", current + "_h", "acs", "platform_settings_data",
                new ColumnDefinition(SHOW_EQUINOX_MEETING_PANEL_IN_TOM.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_h", current + "_i", "acs", "platform_settings_data",
                new ColumnDefinition(ENABLE_EQUINOX_MEETING_ACCOUNT_DISCOVERY.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_i", current, "acs", "platform_settings_data",
                new ColumnDefinition(EQUINOX_MEETING_ACCOUNT_DISCOVERY_URL.name())));
        return steps;
    }

    /**
     * Adds SETTINGS_CHECK_INTERVAL to the global table only. It is one step, returned bare rather
     * than in a collection, running from previous directly to current.
     */
    public static UpgradeStep addSettingsCheckIntervalOnGlobal(SessionFactory sessionFactory, String previous,
            String current) {
        return new AddColumnUpgradeStep(sessionFactory, previous, current, "acs", "global_settings_data",
                new ColumnDefinition(SETTINGS_CHECK_INTERVAL.name()));
    }

    /**
     * Creates the upgrade steps that add the AppCast, unified portal SSO, RTP port, BFCP port and AADS URL
     * settings on the global settings table.
     */
    public static Collection<UpgradeStep> addPortalOttSettingsOnGlobal(SessionFactory sessionFactory, String previous, String current) {

        // Seven global-table steps, APPCAST_CHECK_INTERVAL first and AADS_URL last, with labels
        // current_a to current_f. RTP_PORT_LOW precedes RTP_PORT_RANGE, and the BFCP pair is added
        // minimum port before maximum.
        List<UpgradeStep> steps = new LinkedList<>();

        steps.add(new AddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "global_settings_data",
                new ColumnDefinition(APPCAST_CHECK_INTERVAL.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "global_settings_data",
                new ColumnDefinition(UNIFIED_PORTAL_SSO.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c", "acs", "global_settings_data",
                new ColumnDefinition(RTP_PORT_LOW.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_c", current + "_d", "acs", "global_settings_data",
                new ColumnDefinition(RTP_PORT_RANGE.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_d", current + "_e", "acs", "global_settings_data",
                new ColumnDefinition(BFCP_UDP_MINIMUM_PORT.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_e", current + "_f", "acs", "global_settings_data",
                new ColumnDefinition(BFCP_UDP_MAXIMUM_PORT.name())));
        // The global level gets AADS_URL here; addAADSUrlSetting adds it to user, group and
        // platform.
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_f", current, "acs", "global_settings_data",
                new ColumnDefinition(AADS_URL.name())));
        return steps;
    }

    /**
     * Adds the configuration setting FORWARD_ERROR_CORRECTION on the user, group, global and platform levels.
     * @return Upgrade steps for the new setting FORWARD_ERROR_CORRECTION
     */
    public static Collection<UpgradeStep> updateEnableFECSetting(SessionFactory sessionFactory, String previous, String current) {
        // Four steps, one per table in the order user, group, global, platform, each adding
        // FORWARD_ERROR_CORRECTION. The labels are current_a to current_c, and the platform step
        // ends at current.
        List<UpgradeStep> steps = new LinkedList<>();
        steps.add(new AddColumnUpgradeStep(sessionFactory, previous, current + "_a",
                "acs", "user_settings_data", new ColumnDefinition(FORWARD_ERROR_CORRECTION.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b",
                "acs", "group_settings_data", new ColumnDefinition(FORWARD_ERROR_CORRECTION.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c",
                "acs", "global_settings_data", new ColumnDefinition(FORWARD_ERROR_CORRECTION.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_c", current,
                "acs", "platform_settings_data", new ColumnDefinition(FORWARD_ERROR_CORRECTION.name())));

        return steps;
    }

    /**
     * Static provider to bulk add the client certificate settings.
     *
     * @return steps
     */
    public static Iterable<UpgradeStep> addClientCertSettings(SessionFactory sessionFactory, String previous, String current) {
        // Eight steps that interleave the tables: PKCS12URL on user, group, global and platform,
        // then PKCS12PASSWORD on the same four in the same order, with labels _a to _g. The return
        // type is Iterable, so a caller can walk the steps but the static type offers no size.
        List<UpgradeStep> steps = new LinkedList<>();

        steps.add(new AddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "user_settings_data",
                new ColumnDefinition(PKCS12URL.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "group_settings_data",
                new ColumnDefinition(PKCS12URL.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c", "acs", "global_settings_data",
                new ColumnDefinition(PKCS12URL.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_c", current + "_d", "acs", "platform_settings_data",
                new ColumnDefinition(PKCS12URL.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_d", current + "_e", "acs", "user_settings_data",
                new ColumnDefinition(PKCS12PASSWORD.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_e", current + "_f", "acs", "group_settings_data",
                new ColumnDefinition(PKCS12PASSWORD.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_f", current + "_g", "acs", "global_settings_data",
                new ColumnDefinition(PKCS12PASSWORD.name())));
        // The eighth step, PKCS12PASSWORD on platform, closes the chain from current_g to current.
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_g", current, "acs", "platform_settings_data",
                new ColumnDefinition(PKCS12PASSWORD.name())));

        return steps;
    }

    /**
     * Static provider to add the TRUST_STORE setting on the user, group, global and platform levels.
     *
     * @return steps
     */
    public static Iterable<UpgradeStep> addPrivateTrustStoreFallBackSetting(SessionFactory sessionFactory, String previous, String current) {

        // Four steps adding TRUST_STORE to user, group, global and platform, in that order, with
        // labels current_a to current_c.
        List<UpgradeStep> steps = new LinkedList<>();
        steps.add(new AddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "user_settings_data",
                new ColumnDefinition(TRUST_STORE.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "group_settings_data",
                new ColumnDefinition(TRUST_STORE.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c", "acs", "global_settings_data",
                new ColumnDefinition(TRUST_STORE.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_c", current, "acs", "platform_settings_data",
                new ColumnDefinition(TRUST_STORE.name())));

        return steps;
    }

    /**
     * Adds the AADS_URL setting to the user, group and platform levels only;
     * the global level gets it in addPortalOttSettingsOnGlobal.
     *
     * @return steps
     */
    public static Iterable<UpgradeStep> addAADSUrlSetting(SessionFactory sessionFactory, String previous, String current) {

        // Three steps, user, group and platform, with labels current_a and current_b; the platform
        // step ends at current.
        List<UpgradeStep> steps = new LinkedList<>();
        steps.add(new AddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "user_settings_data",
                new ColumnDefinition(AADS_URL.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "group_settings_data",
                new ColumnDefinition(AADS_URL.name())));
        steps.add(new AddColumnUpgradeStep(sessionFactory, current + "_b", current, "acs", "platform_settings_data",
                new ColumnDefinition(AADS_URL.name())));

        return steps;
    }

    /**
     * Eight DynamicConfigAddColumnUpgradeStep steps: EC500_CALL_EXTENSION_DELAY on global, group,
     * user and platform, then TELEPHONY_PUSH_NOTIFICATION_SERVICE_URL on the same four. Phone
     * model and mac address tables are left out, unlike in addPushNotificationEnabledSettings.
     */
    public static Iterable<UpgradeStep> addApplePushNotificationSettings(SessionFactory sessionFactory, String previous, String current) {

        List<UpgradeStep> steps = new LinkedList<>();

        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "global_settings_data",
                new ColumnDefinition(EC500_CALL_EXTENSION_DELAY.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "group_settings_data",
                new ColumnDefinition(EC500_CALL_EXTENSION_DELAY.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c", "acs", "user_settings_data",
                new ColumnDefinition(EC500_CALL_EXTENSION_DELAY.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_c", current + "_d", "acs", "platform_settings_data",
                new ColumnDefinition(EC500_CALL_EXTENSION_DELAY.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_d", current + "_e", "acs", "global_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_SERVICE_URL.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_e", current + "_f", "acs", "group_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_SERVICE_URL.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_f", current + "_g", "acs", "user_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_SERVICE_URL.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_g", current, "acs", "platform_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_SERVICE_URL.name())));

        return steps;
    }

    /**
     * Twelve steps over six tables: ESM_PUSH_NOTIFICATION_ENABLED on global, group, user,
     * platform, phone model and mac address, then TELEPHONY_PUSH_NOTIFICATION_ENABLED on the same
     * six, with labels current_a through current_k.
     */
    public static Iterable<UpgradeStep> addPushNotificationEnabledSettings(SessionFactory sessionFactory, String previous, String current) {

        List<UpgradeStep> steps = new LinkedList<>();

        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, previous, current + "_a", "acs", "global_settings_data",
                new ColumnDefinition(ESM_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_a", current + "_b", "acs", "group_settings_data",
                new ColumnDefinition(ESM_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_b", current + "_c", "acs", "user_settings_data",
                new ColumnDefinition(ESM_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_c", current + "_d", "acs", "platform_settings_data",
                new ColumnDefinition(ESM_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_d", current + "_e", "acs", "phone_model_settings_data",
                new ColumnDefinition(ESM_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_e", current + "_f", "acs", "mac_address_settings_data",
                new ColumnDefinition(ESM_PUSH_NOTIFICATION_ENABLED.name())));

        // The second property starts at current_f, where the mac address step for the first
        // property ended, so the two six-table runs form a single chain.
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_f", current + "_g", "acs", "global_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_g", current + "_h", "acs", "group_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_h", current + "_i", "acs", "user_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_i", current + "_j", "acs", "platform_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_ENABLED.name())));
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_j", current + "_k", "acs", "phone_model_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_ENABLED.name())));
        // The twelfth step, on the mac address table, ends at current.
        steps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, current + "_k", current, "acs", "mac_address_settings_data",
                new ColumnDefinition(TELEPHONY_PUSH_NOTIFICATION_ENABLED.name())));
        return steps;
    }

    /**
     * Eight steps: AGENT_LOGIN_ID and then AGENT_PASSWORD, each on global, group, user and
     * platform, with labels R_a through R_g.
     */
    public static Iterable<UpgradeStep> addAgentLoginColumns(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                "global_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_LOGIN_ID.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                "group_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_LOGIN_ID.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                "user_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_LOGIN_ID.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
                "platform_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_LOGIN_ID.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
                "global_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs",
                "group_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion + "_g", "acs",
                "user_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_g", resultingVersion, "acs",
                "platform_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD.name())));

        return upgradeSteps;
    }

    /**
     * Six steps adding SIGNALING_ADDR_MODE to global, group, user, platform, phone model and mac
     * address, with labels R_a to R_e; the mac address step ends at R.
     */
    public static Iterable<UpgradeStep> addSignalAddrModeSetting(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                "global_settings_data", new ColumnDefinition(ConfigurationProperty.SIGNALING_ADDR_MODE.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                "group_settings_data", new ColumnDefinition(ConfigurationProperty.SIGNALING_ADDR_MODE.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                "user_settings_data", new ColumnDefinition(ConfigurationProperty.SIGNALING_ADDR_MODE.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
                "platform_settings_data", new ColumnDefinition(ConfigurationProperty.SIGNALING_ADDR_MODE.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
                "phone_model_settings_data", new ColumnDefinition(ConfigurationProperty.SIGNALING_ADDR_MODE.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion, "acs",
                "mac_address_settings_data", new ColumnDefinition(ConfigurationProperty.SIGNALING_ADDR_MODE.name())));

        return upgradeSteps;
    }

    /**
     * Two global-table steps, CONFERENCE_FACTORY_URI and then CONFERENCE_PORTAL_URI. They give the
     * global level the URIs that addConferenceUriColumnsToPlatformAndGroupTables adds to platform
     * and group.
     */
    public static Iterable<UpgradeStep> addConferenceURISettingsOnGlobal(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
        		"global_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_FACTORY_URI.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, "acs",
        		"global_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_PORTAL_URI.name())));

        return upgradeSteps;
    }

    /**
     * Creates the mac address and phone model tables the way createInitialUpgradeSteps creates the
     * others: one text column per static property, plus a text key column, macaddress or
     * phonemodel, that is also the sole primary key. Two steps, startingVersion to R_a to R; the
     * return type is List rather than Collection.
     */
    public static List<UpgradeStep> addMacAddressAndPhoneModelSettingsDataTable(SessionFactory sessionFactory, String startingVersion,
    		String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        List<ColumnDefinition> macAddressFieldsDefinitions = AutoConfigMacAddressSettings.MAC_ADDR_SETTING_PROPERTIES_STATIC.stream()
        		.map(attr->new ColumnDefinition(attr.getName(), DataType.text()))
        		.collect(Collectors.toList());
        // macaddress is appended after the property columns. getPhoneMacSettingsByMacAddress,
        // deleteMacAddressSettings and updateMacAddressSettings all address rows by it.
        macAddressFieldsDefinitions.add(new ColumnDefinition("macaddress", DataType.text()));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
        		"mac_address_settings_data", macAddressFieldsDefinitions, Collections.singletonList("macaddress")));

        List<ColumnDefinition> phoneModelFieldsDefinitions = AutoConfigPhoneModelSettings.PHONE_MODEL_SETTING_PROPERTIES_STATIC.stream()
        		.map(attr->new ColumnDefinition(attr.getName(), DataType.text()))
        		.collect(Collectors.toList());
        // phonemodel keys the phone model table. getPhoneModelSettingsByPhoneModel,
        // deletePhoneModelSettings and updatePhoneModelSettings select, delete and upsert by it.
        phoneModelFieldsDefinitions.add(new ColumnDefinition("phonemodel", DataType.text()));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, "acs",
        		"phone_model_settings_data", phoneModelFieldsDefinitions, Collections.singletonList("phonemodel")));
        return upgradeSteps;
    }

    /**
     * Six global-table steps: JALTATIA_CLOUD_SPACES_API_URI, HTTP_PROXY_CSDK_ENABLE,
     * ENABLE_BROWSER_EXTENSION, SHOW_TEAM_BUTTON_VISUAL_ALERT, SHOW_TEAM_BUTTON_CALLER_ID and
     * WINDOWS_IMPROVIDER_RESOLVE_CONTACT_EXTERNAL, with labels R_a to R_e. The group, user,
     * platform and exceptions variants below add the same six in the same order.
     */
    public static Collection<UpgradeStep> addCloudSpacesAndNewSettingsOnGlobal(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
        		"global_settings_data", new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_SPACES_API_URI.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
        		"global_settings_data", new ColumnDefinition(ConfigurationProperty.HTTP_PROXY_CSDK_ENABLE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
        		"global_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_BROWSER_EXTENSION.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
        		"global_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_VISUAL_ALERT.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
        		"global_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_CALLER_ID.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion, "acs",
        		"global_settings_data", new ColumnDefinition(ConfigurationProperty.WINDOWS_IMPROVIDER_RESOLVE_CONTACT_EXTERNAL.name())));

        return upgradeSteps;
    }

    /**
     * Group copy of the six cloud-spaces columns, chained R_a through R_e and ending at R.
     */
    public static Collection<UpgradeStep> addCloudSpacesAndNewSettingsOnGroup(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
        		"group_settings_data", new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_SPACES_API_URI.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
        		"group_settings_data", new ColumnDefinition(ConfigurationProperty.HTTP_PROXY_CSDK_ENABLE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
        		"group_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_BROWSER_EXTENSION.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
        		"group_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_VISUAL_ALERT.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
        		"group_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_CALLER_ID.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion, "acs",
        		"group_settings_data",
					new ColumnDefinition(ConfigurationProperty.WINDOWS_IMPROVIDER_RESOLVE_CONTACT_EXTERNAL.name())));

        return upgradeSteps;
    }

    /**
     * User copy of the six cloud-spaces columns, with the same order and labels.
     */
    public static Collection<UpgradeStep> addCloudSpacesAndNewSettingsOnUser(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
        		"user_settings_data", new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_SPACES_API_URI.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
        		"user_settings_data", new ColumnDefinition(ConfigurationProperty.HTTP_PROXY_CSDK_ENABLE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
        		"user_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_BROWSER_EXTENSION.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
        		"user_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_VISUAL_ALERT.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
        		"user_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_CALLER_ID.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion, "acs",
        		"user_settings_data", new ColumnDefinition(ConfigurationProperty.WINDOWS_IMPROVIDER_RESOLVE_CONTACT_EXTERNAL.name())));

        return upgradeSteps;
    }

    /**
     * Platform copy of the six cloud-spaces columns, with the same order and labels.
     */
    public static Collection<UpgradeStep> addCloudSpacesAndNewSettingsOnPlatform(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
        		"platform_settings_data", new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_SPACES_API_URI.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
        		"platform_settings_data", new ColumnDefinition(ConfigurationProperty.HTTP_PROXY_CSDK_ENABLE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
        		"platform_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_BROWSER_EXTENSION.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
        		"platform_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_VISUAL_ALERT.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
        		"platform_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_CALLER_ID.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion, "acs",
        		"platform_settings_data", new ColumnDefinition(ConfigurationProperty.WINDOWS_IMPROVIDER_RESOLVE_CONTACT_EXTERNAL.name())));

        return upgradeSteps;
    }

    /**
     * The same six columns on the exceptions table, whose condition column
     * getPublishedValuesForCategory lists for the "Exceptions" category.
     */
    public static Collection<UpgradeStep> addCloudSpacesAndNewSettingsOnExceptions(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                "exceptions", new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_SPACES_API_URI.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                "exceptions", new ColumnDefinition(ConfigurationProperty.HTTP_PROXY_CSDK_ENABLE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                "exceptions", new ColumnDefinition(ConfigurationProperty.ENABLE_BROWSER_EXTENSION.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
                "exceptions",
                new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_VISUAL_ALERT.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
                "exceptions",
                new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_CALLER_ID.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion, "acs",
                "exceptions", new ColumnDefinition(ConfigurationProperty.WINDOWS_IMPROVIDER_RESOLVE_CONTACT_EXTERNAL.name())));

        return upgradeSteps;
    }

    /**
     * Walks EMS_PROPERTIES and emits four steps per property (user, group, platform, global), so
     * the result holds four times as many steps as the list has entries. Intermediate labels are
     * the loop index followed by a table name and do not depend on resultingVersion. With starting
     * version S, property 0 runs S, "0user_settings_data", "0group_settings_data",
     * "0platform_settings_data", "0global_settings_data", and property 1 starts from
     * "0global_settings_data".
     */
    public static Iterable<UpgradeStep> addEMSParametersToExistingLevelSettings(SessionFactory sessionFactory, String startingVersion,
                                                                                String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        List<ConfigurationProperty> emsPropertiesList = EMS_PROPERTIES;

        // Chains one step per settings table and property; only the very last step reaches resultingVersion
        String startingVersionTemp = startingVersion;
        // The index doubles as the label prefix, which keeps labels distinct across properties:
        // "3user_settings_data" can only come from the fourth property.
        for (int i = 0; i < emsPropertiesList.size(); i++) {
            ConfigurationProperty configurationProperty = emsPropertiesList.get(i);
            String resultingVersionTemp = i + "user_settings_data";
            upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, startingVersionTemp, resultingVersionTemp, "acs",
                    "user_settings_data", new ColumnDefinition(configurationProperty.name())));
            // Carrying the label forward makes the next step start where this one ended. Without
            // this assignment the group step would start from the previous property's global
            // label.
            startingVersionTemp = resultingVersionTemp;

            resultingVersionTemp = i + "group_settings_data";
            upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, startingVersionTemp, resultingVersionTemp, "acs",
                    "group_settings_data", new ColumnDefinition(configurationProperty.name())));
            startingVersionTemp = resultingVersionTemp;

            resultingVersionTemp = i + "platform_settings_data";
            upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, startingVersionTemp, resultingVersionTemp, "acs",
                    "platform_settings_data", new ColumnDefinition(configurationProperty.name())));
            startingVersionTemp = resultingVersionTemp;

            resultingVersionTemp = i + "global_settings_data";
            // Only the global step of the final property ends at resultingVersion. For a
            // three-entry list that is the step with i == 2, the twelfth returned. An empty list
            // would return no steps at all.
            if (i == emsPropertiesList.size() - 1) {
                resultingVersionTemp = resultingVersion;
            }
            upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, startingVersionTemp, resultingVersionTemp, "acs",
                    "global_settings_data", new ColumnDefinition(configurationProperty.name())));
            startingVersionTemp = resultingVersionTemp;
        }
        return upgradeSteps;
    }

	/**
     * Save user settings.
     */
	public void saveNewUserSettings(AutoConfigUserSettings data) throws CEException{
		// Builds a prepared INSERT whose column list is userid, group and then every name from
		// AutoConfigUserSettings.getSettings(), and binds the values the helper appended. The
		// helper has to produce values in exactly that order, userid and group first, or values
		// land in the wrong columns.
		List<Object> values = new ArrayList<>();
		StaticProviderDAOImplHelper.prepareUserSettingsValues(data, values);

		// With settings A and B, namesStr becomes ",A,B" and queryStr ",?,?". That gives "INSERT
		// INTO acs.user_settings_data (userid,group ,A,B) VALUES (?,? ,?,?);": two leading
		// placeholders for userid and group and one per setting.
		StringBuilder namesStr = new StringBuilder();
		StringBuilder queryStr = new StringBuilder();
		AutoConfigUserSettings.getSettings().forEach(attr -> {
			namesStr.append(',').append(attr.getName());
			queryStr.append(",?");
		});

		CassandraPreparedStatement insert = new CassandraPreparedStatement(super.getSessionFactory(),
				String.format("INSERT INTO %s.%s (%s,%s %s) VALUES (?,? %s);", "acs", "user_settings_data"
						, "userid", "group", namesStr.toString(), queryStr.toString()));
		// The bound array has to hold 2 + getSettings().size() entries to match the placeholders
		// built above.
		executeStatement(insert, values.toArray(new Object[values.size()]));
		// The change time is recorded for this user's id only after the insert succeeded, because
		// executeStatement throws CEException on failure and the stamp is then skipped.
		updateLastModifiedTime(SettingScope.USER, data.getUserId(), Long.valueOf(System.currentTimeMillis()));
	}

	/**
	 * Writes each user with its own QueryBuilder insert rather than the prepared statement of the
	 * single-row overload. The column names are computed once, before the loop, and reused for
	 * every row.
	 */
	public void saveNewUserSettings(List<AutoConfigUserSettings> dataList) throws CEException {
		List<String> names = new ArrayList<>();
		names.add("userid");
		names.add("group");
		names.addAll(AutoConfigUserSettings.getSettings().stream().map(GenericConfigurationProperty::getName)
				.collect(Collectors.toList()));
		String[] namesArr = names.toArray(new String[names.size()]);
		// Declared outside the try so the error message can quote the statement that failed. After
		// a failure on the third user it holds that user's insert.
		Insert insert = null;
		try {
			for (AutoConfigUserSettings data : dataList) {
				List<Object> values = new ArrayList<>();

				// values must match namesArr in length and order: userid, group, then the
				// settings. QueryBuilder's values(String[], Object[]) rejects arrays of different
				// lengths.
				StaticProviderDAOImplHelper.prepareUserSettingsValues(data, values);
				// insert the values
				insert = QueryBuilder.insertInto("acs",
						"user_settings_data").values(namesArr,
								values.toArray(new Object[values.size()]));
				// Rows are written one at a time, not batched, so a failure partway through leaves
				// the earlier users saved. The USER stamp is refreshed after each row, using the
				// overload that takes no user id.
				executeBase(insert);
				updateLastModifiedTime(SettingScope.USER, System.currentTimeMillis());
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			// The message appends the CQL text of the last insert built and the exception's cause
			// when one is set. The null check covers a failure before any insert was assigned.
			throw new CEException(Error_CE.Error_CE_9001, "Error while saving USER settings data: "
					+ (insert != null ? insert.getQueryString() : "") + ". Exception occurred: " + e + " "
					+ (e.getCause() != null ? e.getCause() : ""), e);
		}

	}

	/**
	 * Looks up one user by userid, lowercasing the argument first, so "USER01" and "user01" reach
	 * the same row. Returns null when no row matches; storage errors become Error_CE_9001.
	 */
	public AutoConfigUserSettings getUserSettingsByUsername(String userName) throws CEException {

		// Rejects null and "" with ERROR_CE_4005 before any query. StringUtils.isEmpty treats a
		// blank string such as " " as non-empty, so that value still reaches Cassandra.
		if (StringUtils.isEmpty(userName)) {
			LOGGER.logBuilderError("Cannot retrieve USER settings for empty username");
			throw new CEException(Error_CE.ERROR_CE_4005, "Cannot retrieve USER settings for empty username");
		}
		
		AutoConfigUserSettings settings = null;
		// The key is lowercased before the query, so this lookup finds a row only if its userid
		// was stored in lower case.
		Statement query = QueryBuilder.select().from("acs",
				"user_settings_data")
				.where(QueryBuilder.eq("userid", userName.toLowerCase()));
		try {
			// one() returns the first row or null. With userid as the whole primary key, at most
			// one row can match.
			Row row = executeBase(query).one();
			if (row != null) {
				settings = StaticProviderDAOImplHelper.processUserSettingsRow(row);
			}
			return settings;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			// The statement is concatenated into the message, so the CQL, including the lowercased
			// userid, appears in the error text.
			throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving user settings data:" + query, e);
		}

	}

	/**
	 * Applies the same null and empty check as the getter, with ERROR_CE_4005, then deletes and
	 * stamps. A failed delete throws from executeStatement before the stamp is written.
	 */
	public void deleteUserSettings(String userName) throws CEException {

		if (StringUtils.isEmpty(userName)) {
			LOGGER.logBuilderError("Cannot remove USER settings for empty username");
			throw new CEException(Error_CE.ERROR_CE_4005, "Cannot remove USER settings for empty username");
		}
		
		// Same lowercase normalization as the getter, so delete and get address the same row for
		// any casing of the argument.
		Statement delete = QueryBuilder.delete().from("acs",
				"user_settings_data")
				.where(QueryBuilder.eq("userid", userName.toLowerCase()));

		executeStatement(delete);
		// The stamp receives userName as passed. With "USER01", the row for "user01" is deleted
		// and the timestamp call is made with "USER01".
		updateLastModifiedTime(SettingScope.USER, userName, System.currentTimeMillis());
	}

	/**
	 * Writes the whole global row in one insert: filename, one JSON string per global setting, and
	 * the serialized custom list. The arrays are sized 1 + settings + 1; with 10 global settings
	 * that makes 12 slots, filename at index 0, settings at 1 to 10 and custom_settings at 11.
	 */
	public void saveNewGlobalSettings(AutoConfigGlobalSettings data, List<CfgCustomAttribute> customAttributes)
			throws CEException {
		int numberSavedAttributes = 1 + AutoConfigGlobalSettings.getSettings().size() + 1; // 1 is for filename and last for custom_settings;
		String[] names = new String[numberSavedAttributes];
		String[] values = new String[numberSavedAttributes];
		// filename comes straight from data and is the row's partition key, which Cassandra does
		// not accept as null.
		names[0] = "filename";
		values[0] = data.getFilename();
		int index = 1;
		// index advances only after a value is stored, and a conversion failure throws. On
		// success, index therefore ends at settings + 1, the slot reserved for custom_settings.
		for (GenericConfigurationProperty attr : AutoConfigGlobalSettings.getSettings()) {
			names[index] = attr.getName();
			try {
				AutoConfigSetting property = data.getProperty(attr);
				// A setting absent from data is written as null. In Cassandra, inserting null
				// clears that column of the row rather than keeping an earlier value.
				values[index++] = property != null ? PojoMapper.toJson(property, false) : null;
			} catch (IOException e) {
				// A Jackson failure on any setting aborts the whole save before anything is
				// written, and is reported as Error_CE_9002 with the attribute name.
				LOGGER.logException(e, new Object[]{"Cannot save the Global attribute " + attr.getName()
						+ " due to a JSON convertation error"});
				throw new CEException(Error_CE.Error_CE_9002,
						"Cannot save the Global attribute " + attr.getName() + " due to a JSON convertation error", e);
			}
		}
		names[index] = "custom_settings";
		try {
			// The custom list is serialized as a JSON array; a null list becomes the JSON text
			// null. Nothing has been sent to Cassandra yet if this step fails.
			values[index] = MAPPER.writeValueAsString(customAttributes);
		} catch (JsonProcessingException e) {
			LOGGER.logException(e, new Object[]{"Cannot save the custom global settings list " + customAttributes
					+ " due to a JSON convertation error"});
			throw new CEException(Error_CE.Error_CE_9002, "Cannot save the custom global settings list "
					+ customAttributes + " due to a JSON convertation error", e);
		}
		
		// Both arrays are String[], so every column is given a text value, matching the text
		// columns created for this table.
		Insert insert = QueryBuilder.insertInto("acs",
				"global_settings_data").values(names, values);
		executeStatement(insert);
		// The GLOBAL stamp takes no key argument, unlike the USER, PHONE_MODEL and MAC_ADDRESS
		// stamps, which pass the row's key.
		updateLastModifiedTime(SettingScope.GLOBAL, System.currentTimeMillis());

	}

	/**
	 * Defaults withMetaInfo to true. The update methods in this class call this form with
	 * TYPE_JSON_STRING, so the values they store are AutoConfigSetting JSON built with the flag
	 * set.
	 */
	private Object convertValue(Object value, StaticProviderDAOImplHelper.FieldTypes type) throws CEException {
		return convertValue(value, type, Boolean.TRUE);
	}

	/**
	 * Dispatches on the helper's FieldTypes. Raw strings pass through untouched, JSON-string
	 * values are wrapped in an AutoConfigSetting and serialized, lists are serialized as they are,
	 * and any other constant is logged and rejected with ERROR_CE_2000001.
	 */
	private Object convertValue(Object value, StaticProviderDAOImplHelper.FieldTypes type, boolean withMetaInfo)
			throws CEException {
		switch (type) {
		case TYPE_RAW_STRING:
			return value;
		case TYPE_JSON_STRING:
			return convertJsonStringType(value, type, withMetaInfo);
		case TYPE_LIST:
			return convertListType(value, type);
		default:
			LOGGER.logBuilderError("Value ", value, " has unsupported type ", type.name());
			throw new CEException(Error_CE.ERROR_CE_2000001, "Value " + value + " has unsupported type " + type.name());
		}
	}

	/**
	 * Casts value to String. A non-String argument throws ClassCastException, which the
	 * IOException handler below does not catch.
	 */
	private String convertJsonStringType(Object value, StaticProviderDAOImplHelper.FieldTypes type,
			boolean withMetaInfo) throws CEException {
		try {
			return PojoMapper.toJson(new AutoConfigSetting((String) value, withMetaInfo), false);
		} catch (IOException e) {
			LOGGER.logBuilderError("Failed to convert value ", value, " with type ", type.name(), " into JSON string.");
			throw new CEException(Error_CE.Error_CE_9002, "Exception occurred while tried to convert value " + value
					+ " with type " + type.name() + " into JSON string: " + e.getMessage(), e);
		}
	}

	/**
	 * Serializes the object itself, without the AutoConfigSetting wrapper used for JSON strings.
	 * The type argument only feeds the error text.
	 */
	private String convertListType(Object list, StaticProviderDAOImplHelper.FieldTypes type) throws CEException {
		try {
			return PojoMapper.toJson(list, false);
		} catch (IOException e) {
			LOGGER.logBuilderError("Failed to convert value ", list, " with type ", type.name(), " into JSON string.");
			throw new CEException(Error_CE.Error_CE_9002, "Exception occurred while tried to convert value " + list
					+ " with type " + type.name() + " into JSON string: " + e.getMessage(), e);
		}
	}

	/**
	 * Reads one global row, converts the static columns through the helper, then adds each stored
	 * custom attribute as an AutoConfigSetting built from its value and included flag. Returns
	 * null when no row has this filename.
	 */
	public AutoConfigGlobalSettings getGlobalSettingsByFilename(String filename) throws CEException {

		// filename is the partition key, so at most one row can match.
		Statement query = QueryBuilder.select().from("acs",
				"global_settings_data").where(QueryBuilder.eq("filename", filename));

		try {
			Row row = executeBase(query).one();
			if (row == null) {
				return null;
			}
			AutoConfigGlobalSettings result = StaticProviderDAOImplHelper.processGlobalSettingsRow(row);
			// The custom column is read as text. An empty string means no custom list was stored,
			// and the JSON step is skipped.
			String data = getStringColumnValue(row, "custom_settings");
			if (!data.isEmpty()) {
				// Jackson parse errors extend IOException, so a malformed stored list reaches the
				// second catch and becomes Error_CE_9002.
				List<CfgCustomAttribute> customSettingsList = MAPPER.readValue(data, TYPE_REFERENCE);
				// Custom attributes are added after the static settings, in the order of the
				// stored list.
				customSettingsList.forEach(attr -> result.addCustomProperty(attr.getName(),
						new AutoConfigSetting(attr.getValue(), attr.getIncluded())));
			}
			return result;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving global settings data:" + query, e);
		} catch (IOException e) {
			LOGGER.logException(e, new Object[]{"Cannot get the custom global settings list ",
					" due to a JSON convertation error"});
			throw new CEException(Error_CE.Error_CE_9002,
					"Cannot get the custom global settings list " + " due to a JSON convertation error", e);
		}

	}

	/**
	 * Deletes the global row with the given filename and stamps the GLOBAL scope. A failed delete
	 * throws before the stamp.
	 */
	public void deleteGlobalSettings(String filename) throws CEException {
		Statement delete = QueryBuilder.delete().from("acs",
				"global_settings_data").where(QueryBuilder.eq("filename", filename));

		executeStatement(delete);
		updateLastModifiedTime(SettingScope.GLOBAL, System.currentTimeMillis());
	}

	/**
	 * Same per-row pattern as the list form of saveNewUserSettings, with group as the only key
	 * column ahead of the settings names.
	 */
	public void saveNewGroupSettings(List<AutoConfigGroupSettings> dataList) throws CEException {
		List<String> names_list = new ArrayList<>();
		// singletonList wraps the one name so addAll can take it; the effect equals
		// names_list.add("group").
		names_list.addAll(Collections.singletonList("group"));
		names_list.addAll(AutoConfigGroupSettings.getSettings().stream().map(GenericConfigurationProperty::getName)
				.collect(Collectors.toList()));
		String[] namesArr = names_list.toArray(new String[names_list.size()]);
		Insert insert = null;
		try {
			for (AutoConfigGroupSettings data : dataList) {
				List<Object> values = new ArrayList<>();

				// values have to line up with namesArr: group first, then the settings in
				// getSettings() order.
				StaticProviderDAOImplHelper.prepareGroupSettingsValues(data, values);
				// insert the values
				insert = QueryBuilder.insertInto("acs",
						"group_settings_data").values(namesArr,
								values.toArray(new Object[values.size()]));
				executeBase(insert);
				// Stamped after every row, so saving N groups refreshes the GROUP time N times,
				// and a failure partway keeps the earlier rows.
				updateLastModifiedTime(SettingScope.GROUP, System.currentTimeMillis());
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Error while saving group settings data: "
					+ (insert != null ? insert.getQueryString() : "") + ". Exception occurred: " + e + " "
					+ (e.getCause() != null ? e.getCause() : ""), e);
		}

	}

	/**
	 * Prepared-statement form for one group. With settings A and B the text is "INSERT INTO
	 * acs.group_settings_data (group ,A,B)  VALUES (? ,?,?);": one placeholder for the key plus
	 * one per setting, so prepareGroupSettingsValues has to put the group value first.
	 */
	public void saveNewGroupSettings(AutoConfigGroupSettings data) throws CEException {
		List<Object> values = new ArrayList<>();

		StaticProviderDAOImplHelper.prepareGroupSettingsValues(data, values);

		final StringBuilder namesStr = new StringBuilder();
		final StringBuilder queryStr = new StringBuilder();
		AutoConfigGroupSettings.getSettings().forEach(attr -> {
			namesStr.append(',').append(attr.getName());
			queryStr.append(",?");
		});

		CassandraPreparedStatement insert = new CassandraPreparedStatement(super.getSessionFactory(),
				String.format("INSERT INTO %s.%s (%s %s)  VALUES (? %s);",
						"acs", "group_settings_data",
						"group", namesStr.toString(), queryStr.toString()));

		executeStatement(insert, values.toArray(new Object[values.size()]));
		updateLastModifiedTime(SettingScope.GROUP, System.currentTimeMillis());

	}

	/**
	 * Tries an exact, case-sensitive key match first. On a miss it scans every stored group name
	 * and retries with the first one equal to the argument ignoring case, so a request for "sales"
	 * finds a row stored as "Sales" at the cost of reading the whole group column. Returns null
	 * when neither pass matches.
	 */
	public AutoConfigGroupSettings getGroupSettingsByGroup(String group) throws CEException {
		AutoConfigGroupSettings settings = null;
		Statement query = QueryBuilder.select().from("acs",
				"group_settings_data").where(QueryBuilder.eq("group", group));
		try {
			Row row = executeBase(query).one();

			if (row == null) {
				// In case no settings found for provided group (case sensitive)
				// search for the group case insensitively
				LOGGER.logBuilderFinest("Searching group with case insensitive -", group);
				String matchedGroup = null;
				query = QueryBuilder.select("group").from("acs", "group_settings_data");
				// The scan stops at the first case-insensitive match in Cassandra's token order.
				// If both "Sales" and "SALES" exist, that order decides which row is returned.
				for (Iterator<Row> iter = executeBase(query).iterator(); iter.hasNext();) {
					String tmpGroup = iter.next().getString(0);
					if (group.equalsIgnoreCase(tmpGroup)) {
						matchedGroup = tmpGroup;
						break;
					}
				}

				if (matchedGroup != null) {
					LOGGER.logBuilderFinest("Matched group -", matchedGroup);
					// query is reassigned here, so the catch block below reports whichever of the
					// three statements was built last.
					query = QueryBuilder.select().from(
							"acs", "group_settings_data")
							.where(QueryBuilder.eq("group", matchedGroup));
					row = executeBase(query).one();
					if (row != null) {
						settings = StaticProviderDAOImplHelper.processGroupSettingsRow(row);
					}
				}
				// Returns from inside the miss branch; the code after this block runs only when
				// the exact match found a row.
				return settings;
			}

			settings = StaticProviderDAOImplHelper.processGroupSettingsRow(row);
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001,
					"Error while retrieving group settings data:" + query + ". Exception occurred: " + e + " "
							+ (e.getCause() != null ? e.getCause() : ""),
					e);
		}

		return settings;
	}

	/**
	 * Collects the distinct group keys first, then issues one select per key and maps its rows
	 * with processGroupSettingsRow. For 50 groups that means 51 queries. An empty table yields an
	 * empty list, not null.
	 */
	public List<AutoConfigGroupSettings> getAllGroupSettings() throws CEException {
		try {
			// DISTINCT on the partition key returns each group once without reading the setting
			// columns.
			Statement query = QueryBuilder.select("group").distinct()
					.from("acs", "group_settings_data");
			List<String> groupSettingsKey = new ArrayList<>();
			for (Row row : executeBase(query)) {
				groupSettingsKey.add(row.getString("group"));
			}

			List<AutoConfigGroupSettings> groupSettings = new ArrayList<>();
			if (CommonUtils.isCollectionNotNullOrEmpty(groupSettingsKey)) {
				for (String group : groupSettingsKey) {
					Statement selectByGroup = QueryBuilder.select().from("acs",
							"group_settings_data").where(QueryBuilder.eq("group", group));
					Iterable<Row> rs = executeBase(selectByGroup);
					// Results from each key are appended in the order the keys were read;
					// Integer.MAX_VALUE and null are passed as the remaining rowsToObjects
					// arguments.
					groupSettings.addAll(rowsToObjects(rs, Integer.MAX_VALUE,
							StaticProviderDAOImplHelper::processGroupSettingsRow, null));
				}
			}

			return groupSettings;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage(), e);
			throw new CEException(Error_CE.Error_CE_9001,
					"Error while retrieving group settings data:" + ". Exception occurred: " + e, e);
		}
	}

	/**
	 * Mirrors getAllGroupSettings for users: distinct userid keys, then one select per key. The
	 * keys are used exactly as stored, with no lowercasing.
	 */
	public List<AutoConfigUserSettings> getAllUserSettings() throws CEException {
		Statement query = QueryBuilder.select("userid").distinct()
				.from("acs", "user_settings_data");
		try {
			List<String> userSettingsKey = new ArrayList<>();
			for (Row row : executeBase(query)) {
				userSettingsKey.add(row.getString("userid"));
			}

			List<AutoConfigUserSettings> userSettings = new ArrayList<>();
			if (CommonUtils.isCollectionNotNullOrEmpty(userSettingsKey)) {
				for (String userid : userSettingsKey) {
					Statement selectByUserid = QueryBuilder.select().from("acs",
							"user_settings_data")
							.where(QueryBuilder.eq("userid", userid));
					Iterable<Row> rs = executeBase(selectByUserid);
					userSettings.addAll(rowsToObjects(rs, Integer.MAX_VALUE,
							StaticProviderDAOImplHelper::processUserSettingsRow, null));
				}
			}

			return userSettings;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage(), e);
			throw new CEException(Error_CE.Error_CE_9001,
					"Error while retrieving user settings data:" + ". Exception occurred: " + e, e);
		}
	}

	/**
	 * Reads the whole platform table in a single select, unlike the user and group variants that
	 * fetch keys first, and maps each row with processPlatformSettingsRow.
	 */
	public List<AutoConfigPlatformSettings> getAllPlatformSettings() throws CEException {
		Statement query = QueryBuilder.select().from("acs",
				"platform_settings_data");
		try {
			Iterable<Row> rs = executeBase(query);
			return rowsToObjects(rs, Integer.MAX_VALUE, StaticProviderDAOImplHelper::processPlatformSettingsRow, null);
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving platform settings data:" + query
					+ ". Exception occurred: " + e, e);
		}
	}

	/**
	 * Single full-table select on the phone model table, with rows mapped by
	 * processPhoneModelSettingsRow; storage errors become Error_CE_9001 quoting the query.
	 */
	public List<AutoConfigPhoneModelSettings> getAllPhoneModelSettings() throws CEException {
		Statement query = QueryBuilder.select().from("acs",
				"phone_model_settings_data");
		try {
			Iterable<Row> rs = executeBase(query);
			return rowsToObjects(rs, Integer.MAX_VALUE, StaticProviderDAOImplHelper::processPhoneModelSettingsRow,
					null);
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving phonemodel settings data:" + query
					+ ". Exception occurred: " + e, e);
		}
	}

	/**
	 * Single full-table select on the mac address table, with rows mapped by
	 * processMacAddressSettingsRow.
	 */
	public List<AutoConfigMacAddressSettings> getAllMacAddressSettings() throws CEException {
		Statement query = QueryBuilder.select().from("acs",
				"mac_address_settings_data");
		try {
			Iterable<Row> rs = executeBase(query);
			return rowsToObjects(rs, Integer.MAX_VALUE, StaticProviderDAOImplHelper::processMacAddressSettingsRow,
					null);
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving macaddress settings data:" + query
					+ ". Exception occurred: " + e, e);
		}
	}

	/**
	 * Exact-match lookup by phonemodel, with no case-insensitive fallback as in
	 * getGroupSettingsByGroup. Returns null when the model has no row.
	 */
	public AutoConfigPhoneModelSettings getPhoneModelSettingsByPhoneModel(String phoneModel) throws CEException {
		AutoConfigPhoneModelSettings settings = null;
		try {
			Statement query = QueryBuilder.select().from("acs",
					"phone_model_settings_data").where(QueryBuilder.eq("phonemodel", phoneModel));
			Row row = executeBase(query).one();

			if (row != null) {
				settings = StaticProviderDAOImplHelper.processPhoneModelSettingsRow(row);
			}

			return settings;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001,
					"Error while retrieving phonemodel settings data for phone model" + " - " + phoneModel
							+ ". Exception occurred: " + e,
					e);
		}
	}

	/**
	 * Exact-match lookup by macaddress. No normalization happens here, so the address has to be
	 * given in the same form as stored.
	 */
	public AutoConfigMacAddressSettings getPhoneMacSettingsByMacAddress(String macAddress) throws CEException {
		AutoConfigMacAddressSettings settings = null;
		try {
			Statement query = QueryBuilder.select().from("acs",
					"mac_address_settings_data").where(QueryBuilder.eq("macaddress", macAddress));
			Row row = executeBase(query).one();
			if (row != null) {
				settings = StaticProviderDAOImplHelper.processMacAddressSettingsRow(row);
			}

			return settings;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001,
					"Error while retrieving settings data for mac address" + " - " + macAddress
							+ ". Exception occurred: " + e,
					e);
		}
	}

	/**
	 * Deletes the group row by exact key. A differently cased name, which getGroupSettingsByGroup
	 * would still find through its scan, does not match this delete.
	 */
	public void deleteGroupSettings(String group) throws CEException {
		Statement delete = QueryBuilder.delete().from("acs",
				"group_settings_data").where(QueryBuilder.eq("group", group));

		executeStatement(delete);
		updateLastModifiedTime(SettingScope.GROUP, System.currentTimeMillis());
	}

	/**
	 * Prepared insert for one phone model: phonemodel first, then one placeholder per setting in
	 * AutoConfigPhoneModelSettings.getSettings() order, which preparePhoneModelSettingsValues has
	 * to follow.
	 */
	public void saveNewPhoneModelSettings(AutoConfigPhoneModelSettings data) throws CEException {
		List<Object> values = new ArrayList<>();

		StaticProviderDAOImplHelper.preparePhoneModelSettingsValues(data, values);

		final StringBuilder namesStr = new StringBuilder();
		final StringBuilder queryStr = new StringBuilder();
		AutoConfigPhoneModelSettings.getSettings().forEach(attr -> {
			namesStr.append(',').append(attr.getName());
			queryStr.append(",?");
		});

		CassandraPreparedStatement stmt = new CassandraPreparedStatement(super.getSessionFactory(),
				String.format("INSERT INTO %s.%s  (%s %s) VALUES (? %s);",
						"acs",
						"phone_model_settings_data", "phonemodel", namesStr.toString(),
						queryStr.toString()));
		executeStatement(stmt, values.toArray(new Object[values.size()]));
		// Stamped with the phone model as key, so a change is tracked per model rather than for
		// the whole scope.
		updateLastModifiedTime(SettingScope.PHONE_MODEL, data.getPhoneModel(), System.currentTimeMillis());
	}

	/**
	 * Logs at finest level, deletes the model's row, then stamps PHONE_MODEL for that model. If
	 * the delete fails, executeStatement throws and no stamp is written.
	 */
	public void deletePhoneModelSettings(String phoneModel) throws CEException {
		LOGGER.logBuilderFinest("Deleting published settings for phone model - ", phoneModel);
		executeStatement(QueryBuilder.delete()
				.from("acs", "phone_model_settings_data")
				.where(QueryBuilder.eq("phonemodel", phoneModel)));
		updateLastModifiedTime(SettingScope.PHONE_MODEL, phoneModel, System.currentTimeMillis());
	}

    /**
     * Save new Mac address settings in DB
     *
     * @param data
     * @throws CEException
     */
    public void saveNewMacAddressSettings(AutoConfigMacAddressSettings data) throws CEException {
        List<Object> values = new ArrayList<>();
        // prepareMacAddressSettingsValues has to put macaddress first, then one value per setting
        // in AutoConfigMacAddressSettings.getSettings() order, to match the placeholders.
        StaticProviderDAOImplHelper.prepareMacAddressSettingsValues(data, values);
        StringBuilder namesStr = new StringBuilder();
        StringBuilder queryStr = new StringBuilder();
        // With settings A and B this builds "INSERT INTO acs.mac_address_settings_data
        // (macaddress ,A,B) VALUES (? ,?,?);".
        AutoConfigMacAddressSettings.getSettings().forEach((attr) -> {
            namesStr.append(',');
            namesStr.append(attr.getName());
            queryStr.append(",?");
        });
        CassandraPreparedStatement insert = new CassandraPreparedStatement(super.getSessionFactory(),
                String.format("INSERT INTO %s.%s  (%s %s) VALUES (? %s);",
                        "acs",
                        "mac_address_settings_data",
                        "macaddress",
                        namesStr.toString(),
                        queryStr.toString()));
        executeStatement(insert, values.toArray(new Object[values.size()]));
        // The stamp is keyed by the address, so save and delete refresh the same MAC_ADDRESS
        // entry.
        updateLastModifiedTime(SettingScope.MAC_ADDRESS, data.getMacAddress(), System.currentTimeMillis());
    }

    /**
     * Delete a Mac Address auto config settings from DB
     *
     * @param macAddress
     * @throws CEException
     */
    public void deleteMacAddressSettings(String macAddress) throws CEException {
        LOGGER.logBuilderFinest("Deleting published settings for mac address - ", macAddress);
        Statement delete = QueryBuilder.delete()
                .from("acs", "mac_address_settings_data")
                .where(QueryBuilder.eq("macaddress", macAddress));
        executeStatement(delete);
        // Same per-address stamp as saveNewMacAddressSettings, written only after the delete
        // succeeded.
        updateLastModifiedTime(SettingScope.MAC_ADDRESS, macAddress, System.currentTimeMillis());
    }

    /**
     * Save a auto config publish settings for platform in DB
     *
     * @param data
     * @throws CEException
     */
    public void saveNewPlatformSettings(AutoConfigPlatformSettings data) throws CEException {
        List<Object> values = new ArrayList<>();
        // preparePlatformSettingsValues has to put the platform key first and then the settings in
        // AutoConfigPlatformSettings.getSettings() order.
        StaticProviderDAOImplHelper.preparePlatformSettingsValues(data, values);
        StringBuilder namesStr = new StringBuilder();
        StringBuilder queryStr = new StringBuilder();
        AutoConfigPlatformSettings.getSettings().forEach((attr) -> {
            namesStr.append(',');
            namesStr.append(attr.getName());
            queryStr.append(",?");
        });
        CassandraPreparedStatement insert = new CassandraPreparedStatement(super.getSessionFactory(),
                String.format("INSERT INTO %s.%s  (%s %s) VALUES (? %s);",
                        "acs",
                        "platform_settings_data",
                        "platform",
                        namesStr.toString(),
                        queryStr.toString()));
        executeStatement(insert, values.toArray(new Object[values.size()]));
        // Unlike the phone model and mac address stamps, the PLATFORM stamp carries no key, so any
        // platform change refreshes one scope-wide time.
        updateLastModifiedTime(SettingScope.PLATFORM, System.currentTimeMillis());
    }

    /**
     * Fetch auto config published platform settings from DB
     *
     * @param platform
     * @return AutoConfigPlatformSettings
     * @throws CEException
     */
    public AutoConfigPlatformSettings getPlatformSettings(String platform) throws CEException {
        // Only the query sits inside the try. A found row is converted by
        // processPlatformSettingsRow, and result stays null when the platform has no row.
        AutoConfigPlatformSettings result = null;
        Statement select = QueryBuilder.select()
                .from("acs", "platform_settings_data")
                .where(QueryBuilder.eq("platform", platform));
        try {
            Row row = executeBase(select).one();
            if (row != null) {
                result = StaticProviderDAOImplHelper.processPlatformSettingsRow(row);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving platform settings data:" + select, e);
        }
        return result;
    }

    /**
     * Delete auto config platform published settings from DB
     *
     * @param platform
     * @throws CEException
     */
    public void deletePlatformSettings(String platform) throws CEException {
        Statement delete = QueryBuilder.delete()
                .from("acs", "platform_settings_data")
                .where(QueryBuilder.eq("platform", platform));
        executeStatement(delete);
        // Scope-wide PLATFORM stamp, matching saveNewPlatformSettings and updatePlatformSettings.
        updateLastModifiedTime(SettingScope.PLATFORM, System.currentTimeMillis());
    }

    /**
     * Runs a prepared statement with the given bind values through executeBase. A
     * CommonDataStoreException becomes a CEException with Error_CE_9001 that quotes the statement;
     * other exception types pass through unwrapped.
     */
    private void executeStatement(CassandraPreparedStatement statement, Object... objects) throws CEException {
        try {
            executeBase(statement, objects);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error while execute statement: " + statement, e);
        }
    }

    /**
     * executing select/update/delete statements against cassandra
     * @param statement the statement to execute
     * @throws CEException
     */
    private void executeStatement(Statement statement) throws CEException {
        // Same wrapping for built statements that need no bind values. Both overloads log before
        // rethrowing, so the cause is recorded even if a caller discards the CEException.
        try {
            executeBase(statement);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error while execute statement: " + statement, e);
        }
    }

    /**
     * Set a key/value pair in user settings table. Key is column name (setting name passed in input). Keeps second input parameter as is and does no filtering of Map keys.
     *
     * @param userId identifier of the user to update setting for
     * @param settings map of settings
     * @throws CEException
     */
    public void updateUserSettings(String userId, Map<String, String> settings) throws CEException {
        // Delegates with invalidateCache set to true, so the user's last-modified time is
        // refreshed after a successful batch.
        updateUserSettings(userId, settings, true);
    }

    /**
     * Builds one INSERT per map entry, each carrying the lowercased userid and that single column,
     * and sends them as one unlogged batch. A Cassandra insert is an upsert per column, so the
     * user's other columns keep their values; with {A=x, B=y} the batch holds two inserts for the
     * same userid.
     */
    public void updateUserSettings(String userId, Map<String, String> settings, boolean invalidateCache) throws CEException {
        // All inserts share one partition key, the user's row, so the batch goes to Cassandra as
        // one statement.
        Batch batch = QueryBuilder.unloggedBatch();
        for (Map.Entry<String, String> settingsEntry : settings.entrySet()) {
            // A fresh Insert per entry, so each statement sets the key plus exactly one setting
            // column.
            Insert query = QueryBuilder.insertInto("acs", "user_settings_data");
            query.value("userid", userId.toLowerCase());
            // The map key becomes a column name as is. Cassandra rejects the batch if any key
            // names a column the table lacks.
            query.value(settingsEntry.getKey(), convertValue(settingsEntry.getValue(), StaticProviderDAOImplHelper.FieldTypes.TYPE_JSON_STRING));
            LOGGER.logBuilderFine("USER query: ", query.toString());
            batch.add(query);
        }
        try {
            executeBase(batch);
            // With invalidateCache set to false the rows are written, but no USER timestamp is
            // recorded for this user.
            if (invalidateCache) {
                updateLastModifiedTime(SettingScope.USER, userId, System.currentTimeMillis());
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Exception occurred while tried to update settings for user ", userId, ": ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error occurred while tried to update settings for user " + userId + ": " + e.getMessage(), e);
        }
    }

    /**
     * Set a key/value pair in group settings table. Key is column name (setting name passed in input). Keeps second input parameter as is and does no filtering of Map keys.
     *
     * @param group group to update setting for
     * @param settings map of settings
     * @throws CEException
     */
    public void updateGroupSettings(String group, Map<String, String> settings) throws CEException {
        // Same per-column upsert batch as updateUserSettings, keyed by group as given with no
        // lowercasing, and stamping the GROUP scope after the batch succeeds.
        Batch batch = QueryBuilder.unloggedBatch();
        for (Map.Entry<String, String> settingsEntry : settings.entrySet()) {
            Insert query = QueryBuilder.insertInto("acs", "group_settings_data");
            // group is used exactly as passed, unlike the lowercased userid in the user variant.
            query.value("group", group);
            query.value(settingsEntry.getKey(), convertValue(settingsEntry.getValue(), StaticProviderDAOImplHelper.FieldTypes.TYPE_JSON_STRING));
            LOGGER.logBuilderFine("GROUP query: ", query.toString());
            batch.add(query);
        }
        try {
            executeBase(batch);
            updateLastModifiedTime(SettingScope.GROUP, System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Exception occurred while tried to update settings for group ", group, ": ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error occurred while tried to update settings for group " + group + ": " + e.getMessage(), e);
        }
    }

    /**
     * Set a key/value pair in platform settings table. Key is column name (setting name passed in input). Keeps second input parameter as is and does no filtering of Map keys.
     *
     * @param platform (Operating system) to update setting for
     * @param settings map of settings
     * @throws CEException
     */
    public void updatePlatformSettings(String platform, Map<String, String> settings) throws CEException {
        // Same upsert batch for one platform row, followed by a scope-wide PLATFORM stamp after
        // success.
        Batch batch = QueryBuilder.unloggedBatch();
        for (Map.Entry<String, String> settingsEntry : settings.entrySet()) {
            Insert query = QueryBuilder.insertInto("acs", "platform_settings_data");
            query.value("platform", platform);
            query.value(settingsEntry.getKey(), convertValue(settingsEntry.getValue(), StaticProviderDAOImplHelper.FieldTypes.TYPE_JSON_STRING));
            LOGGER.logBuilderFine("PLATFORM query: ", query.toString());
            batch.add(query);
        }
        try {
            executeBase(batch);
            updateLastModifiedTime(SettingScope.PLATFORM, System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Exception occurred while tried to update settings for platform ", platform, ": ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error occurred while tried to update settings for platform " + platform + ": " + e.getMessage(), e);
        }
    }

    /**
     * Set fields in the GlobalSettings table.
     *
     * @param settings map of settings
     * @throws CEException
     */
    public void updateGlobalSettings(Map<String, String> settings) throws CEException {
        // Each entry becomes an insert of filename globalsettings.txt plus one column, so every
        // update lands on that fixed row whatever filename other global rows use.
        Batch batch = QueryBuilder.unloggedBatch();
        for (Map.Entry<String, String> settingsEntry : settings.entrySet()) {
            Insert query = QueryBuilder.insertInto("acs", "global_settings_data");
            String[] columns = { "filename", settingsEntry.getKey() };
            Object[] values = { "globalsettings.txt", convertValue(settingsEntry.getValue(), StaticProviderDAOImplHelper.FieldTypes.TYPE_JSON_STRING) };
            // values(String[], Object[]) sets the filename and the one setting column together in
            // this insert.
            query.values(columns, values);
            LOGGER.logBuilderFine("GLOBAL query: ", query.toString());
            batch.add(query);
        }
        try {
            executeBase(batch);
            updateLastModifiedTime(SettingScope.GLOBAL, System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Exception occurred while tried to update global settings: ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error occurred while tried to update global settings: " + e.getMessage(), e);
        }
    }

    /**
     * Replaces the old custom global settings list by the new one.
     *
     * @param settings amount of settings
     * @throws CEException
     */
    private void saveCustomSettingsInGlobalTable(List<CfgCustomAttribute> settings) throws CEException {
        // Overwrites the whole custom_settings value of the globalsettings.txt row with the JSON
        // of the given list, so callers have to pass the complete list: saving [B] after [A, B]
        // leaves only B. The other columns of the row are untouched.
        try {
            // The filename is fixed to globalsettings.txt, so the list goes to that row regardless
            // of the filename saveNewGlobalSettings was given.
            Insert insert = QueryBuilder.insertInto("acs", "global_settings_data")
                .values(new String[] {"filename", "custom_settings"}
                    , new String[] {"globalsettings.txt", MAPPER.writeValueAsString(settings)});
            executeBase(insert);
            updateLastModifiedTime(SettingScope.GLOBAL, System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot save the custom global settings list ", settings, ". Cassandra responses with ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Error while saving a custom settings. See the server log for more details.", e);
        } catch (IOException e) {
            LOGGER.logException(e, "Cannot save the custom global settings list " + settings + " due to a JSON convertation error");
            throw new CEException(Error_CE.Error_CE_9002, "Cannot save the custom global settings list " + settings + " due to a JSON convertation error", e);
        }
    }

    /**
     * Retrieves a list of custom settings from the global settings table
     *
     * @return List<CfgCustomAttribute>
     * @throws CEException the CE exception
     */
    public List<CfgCustomAttribute> getCustomSettingsFromGlobalTable() throws CEException {
        // Starts from Collections.emptyList(), which is immutable, and replaces it only when the
        // column holds text. A caller that adds to an empty result has to copy it first, as
        // addCustomSettingInGlobalTable does.
        List<CfgCustomAttribute> result = Collections.emptyList();
        // The filename is a bind marker supplied at execution time, and the value bound below is
        // the fixed global filename, so this reads the row updateGlobalSettings writes.
        CassandraPreparedStatement query = new CassandraPreparedStatement(super.getSessionFactory(),
            QueryBuilder.select("custom_settings").from("acs", "global_settings_data")
                .where(QueryBuilder.eq("filename", QueryBuilder.bindMarker())));
        String data = "";
        try {
            data = getStringColumnValue(executeBase(query, "globalsettings.txt").one(), "custom_settings");
            // An empty string means nothing is stored. Any other text has to parse as a JSON array
            // of CfgCustomAttribute, or Error_CE_9002 is raised with the raw text in the message.
            if (!data.isEmpty()) {
                result = MAPPER.readValue(data, TYPE_REFERENCE);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Error while retrieving global custom settings list with an exception " + e);
            throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving global custom settings list with an exception ", e);
        } catch (IOException e) {
            LOGGER.logException(e, "Cannot get the custom global settings list ", " due to a JSON convertation error", ". Input data is ", data);
            throw new CEException(Error_CE.Error_CE_9002, "Cannot get the custom global settings list  due to a JSON convertation error. Input data is " + data, e);
        }
        // Logged at finest level with the parsed list, after both error paths have had their
        // chance to throw.
        LOGGER.logBuilderFinest("Custom settings loaded from database : ", result);
        return result;
    }

    /**
     * Removes a custom setting from the global settings table by name
     *
     * @param name name of the setting
     * @throws CEException the CE exception
     */
    public void removeCustomSettingInGlobalTable(String name) throws CEException {
        // Removes the first stored attribute whose name equals the argument ignoring case, then
        // rewrites the whole list: with [Foo, bar] and the name "BAR", bar is dropped and [Foo] is
        // saved. A name not present raises Error_CE_9003 without writing anything.
        if (CommonUtils.isStringNullOrEmpty(name)) {
            throw new CEException(Error_CE.Error_CE_9003, "No attribute name specified");
        }
        // The list is read fresh from the database on each call; nothing is cached in this class.
        List<CfgCustomAttribute> settings = getCustomSettingsFromGlobalTable();
        Optional<CfgCustomAttribute> attr = settings.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst();
        if (attr.isPresent()) {
            // remove is reached only when a match exists, so the immutable empty list from the
            // getter is not mutated here.
            settings.remove(attr.get());
            saveCustomSettingsInGlobalTable(settings);
        } else {
            LOGGER.logBuilderError("Cannot remove the custom global setting ", name, " since it is not present in DB");
            throw new CEException(Error_CE.Error_CE_9003, "Cannot remove the custom global setting " + name + " since it is not present in DB");
        }
    }

    /**
     * Add a custom setting, replacing an existing one with the same name
     *
     * @param attribute a CfgCustomAttribute
     * @throws CEException the CE exception
     */
    public void addCustomSettingInGlobalTable(CfgCustomAttribute attribute) throws CEException {
        // Replaces or appends. A stored attribute with the same name, compared ignoring case, is
        // removed and the new one is added at the end, so replacing the first of [A, B, C] yields
        // [B, C, A']. Null input, or a null or empty name, is rejected with Error_CE_9003 before
        // anything is read.
        if (null == attribute) {
            throw new CEException(Error_CE.Error_CE_9003, "No input specified");
        }
        if (CommonUtils.isStringNullOrEmpty(attribute.getName())) {
            throw new CEException(Error_CE.Error_CE_9003, "No attribute name specified");
        }
        List<CfgCustomAttribute> settings = getCustomSettingsFromGlobalTable();
        if (!settings.isEmpty()) {
            String name = attribute.getName();
            // Open-ended loop. A match removes the old entry and breaks out to the shared append
            // below; running out of entries appends and saves inside the loop and returns. Exactly
            // one save happens on either path.
            for (Iterator<CfgCustomAttribute> it = settings.iterator(); ;) {
                if (it.hasNext()) {
                    if (it.next().getName().equalsIgnoreCase(name)) {
                        // Only the first match is removed. If two stored names differed only in
                        // case, the second would stay in the list.
                        it.remove();
                        break;
                    }
                } else {
                    // No match: the new attribute goes to the end of the stored list, which is
                    // saved at once.
                    settings.add(attribute);
                    saveCustomSettingsInGlobalTable(settings);
                    return;
                }
            }
        } else {
            // the stored list may be immutable when empty
            settings = new ArrayList<>();
        }
        // Reached after a replacement, or when the stored list was empty; in the empty case
        // settings is the new ArrayList created just above.
        settings.add(attribute);
        saveCustomSettingsInGlobalTable(settings);
    }

    /**
     * Update global custom settings from a bulk import file
     *
     * @param newSettings
     * @throws CEException the CE exception
     */
    public void updateGlobalCustomSettings(Map<String, String> newSettings) throws CEException {
        // Applies bulk-import values to attributes already stored. For each stored attribute the
        // map is probed with the upper-cased name, and a hit sets the value and marks it included.
        // Map keys with no stored attribute are ignored, so this creates no new custom setting. A
        // null or empty map returns before any read.
        if (CommonUtils.isMapNullOrEmpty(newSettings)) {
            LOGGER.logBuilderFine("Custom attributes are not specified in Bulk Import");
            return;
        }

        List<CfgCustomAttribute> settings = getCustomSettingsFromGlobalTable();
        settings.forEach(attr -> {
            // A stored attribute named "Foo" is matched only by the map key "FOO"; a key spelled
            // "Foo" is not found.
            String value = newSettings.get(attr.getName().toUpperCase());
            if (value != null) {
                // included is set to true on each match, so an imported value becomes included
                // even if it was excluded before.
                attr.setValue(value);
                attr.setIncluded(true);
            }
        });
        // Saves even when nothing matched, rewriting the list unchanged and refreshing the GLOBAL
        // time. With no stored list, the JSON text [] is written.
        saveCustomSettingsInGlobalTable(settings);
    }

    /**
     * Set a key/value pair in phone model settings table. Key is column name (setting name passed in input). Keeps second input parameter as is and does no filtering of Map keys.
     *
     * @param phoneModel to update setting for
     * @param settings map of settings
     * @throws CEException
     */
    public void updatePhoneModelSettings(String phoneModel, Map<String, String> settings) throws CEException {
        // Same per-column upsert batch as the other update methods, keyed by phonemodel, with a
        // per-model PHONE_MODEL stamp after success.
        Batch batch = QueryBuilder.unloggedBatch();
        for (Map.Entry<String, String> settingsEntry : settings.entrySet()) {
            Insert query = QueryBuilder.insertInto("acs", "phone_model_settings_data");
            query.value("phonemodel", phoneModel);
            query.value(settingsEntry.getKey(), convertValue(settingsEntry.getValue(), StaticProviderDAOImplHelper.FieldTypes.TYPE_JSON_STRING));
            LOGGER.logBuilderFine("PHONEMODEL query: ", query.toString());
            batch.add(query);
        }
        try {
            executeBase(batch);
            updateLastModifiedTime(SettingScope.PHONE_MODEL, phoneModel, System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Exception occurred while tried to update settings for phone model ", phoneModel, ": ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error occurred while tried to update settings for phone model " + phoneModel + ": " + e.getMessage(), e);
        }
    }

    /**
     * Set a key/value pair in Mac address settings table. Key is column name (setting name passed in input). Keeps second input parameter as is and does no filtering of Map keys.
     *
     * @param macAddress to update setting for
     * @param settings map of settings
     * @throws CEException
     */
    public void updateMacAddressSettings(String macAddress, Map<String, String> settings) throws CEException {
        // Same upsert batch keyed by macaddress, followed by a per-address MAC_ADDRESS stamp after
        // the batch succeeds.
        Batch batch = QueryBuilder.unloggedBatch();
        for (Map.Entry<String, String> settingsEntry : settings.entrySet()) {
            Insert query = QueryBuilder.insertInto("acs", "mac_address_settings_data");
            query.value("macaddress", macAddress);
            query.value(settingsEntry.getKey(), convertValue(settingsEntry.getValue(), StaticProviderDAOImplHelper.FieldTypes.TYPE_JSON_STRING));
            LOGGER.logBuilderFine("MACADDRESS query: ", query.toString());
            batch.add(query);
        }
        try {
            executeBase(batch);
            updateLastModifiedTime(SettingScope.MAC_ADDRESS, macAddress, System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Exception occurred while tried to update settings for mac address ", macAddress, ": ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error occurred while tried to update settings for mac address " + macAddress + ": " + e.getMessage(), e);
        }
    }

    /**
     * Create dynamic columns in the auto-config publishing tables
     * (mac address, phone model, platform, user, group and global settings).
     *
     * @param dynamicConfigParams
     * @throws CEException
     */
    public void createDynamicPublishingSchema(List<DynamicConfigSetting> dynamicConfigParams) throws CEException {
        // For each dynamic setting, ensures a text column of that name in six tables, mac address
        // first and global last. Null or empty input does nothing. A failure on any table stops
        // the loop with the earlier columns already created, and no last-modified time is touched
        // here.
        if (CommonUtils.isCollectionNotNullOrEmpty(dynamicConfigParams)) {
            for (DynamicConfigSetting setting : dynamicConfigParams) {
                // For one setting the six checks run in this table order, so two settings make
                // twelve existence checks.
                createDynamicConfigColumnInTable(setting, "mac_address_settings_data");
                createDynamicConfigColumnInTable(setting, "phone_model_settings_data");
                createDynamicConfigColumnInTable(setting, "platform_settings_data");
                createDynamicConfigColumnInTable(setting, "user_settings_data");
                createDynamicConfigColumnInTable(setting, "group_settings_data");
                createDynamicConfigColumnInTable(setting, "global_settings_data");
            }
        }
    }

    /**
     * Checks the schema before altering, so a second call for an existing column only logs. The
     * ALTER goes through the session factory directly rather than through executeBase.
     */
    private void createDynamicConfigColumnInTable(DynamicConfigSetting setting, String tableName) throws CEException {
            LOGGER.logBuilderFine("Starting to create column : ", setting.getName(), " in table : ", tableName);
            try {
                // columnExists is asked with the raw setting name, while the ALTER below uses
                // columnIdentifier, which quotes names that are not plain word characters.
                boolean alreadyExists = getSessionFactory().columnExists("acs", tableName, setting.getName());
                if (!alreadyExists) {
                    // DataType.text() prints as "text", giving for example "ALTER TABLE
                    // acs.user_settings_data ADD NEW_SETTING text".
                    SimpleStatement columnStatement = new SimpleStatement("ALTER TABLE acs."
                        + tableName + " ADD " + columnIdentifier(setting.getName()) + " " + DataType.text());
                    getSessionFactory().execute(columnStatement);
                    LOGGER.logBuilderFinest("Column : ", setting.getName(), " added in table ", tableName);
                } else {
                    LOGGER.logBuilderFinest("Column : ", setting.getName(), " already exists in table ", tableName);
                }
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Exception occurred while creating column : ", setting.getName(), " in table : ", tableName, e);
                // This CEException carries no Error_CE code, unlike the data methods; the cause
                // keeps the driver exception.
                throw new CEException("Exception occurred while creating column in auto-config publishing table ", e);
            }
    }

    /**
     * Names made only of letters, digits and underscores are used bare. Anything else, for example
     * "new-setting", is wrapped in double quotes by Metadata.quote so CQL accepts it. Bare CQL
     * identifiers are case-insensitive, while quoted ones keep their case.
     */
    private static String columnIdentifier(String name) {
        return name.matches("\\w+") ? name : Metadata.quote(name);
    }

    /**
     * Retrieves published category values for given category type
     */
    public List<String> getPublishedValuesForCategory(String categoryType) throws CEException {
        // Maps a display label to the key column and table to read. Labels have to match exactly,
        // including case and the space in "Phone Model". An unknown label is logged at finest
        // level and yields the immutable empty list.
        List<String> values = Collections.emptyList();
        try {
            switch (categoryType) {
                case "Group":
                    values = fetchCategoryValues("Group", "group", "group_settings_data");
                    break;
                case "User":
                    values = fetchCategoryValues("User", "userid", "user_settings_data");
                    break;
                case "Platform":
                    values = fetchCategoryValues("Platform", "platform", "platform_settings_data");
                    break;
                case "Exceptions":
                    // For exceptions, the listed value comes from the condition column rather than
                    // a settings key.
                    values = fetchCategoryValues("Exceptions", "condition", "exceptions");
                    break;
                case "Phone Model":
                    values = fetchCategoryValues("Phone Model", "phonemodel", "phone_model_settings_data");
                    break;
                case "Mac Address":
                    values = fetchCategoryValues("Mac Address", "macaddress", "mac_address_settings_data");
                    break;
               default:
                    LOGGER.logBuilderFinest("Invalid category type - ", categoryType);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Exception occured in retrieving published category values for category - ", categoryType, e);
            throw new CEException("Exception occured in retrieving published category values for category - " + categoryType, e);
        }
        return values;
    }

    /**
     * Reads one column from each row of the table and keeps the non-empty values, in Cassandra's
     * scan order.
     */
    private List<String> fetchCategoryValues(String category, String columnName, String autocfgTableName) throws CommonDataStoreException {
        List<String> values = new ArrayList<>();
        // Each row's value is read with getStringColumnValue and kept only when it is neither null
        // nor empty.
        for (Row row : executeBase(QueryBuilder.select(columnName).from("acs", autocfgTableName))) {
            String columnValue = getStringColumnValue(row, columnName);
            if (!CommonUtils.isStringNullOrEmpty(columnValue)) {
                values.add(columnValue);
            }
        }
        return values;
    }

    /**
     * Adds new columns on global settings during application update
     * 
     * @return collection of upgrade steps
     */
    public static Collection<UpgradeStep> addCloudSpacesAndLatestSettingsOnGlobal(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        // Twenty-four global-table steps, OTHER_PHONE_MODE_ENABLED first and
        // ENABLE_AUDIBLE_CALL_NOTIFICATIONS last. The labels run R_a through R_v, then R_x, then
        // R, and each step starts at the label the previous one ended on.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion,
                resultingVersion + "_a", "acs", "global_settings_data", new ColumnDefinition(
                        OTHER_PHONE_MODE_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a",
                resultingVersion + "_b", "acs", "global_settings_data", new ColumnDefinition(
                        PRESENT_USER_NAME_ONLY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b",
                resultingVersion + "_c", "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_EWS_ACCOUNT_DISCOVERY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c",
                resultingVersion + "_d", "acs", "global_settings_data", new ColumnDefinition(
                        AUDIO_DEVICE_CALL_CONTROL_ENABLED.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d",
                resultingVersion + "_e", "acs", "global_settings_data", new ColumnDefinition(
                        JALTATIA_AUTHORIZATION_REALM.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e",
                resultingVersion + "_f", "acs", "global_settings_data", new ColumnDefinition(
                        CIPHER_SUITE_BLACKLIST.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f",
                resultingVersion + "_g", "acs", "global_settings_data", new ColumnDefinition(
                        ESMSENDREADRECEIPTS.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g",
                resultingVersion + "_h", "acs", "global_settings_data", new ColumnDefinition(
                        SUPPORTEMAIL_ENCRYPTIONPASSPHRASE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_h",
                resultingVersion + "_i", "acs", "global_settings_data", new ColumnDefinition(
                        SUPPORTEMAIL_ENCRYPTED.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_i",
                resultingVersion + "_j", "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_SPACES_MESSAGING.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_j",
                resultingVersion + "_k", "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_PUBLISH_MAC_ADDRESS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_k",
                resultingVersion + "_l", "acs", "global_settings_data", new ColumnDefinition(
                        HIDDEN_MODE_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_l",
                resultingVersion + "_m", "acs", "global_settings_data", new ColumnDefinition(
                        EXACT_SIP_DOMAIN_COMPARISON.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_m",
                resultingVersion + "_n", "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_PLT_OOB_HEADSET_CALL_CONTROL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_n",
                resultingVersion + "_o", "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_GOTO_MEETING_PORTAL.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_o",
                resultingVersion + "_p", "acs", "global_settings_data", new ColumnDefinition(
                        ATTACHMENT_FILETYPE_BLACKLIST.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_p",
                resultingVersion + "_q", "acs", "global_settings_data", new ColumnDefinition(
                        MEDIA_ADDR_MODE_HTTP.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_q",
                resultingVersion + "_r", "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_TUTORIAL.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_r",
                resultingVersion + "_s", "acs", "global_settings_data", new ColumnDefinition(
                        ARCHIVING_ENABLED.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_s",
                resultingVersion + "_t", "acs", "global_settings_data", new ColumnDefinition(
                        CALL_DECLINE_POLICY.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_t",
                resultingVersion + "_u", "acs", "global_settings_data", new ColumnDefinition(
                        SCREEN_POP_LIST.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_u",
                resultingVersion + "_v", "acs", "global_settings_data", new ColumnDefinition(
                        SCREEN_ALWAYS_AWAKE_ON_FOREGROUND.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_v",
                resultingVersion + "_x", "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_CALL_NOTIFICATIONS.name())));
        // ENABLE_AUDIBLE_CALL_NOTIFICATIONS ends the chain at R, reached from R_x.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_x",
                resultingVersion, "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_AUDIBLE_CALL_NOTIFICATIONS.name())));
        return upgradeSteps;
    }

    /**
     * Adds new columns on group settings during application update
     * 
     * @return collection of upgrade steps
     */
    public static Collection<UpgradeStep> addCloudSpacesAndLatestSettingsOnGroup(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        // Forty-two group-table steps. After _a through _v the labels continue _x, _y, _z and then
        // _z1 to _z16, so the chain is S, R_a, through R_v, R_x, R_y, R_z, R_z1, through R_z16, R.
        // The group list includes names the global variant lacks, such as
        // Q_STATS_DEFAULTREFRESHTIMER, DISABLE_COOKIE_STORAGE and the AGENT_ settings.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion,
                resultingVersion + "_a", "acs", "group_settings_data", new ColumnDefinition(
                        OTHER_PHONE_MODE_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a",
                resultingVersion + "_b", "acs", "group_settings_data", new ColumnDefinition(
                        PRESENT_USER_NAME_ONLY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b",
                resultingVersion + "_c", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_EWS_ACCOUNT_DISCOVERY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c",
                resultingVersion + "_d", "acs", "group_settings_data", new ColumnDefinition(
                        AUDIO_DEVICE_CALL_CONTROL_ENABLED.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d",
                resultingVersion + "_e", "acs", "group_settings_data", new ColumnDefinition(
                        JALTATIA_AUTHORIZATION_REALM.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e",
                resultingVersion + "_f", "acs", "group_settings_data", new ColumnDefinition(
                        CIPHER_SUITE_BLACKLIST.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f",
                resultingVersion + "_g", "acs", "group_settings_data", new ColumnDefinition(
                        ESMSENDREADRECEIPTS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g",
                resultingVersion + "_h", "acs", "group_settings_data", new ColumnDefinition(
                        Q_STATS_DEFAULTREFRESHTIMER.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_h",
                resultingVersion + "_i", "acs", "group_settings_data", new ColumnDefinition(
                        SUPPORTEMAIL_ENCRYPTIONPASSPHRASE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_i",
                resultingVersion + "_j", "acs", "group_settings_data", new ColumnDefinition(
                        SUPPORTEMAIL_ENCRYPTED.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_j",
                resultingVersion + "_k", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_SPACES_MESSAGING.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_k",
                resultingVersion + "_l", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_PUBLISH_MAC_ADDRESS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_l",
                resultingVersion + "_m", "acs", "group_settings_data", new ColumnDefinition(
                        HIDDEN_MODE_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_m",
                resultingVersion + "_n", "acs", "group_settings_data", new ColumnDefinition(
                        DISABLE_COOKIE_STORAGE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_n",
                resultingVersion + "_o", "acs", "group_settings_data", new ColumnDefinition(
                        EXACT_SIP_DOMAIN_COMPARISON.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_o",
                resultingVersion + "_p", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_PLT_OOB_HEADSET_CALL_CONTROL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_p",
                resultingVersion + "_q", "acs", "group_settings_data", new ColumnDefinition(
                        VIDEO_CAPTURE_RESOLUTION.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_q",
                resultingVersion + "_r", "acs", "group_settings_data", new ColumnDefinition(
                        VIDEO_MAX_RESOLUTION.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_r",
                resultingVersion + "_s", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_GOTO_MEETING_PORTAL.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_s",
                resultingVersion + "_t", "acs", "group_settings_data", new ColumnDefinition(
                        MEDIA_ADDR_MODE_HTTP.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_t",
                resultingVersion + "_u", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_TUTORIAL.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_u",
                resultingVersion + "_v", "acs", "group_settings_data", new ColumnDefinition(
                        ARCHIVING_ENABLED.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_v",
                resultingVersion + "_x", "acs", "group_settings_data", new ColumnDefinition(
                        CALL_DECLINE_POLICY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_x",
                resultingVersion + "_y", "acs", "group_settings_data", new ColumnDefinition(
                        SETTINGS_CHECK_POLICY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_y",
                resultingVersion + "_z", "acs", "group_settings_data", new ColumnDefinition(
                        LICENSE_SERVER_URL.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z",
                resultingVersion + "_z1", "acs", "group_settings_data", new ColumnDefinition(
                        SCREEN_POP_LIST.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z1",
                resultingVersion + "_z2", "acs", "group_settings_data", new ColumnDefinition(
                        AUX_REASON_CODES.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z2",
                resultingVersion + "_z3", "acs", "group_settings_data", new ColumnDefinition(
                        LOGOUT_REASON_CODES.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z3",
                resultingVersion + "_z4", "acs", "group_settings_data", new ColumnDefinition(
                        AGENT_AVAILABILITY_AUTO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z4",
                resultingVersion + "_z5", "acs", "group_settings_data", new ColumnDefinition(
                        AGENT_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z5",
                resultingVersion + "_z6", "acs", "group_settings_data", new ColumnDefinition(
                        UC_DATA_PRIVACY_URL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z6",
                resultingVersion + "_z7", "acs", "group_settings_data", new ColumnDefinition(
                        CERTIFICATE_MIN_RSA_KEY_LENGTH.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z7",
                resultingVersion + "_z8", "acs", "group_settings_data", new ColumnDefinition(
                        AGENT_WORK_CODE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z8",
                resultingVersion + "_z9", "acs", "group_settings_data", new ColumnDefinition(
                        AGENT_SKILLS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z9",
                resultingVersion + "_z10", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_AUTO_ANSWER_MOBILE.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z10",
                resultingVersion + "_z11", "acs", "group_settings_data", new ColumnDefinition(
                        SCREEN_ALWAYS_AWAKE_ON_FOREGROUND.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z11",
                resultingVersion + "_z12", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_CALL_NOTIFICATIONS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z12",
                resultingVersion + "_z13", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_BUTTON_MODULE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z13",
                resultingVersion + "_z14", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_AUDIBLE_CALL_NOTIFICATIONS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z14",
                resultingVersion + "_z15", "acs", "group_settings_data", new ColumnDefinition(
                        UUIDISPLAYTIME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z15",
                resultingVersion + "_z16", "acs", "group_settings_data", new ColumnDefinition(
                        ATTACHMENT_FILETYPE_BLACKLIST.name())));
        // AGTGREETINGSTAT ends the group chain, running from R_z16 to R.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z16",
                resultingVersion, "acs", "group_settings_data", new ColumnDefinition(
                        AGTGREETINGSTAT.name())));
        return upgradeSteps;
    }

	/**
	 * Twenty-seven user-table steps from providerSettingsVersion to reviewedVersion, which act as
	 * the starting and resulting versions under other names. The labels go _a to _v, then _x, _y,
	 * _z and _z1.
	 */
	public static Collection<UpgradeStep> addCloudSpacesAndLatestSettingsOnUser(SessionFactory sessionFactory, String providerSettingsVersion, String reviewedVersion) {
		List<UpgradeStep> upgradeSteps = new LinkedList<>();

		upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, providerSettingsVersion, reviewedVersion+"_a",  "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_EWS_ACCOUNT_DISCOVERY.name())));

		upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_a", reviewedVersion+"_b",  "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.ESMSENDREADRECEIPTS.name())));

		upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_b", reviewedVersion+"_c",  "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_SPACES_MESSAGING.name())));
		
		upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_c", reviewedVersion+"_d",  "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_PUBLISH_MAC_ADDRESS.name())));

		upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_d", reviewedVersion+"_e",  "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.OBSCURE_PRESENCE_STATES.name())));

		upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_e", reviewedVersion+"_f",  "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_SPELL_CHECK.name())));

		upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_f", reviewedVersion+"_g",  "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_PLT_OOB_HEADSET_CALL_CONTROL.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_g", reviewedVersion+"_h", "acs", "user_settings_data", 
			new ColumnDefinition(ConfigurationProperty.AGENT_ENABLED.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_h", reviewedVersion+"_i", "acs", "user_settings_data", 
          new ColumnDefinition(ConfigurationProperty.ENABLE_GOTO_MEETING_PORTAL.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_i", reviewedVersion+"_j", "acs", "user_settings_data", 
          new ColumnDefinition(ConfigurationProperty.MEDIA_ADDR_MODE_HTTP.name())));

        upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_j", reviewedVersion+"_k", "acs", "user_settings_data",
			new ColumnDefinition(ConfigurationProperty.ARCHIVING_ENABLED.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_k", reviewedVersion+"_l", "acs", "user_settings_data",
			new ColumnDefinition(ConfigurationProperty.SCREEN_POP_LIST.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_l", reviewedVersion+"_m", "acs", "user_settings_data",
			new ColumnDefinition(ConfigurationProperty.AUX_REASON_CODES.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_m", reviewedVersion+"_n", "acs", "user_settings_data",
			new ColumnDefinition(ConfigurationProperty.LOGOUT_REASON_CODES.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_n", reviewedVersion+"_o", "acs", "user_settings_data",
			new ColumnDefinition(ConfigurationProperty.AGENT_AVAILABILITY_AUTO.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_o", reviewedVersion+"_p", "acs", "user_settings_data",
			new ColumnDefinition(ConfigurationProperty.UC_DATA_PRIVACY_URL.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_p", reviewedVersion+"_q", "acs", "user_settings_data",
			new ColumnDefinition(ConfigurationProperty.CERTIFICATE_MIN_RSA_KEY_LENGTH.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_q", reviewedVersion+"_r", "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.AGENT_WORK_CODE.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_r", reviewedVersion+"_s", "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.AGENT_SKILLS.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_s", reviewedVersion+"_t", "acs", "user_settings_data", 
			new ColumnDefinition(ConfigurationProperty.ENABLE_AUTO_ANSWER_MOBILE.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_t", reviewedVersion+"_u", "acs", "user_settings_data",
			new ColumnDefinition(ConfigurationProperty.SCREEN_ALWAYS_AWAKE_ON_FOREGROUND.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_u", reviewedVersion+"_v", "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_CALL_NOTIFICATIONS.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_v", reviewedVersion+"_x", "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_BUTTON_MODULE.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_x", reviewedVersion+"_y", "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_AUDIBLE_CALL_NOTIFICATIONS.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_y", reviewedVersion+"_z", "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.UUIDISPLAYTIME.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_z", reviewedVersion+"_z1", "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.Q_STATS_DEFAULTREFRESHTIMER.name())));
		// Last of the twenty-seven user steps, from R_z1 to reviewedVersion.
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_z1", reviewedVersion, "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.AGTGREETINGSTAT.name())));

		return upgradeSteps;
	}

	/**
	 * Twenty-seven platform-table steps with the same label pattern as the user variant. The list
	 * differs in places, for example VIDEO_CAPTURE_RESOLUTION and VIDEO_MAX_RESOLUTION here
	 * instead of OBSCURE_PRESENCE_STATES and ENABLE_SPELL_CHECK.
	 */
	public static Collection<UpgradeStep> addCloudSpacesAndLatestSettingsOnPlatform(SessionFactory sessionFactory, String providerSettingsVersion, String reviewedVersion) {
		List<UpgradeStep> upgradeSteps = new LinkedList<>();

		upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, providerSettingsVersion, reviewedVersion+"_a",  "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_EWS_ACCOUNT_DISCOVERY.name())));

		upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_a", reviewedVersion+"_b",  "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.ESMSENDREADRECEIPTS.name())));

		upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_b", reviewedVersion+"_c",  "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_SPACES_MESSAGING.name())));
		
		upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_c", reviewedVersion+"_d",  "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_PUBLISH_MAC_ADDRESS.name())));

		upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_d", reviewedVersion+"_e",  "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_PLT_OOB_HEADSET_CALL_CONTROL.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_e", reviewedVersion+"_f", "acs", "platform_settings_data", 
			new ColumnDefinition(ConfigurationProperty.VIDEO_CAPTURE_RESOLUTION.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_f", reviewedVersion+"_g", "acs", "platform_settings_data", 
			new ColumnDefinition(ConfigurationProperty.VIDEO_MAX_RESOLUTION.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_g", reviewedVersion+"_h", "acs", "platform_settings_data", 
          new ColumnDefinition(ConfigurationProperty.ENABLE_GOTO_MEETING_PORTAL.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_h", reviewedVersion+"_i", "acs", "platform_settings_data", 
          new ColumnDefinition(ConfigurationProperty.MEDIA_ADDR_MODE_HTTP.name())));
		
        upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_i", reviewedVersion+"_j", "acs", "platform_settings_data",
			new ColumnDefinition(ConfigurationProperty.ARCHIVING_ENABLED.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_j", reviewedVersion+"_k", "acs", "platform_settings_data",
		new ColumnDefinition(ConfigurationProperty.SCREEN_POP_LIST.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_k", reviewedVersion+"_l", "acs", "platform_settings_data",
			new ColumnDefinition(ConfigurationProperty.AUX_REASON_CODES.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_l", reviewedVersion+"_m", "acs", "platform_settings_data",
			new ColumnDefinition(ConfigurationProperty.LOGOUT_REASON_CODES.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_m", reviewedVersion+"_n", "acs", "platform_settings_data",
			new ColumnDefinition(ConfigurationProperty.AGENT_AVAILABILITY_AUTO.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_n", reviewedVersion+"_o", "acs", "platform_settings_data",
			new ColumnDefinition(ConfigurationProperty.AGENT_ENABLED.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_o", reviewedVersion+"_p", "acs", "platform_settings_data",
			new ColumnDefinition(ConfigurationProperty.UC_DATA_PRIVACY_URL.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_p", reviewedVersion+"_q", "acs", "platform_settings_data",
			new ColumnDefinition(ConfigurationProperty.CERTIFICATE_MIN_RSA_KEY_LENGTH.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_q", reviewedVersion+"_r", "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.AGENT_WORK_CODE.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_r", reviewedVersion+"_s", "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.AGENT_SKILLS.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_s", reviewedVersion+"_t", "acs", "platform_settings_data", 
			new ColumnDefinition(ConfigurationProperty.ENABLE_AUTO_ANSWER_MOBILE.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_t", reviewedVersion+"_u", "acs", "platform_settings_data",
			new ColumnDefinition(ConfigurationProperty.SCREEN_ALWAYS_AWAKE_ON_FOREGROUND.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_u", reviewedVersion+"_v", "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_CALL_NOTIFICATIONS.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_v", reviewedVersion+"_x", "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_BUTTON_MODULE.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_x", reviewedVersion+"_y", "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_AUDIBLE_CALL_NOTIFICATIONS.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_y", reviewedVersion+"_z", "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.UUIDISPLAYTIME.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_z", reviewedVersion+"_z1", "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.Q_STATS_DEFAULTREFRESHTIMER.name())));
		// Last platform step, from R_z1 to reviewedVersion.
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_z1", reviewedVersion, "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.AGTGREETINGSTAT.name())));

		return upgradeSteps;
	}

	/**
	 * Sixteen steps on the exceptions table, ENABLE_PUBLISH_MAC_ADDRESS first and AGTGREETINGSTAT
	 * last, with labels _a through _o.
	 */
	public static Collection<UpgradeStep> addCloudSpacesAndLatestSettingsOnExceptions(SessionFactory sessionFactory, String providerSettingsVersion, String reviewedVersion) {
		List<UpgradeStep> upgradeSteps = new LinkedList<>();

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, providerSettingsVersion, reviewedVersion+"_a", "acs", "exceptions", 
			new ColumnDefinition(ConfigurationProperty.ENABLE_PUBLISH_MAC_ADDRESS.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_a", reviewedVersion+"_b", "acs", "exceptions",
			new ColumnDefinition(ConfigurationProperty.ARCHIVING_ENABLED.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_b", reviewedVersion+"_c", "acs", "exceptions",
			new ColumnDefinition(ConfigurationProperty.SCREEN_POP_LIST.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_c", reviewedVersion+"_d", "acs", "exceptions",
			new ColumnDefinition(ConfigurationProperty.AUX_REASON_CODES.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_d", reviewedVersion+"_e", "acs", "exceptions",
			new ColumnDefinition(ConfigurationProperty.LOGOUT_REASON_CODES.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_e", reviewedVersion+"_f", "acs", "exceptions",
			new ColumnDefinition(ConfigurationProperty.AGENT_AVAILABILITY_AUTO.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_f", reviewedVersion+"_g", "acs", "exceptions",
			new ColumnDefinition(ConfigurationProperty.AGENT_ENABLED.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_g", reviewedVersion+"_h", "acs", "exceptions",
			new ColumnDefinition(ConfigurationProperty.UC_DATA_PRIVACY_URL.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_h", reviewedVersion+"_i", "acs", "exceptions",
			new ColumnDefinition(ConfigurationProperty.CERTIFICATE_MIN_RSA_KEY_LENGTH.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_i", reviewedVersion+"_j", "acs", "exceptions", 
			new ColumnDefinition(ConfigurationProperty.AGENT_WORK_CODE.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_j", reviewedVersion+"_k", "acs", "exceptions", 
			new ColumnDefinition(ConfigurationProperty.AGENT_SKILLS.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_k", reviewedVersion+"_l", "acs", "exceptions", 
			new ColumnDefinition(ConfigurationProperty.ENABLE_AUTO_ANSWER_MOBILE.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_l", reviewedVersion+"_m", "acs", "exceptions",
			new ColumnDefinition(ConfigurationProperty.ENABLE_BUTTON_MODULE.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_m", reviewedVersion+"_n", "acs", "exceptions",
				new ColumnDefinition(ConfigurationProperty.UUIDISPLAYTIME.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_n", reviewedVersion+"_o", "acs", "exceptions",
				new ColumnDefinition(ConfigurationProperty.Q_STATS_DEFAULTREFRESHTIMER.name())));
		
		// AGTGREETINGSTAT closes the exceptions chain, from R_o to reviewedVersion.
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_o", reviewedVersion, "acs", "exceptions",
				new ColumnDefinition(ConfigurationProperty.AGTGREETINGSTAT.name())));

		return upgradeSteps;
	}

    /**
     * Adds the cloud spaces and latest settings on phone model.
     *
     * @param sessionFactory
     *            the session factory used by the upgrade steps
     * @param startingVersion
     *            string identifiying the starting version
     * @param resultingVersion
     *            string identifying the resulting version for this upgrade step
     * @return a list of upgrade steps
     */
    public static Collection<UpgradeStep> addCloudSpacesAndLatestSettingsOnPhoneModel(
            final SessionFactory sessionFactory, final String startingVersion,
            final String resultingVersion) {
        // Thirteen phone-model-table steps, AUX_REASON_CODES through AGTGREETINGSTAT, with labels
        // R_a to R_l. The mac address variant below adds the same thirteen names in the same
        // order.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion,
                resultingVersion + "_a", "acs", "phone_model_settings_data",
                new ColumnDefinition(ConfigurationProperty.AUX_REASON_CODES.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a",
                resultingVersion + "_b", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.LOGOUT_REASON_CODES.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b",
                resultingVersion + "_c", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_AVAILABILITY_AUTO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c",
                resultingVersion + "_d", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d",
                resultingVersion + "_e", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.UC_DATA_PRIVACY_URL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e",
                resultingVersion + "_f", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.CERTIFICATE_MIN_RSA_KEY_LENGTH.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f",
                resultingVersion + "_g", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_WORK_CODE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g",
                resultingVersion + "_h", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_SKILLS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_h",
                resultingVersion + "_i", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.ENABLE_AUTO_ANSWER_MOBILE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_i",
                resultingVersion + "_j", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.ENABLE_BUTTON_MODULE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_j",
                resultingVersion + "_k", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.UUIDISPLAYTIME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_k",
                resultingVersion + "_l", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.Q_STATS_DEFAULTREFRESHTIMER.name())));
        // The thirteenth step runs from R_l to the bare resultingVersion.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_l",
                resultingVersion, "acs", "phone_model_settings_data",
                new ColumnDefinition(ConfigurationProperty.AGTGREETINGSTAT.name())));

        return upgradeSteps;

    }

    /**
     * Adds the cloud spaces and latest settings on mac address.
     *
     * @param sessionFactory
     *            the session factory used by the upgrade steps
     * @param startingVersion
     *            string identifiying the starting version
     * @param resultingVersion
     *            string identifying the resulting version for this upgrade step
     * @return a list of upgrade steps
     */
    public static Collection<UpgradeStep> addCloudSpacesAndLatestSettingsOnMacAddress(
            final SessionFactory sessionFactory, final String startingVersion,
            final String resultingVersion) {
        // Mac address copy of the thirteen columns used for phone models, with the same labels R_a
        // through R_l.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion,
                resultingVersion + "_a", "acs", "mac_address_settings_data",
                new ColumnDefinition(ConfigurationProperty.AUX_REASON_CODES.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a",
                resultingVersion + "_b", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.LOGOUT_REASON_CODES.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b",
                resultingVersion + "_c", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_AVAILABILITY_AUTO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c",
                resultingVersion + "_d", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d",
                resultingVersion + "_e", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.UC_DATA_PRIVACY_URL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e",
                resultingVersion + "_f", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.CERTIFICATE_MIN_RSA_KEY_LENGTH.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f",
                resultingVersion + "_g", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_WORK_CODE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g",
                resultingVersion + "_h", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_SKILLS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_h",
                resultingVersion + "_i", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.ENABLE_AUTO_ANSWER_MOBILE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_i",
                resultingVersion + "_j", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.ENABLE_BUTTON_MODULE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_j",
                resultingVersion + "_k", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.UUIDISPLAYTIME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_k",
                resultingVersion + "_l", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.Q_STATS_DEFAULTREFRESHTIMER.name())));
        // The final mac address step ends at resultingVersion.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_l",
                resultingVersion, "acs", "mac_address_settings_data", new ColumnDefinition(
                ConfigurationProperty.AGTGREETINGSTAT.name())));
        return upgradeSteps;

    }

    /**
     * Adds the latest AAfD settings on global settings.
     *
     * @param sessionFactory
     *            the session factory used by the upgrade step.
     * @param startingVersion
     *            string identifiying the starting version.
     * @param resultingVersion
     *            string identifying the resulting version for this upgrade step.
     * @return the upgrade step
     */
    public static UpgradeStep addLatestAAfDSettingsOnGlobal(final SessionFactory sessionFactory,
            final String startingVersion, final String resultingVersion) {
        // Collects every new column into one list and returns a single AddColumnsUpgradeStep. The
        // whole set moves the schema from startingVersion to resultingVersion in one step with no
        // intermediate labels, unlike the per-column chains above.
        List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();

        columns.add(new ColumnDefinition(ConfigurationProperty.IGNORE_SSL_ERR_AADS.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.H323_SIGNALING.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CM_AUTO_ANSWER_SUPPORT_REQUIRED
                .name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CM_ONHOOK_DIALING_SUPPORT_REQUIRED
                .name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIRPASSWORD_SAVE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CLICK_TO_DIAL_FORCE_USER_REGEXP
                .name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CLICK_TO_DIAL_REGEXP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CLICK_TO_DIAL_EXCL_LIST.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AGENT_TIMED_ACW.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AGENT_TIMED_ACW_DURATION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AGENT_DISABLE_ACW.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AGENT_STATE_UPON_LOGIN.name()));
        columns
                .add(new ColumnDefinition(ConfigurationProperty.AGENT_STATE_AUTO_RECOVERY_TIMER
                        .name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUTO_LOGIN_AGENT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUTO_LOGIN_STATION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.SHOW_UI.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ALWAYS_ON_TOP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOCAL_AUTO_ANSWER.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.STAY_NOTIF_IF_MW_CLSD.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.SHOW_WEBLM_SRV_WRN_MSG.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PERMANENT_NETWORK_ERR_MSG.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.USE_RANDOM_SIG_PORT.name()));
        columns
                .add(new ColumnDefinition(ConfigurationProperty.ENABLE_NETWORK_RECONNECT_MSG
                        .name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOGINMODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.TC_NUMBER.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.TC_CHECK_TO_LOGIN_AGENT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MWI_SHOW.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MWI_NUMBER.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DTMF_TYPE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DTMF_COMMA_DIALING_DELAY.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CONSULT_CONFERENCE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CONSULT_TRANSFER.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.STARTUP_MSG.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_OUTPUT_NAME.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_OUTPUT_VOL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_RINGER_NAME.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_RINGER_VOL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_INPUT_NAME.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_INPUT_VOL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.HEADSET_INTEGRATION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CONTROL_DEVICE_NAME.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.HEADSET_CALL_BTN_ACTION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PASSW_STORAGE_MODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PPM_SECURE_MODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.THIRD_PARTY_CERT_MODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CERT_REMOTE_PROTOCOL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CERT_REMOTE_ADDR.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CERT_REMOTE_PORT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MYCERT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_MODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_PATH.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_PASSWORD_SAVE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_SRTP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_SRTCP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.IGNORE_SSL_ERR_BROWSER.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOG_PATH.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOG_LEVEL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOG_FILE_MAXSIZE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_MEDIA_LOG.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_LOG_ENABLED.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_LOG_SERVER.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_LOG_LEVEL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_LOCAL_CONFIG.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_AUDIO_DSCP_VALUE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_SIGNALING_DSCP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_SIGNALING_DSCP_VALUE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_AUDIO_802_1.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_AUDIO_802_1_VALUE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_SIGNALING_802_1.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_SIGNALING_802_1_VALUE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.RTCPMON_SRV.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_AUDIO_DSCP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.RTCPMON_PORT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.RTCPMON_PERIOD.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PRESENCE_ENABLED.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DEFAULT_AUX_REASON_CODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DEFAULT_CALL_WORK_CODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DEFAULT_LOGOUT_REASON_CODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CALL_WORK_CODES.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.GREETINGS_RULES.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.GREETINGS_FILES.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LICENSE_TYPE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.EULA_ACCEPT_DATE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.EXT_HOSTNAME_VALIDATION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.EXT_DOMAIN_VALIDATION.name()));
        columns
                .add(new ColumnDefinition(
                        ConfigurationProperty.FAILED_SESSION_REMOVAL_TIMEOUT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.SHUFFLING_ENABLED.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIRBIND_OPTION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LICENSE_SERVER_URL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIRSRVR.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIRSRVRPRT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIRTOPDN.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENHDIALSTAT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PHNDPLENGTH.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIALPLANAREACODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PHNLDLENGTH.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PHNOL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PHNIC.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PHNLD.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PHNCC.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_AUTO_START.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.TRUSTCERTS.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MEDIAENCRYPTION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUX_REASON_CODES.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CM_FORCED_AUX_SUPPORT_REQUIRED.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.USE_NO_HOLD_CONFERENCE_TYPE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.USE_NO_HOLD_TRANSFER_TYPE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOGOUT_REASON_CODES.name()));
        return new AddColumnsUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs",
                "global_settings_data", columns);
    }


	/*
	 * Builds an upgrade step that adds one column per configuration property
	 * to the acs.group_settings_data table.
	 */
	public static UpgradeStep addLatestAAfDSettingsOnGroup(
			final SessionFactory sessionFactory,
			final String startingVersion,
			final String resultingVersion) {

		// Same single-step form for the group table. Its list is the global AAfD list without
		// seventeen names: LICENSE_SERVER_URL, DIRSRVR, DIRSRVRPRT, DIRTOPDN, ENHDIALSTAT,
		// PHNDPLENGTH, DIALPLANAREACODE, PHNLDLENGTH, PHNOL, PHNIC, PHNLD, PHNCC,
		// APPLICATION_AUTO_START, TRUSTCERTS, MEDIAENCRYPTION, AUX_REASON_CODES and
		// LOGOUT_REASON_CODES. QOS_USE_AUDIO_DSCP sits with the other QoS names here, not after
		// RTCPMON_SRV.
		final List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();

		// columns add to group_settings_data table
		columns.add(new ColumnDefinition(ConfigurationProperty.IGNORE_SSL_ERR_AADS
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.H323_SIGNALING.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.CM_AUTO_ANSWER_SUPPORT_REQUIRED
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CM_ONHOOK_DIALING_SUPPORT_REQUIRED
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DIRPASSWORD_SAVE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CLICK_TO_DIAL_FORCE_USER_REGEXP
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CLICK_TO_DIAL_REGEXP
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CLICK_TO_DIAL_EXCL_LIST
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AGENT_TIMED_ACW
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AGENT_TIMED_ACW_DURATION
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AGENT_DISABLE_ACW
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AGENT_STATE_UPON_LOGIN
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AGENT_STATE_AUTO_RECOVERY_TIMER
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AUTO_LOGIN_AGENT
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AUTO_LOGIN_STATION
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.SHOW_UI
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ALWAYS_ON_TOP
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.LOCAL_AUTO_ANSWER
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.STAY_NOTIF_IF_MW_CLSD
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.SHOW_WEBLM_SRV_WRN_MSG
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.PERMANENT_NETWORK_ERR_MSG
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.USE_RANDOM_SIG_PORT
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_NETWORK_RECONNECT_MSG
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.LOGINMODE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.TC_NUMBER
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.TC_CHECK_TO_LOGIN_AGENT
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.MWI_SHOW
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.MWI_NUMBER
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.DTMF_TYPE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DTMF_COMMA_DIALING_DELAY
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.CONSULT_CONFERENCE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CONSULT_TRANSFER
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.STARTUP_MSG
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_OUTPUT_NAME
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_OUTPUT_VOL
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_RINGER_NAME
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_RINGER_VOL
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_INPUT_NAME
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_INPUT_VOL
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.HEADSET_INTEGRATION
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CONTROL_DEVICE_NAME
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.HEADSET_CALL_BTN_ACTION
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.PASSW_STORAGE_MODE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.PPM_SECURE_MODE
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.THIRD_PARTY_CERT_MODE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CERT_REMOTE_PROTOCOL
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CERT_REMOTE_ADDR
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CERT_REMOTE_PORT
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.MYCERT
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_MODE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_PATH
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_PASSWORD_SAVE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_SRTP
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_SRTCP
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.IGNORE_SSL_ERR_BROWSER
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.LOG_PATH
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.LOG_LEVEL
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.LOG_FILE_MAXSIZE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_MEDIA_LOG
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_LOG_ENABLED
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_LOG_SERVER
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_LOG_LEVEL
				.name()));


		columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_LOCAL_CONFIG
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_AUDIO_DSCP
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.QOS_AUDIO_DSCP_VALUE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_SIGNALING_DSCP
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.QOS_SIGNALING_DSCP_VALUE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_AUDIO_802_1
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.QOS_AUDIO_802_1_VALUE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_SIGNALING_802_1
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.QOS_SIGNALING_802_1_VALUE
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.RTCPMON_SRV
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.RTCPMON_PORT
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.RTCPMON_PERIOD
				.name()));

		// presence feature
		columns.add(new ColumnDefinition(ConfigurationProperty.PRESENCE_ENABLED
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.DEFAULT_AUX_REASON_CODE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DEFAULT_CALL_WORK_CODE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DEFAULT_LOGOUT_REASON_CODE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CALL_WORK_CODES
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.GREETINGS_RULES
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.GREETINGS_FILES
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.LICENSE_TYPE
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.EULA_ACCEPT_DATE
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.EXT_HOSTNAME_VALIDATION
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.EXT_DOMAIN_VALIDATION
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.FAILED_SESSION_REMOVAL_TIMEOUT
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.SHUFFLING_ENABLED
				.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.CM_FORCED_AUX_SUPPORT_REQUIRED
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.USE_NO_HOLD_CONFERENCE_TYPE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.USE_NO_HOLD_TRANSFER_TYPE
				.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DIRBIND_OPTION
				.name()));

		// One step carries the whole list, moving group_settings_data from startingVersion to
		// resultingVersion at once.
		final UpgradeStep step =
				new AddColumnsUpgradeStep(sessionFactory, startingVersion,
						resultingVersion, "acs", "group_settings_data", columns);

		return step;
	}

	// Builds the upgrade step that adds the latest Vantage settings columns to the global settings table.
	public static UpgradeStep addLatestVantageSettingsOnGlobal(SessionFactory sessionFactory,
			String upgradeStepStartingVersion, String upgradeStepResultingVersion) {

		// Gathers the Vantage columns into one list and returns a single step over them, from
		// upgradeStepStartingVersion to upgradeStepResultingVersion with no intermediate labels.
		// The group variant below is this list with twelve names removed; the phone model variant
		// drops seven names and adds one.
		List<ColumnDefinition> columns = new ArrayList<>();
		columns.add(new ColumnDefinition(ConfigurationProperty.GOOGLE_CALENDAR_INTEGRATION_ENABLED.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CLOUD_BASE_APPS_UPDATE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_QUIET_SPACE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.QUIET_SPACE_MODE_DEFAULT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CAMERASTAT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.BUTTON_MODULE_ENABLE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.SPACES_CALL_END_NAV.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_IM.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.LOGSRVR_SECURE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DHCPSTDV6.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ALLOW_LOGOUT_WHEN_LOCKED.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.PRESERVE_LOGIN_PASSWORD.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.SHOW_LAST_EXTENSION.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CALENDAR.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ACSSSO.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_SPACES_DASHBOARD.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.JALTATIA_AUTHORIZATION_REDIRECTION_LIST.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.USER_AUTH_FILE_SERVER_SSO.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_PLATFORM_LOGIN_SCREEN.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CAMERA_ANTIFLICKER_POWERLINE_FRQ.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.EMAIL_BASED_DISCOVERY_STAT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.GOOGLE_APPS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_ALEXA.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.NFCSTAT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ALLOW_AUDIO_ROUTE_TO_HDMI.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DEFAULT_PIN_APP.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.BACKLIGHT_SELECTABLE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CORDLESS_HANDSET_UPDATE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.PREF_MUTE_MIC_WHEN_JOINING_MEETING.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.PREF_BLOCK_CAMERA_WHEN_JOINING_MEETING.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.SCEPENCALG.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DIRSTARTTLS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DUAL_IPPREF.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.PRIVACY_SLAAC_MODE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_JOIN_EQUINOX_MEETING.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.SETTINGS_MENUS_ACCESS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.COMPANION_APPLICATION.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.COMPANION_APPLICATION_BRANDING_FILE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.BUTTON_MODULE_CONNECTION_PORT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.OBSCURE_PREFERENCES.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ONLINE_HELP_URL.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_TALKBACK.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DIRREFERRALS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DIRSECURE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DIRPASSWORD.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DIRUSERNAME.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DIRENABLED_PLATFORM.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DEBUG_REPORT_PASSWORD.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CONFERENCE_TYPE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.HTTPPROXYSOURCE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.HTTPPROXYAUTOCONFIGURL.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.USER_INSTALL_APPS_UNKNOWN_SOURCES.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DES_STAT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.TRUST_AGENTS_JALTATIA_SMARTLOCK_STAT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_RECORDING.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.EXTENSION_NAME_DISPLAY_OPTIONS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.LOCAL_LOG_LEVEL.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.LOCAL_LOGS_ENABLED.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CAPTIVE_PORTAL_SERVER.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CERT_WARNING_DAYS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.PKCS12_PASSWD_RETRY.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.GRATARP.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AUTHCTRLSTAT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.WIFI_CON_STATUS_ON_LOGOUT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.MTU_SIZE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ICMPRED.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ICMPDU.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ADMINTIMEFORMAT.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.HANDSET_PROFILE_NAMES.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.HANDSET_PROFILE_DEFAULT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.HEADSET_PROFILE_NAMES.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.HEADSET_PROFILE_DEFAULT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AUDIOSTHS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AUDIOSTHD.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AGCSPKR.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AGCHEAD.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AGCHAND.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DARK_BOOTUP.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ADMIN_INITIAL_SCREEN.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.BAKLIGHTOFF.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.HEADSETBIDIR.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.BRANDING_VOLUME.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.UPGRADE_DLOAD_START.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.UPGRADE_DLOAD_END.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.UPGRADE_INSTALL_DATE_TIME.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.UPGRADE_POLICY.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DLOAD_RND_AFTER_RESET.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DLOAD_RND.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.PROCPSWD.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ACSSRVR.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ACSPORT.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.PHONE_LOCK_PASSWORD_FAILED_ATTEMPTS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.SELINUX_MODE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.RINGTONES.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.LOCKED_PREFERENCES.name()));

		return new AddColumnsUpgradeStep(
				sessionFactory,
				upgradeStepStartingVersion,
				upgradeStepResultingVersion,
				"acs",
				"global_settings_data",
				columns);
	}

	// Builds the upgrade step that adds the latest Vantage settings columns to the group settings table.
	public static UpgradeStep addLatestVantageSettingsOnGroup(SessionFactory sessionFactory,
			String upgradeStepStartingVersion, String upgradeStepResultingVersion) {

		// This list is the global list with twelve names left out: PRESERVE_LOGIN_PASSWORD,
		// SHOW_LAST_EXTENSION, ACSSSO, JALTATIA_AUTHORIZATION_REDIRECTION_LIST,
		// USER_AUTH_FILE_SERVER_SSO, ENABLE_PLATFORM_LOGIN_SCREEN,
		// CAMERA_ANTIFLICKER_POWERLINE_FRQ, DIRSECURE, CAPTIVE_PORTAL_SERVER, ACSSRVR, ACSPORT and
		// SELINUX_MODE. That gives 95 - 12 = 83 columns. The remaining names keep the same
		// relative order as in the global method.
		List<ColumnDefinition> columns = new ArrayList<>();
		columns.add(new ColumnDefinition(ConfigurationProperty.GOOGLE_CALENDAR_INTEGRATION_ENABLED.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CLOUD_BASE_APPS_UPDATE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_QUIET_SPACE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.QUIET_SPACE_MODE_DEFAULT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CAMERASTAT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.BUTTON_MODULE_ENABLE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.SPACES_CALL_END_NAV.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_IM.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.LOGSRVR_SECURE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DHCPSTDV6.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ALLOW_LOGOUT_WHEN_LOCKED.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CALENDAR.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_SPACES_DASHBOARD.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.EMAIL_BASED_DISCOVERY_STAT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.GOOGLE_APPS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_ALEXA.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.NFCSTAT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ALLOW_AUDIO_ROUTE_TO_HDMI.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DEFAULT_PIN_APP.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.BACKLIGHT_SELECTABLE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CORDLESS_HANDSET_UPDATE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.PREF_MUTE_MIC_WHEN_JOINING_MEETING.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.PREF_BLOCK_CAMERA_WHEN_JOINING_MEETING.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.SCEPENCALG.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DIRSTARTTLS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DUAL_IPPREF.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.PRIVACY_SLAAC_MODE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_JOIN_EQUINOX_MEETING.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.SETTINGS_MENUS_ACCESS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.COMPANION_APPLICATION.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.COMPANION_APPLICATION_BRANDING_FILE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.BUTTON_MODULE_CONNECTION_PORT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.OBSCURE_PREFERENCES.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ONLINE_HELP_URL.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_TALKBACK.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DIRREFERRALS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DIRPASSWORD.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DIRUSERNAME.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DIRENABLED_PLATFORM.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DEBUG_REPORT_PASSWORD.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CONFERENCE_TYPE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.HTTPPROXYSOURCE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.HTTPPROXYAUTOCONFIGURL.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.USER_INSTALL_APPS_UNKNOWN_SOURCES.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DES_STAT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.TRUST_AGENTS_JALTATIA_SMARTLOCK_STAT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_RECORDING.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.EXTENSION_NAME_DISPLAY_OPTIONS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.LOCAL_LOG_LEVEL.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.LOCAL_LOGS_ENABLED.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.CERT_WARNING_DAYS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.PKCS12_PASSWD_RETRY.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.GRATARP.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AUTHCTRLSTAT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.WIFI_CON_STATUS_ON_LOGOUT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.MTU_SIZE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ICMPRED.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ICMPDU.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ADMINTIMEFORMAT.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.HANDSET_PROFILE_NAMES.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.HANDSET_PROFILE_DEFAULT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.HEADSET_PROFILE_NAMES.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.HEADSET_PROFILE_DEFAULT.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AUDIOSTHS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AUDIOSTHD.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AGCSPKR.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AGCHEAD.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.AGCHAND.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DARK_BOOTUP.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ADMIN_INITIAL_SCREEN.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.BAKLIGHTOFF.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.HEADSETBIDIR.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.BRANDING_VOLUME.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.UPGRADE_DLOAD_START.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.UPGRADE_DLOAD_END.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.UPGRADE_INSTALL_DATE_TIME.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.UPGRADE_POLICY.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DLOAD_RND_AFTER_RESET.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.DLOAD_RND.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.PROCPSWD.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.PHONE_LOCK_PASSWORD_FAILED_ATTEMPTS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.RINGTONES.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.LOCKED_PREFERENCES.name()));

		// Same single-step shape as the global variant; only the table name and the shorter list
		// differ.
		return new AddColumnsUpgradeStep(
				sessionFactory,
				upgradeStepStartingVersion,
				upgradeStepResultingVersion,
				"acs",
				"group_settings_data",
				columns);
	}

    /**
     * Phone model variant of the Vantage list. Compared with the global list, it leaves out
     * GOOGLE_CALENDAR_INTEGRATION_ENABLED, ACSSSO, DIRSECURE, DIRPASSWORD, DIRUSERNAME, ACSSRVR
     * and ACSPORT, and adds ENABLE_PUBLISH_MAC_ADDRESS after BACKLIGHT_SELECTABLE. It keeps
     * PRESERVE_LOGIN_PASSWORD, CAPTIVE_PORTAL_SERVER and SELINUX_MODE, which the group list omits.
     */
    public static UpgradeStep addLatestVantageSettingsOnPhoneModel(
            SessionFactory sessionFactory,
            String startingVersion,
            String resultingVersion
    ) {
        List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();

        // below is the additional new parameters detail
        columns.add(new ColumnDefinition(ConfigurationProperty.CLOUD_BASE_APPS_UPDATE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_QUIET_SPACE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QUIET_SPACE_MODE_DEFAULT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CAMERASTAT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.BUTTON_MODULE_ENABLE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.SPACES_CALL_END_NAV.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_IM.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOGSRVR_SECURE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DHCPSTDV6.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ALLOW_LOGOUT_WHEN_LOCKED.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PRESERVE_LOGIN_PASSWORD.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.SHOW_LAST_EXTENSION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CALENDAR.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_SPACES_DASHBOARD.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.JALTATIA_AUTHORIZATION_REDIRECTION_LIST.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.USER_AUTH_FILE_SERVER_SSO.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_PLATFORM_LOGIN_SCREEN.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CAMERA_ANTIFLICKER_POWERLINE_FRQ.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.EMAIL_BASED_DISCOVERY_STAT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.GOOGLE_APPS.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_ALEXA.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.NFCSTAT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ALLOW_AUDIO_ROUTE_TO_HDMI.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DEFAULT_PIN_APP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.BACKLIGHT_SELECTABLE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_PUBLISH_MAC_ADDRESS.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CORDLESS_HANDSET_UPDATE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PREF_MUTE_MIC_WHEN_JOINING_MEETING.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PREF_BLOCK_CAMERA_WHEN_JOINING_MEETING.name()));

        columns.add(new ColumnDefinition(ConfigurationProperty.SCEPENCALG.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIRSTARTTLS.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DUAL_IPPREF.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PRIVACY_SLAAC_MODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_JOIN_EQUINOX_MEETING.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.SETTINGS_MENUS_ACCESS.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.COMPANION_APPLICATION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.COMPANION_APPLICATION_BRANDING_FILE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.BUTTON_MODULE_CONNECTION_PORT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.OBSCURE_PREFERENCES.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ONLINE_HELP_URL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_TALKBACK.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIRREFERRALS.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIRENABLED_PLATFORM.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DEBUG_REPORT_PASSWORD.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CONFERENCE_TYPE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.HTTPPROXYSOURCE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.HTTPPROXYAUTOCONFIGURL.name()));

        columns.add(new ColumnDefinition(ConfigurationProperty.USER_INSTALL_APPS_UNKNOWN_SOURCES.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DES_STAT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.TRUST_AGENTS_JALTATIA_SMARTLOCK_STAT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_RECORDING.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.EXTENSION_NAME_DISPLAY_OPTIONS.name()));

        columns.add(new ColumnDefinition(ConfigurationProperty.LOCAL_LOG_LEVEL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOCAL_LOGS_ENABLED.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CAPTIVE_PORTAL_SERVER.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CERT_WARNING_DAYS.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PKCS12_PASSWD_RETRY.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.GRATARP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUTHCTRLSTAT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.WIFI_CON_STATUS_ON_LOGOUT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MTU_SIZE.name()));

        columns.add(new ColumnDefinition(ConfigurationProperty.ICMPRED.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ICMPDU.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ADMINTIMEFORMAT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.HANDSET_PROFILE_NAMES.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.HANDSET_PROFILE_DEFAULT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.HEADSET_PROFILE_NAMES.name()));

        columns.add(new ColumnDefinition(ConfigurationProperty.HEADSET_PROFILE_DEFAULT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUDIOSTHS.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUDIOSTHD.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AGCSPKR.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AGCHEAD.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AGCHAND.name()));

        columns.add(new ColumnDefinition(ConfigurationProperty.DARK_BOOTUP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ADMIN_INITIAL_SCREEN.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.BAKLIGHTOFF.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.HEADSETBIDIR.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.BRANDING_VOLUME.name()));

        columns.add(new ColumnDefinition(ConfigurationProperty.UPGRADE_DLOAD_START.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.UPGRADE_DLOAD_END.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.UPGRADE_INSTALL_DATE_TIME.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.UPGRADE_POLICY.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DLOAD_RND_AFTER_RESET.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DLOAD_RND.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PROCPSWD.name()));

        columns.add(new ColumnDefinition(ConfigurationProperty.PHONE_LOCK_PASSWORD_FAILED_ATTEMPTS.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.SELINUX_MODE.name()));

        columns.add(new ColumnDefinition(ConfigurationProperty.RINGTONES.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOCKED_PREFERENCES.name()));

        return new AddColumnsUpgradeStep(
                sessionFactory,
                startingVersion,
                resultingVersion,
                "acs",
                "phone_model_settings_data",
                columns);
    }

    // Each step moves the schema to an intermediate version (resultingVersion + suffix),
    // so the steps run as one chain from startingVersion to resultingVersion.
    public static Collection<UpgradeStep> removePropertiesFromDynamicConfiguration (
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        // Three DeleteRowUpgradeStep steps remove the dynamic_settings_metadata rows whose name
        // column is ENABLE_AUTO_GAIN_CTRL, NOISE_SUPPRESSION or ECHO_CANCELLATION.
        // updateAAFDConfigParameters drops the columns spelled the same way in lower case from the
        // six settings tables.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new DeleteRowUpgradeStep(sessionFactory,
                                                  startingVersion, resultingVersion + "_a",
                                                  "acs", "dynamic_settings_metadata",
                                                  "name", "ENABLE_AUTO_GAIN_CTRL"));
        upgradeSteps.add(new DeleteRowUpgradeStep(sessionFactory,
                                                  resultingVersion + "_a", resultingVersion + "_b",
                                                  "acs", "dynamic_settings_metadata",
                                                  "name", "NOISE_SUPPRESSION"));
        // The last delete runs from R_b to resultingVersion.
        upgradeSteps.add(new DeleteRowUpgradeStep(sessionFactory,
                                                  resultingVersion + "_b", resultingVersion,
                                                  "acs", "dynamic_settings_metadata",
                                                  "name", "ECHO_CANCELLATION"));
        return upgradeSteps;
    }

    /**
     * Eighteen DropColumnStep steps. echo_cancellation, noise_suppression and
     * enable_auto_gain_ctrl are dropped from each of six tables in turn (mac address, phone model,
     * platform, user, group, global), chained R_a through R_q. The names are plain lower-case
     * strings, not ConfigurationProperty.name() values.
     */
    public static Collection<UpgradeStep> updateAAFDConfigParameters(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        final String ECHO_CANCELLATION_COLUMN = "echo_cancellation";
        final String NOISE_SUPPRESSION_COLUMN = "noise_suppression";
        final String ENABLE_AUTO_GAIN_CTRL_COLUMN = "enable_auto_gain_ctrl";

        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new DropColumnStep(sessionFactory, startingVersion, resultingVersion + "_a",
                "acs", "mac_address_settings_data", new ColumnDefinition(ECHO_CANCELLATION_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
                "acs", "mac_address_settings_data", new ColumnDefinition(NOISE_SUPPRESSION_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c",
                "acs", "mac_address_settings_data", new ColumnDefinition(ENABLE_AUTO_GAIN_CTRL_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d",
                "acs", "phone_model_settings_data", new ColumnDefinition(ECHO_CANCELLATION_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory,resultingVersion + "_d", resultingVersion + "_e",
                "acs", "phone_model_settings_data", new ColumnDefinition(NOISE_SUPPRESSION_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory,resultingVersion + "_e", resultingVersion + "_f",
                "acs", "phone_model_settings_data", new ColumnDefinition(ENABLE_AUTO_GAIN_CTRL_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_f", resultingVersion + "_g",
                "acs", "platform_settings_data", new ColumnDefinition(ECHO_CANCELLATION_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_g", resultingVersion + "_h",
                "acs", "platform_settings_data", new ColumnDefinition(NOISE_SUPPRESSION_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_h", resultingVersion + "_i",
                "acs", "platform_settings_data", new ColumnDefinition(ENABLE_AUTO_GAIN_CTRL_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_i", resultingVersion + "_j",
                "acs", "user_settings_data", new ColumnDefinition(ECHO_CANCELLATION_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_j", resultingVersion + "_k",
                "acs", "user_settings_data", new ColumnDefinition(NOISE_SUPPRESSION_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_k", resultingVersion + "_l",
                "acs", "user_settings_data", new ColumnDefinition(ENABLE_AUTO_GAIN_CTRL_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_l", resultingVersion + "_m",
                "acs", "group_settings_data", new ColumnDefinition(ECHO_CANCELLATION_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_m", resultingVersion + "_n",
                "acs", "group_settings_data", new ColumnDefinition(NOISE_SUPPRESSION_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_n", resultingVersion + "_o",
                "acs", "group_settings_data", new ColumnDefinition(ENABLE_AUTO_GAIN_CTRL_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_o", resultingVersion + "_p",
                "acs", "global_settings_data", new ColumnDefinition(ECHO_CANCELLATION_COLUMN)));
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_p", resultingVersion + "_q",
                "acs", "global_settings_data", new ColumnDefinition(NOISE_SUPPRESSION_COLUMN)));
        // The eighteenth drop, enable_auto_gain_ctrl from the global table, ends at R.
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_q", resultingVersion,
                "acs", "global_settings_data", new ColumnDefinition(ENABLE_AUTO_GAIN_CTRL_COLUMN)));
        return upgradeSteps;
    }

	/**
	 * Four steps adding MAX_LOGIN_ATTEMTS to global, group, user and platform, with labels R_a to
	 * R_c; the platform step ends at R.
	 */
	public static Collection<UpgradeStep> addMaxLoginAttemtsParameter(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
		List<UpgradeStep> upgradeSteps = new LinkedList<>();
		upgradeSteps.add(new AddColumnUpgradeStep(
				sessionFactory, startingVersion, resultingVersion + "_a", "acs",
				"global_settings_data", new ColumnDefinition(ConfigurationProperty.MAX_LOGIN_ATTEMTS.name())));
		upgradeSteps.add(new AddColumnUpgradeStep(
				sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
				"group_settings_data", new ColumnDefinition(ConfigurationProperty.MAX_LOGIN_ATTEMTS.name())));
		upgradeSteps.add(new AddColumnUpgradeStep(
				sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
				"user_settings_data", new ColumnDefinition(ConfigurationProperty.MAX_LOGIN_ATTEMTS.name())));
		upgradeSteps.add(new AddColumnUpgradeStep(
				sessionFactory, resultingVersion + "_c", resultingVersion, "acs",
				"platform_settings_data", new ColumnDefinition(ConfigurationProperty.MAX_LOGIN_ATTEMTS.name())));
		return upgradeSteps;
	}

  /**
   * Builds one column list per table and then one AddColumnsUpgradeStep per table, so a property
   * reaches exactly the tables whose lists it was added to. The resulting counts are global 15,
   * group 18, user 15, platform 14, exceptions 1 and phone model 1. The six steps chain global,
   * group, user, platform, exceptions and phone model through R_a to R_e.
   */
  static public Collection<UpgradeStep> updateConfigParameters (SessionFactory sessionFactory, String startingVersion,
      String resultingVersion) {

    List<UpgradeStep> upgradeSteps = new LinkedList<>();

    // add new columns
    List<ColumnDefinition> globalColumns = new ArrayList<>();
    List<ColumnDefinition> groupColumns = new ArrayList<>();
    List<ColumnDefinition> userColumns = new ArrayList<>();
    List<ColumnDefinition> platformColumns = new ArrayList<>();
    List<ColumnDefinition> phoneModelColumns = new ArrayList<>();
    List<ColumnDefinition> exceptionColumns = new ArrayList<>();

    // KEYUSAGE_REQUIRED goes to the global and phone model lists only; it is the single phone
    // model column here.
    globalColumns.add(new ColumnDefinition(ConfigurationProperty.KEYUSAGE_REQUIRED.name()));
    phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.KEYUSAGE_REQUIRED.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.GREETINGS_DELAY.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.GREETINGS_DELAY.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.GREETINGS_DELAY.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.GREETINGS_DELAY.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_EMBEDED_BROWSER_ON_LOGIN.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_EMBEDED_BROWSER_ON_LOGIN.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_EMBEDED_BROWSER_ON_LOGIN.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_EMBEDED_BROWSER_ON_LOGIN.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_TIMEOUT.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_TIMEOUT.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_TIMEOUT.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_TIMEOUT.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_ATTEMPTS.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_ATTEMPTS.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_ATTEMPTS.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_ATTEMPTS.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.FAILOVER_NOTIFICATION_TIMEOUT.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.FAILOVER_NOTIFICATION_TIMEOUT.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.FAILOVER_NOTIFICATION_TIMEOUT.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.FAILOVER_NOTIFICATION_TIMEOUT.name()));

    // ENABLE_ALTERNATE_CLI goes to global and group only; ENABLE_LOCAL_AUTO_ANSWER, next, goes to
    // group and user only.
    globalColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_ALTERNATE_CLI.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_ALTERNATE_CLI.name()));

    groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_LOCAL_AUTO_ANSWER.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_LOCAL_AUTO_ANSWER.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_SCREEN_POP_LIST.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_SCREEN_POP_LIST.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_SCREEN_POP_LIST.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_SCREEN_POP_LIST.name()));
    // APPLICATION_SCREEN_POP_LIST is the one property here that reaches all five of global, group,
    // user, platform and exceptions, and it is the exceptions table's only column.
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_SCREEN_POP_LIST.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_PPM_PERSISTENT_DATA.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_PPM_PERSISTENT_DATA.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_PPM_PERSISTENT_DATA.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.NO_SUBSCRIBE_ON_SIP_CONNECTION_RECOVERY.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.NO_SUBSCRIBE_ON_SIP_CONNECTION_RECOVERY.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.NO_SUBSCRIBE_ON_SIP_CONNECTION_RECOVERY.name()));

    groupColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_COPY_PASTE.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_COPY_PASTE.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_COPY_PASTE.name()));

    groupColumns.add(new ColumnDefinition(ConfigurationProperty.XCALLBACK_LOGOUT_ENABLED.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.XCALLBACK_LOGOUT_ENABLED.name()));

    groupColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_END_CALL.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_END_CALL.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_ENABLED.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_ENABLED.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_ENABLED.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_ENABLED.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_URL.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_URL.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_URL.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_URL.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_SSO.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_SSO.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_SSO.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_SSO.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.USE_DIRECTSOUND.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.USE_DIRECTSOUND.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.USE_DIRECTSOUND.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.USE_DIRECTSOUND.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.INITIATE_OTHER_PHONE_INCOMING_WHEN_FORWARDING_ENABLED
            .name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.INITIATE_OTHER_PHONE_INCOMING_WHEN_FORWARDING_ENABLED
            .name()));

    // SHOW_IDENTITY_CERTIFICATE_UI goes to user and platform only.
    userColumns.add(new ColumnDefinition(ConfigurationProperty.SHOW_IDENTITY_CERTIFICATE_UI.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.SHOW_IDENTITY_CERTIFICATE_UI.name()));

    // create the steps, one per table, chained through intermediate versions
    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", 
        "acs", "global_settings_data", globalColumns));
    
    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", 
        "acs", "group_settings_data", groupColumns));

    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", 
        "acs", "user_settings_data", userColumns));

    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", 
        "acs", "platform_settings_data", platformColumns));

    // The exceptions step sits between platform and phone model in the chain, running from R_d to
    // R_e.
    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_d", 
            resultingVersion + "_e", "acs", "exceptions", exceptionColumns));
    
    // Phone model closes the chain from R_e to R with its one-column list.
    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion, 
            "acs", "phone_model_settings_data", phoneModelColumns));

    return upgradeSteps;
  }

  /**
   * Five AddColumnsUpgradeStep steps over global, group, user, platform and exceptions. The first
   * four each get eight columns: three SMS, three FAX, UNMUTE_AFTER_GREETING and
   * SELF_AVATAR_ENABLED. Exceptions gets seven, without UNMUTE_AFTER_GREETING.
   */
  static public Collection<UpgradeStep> updateLatestWorkplaceConfigParameters (SessionFactory sessionFactory,
      String startingVersion, String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<>();

    // add new columns
    List<ColumnDefinition> globalColumns = new ArrayList<>();
    List<ColumnDefinition> groupColumns = new ArrayList<>();
    List<ColumnDefinition> userColumns = new ArrayList<>();
    List<ColumnDefinition> platformColumns = new ArrayList<>();
    List<ColumnDefinition> exceptionColumns = new ArrayList<>();

    // MMI SMS specific settings
    globalColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY_ENABLED.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY_ENABLED.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY_ENABLED.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY_ENABLED.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY_ENABLED.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_PREFIX.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_PREFIX.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_PREFIX.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_PREFIX.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_PREFIX.name()));

    // MMI FAX specific settings
    globalColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY_ENABLED.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY_ENABLED.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY_ENABLED.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY_ENABLED.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY_ENABLED.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_PREFIX.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_PREFIX.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_PREFIX.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_PREFIX.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_PREFIX.name()));

    // UNMUTE_AFTER_GREETING is the one setting in this method not added to the exceptions list.
    globalColumns.add(new ColumnDefinition(ConfigurationProperty.UNMUTE_AFTER_GREETING.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.UNMUTE_AFTER_GREETING.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.UNMUTE_AFTER_GREETING.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.UNMUTE_AFTER_GREETING.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.SELF_AVATAR_ENABLED.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.SELF_AVATAR_ENABLED.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.SELF_AVATAR_ENABLED.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.SELF_AVATAR_ENABLED.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.SELF_AVATAR_ENABLED.name()));

    // create the steps
    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", 
        "acs", "global_settings_data", globalColumns));
    
    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", 
        "acs", "group_settings_data", groupColumns));

    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", 
        "acs", "user_settings_data", userColumns));

    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", 
        "acs", "platform_settings_data", platformColumns));

    // Exceptions comes last, from R_d to R, with its seven columns.
    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion, 
        "acs", "exceptions", exceptionColumns));

    return upgradeSteps;
  }

  /**
   * Seven properties, SPACES_ENABLE through TRANSCRIPTION_ENABLED, are each added to all five
   * lists, so global, group, user, platform and phone model receive identical seven-column sets.
   * The steps use AddAutoConfigColumnUpgradeStep, which takes the same arguments as
   * AddColumnsUpgradeStep: from-version, to-version, keyspace, table and a column list.
   */
  static public Collection<UpgradeStep> updateVantageParams (SessionFactory sessionFactory, String startingVersion,
          String resultingVersion)
  {
      
      List<UpgradeStep> upgradeSteps = new LinkedList<>();
      
      // add new columns
      List<ColumnDefinition> globalColumns = new ArrayList<>();
      List<ColumnDefinition> groupColumns = new ArrayList<>();
      List<ColumnDefinition> userColumns = new ArrayList<>();
      List<ColumnDefinition> platformColumns = new ArrayList<>();
      List<ColumnDefinition> phoneModelColumns = new ArrayList<>();
     
      globalColumns.add(new ColumnDefinition(ConfigurationProperty.SPACES_ENABLE.name()));
      groupColumns.add(new ColumnDefinition(ConfigurationProperty.SPACES_ENABLE.name()));
      userColumns.add(new ColumnDefinition(ConfigurationProperty.SPACES_ENABLE.name()));
      platformColumns.add(new ColumnDefinition(ConfigurationProperty.SPACES_ENABLE.name()));
      phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.SPACES_ENABLE.name()));
      
      globalColumns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_CONTROLLER_APP_ENABLE.name()));
      groupColumns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_CONTROLLER_APP_ENABLE.name()));
      userColumns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_CONTROLLER_APP_ENABLE.name()));
      platformColumns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_CONTROLLER_APP_ENABLE.name()));
      phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_CONTROLLER_APP_ENABLE.name()));
      
      globalColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_CONFIG_URL.name()));
      groupColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_CONFIG_URL.name()));
      userColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_CONFIG_URL.name()));
      platformColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_CONFIG_URL.name()));
      phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_CONFIG_URL.name()));
      
      globalColumns.add(new ColumnDefinition(ConfigurationProperty.DEBUG_REPORT_SUPPORT_NUMBER.name()));
      groupColumns.add(new ColumnDefinition(ConfigurationProperty.DEBUG_REPORT_SUPPORT_NUMBER.name()));
      userColumns.add(new ColumnDefinition(ConfigurationProperty.DEBUG_REPORT_SUPPORT_NUMBER.name()));
      platformColumns.add(new ColumnDefinition(ConfigurationProperty.DEBUG_REPORT_SUPPORT_NUMBER.name()));
      phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.DEBUG_REPORT_SUPPORT_NUMBER.name()));
      
      
      globalColumns.add(new ColumnDefinition(ConfigurationProperty.MOUSESTAT.name()));
      groupColumns.add(new ColumnDefinition(ConfigurationProperty.MOUSESTAT.name()));
      userColumns.add(new ColumnDefinition(ConfigurationProperty.MOUSESTAT.name()));
      platformColumns.add(new ColumnDefinition(ConfigurationProperty.MOUSESTAT.name()));
      phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.MOUSESTAT.name()));
      
      globalColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_SCREEN_URL.name()));
      groupColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_SCREEN_URL.name()));
      userColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_SCREEN_URL.name()));
      platformColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_SCREEN_URL.name()));
      phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_SCREEN_URL.name()));
      
      globalColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_ENABLED.name()));
      groupColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_ENABLED.name()));
      userColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_ENABLED.name()));
      platformColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_ENABLED.name()));
      phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_ENABLED.name()));
      
      // create the steps
          upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
              "acs", "global_settings_data", globalColumns));

          upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
              "acs", "group_settings_data", groupColumns));

          upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c",
              "acs", "user_settings_data", userColumns));

          upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d",
              "acs", "platform_settings_data", platformColumns));

          // Phone model closes the chain at R, after platform at R_c to R_d.
          upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion,
              "acs", "phone_model_settings_data", phoneModelColumns));

          return upgradeSteps;
  }

    /**
     * Hands the static LOGGER to CfgDAOImpl, so logging done in inherited code is attributed to
     * this class.
     */
    @Override
    protected Logger getLogger()
    {
        return LOGGER;
    }

    /**
     * Seven AddAutoConfigColumnUpgradeStep steps, one per table, chained R_a through R_f. Global
     * gets 6 columns, group 13, user 17, platform 18, and phone model, mac address and exceptions
     * 1 each. FORCE_HTTP_AUTH_PASSWORD goes to the user list alone.
     */
    public static Collection<UpgradeStep> updateWorkplaceParams(SessionFactory sessionFactory, String startingVersion, String resultingVersion)
    {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        List<ColumnDefinition> globalColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> groupColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> userColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> platformColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> phoneModelColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> macAddressColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> exceptionColumns = new ArrayList<ColumnDefinition>();
        // VVM_SERVER
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_SRVR.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_SRVR.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_SRVR.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_SRVR.name()));
        // VVM_PORT
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_PORT.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_PORT.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_PORT.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_PORT.name()));
        // COLOR_SCHEME
        userColumns.add(new ColumnDefinition(ConfigurationProperty.CONTACT_COLOR_SCHEME.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.CONTACT_COLOR_SCHEME.name()));
        // WHITEBOARDING
        userColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_WHITEBOARDING_ENABLED.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_WHITEBOARDING_ENABLED.name()));
        // SCREENSHARE
        userColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_SCREENSHARE_ENABLED.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_SCREENSHARE_ENABLED.name()));
        // SHARE_APPLICATION
        userColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_SHAREAPPLICATION_ENABLED.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_SHAREAPPLICATION_ENABLED.name()));
        // SHARE_APPLICATION_FILTER
        userColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_SHAREAPPLICATION_FILTER.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_SHAREAPPLICATION_FILTER.name()));
        // RESET_ON_SIGNOUT
        userColumns.add(new ColumnDefinition(ConfigurationProperty.RESET_ON_SIGNOUT.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.RESET_ON_SIGNOUT.name()));
        // AGT_GREET_DEL_ON_LOGOUT
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.AGTGREETLOGOUTDEL.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.AGTGREETLOGOUTDEL.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.AGTGREETLOGOUTDEL.name()));
        // AGT_GREET_ALLOW_SINGLE_SIGN_ON
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.AGTGREETINGSSO.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.AGTGREETINGSSO.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.AGTGREETINGSSO.name()));
        // FORCE_HTTP_AUTH_USERNAME
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.FORCE_HTTP_AUTH_USERNAME.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.FORCE_HTTP_AUTH_USERNAME.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.FORCE_HTTP_AUTH_USERNAME.name()));
        // FORCE_HTTP_AUTH_PASSWORD
        userColumns.add(new ColumnDefinition(ConfigurationProperty.FORCE_HTTP_AUTH_PASSWORD.name()));
        // VIDEO_BACKGROUND_ENABLED
        userColumns.add(new ColumnDefinition(ConfigurationProperty.VIDEO_BACKGROUND_ENABLED.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.VIDEO_BACKGROUND_ENABLED.name()));
        // VIDEO_BACKGROUND_URL
        userColumns.add(new ColumnDefinition(ConfigurationProperty.VIDEO_BACKGROUND_URL.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.VIDEO_BACKGROUND_URL.name()));
        // ONLINE_HELP_ENABLED
        userColumns.add(new ColumnDefinition(ConfigurationProperty.ONLINE_HELP_ENABLED.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.ONLINE_HELP_ENABLED.name()));
        // OTHER_PHONE_MODE_REMOTE_MEDIA_RESPONSE_TIMEOUT
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.OTHER_PHONE_MODE_REMOTE_MEDIA_RESPONSE_TIMEOUT.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.OTHER_PHONE_MODE_REMOTE_MEDIA_RESPONSE_TIMEOUT.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.OTHER_PHONE_MODE_REMOTE_MEDIA_RESPONSE_TIMEOUT.name()));
        // CONTROLLEDEP_CONFIGURL
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.CONTROLLEDEP_CONFIGURL.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.CONTROLLEDEP_CONFIGURL.name()));
        // Share controlled softphone
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_SHARE_CONTROLLED_SOFTPHONE.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_SHARE_CONTROLLED_SOFTPHONE.name()));
        // Enable Conference Recording
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CONFERENCE_RECORDING.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CONFERENCE_RECORDING.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CONFERENCE_RECORDING.name()));
        // ENABLE_CONFERENCE_RECORDING is the only property in this method that reaches phone
        // model, mac address and exceptions, so each of those three steps adds a single column.
        phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CONFERENCE_RECORDING.name()));
        macAddressColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CONFERENCE_RECORDING.name()));
        exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CONFERENCE_RECORDING.name()));
        // PSAAS service settings
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_ENABLED.name()));
        // The four PSAAS_SERVICE columns go to global and group only.
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_ENABLED.name()));
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_SRVR.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_SRVR.name()));
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_PORT.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_PORT.name()));
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_SSO.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_SSO.name()));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                                                            "global_settings_data", globalColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                                                            "group_settings_data", groupColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                                                            "user_settings_data", userColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
                                                            "platform_settings_data", platformColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
                                                            "phone_model_settings_data", phoneModelColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs",
                                                            "mac_address_settings_data", macAddressColumns));
        // exceptions is last, from R_f to R.
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion, "acs",
                                                            "exceptions", exceptionColumns));
        return upgradeSteps;
    }

    /**
     * Four steps over global, group, user and platform. Each table gets LOCKED_PREFERENCES_URL,
     * the three PASSWORD_SAVE flags, EXTERNAL_APP_CALLBACK_PARAMETER, CALL_HISTORY_COUNT and
     * ENABLE_EXTERNAL_APP_INTERFACE. APPLICATION_CLOSE_WINDOW is left out of the group list, which
     * gives 8, 7, 8 and 8 columns; addUserPreferences already adds that column to the group table.
     */
    public static Collection<UpgradeStep> updateAAfDParams(SessionFactory sessionFactory, String startingVersion, String resultingVersion)
    {

        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        List<ColumnDefinition> globalColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> groupColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> userColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> platformColumns = new ArrayList<ColumnDefinition>();

        // add locked preference URL to the existing list of settings
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.LOCKED_PREFERENCES_URL.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.LOCKED_PREFERENCES_URL.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.LOCKED_PREFERENCES_URL.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.LOCKED_PREFERENCES_URL.name()));

        // add application close window option
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_CLOSE_WINDOW.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_CLOSE_WINDOW.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_CLOSE_WINDOW.name()));

        // add new columns for saving credentials
        // sip password
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.SIPPASSWORD_SAVE.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.SIPPASSWORD_SAVE.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.SIPPASSWORD_SAVE.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.SIPPASSWORD_SAVE.name()));
        // agent password
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD_SAVE.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD_SAVE.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD_SAVE.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD_SAVE.name()));
        // aads password
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.AADS_PASSWORD_SAVE.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.AADS_PASSWORD_SAVE.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.AADS_PASSWORD_SAVE.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.AADS_PASSWORD_SAVE.name()));

        globalColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_APP_CALLBACK_PARAMETER.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_APP_CALLBACK_PARAMETER.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_APP_CALLBACK_PARAMETER.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_APP_CALLBACK_PARAMETER.name()));

        // add new column for call history count
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.CALL_HISTORY_COUNT.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.CALL_HISTORY_COUNT.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.CALL_HISTORY_COUNT.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.CALL_HISTORY_COUNT.name()));

        // add new column for external app interface            
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_EXTERNAL_APP_INTERFACE.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_EXTERNAL_APP_INTERFACE.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_EXTERNAL_APP_INTERFACE.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_EXTERNAL_APP_INTERFACE.name()));

        // update the tables with new entries 
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                                                            "global_settings_data", globalColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                                                            "group_settings_data", groupColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                                                            "user_settings_data", userColumns));
        // Platform is last, from R_c to R.
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion, "acs",
                                                            "platform_settings_data", platformColumns));
        return upgradeSteps;
    }

    /**
     * Three properties, BLOCK_CERTIFICATE_WILDCARDS, ENABLE_FQDN_BLACKLIST and FQDN_BLACKLIST,
     * each added to five tables. The chain order differs from the other multi-table helpers: phone
     * model comes fourth (R_c to R_d) and platform last (R_d to R).
     */
    public static Collection<UpgradeStep> updateVantageLatestParams(SessionFactory sessionFactory, String startingVersion, String resultingVersion)
    {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        List<ColumnDefinition> globalColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> groupColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> userColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> platformColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> phoneModelColumns = new ArrayList<ColumnDefinition>();
        // BLOCK_CERTIFICATE_WILDCARDS
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.BLOCK_CERTIFICATE_WILDCARDS.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.BLOCK_CERTIFICATE_WILDCARDS.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.BLOCK_CERTIFICATE_WILDCARDS.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.BLOCK_CERTIFICATE_WILDCARDS.name()));
        phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.BLOCK_CERTIFICATE_WILDCARDS.name()));
        // ENABLE_FQDN_BLACKLIST
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_FQDN_BLACKLIST.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_FQDN_BLACKLIST.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_FQDN_BLACKLIST.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_FQDN_BLACKLIST.name()));
        phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_FQDN_BLACKLIST.name()));
        // FQDN_BLACKLIST
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.FQDN_BLACKLIST.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.FQDN_BLACKLIST.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.FQDN_BLACKLIST.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.FQDN_BLACKLIST.name()));
        phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.FQDN_BLACKLIST.name()));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                                                            "global_settings_data", globalColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                                                            "group_settings_data", groupColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                                                            "user_settings_data", userColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
                                                            "phone_model_settings_data", phoneModelColumns));
        // Platform ends this chain, after phone model.
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion, "acs",
                                                            "platform_settings_data", platformColumns));
        return upgradeSteps;
    }

    /**
     * Four steps over global, group, user and platform, with 3, 5, 4 and 4 columns. Group alone
     * gets SIP_CRLF_PING_INTERVAL and ENABLE_CCELITE_OFF_HOOK_INVITE_SUPPORT, and user and
     * platform alone get DISPLAY_MIDDLE_NAME. The BLA no-ring, Jabra headset and
     * MYCERT_IGNORE_SSL_ERRORS columns go to all four.
     */
    public static Collection<UpgradeStep> updateWorkplaceAAfDLatestParams(SessionFactory sessionFactory, String startingVersion, String resultingVersion)
    {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        List<ColumnDefinition> globalColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> groupColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> userColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> platformColumns = new ArrayList<ColumnDefinition>();
        // ENABLE_BLA_NO_RING_CALL_NOTIFICATIONS
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_BLA_NO_RING_CALL_NOTIFICATIONS.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_BLA_NO_RING_CALL_NOTIFICATIONS.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_BLA_NO_RING_CALL_NOTIFICATIONS.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_BLA_NO_RING_CALL_NOTIFICATIONS.name()));
        // SIP_CRLF_PING_INTERVAL
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.SIP_CRLF_PING_INTERVAL.name()));
        // DISPLAY_MIDDLE_NAME
        userColumns.add(new ColumnDefinition(ConfigurationProperty.DISPLAY_MIDDLE_NAME.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.DISPLAY_MIDDLE_NAME.name()));
        // ENABLE_JABRA_OOB_HEADSET_CALL_CONTROL
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_JABRA_OOB_HEADSET_CALL_CONTROL.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_JABRA_OOB_HEADSET_CALL_CONTROL.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_JABRA_OOB_HEADSET_CALL_CONTROL.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_JABRA_OOB_HEADSET_CALL_CONTROL.name()));
        // ENABLE_CCELITE_OFF_HOOK_INVITE_SUPPORT
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CCELITE_OFF_HOOK_INVITE_SUPPORT.name()));
        // MYCERT_IGNORE_SSL_ERRORS
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_IGNORE_SSL_ERRORS.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_IGNORE_SSL_ERRORS.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_IGNORE_SSL_ERRORS.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_IGNORE_SSL_ERRORS.name()));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                                                            "global_settings_data", globalColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                                                            "group_settings_data", groupColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                                                            "user_settings_data", userColumns));
        // Platform closes the chain from R_c to R.
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion, "acs",
                                                            "platform_settings_data", platformColumns));
        return upgradeSteps;
    }
}
