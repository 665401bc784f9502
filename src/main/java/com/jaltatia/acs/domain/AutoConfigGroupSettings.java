/*
 * Keeps the auto-configuration values for one named group as AutoConfigSetting objects in the
 * properties map inherited from AutoConfigDataSettings. Each value is filed under the toString()
 * text of a ConfigurationProperty constant, and the group name is what instances are sorted by.
 * The typed getters and setters each read or write one entry of that shared map, so a value set
 * through one accessor is visible to any other code that uses the same key text. On the static
 * side, a fixed catalogue lists the property constants that group settings cover. A second list
 * starts empty and is rebuilt by setDynamicConfigMetadata from that catalogue plus dynamic
 * metadata. getSettings hands out copies of the rebuilt list, so it returns an empty list until
 * setDynamicConfigMetadata has run at least once.
 */
package com.jaltatia.acs.domain;

import com.jaltatia.acs.common.DynamicConfigSetting;
import com.jaltatia.acs.common.GenericConfigurationProperty;
import com.jaltatia.acs.enums.ConfigurationProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Instances are mutable: the group name and every map entry can change after construction, and
 * both feed compareTo, equals and hashCode. An instance should therefore not be altered while it
 * sits in a hashed or sorted collection. Ordering uses the group name only, while equality also
 * compares the properties. In a sorted set, two instances with the same group name but different
 * values count as one element.
 */
public class AutoConfigGroupSettings extends AutoConfigDataSettings implements Comparable<AutoConfigGroupSettings> {


    /**
     * Public string constant with the text "group", the same text as the name of the group field
     * below.
     */
    public static final String GROUP = "group";

    /**
     * Process-wide list that getSettings copies out. It is empty when the class loads and is
     * changed only by setDynamicConfigMetadata, which clears and refills it. Every access goes
     * through those two synchronized static methods, so callers never see it half rebuilt. The
     * list object itself is never handed out, only copies of it.
     */
    private static  final List<GenericConfigurationProperty> GROUP_SETTING_PROPERTIES = new ArrayList<>();

    /**
     * Fixed catalogue of the ConfigurationProperty constants that group settings cover, in
     * declaration order. It is passed to getCombinedConfigMetadata on every rebuild of the dynamic
     * list. Arrays.asList gives a fixed-size view, so add or remove on it throws
     * UnsupportedOperationException, although set can still replace an element. The elements are
     * ConfigurationProperty constants typed as GenericConfigurationProperty, which compiles only
     * because ConfigurationProperty is assignable to that interface. Some of these constants have
     * typed accessors below; many have none in this class and are reached only through the map by
     * key.
     */
    public static final List<GenericConfigurationProperty> GROUP_SETTING_PROPERTIES_STATIC = Arrays.asList(
            ConfigurationProperty.COMM_ADDR_HANDLE_TYPE,
            ConfigurationProperty.COMM_ADDR_HANDLE_LENGTH,
            ConfigurationProperty.ESM_MULTISITE_ENABLED,
            ConfigurationProperty.AUTO_AMM_LOOKUP_ENABLED,
            ConfigurationProperty.SIPSSO,
            ConfigurationProperty.CONFIG_SERVER,
            ConfigurationProperty.CONFIG_SERVER_SECURE_MODE,
            ConfigurationProperty.ENABLE_MDA_JOIN,
            ConfigurationProperty.SSOENABLED,
            ConfigurationProperty.SSOREALMMAPPERADDRESS,
            ConfigurationProperty.APPCAST_ENABLED,
            ConfigurationProperty.APPCAST_URL,
            ConfigurationProperty.APPCAST_CHECK_INTERVAL,
            ConfigurationProperty.ESMENABLED,
            ConfigurationProperty.ESMSSO,
            ConfigurationProperty.ESMSRVR,
            ConfigurationProperty.ESMPORT,
            ConfigurationProperty.ESMSECURE,
            ConfigurationProperty.ESMREFRESH,
            ConfigurationProperty.CESENABLED,
            ConfigurationProperty.CESSSO,
            ConfigurationProperty.CESSRVR,
            ConfigurationProperty.CESPORT,
            ConfigurationProperty.CESSECURE,
            ConfigurationProperty.DND_SAC_LINK,
            ConfigurationProperty.WINDOWS_IMPROVIDER,
            ConfigurationProperty.DIRENABLED,
            ConfigurationProperty.DIRSSO,
            ConfigurationProperty.DIRSRVR,
            ConfigurationProperty.DIRSRVRPRT,
            ConfigurationProperty.DIRTOPDN,
            ConfigurationProperty.DIRSECURE,
            ConfigurationProperty.DIRIMATTRIBUTE,
            ConfigurationProperty.DIRUSEIMDOMAIN,
            ConfigurationProperty.DIRTYPE,
            ConfigurationProperty.DIRSCOPE,
            ConfigurationProperty.DIRTIMEOUT,
            ConfigurationProperty.DIRMAXENTRIES,
            ConfigurationProperty.RTP_PORT_LOW,
            ConfigurationProperty.RTP_PORT_RANGE,
            ConfigurationProperty.PINHOLE_KEEPALIVE_INTERVAL,
            ConfigurationProperty.ENABLE_OPUS,
            ConfigurationProperty.OPUS_PROFILE,
            ConfigurationProperty.CODEC_LIST,
            ConfigurationProperty.MEDIAENCRYPTION,
            ConfigurationProperty.ENABLE_VIDEO,
            ConfigurationProperty.VIDEO_MAX_BANDWIDTH_ANY_NETWORK,
            ConfigurationProperty.VIDEO_MAX_BANDWIDTH_CELLULAR_DATA,
            ConfigurationProperty.BFCP_TRANSPORT,
            ConfigurationProperty.BFCP_UDP_MINIMUM_PORT,
            ConfigurationProperty.BFCP_UDP_MAXIMUM_PORT,
            ConfigurationProperty.VIDEO_H264_PROFILE,
            ConfigurationProperty.VIDEO_PAYLOAD_LENGTH,
            ConfigurationProperty.ENABLE_FIR,
            ConfigurationProperty.ENABLE_PLI,
            ConfigurationProperty.ENABLE_TMMBR,
            ConfigurationProperty.DYNAMIC_VIDEO_SIZE_REQUEST,
            ConfigurationProperty.DYNAMIC_VIDEO_SIZE_REQUEST_DELAY,
            ConfigurationProperty.VIDEO_MAX_RX_BANDWIDTH,
            ConfigurationProperty.VIDEO_MAX_TX_BANDWIDTH,
            ConfigurationProperty.VIDEO_MAX_RX_RESOLUTION,
            ConfigurationProperty.VIDEO_MAX_TX_RESOLUTION,
            ConfigurationProperty.AAM_PORTAL_URI,
            ConfigurationProperty.SETTINGS_CHECK_INTERVAL,
            ConfigurationProperty.SETTINGS_FILE_URL,
            ConfigurationProperty.SUPPORTEMAIL,
            ConfigurationProperty.SUPPORTURL,
            ConfigurationProperty.LOG_VERBOSITY,
            ConfigurationProperty.ANALYTICSENABLED,
            ConfigurationProperty.ISO_SYSTEM_LANGUAGE,
            ConfigurationProperty.TCP_KEEP_ALIVE_STATUS,
            ConfigurationProperty.TCP_KEEP_ALIVE_TIME,
            ConfigurationProperty.TCP_KEEP_ALIVE_INTERVAL,
            ConfigurationProperty.REVOCATIONCHECKENABLED,
            ConfigurationProperty.SUPPORTWINDOWSAUTHENTICATION,
            ConfigurationProperty.VOIPCALLINGENABLED,
            ConfigurationProperty.ALLOW_CREATE_LOCAL_CONTACTS,
            ConfigurationProperty.TRUSTCERTS,
            ConfigurationProperty.DISABLE_PASSWORD_STORAGE,
            ConfigurationProperty.FORCE_LOGOUT_AFTER,
            ConfigurationProperty.EC500ENABLED,
            ConfigurationProperty.EC500VOICEMAILNUMBER,
            ConfigurationProperty.FNUIDLEAPPEARANCESELECT,
            ConfigurationProperty.FNUSIMRINGENABLE,
            ConfigurationProperty.FNUOFFPBXCALLENABLE,
            ConfigurationProperty.FNUSIMRINGDISABLE,
            ConfigurationProperty.FNUOFFPBXCALLDISABLE,
            ConfigurationProperty.FNUCFWDENABLE,
            ConfigurationProperty.FNUCFWDALL,
            ConfigurationProperty.FNUCFWDDISABLE,
            ConfigurationProperty.FNUCFWDCANCEL,
            ConfigurationProperty.FNUACTIVEAPPEARANCESELECT,
            ConfigurationProperty.FNUSACENABLE,
            ConfigurationProperty.FNUSACCANCEL,
            ConfigurationProperty.FNE_SETUP_DELAY,
            ConfigurationProperty.STATION_SECURITY_ENABLED,
            ConfigurationProperty.ENHDIALSTAT,
            ConfigurationProperty.PHNOL,
            ConfigurationProperty.PHNCC,
            ConfigurationProperty.SP_AC,
            ConfigurationProperty.DIALPLANAREACODE,
            ConfigurationProperty.PHNPBXMAINPREFIX,
            ConfigurationProperty.DIALPLANPBXPREFIX,
            ConfigurationProperty.PHNLD,
            ConfigurationProperty.PHNIC,
            ConfigurationProperty.PHNDPLENGTH,
            ConfigurationProperty.DIALPLANEXTENSIONLENGTHLIST,
            ConfigurationProperty.PHNLDLENGTH,
            ConfigurationProperty.DIALPLANNATIONALPHONENUMLENGTHLIST,
            ConfigurationProperty.PHNREMOVEAREACODE,
            ConfigurationProperty.DIALPLANLOCALCALLPREFIX,
            ConfigurationProperty.AUTOAPPLY_ARS_TO_SHORTNUMBERS,
            ConfigurationProperty.APPLY_DIALINGRULES_TO_PLUS_NUMBERS,
            ConfigurationProperty.AUTO_AWAY_TIME,
            ConfigurationProperty.AUTOCONFIG_USESSO,
            ConfigurationProperty.ACSENABLED,
            ConfigurationProperty.ACSSRVR,
            ConfigurationProperty.ACSPORT,
            ConfigurationProperty.ACSSECURE,
            ConfigurationProperty.ACSSSO,
            ConfigurationProperty.CONFERENCE_FQDN_SIP_DIAL_LIST,
            ConfigurationProperty.CONFERENCE_ACCESS_NUMBER,
            ConfigurationProperty.CONFERENCE_FACTORY_URI,
            ConfigurationProperty.CONFERENCE_PORTAL_URI,
            ConfigurationProperty.ESG_RESOURCE_URL,
            ConfigurationProperty.CELLULAR_DIRECT_ENABLED,
            ConfigurationProperty.CELLULAR_DIRECT_NUMBER_LIST,
            ConfigurationProperty.ENCRYPT_SRTCP,
            ConfigurationProperty.ADDRESS_VALIDATION,
            ConfigurationProperty.PHONE_NUMBER_PRIORITY,
            ConfigurationProperty.NAME_SORT_ORDER,
            ConfigurationProperty.NAME_DISPLAY_ORDER,
            ConfigurationProperty.HOMESCREENLAYOUT,
            ConfigurationProperty.APPLICATION_AUTO_START,
            ConfigurationProperty.APPLICATION_CLOSE_WINDOW,
            ConfigurationProperty.DTMF_PAYLOAD_TYPE,
            ConfigurationProperty.OPUS_PAYLOAD_TYPE,
            ConfigurationProperty.UCCPENABLED,
            ConfigurationProperty.CONTACT_MATCHING_SEARCH_LOCATION,
            ConfigurationProperty.EWSENABLED,
            ConfigurationProperty.EWSSSO,
            ConfigurationProperty.EWSSERVERADDRESS,
            ConfigurationProperty.EWSDOMAIN,
            ConfigurationProperty.IOS10CALLKIT_ENABLED,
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
            ConfigurationProperty.ENABLE_PHONE_LOCK,
            ConfigurationProperty.ENABLE_PRESENCE,
            ConfigurationProperty.ENABLE_REDIAL,
            ConfigurationProperty.ENABLE_REMOVE_PSTN_ACCESS_PREFIX,
            ConfigurationProperty.ENABLE_SHOW_EMERG_SK,
            ConfigurationProperty.ENABLE_SHOW_EMERG_SK_UNREG,
            ConfigurationProperty.ENABLE_USB_GENERAL_PURPOSE,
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
            ConfigurationProperty.JALTATIA_CLOUD_SPACES_API_URI ,
            ConfigurationProperty.HTTP_PROXY_CSDK_ENABLE ,
            ConfigurationProperty.SHOW_TEAM_BUTTON_VISUAL_ALERT,
            ConfigurationProperty.SHOW_TEAM_BUTTON_CALLER_ID,
            ConfigurationProperty.WINDOWS_IMPROVIDER_RESOLVE_CONTACT_EXTERNAL,
            ConfigurationProperty.ENABLE_BROWSER_EXTENSION,
            ConfigurationProperty.OTHER_PHONE_MODE_ENABLED,
            ConfigurationProperty.PRESENT_USER_NAME_ONLY,
            ConfigurationProperty.ENABLE_EWS_ACCOUNT_DISCOVERY,
            ConfigurationProperty.AUDIO_DEVICE_CALL_CONTROL_ENABLED,
            ConfigurationProperty.JALTATIA_AUTHORIZATION_REALM,
            ConfigurationProperty.CIPHER_SUITE_BLACKLIST,
            ConfigurationProperty.ESMSENDREADRECEIPTS,
            ConfigurationProperty.SUPPORTEMAIL_ENCRYPTIONPASSPHRASE,
            ConfigurationProperty.SUPPORTEMAIL_ENCRYPTED,
            ConfigurationProperty.ENABLE_SPACES_MESSAGING,
            ConfigurationProperty.ENABLE_PUBLISH_MAC_ADDRESS,
            ConfigurationProperty.HIDDEN_MODE_ENABLED,
            ConfigurationProperty.DISABLE_COOKIE_STORAGE,
            ConfigurationProperty.EXACT_SIP_DOMAIN_COMPARISON,
            ConfigurationProperty.ENABLE_PLT_OOB_HEADSET_CALL_CONTROL,
            ConfigurationProperty.VIDEO_CAPTURE_RESOLUTION,
            ConfigurationProperty.VIDEO_MAX_RESOLUTION,
            ConfigurationProperty.ENABLE_GOTO_MEETING_PORTAL,
            ConfigurationProperty.ATTACHMENT_FILETYPE_BLACKLIST,
            ConfigurationProperty.MEDIA_ADDR_MODE_HTTP,
            ConfigurationProperty.ENABLE_TUTORIAL,
            ConfigurationProperty.ARCHIVING_ENABLED,
            ConfigurationProperty.CALL_DECLINE_POLICY,
            ConfigurationProperty.SETTINGS_CHECK_POLICY,
            ConfigurationProperty.LICENSE_SERVER_URL,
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
            ConfigurationProperty.CM_FORCED_AUX_SUPPORT_REQUIRED,
            ConfigurationProperty.USE_NO_HOLD_CONFERENCE_TYPE,
            ConfigurationProperty.USE_NO_HOLD_TRANSFER_TYPE,
            ConfigurationProperty.GOOGLE_CALENDAR_INTEGRATION_ENABLED,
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
            ConfigurationProperty.ENABLE_ALTERNATE_CLI,
            ConfigurationProperty.ENABLE_LOCAL_AUTO_ANSWER,
            ConfigurationProperty.APPLICATION_SCREEN_POP_LIST,
            ConfigurationProperty.ENABLE_PPM_PERSISTENT_DATA,
            ConfigurationProperty.NO_SUBSCRIBE_ON_SIP_CONNECTION_RECOVERY,
            ConfigurationProperty.DISABLE_COPY_PASTE,
            ConfigurationProperty.XCALLBACK_LOGOUT_ENABLED,
            ConfigurationProperty.DISABLE_END_CALL ,
            ConfigurationProperty.MESSAGING_VVM_ENABLED,
            ConfigurationProperty.MESSAGING_URL,
            ConfigurationProperty.MESSAGING_SSO,
            ConfigurationProperty.USE_DIRECTSOUND,
            ConfigurationProperty.GREETINGS_DELAY,
            ConfigurationProperty.INITIATE_OTHER_PHONE_INCOMING_WHEN_FORWARDING_ENABLED,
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
            ConfigurationProperty.AGTGREETLOGOUTDEL,
            ConfigurationProperty.AGTGREETINGSSO,
            ConfigurationProperty.FORCE_HTTP_AUTH_USERNAME,
            ConfigurationProperty.OTHER_PHONE_MODE_REMOTE_MEDIA_RESPONSE_TIMEOUT,
            ConfigurationProperty.CONTROLLEDEP_CONFIGURL,
            ConfigurationProperty.ENABLE_SHARE_CONTROLLED_SOFTPHONE,
            ConfigurationProperty.ENABLE_CONFERENCE_RECORDING,
            ConfigurationProperty.PSAAS_SERVICE_ENABLED,
            ConfigurationProperty.PSAAS_SERVICE_SRVR,
            ConfigurationProperty.PSAAS_SERVICE_PORT,
            ConfigurationProperty.PSAAS_SERVICE_SSO,
            ConfigurationProperty.LOCKED_PREFERENCES_URL,
            ConfigurationProperty.SIPPASSWORD_SAVE,
            ConfigurationProperty.AGENT_PASSWORD_SAVE,
            ConfigurationProperty.AADS_PASSWORD_SAVE,
            ConfigurationProperty.EXTERNAL_APP_CALLBACK_PARAMETER,
            ConfigurationProperty.CALL_HISTORY_COUNT,
            ConfigurationProperty.ENABLE_EXTERNAL_APP_INTERFACE,
            ConfigurationProperty.BLOCK_CERTIFICATE_WILDCARDS,
            ConfigurationProperty.ENABLE_FQDN_BLACKLIST,
            ConfigurationProperty.FQDN_BLACKLIST,
            ConfigurationProperty.ENABLE_BLA_NO_RING_CALL_NOTIFICATIONS,
            ConfigurationProperty.SIP_CRLF_PING_INTERVAL,
            ConfigurationProperty.ENABLE_JABRA_OOB_HEADSET_CALL_CONTROL,
            ConfigurationProperty.ENABLE_CCELITE_OFF_HOOK_INVITE_SUPPORT,
            ConfigurationProperty.MYCERT_IGNORE_SSL_ERRORS
            );

    // The name of this group of settings.
    private String group;

    /**
     * Returns the stored name, which is null until setGroup has been called. compareTo calls this
     * on both instances, so a null name on either side makes compareTo throw NullPointerException.
     */
    public String getGroup() {
        return group;
    }

    /**
     * Replaces the name without any check. The name takes part in compareTo, equals and hashCode,
     * so changing it on an instance already held in a TreeSet, a HashSet or as a map key leaves
     * that collection indexing it under its old position.
     */
    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Looks up the entry whose key is ConfigurationProperty.SIPSSO.toString(). Keys come from
     * toString(), not from the Java identifier, so it is the returned text that decides which
     * entry is found.
     */
    public AutoConfigSetting getSipSso() {
        return properties.get(ConfigurationProperty.SIPSSO.toString());
    }

    /**
     * Puts the given setting under the SIPSSO key, replacing any earlier value there. The getter
     * above uses the same key, so it reads back this value.
     */
    public void setSipSso(AutoConfigSetting sipSso) {
        this.properties.put(ConfigurationProperty.SIPSSO.toString(), sipSso);
    }

    /**
     * Reads the CONFIG_SERVER entry from the inherited map. This pair and the
     * CONFIG_SERVER_SECURE_MODE pair below use separate keys, so setting one never changes the
     * other.
     */
    public AutoConfigSetting getConfigServer() {
        return properties.get(ConfigurationProperty.CONFIG_SERVER.toString());
    }

    /**
     * Overwrites the CONFIG_SERVER entry with the given setting. This method does no validation.
     */
    public void setConfigServer(AutoConfigSetting configServer) {
        this.properties.put(ConfigurationProperty.CONFIG_SERVER.toString(), configServer);
    }

    /**
     * Reads the CONFIG_SERVER_SECURE_MODE entry, keyed by that constant's toString() text.
     */
    public AutoConfigSetting getConfigServerSecureMode() {
        return properties.get(ConfigurationProperty.CONFIG_SERVER_SECURE_MODE.toString());
    }

    /**
     * Stores the CONFIG_SERVER_SECURE_MODE setting, replacing any earlier one under that key.
     */
    public void setConfigServerSecureMode(AutoConfigSetting configServerSecureMode) {
        this.properties.put(ConfigurationProperty.CONFIG_SERVER_SECURE_MODE.toString(), configServerSecureMode);
    }

    /**
     * Reads the SSOENABLED entry. Like every typed getter here, it delegates straight to
     * properties.get, so what comes back for a key never set depends on that map's own get.
     */
    public AutoConfigSetting getSsoEnabled() {
        return properties.get(ConfigurationProperty.SSOENABLED.toString());
    }

    /**
     * Stores the SSOENABLED setting under its key. Later reads through getSsoEnabled, equals and
     * hashCode all see the new value.
     */
    public void setSsoEnabled(AutoConfigSetting ssoEnabled) {
        this.properties.put(ConfigurationProperty.SSOENABLED.toString(), ssoEnabled);
    }

    /**
     * Reads the SSOREALMMAPPERADDRESS entry from the shared map.
     */
    public AutoConfigSetting getSsoRealmMapperAddress() {
        return properties.get(ConfigurationProperty.SSOREALMMAPPERADDRESS.toString());
    }

    /**
     * Replaces the SSOREALMMAPPERADDRESS entry. Through the properties map, this setter, like
     * every other one here, affects equals and hashCode.
     */
    public void setSsoRealmMapperAddress(AutoConfigSetting ssoRealmMapperAddress) {
        this.properties.put(ConfigurationProperty.SSOREALMMAPPERADDRESS.toString(), ssoRealmMapperAddress);
    }

    /**
     * The three APPCAST accessor pairs map APPCAST_ENABLED, APPCAST_URL and APPCAST_CHECK_INTERVAL
     * to three distinct keys; this getter reads the first of them.
     */
    public AutoConfigSetting getAppCastEnabled() {
        return properties.get(ConfigurationProperty.APPCAST_ENABLED.toString());
    }

    /**
     * Stores the APPCAST_ENABLED setting under its key, replacing any earlier value. It leaves the
     * URL and interval entries as they were.
     */
    public void setAppCastEnabled(AutoConfigSetting appCastEnabled) {
        this.properties.put(ConfigurationProperty.APPCAST_ENABLED.toString(), appCastEnabled);
    }

    /**
     * Reads the APPCAST_URL entry.
     */
    public AutoConfigSetting getAppCastUrl() {
        return properties.get(ConfigurationProperty.APPCAST_URL.toString());
    }

    /**
     * Stores the APPCAST_URL setting as the AutoConfigSetting object passed in, with no parsing in
     * this class.
     */
    public void setAppCastUrl(AutoConfigSetting appCastUrl) {
        this.properties.put(ConfigurationProperty.APPCAST_URL.toString(), appCastUrl);
    }

    /**
     * Reads the APPCAST_CHECK_INTERVAL entry. Any unit or range rule lives outside this class,
     * which only passes the value through.
     */
    public AutoConfigSetting getAppCastCheckInterval() {
        return properties.get(ConfigurationProperty.APPCAST_CHECK_INTERVAL.toString());
    }

    /**
     * Stores the APPCAST_CHECK_INTERVAL setting as given.
     */
    public void setAppCastCheckInterval(AutoConfigSetting appCastCheckInterval) {
        this.properties.put(ConfigurationProperty.APPCAST_CHECK_INTERVAL.toString(), appCastCheckInterval);
    }

    /**
     * Reads the ESMENABLED entry. ESMSRVR, ESMPORT and ESMSECURE appear in the static catalogue
     * but have no typed accessor in this class, so they are reachable only through the map by key.
     */
    public AutoConfigSetting getEsmEnabled() {
        return properties.get(ConfigurationProperty.ESMENABLED.toString());
    }

    /**
     * Stores the ESMENABLED setting under its key; the other ESM entries are untouched.
     */
    public void setEsmEnabled(AutoConfigSetting esmEnabled) {
        this.properties.put(ConfigurationProperty.ESMENABLED.toString(), esmEnabled);
    }

    /**
     * Reads the ESMSSO entry from the inherited map.
     */
    public AutoConfigSetting getEsmSso() {
        return properties.get(ConfigurationProperty.ESMSSO.toString());
    }

    /**
     * Stores the ESMSSO setting, overwriting any earlier one.
     */
    public void setEsmSso(AutoConfigSetting esmSso) {
        this.properties.put(ConfigurationProperty.ESMSSO.toString(), esmSso);
    }

    /**
     * Reads the ESMREFRESH entry.
     */
    public AutoConfigSetting getEsmRefresh() {
        return properties.get(ConfigurationProperty.ESMREFRESH.toString());
    }

    /**
     * Stores the ESMREFRESH setting under its key without any range check.
     */
    public void setEsmRefresh(AutoConfigSetting esmRefresh) {
        this.properties.put(ConfigurationProperty.ESMREFRESH.toString(), esmRefresh);
    }

    /**
     * Reads the CESSRVR entry. Of the CES constants in the catalogue, only CESSRVR and CESSECURE
     * get typed accessors here; CESENABLED, CESSSO and CESPORT do not.
     */
    public AutoConfigSetting getCesSrvr() {
        return properties.get(ConfigurationProperty.CESSRVR.toString());
    }

    /**
     * Stores the CESSRVR setting, replacing any earlier value under that key.
     */
    public void setCesSrvr(AutoConfigSetting cesSrvr) {
        this.properties.put(ConfigurationProperty.CESSRVR.toString(), cesSrvr);
    }

    /**
     * Reads the CESSECURE entry.
     */
    public AutoConfigSetting getCesSecure() {
        return properties.get(ConfigurationProperty.CESSECURE.toString());
    }

    /**
     * Stores the CESSECURE setting; the CESSRVR entry is independent of it.
     */
    public void setCesSecure(AutoConfigSetting cesSecure) {
        this.properties.put(ConfigurationProperty.CESSECURE.toString(), cesSecure);
    }

    /**
     * Reads the DIRENABLED entry. The DIR getters that follow each read one distinct key, while
     * DIRTYPE, DIRSCOPE, DIRTIMEOUT and DIRMAXENTRIES have no accessor in this class.
     */
    public AutoConfigSetting getDirEnabled() {
        return properties.get(ConfigurationProperty.DIRENABLED.toString());
    }

    /**
     * Stores the DIRENABLED setting under its key.
     */
    public void setDirEnabled(AutoConfigSetting dirEnabled) {
        this.properties.put(ConfigurationProperty.DIRENABLED.toString(), dirEnabled);
    }

    /**
     * Reads the DIRSSO entry.
     */
    public AutoConfigSetting getDirSso() {
        return properties.get(ConfigurationProperty.DIRSSO.toString());
    }

    /**
     * Stores the DIRSSO setting, replacing any earlier one.
     */
    public void setDirSso(AutoConfigSetting dirSso) {
        this.properties.put(ConfigurationProperty.DIRSSO.toString(), dirSso);
    }

    /**
     * Reads the DIRSRVR entry.
     */
    public AutoConfigSetting getDirSrvr() {
        return properties.get(ConfigurationProperty.DIRSRVR.toString());
    }

    /**
     * Stores the DIRSRVR setting. It does not touch DIRSRVRPRT, which has its own pair below.
     */
    public void setDirSrvr(AutoConfigSetting dirSrvr) {
        this.properties.put(ConfigurationProperty.DIRSRVR.toString(), dirSrvr);
    }

    /**
     * Reads the DIRSRVRPRT entry.
     */
    public AutoConfigSetting getDirSrvrPrt() {
        return properties.get(ConfigurationProperty.DIRSRVRPRT.toString());
    }

    /**
     * Stores the DIRSRVRPRT setting as given; any range check has to happen outside this class.
     */
    public void setDirSrvrPrt(AutoConfigSetting dirSrvrPrt) {
        this.properties.put(ConfigurationProperty.DIRSRVRPRT.toString(), dirSrvrPrt);
    }

    /**
     * Reads the DIRTOPDN entry.
     */
    public AutoConfigSetting getDirToPdn() {
        return properties.get(ConfigurationProperty.DIRTOPDN.toString());
    }

    /**
     * Stores the DIRTOPDN setting.
     */
    public void setDirToPdn(AutoConfigSetting dirToPdn) {
        this.properties.put(ConfigurationProperty.DIRTOPDN.toString(), dirToPdn);
    }

    /**
     * Reads the DIRSECURE entry.
     */
    public AutoConfigSetting getDirSecure() {
        return properties.get(ConfigurationProperty.DIRSECURE.toString());
    }

    /**
     * Stores the DIRSECURE setting under its own key.
     */
    public void setDirSecure(AutoConfigSetting dirSecure) {
        this.properties.put(ConfigurationProperty.DIRSECURE.toString(), dirSecure);
    }

    /**
     * Reads the DIRIMATTRIBUTE entry. The method name is mixed case (getDirIMAttribute) while the
     * key is the constant's toString() text, so bean-style property names and map keys are not the
     * same strings.
     */
    public AutoConfigSetting getDirIMAttribute() {
        return properties.get(ConfigurationProperty.DIRIMATTRIBUTE.toString());
    }

    /**
     * Stores the DIRIMATTRIBUTE setting.
     */
    public void setDirIMAttribute(AutoConfigSetting dirIMAttribute) {
        this.properties.put(ConfigurationProperty.DIRIMATTRIBUTE.toString(), dirIMAttribute);
    }

    /**
     * Reads the DIRUSEIMDOMAIN entry.
     */
    public AutoConfigSetting getDirUseIMDomain() {
        return properties.get(ConfigurationProperty.DIRUSEIMDOMAIN.toString());
    }

    /**
     * Stores the DIRUSEIMDOMAIN setting.
     */
    public void setDirUseIMDomain(AutoConfigSetting dirUseIMDomain) {
        this.properties.put(ConfigurationProperty.DIRUSEIMDOMAIN.toString(), dirUseIMDomain);
    }

    /**
     * Reads the ENABLE_OPUS entry. OPUS_PAYLOAD_TYPE, which is also in the catalogue, has no
     * accessor here.
     */
    public AutoConfigSetting getEnableOpus() {
        return properties.get(ConfigurationProperty.ENABLE_OPUS.toString());
    }

    /**
     * Stores the ENABLE_OPUS setting; the OPUS_PROFILE entry is not changed by it.
     */
    public void setEnableOpus(AutoConfigSetting enableOpus) {
        this.properties.put(ConfigurationProperty.ENABLE_OPUS.toString(), enableOpus);
    }

    /**
     * Reads the OPUS_PROFILE entry.
     */
    public AutoConfigSetting getOpusProfile() {
        return properties.get(ConfigurationProperty.OPUS_PROFILE.toString());
    }

    /**
     * Stores the OPUS_PROFILE setting.
     */
    public void setOpusProfile(AutoConfigSetting opusProfile) {
        this.properties.put(ConfigurationProperty.OPUS_PROFILE.toString(), opusProfile);
    }

    /**
     * Reads the ENABLE_VIDEO entry. The many VIDEO_* constants in the catalogue are reachable only
     * by key, since none of them has a typed accessor in this class.
     */
    public AutoConfigSetting getEnableVideo() {
        return properties.get(ConfigurationProperty.ENABLE_VIDEO.toString());
    }

    /**
     * Stores the ENABLE_VIDEO setting; no VIDEO_* entry is adjusted along with it.
     */
    public void setEnableVideo(AutoConfigSetting enableVideo) {
        this.properties.put(ConfigurationProperty.ENABLE_VIDEO.toString(), enableVideo);
    }

    /**
     * Reads the AAM_PORTAL_URI entry from the inherited map.
     */
    public AutoConfigSetting getAamPortalUri() {
        return properties.get(ConfigurationProperty.AAM_PORTAL_URI.toString());
    }

    /**
     * Stores the AAM_PORTAL_URI setting, replacing any earlier value.
     */
    public void setAamPortalUri(AutoConfigSetting aamPortalUri) {
        this.properties.put(ConfigurationProperty.AAM_PORTAL_URI.toString(), aamPortalUri);
    }

    /**
     * Reads the SETTINGS_CHECK_INTERVAL entry. The related SETTINGS_CHECK_POLICY constant is a
     * separate key with no accessor here.
     */
    public AutoConfigSetting getSettingsCheckInterval() {
        return properties.get(ConfigurationProperty.SETTINGS_CHECK_INTERVAL.toString());
    }

    /**
     * Stores the SETTINGS_CHECK_INTERVAL setting; this class does no range or unit check on it.
     */
    public void setSettingsCheckInterval(AutoConfigSetting settingsCheckInterval) {
        this.properties.put(ConfigurationProperty.SETTINGS_CHECK_INTERVAL.toString(), settingsCheckInterval);
    }

    /**
     * Reads the SETTINGS_FILE_URL entry.
     */
    public AutoConfigSetting getSettingsFileUrl() {
        return properties.get(ConfigurationProperty.SETTINGS_FILE_URL.toString());
    }

    /**
     * Stores the SETTINGS_FILE_URL setting as passed.
     */
    public void setSettingsFileUrl(AutoConfigSetting settingsFileUrl) {
        this.properties.put(ConfigurationProperty.SETTINGS_FILE_URL.toString(), settingsFileUrl);
    }

    /**
     * Reads the SUPPORTEMAIL entry. SUPPORTEMAIL_ENCRYPTED and SUPPORTEMAIL_ENCRYPTIONPASSPHRASE
     * are separate keys with no accessor here.
     */
    public AutoConfigSetting getSupportEmail() {
        return properties.get(ConfigurationProperty.SUPPORTEMAIL.toString());
    }

    /**
     * Stores the SUPPORTEMAIL setting; the other SUPPORTEMAIL_* keys are left as they were.
     */
    public void setSupportEmail(AutoConfigSetting supportEmail) {
        this.properties.put(ConfigurationProperty.SUPPORTEMAIL.toString(), supportEmail);
    }

    /**
     * Reads the SUPPORTURL entry.
     */
    public AutoConfigSetting getSupportUrl() {
        return properties.get(ConfigurationProperty.SUPPORTURL.toString());
    }

    /**
     * Stores the SUPPORTURL setting.
     */
    public void setSupportUrl(AutoConfigSetting supportUrl) {
        this.properties.put(ConfigurationProperty.SUPPORTURL.toString(), supportUrl);
    }

    /**
     * Reads the LOG_VERBOSITY entry; LOG_LEVEL and LOG_CATEGORY are different keys and are not
     * read here.
     */
    public AutoConfigSetting getLogVerbosity() {
        return properties.get(ConfigurationProperty.LOG_VERBOSITY.toString());
    }

    /**
     * Stores the LOG_VERBOSITY setting under its own key only.
     */
    public void setLogVerbosity(AutoConfigSetting logVerbosity) {
        this.properties.put(ConfigurationProperty.LOG_VERBOSITY.toString(), logVerbosity);
    }

    /**
     * Reads the ANALYTICSENABLED entry.
     */
    public AutoConfigSetting getAnalyticsEnabled() {
        return properties.get(ConfigurationProperty.ANALYTICSENABLED.toString());
    }

    /**
     * Stores the ANALYTICSENABLED setting.
     */
    public void setAnalyticsEnabled(AutoConfigSetting analyticsEnabled) {
        this.properties.put(ConfigurationProperty.ANALYTICSENABLED.toString(), analyticsEnabled);
    }

    /**
     * Reads the TCP_KEEP_ALIVE_STATUS entry. The next two pairs read TCP_KEEP_ALIVE_TIME and
     * TCP_KEEP_ALIVE_INTERVAL, each under its own key.
     */
    public AutoConfigSetting getTcpKeepAliveStatus() {
        return properties.get(ConfigurationProperty.TCP_KEEP_ALIVE_STATUS.toString());
    }

    /**
     * Stores the TCP_KEEP_ALIVE_STATUS setting. The time and interval entries are independent and
     * are not cleared when this one changes.
     */
    public void setTcpKeepAliveStatus(AutoConfigSetting tcpKeepAliveStatus) {
        this.properties.put(ConfigurationProperty.TCP_KEEP_ALIVE_STATUS.toString(), tcpKeepAliveStatus);
    }

    /**
     * Reads the TCP_KEEP_ALIVE_TIME entry.
     */
    public AutoConfigSetting getTcpKeepAliveTime() {
        return properties.get(ConfigurationProperty.TCP_KEEP_ALIVE_TIME.toString());
    }

    /**
     * Stores the TCP_KEEP_ALIVE_TIME setting as given.
     */
    public void setTcpKeepAliveTime(AutoConfigSetting tcpKeepAliveTime) {
        this.properties.put(ConfigurationProperty.TCP_KEEP_ALIVE_TIME.toString(), tcpKeepAliveTime);
    }

    /**
     * Reads the TCP_KEEP_ALIVE_INTERVAL entry.
     */
    public AutoConfigSetting getTcpKeepAliveInterval() {
        return properties.get(ConfigurationProperty.TCP_KEEP_ALIVE_INTERVAL.toString());
    }

    /**
     * Stores the TCP_KEEP_ALIVE_INTERVAL setting.
     */
    public void setTcpKeepAliveInterval(AutoConfigSetting tcpKeepAliveInterval) {
        this.properties.put(ConfigurationProperty.TCP_KEEP_ALIVE_INTERVAL.toString(), tcpKeepAliveInterval);
    }

    /**
     * Reads the REVOCATIONCHECKENABLED entry. The OCSP_* constants in the catalogue are separate
     * keys with no accessor here.
     */
    public AutoConfigSetting getRevocationCheckEnabled() {
        return properties.get(ConfigurationProperty.REVOCATIONCHECKENABLED.toString());
    }

    /**
     * Stores the REVOCATIONCHECKENABLED setting.
     */
    public void setRevocationCheckEnabled(AutoConfigSetting revocationCheckEnabled) {
        this.properties.put(ConfigurationProperty.REVOCATIONCHECKENABLED.toString(), revocationCheckEnabled);
    }

    /**
     * Reads the VOIPCALLINGENABLED entry.
     */
    public AutoConfigSetting getVoipCallingEnabled() {
        return properties.get(ConfigurationProperty.VOIPCALLINGENABLED.toString());
    }

    /**
     * Stores the VOIPCALLINGENABLED setting, replacing any earlier value.
     */
    public void setVoipCallingEnabled(AutoConfigSetting voipCallingEnabled) {
        this.properties.put(ConfigurationProperty.VOIPCALLINGENABLED.toString(), voipCallingEnabled);
    }

    /**
     * Reads the ALLOW_CREATE_LOCAL_CONTACTS entry; ENABLE_LOCAL_CONTACT is a different key with no
     * accessor here.
     */
    public AutoConfigSetting getAllowCreateLocalContacts() {
        return properties.get(ConfigurationProperty.ALLOW_CREATE_LOCAL_CONTACTS.toString());
    }

    /**
     * Stores the ALLOW_CREATE_LOCAL_CONTACTS setting.
     */
    public void setAllowCreateLocalContacts(AutoConfigSetting allowCreateLocalContacts) {
        this.properties.put(ConfigurationProperty.ALLOW_CREATE_LOCAL_CONTACTS.toString(), allowCreateLocalContacts);
    }

    /**
     * Reads the TRUSTCERTS entry; TRUST_STORE is a separate key.
     */
    public AutoConfigSetting getTrustCerts() {
        return properties.get(ConfigurationProperty.TRUSTCERTS.toString());
    }

    /**
     * Stores the TRUSTCERTS setting under its key.
     */
    public void setTrustCerts(AutoConfigSetting trustCerts) {
        this.properties.put(ConfigurationProperty.TRUSTCERTS.toString(), trustCerts);
    }

    /**
     * Reads the DISABLE_PASSWORD_STORAGE entry.
     */
    public AutoConfigSetting getDisablePasswordStorage() {
        return properties.get(ConfigurationProperty.DISABLE_PASSWORD_STORAGE.toString());
    }

    /**
     * Stores the DISABLE_PASSWORD_STORAGE setting.
     */
    public void setDisablePasswordStorage(AutoConfigSetting disablePasswordStorage) {
        this.properties.put(ConfigurationProperty.DISABLE_PASSWORD_STORAGE.toString(), disablePasswordStorage);
    }

    /**
     * Reads the FORCE_LOGOUT_AFTER entry.
     */
    public AutoConfigSetting getForceLogoutAfter() {
        return properties.get(ConfigurationProperty.FORCE_LOGOUT_AFTER.toString());
    }

    /**
     * Stores the FORCE_LOGOUT_AFTER setting as given, without any range check.
     */
    public void setForceLogoutAfter(AutoConfigSetting forceLogoutAfter) {
        this.properties.put(ConfigurationProperty.FORCE_LOGOUT_AFTER.toString(), forceLogoutAfter);
    }

    /**
     * Reads the FNUIDLEAPPEARANCESELECT entry. The FNU pairs that follow each use a distinct key,
     * while FNUOFFPBXCALLENABLE, FNUOFFPBXCALLDISABLE, FNUCFWDALL and FNUCFWDCANCEL have no typed
     * accessor here.
     */
    public AutoConfigSetting getFnuIdleAppearanceSelect() {
        return properties.get(ConfigurationProperty.FNUIDLEAPPEARANCESELECT.toString());
    }

    /**
     * Stores the FNUIDLEAPPEARANCESELECT setting.
     */
    public void setFnuIdleAppearanceSelect(AutoConfigSetting fnuIdleAppearanceSelect) {
        this.properties.put(ConfigurationProperty.FNUIDLEAPPEARANCESELECT.toString(), fnuIdleAppearanceSelect);
    }

    /**
     * Reads the FNUSIMRINGENABLE entry. Enable and disable are two separate keys, so setting one
     * leaves the other as it was.
     */
    public AutoConfigSetting getFnuSimRingEnable() {
        return properties.get(ConfigurationProperty.FNUSIMRINGENABLE.toString());
    }

    /**
     * Stores the FNUSIMRINGENABLE setting.
     */
    public void setFnuSimRingEnable(AutoConfigSetting fnuSimRingEnable) {
        this.properties.put(ConfigurationProperty.FNUSIMRINGENABLE.toString(), fnuSimRingEnable);
    }

    /**
     * Reads the FNUSIMRINGDISABLE entry.
     */
    public AutoConfigSetting getFnuSimRingDisable() {
        return properties.get(ConfigurationProperty.FNUSIMRINGDISABLE.toString());
    }

    /**
     * Stores the FNUSIMRINGDISABLE setting.
     */
    public void setFnuSimRingDisable(AutoConfigSetting fnuSimRingDisable) {
        this.properties.put(ConfigurationProperty.FNUSIMRINGDISABLE.toString(), fnuSimRingDisable);
    }

    // Call Forwarding Enable(FNUCfwdEnable): This setting enables scope for call forwarding feature.
    public AutoConfigSetting getFnuCfwdEnable() {
        // Looks up the FNUCFWDENABLE key, which is the text the setter below writes.
        return properties.get(ConfigurationProperty.FNUCFWDENABLE.toString());
    }

    /**
     * Stores the FNUCFWDENABLE setting; the FNUCFWDDISABLE entry is not changed by this.
     */
    public void setFnuCfwdEnable(AutoConfigSetting fnuCfwdEnable) {
        this.properties.put(ConfigurationProperty.FNUCFWDENABLE.toString(), fnuCfwdEnable);
    }

    // Call Forwarding Disable(FNUCfwdDisable): This setting disables call forwarding feature.
    public AutoConfigSetting getFnuCfedDisable() {
        // Looks up the FNUCFWDDISABLE key. getFnuCfedDisable and setFnuCfedDisable are the
        // accessor pair for that constant.
        return properties.get(ConfigurationProperty.FNUCFWDDISABLE.toString());
    }

    /**
     * Stores the FNUCFWDDISABLE setting, replacing any earlier value under that key.
     */
    public void setFnuCfedDisable(AutoConfigSetting fnuCfedDisable) {
        this.properties.put(ConfigurationProperty.FNUCFWDDISABLE.toString(), fnuCfedDisable);

    }

    /**
     * Reads the FNUACTIVEAPPEARANCESELECT entry, which is separate from the idle-appearance key
     * read by getFnuIdleAppearanceSelect.
     */
    public AutoConfigSetting getFnuActiveAppearanceSelect() {
        return properties.get(ConfigurationProperty.FNUACTIVEAPPEARANCESELECT.toString());
    }

    /**
     * Stores the FNUACTIVEAPPEARANCESELECT setting.
     */
    public void setFnuActiveAppearanceSelect(AutoConfigSetting fnuActiveAppearanceSelect) {
        this.properties.put(ConfigurationProperty.FNUACTIVEAPPEARANCESELECT.toString(), fnuActiveAppearanceSelect);

    }

    /**
     * Reads the FNUSACENABLE entry.
     */
    public AutoConfigSetting getFnuSacEnable() {
        return properties.get(ConfigurationProperty.FNUSACENABLE.toString());
    }

    /**
     * Stores the FNUSACENABLE setting; FNUSACCANCEL has its own key and pair below.
     */
    public void setFnuSacEnable(AutoConfigSetting fnuSacEnable) {
        this.properties.put(ConfigurationProperty.FNUSACENABLE.toString(), fnuSacEnable);

    }

    /**
     * Reads the FNUSACCANCEL entry.
     */
    public AutoConfigSetting getFnuSacCancel() {
        return properties.get(ConfigurationProperty.FNUSACCANCEL.toString());
    }

    /**
     * Stores the FNUSACCANCEL setting.
     */
    public void setFnuSacCancel(AutoConfigSetting fnuSacCancel) {
        this.properties.put(ConfigurationProperty.FNUSACCANCEL.toString(), fnuSacCancel);
    }

    /**
     * Reads the FNE_SETUP_DELAY entry.
     */
    public AutoConfigSetting getFneSetupDelay() {
        return properties.get(ConfigurationProperty.FNE_SETUP_DELAY.toString());
    }

    /**
     * Stores the FNE_SETUP_DELAY setting; this class makes no check on the value.
     */
    public void setFneSetupDelay(AutoConfigSetting fneSetupDelay) {
        this.properties.put(ConfigurationProperty.FNE_SETUP_DELAY.toString(), fneSetupDelay);
    }

    /**
     * Reads the STATION_SECURITY_ENABLED entry.
     */
    public AutoConfigSetting getStationSecurityEnabled() {
        return properties.get(ConfigurationProperty.STATION_SECURITY_ENABLED.toString());
    }

    /**
     * Stores the STATION_SECURITY_ENABLED setting.
     */
    public void setStationSecurityEnabled(AutoConfigSetting stationSecurityEnabled) {
        this.properties.put(ConfigurationProperty.STATION_SECURITY_ENABLED.toString(), stationSecurityEnabled);
    }

    /**
     * Reads the ENHDIALSTAT entry. The dial-plan pairs from here to getPhnRemoveAreaCode each read
     * one key, while DIALPLANAREACODE, DIALPLANPBXPREFIX, PHNLD and DIALPLANLOCALCALLPREFIX have
     * no accessor in this class.
     */
    public AutoConfigSetting getEnhDialStat() {
        return properties.get(ConfigurationProperty.ENHDIALSTAT.toString());
    }

    /**
     * Stores the ENHDIALSTAT setting.
     */
    public void setEnhDialStat(AutoConfigSetting enhDialStat) {
        this.properties.put(ConfigurationProperty.ENHDIALSTAT.toString(), enhDialStat);
    }

    /**
     * Reads the PHNOL entry.
     */
    public AutoConfigSetting getPhnOl() {
        return properties.get(ConfigurationProperty.PHNOL.toString());
    }

    /**
     * Stores the PHNOL setting.
     */
    public void setPhnOl(AutoConfigSetting phnOl) {
        this.properties.put(ConfigurationProperty.PHNOL.toString(), phnOl);
    }

    /**
     * Reads the PHNCC entry.
     */
    public AutoConfigSetting getPhnCc() {
        return properties.get(ConfigurationProperty.PHNCC.toString());
    }

    /**
     * Stores the PHNCC setting.
     */
    public void setPhnCc(AutoConfigSetting phnCc) {
        this.properties.put(ConfigurationProperty.PHNCC.toString(), phnCc);
    }

    /**
     * Reads the SP_AC entry.
     */
    public AutoConfigSetting getSpAc() {
        return properties.get(ConfigurationProperty.SP_AC.toString());
    }

    /**
     * Stores the SP_AC setting under its own key only.
     */
    public void setSpAc(AutoConfigSetting spAc) {
        this.properties.put(ConfigurationProperty.SP_AC.toString(), spAc);
    }

    /**
     * Reads the PHNPBXMAINPREFIX entry, which is a separate key from DIALPLANPBXPREFIX.
     */
    public AutoConfigSetting getPhnPbxMainPrefix() {
        return properties.get(ConfigurationProperty.PHNPBXMAINPREFIX.toString());
    }

    /**
     * Stores the PHNPBXMAINPREFIX setting; DIALPLANPBXPREFIX keeps whatever value it had.
     */
    public void setPhnPbxMainPrefix(AutoConfigSetting phnPbxMainPrefix) {
        this.properties.put(ConfigurationProperty.PHNPBXMAINPREFIX.toString(), phnPbxMainPrefix);
    }

    /**
     * Reads the PHNIC entry.
     */
    public AutoConfigSetting getPhnIc() {
        return properties.get(ConfigurationProperty.PHNIC.toString());
    }

    /**
     * Stores the PHNIC setting.
     */
    public void setPhnIc(AutoConfigSetting phnIc) {
        this.properties.put(ConfigurationProperty.PHNIC.toString(), phnIc);
    }

    /**
     * Reads the PHNDPLENGTH entry; DIALPLANEXTENSIONLENGTHLIST, read by the next getter, is a
     * separate key.
     */
    public AutoConfigSetting getPhnDpLength() {
        return properties.get(ConfigurationProperty.PHNDPLENGTH.toString());
    }

    /**
     * Stores the PHNDPLENGTH setting without touching the extension length list.
     */
    public void setPhnDpLength(AutoConfigSetting phnDpLength) {
        this.properties.put(ConfigurationProperty.PHNDPLENGTH.toString(), phnDpLength);
    }

    /**
     * Reads the DIALPLANEXTENSIONLENGTHLIST entry.
     */
    public AutoConfigSetting getDialPlanExtensionLengthList() {
        return properties.get(ConfigurationProperty.DIALPLANEXTENSIONLENGTHLIST.toString());
    }

    /**
     * Stores the DIALPLANEXTENSIONLENGTHLIST setting as a single AutoConfigSetting object; any
     * list parsing happens outside this class.
     */
    public void setDialPlanExtensionLengthList(AutoConfigSetting dialPlanExtensionLengthList) {
        this.properties.put(ConfigurationProperty.DIALPLANEXTENSIONLENGTHLIST.toString(), dialPlanExtensionLengthList);
    }

    /**
     * Reads the PHNLDLENGTH entry; DIALPLANNATIONALPHONENUMLENGTHLIST below is a separate key.
     */
    public AutoConfigSetting getPhnLdLength() {
        return properties.get(ConfigurationProperty.PHNLDLENGTH.toString());
    }

    /**
     * Stores the PHNLDLENGTH setting.
     */
    public void setPhnLdLength(AutoConfigSetting phnLdLength) {
        this.properties.put(ConfigurationProperty.PHNLDLENGTH.toString(), phnLdLength);
    }

    /**
     * Reads the DIALPLANNATIONALPHONENUMLENGTHLIST entry.
     */
    public AutoConfigSetting getDialPlanNationalPhoneNumLengthList() {
        return properties.get(ConfigurationProperty.DIALPLANNATIONALPHONENUMLENGTHLIST.toString());
    }

    /**
     * Stores the DIALPLANNATIONALPHONENUMLENGTHLIST setting as passed.
     */
    public void setDialPlanNationalPhoneNumLengthList(AutoConfigSetting dialPlanNationalPhoneNumLengthList) {
        this.properties.put(ConfigurationProperty.DIALPLANNATIONALPHONENUMLENGTHLIST.toString(), dialPlanNationalPhoneNumLengthList);
    }

    /**
     * Reads the PHNREMOVEAREACODE entry.
     */
    public AutoConfigSetting getPhnRemoveAreaCode() {
        return properties.get(ConfigurationProperty.PHNREMOVEAREACODE.toString());
    }

    /**
     * Stores the PHNREMOVEAREACODE setting.
     */
    public void setPhnRemoveAreaCode(AutoConfigSetting phnRemoveAreaCode) {
        this.properties.put(ConfigurationProperty.PHNREMOVEAREACODE.toString(), phnRemoveAreaCode);
    }

    /**
     * Reads the AUTOAPPLY_ARS_TO_SHORTNUMBERS entry; the method name differs from the constant's
     * text, so it helps to trace uses by the constant.
     */
    public AutoConfigSetting getAutoApplyArsToSortNumbers() {
        return properties.get(ConfigurationProperty.AUTOAPPLY_ARS_TO_SHORTNUMBERS.toString());
    }

    /**
     * Stores the given setting under AUTOAPPLY_ARS_TO_SHORTNUMBERS exactly as passed, with no
     * transformation of the value.
     */
    public void setAutoApplyArsToSortNumbers(AutoConfigSetting disableAutoApplyArsToSortNumbers) {
        this.properties.put(ConfigurationProperty.AUTOAPPLY_ARS_TO_SHORTNUMBERS.toString(), disableAutoApplyArsToSortNumbers);
    }

    /**
     * Reads the AUTO_AWAY_TIME entry.
     */
    public AutoConfigSetting getAutoAwayTime() {
        return properties.get(ConfigurationProperty.AUTO_AWAY_TIME.toString());
    }

    /**
     * Stores the AUTO_AWAY_TIME setting, without any unit or range check.
     */
    public void setAutoAwayTime(AutoConfigSetting autoAwayTime) {
        this.properties.put(ConfigurationProperty.AUTO_AWAY_TIME.toString(), autoAwayTime);
    }

    /**
     * Reads the AUTOCONFIG_USESSO entry.
     */
    public AutoConfigSetting getAutoConfigUseSso() {
        return properties.get(ConfigurationProperty.AUTOCONFIG_USESSO.toString());
    }

    /**
     * Stores the AUTOCONFIG_USESSO setting.
     */
    public void setAutoConfigUseSso(AutoConfigSetting autoConfigUseSso) {
        this.properties.put(ConfigurationProperty.AUTOCONFIG_USESSO.toString(), autoConfigUseSso);
    }

    /**
     * Reads the ACSSECURE entry. ACSENABLED, ACSSRVR, ACSPORT and ACSSSO are catalogue constants
     * with no accessor here.
     */
    public AutoConfigSetting getAcsSecure() {
        return properties.get(ConfigurationProperty.ACSSECURE.toString());
    }

    /**
     * Stores the ACSSECURE setting under its key.
     */
    public void setAcsSecure(AutoConfigSetting acsSecure) {
        this.properties.put(ConfigurationProperty.ACSSECURE.toString(), acsSecure);
    }

    /**
     * Orders instances by String.compareTo on their group names, that is, by UTF-16 code units, so
     * upper case sorts before lower case. For example, "Zeta" against "alpha" compares 'Z' (90)
     * with 'a' (97) and returns -7, putting "Zeta" first. Properties are ignored, and a null group
     * on either side throws NullPointerException.
     */
    @Override
    public int compareTo(AutoConfigGroupSettings o) {
        return this.getGroup().compareTo(o.getGroup());
    }

    /**
     * Two instances are equal only when they share the exact runtime class and both their group
     * names and property maps match under Objects.equals, which treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        // The identity shortcut returns before any map comparison, which can be costly for a large
        // map.
        if (this == o) return true;
        // A subclass instance is never equal to an instance of this class, even with identical
        // data; this keeps equals symmetric across the hierarchy.
        if (o == null || getClass() != o.getClass()) return false;
        AutoConfigGroupSettings settings = (AutoConfigGroupSettings) o;
        // Map equality compares entries by key and value regardless of insertion order, so the
        // result depends on AutoConfigSetting's own equals.
        return Objects.equals(group, settings.group) &&
                Objects.equals(properties, settings.properties);
    }

    /**
     * Combines the same two fields that equals uses, so equal instances hash alike. Objects.hash
     * computes 31 * (31 + h(group)) + h(properties), with null counting as 0. For a null group and
     * an empty map (hash 0), that gives 31 * 31 = 961. Since both fields are mutable, the hash
     * changes whenever a setter runs.
     */
    @Override
    public int hashCode() {
        return Objects.hash(group, properties);
    }

    /**
     * Returns a fresh ArrayList of the current entries, so callers may sort or modify their copy
     * without affecting the shared list; the element objects themselves are shared. Because it is
     * synchronized on the class, it cannot run in the middle of a rebuild by
     * setDynamicConfigMetadata. Before the first rebuild it returns an empty list.
     */
    public synchronized static List<GenericConfigurationProperty> getSettings() {
        return new ArrayList<>(GROUP_SETTING_PROPERTIES);
    }

    /**
     * Rebuilds the shared list from scratch on each call, so entries from an earlier call's
     * metadata do not linger. It holds the class lock for the whole clear-and-refill, so a
     * concurrent getSettings sees either the old contents or the new ones, never a partial list.
     */
    public synchronized static void setDynamicConfigMetadata(List<DynamicConfigSetting> dynamicConfigMetadata) {
        // Clearing comes first, so if getCombinedConfigMetadata throws, the exception propagates
        // with the list already emptied. getSettings then returns an empty list until a later call
        // succeeds.
        GROUP_SETTING_PROPERTIES.clear();
        // The static catalogue is passed as the second argument on every call, so it is always
        // part of the input. Ordering and duplicate handling in the result are decided by
        // getCombinedConfigMetadata, not here.
        GROUP_SETTING_PROPERTIES.addAll(getCombinedConfigMetadata(
                                            dynamicConfigMetadata,
                                            GROUP_SETTING_PROPERTIES_STATIC));
    }
}
