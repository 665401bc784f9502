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

/**
 * DAO built on CfgDAOImpl for the "acs" keyspace. The static factories build the Cassandra schema
 * upgrade chains for the global, user, group and platform settings tables. Each step's starting
 * version is the previous step's resulting version.
 */
public class StaticProviderDAOImpl extends CfgDAOImpl {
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
    public static final String GLOBAL_SETTINGS_FILENAME = "globalsettings.txt";
    private static final String CUSTOM_SETTINGS_FIELD = "custom_settings";
    /**
     * One shared mapper for every instance, so any configuration change to it affects all JSON
     * handled here.
     */
    private static final ObjectMapper MAPPER = AADSUtils.getObjectMapper();
    /**
     * Arrays.asList gives a fixed-size list. Elements can be read or replaced, but add and remove
     * throw UnsupportedOperationException.
     */
    private static final List<ConfigurationProperty> EMS_PROPERTIES = Arrays.asList(ConfigurationProperty.ACTIVE_CSDK_BASED_PHONE_APP, ConfigurationProperty.ADBSTAT, ConfigurationProperty.ADMIN_CHOICE_RINGTONE, ConfigurationProperty.ADMIN_HSEQUAL, ConfigurationProperty.ADMIN_LOGIN_ATTEMPT_ALLOWED, ConfigurationProperty.ADMIN_LOGIN_LOCKED_TIME, ConfigurationProperty.ADMIN_PASSWORD, ConfigurationProperty.APPS_CONTROL_FILE, ConfigurationProperty.AUTH, ConfigurationProperty.AUTO_ANSWER_MUTE_ENABLE, ConfigurationProperty.BLUETOOTHSTAT, ConfigurationProperty.BLUETOOTH_FEATURES_SHARED_VIA_STAT, ConfigurationProperty.BRANDING_FILE, ConfigurationProperty.BRURI, ConfigurationProperty.CA_CERT_BLACKLIST, ConfigurationProperty.CCBTNSTAT, ConfigurationProperty.CONFIG_SERVER_SECURE_MODE, ConfigurationProperty.CONFSTAT, ConfigurationProperty.COUNTRY, ConfigurationProperty.CURRENT_LOGO, ConfigurationProperty.DAYLIGHT_SAVING_SETTING_MODE, ConfigurationProperty.DELETE_MY_CERT, ConfigurationProperty.DHCPSTAT, ConfigurationProperty.DHCPSTD, ConfigurationProperty.DISCOVER_JALTATIA_ENVIRONMENT, ConfigurationProperty.DNSSRVR, ConfigurationProperty.DOMAIN, ConfigurationProperty.DOT1X, ConfigurationProperty.DOT1XEAPS, ConfigurationProperty.DOT1XSTAT, ConfigurationProperty.DSTOFFSET, ConfigurationProperty.DSTSTART, ConfigurationProperty.DSTSTOP, ConfigurationProperty.EASG_SITE_AUTH_FACTOR, ConfigurationProperty.EASG_SITE_CERTS, ConfigurationProperty.ENABLE_3PCC_ENVIRONMENT, ConfigurationProperty.ENABLE_AUTO_ANSWER_SUPPORT, ConfigurationProperty.ENABLE_JALTATIA_ENVIRONMENT, ConfigurationProperty.ENABLE_BLIND_TRANSFER, ConfigurationProperty.ENABLE_CALL_LOG, ConfigurationProperty.ENABLE_CONTACTS, ConfigurationProperty.ENABLE_FAVORITES, ConfigurationProperty.ENABLE_G711A, ConfigurationProperty.ENABLE_G711U, ConfigurationProperty.ENABLE_G722, ConfigurationProperty.ENABLE_G726, ConfigurationProperty.ENABLE_G729, ConfigurationProperty.ENABLE_MODIFY_CONTACTS, ConfigurationProperty.ENABLE_OOD_MSG_TLS_ONLY, ConfigurationProperty.ENABLE_OPUS, ConfigurationProperty.ENABLE_PHONE_LOCK, ConfigurationProperty.ENABLE_PRESENCE, ConfigurationProperty.ENABLE_REDIAL, ConfigurationProperty.ENABLE_REMOVE_PSTN_ACCESS_PREFIX, ConfigurationProperty.ENABLE_SHOW_EMERG_SK, ConfigurationProperty.ENABLE_SHOW_EMERG_SK_UNREG, ConfigurationProperty.ENABLE_USB_GENERAL_PURPOSE, ConfigurationProperty.ENCRYPT_SRTCP, ConfigurationProperty.EWSDOMAIN, ConfigurationProperty.EWSENABLED, ConfigurationProperty.EWSSERVERADDRESS, ConfigurationProperty.EXCHANGE_AUTH_USERNAME_FORMAT, ConfigurationProperty.EXCHANGE_EMAIL_DOMAIN, ConfigurationProperty.EXCHANGE_NOTIFY_SUBSCRIPTION_PERIOD, ConfigurationProperty.EXCHANGE_REMINDER_TIME, ConfigurationProperty.EXCHANGE_REMINDER_TONE, ConfigurationProperty.EXCHANGE_SERVER_LIST, ConfigurationProperty.EXCHANGE_SERVER_MODE, ConfigurationProperty.EXCHANGE_SERVER_SECURE_MODE, ConfigurationProperty.EXCHANGE_SNOOZE_TIME, ConfigurationProperty.EXCHANGE_USER_DOMAIN, ConfigurationProperty.FAILED_SESSION_REMOVAL_TIMER, ConfigurationProperty.FAST_RESPONSE_TIMEOUT, ConfigurationProperty.FILE_SERVER_URL, ConfigurationProperty.FIPS_ENABLED, ConfigurationProperty.FORCE_SIP_EXTENSION, ConfigurationProperty.FORCE_SIP_PASSWORD, ConfigurationProperty.FORCE_SIP_USERNAME, ConfigurationProperty.FQDN_IP_MAP, ConfigurationProperty.G726_PAYLOAD_TYPE, ConfigurationProperty.GMTOFFSET, ConfigurationProperty.HOLDSTAT, ConfigurationProperty.HTTPDIR, ConfigurationProperty.HTTPEXCEPTIONDOMAINS, ConfigurationProperty.HTTPPORT, ConfigurationProperty.HTTPPROXY, ConfigurationProperty.HTTPSRVR, ConfigurationProperty.IPV6DADXMITS, ConfigurationProperty.IPV6STAT, ConfigurationProperty.ISO_SYSTEM_LANGUAGE, ConfigurationProperty.L2Q, ConfigurationProperty.L2QAUD, ConfigurationProperty.L2QSIG, ConfigurationProperty.L2QVID, ConfigurationProperty.L2QVLAN, ConfigurationProperty.LANG0STAT, ConfigurationProperty.LANGUAGES, ConfigurationProperty.LLDP_ENABLED, ConfigurationProperty.LOCALLY_ENFORCE_PRIVACY_HEADER, ConfigurationProperty.LOCAL_DIAL_AREA_CODE, ConfigurationProperty.LOGOS, ConfigurationProperty.LOGSRVR, ConfigurationProperty.LOG_CATEGORY, ConfigurationProperty.MATCHTYPE, ConfigurationProperty.MEDIA_ADDR_MODE, ConfigurationProperty.MUTESTAT, ConfigurationProperty.MYCERTCN, ConfigurationProperty.MYCERTRENEW, ConfigurationProperty.MYCERTREPLACE, ConfigurationProperty.MYCERTURL, ConfigurationProperty.MYCERTWAIT, ConfigurationProperty.OCSP_ACCEPT_UNK, ConfigurationProperty.OCSP_CACHE_EXPIRY, ConfigurationProperty.OCSP_ENABLED, ConfigurationProperty.OCSP_HASH_ALGORITHM, ConfigurationProperty.OCSP_NONCE, ConfigurationProperty.OCSP_URI, ConfigurationProperty.OCSP_URI_PREF, ConfigurationProperty.OCSP_USE_CACHE, ConfigurationProperty.OPUS_PAYLOAD_TYPE, ConfigurationProperty.PHNEMERGNUM, ConfigurationProperty.PHNLAC, ConfigurationProperty.PHNMOREEMERGNUMS, ConfigurationProperty.PHONE_LOCK_IDLETIME, ConfigurationProperty.PHY1STAT, ConfigurationProperty.PHY2STAT, ConfigurationProperty.PHY2TAGS, ConfigurationProperty.PHY2VLAN, ConfigurationProperty.PHY2_AUTOMDIX_ENABLED, ConfigurationProperty.PIN_APP, ConfigurationProperty.PKCS12PASSWORD, ConfigurationProperty.PKCS12URL, ConfigurationProperty.PROVIDE_EXCHANGE_CALENDAR, ConfigurationProperty.PROVIDE_EXCHANGE_CONTACTS, ConfigurationProperty.PROVIDE_LOGOUT, ConfigurationProperty.PROVIDE_NETWORKINFO_SCREEN, ConfigurationProperty.PUSH_APPLICATION, ConfigurationProperty.QTP_BUTTON_COMPRESS, ConfigurationProperty.REUSETIME, ConfigurationProperty.RINGTONESTYLE, ConfigurationProperty.RTCPCONT, ConfigurationProperty.RTCPMON, ConfigurationProperty.RTCPMONPERIOD, ConfigurationProperty.RTCPMONPORT, ConfigurationProperty.RTCP_XR, ConfigurationProperty.SCEPPASSWORD, ConfigurationProperty.SCREENSAVERON, ConfigurationProperty.SDPCAPNEG, ConfigurationProperty.SEND_DTMF_TYPE, ConfigurationProperty.SIGNALING_ADDR_MODE, ConfigurationProperty.SIG_PORT_LOW, ConfigurationProperty.SIG_PORT_RANGE, ConfigurationProperty.SIMULTANEOUS_REGISTRATIONS, ConfigurationProperty.SIPDOMAIN, ConfigurationProperty.SIPREGPROXYPOLICY, ConfigurationProperty.SIP_CONTROLLER_LIST, ConfigurationProperty.SIP_CONTROLLER_LIST_2, ConfigurationProperty.SLMCAP, ConfigurationProperty.SLMCTRL, ConfigurationProperty.SLMPERF, ConfigurationProperty.SLMPORT, ConfigurationProperty.SLMSRVR, ConfigurationProperty.SLMSTAT, ConfigurationProperty.SNMPADD, ConfigurationProperty.SNMPSTRING, ConfigurationProperty.SNTPSRVR, ConfigurationProperty.SSH_ALLOWED, ConfigurationProperty.SSH_BANNER_FILE, ConfigurationProperty.SSH_IDLE_TIMEOUT, ConfigurationProperty.SSH_ROOT_ALLOWED, ConfigurationProperty.SYMMETRIC_RTP, ConfigurationProperty.SYSLOG_ENABLED, ConfigurationProperty.SYSLOG_LEVEL, ConfigurationProperty.SYSTEM_LANGUAGE, ConfigurationProperty.TIMEZONE, ConfigurationProperty.TLSDIR, ConfigurationProperty.TLSPORT, ConfigurationProperty.TLSSRVR, ConfigurationProperty.TLS_VERSION, ConfigurationProperty.TRUST_AGENTS_SMARTLOCK_STAT, ConfigurationProperty.TRUST_AGENTS_STAT, ConfigurationProperty.UPGRADE_POLLING_PERIOD, ConfigurationProperty.USBPOWER, ConfigurationProperty.USER_AUTH_FILE_SERVER_URL, ConfigurationProperty.USER_INSTALL_APPS_GOOGLE_PLAY_STORE, ConfigurationProperty.USER_STORE_URI, ConfigurationProperty.VIDEO_MAX_BANDWIDTH_ANY_NETWORK, ConfigurationProperty.VLANSEP, ConfigurationProperty.VLANSEPMODE, ConfigurationProperty.VLANTEST, ConfigurationProperty.VOLUME_UPDATE_DELAY, ConfigurationProperty.WIFIAPSTAT, ConfigurationProperty.WIFISTAT, ConfigurationProperty.XFERSTAT, ConfigurationProperty.EXCHANGE_AUTH_USERNAME_FORMAT, ConfigurationProperty.BACKGROUND_IMAGE, ConfigurationProperty.BACKGROUND_IMAGE_DISPLAY, ConfigurationProperty.BACKGROUND_IMAGE_SELECTABLE, ConfigurationProperty.SCREENSAVER_IMAGE, ConfigurationProperty.SCREENSAVER_IMAGE_DISPLAY, ConfigurationProperty.SCREENSAVER_IMAGE_SELECTABLE,
            ConfigurationProperty.ENABLE_NETWORK_CONFIG_BY_USER,
            ConfigurationProperty.WLAN_COUNTRY, ConfigurationProperty.WLAN_ENABLE_80211D, ConfigurationProperty.WLAN_SECURITY, ConfigurationProperty.WLAN_WPA2E_EAP_METHOD,
            ConfigurationProperty.WLAN_L2QAUD, ConfigurationProperty.WLAN_L2QSIG, ConfigurationProperty.WLAN_DSCPAUD,
            ConfigurationProperty.DESSTAT,
            ConfigurationProperty.ENABLE_PUBLIC_CA_CERTS, ConfigurationProperty.SOFTKEY_CONFIGURATION);
    /**
     * The anonymous subclass keeps the generic type at runtime, so Jackson can read a JSON array
     * as List<CfgCustomAttribute> rather than a list of maps.
     */
    private static final TypeReference<List<CfgCustomAttribute>> TYPE_REFERENCE = new TypeReference<List<CfgCustomAttribute>>() {};

    public StaticProviderDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    /**
     * Builds five steps that must run in list order. The keyspace comes first, then one table per
     * settings level. With resultingVersion "R" the labels run start -> R_a -> R_b -> R_c -> R_d
     * -> R. Only the last step reaches the plain resultingVersion.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // The keyspace step comes first because every table below is created in "acs".
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs"));

        // Every static global property becomes a text column named after the attribute. The column
        // list therefore follows GLOBAL_SETTING_PROPERTIES_STATIC when this step runs.
        List<ColumnDefinition> globalFieldsDefinitions = AutoConfigGlobalSettings.GLOBAL_SETTING_PROPERTIES_STATIC.stream()
                .map(attr -> new ColumnDefinition(attr.getName(), DataType.text()))
                .collect(Collectors.toList());
        // The key column is appended after the property columns. "filename" is the single primary
        // key, so there is one row per file name.
        globalFieldsDefinitions.add(new ColumnDefinition("filename", DataType.text()));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "global_settings_data", globalFieldsDefinitions,
                Collections.singletonList("filename")));

        // The user table gets a text column for each static user property, plus "userid" and
        // "group".
        List<ColumnDefinition> userFieldsDefinitions = AutoConfigUserSettings.USER_SETTING_PROPERTIES_STATIC.stream()
                .map(attr -> new ColumnDefinition(attr.getName(), DataType.text()))
                .collect(Collectors.toList());
        userFieldsDefinitions.add(new ColumnDefinition("userid", DataType.text()));
        userFieldsDefinitions.add(new ColumnDefinition("group", DataType.text()));
        // Only "userid" is the key. "group" is an ordinary column, so a user maps to one row
        // whatever its group.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "user_settings_data", userFieldsDefinitions,
                Collections.singletonList("userid")));

        List<ColumnDefinition> groupFieldsDefinitions = AutoConfigGroupSettings.GROUP_SETTING_PROPERTIES_STATIC.stream()
                .map(attr -> new ColumnDefinition(attr.getName(), DataType.text()))
                .collect(Collectors.toList());
        // Group rows are keyed by the "group" column alone.
        groupFieldsDefinitions.add(new ColumnDefinition("group", DataType.text()));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "group_settings_data", groupFieldsDefinitions,
                Collections.singletonList("group")));

        List<ColumnDefinition> platformFieldsDefinitions = AutoConfigPlatformSettings.PLATFORM_SETTING_PROPERTIES_STATIC.stream()
                .map(attr -> new ColumnDefinition(attr.getName(), DataType.text()))
                .collect(Collectors.toList());
        // Platform rows are keyed by the "platform" column alone.
        platformFieldsDefinitions.add(new ColumnDefinition("platform", DataType.text()));
        // The final table step ends at resultingVersion with no suffix, which closes the chain. A
        // new table step would go before this one, and the labels would shift.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion, "acs", "platform_settings_data", platformFieldsDefinitions,
                Collections.singletonList("platform")));

        return upgradeSteps;
    }

    /**
     * Builds a single step that adds the custom_settings column to global_settings_data. There are
     * no intermediate labels, so it goes directly from startingVersion to resultingVersion.
     */
    public static Collection<UpgradeStep> updateGlobalTableColumnStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // Only the column name is given here. The column type is whatever ColumnDefinition applies
        // for a name alone.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs", "global_settings_data",
                new ColumnDefinition(CUSTOM_SETTINGS_FIELD)));

        return upgradeSteps;
    }

    /**
     * Builds ten column additions chained through the labels R_a to R_i, then back to R. Column
     * names are the enum constant names, for example "ESG_RESOURCE_URL". The steps run in list
     * order, so each label must match the previous step's resulting label.
     */
    public static Collection<UpgradeStep> addNewSettingsColumns(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // ESG_RESOURCE_URL is added to the global, group and user tables in turn. It is not added
        // to the platform table.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "global_settings_data",
                new ColumnDefinition(ConfigurationProperty.ESG_RESOURCE_URL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion+"_b", "acs", "group_settings_data",
                new ColumnDefinition(ConfigurationProperty.ESG_RESOURCE_URL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion+"_c", "acs", "user_settings_data",
                new ColumnDefinition(ConfigurationProperty.ESG_RESOURCE_URL.name())));
        // CONFERENCE_FQDN_SIP_DIAL_LIST is added to group_settings_data only.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion+"_d", "acs", "group_settings_data",
                new ColumnDefinition(ConfigurationProperty.CONFERENCE_FQDN_SIP_DIAL_LIST.name())));
        // CELLULAR_DIRECT_ENABLED is added to the global, group and user tables, in that order.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.CELLULAR_DIRECT_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion+"_f", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.CELLULAR_DIRECT_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion+"_g", "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.CELLULAR_DIRECT_ENABLED.name())));
        // CELLULAR_DIRECT_NUMBER_LIST is added to the same three tables.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g", resultingVersion+"_h", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.CELLULAR_DIRECT_NUMBER_LIST.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_h", resultingVersion + "_i", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.CELLULAR_DIRECT_NUMBER_LIST.name())));
        // This last step returns to the plain resultingVersion. A new step appended after it would
        // need its own starting label, and this step would have to end at a new intermediate
        // label.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_i", resultingVersion, "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.CELLULAR_DIRECT_NUMBER_LIST.name())));

        return upgradeSteps;
    }
}
