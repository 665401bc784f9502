/*
 * Holds platform-level auto-configuration data. Each instance has a platform string and typed
 * get/set pairs that read and write AutoConfigSetting entries in the inherited properties store,
 * each keyed by the toString() of one ConfigurationProperty constant. At class level, a fixed
 * catalogue of platform property constants sits beside a separate mutable list.
 * setDynamicConfigMetadata rebuilds that list by passing caller-supplied DynamicConfigSetting
 * metadata and the catalogue to AutoConfigDataSettings.getCombinedConfigMetadata. getSettings
 * returns a copy of the merged list, which stays empty until setDynamicConfigMetadata has run at
 * least once.
 */
package com.jaltatia.acs.domain;

import com.jaltatia.acs.common.DynamicConfigSetting;
import com.jaltatia.acs.common.GenericConfigurationProperty;
import com.jaltatia.acs.enums.ConfigurationProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Instance state and class-wide state are independent here. The accessors below touch only this
 * object's properties store and platform field, while the static lists are shared by every
 * instance and by any thread calling the static methods. Only the first nine catalogue entries,
 * SIPSSO through APPCAST_CHECK_INTERVAL, have typed accessors, and they appear in catalogue order.
 * Every other catalogued property has no named method in this class.
 */
public class AutoConfigPlatformSettings extends AutoConfigDataSettings {
    /**
     * A static final String set from a literal is a compile-time constant, so Java inlines its
     * value into each class that references it. Changing this text therefore only reaches those
     * callers once they are recompiled too.
     */
    public static final String PLATFORM =  "platform";

    /**
     * Shared merged list, read by getSettings and rebuilt by setDynamicConfigMetadata. It starts
     * empty when the class loads, so getSettings returns an empty list until the first rebuild.
     * ArrayList does not synchronise itself, and every access in this class happens inside one of
     * the two static synchronized methods. Any new code that touches this list must hold the same
     * class lock, or readers could observe it mid-rebuild.
     */
    private static final List<GenericConfigurationProperty> PLATFORM_SETTING_PROPERTIES = new ArrayList<>();
    /**
     * Fixed catalogue of platform properties, passed as the static half of every merge in
     * setDynamicConfigMetadata. Arrays.asList returns a fixed-size list, so add or remove on it
     * throws UnsupportedOperationException; final only pins the reference. The elements are
     * ConfigurationProperty constants held as GenericConfigurationProperty, so that enum must
     * implement the interface. A constant appended here reaches getSettings only after the next
     * setDynamicConfigMetadata call rebuilds the merged list.
     */
    public static final List<GenericConfigurationProperty> PLATFORM_SETTING_PROPERTIES_STATIC = Arrays.asList(
            ConfigurationProperty.SIPSSO,
            ConfigurationProperty.CONFIG_SERVER,
            ConfigurationProperty.CONFIG_SERVER_SECURE_MODE,
            ConfigurationProperty.ESMENABLED,
            ConfigurationProperty.ESMSSO,
            ConfigurationProperty.ESMREFRESH,
            ConfigurationProperty.APPCAST_ENABLED,
            ConfigurationProperty.APPCAST_URL,
            ConfigurationProperty.APPCAST_CHECK_INTERVAL,
            ConfigurationProperty.ACSENABLED,
            ConfigurationProperty.ACSSRVR,
            ConfigurationProperty.EC500ENABLED,
            ConfigurationProperty.VIDEO_MAX_BANDWIDTH_CELLULAR_DATA,
            ConfigurationProperty.DIRENABLED,
            ConfigurationProperty.CESENABLED,
            ConfigurationProperty.CONFERENCE_ACCESS_NUMBER,
            ConfigurationProperty.ACSPORT,
            ConfigurationProperty.CONFERENCE_FACTORY_URI,
            ConfigurationProperty.CONFERENCE_PORTAL_URI,
            ConfigurationProperty.APPLICATION_AUTO_START,
            ConfigurationProperty.EWSENABLED,
            ConfigurationProperty.EWSSSO,
            ConfigurationProperty.EWSSERVERADDRESS,
            ConfigurationProperty.EWSDOMAIN,
            ConfigurationProperty.ESMHIDEONDISCONNECT,
            ConfigurationProperty.MYCERTURL,
            ConfigurationProperty.MYCERTCN,
            ConfigurationProperty.SCEPPASSWORD,
            ConfigurationProperty.SCEP_USESSO,
            ConfigurationProperty.MYCERTDN,
            ConfigurationProperty.MYCERTCAID,
            ConfigurationProperty.MYCERTKEYLEN,
            ConfigurationProperty.MYCERTRENEW,
            ConfigurationProperty.UNIFIEDPORTALENABLED,
            ConfigurationProperty.UNIFIED_PORTAL_SSO,
            ConfigurationProperty.FORWARD_ERROR_CORRECTION,
            ConfigurationProperty.ENABLE_MEDIA_HTTP_TUNNEL,
            ConfigurationProperty.DSCPSIG,
            ConfigurationProperty.DSCPAUD,
            ConfigurationProperty.DSCPAUD_FLASH,
            ConfigurationProperty.DSCPAUD_FLASHOVERRIDE,
            ConfigurationProperty.DSCPAUD_IMMEDIATE,
            ConfigurationProperty.DSCPAUD_PRIORITY,
            ConfigurationProperty.DSCPVID,
            ConfigurationProperty.DSCPVID_FLASH,
            ConfigurationProperty.DSCPVID_FLASHOVERRIDE,
            ConfigurationProperty.DSCPVID_IMMEDIATE,
            ConfigurationProperty.DSCPVID_PRIORITY,
            ConfigurationProperty.ENABLE_H263,
            ConfigurationProperty.ENFORCE_SIPS_URI,
            ConfigurationProperty.ENABLE_LOCAL_CONTACT,
            ConfigurationProperty.ENABLE_TOP_OF_MIND,
            ConfigurationProperty.ENABLE_DESKPHONE_SHARE_CONTROL,
            ConfigurationProperty.FIPS_ENABLED,
            ConfigurationProperty.TLS_VERSION,
            ConfigurationProperty.AADS_URL,
            ConfigurationProperty.PKCS12URL,
            ConfigurationProperty.PKCS12PASSWORD,
            ConfigurationProperty.TRUST_STORE,
            ConfigurationProperty.EC500_CALL_EXTENSION_DELAY,
            ConfigurationProperty.ACSSECURE,
            ConfigurationProperty.TELEPHONY_PUSH_NOTIFICATION_SERVICE_URL,
            ConfigurationProperty.JALTATIA_CLOUD_ACCOUNTS_URI,
            ConfigurationProperty.JALTATIA_CLOUD_SPACES_URI,
            ConfigurationProperty.ENABLE_JALTATIA_CLOUD_ACCOUNTS,
            ConfigurationProperty.DIR_CONTACT_RESOLUTION_ENABLED,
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
            ConfigurationProperty.OCSP_NONCE,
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
            ConfigurationProperty.ENABLE_EWS_ACCOUNT_DISCOVERY,
            ConfigurationProperty.ESMSENDREADRECEIPTS,
            ConfigurationProperty.ENABLE_SPACES_MESSAGING,
            ConfigurationProperty.ENABLE_PUBLISH_MAC_ADDRESS,
            ConfigurationProperty.ENABLE_PLT_OOB_HEADSET_CALL_CONTROL,
            ConfigurationProperty.VIDEO_CAPTURE_RESOLUTION,
            ConfigurationProperty.VIDEO_MAX_RESOLUTION,
            ConfigurationProperty.ENABLE_GOTO_MEETING_PORTAL,
            ConfigurationProperty.MEDIA_ADDR_MODE_HTTP,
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
            ConfigurationProperty.SCREEN_ALWAYS_AWAKE_ON_FOREGROUND,
            ConfigurationProperty.ENABLE_CALL_NOTIFICATIONS,
            ConfigurationProperty.ENABLE_BUTTON_MODULE,
            ConfigurationProperty.ENABLE_AUDIBLE_CALL_NOTIFICATIONS,
            ConfigurationProperty.UUIDISPLAYTIME,
            ConfigurationProperty.Q_STATS_DEFAULTREFRESHTIMER,
            ConfigurationProperty.AGTGREETINGSTAT,
            ConfigurationProperty.IGNORE_SSL_ERR_AADS,
            ConfigurationProperty.H323_SIGNALING,
            ConfigurationProperty.CM_AUTO_ANSWER_SUPPORT_REQUIRED,
            ConfigurationProperty.CM_ONHOOK_DIALING_SUPPORT_REQUIRED,
            ConfigurationProperty.DIRPASSWORD_SAVE,
            ConfigurationProperty.CLICK_TO_DIAL_FORCE_USER_REGEXP,
            ConfigurationProperty.CLICK_TO_DIAL_REGEXP,
            ConfigurationProperty.CLICK_TO_DIAL_EXCL_LIST,
            ConfigurationProperty.AGENT_TIMED_ACW,
            ConfigurationProperty.AGENT_TIMED_ACW_DURATION,
            ConfigurationProperty.AGENT_DISABLE_ACW,
            ConfigurationProperty.AGENT_STATE_UPON_LOGIN,
            ConfigurationProperty.AGENT_STATE_AUTO_RECOVERY_TIMER,
            ConfigurationProperty.AUTO_LOGIN_AGENT,
            ConfigurationProperty.AUTO_LOGIN_STATION,
            ConfigurationProperty.SHOW_UI,
            ConfigurationProperty.ALWAYS_ON_TOP,
            ConfigurationProperty.LOCAL_AUTO_ANSWER,
            ConfigurationProperty.STAY_NOTIF_IF_MW_CLSD,
            ConfigurationProperty.SHOW_WEBLM_SRV_WRN_MSG,
            ConfigurationProperty.PERMANENT_NETWORK_ERR_MSG,
            ConfigurationProperty.USE_RANDOM_SIG_PORT,
            ConfigurationProperty.ENABLE_NETWORK_RECONNECT_MSG,
            ConfigurationProperty.LOGINMODE,
            ConfigurationProperty.TC_NUMBER,
            ConfigurationProperty.TC_CHECK_TO_LOGIN_AGENT,
            ConfigurationProperty.MWI_SHOW,
            ConfigurationProperty.MWI_NUMBER,
            ConfigurationProperty.DTMF_TYPE,
            ConfigurationProperty.DTMF_COMMA_DIALING_DELAY,
            ConfigurationProperty.CONSULT_CONFERENCE,
            ConfigurationProperty.CONSULT_TRANSFER,
            ConfigurationProperty.STARTUP_MSG,
            ConfigurationProperty.AUDIO_OUTPUT_NAME,
            ConfigurationProperty.AUDIO_OUTPUT_VOL,
            ConfigurationProperty.AUDIO_RINGER_NAME,
            ConfigurationProperty.AUDIO_RINGER_VOL,
            ConfigurationProperty.AUDIO_INPUT_NAME,
            ConfigurationProperty.AUDIO_INPUT_VOL,
            ConfigurationProperty.HEADSET_INTEGRATION,
            ConfigurationProperty.CONTROL_DEVICE_NAME,
            ConfigurationProperty.HEADSET_CALL_BTN_ACTION,
            ConfigurationProperty.PASSW_STORAGE_MODE,
            ConfigurationProperty.PPM_SECURE_MODE,
            ConfigurationProperty.THIRD_PARTY_CERT_MODE,
            ConfigurationProperty.CERT_REMOTE_PROTOCOL,
            ConfigurationProperty.CERT_REMOTE_ADDR,
            ConfigurationProperty.CERT_REMOTE_PORT,
            ConfigurationProperty.MYCERT,
            ConfigurationProperty.MYCERT_MODE,
            ConfigurationProperty.MYCERT_PATH,
            ConfigurationProperty.MYCERT_PASSWORD_SAVE,
            ConfigurationProperty.ENABLE_SRTP,
            ConfigurationProperty.ENABLE_SRTCP,
            ConfigurationProperty.IGNORE_SSL_ERR_BROWSER,
            ConfigurationProperty.LOG_PATH,
            ConfigurationProperty.LOG_LEVEL,
            ConfigurationProperty.LOG_FILE_MAXSIZE,
            ConfigurationProperty.ENABLE_MEDIA_LOG,
            ConfigurationProperty.REMOTE_LOG_ENABLED,
            ConfigurationProperty.REMOTE_LOG_SERVER,
            ConfigurationProperty.REMOTE_LOG_LEVEL,
            ConfigurationProperty.QOS_USE_LOCAL_CONFIG,
            ConfigurationProperty.QOS_USE_AUDIO_DSCP,
            ConfigurationProperty.QOS_AUDIO_DSCP_VALUE,
            ConfigurationProperty.QOS_USE_SIGNALING_DSCP,
            ConfigurationProperty.QOS_SIGNALING_DSCP_VALUE,
            ConfigurationProperty.QOS_USE_AUDIO_802_1,
            ConfigurationProperty.QOS_AUDIO_802_1_VALUE,
            ConfigurationProperty.QOS_USE_SIGNALING_802_1,
            ConfigurationProperty.QOS_SIGNALING_802_1_VALUE,
            ConfigurationProperty.RTCPMON_SRV,
            ConfigurationProperty.RTCPMON_PORT,
            ConfigurationProperty.RTCPMON_PERIOD,
            ConfigurationProperty.PRESENCE_ENABLED,
            ConfigurationProperty.DEFAULT_AUX_REASON_CODE,
            ConfigurationProperty.DEFAULT_CALL_WORK_CODE,
            ConfigurationProperty.DEFAULT_LOGOUT_REASON_CODE,
            ConfigurationProperty.CALL_WORK_CODES,
            ConfigurationProperty.GREETINGS_RULES,
            ConfigurationProperty.GREETINGS_FILES,
            ConfigurationProperty.LICENSE_TYPE,
            ConfigurationProperty.EULA_ACCEPT_DATE,
            ConfigurationProperty.EXT_HOSTNAME_VALIDATION,
            ConfigurationProperty.EXT_DOMAIN_VALIDATION,
            ConfigurationProperty.FAILED_SESSION_REMOVAL_TIMEOUT,
            ConfigurationProperty.SHUFFLING_ENABLED,
            ConfigurationProperty.DIRBIND_OPTION,
            ConfigurationProperty.LICENSE_SERVER_URL,
            ConfigurationProperty.DIRSRVR,
            ConfigurationProperty.DIRSRVRPRT,
            ConfigurationProperty.DIRTOPDN,
            ConfigurationProperty.ENHDIALSTAT,
            ConfigurationProperty.PHNDPLENGTH,
            ConfigurationProperty.DIALPLANAREACODE,
            ConfigurationProperty.PHNLDLENGTH,
            ConfigurationProperty.PHNOL,
            ConfigurationProperty.PHNIC,
            ConfigurationProperty.PHNLD,
            ConfigurationProperty.PHNCC,
            ConfigurationProperty.TRUSTCERTS,
            ConfigurationProperty.MEDIAENCRYPTION,
            ConfigurationProperty.CM_FORCED_AUX_SUPPORT_REQUIRED,
            ConfigurationProperty.USE_NO_HOLD_CONFERENCE_TYPE,
            ConfigurationProperty.USE_NO_HOLD_TRANSFER_TYPE,
            ConfigurationProperty.CLOUD_BASE_APPS_UPDATE,
            ConfigurationProperty.ENABLE_QUIET_SPACE,
            ConfigurationProperty.QUIET_SPACE_MODE_DEFAULT,
            ConfigurationProperty.CAMERASTAT,
            ConfigurationProperty.BUTTON_MODULE_ENABLE,
            ConfigurationProperty.SPACES_CALL_END_NAV,
            ConfigurationProperty.ENABLE_IM,
            ConfigurationProperty.LOGSRVR_SECURE,
            ConfigurationProperty.DHCPSTDV6,
            ConfigurationProperty.ALLOW_LOGOUT_WHEN_LOCKED,
            ConfigurationProperty.ENABLE_CALENDAR,
            ConfigurationProperty.ACSSSO,
            ConfigurationProperty.ENABLE_SPACES_DASHBOARD,
            ConfigurationProperty.EMAIL_BASED_DISCOVERY_STAT,
            ConfigurationProperty.GOOGLE_APPS,
            ConfigurationProperty.ENABLE_ALEXA,
            ConfigurationProperty.NFCSTAT,
            ConfigurationProperty.ALLOW_AUDIO_ROUTE_TO_HDMI,
            ConfigurationProperty.DEFAULT_PIN_APP,
            ConfigurationProperty.BACKLIGHT_SELECTABLE,
            ConfigurationProperty.ENABLE_CORDLESS_HANDSET_UPDATE,
            ConfigurationProperty.PREF_MUTE_MIC_WHEN_JOINING_MEETING,
            ConfigurationProperty.PREF_BLOCK_CAMERA_WHEN_JOINING_MEETING,
            ConfigurationProperty.SCEPENCALG,
            ConfigurationProperty.DIRSTARTTLS,
            ConfigurationProperty.DUAL_IPPREF,
            ConfigurationProperty.PRIVACY_SLAAC_MODE,
            ConfigurationProperty.ENABLE_JOIN_EQUINOX_MEETING,
            ConfigurationProperty.SETTINGS_MENUS_ACCESS,
            ConfigurationProperty.COMPANION_APPLICATION,
            ConfigurationProperty.COMPANION_APPLICATION_BRANDING_FILE,
            ConfigurationProperty.BUTTON_MODULE_CONNECTION_PORT,
            ConfigurationProperty.OBSCURE_PREFERENCES,
            ConfigurationProperty.ONLINE_HELP_URL,
            ConfigurationProperty.ENABLE_TALKBACK,
            ConfigurationProperty.DIRREFERRALS,
            ConfigurationProperty.DIRSECURE,
            ConfigurationProperty.DIRPASSWORD,
            ConfigurationProperty.DIRUSERNAME,
            ConfigurationProperty.DIRENABLED_PLATFORM,
            ConfigurationProperty.DEBUG_REPORT_PASSWORD,
            ConfigurationProperty.CONFERENCE_TYPE,
            ConfigurationProperty.HTTPPROXYSOURCE,
            ConfigurationProperty.HTTPPROXYAUTOCONFIGURL,
            ConfigurationProperty.USER_INSTALL_APPS_UNKNOWN_SOURCES,
            ConfigurationProperty.DES_STAT,
            ConfigurationProperty.TRUST_AGENTS_JALTATIA_SMARTLOCK_STAT,
            ConfigurationProperty.ENABLE_RECORDING,
            ConfigurationProperty.EXTENSION_NAME_DISPLAY_OPTIONS,
            ConfigurationProperty.LOCAL_LOG_LEVEL,
            ConfigurationProperty.LOCAL_LOGS_ENABLED,
            ConfigurationProperty.CERT_WARNING_DAYS,
            ConfigurationProperty.PKCS12_PASSWD_RETRY,
            ConfigurationProperty.GRATARP,
            ConfigurationProperty.AUTHCTRLSTAT,
            ConfigurationProperty.WIFI_CON_STATUS_ON_LOGOUT,
            ConfigurationProperty.MTU_SIZE,
            ConfigurationProperty.ICMPRED,
            ConfigurationProperty.ICMPDU,
            ConfigurationProperty.ADMINTIMEFORMAT,
            ConfigurationProperty.HANDSET_PROFILE_NAMES,
            ConfigurationProperty.HANDSET_PROFILE_DEFAULT,
            ConfigurationProperty.HEADSET_PROFILE_NAMES,
            ConfigurationProperty.HEADSET_PROFILE_DEFAULT,
            ConfigurationProperty.AUDIOSTHS,
            ConfigurationProperty.AUDIOSTHD,
            ConfigurationProperty.AGCSPKR,
            ConfigurationProperty.AGCHEAD,
            ConfigurationProperty.AGCHAND,
            ConfigurationProperty.DARK_BOOTUP,
            ConfigurationProperty.ADMIN_INITIAL_SCREEN,
            ConfigurationProperty.BAKLIGHTOFF,
            ConfigurationProperty.HEADSETBIDIR,
            ConfigurationProperty.BRANDING_VOLUME,
            ConfigurationProperty.UPGRADE_DLOAD_START,
            ConfigurationProperty.UPGRADE_DLOAD_END,
            ConfigurationProperty.UPGRADE_INSTALL_DATE_TIME,
            ConfigurationProperty.UPGRADE_POLICY,
            ConfigurationProperty.DLOAD_RND_AFTER_RESET,
            ConfigurationProperty.DLOAD_RND,
            ConfigurationProperty.PROCPSWD,
            ConfigurationProperty.PHONE_LOCK_PASSWORD_FAILED_ATTEMPTS,
            ConfigurationProperty.RINGTONES,
            ConfigurationProperty.LOCKED_PREFERENCES,
            ConfigurationProperty.MAX_LOGIN_ATTEMTS,
            ConfigurationProperty.DISABLE_EMBEDED_BROWSER_ON_LOGIN,
            ConfigurationProperty.SANITY_CHECK_TIMEOUT,
            ConfigurationProperty.SANITY_CHECK_ATTEMPTS,
            ConfigurationProperty.FAILOVER_NOTIFICATION_TIMEOUT,
            ConfigurationProperty.APPLICATION_SCREEN_POP_LIST,
            ConfigurationProperty.DISABLE_COPY_PASTE,
            ConfigurationProperty.XCALLBACK_LOGOUT_ENABLED,
            ConfigurationProperty.DISABLE_END_CALL,
            ConfigurationProperty.MESSAGING_VVM_ENABLED,
            ConfigurationProperty.MESSAGING_URL,
            ConfigurationProperty.MESSAGING_SSO,
            ConfigurationProperty.USE_DIRECTSOUND,
            ConfigurationProperty.GREETINGS_DELAY,
            ConfigurationProperty.SHOW_IDENTITY_CERTIFICATE_UI,
            ConfigurationProperty.SELF_AVATAR_ENABLED,
            ConfigurationProperty.SMS_GATEWAY_ENABLED,
            ConfigurationProperty.SMS_GATEWAY,
            ConfigurationProperty.SMS_PREFIX,
            ConfigurationProperty.FAX_GATEWAY_ENABLED,
            ConfigurationProperty.FAX_GATEWAY,
            ConfigurationProperty.FAX_PREFIX,
            ConfigurationProperty.UNMUTE_AFTER_GREETING,
            ConfigurationProperty.SPACES_ENABLE,
            ConfigurationProperty.REMOTE_CONTROLLER_APP_ENABLE,
            ConfigurationProperty.TRANSCRIPTION_CONFIG_URL,
            ConfigurationProperty.DEBUG_REPORT_SUPPORT_NUMBER,
            ConfigurationProperty.MOUSESTAT,
            ConfigurationProperty.EXTERNAL_SCREEN_URL,
            ConfigurationProperty.TRANSCRIPTION_ENABLED,
            ConfigurationProperty.MESSAGING_VVM_SRVR,
            ConfigurationProperty.MESSAGING_VVM_PORT,
            ConfigurationProperty.CONTACT_COLOR_SCHEME,
            ConfigurationProperty.COLLAB_WHITEBOARDING_ENABLED,
            ConfigurationProperty.COLLAB_SCREENSHARE_ENABLED,
            ConfigurationProperty.COLLAB_SHAREAPPLICATION_ENABLED,
            ConfigurationProperty.COLLAB_SHAREAPPLICATION_FILTER,
            ConfigurationProperty.RESET_ON_SIGNOUT,
            ConfigurationProperty.AGTGREETLOGOUTDEL,
            ConfigurationProperty.AGTGREETINGSSO,
            ConfigurationProperty.FORCE_HTTP_AUTH_USERNAME,
            ConfigurationProperty.VIDEO_BACKGROUND_ENABLED,
            ConfigurationProperty.VIDEO_BACKGROUND_URL,
            ConfigurationProperty.ONLINE_HELP_ENABLED,
            ConfigurationProperty.OTHER_PHONE_MODE_REMOTE_MEDIA_RESPONSE_TIMEOUT,
            ConfigurationProperty.CONTROLLEDEP_CONFIGURL,
            ConfigurationProperty.ENABLE_SHARE_CONTROLLED_SOFTPHONE,
            ConfigurationProperty.ENABLE_CONFERENCE_RECORDING,
            ConfigurationProperty.LOCKED_PREFERENCES_URL,
            ConfigurationProperty.SIPPASSWORD_SAVE,
            ConfigurationProperty.AGENT_PASSWORD_SAVE,
            ConfigurationProperty.AADS_PASSWORD_SAVE,
            ConfigurationProperty.EXTERNAL_APP_CALLBACK_PARAMETER,
            ConfigurationProperty.CALL_HISTORY_COUNT,
            ConfigurationProperty.ENABLE_EXTERNAL_APP_INTERFACE,
            ConfigurationProperty.APPLICATION_CLOSE_WINDOW,
            ConfigurationProperty.BLOCK_CERTIFICATE_WILDCARDS,
            ConfigurationProperty.ENABLE_FQDN_BLACKLIST,
            ConfigurationProperty.FQDN_BLACKLIST,
            ConfigurationProperty.ENABLE_BLA_NO_RING_CALL_NOTIFICATIONS,
            ConfigurationProperty.DISPLAY_MIDDLE_NAME,
            ConfigurationProperty.ENABLE_JABRA_OOB_HEADSET_CALL_CONTROL,
            ConfigurationProperty.MYCERT_IGNORE_SSL_ERRORS
    );

    /**
     * Per-instance platform label, kept outside the properties store and unrelated to the
     * class-wide lists. Unlike the shared static list, reads and writes of this field are not
     * guarded by any lock.
     */
    private String platform;

    /**
     * Returns the string most recently passed to setPlatform on this instance. If setPlatform has
     * never been called, it returns null, because an uninitialised object field defaults to null
     * in Java.
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * Stores the argument exactly as given, with no check for null, blank or letter case. A later
     * call on the same instance overwrites it, and other instances keep their own values.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Typed read of the SIPSSO entry from this instance's inherited properties store, under the
     * same key that setSipSso writes.
     */
    public AutoConfigSetting getSipSso() {
        // The storage key comes from the enum constant's toString(), not from this method's name.
        // Renaming the getter leaves stored data reachable, while renaming the constant or
        // changing its toString() moves the entry to a different key.
        return properties.get(ConfigurationProperty.SIPSSO.toString());
    }

    /**
     * Writes the SIPSSO entry for this instance only. The class-wide settings lists are not
     * touched, so getSettings returns the same content before and after this call.
     */
    public void setSipSso(AutoConfigSetting sipSso) {
        // Uses the same key expression as getSipSso. The two must stay in step, because a getter
        // built from a different key would not find what this setter wrote.
        properties.put(ConfigurationProperty.SIPSSO.toString(), sipSso);
    }

    /**
     * Reads the CONFIG_SERVER entry. The secure-mode flag for the configuration server is stored
     * under its own constant and has its own accessor pair below, so this getter deals with the
     * server entry alone.
     */
    public AutoConfigSetting getConfigServer() {
        // The AutoConfigSetting comes back as stored. Nothing here parses a host, port or URL out
        // of it, so callers interpret its contents themselves.
        return properties.get(ConfigurationProperty.CONFIG_SERVER.toString());
    }

    /**
     * Writes the CONFIG_SERVER entry as an AutoConfigSetting object. No format or reachability
     * check happens at this point, so any validation of the server value belongs to whoever builds
     * the setting.
     */
    public void setConfigServer(AutoConfigSetting configServer) {
        // Only the CONFIG_SERVER key is written. A secure-mode entry already stored for this
        // instance keeps its value, so changing the server does not reset how it is accessed.
        properties.put(ConfigurationProperty.CONFIG_SERVER.toString(), configServer);
    }

    /**
     * Reads the CONFIG_SERVER_SECURE_MODE entry. It is stored as an AutoConfigSetting like every
     * other entry, not as a boolean, so deciding what its value means is left to the caller.
     */
    public AutoConfigSetting getConfigServerSecureMode() {
        return properties.get(ConfigurationProperty.CONFIG_SERVER_SECURE_MODE.toString());
    }

    /**
     * Writes the secure-mode entry independently of setConfigServer. The two can be set in either
     * order, and setting one never requires the other to be present.
     */
    public void setConfigServerSecureMode(AutoConfigSetting configServerSecureMode) {
        properties.put(ConfigurationProperty.CONFIG_SERVER_SECURE_MODE.toString(), configServerSecureMode);
    }

    /**
     * Reads the ESMENABLED entry. The constant is spelled without an underscore while the method
     * uses camel case. Because the key follows the constant, code that looks this entry up by key
     * must use the constant's spelling.
     */
    public AutoConfigSetting getEsmEnabled() {
        // As with every accessor here, the lookup passes a String key to the inherited store
        // rather than the enum itself. Any other code reading the store must therefore use
        // toString() of the same constant.
        return properties.get(ConfigurationProperty.ESMENABLED.toString());
    }

    /**
     * Stores the ESM enabled setting for this instance. Nothing here enforces relations with the
     * ESMSSO or ESMREFRESH entries, so each of the three can be present or absent on its own.
     */
    public void setEsmEnabled(AutoConfigSetting esmEnabled) {
        properties.put(ConfigurationProperty.ESMENABLED.toString(), esmEnabled);
    }

    /**
     * Reads the ESMSSO entry, which sits in the catalogue directly after ESMENABLED and shares no
     * storage with it.
     */
    public AutoConfigSetting getEsmSso() {
        return properties.get(ConfigurationProperty.ESMSSO.toString());
    }

    /**
     * Writes the ESMSSO entry. The AutoConfigSetting object is stored as passed, with no copy made
     * in this method, so later changes the caller makes to that same object are visible through
     * getEsmSso.
     */
    public void setEsmSso(AutoConfigSetting esmSso) {
        properties.put(ConfigurationProperty.ESMSSO.toString(), esmSso);
    }

    /**
     * Reads the ESMREFRESH entry as an opaque AutoConfigSetting. No unit, range or default is
     * applied to the refresh value by this class.
     */
    public AutoConfigSetting getEsmRefresh() {
        return properties.get(ConfigurationProperty.ESMREFRESH.toString());
    }

    /**
     * Writes the ESMREFRESH entry for this instance. This is the last of the three ESM-related
     * accessor pairs, which follow the catalogue order of ESMENABLED, ESMSSO, ESMREFRESH.
     */
    public void setEsmRefresh(AutoConfigSetting esmRefresh) {
        properties.put(ConfigurationProperty.ESMREFRESH.toString(), esmRefresh);
    }

    /**
     * Reads the APPCAST_ENABLED entry, the first of three appcast-related properties that sit
     * together in the catalogue and are accessed separately.
     */
    public AutoConfigSetting getAppCastEnabled() {
        return properties.get(ConfigurationProperty.APPCAST_ENABLED.toString());
    }

    /**
     * Writes the APPCAST_ENABLED entry. Storing an enabled setting does not require the URL or
     * check-interval entries to be set, and it does not set them.
     */
    public void setAppCastEnabled(AutoConfigSetting appCastEnabled) {
        properties.put(ConfigurationProperty.APPCAST_ENABLED.toString(), appCastEnabled);
    }

    /**
     * Reads the APPCAST_URL entry. The value comes back wrapped in AutoConfigSetting, so callers
     * extract and check the address themselves.
     */
    public AutoConfigSetting getAppCastUrl() {
        return properties.get(ConfigurationProperty.APPCAST_URL.toString());
    }

    /**
     * Writes the APPCAST_URL entry under its own constant key. Replacing the URL leaves the
     * enabled and interval entries of this instance as they were.
     */
    public void setAppCastUrl(AutoConfigSetting appCastUrl) {
        properties.put(ConfigurationProperty.APPCAST_URL.toString(), appCastUrl);
    }

    /**
     * Reads the APPCAST_CHECK_INTERVAL entry. No numeric conversion or bounds are applied here, so
     * a missing entry comes back to the caller exactly as the store reports it.
     */
    public AutoConfigSetting getAppCastCheckInterval() {
        return properties.get(ConfigurationProperty.APPCAST_CHECK_INTERVAL.toString());
    }

    /**
     * Writes the check-interval entry, the last of the nine typed pairs. Every other catalogued
     * property is reached only through the inherited store by its key, not through a method of
     * this class.
     */
    public void setAppCastCheckInterval(AutoConfigSetting appCastCheckInterval) {
        properties.put(ConfigurationProperty.APPCAST_CHECK_INTERVAL.toString(), appCastCheckInterval);
    }


    /**
     * Returns a new ArrayList holding the current merged entries in their stored order. Because
     * the copy is made under the class lock, a concurrent setDynamicConfigMetadata cannot hand it
     * a half-built list. Callers may add, remove or sort the result without affecting the shared
     * list or each other. The copy is shallow, so its elements are the same objects as in the
     * shared list. For example, after a rebuild yielding 400 entries, clearing one returned list
     * still leaves the next call returning 400.
     */
    public synchronized static List<GenericConfigurationProperty> getSettings() {
        // new ArrayList<>(collection) copies the element references into a new backing array.
        // Returning the shared list itself would let callers change it outside the lock.
        return new ArrayList<>(PLATFORM_SETTING_PROPERTIES);
    }

    /**
     * Replaces the merged list with the combination of the given dynamic metadata and the static
     * catalogue. It replaces rather than appends, so two calls with the same input leave one copy
     * of the result, not two. Being static and synchronized, it holds the same class lock as
     * getSettings, so readers wait until both the clear and the addAll have finished. The effect
     * is class-wide and reaches every later getSettings caller, whichever instance prompted the
     * call.
     */
    public synchronized static void setDynamicConfigMetadata(List<DynamicConfigSetting> dynamicConfigMetadata) {
        // The clear runs before the combining call on the next line, because addAll's argument is
        // evaluated only when that statement executes. If getCombinedConfigMetadata throws, the
        // shared list is left empty rather than holding the old entries. getSettings then returns
        // an empty list until a later call succeeds.
        PLATFORM_SETTING_PROPERTIES.clear();
        // getCombinedConfigMetadata decides the content and order of the merged list and how
        // dynamic entries relate to catalogue entries; this method only stores the result. addAll
        // throws NullPointerException on a null result, which also leaves the list empty after the
        // clear. The catalogue is passed by reference and is fixed-size, so any attempt there to
        // add to or remove from it would throw.
        PLATFORM_SETTING_PROPERTIES.addAll(AutoConfigDataSettings.getCombinedConfigMetadata(dynamicConfigMetadata,
                PLATFORM_SETTING_PROPERTIES_STATIC));
    }
}
