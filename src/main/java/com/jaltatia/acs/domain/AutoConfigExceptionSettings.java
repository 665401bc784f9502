/*
 * Holds an exception string and a condition string for one auto-configuration entry, and keeps a
 * class-wide list of configuration properties shared by every instance. That shared list starts
 * empty and is filled only by setDynamicConfigMetadata, which merges caller-supplied dynamic
 * metadata with the fixed EXCEPTION_PROPERTIES_STATIC list through the inherited
 * getCombinedConfigMetadata. getSettings hands out copies of the merged list, so
 * setDynamicConfigMetadata has to run first or every copy is empty. Both static methods
 * synchronize on the class, so a reader never observes the list between its clear and its refill.
 */
package com.jaltatia.acs.domain;

import com.jaltatia.acs.common.DynamicConfigSetting;
import com.jaltatia.acs.common.GenericConfigurationProperty;
import com.jaltatia.acs.enums.ConfigurationProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Instances carry just the exception and condition strings; the property lists are static, so a
 * rebuild through setDynamicConfigMetadata changes what every later getSettings caller receives,
 * whatever instance or thread makes the call.
 */
public class AutoConfigExceptionSettings extends AutoConfigDataSettings {

    /**
     * Stored exactly as passed to the constructor or setException, null included, with no checks.
     */
    private String exception;
    /**
     * Stored exactly as passed to the constructor or setCondition, null included, with no checks.
     */
    private String condition;

    /**
     * Shared mutable list read by getSettings and rebuilt by setDynamicConfigMetadata; it stays
     * empty from class load until the first rebuild. Every access in this class happens inside
     * those two synchronized methods, and that matters because ArrayList does no locking of its
     * own, so a read during the clear-then-addAll sequence would otherwise see an empty or partly
     * filled list.
     */
    private static final List<GenericConfigurationProperty> EXCEPTION_PROPERTIES = new ArrayList<>(); // NOPMD
    /**
     * Fixed base set handed to getCombinedConfigMetadata on every rebuild, in the order written
     * here. Arrays.asList makes it fixed-size: add or remove throws UnsupportedOperationException,
     * while set can still replace an element in place. Because the field is public, replacing an
     * element changes what the next setDynamicConfigMetadata call merges. Each element is a
     * ConfigurationProperty constant used through the GenericConfigurationProperty element type,
     * which ConfigurationProperty must therefore implement for this to compile.
     */
    public static final List<GenericConfigurationProperty> EXCEPTION_PROPERTIES_STATIC = Arrays.asList(
            ConfigurationProperty.ENHDIALSTAT, ConfigurationProperty.PHNOL, ConfigurationProperty.PHNCC,
            ConfigurationProperty.SP_AC, ConfigurationProperty.DIALPLANAREACODE, ConfigurationProperty.PHNPBXMAINPREFIX,
            ConfigurationProperty.DIALPLANPBXPREFIX, ConfigurationProperty.PHNLD, ConfigurationProperty.PHNIC,
            ConfigurationProperty.PHNDPLENGTH, ConfigurationProperty.DIALPLANEXTENSIONLENGTHLIST,
            ConfigurationProperty.PHNLDLENGTH, ConfigurationProperty.DIALPLANNATIONALPHONENUMLENGTHLIST,
            ConfigurationProperty.PHNREMOVEAREACODE, ConfigurationProperty.DIALPLANLOCALCALLPREFIX,
            ConfigurationProperty.AUTOAPPLY_ARS_TO_SHORTNUMBERS, ConfigurationProperty.APPLY_DIALINGRULES_TO_PLUS_NUMBERS,
            ConfigurationProperty.EC500ENABLED, ConfigurationProperty.EC500VOICEMAILNUMBER,
            ConfigurationProperty.FNUIDLEAPPEARANCESELECT, ConfigurationProperty.FNUSIMRINGENABLE,
            ConfigurationProperty.FNUOFFPBXCALLENABLE, ConfigurationProperty.FNUSIMRINGDISABLE,
            ConfigurationProperty.FNUOFFPBXCALLDISABLE, ConfigurationProperty.FNUCFWDENABLE,
            ConfigurationProperty.FNUCFWDALL, ConfigurationProperty.FNUCFWDDISABLE, ConfigurationProperty.FNUCFWDCANCEL,
            ConfigurationProperty.FNUACTIVEAPPEARANCESELECT, ConfigurationProperty.FNUSACENABLE,
            ConfigurationProperty.FNUSACCANCEL, ConfigurationProperty.FNE_SETUP_DELAY,
            ConfigurationProperty.STATION_SECURITY_ENABLED, ConfigurationProperty.MYCERTURL, ConfigurationProperty.MYCERTCN,
            ConfigurationProperty.SCEPPASSWORD, ConfigurationProperty.SCEP_USESSO, ConfigurationProperty.MYCERTDN,
            ConfigurationProperty.MYCERTCAID, ConfigurationProperty.MYCERTKEYLEN, ConfigurationProperty.MYCERTRENEW,
            ConfigurationProperty.UNIFIEDPORTALENABLED, ConfigurationProperty.UNIFIED_PORTAL_SSO,
            ConfigurationProperty.FORWARD_ERROR_CORRECTION, ConfigurationProperty.ENABLE_MEDIA_HTTP_TUNNEL,
            ConfigurationProperty.DSCPSIG, ConfigurationProperty.DSCPAUD, ConfigurationProperty.DSCPAUD_FLASH,
            ConfigurationProperty.DSCPAUD_FLASHOVERRIDE, ConfigurationProperty.DSCPAUD_IMMEDIATE,
            ConfigurationProperty.DSCPAUD_PRIORITY, ConfigurationProperty.DSCPVID, ConfigurationProperty.DSCPVID_FLASH,
            ConfigurationProperty.DSCPVID_FLASHOVERRIDE, ConfigurationProperty.DSCPVID_IMMEDIATE,
            ConfigurationProperty.DSCPVID_PRIORITY, ConfigurationProperty.ENABLE_H263,
            ConfigurationProperty.ENFORCE_SIPS_URI, ConfigurationProperty.ENABLE_LOCAL_CONTACT,
            ConfigurationProperty.ENABLE_TOP_OF_MIND, ConfigurationProperty.ENABLE_DESKPHONE_SHARE_CONTROL,
            ConfigurationProperty.FIPS_ENABLED, ConfigurationProperty.TLS_VERSION, ConfigurationProperty.AADS_URL,
            ConfigurationProperty.PKCS12URL, ConfigurationProperty.PKCS12PASSWORD, ConfigurationProperty.TRUST_STORE,
            ConfigurationProperty.EC500_CALL_EXTENSION_DELAY, ConfigurationProperty.TELEPHONY_PUSH_NOTIFICATION_SERVICE_URL,
            ConfigurationProperty.CONFERENCE_FACTORY_URI, ConfigurationProperty.CONFERENCE_PORTAL_URI,
            ConfigurationProperty.JALTATIA_CLOUD_ACCOUNTS_URI, ConfigurationProperty.JALTATIA_CLOUD_SPACES_URI,
            ConfigurationProperty.ENABLE_JALTATIA_CLOUD_ACCOUNTS, ConfigurationProperty.DIR_CONTACT_RESOLUTION_ENABLED,
            ConfigurationProperty.PSTN_VM_NUM,
            ConfigurationProperty.RECEIVE_ONLY_SHARING_ENABLED,
            ConfigurationProperty.SIMULTANEOUS_REGISTRATIONS,
            ConfigurationProperty.SHOW_EQUINOX_MEETING_PANEL_IN_TOM,
            ConfigurationProperty.ENABLE_EQUINOX_MEETING_ACCOUNT_DISCOVERY,
            ConfigurationProperty.EQUINOX_MEETING_ACCOUNT_DISCOVERY_URL,
            ConfigurationProperty.ACTIVE_CSDK_BASED_PHONE_APP,
            ConfigurationProperty.ADBSTAT,
            ConfigurationProperty.ADMIN_CHOICE_RINGTONE,
            ConfigurationProperty.ADMIN_HSEQUAL,
            ConfigurationProperty.ADMIN_LOGIN_ATTEMPT_ALLOWED,
            ConfigurationProperty.ADMIN_LOGIN_LOCKED_TIME,
            ConfigurationProperty.ADMIN_PASSWORD,
            ConfigurationProperty.APPS_CONTROL_FILE,
            ConfigurationProperty.AUTH,
            ConfigurationProperty.AUTO_ANSWER_MUTE_ENABLE,
            ConfigurationProperty.BLUETOOTHSTAT,
            ConfigurationProperty.BLUETOOTH_FEATURES_SHARED_VIA_STAT,
            ConfigurationProperty.BRANDING_FILE,
            ConfigurationProperty.BRURI,
            ConfigurationProperty.CA_CERT_BLACKLIST,
            ConfigurationProperty.CCBTNSTAT,
            ConfigurationProperty.CONFIG_SERVER_SECURE_MODE,
            ConfigurationProperty.CONFSTAT,
            ConfigurationProperty.COUNTRY,
            ConfigurationProperty.CURRENT_LOGO,
            ConfigurationProperty.DAYLIGHT_SAVING_SETTING_MODE,
            ConfigurationProperty.DELETE_MY_CERT,
            ConfigurationProperty.DHCPSTAT,
            ConfigurationProperty.DHCPSTD,
            ConfigurationProperty.DISCOVER_JALTATIA_ENVIRONMENT,
            ConfigurationProperty.DNSSRVR,
            ConfigurationProperty.DOMAIN,
            ConfigurationProperty.DOT1X,
            ConfigurationProperty.DOT1XEAPS,
            ConfigurationProperty.DOT1XSTAT,
            ConfigurationProperty.DSTOFFSET,
            ConfigurationProperty.DSTSTART,
            ConfigurationProperty.DSTSTOP,
            ConfigurationProperty.EASG_SITE_AUTH_FACTOR,
            ConfigurationProperty.EASG_SITE_CERTS,
            ConfigurationProperty.ENABLE_3PCC_ENVIRONMENT,
            ConfigurationProperty.ENABLE_AUTO_ANSWER_SUPPORT,
            ConfigurationProperty.ENABLE_JALTATIA_ENVIRONMENT,
            ConfigurationProperty.ENABLE_BLIND_TRANSFER,
            ConfigurationProperty.ENABLE_CALL_LOG,
            ConfigurationProperty.ENABLE_CONTACTS,
            ConfigurationProperty.ENABLE_FAVORITES,
            ConfigurationProperty.ENABLE_G711A,
            ConfigurationProperty.ENABLE_G711U,
            ConfigurationProperty.ENABLE_G722,
            ConfigurationProperty.ENABLE_G726,
            ConfigurationProperty.ENABLE_G729,
            ConfigurationProperty.ENABLE_MODIFY_CONTACTS,
            ConfigurationProperty.ENABLE_OOD_MSG_TLS_ONLY,
            ConfigurationProperty.ENABLE_OPUS,
            ConfigurationProperty.ENABLE_PHONE_LOCK,
            ConfigurationProperty.ENABLE_PRESENCE,
            ConfigurationProperty.ENABLE_REDIAL,
            ConfigurationProperty.ENABLE_REMOVE_PSTN_ACCESS_PREFIX,
            ConfigurationProperty.ENABLE_SHOW_EMERG_SK,
            ConfigurationProperty.ENABLE_SHOW_EMERG_SK_UNREG,
            ConfigurationProperty.ENABLE_USB_GENERAL_PURPOSE,
            ConfigurationProperty.ENCRYPT_SRTCP,
            ConfigurationProperty.EWSDOMAIN,
            ConfigurationProperty.EWSENABLED,
            ConfigurationProperty.EWSSERVERADDRESS,
            ConfigurationProperty.EXCHANGE_AUTH_USERNAME_FORMAT,
            ConfigurationProperty.EXCHANGE_EMAIL_DOMAIN,
            ConfigurationProperty.EXCHANGE_NOTIFY_SUBSCRIPTION_PERIOD,
            ConfigurationProperty.EXCHANGE_REMINDER_TIME,
            ConfigurationProperty.EXCHANGE_REMINDER_TONE,
            ConfigurationProperty.EXCHANGE_SERVER_LIST,
            ConfigurationProperty.EXCHANGE_SERVER_MODE,
            ConfigurationProperty.EXCHANGE_SERVER_SECURE_MODE,
            ConfigurationProperty.EXCHANGE_SNOOZE_TIME,
            ConfigurationProperty.EXCHANGE_USER_DOMAIN,
            ConfigurationProperty.FAILED_SESSION_REMOVAL_TIMER,
            ConfigurationProperty.FAST_RESPONSE_TIMEOUT,
            ConfigurationProperty.FILE_SERVER_URL,
            ConfigurationProperty.FORCE_SIP_EXTENSION,
            ConfigurationProperty.FORCE_SIP_PASSWORD,
            ConfigurationProperty.FORCE_SIP_USERNAME,
            ConfigurationProperty.FQDN_IP_MAP,
            ConfigurationProperty.G726_PAYLOAD_TYPE,
            ConfigurationProperty.GMTOFFSET,
            ConfigurationProperty.HOLDSTAT,
            ConfigurationProperty.HTTPDIR,
            ConfigurationProperty.HTTPEXCEPTIONDOMAINS,
            ConfigurationProperty.HTTPPORT,
            ConfigurationProperty.HTTPPROXY,
            ConfigurationProperty.HTTPSRVR,
            ConfigurationProperty.IPV6DADXMITS,
            ConfigurationProperty.IPV6STAT,
            ConfigurationProperty.ISO_SYSTEM_LANGUAGE,
            ConfigurationProperty.L2Q,
            ConfigurationProperty.L2QAUD,
            ConfigurationProperty.L2QSIG,
            ConfigurationProperty.L2QVID,
            ConfigurationProperty.L2QVLAN,
            ConfigurationProperty.LANG0STAT,
            ConfigurationProperty.LANGUAGES,
            ConfigurationProperty.LLDP_ENABLED,
            ConfigurationProperty.LOCALLY_ENFORCE_PRIVACY_HEADER,
            ConfigurationProperty.LOCAL_DIAL_AREA_CODE,
            ConfigurationProperty.LOGOS,
            ConfigurationProperty.LOGSRVR,
            ConfigurationProperty.LOG_CATEGORY,
            ConfigurationProperty.MATCHTYPE,
            ConfigurationProperty.MEDIA_ADDR_MODE,
            ConfigurationProperty.MUTESTAT,
            ConfigurationProperty.MYCERTREPLACE,
            ConfigurationProperty.MYCERTWAIT,
            ConfigurationProperty.OCSP_ACCEPT_UNK,
            ConfigurationProperty.OCSP_CACHE_EXPIRY,
            ConfigurationProperty.OCSP_ENABLED,
            ConfigurationProperty.OCSP_HASH_ALGORITHM,
            ConfigurationProperty.OCSP_NONCE ,
            ConfigurationProperty.OCSP_URI,
            ConfigurationProperty.OCSP_URI_PREF,
            ConfigurationProperty.OCSP_USE_CACHE,
            ConfigurationProperty.OPUS_PAYLOAD_TYPE,
            ConfigurationProperty.PHNEMERGNUM,
            ConfigurationProperty.PHNLAC,
            ConfigurationProperty.PHNMOREEMERGNUMS,
            ConfigurationProperty.PHONE_LOCK_IDLETIME,
            ConfigurationProperty.PHY1STAT,
            ConfigurationProperty.PHY2STAT,
            ConfigurationProperty.PHY2TAGS,
            ConfigurationProperty.PHY2VLAN,
            ConfigurationProperty.PHY2_AUTOMDIX_ENABLED,
            ConfigurationProperty.PIN_APP,
            ConfigurationProperty.PROVIDE_EXCHANGE_CALENDAR,
            ConfigurationProperty.PROVIDE_EXCHANGE_CONTACTS,
            ConfigurationProperty.PROVIDE_LOGOUT,
            ConfigurationProperty.PROVIDE_NETWORKINFO_SCREEN,
            ConfigurationProperty.PUSH_APPLICATION,
            ConfigurationProperty.QTP_BUTTON_COMPRESS,
            ConfigurationProperty.REUSETIME,
            ConfigurationProperty.RINGTONESTYLE,
            ConfigurationProperty.RTCPCONT,
            ConfigurationProperty.RTCPMON,
            ConfigurationProperty.RTCPMONPERIOD,
            ConfigurationProperty.RTCPMONPORT,
            ConfigurationProperty.RTCP_XR,
            ConfigurationProperty.SCREENSAVERON,
            ConfigurationProperty.SDPCAPNEG,
            ConfigurationProperty.SEND_DTMF_TYPE,
            ConfigurationProperty.SIGNALING_ADDR_MODE,
            ConfigurationProperty.SIG_PORT_LOW,
            ConfigurationProperty.SIG_PORT_RANGE,
            ConfigurationProperty.SIPDOMAIN,
            ConfigurationProperty.SIPREGPROXYPOLICY,
            ConfigurationProperty.SIP_CONTROLLER_LIST,
            ConfigurationProperty.SIP_CONTROLLER_LIST_2,
            ConfigurationProperty.SLMCAP,
            ConfigurationProperty.SLMCTRL,
            ConfigurationProperty.SLMPERF,
            ConfigurationProperty.SLMPORT,
            ConfigurationProperty.SLMSRVR,
            ConfigurationProperty.SLMSTAT,
            ConfigurationProperty.SNMPADD,
            ConfigurationProperty.SNMPSTRING,
            ConfigurationProperty.SNTPSRVR,
            ConfigurationProperty.SSH_ALLOWED,
            ConfigurationProperty.SSH_BANNER_FILE,
            ConfigurationProperty.SSH_IDLE_TIMEOUT,
            ConfigurationProperty.SSH_ROOT_ALLOWED,
            ConfigurationProperty.SYMMETRIC_RTP,
            ConfigurationProperty.SYSLOG_ENABLED,
            ConfigurationProperty.SYSLOG_LEVEL,
            ConfigurationProperty.SYSTEM_LANGUAGE,
            ConfigurationProperty.TIMEZONE,
            ConfigurationProperty.TLSDIR,
            ConfigurationProperty.TLSPORT,
            ConfigurationProperty.TLSSRVR,
            ConfigurationProperty.TRUST_AGENTS_SMARTLOCK_STAT,
            ConfigurationProperty.TRUST_AGENTS_STAT,
            ConfigurationProperty.UPGRADE_POLLING_PERIOD,
            ConfigurationProperty.USBPOWER,
            ConfigurationProperty.USER_AUTH_FILE_SERVER_URL,
            ConfigurationProperty.USER_INSTALL_APPS_GOOGLE_PLAY_STORE,
            ConfigurationProperty.USER_STORE_URI,
            ConfigurationProperty.VIDEO_MAX_BANDWIDTH_ANY_NETWORK,
            ConfigurationProperty.VLANSEP,
            ConfigurationProperty.VLANSEPMODE,
            ConfigurationProperty.VLANTEST,
            ConfigurationProperty.VOLUME_UPDATE_DELAY,
            ConfigurationProperty.WIFIAPSTAT,
            ConfigurationProperty.WIFISTAT,
            ConfigurationProperty.XFERSTAT,
            ConfigurationProperty.BACKGROUND_IMAGE,
            ConfigurationProperty.BACKGROUND_IMAGE_DISPLAY,
            ConfigurationProperty.BACKGROUND_IMAGE_SELECTABLE,
            ConfigurationProperty.SCREENSAVER_IMAGE,
            ConfigurationProperty.SCREENSAVER_IMAGE_DISPLAY,
            ConfigurationProperty.SCREENSAVER_IMAGE_SELECTABLE,
            ConfigurationProperty.ENABLE_NETWORK_CONFIG_BY_USER,
            ConfigurationProperty.WLAN_COUNTRY,
            ConfigurationProperty.WLAN_ENABLE_80211D,
            ConfigurationProperty.WLAN_SECURITY,
            ConfigurationProperty.WLAN_WPA2E_EAP_METHOD,
            ConfigurationProperty.WLAN_L2QAUD,
            ConfigurationProperty.WLAN_L2QSIG,
            ConfigurationProperty.WLAN_DSCPAUD,
            ConfigurationProperty.DESSTAT,
            ConfigurationProperty.ENABLE_PUBLIC_CA_CERTS,
            ConfigurationProperty.SOFTKEY_CONFIGURATION,
            ConfigurationProperty.ESM_PUSH_NOTIFICATION_ENABLED,
            ConfigurationProperty.TELEPHONY_PUSH_NOTIFICATION_ENABLED,
            ConfigurationProperty.AGENT_LOGIN_ID,
            ConfigurationProperty.AGENT_PASSWORD,
            ConfigurationProperty.JALTATIA_CLOUD_SPACES_API_URI,
            ConfigurationProperty.HTTP_PROXY_CSDK_ENABLE,
            ConfigurationProperty.SHOW_TEAM_BUTTON_VISUAL_ALERT,
            ConfigurationProperty.SHOW_TEAM_BUTTON_CALLER_ID,
            ConfigurationProperty.WINDOWS_IMPROVIDER_RESOLVE_CONTACT_EXTERNAL,
            ConfigurationProperty.ENABLE_BROWSER_EXTENSION,
            ConfigurationProperty.ENABLE_PUBLISH_MAC_ADDRESS,
            ConfigurationProperty.ARCHIVING_ENABLED,
            ConfigurationProperty.SCREEN_POP_LIST,
            ConfigurationProperty.AUX_REASON_CODES,
            ConfigurationProperty.LOGOUT_REASON_CODES,
            ConfigurationProperty.AGENT_AVAILABILITY_AUTO,
            ConfigurationProperty.AGENT_ENABLED,
            ConfigurationProperty.UC_DATA_PRIVACY_URL,
            ConfigurationProperty.CERTIFICATE_MIN_RSA_KEY_LENGTH,
            ConfigurationProperty.AGENT_WORK_CODE,
            ConfigurationProperty.AGENT_SKILLS,
            ConfigurationProperty.ENABLE_AUTO_ANSWER_MOBILE,
            ConfigurationProperty.ENABLE_BUTTON_MODULE,
            ConfigurationProperty.UUIDISPLAYTIME,
            ConfigurationProperty.Q_STATS_DEFAULTREFRESHTIMER,
            ConfigurationProperty.AGTGREETINGSTAT,
            ConfigurationProperty.ENHDIALSTAT,
            ConfigurationProperty.PHNDPLENGTH,
            ConfigurationProperty.DIALPLANAREACODE,
            ConfigurationProperty.PHNLDLENGTH,
            ConfigurationProperty.PHNOL,
            ConfigurationProperty.PHNIC,
            ConfigurationProperty.PHNLD,
            ConfigurationProperty.PHNCC,
            ConfigurationProperty.APPLICATION_SCREEN_POP_LIST,
            ConfigurationProperty.SELF_AVATAR_ENABLED,
            ConfigurationProperty.SMS_GATEWAY_ENABLED,
            ConfigurationProperty.SMS_GATEWAY,
            ConfigurationProperty.SMS_PREFIX,
            ConfigurationProperty.FAX_GATEWAY_ENABLED,
            ConfigurationProperty.FAX_GATEWAY,
            ConfigurationProperty.FAX_PREFIX,
            ConfigurationProperty.ENABLE_CONFERENCE_RECORDING
    );

    /**
     * The only constructor, so callers and subclasses must pass both strings; either may be null.
     * It implicitly runs the no-argument constructor of AutoConfigDataSettings first, and it never
     * touches the static lists, so creating instances neither waits for nor triggers a rebuild.
     */
    public AutoConfigExceptionSettings(String aException, String aCondition) {
        this.exception = aException;
        this.condition = aCondition;
    }

    public String getException() {
        return exception;
    }

    /**
     * Overwrites the value given to the constructor; null is accepted.
     */
    public void setException(String exception) {
        this.exception = exception;
    }

    public String getCondition() {
        return condition;
    }

    /**
     * Overwrites the value given to the constructor; null is accepted.
     */
    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Copies the shared list into a new ArrayList while holding the class lock, so a caller can
     * sort, add to or clear its copy without affecting the shared list or other callers, and a
     * later rebuild does not change a copy already returned. The copy is shallow: the property
     * objects themselves are the same. Example: if the last rebuild produced 5 properties, two
     * callers each get their own 5-element list; one adding an entry grows only its own list to 6.
     * Before any rebuild the result is an empty list.
     */
    public static synchronized List<GenericConfigurationProperty> getSettings() {
        return new ArrayList<>(EXCEPTION_PROPERTIES);
    }

    /**
     * Replaces the exception properties with the static ones combined with the given dynamic metadata.
     *
     * @param dynamicConfigMetadata the dynamic configuration settings
     */
    public static synchronized void setDynamicConfigMetadata(List<DynamicConfigSetting> dynamicConfigMetadata) {
        // Clearing first makes each call replace the previous merge instead of extending it;
        // without it every call would append another full set of combined properties. If
        // getCombinedConfigMetadata then throws, the clear has already happened, so the shared
        // list stays empty and getSettings returns empty lists until a later call succeeds.
        EXCEPTION_PROPERTIES.clear();
        // addAll copies the merged result element by element in its iteration order. Holding the
        // class lock across both statements means a concurrent getSettings call waits and then
        // sees either the complete old contents or the complete new ones.
        EXCEPTION_PROPERTIES.addAll(getCombinedConfigMetadata(dynamicConfigMetadata, EXCEPTION_PROPERTIES_STATIC));
    }
}
