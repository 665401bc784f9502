/*
 * Carries a target user id and group list together with auto-configuration values. Each value is
 * stored in the inherited properties store under the toString() text of a ConfigurationProperty
 * constant. Each typed getter and setter pair here reads and writes one shared key, so a value set
 * through one is what its partner returns. Separately, a class-wide list of the properties that
 * count as user settings is built by merging a fixed static list with dynamic metadata in
 * setDynamicConfigMetadata, and getSettings hands out copies of it. Both static methods lock on
 * the class, and until the first setDynamicConfigMetadata call getSettings returns an empty list.
 */
package com.jaltatia.acs.domain;

import com.jaltatia.acs.common.DynamicConfigSetting;
import com.jaltatia.acs.common.GenericConfigurationProperty;
import com.jaltatia.acs.enums.ConfigurationProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Auto-configuration settings held for a user id or a list of groups.
 */
public class AutoConfigUserSettings extends AutoConfigDataSettings {

    /**
     * Fixed lowercase labels for the two ways an instance is targeted, by group list or by user
     * id, matching the group and userId fields declared below.
     */
    public static final String GROUP = "group";
    public static final String USER_ID = "userid";

    /**
     * Shared, mutable list of the user-setting properties currently in force for the whole class.
     * It starts empty and is written only by setDynamicConfigMetadata and read only by
     * getSettings. Both are static synchronized, so every access holds the class lock, and outside
     * code only ever sees copies, never this list itself.
     */
    private static final List<GenericConfigurationProperty> USER_SETTING_PROPERTIES = new ArrayList<>();
    /**
     * Baseline user-setting properties, passed as the static half to getCombinedConfigMetadata
     * every time dynamic metadata arrives. Arrays.asList gives a fixed-size list backed by its
     * array, so add or remove throws UnsupportedOperationException while set still works. Because
     * the field is public, a set on it would change every later combination. Entries keep the
     * order written here, and each key used by the typed accessors further down appears in this
     * list.
     */
    public static final List<GenericConfigurationProperty> USER_SETTING_PROPERTIES_STATIC = Arrays.asList(
            ConfigurationProperty.ESMUSERNAME,
            ConfigurationProperty.SIPENABLED,
            ConfigurationProperty.SIP_CONTROLLER_LIST,
            ConfigurationProperty.SIPSSO,
            ConfigurationProperty.SIPHA1,
            ConfigurationProperty.SIPDOMAIN,
            ConfigurationProperty.SIPUSERNAME,
            ConfigurationProperty.SIPPASSWORD,
            ConfigurationProperty.CONFIG_SERVER,
            ConfigurationProperty.CONFIG_SERVER_SECURE_MODE,
            ConfigurationProperty.SSOUSERID,
            ConfigurationProperty.SSOPASSWORD,
            ConfigurationProperty.ESMENABLED,
            ConfigurationProperty.ESMSSO,
            ConfigurationProperty.ESMPASSWORD,
            ConfigurationProperty.ESMREFRESH,
            ConfigurationProperty.CESUSERNAME,
            ConfigurationProperty.CESPASSWORD,
            ConfigurationProperty.CESVMPIN,
            ConfigurationProperty.ACSENABLED,
            ConfigurationProperty.ACSSRVR,
            ConfigurationProperty.ACSPORT,
            ConfigurationProperty.ACSUSERNAME,
            ConfigurationProperty.ACSPASSWORD,
            ConfigurationProperty.EC500ENABLED,
            ConfigurationProperty.DIRUSERNAME,
            ConfigurationProperty.DIRPASSWORD,
            ConfigurationProperty.ACSSECURE,
            ConfigurationProperty.CONFERENCE_ACCESS_NUMBER,
            ConfigurationProperty.CONFERENCE_FACTORY_URI,
            ConfigurationProperty.CONFERENCE_MAX_PARTICIPANTS,
            ConfigurationProperty.CONFERENCE_MODERATOR_CODE,
            ConfigurationProperty.CONFERENCE_MODERATOR_URL,
            ConfigurationProperty.CONFERENCE_PARTICIPANT_CODE,
            ConfigurationProperty.CONFERENCE_PARTICIPANT_URL,
            ConfigurationProperty.CONFERENCE_PORTAL_URI,
            ConfigurationProperty.CONFERENCE_VIRTUAL_ROOM,
            ConfigurationProperty.INVITATION_TEMPLATE_URL,
            ConfigurationProperty.PRESENCE_SERVER,
            ConfigurationProperty.ESG_RESOURCE_URL,
            ConfigurationProperty.CELLULAR_DIRECT_ENABLED,
            ConfigurationProperty.CELLULAR_DIRECT_NUMBER_LIST,
            ConfigurationProperty.EWSENABLED,
            ConfigurationProperty.EWSSSO,
            ConfigurationProperty.EWSSERVERADDRESS,
            ConfigurationProperty.EWSDOMAIN,
            ConfigurationProperty.EWSUSERNAME,
            ConfigurationProperty.EWSPASSWORD,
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
            ConfigurationProperty.UNIFIED_PORTAL_USERNAME,
            ConfigurationProperty.UNIFIED_PORTAL_PASSWORD,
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
            ConfigurationProperty.SIPREGPROXYPOLICY,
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
            ConfigurationProperty.OBSCURE_PRESENCE_STATES,
            ConfigurationProperty.ENABLE_SPELL_CHECK,
            ConfigurationProperty.ENABLE_PLT_OOB_HEADSET_CALL_CONTROL,
            ConfigurationProperty.AGENT_ENABLED,
            ConfigurationProperty.ENABLE_GOTO_MEETING_PORTAL,
            ConfigurationProperty.MEDIA_ADDR_MODE_HTTP,
            ConfigurationProperty.ARCHIVING_ENABLED,
            ConfigurationProperty.SCREEN_POP_LIST,
            ConfigurationProperty.AUX_REASON_CODES,
            ConfigurationProperty.LOGOUT_REASON_CODES,
            ConfigurationProperty.AGENT_AVAILABILITY_AUTO,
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
            ConfigurationProperty.MYCERT_PASSWORD,
            ConfigurationProperty.MYCERT_PASSWORD_SAVE,
            ConfigurationProperty.MYCERT_CA_PASSWORD,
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
            ConfigurationProperty.APPLICATION_AUTO_START,
            ConfigurationProperty.TRUSTCERTS,
            ConfigurationProperty.MEDIAENCRYPTION,
            ConfigurationProperty.CM_FORCED_AUX_SUPPORT_REQUIRED,
            ConfigurationProperty.USE_NO_HOLD_CONFERENCE_TYPE,
            ConfigurationProperty.USE_NO_HOLD_TRANSFER_TYPE,
            ConfigurationProperty.GOOGLE_CALENDAR_INTEGRATION_ENABLED,
            ConfigurationProperty.ALTERNATIVE_DEFAULT_SHORTCUTS,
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
			ConfigurationProperty.GREETINGS_DELAY,
            ConfigurationProperty.DISABLE_EMBEDED_BROWSER_ON_LOGIN,
            ConfigurationProperty.SANITY_CHECK_TIMEOUT,
            ConfigurationProperty.SANITY_CHECK_ATTEMPTS,
            ConfigurationProperty.FAILOVER_NOTIFICATION_TIMEOUT,
            ConfigurationProperty.ENABLE_LOCAL_AUTO_ANSWER,
            ConfigurationProperty.APPLICATION_SCREEN_POP_LIST,
            ConfigurationProperty.ENABLE_PPM_PERSISTENT_DATA,
            ConfigurationProperty.NO_SUBSCRIBE_ON_SIP_CONNECTION_RECOVERY,
            ConfigurationProperty.DISABLE_COPY_PASTE,
            ConfigurationProperty.MESSAGING_VVM_ENABLED,
            ConfigurationProperty.MESSAGING_URL,
            ConfigurationProperty.MESSAGING_SSO,
            ConfigurationProperty.USE_DIRECTSOUND,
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
			ConfigurationProperty.FORCE_HTTP_AUTH_PASSWORD,
			ConfigurationProperty.VIDEO_BACKGROUND_ENABLED,
			ConfigurationProperty.VIDEO_BACKGROUND_URL,
			ConfigurationProperty.ONLINE_HELP_ENABLED,
            ConfigurationProperty.OTHER_PHONE_MODE_REMOTE_MEDIA_RESPONSE_TIMEOUT,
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
     * Single user this instance targets. It is kept exactly as passed to setUserId, with no copy,
     * trim or check, so null or empty text is accepted unchanged.
     */
    private String userId;
    /**
     * Group names this instance targets. It is null until setGroup is given a non-null list, and
     * setGroup(null) returns it to null.
     */
    private List<String> group;

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the returned list
     * changes this object. That differs from setGroup, which copies on the way in.
     */
    public List<String> getGroup() {
        return group;
    }

    /**
     * Copies the incoming list into a new ArrayList so later edits to the caller's list leave this
     * object untouched. For example, passing [a, b] and then adding c to the original still leaves
     * [a, b] here. Null is kept as null rather than turned into an empty list, so an unset group
     * stays distinguishable from an empty one.
     */
    public void setGroup(List<String> group) {
        if (group != null)  {
            this.group = new ArrayList<>(group);
        } else {
            this.group = null;
        }
    }

    /**
     * Returns the id exactly as last stored; null until setUserId has been called.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Stores the reference with no validation. An id and a group list may both be set at once, and
     * nothing here makes them exclusive.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Unlike the other setters here, takes plain text and wraps it in a new AutoConfigSetting
     * before storing it under the DIRUSERNAME key. Callers that only have the name therefore need
     * not build the wrapper themselves.
     */
    public void setDirUsername(final String dirUsername) {
        properties.put(ConfigurationProperty.DIRUSERNAME.toString(), new AutoConfigSetting(dirUsername));
    }

    /**
     * Reads the ESMUSERNAME entry from the inherited properties store, keyed by the constant's
     * toString() text. setEsmUsername writes that same key, so anything stored there directly
     * under that text is returned here too.
     */
    public AutoConfigSetting getEsmUsername() {
        return properties.get(ConfigurationProperty.ESMUSERNAME.toString());
    }

    /**
     * Stores the caller's AutoConfigSetting object itself under the ESMUSERNAME key, with no
     * wrapping, so the caller must build the setting. This contrasts with setDirUsername.
     */
    public void setEsmUsername(final AutoConfigSetting esmUsername) {
        properties.put(ConfigurationProperty.ESMUSERNAME.toString(), esmUsername);
    }

    /**
     * Returns the stored ESMENABLED setting object as is; this class does no conversion to a
     * boolean.
     */
    public AutoConfigSetting getEsmEnabled() {
        return properties.get(ConfigurationProperty.ESMENABLED.toString());
    }

    /**
     * Writes the key getEsmEnabled reads. No check ties this flag to the other ESM values, so each
     * of them is set and read on its own.
     */
    public void setEsmEnabled(final AutoConfigSetting esmEnabled) {
        properties.put(ConfigurationProperty.ESMENABLED.toString(), esmEnabled);
    }

    /**
     * Looks up ESMSSO the same way as the other typed getters, by the enum constant's text.
     */
    public AutoConfigSetting getEsmSso() {
        return properties.get(ConfigurationProperty.ESMSSO.toString());
    }

    /**
     * Stores the setting under ESMSSO, the key getEsmSso reads back.
     */
    public void setEsmSso(final AutoConfigSetting esmSso) {
        properties.put(ConfigurationProperty.ESMSSO.toString(), esmSso);
    }

    /**
     * Returns the stored ESMREFRESH setting unchanged; any interval it holds is neither parsed nor
     * range-checked in this class.
     */
    public AutoConfigSetting getEsmRefresh() {
        return properties.get(ConfigurationProperty.ESMREFRESH.toString());
    }

    /**
     * Writes under ESMREFRESH without inspecting the value, so any AutoConfigSetting the caller
     * builds is accepted.
     */
    public void setEsmRefresh(final AutoConfigSetting esmRefresh) {
        properties.put(ConfigurationProperty.ESMREFRESH.toString(), esmRefresh);
    }

    /**
     * Reads the CESUSERNAME entry by the constant's text, the same key setCesUsername writes.
     */
    public AutoConfigSetting getCesUsername() {
        return properties.get(ConfigurationProperty.CESUSERNAME.toString());
    }

    /**
     * Stores the setting object as given under CESUSERNAME. The password and voicemail keys listed
     * next to it in the static list have no typed accessor in this class.
     */
    public void setCesUsername(final AutoConfigSetting cesUsername) {
        properties.put(ConfigurationProperty.CESUSERNAME.toString(), cesUsername);
    }

    /**
     * Returns the stored SIPENABLED setting object; interpreting it as on or off is left to the
     * caller.
     */
    public AutoConfigSetting getSipEnabled() {
        return properties.get(ConfigurationProperty.SIPENABLED.toString());
    }

    /**
     * Writes the key getSipEnabled reads. The SIP values that follow are stored whether or not
     * this flag is set, since nothing here checks it.
     */
    public void setSipEnabled(final AutoConfigSetting sipEnabled) {
        properties.put(ConfigurationProperty.SIPENABLED.toString(), sipEnabled);
    }

    /**
     * Reads the SIPSSO entry under the constant's text.
     */
    public AutoConfigSetting getSipSso() {
        return properties.get(ConfigurationProperty.SIPSSO.toString());
    }

    /**
     * Stores the setting under SIPSSO; it is independent of the SIP username and password keys,
     * which are set through their own methods.
     */
    public void setSipSso(final AutoConfigSetting sipSso) {
        properties.put(ConfigurationProperty.SIPSSO.toString(), sipSso);
    }

    /**
     * Returns the CONFIG_SERVER setting; its secure-mode companion lives under a separate key and
     * is read by getConfigServerSecureMode.
     */
    public AutoConfigSetting getConfigServer() {
        return properties.get(ConfigurationProperty.CONFIG_SERVER.toString());
    }

    /**
     * Writes CONFIG_SERVER only. The secure-mode value must be set separately with
     * setConfigServerSecureMode if it is needed.
     */
    public void setConfigServer(final AutoConfigSetting configServer) {
        properties.put(ConfigurationProperty.CONFIG_SERVER.toString(), configServer);
    }

    /**
     * Reads CONFIG_SERVER_SECURE_MODE, a key distinct from CONFIG_SERVER even though the two are
     * related.
     */
    public AutoConfigSetting getConfigServerSecureMode() {
        return properties.get(ConfigurationProperty.CONFIG_SERVER_SECURE_MODE.toString());
    }

    /**
     * Stores the setting under CONFIG_SERVER_SECURE_MODE without touching the CONFIG_SERVER entry.
     */
    public void setConfigServerSecureMode(final AutoConfigSetting configServerSecureMode) {
        properties.put(ConfigurationProperty.CONFIG_SERVER_SECURE_MODE.toString(), configServerSecureMode);
    }

    /**
     * Reads only the SIP_CONTROLLER_LIST key. SIP_CONTROLLER_LIST_2, also in the static list, has
     * no typed accessor in this class.
     */
    public AutoConfigSetting getSipControllerList() {
        return properties.get(ConfigurationProperty.SIP_CONTROLLER_LIST.toString());
    }

    /**
     * Stores the whole controller list as one AutoConfigSetting; this class does not split or
     * validate the entries it contains.
     */
    public void setSipControllerList(final AutoConfigSetting sipControllerList) {
        properties.put(ConfigurationProperty.SIP_CONTROLLER_LIST.toString(), sipControllerList);
    }

    /**
     * Returns the SIPDOMAIN setting stored under the constant's text.
     */
    public AutoConfigSetting getSipDomain() {
        return properties.get(ConfigurationProperty.SIPDOMAIN.toString());
    }

    /**
     * Writes the key getSipDomain reads; the domain is kept apart from SIPUSERNAME, and nothing
     * here combines them.
     */
    public void setSipDomain(final AutoConfigSetting sipDomain) {
        properties.put(ConfigurationProperty.SIPDOMAIN.toString(), sipDomain);
    }

    /**
     * Reads the SIPUSERNAME entry under the constant's text.
     */
    public AutoConfigSetting getSipUsername() {
        return properties.get(ConfigurationProperty.SIPUSERNAME.toString());
    }

    /**
     * Stores the setting under SIPUSERNAME, the key getSipUsername reads.
     */
    public void setSipUsername(final AutoConfigSetting sipUsername) {
        properties.put(ConfigurationProperty.SIPUSERNAME.toString(), sipUsername);
    }

    /**
     * Returns the stored SIPPASSWORD setting object unchanged; this class applies no masking or
     * transformation to it.
     */
    public AutoConfigSetting getSipPassword() {
        return properties.get(ConfigurationProperty.SIPPASSWORD.toString());
    }

    /**
     * Writes SIPPASSWORD as given. SIPPASSWORD_SAVE, also in the static list, is a separate key
     * that this setter leaves alone.
     */
    public void setSipPassword(final AutoConfigSetting sipPassword) {
        properties.put(ConfigurationProperty.SIPPASSWORD.toString(), sipPassword);
    }

    /**
     * Reads the SIPHA1 entry, a key separate from SIPPASSWORD, so both may be present at the same
     * time.
     */
    public AutoConfigSetting getSipHA1() {
        return properties.get(ConfigurationProperty.SIPHA1.toString());
    }

    /**
     * Stores the setting under SIPHA1 without changing the SIPPASSWORD entry.
     */
    public void setSipHA1(final AutoConfigSetting sipHA1) {
        properties.put(ConfigurationProperty.SIPHA1.toString(), sipHA1);
    }

    /**
     * Returns the CONFERENCE_FACTORY_URI setting; no URI parsing happens in this class.
     */
    public AutoConfigSetting getConferenceFactoryUri() {
        return properties.get(ConfigurationProperty.CONFERENCE_FACTORY_URI.toString());
    }

    /**
     * Writes under CONFERENCE_FACTORY_URI, the key getConferenceFactoryUri reads.
     */
    public void setConferenceFactoryUri(final AutoConfigSetting conferenceFactoryUri) {
        properties.put(ConfigurationProperty.CONFERENCE_FACTORY_URI.toString(), conferenceFactoryUri);
    }

    /**
     * Reads the CONFERENCE_ACCESS_NUMBER entry as an AutoConfigSetting, not as a number or string.
     */
    public AutoConfigSetting getConferenceAccessNumber() {
        return properties.get(ConfigurationProperty.CONFERENCE_ACCESS_NUMBER.toString());
    }

    /**
     * Stores the access number setting under its constant's text.
     */
    public void setConferenceAccessNumber(final AutoConfigSetting conferenceAccessNumber) {
        properties.put(ConfigurationProperty.CONFERENCE_ACCESS_NUMBER.toString(), conferenceAccessNumber);
    }

    /**
     * Returns the CONFERENCE_PORTAL_URI setting stored under the constant's text.
     */
    public AutoConfigSetting getConferencePortalUri() {
        return properties.get(ConfigurationProperty.CONFERENCE_PORTAL_URI.toString());
    }

    /**
     * Writes under CONFERENCE_PORTAL_URI, separate from the moderator and participant URL keys.
     */
    public void setConferencePortalUri(final AutoConfigSetting conferencePortalUri) {
        properties.put(ConfigurationProperty.CONFERENCE_PORTAL_URI.toString(), conferencePortalUri);
    }

    /**
     * Reads CONFERENCE_MODERATOR_CODE; the participant code is a separate key with its own
     * accessors.
     */
    public AutoConfigSetting getConferenceModeratorCode() {
        return properties.get(ConfigurationProperty.CONFERENCE_MODERATOR_CODE.toString());
    }

    /**
     * Stores only the moderator code. Setting it does not affect CONFERENCE_PARTICIPANT_CODE.
     */
    public void setConferenceModeratorCode(final AutoConfigSetting conferenceModeratorCode) {
        properties.put(ConfigurationProperty.CONFERENCE_MODERATOR_CODE.toString(), conferenceModeratorCode);
    }

    /**
     * Reads CONFERENCE_PARTICIPANT_CODE under the constant's text.
     */
    public AutoConfigSetting getConferenceParticipantCode() {
        return properties.get(ConfigurationProperty.CONFERENCE_PARTICIPANT_CODE.toString());
    }

    /**
     * Writes the participant code under its own key, the one getConferenceParticipantCode reads.
     */
    public void setConferenceParticipantCode(final AutoConfigSetting conferenceParticipantCode) {
        properties.put(ConfigurationProperty.CONFERENCE_PARTICIPANT_CODE.toString(), conferenceParticipantCode);
    }

    /**
     * Returns the CONFERENCE_MODERATOR_URL setting unchanged.
     */
    public AutoConfigSetting getConferenceModeratorUrl() {
        return properties.get(ConfigurationProperty.CONFERENCE_MODERATOR_URL.toString());
    }

    /**
     * Stores the moderator URL under its constant's text, apart from the participant URL.
     */
    public void setConferenceModeratorUrl(final AutoConfigSetting conferenceModeratorUrl) {
        properties.put(ConfigurationProperty.CONFERENCE_MODERATOR_URL.toString(), conferenceModeratorUrl);
    }

    /**
     * Reads CONFERENCE_PARTICIPANT_URL, the key setConferenceParticipantUrl writes.
     */
    public AutoConfigSetting getConferenceParticipantUrl() {
        return properties.get(ConfigurationProperty.CONFERENCE_PARTICIPANT_URL.toString());
    }

    /**
     * Stores the participant URL setting as given.
     */
    public void setConferenceParticipantUrl(final AutoConfigSetting conferenceParticipantUrl) {
        properties.put(ConfigurationProperty.CONFERENCE_PARTICIPANT_URL.toString(), conferenceParticipantUrl);
    }

    /**
     * Returns the CONFERENCE_VIRTUAL_ROOM setting stored under the constant's text.
     */
    public AutoConfigSetting getConferenceVirtualRoom() {
        return properties.get(ConfigurationProperty.CONFERENCE_VIRTUAL_ROOM.toString());
    }

    /**
     * Writes the virtual room setting under CONFERENCE_VIRTUAL_ROOM.
     */
    public void setConferenceVirtualRoom(final AutoConfigSetting conferenceVirtualRoom) {
        properties.put(ConfigurationProperty.CONFERENCE_VIRTUAL_ROOM.toString(), conferenceVirtualRoom);
    }

    /**
     * Returns the stored CONFERENCE_MAX_PARTICIPANTS setting object; no numeric value is extracted
     * or bounded here.
     */
    public AutoConfigSetting getConferenceMaxParticipants() {
        return properties.get(ConfigurationProperty.CONFERENCE_MAX_PARTICIPANTS.toString());
    }

    /**
     * Accepts any AutoConfigSetting for the participant limit. Zero, negative or non-numeric
     * content is not rejected in this class.
     */
    public void setConferenceMaxParticipants(final AutoConfigSetting conferenceMaxParticipants) {
        properties.put(ConfigurationProperty.CONFERENCE_MAX_PARTICIPANTS.toString(), conferenceMaxParticipants);
    }

    /**
     * Reads the PRESENCE_SERVER entry, the last of the typed keys, each of which appears in
     * USER_SETTING_PROPERTIES_STATIC.
     */
    public AutoConfigSetting getPresenceServer() {
        return properties.get(ConfigurationProperty.PRESENCE_SERVER.toString());
    }

    /**
     * Stores the setting under PRESENCE_SERVER. Like every typed setter here, it writes directly
     * without consulting getSettings, so it works even before any dynamic metadata is set.
     */
    public void setPresenceServer(final AutoConfigSetting presenceServer) {
        properties.put(ConfigurationProperty.PRESENCE_SERVER.toString(), presenceServer);
    }

    /**
     * @return a copy of user setting properties list
     */
    public static synchronized List<GenericConfigurationProperty> getSettings() {
        // Copying under the class lock gives the caller a snapshot. Later setDynamicConfigMetadata
        // calls do not change it, and adding to or clearing the returned list leaves the shared
        // list alone. The copy is shallow, so the property objects themselves are shared with the
        // class-wide list.
        return new ArrayList<>(USER_SETTING_PROPERTIES);
    }

    /**
     * Replaces the list of user settings with the static properties combined with the given dynamic metadata.
     *
     * @param dynamicConfigMetadata the dynamic configuration metadata
     */
    public static synchronized void setDynamicConfigMetadata(List<DynamicConfigSetting> dynamicConfigMetadata) {
        // Clearing before adding makes each call replace the list wholesale rather than append to
        // it. Calling with metadata A and then B leaves only the combination built from B. Both
        // steps run under the class lock, so getSettings never copies the list while it is empty
        // between them. If the combining call throws, the clear has already happened and the list
        // stays empty until a later call succeeds.
        USER_SETTING_PROPERTIES.clear();
        // The argument is evaluated after the clear, so the previous contents are already gone
        // when getCombinedConfigMetadata runs. Each result is therefore built only from the new
        // metadata and the unchanged static list.
        USER_SETTING_PROPERTIES.addAll(getCombinedConfigMetadata(dynamicConfigMetadata, USER_SETTING_PROPERTIES_STATIC));
    }
}
