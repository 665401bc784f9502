/*
 * Holds a fixed catalogue of configuration property descriptors and merges it with metadata
 * supplied at run time into one effective list shared by every instance. Each instance stores
 * setting values in the properties store under each enum constant's toString() text, and reads
 * them back under the same text. Each instance also keeps a separate map of custom settings and a
 * filename. Until setDynamicConfigMetadata has run once, getSettings returns an empty list, so
 * that call must come before any code that relies on the effective property list.
 */
package com.jaltatia.acs.domain;

import com.jaltatia.acs.common.DynamicConfigSetting;
import com.jaltatia.acs.common.GenericConfigurationProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.jaltatia.acs.enums.ConfigurationProperty.*;

/**
 * Static state describes which properties exist, and instance state holds their values. Replacing
 * the effective list therefore affects every instance at once, while setting a value touches only
 * one object. Typed accessors cover only a few of the catalogued properties. The rest are reached
 * through the properties store by key string.
 */
public class AutoConfigGlobalSettings extends AutoConfigDataSettings  {

    /**
     * A public string constant whose text is the same as the name of the filename field below. No
     * code in this class reads it.
     */
    public static final String FILENAME = "filename";
    /**
     * The effective property list, shared by every instance. It is read only by getSettings and
     * written only by setDynamicConfigMetadata, and both are static synchronized methods on the
     * class monitor, so a reader never sees the list between its clear and its refill. It starts
     * empty. Final fixes only the reference; the contents are replaced wholesale on each update.
     */
    private static final List<GenericConfigurationProperty> GLOBAL_SETTING_PROPERTIES = new ArrayList<>();
    /**
     * The built-in catalogue, passed as the static half each time the effective list is rebuilt.
     * Arrays.asList returns a fixed-size list backed by an array: add or remove throws
     * UnsupportedOperationException, but set is allowed and would change what later rebuilds
     * combine. Entries keep the order written here. Each constant comes in through the static
     * import and must be assignable to GenericConfigurationProperty for this list to compile with
     * that element type. A new built-in property is added by placing its constant in this list.
     */
    public static final List<GenericConfigurationProperty> GLOBAL_SETTING_PROPERTIES_STATIC = Arrays.asList(
            SIPSSO,
            CONFIG_SERVER,
            CONFIG_SERVER_SECURE_MODE,
            ESMENABLED,
            ESMSSO,
            ESMSRVR,
            ESMPORT,
            ESMSECURE,
            ESMREFRESH,
            SUPPORTEMAIL,
            SUPPORTURL,
            LOG_VERBOSITY,
            ANALYTICSENABLED,
            EC500ENABLED,
            CESENABLED,
            CESSSO,
            CESSRVR,
            CESPORT,
            CESSECURE,
            AUTOCONFIG_USESSO,
            ACSENABLED,
            ACSSRVR,
            ACSSECURE,
            TLSSRVRID,
            SUPPORTWINDOWSAUTHENTICATION,
            ACSPORT,
            DESKTOP_HTTP_APPLICATION_INTEGRATION,
            ESG_RESOURCE_URL,
            CELLULAR_DIRECT_ENABLED,
            CELLULAR_DIRECT_NUMBER_LIST,
            EWSENABLED,
            EWSSSO,
            EWSSERVERADDRESS,
            EWSDOMAIN,
            IOS10CALLKIT_ENABLED,
            ESMHIDEONDISCONNECT,
            MYCERTURL,
            MYCERTCN,
            SCEPPASSWORD,
            SCEP_USESSO,
            MYCERTDN,
            MYCERTCAID,
            MYCERTKEYLEN,
            MYCERTRENEW,
            UNIFIEDPORTALENABLED,
            UNIFIED_PORTAL_SSO,
            FORWARD_ERROR_CORRECTION,
            ENABLE_MEDIA_HTTP_TUNNEL,
            DSCPSIG,
            DSCPAUD,
            DSCPAUD_FLASH,
            DSCPAUD_FLASHOVERRIDE,
            DSCPAUD_IMMEDIATE,
            DSCPAUD_PRIORITY,
            DSCPVID,
            DSCPVID_FLASH,
            DSCPVID_FLASHOVERRIDE,
            DSCPVID_IMMEDIATE,
            DSCPVID_PRIORITY,
            ENABLE_H263,
            ENFORCE_SIPS_URI,
            ENABLE_LOCAL_CONTACT,
            ENABLE_TOP_OF_MIND,
            ENABLE_DESKPHONE_SHARE_CONTROL,
            FIPS_ENABLED,
            TLS_VERSION,
            APPCAST_CHECK_INTERVAL,
            BFCP_UDP_MINIMUM_PORT,
            BFCP_UDP_MAXIMUM_PORT,
            RTP_PORT_LOW,
            RTP_PORT_RANGE,
            AADS_URL,
            PKCS12URL,
            PKCS12PASSWORD,
            TRUST_STORE,
            EC500_CALL_EXTENSION_DELAY,
            TELEPHONY_PUSH_NOTIFICATION_SERVICE_URL,
            CONFERENCE_FACTORY_URI,
            CONFERENCE_PORTAL_URI,
            JALTATIA_CLOUD_ACCOUNTS_URI,
            JALTATIA_CLOUD_SPACES_URI,
            ENABLE_JALTATIA_CLOUD_ACCOUNTS,
            DIR_CONTACT_RESOLUTION_ENABLED,
            PSTN_VM_NUM,
            RECEIVE_ONLY_SHARING_ENABLED,
            SIMULTANEOUS_REGISTRATIONS,
            SHOW_EQUINOX_MEETING_PANEL_IN_TOM,
            ENABLE_EQUINOX_MEETING_ACCOUNT_DISCOVERY,
            EQUINOX_MEETING_ACCOUNT_DISCOVERY_URL,
            SETTINGS_CHECK_INTERVAL,
            ACTIVE_CSDK_BASED_PHONE_APP,
            ADBSTAT,
            ADMIN_CHOICE_RINGTONE,
            ADMIN_HSEQUAL,
            ADMIN_LOGIN_ATTEMPT_ALLOWED,
            ADMIN_LOGIN_LOCKED_TIME,
            ADMIN_PASSWORD,
            APPS_CONTROL_FILE,
            AUTH,
            AUTO_ANSWER_MUTE_ENABLE,
            BLUETOOTHSTAT,
            BLUETOOTH_FEATURES_SHARED_VIA_STAT,
            BRANDING_FILE,
            BRURI,
            CA_CERT_BLACKLIST,
            CCBTNSTAT,
            CONFSTAT,
            COUNTRY,
            CURRENT_LOGO,
            DAYLIGHT_SAVING_SETTING_MODE,
            DELETE_MY_CERT,
            DHCPSTAT,
            DHCPSTD,
            DISCOVER_JALTATIA_ENVIRONMENT,
            DNSSRVR,
            DOMAIN,
            DOT1X,
            DOT1XEAPS,
            DOT1XSTAT,
            DSTOFFSET,
            DSTSTART,
            DSTSTOP,
            EASG_SITE_AUTH_FACTOR,
            EASG_SITE_CERTS,
            ENABLE_3PCC_ENVIRONMENT,
            ENABLE_AUTO_ANSWER_SUPPORT,
            ENABLE_JALTATIA_ENVIRONMENT,
            ENABLE_BLIND_TRANSFER,
            ENABLE_CALL_LOG,
            ENABLE_CONTACTS,
            ENABLE_FAVORITES,
            ENABLE_G711A,
            ENABLE_G711U,
            ENABLE_G722,
            ENABLE_G726,
            ENABLE_G729,
            ENABLE_MODIFY_CONTACTS,
            ENABLE_OOD_MSG_TLS_ONLY,
            ENABLE_OPUS,
            ENABLE_PHONE_LOCK,
            ENABLE_PRESENCE,
            ENABLE_REDIAL,
            ENABLE_REMOVE_PSTN_ACCESS_PREFIX,
            ENABLE_SHOW_EMERG_SK,
            ENABLE_SHOW_EMERG_SK_UNREG,
            ENABLE_USB_GENERAL_PURPOSE,
            ENCRYPT_SRTCP,
            EXCHANGE_AUTH_USERNAME_FORMAT,
            EXCHANGE_EMAIL_DOMAIN,
            EXCHANGE_NOTIFY_SUBSCRIPTION_PERIOD,
            EXCHANGE_REMINDER_TIME,
            EXCHANGE_REMINDER_TONE,
            EXCHANGE_SERVER_LIST,
            EXCHANGE_SERVER_MODE,
            EXCHANGE_SERVER_SECURE_MODE,
            EXCHANGE_SNOOZE_TIME,
            EXCHANGE_USER_DOMAIN,
            FAILED_SESSION_REMOVAL_TIMER,
            FAST_RESPONSE_TIMEOUT,
            FILE_SERVER_URL,
            FORCE_SIP_EXTENSION,
            FORCE_SIP_PASSWORD,
            FORCE_SIP_USERNAME,
            FQDN_IP_MAP,
            G726_PAYLOAD_TYPE,
            GMTOFFSET,
            HOLDSTAT,
            HTTPDIR,
            HTTPEXCEPTIONDOMAINS,
            HTTPPORT,
            HTTPPROXY,
            HTTPSRVR,
            IPV6DADXMITS,
            IPV6STAT,
            ISO_SYSTEM_LANGUAGE,
            L2Q,
            L2QAUD,
            L2QSIG,
            L2QVID,
            L2QVLAN,
            LANG0STAT,
            LANGUAGES,
            LLDP_ENABLED,
            LOCALLY_ENFORCE_PRIVACY_HEADER,
            LOCAL_DIAL_AREA_CODE,
            LOGOS,
            LOGSRVR,
            LOG_CATEGORY,
            MATCHTYPE,
            MEDIA_ADDR_MODE,
            MUTESTAT,
            MYCERTREPLACE,
            MYCERTWAIT,
            OCSP_ACCEPT_UNK,
            OCSP_CACHE_EXPIRY,
            OCSP_ENABLED,
            OCSP_HASH_ALGORITHM,
            OCSP_NONCE,
            OCSP_URI,
            OCSP_URI_PREF,
            OCSP_USE_CACHE,
            OPUS_PAYLOAD_TYPE,
            PHNEMERGNUM,
            PHNLAC,
            PHNMOREEMERGNUMS,
            PHONE_LOCK_IDLETIME,
            PHY1STAT,
            PHY2STAT,
            PHY2TAGS,
            PHY2VLAN,
            PHY2_AUTOMDIX_ENABLED,
            PIN_APP,
            PROVIDE_EXCHANGE_CALENDAR,
            PROVIDE_EXCHANGE_CONTACTS,
            PROVIDE_LOGOUT,
            PROVIDE_NETWORKINFO_SCREEN,
            PUSH_APPLICATION,
            QTP_BUTTON_COMPRESS,
            REUSETIME,
            RINGTONESTYLE,
            RTCPCONT,
            RTCPMON,
            RTCPMONPERIOD,
            RTCPMONPORT,
            RTCP_XR,
            SCREENSAVERON,
            SDPCAPNEG,
            SEND_DTMF_TYPE,
            SIGNALING_ADDR_MODE,
            SIG_PORT_LOW,
            SIG_PORT_RANGE,
            SIPDOMAIN,
            SIPREGPROXYPOLICY,
            SIP_CONTROLLER_LIST,
            SIP_CONTROLLER_LIST_2,
            SLMCAP,
            SLMCTRL,
            SLMPERF,
            SLMPORT,
            SLMSRVR,
            SLMSTAT,
            SNMPADD,
            SNMPSTRING,
            SNTPSRVR,
            SSH_ALLOWED,
            SSH_BANNER_FILE,
            SSH_IDLE_TIMEOUT,
            SSH_ROOT_ALLOWED,
            SYMMETRIC_RTP,
            SYSLOG_ENABLED,
            SYSLOG_LEVEL,
            SYSTEM_LANGUAGE,
            TIMEZONE,
            TLSDIR,
            TLSPORT,
            TLSSRVR,
            TRUST_AGENTS_SMARTLOCK_STAT,
            TRUST_AGENTS_STAT,
            UPGRADE_POLLING_PERIOD,
            USBPOWER,
            USER_AUTH_FILE_SERVER_URL,
            USER_INSTALL_APPS_GOOGLE_PLAY_STORE,
            USER_STORE_URI,
            VIDEO_MAX_BANDWIDTH_ANY_NETWORK,
            VLANSEP,
            VLANSEPMODE,
            VLANTEST,
            VOLUME_UPDATE_DELAY,
            WIFIAPSTAT,
            WIFISTAT,
            XFERSTAT,
            BACKGROUND_IMAGE,
            BACKGROUND_IMAGE_DISPLAY,
            BACKGROUND_IMAGE_SELECTABLE,
            SCREENSAVER_IMAGE,
            SCREENSAVER_IMAGE_DISPLAY,
            SCREENSAVER_IMAGE_SELECTABLE,
            ENABLE_NETWORK_CONFIG_BY_USER,
            WLAN_COUNTRY,
            WLAN_ENABLE_80211D,
            WLAN_SECURITY,
            WLAN_WPA2E_EAP_METHOD,
            WLAN_L2QAUD,
            WLAN_L2QSIG,
            WLAN_DSCPAUD,
            DESSTAT,
            ENABLE_PUBLIC_CA_CERTS,
            SOFTKEY_CONFIGURATION,
            ESM_PUSH_NOTIFICATION_ENABLED,
            TELEPHONY_PUSH_NOTIFICATION_ENABLED,
            AGENT_LOGIN_ID,
            AGENT_PASSWORD,
            JALTATIA_CLOUD_SPACES_API_URI,
            HTTP_PROXY_CSDK_ENABLE,
            SHOW_TEAM_BUTTON_VISUAL_ALERT,
            SHOW_TEAM_BUTTON_CALLER_ID,
            WINDOWS_IMPROVIDER_RESOLVE_CONTACT_EXTERNAL,
            ENABLE_BROWSER_EXTENSION,
            OTHER_PHONE_MODE_ENABLED,
            PRESENT_USER_NAME_ONLY,
            ENABLE_EWS_ACCOUNT_DISCOVERY,
            AUDIO_DEVICE_CALL_CONTROL_ENABLED,
            JALTATIA_AUTHORIZATION_REALM,
            CIPHER_SUITE_BLACKLIST,
            ESMSENDREADRECEIPTS,
            SUPPORTEMAIL_ENCRYPTIONPASSPHRASE,
            SUPPORTEMAIL_ENCRYPTED,
            ENABLE_SPACES_MESSAGING,
            ENABLE_PUBLISH_MAC_ADDRESS,
            HIDDEN_MODE_ENABLED,
            EXACT_SIP_DOMAIN_COMPARISON,
            ENABLE_PLT_OOB_HEADSET_CALL_CONTROL,
            ENABLE_GOTO_MEETING_PORTAL,
            ATTACHMENT_FILETYPE_BLACKLIST,
            MEDIA_ADDR_MODE_HTTP,
            ENABLE_TUTORIAL,
            ARCHIVING_ENABLED,
            CALL_DECLINE_POLICY,
            SCREEN_POP_LIST,
            SCREEN_ALWAYS_AWAKE_ON_FOREGROUND,
            ENABLE_CALL_NOTIFICATIONS,
            ENABLE_AUDIBLE_CALL_NOTIFICATIONS,
            IGNORE_SSL_ERR_AADS,
            H323_SIGNALING,
            CM_AUTO_ANSWER_SUPPORT_REQUIRED,
            CM_ONHOOK_DIALING_SUPPORT_REQUIRED,
            DIRPASSWORD_SAVE,
            CLICK_TO_DIAL_FORCE_USER_REGEXP,
            CLICK_TO_DIAL_REGEXP,
            CLICK_TO_DIAL_EXCL_LIST,
            AGENT_TIMED_ACW,
            AGENT_TIMED_ACW_DURATION,
            AGENT_DISABLE_ACW,
            AGENT_STATE_UPON_LOGIN,
            AGENT_STATE_AUTO_RECOVERY_TIMER,
            AUTO_LOGIN_AGENT,
            AUTO_LOGIN_STATION,
            SHOW_UI,
            ALWAYS_ON_TOP,
            LOCAL_AUTO_ANSWER,
            STAY_NOTIF_IF_MW_CLSD,
            SHOW_WEBLM_SRV_WRN_MSG,
            PERMANENT_NETWORK_ERR_MSG,
            USE_RANDOM_SIG_PORT,
            ENABLE_NETWORK_RECONNECT_MSG,
            LOGINMODE,
            TC_NUMBER,
            TC_CHECK_TO_LOGIN_AGENT,
            MWI_SHOW,
            MWI_NUMBER,
            DTMF_TYPE,
            DTMF_COMMA_DIALING_DELAY,
            CONSULT_CONFERENCE,
            CONSULT_TRANSFER,
            STARTUP_MSG,
            AUDIO_OUTPUT_NAME,
        	AUDIO_OUTPUT_VOL,
        	AUDIO_RINGER_NAME,
        	AUDIO_RINGER_VOL,
        	AUDIO_INPUT_NAME,
        	AUDIO_INPUT_VOL,
            HEADSET_INTEGRATION,
            CONTROL_DEVICE_NAME,
            HEADSET_CALL_BTN_ACTION,
            PASSW_STORAGE_MODE,
            PPM_SECURE_MODE,
            THIRD_PARTY_CERT_MODE,
            CERT_REMOTE_PROTOCOL,
            CERT_REMOTE_ADDR,
            CERT_REMOTE_PORT,
            MYCERT,
            MYCERT_MODE,
            MYCERT_PATH,
            MYCERT_PASSWORD_SAVE,
            ENABLE_SRTP,
            ENABLE_SRTCP,
            IGNORE_SSL_ERR_BROWSER,
            LOG_PATH,
            LOG_LEVEL,
            LOG_FILE_MAXSIZE,
            ENABLE_MEDIA_LOG,
            REMOTE_LOG_ENABLED,
            REMOTE_LOG_SERVER,
            REMOTE_LOG_LEVEL,
            QOS_USE_LOCAL_CONFIG,
            QOS_USE_AUDIO_DSCP,
            QOS_AUDIO_DSCP_VALUE,
            QOS_USE_SIGNALING_DSCP,
            QOS_SIGNALING_DSCP_VALUE,
            QOS_USE_AUDIO_802_1,
            QOS_AUDIO_802_1_VALUE,
            QOS_USE_SIGNALING_802_1,
            QOS_SIGNALING_802_1_VALUE,
            RTCPMON_SRV,
            RTCPMON_PORT,
            RTCPMON_PERIOD,
            PRESENCE_ENABLED,
            DEFAULT_AUX_REASON_CODE,
            DEFAULT_CALL_WORK_CODE,
            DEFAULT_LOGOUT_REASON_CODE,
            CALL_WORK_CODES,
            GREETINGS_RULES,
            GREETINGS_FILES,
            LICENSE_TYPE,
            EULA_ACCEPT_DATE,
            EXT_HOSTNAME_VALIDATION,
            EXT_DOMAIN_VALIDATION,
            FAILED_SESSION_REMOVAL_TIMEOUT,
            SHUFFLING_ENABLED,
            DIRBIND_OPTION,
            LICENSE_SERVER_URL,
            DIRSRVR,
            DIRSRVRPRT,
            DIRTOPDN,
            ENHDIALSTAT,
            PHNDPLENGTH,
            DIALPLANAREACODE,
            PHNLDLENGTH,
            PHNOL,
            PHNIC,
            PHNLD,
            PHNCC,
            APPLICATION_AUTO_START,
            TRUSTCERTS,
            MEDIAENCRYPTION,
            AUX_REASON_CODES,
            LOGOUT_REASON_CODES,
            CM_FORCED_AUX_SUPPORT_REQUIRED,
            USE_NO_HOLD_CONFERENCE_TYPE,
            USE_NO_HOLD_TRANSFER_TYPE,
            GOOGLE_CALENDAR_INTEGRATION_ENABLED,
            CLOUD_BASE_APPS_UPDATE,
            ENABLE_QUIET_SPACE,
            QUIET_SPACE_MODE_DEFAULT,
            CAMERASTAT,
            BUTTON_MODULE_ENABLE,
            SPACES_CALL_END_NAV,
            ENABLE_IM,
            LOGSRVR_SECURE,
            DHCPSTDV6,
            ALLOW_LOGOUT_WHEN_LOCKED,
            PRESERVE_LOGIN_PASSWORD,
            SHOW_LAST_EXTENSION,
            ENABLE_CALENDAR,
            ACSSSO,
            ENABLE_SPACES_DASHBOARD,
            JALTATIA_AUTHORIZATION_REDIRECTION_LIST,
            USER_AUTH_FILE_SERVER_SSO,
            ENABLE_PLATFORM_LOGIN_SCREEN,
            CAMERA_ANTIFLICKER_POWERLINE_FRQ,
            EMAIL_BASED_DISCOVERY_STAT,
            GOOGLE_APPS,
            ENABLE_ALEXA,
            NFCSTAT,
            ALLOW_AUDIO_ROUTE_TO_HDMI,
            DEFAULT_PIN_APP,
            BACKLIGHT_SELECTABLE,
            ENABLE_CORDLESS_HANDSET_UPDATE,
            PREF_MUTE_MIC_WHEN_JOINING_MEETING,
            PREF_BLOCK_CAMERA_WHEN_JOINING_MEETING,
            SCEPENCALG,
            DIRSTARTTLS,
            DUAL_IPPREF,
            PRIVACY_SLAAC_MODE,
            ENABLE_JOIN_EQUINOX_MEETING,
            SETTINGS_MENUS_ACCESS,
            COMPANION_APPLICATION,
            COMPANION_APPLICATION_BRANDING_FILE,
            BUTTON_MODULE_CONNECTION_PORT,
            OBSCURE_PREFERENCES,
            ONLINE_HELP_URL,
            ENABLE_TALKBACK,
            DIRREFERRALS,
            DIRSECURE,
            DIRPASSWORD,
            DIRUSERNAME,
            DIRENABLED_PLATFORM,
            DEBUG_REPORT_PASSWORD,
            CONFERENCE_TYPE,
            HTTPPROXYSOURCE,
            HTTPPROXYAUTOCONFIGURL,
            USER_INSTALL_APPS_UNKNOWN_SOURCES,
            DES_STAT,
            TRUST_AGENTS_JALTATIA_SMARTLOCK_STAT,
            ENABLE_RECORDING,
            EXTENSION_NAME_DISPLAY_OPTIONS,
            LOCAL_LOG_LEVEL,
            LOCAL_LOGS_ENABLED,
            CAPTIVE_PORTAL_SERVER,
            CERT_WARNING_DAYS,
            PKCS12_PASSWD_RETRY,
            GRATARP,
            AUTHCTRLSTAT,
            WIFI_CON_STATUS_ON_LOGOUT,
            MTU_SIZE,
            ICMPRED,
            ICMPDU,
            ADMINTIMEFORMAT,
            HANDSET_PROFILE_NAMES,
            HANDSET_PROFILE_DEFAULT,
            HEADSET_PROFILE_NAMES,
            HEADSET_PROFILE_DEFAULT,
            AUDIOSTHS,
            AUDIOSTHD,
            AGCSPKR,
            AGCHEAD,
            AGCHAND,
            DARK_BOOTUP,
            ADMIN_INITIAL_SCREEN,
            BAKLIGHTOFF,
            HEADSETBIDIR,
            BRANDING_VOLUME,
            UPGRADE_DLOAD_START,
            UPGRADE_DLOAD_END,
            UPGRADE_INSTALL_DATE_TIME,
            UPGRADE_POLICY,
            DLOAD_RND_AFTER_RESET,
            DLOAD_RND,
            PROCPSWD,
            PHONE_LOCK_PASSWORD_FAILED_ATTEMPTS,
            SELINUX_MODE,
            RINGTONES,
            LOCKED_PREFERENCES,
            MAX_LOGIN_ATTEMTS,
            KEYUSAGE_REQUIRED,
            DISABLE_EMBEDED_BROWSER_ON_LOGIN,
            SANITY_CHECK_TIMEOUT,
            SANITY_CHECK_ATTEMPTS,
            FAILOVER_NOTIFICATION_TIMEOUT,
            ENABLE_ALTERNATE_CLI,
            APPLICATION_SCREEN_POP_LIST,
            ENABLE_PPM_PERSISTENT_DATA,
            NO_SUBSCRIBE_ON_SIP_CONNECTION_RECOVERY,
            MESSAGING_VVM_ENABLED,
            MESSAGING_URL,
            MESSAGING_SSO,
            USE_DIRECTSOUND,
            GREETINGS_DELAY,
            INITIATE_OTHER_PHONE_INCOMING_WHEN_FORWARDING_ENABLED,
            SELF_AVATAR_ENABLED,
            SMS_GATEWAY_ENABLED,
            SMS_GATEWAY,
            SMS_PREFIX,
            FAX_GATEWAY_ENABLED,
            FAX_GATEWAY,
            FAX_PREFIX,
            UNMUTE_AFTER_GREETING,
            SPACES_ENABLE,
            REMOTE_CONTROLLER_APP_ENABLE,
            TRANSCRIPTION_CONFIG_URL,
            DEBUG_REPORT_SUPPORT_NUMBER,
            MOUSESTAT,
            EXTERNAL_SCREEN_URL,
            TRANSCRIPTION_ENABLED,
            MESSAGING_VVM_SRVR,
            MESSAGING_VVM_PORT,
            PSAAS_SERVICE_ENABLED,
            PSAAS_SERVICE_SRVR,
            PSAAS_SERVICE_PORT,
            PSAAS_SERVICE_SSO,
            LOCKED_PREFERENCES_URL,
            SIPPASSWORD_SAVE,
            AGENT_PASSWORD_SAVE,
            AADS_PASSWORD_SAVE,
            EXTERNAL_APP_CALLBACK_PARAMETER,
            CALL_HISTORY_COUNT,
            ENABLE_EXTERNAL_APP_INTERFACE,
            APPLICATION_CLOSE_WINDOW,
            BLOCK_CERTIFICATE_WILDCARDS,
            ENABLE_FQDN_BLACKLIST,
            FQDN_BLACKLIST,
            ENABLE_BLA_NO_RING_CALL_NOTIFICATIONS,
            ENABLE_JABRA_OOB_HEADSET_CALL_CONTROL,
            MYCERT_IGNORE_SSL_ERRORS
            );

    /**
     * Settings kept apart from the properties store, under keys that callers choose, so none of
     * the typed getters below ever return them. As a HashMap it keeps no insertion order, allows a
     * null key and null values, and a later put under an existing key replaces the earlier
     * setting.
     */
    private final Map<String, AutoConfigSetting> customProperties = new HashMap<>();
    /**
     * Null until setFilename is called. It is assigned only there and is never checked or
     * normalised.
     */
    private String filename;

    /**
     * Returns whatever was last passed to setFilename, or null if nothing was.
     */
    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Returns the live map rather than a copy. A caller that puts or removes entries changes this
     * object's custom settings directly, with the same effect as addCustomProperty.
     */
    public Map<String, AutoConfigSetting> getCustomProperties() {
        return customProperties;
    }

    /**
     * Stores or overwrites one custom setting. With a duplicate key, the previous value is dropped
     * without notice, because the value returned by put is discarded. Example: adding key "x" with
     * setting A and then "x" with setting B leaves one entry, B.
     */
    public void addCustomProperty(String key, AutoConfigSetting value) {
        customProperties.put(key, value);
    }

    /**
     * Every typed pair reads and writes the properties store under the constant's toString() text.
     * A value stored by setSipSso is therefore what getSipSso reads back, and code that uses the
     * same key string directly reaches the same entry. Only fourteen catalogued properties have
     * typed pairs in this class.
     */
    public AutoConfigSetting getSipSso() {
        return properties.get(SIPSSO.toString());
    }

    /**
     * Writes to the properties store, not to customProperties. Any earlier value under the SIPSSO
     * key is replaced, which is the same entry a direct write by key string would change.
     */
    public void setSipSso(final AutoConfigSetting sipSso) {
        properties.put(SIPSSO.toString(), sipSso);
    }

    /**
     * The server setting and its secure-mode setting just below use separate keys. Setting one
     * never changes the other, so a caller that changes the server must set the mode on its own if
     * both should change.
     */
    public AutoConfigSetting getConfigServer() {
        return properties.get(CONFIG_SERVER.toString());
    }

    public void setConfigServer(final AutoConfigSetting configServer) {
        properties.put(CONFIG_SERVER.toString(), configServer);
    }

    public AutoConfigSetting getConfigServerSecureMode() {
        return properties.get(CONFIG_SERVER_SECURE_MODE.toString());
    }

    public void setConfigServerSecureMode(final AutoConfigSetting configServerSecureMode) {
        properties.put(CONFIG_SERVER_SECURE_MODE.toString(), configServerSecureMode);
    }

    /**
     * Of the ESM group, only the enabled, SSO and refresh settings have typed pairs here. ESMSRVR,
     * ESMPORT, ESMSECURE and ESMHIDEONDISCONNECT are catalogued but reached only by key.
     */
    public AutoConfigSetting getEsmEnabled() {
        return properties.get(ESMENABLED.toString());
    }

    public void setEsmEnabled(final AutoConfigSetting esmEnabled) {
        properties.put(ESMENABLED.toString(), esmEnabled);
    }

    public AutoConfigSetting getEsmSso() {
        return properties.get(ESMSSO.toString());
    }

    public void setEsmSso(final AutoConfigSetting esmSso) {
        properties.put(ESMSSO.toString(), esmSso);
    }

    public AutoConfigSetting getEsmRefresh() {
        return properties.get(ESMREFRESH.toString());
    }

    public void setEsmRefresh(final AutoConfigSetting esmRefresh) {
        properties.put(ESMREFRESH.toString(), esmRefresh);
    }

    /**
     * The plain support email uses its own key. SUPPORTEMAIL_ENCRYPTED and
     * SUPPORTEMAIL_ENCRYPTIONPASSPHRASE are separate catalogue entries with no typed pair, so
     * setting this one leaves them unchanged.
     */
    public AutoConfigSetting getSupportEmail() {
        return properties.get(SUPPORTEMAIL.toString());
    }

    public void setSupportEmail(final AutoConfigSetting supportEmail) {
        properties.put(SUPPORTEMAIL.toString(), supportEmail);
    }

    public AutoConfigSetting getSupportUrl() {
        return properties.get(SUPPORTURL.toString());
    }

    public void setSupportUrl(final AutoConfigSetting supportUrl) {
        properties.put(SUPPORTURL.toString(), supportUrl);
    }

    /**
     * LOG_VERBOSITY is distinct from LOG_LEVEL, LOCAL_LOG_LEVEL and REMOTE_LOG_LEVEL in the
     * catalogue, and this pair touches only the first of these.
     */
    public AutoConfigSetting getLogVerbosity() {
        return properties.get(LOG_VERBOSITY.toString());
    }

    public void setLogVerbosity(final AutoConfigSetting logVerbosity) {
        properties.put(LOG_VERBOSITY.toString(), logVerbosity);
    }

    public AutoConfigSetting getAnalyticsEnabled() {
        return properties.get(ANALYTICSENABLED.toString());
    }

    public void setAnalyticsEnabled(final AutoConfigSetting analyticsEnabled) {
        properties.put(ANALYTICSENABLED.toString(), analyticsEnabled);
    }

    /**
     * Of the ACS group, only the secure flag has a typed pair. ACSENABLED, ACSSRVR, ACSPORT and
     * ACSSSO are catalogued but reached only by key.
     */
    public AutoConfigSetting getAcsSecure() {
        return properties.get(ACSSECURE.toString());
    }

    public void setAcsSecure(final AutoConfigSetting acsSecure) {
        properties.put(ACSSECURE.toString(), acsSecure);
    }

    /**
     * Of the CES group, the server and secure settings have typed pairs, while CESENABLED, CESSSO
     * and CESPORT do not and must be handled by key string.
     */
    public AutoConfigSetting getCesSrvr() {
        return properties.get(CESSRVR.toString());
    }

    public void setCesSrvr(final AutoConfigSetting cesSrvr) {
        properties.put(CESSRVR.toString(), cesSrvr);
    }

    public AutoConfigSetting getCesSecure() {
        return properties.get(CESSECURE.toString());
    }

    public void setCesSecure(final AutoConfigSetting cesSecure) {
        properties.put(CESSECURE.toString(), cesSecure);
    }

    /**
     * This is the last typed pair. It follows the same keying, so a setting stored here under
     * AUTOCONFIG_USESSO is independent of the other SSO flags, such as SIPSSO, ESMSSO or CESSSO.
     */
    public AutoConfigSetting getAutoConfigUseSso() {
        return properties.get(AUTOCONFIG_USESSO.toString());
    }

    public void setAutoConfigUseSso(final AutoConfigSetting autoConfigUseSso) {
        properties.put(AUTOCONFIG_USESSO.toString(), autoConfigUseSso);
    }

    /**
     * Copies the shared list under the class lock and returns the copy. The caller may sort or
     * change it without affecting the shared list, and later rebuilds do not reach a copy already
     * returned. The element objects themselves are shared, not copied. Before the first
     * setDynamicConfigMetadata call this returns an empty list.
     */
    public synchronized static List<GenericConfigurationProperty> getSettings() {
        return new ArrayList<>(GLOBAL_SETTING_PROPERTIES);
    }

    /**
     * Rebuilds the effective list from the given dynamic metadata and the static catalogue, using
     * the list that getCombinedConfigMetadata returns. Each call replaces the previous result
     * rather than adding to it: calling it with metadata A and then with metadata B leaves only
     * the combination for B. It holds the same class lock as getSettings, so the two cannot
     * interleave.
     */
    public synchronized static void setDynamicConfigMetadata(List<DynamicConfigSetting> dynamicConfigMetadata) {
        // Clearing first is what makes each call a replacement. Without it, repeated calls would
        // append and the list would hold duplicate descriptors.
        GLOBAL_SETTING_PROPERTIES.clear();
        // The combined list is computed only after the clear. If getCombinedConfigMetadata throws,
        // the shared list is left empty, and getSettings returns an empty list until a later call
        // succeeds.
        GLOBAL_SETTING_PROPERTIES.addAll(getCombinedConfigMetadata(dynamicConfigMetadata, GLOBAL_SETTING_PROPERTIES_STATIC));
    }

}
