package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnsUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import java.util.ArrayList;
import java.util.List;

/**
 * Both factories are static and read no instance state, so a caller can build the steps without
 * creating this DAO.
 */
public class StaticProviderDAOImpl extends CfgDAOImpl {

	// Builds the upgrade step that adds the latest Vantage settings columns to the global settings table.
	public static UpgradeStep addLatestVantageSettingsOnGlobal(SessionFactory sessionFactory,
			String upgradeStepStartingVersion, String upgradeStepResultingVersion) {

		// Column names come from Enum.name(), which returns the constant's declared identifier, so
		// ConfigurationProperty.MTU_SIZE becomes the column "MTU_SIZE". Renaming a constant
		// therefore renames the column this step adds. Each definition is built from the name
		// alone, so every column gets whatever the one-argument ColumnDefinition constructor sets.
		List<ColumnDefinition> columns = new ArrayList<>();
		// No name appears twice in this list. A property added here is not added to the group
		// table unless it is also added in addLatestVantageSettingsOnGroup.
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

		// This block and the download block below are identical in the group method; edit both
		// together.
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

		// Only PROCPSWD from these three is also added to the group table.
		columns.add(new ColumnDefinition(ConfigurationProperty.PROCPSWD.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ACSSRVR.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.ACSPORT.name()));

		// SELINUX_MODE is added only here, not to the group table.
		columns.add(new ColumnDefinition(ConfigurationProperty.PHONE_LOCK_PASSWORD_FAILED_ATTEMPTS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.SELINUX_MODE.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.RINGTONES.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.LOCKED_PREFERENCES.name()));

		// The keyspace "acs" and the table name are fixed. Both version strings are forwarded to
		// the step as given and are not checked here. This list has 95 columns.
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

		// ACSSRVR and ACSPORT, which follow PROCPSWD in the global list, are not added here.
		columns.add(new ColumnDefinition(ConfigurationProperty.PROCPSWD.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.PHONE_LOCK_PASSWORD_FAILED_ATTEMPTS.name()));
		columns.add(new ColumnDefinition(ConfigurationProperty.RINGTONES.name()));

		columns.add(new ColumnDefinition(ConfigurationProperty.LOCKED_PREFERENCES.name()));

		// This uses the same keyspace as the global step but a different table. Its version
		// strings are separate arguments, so nothing here ties them to the global step's versions.
		return new AddColumnsUpgradeStep(
				sessionFactory,
				upgradeStepStartingVersion,
				upgradeStepResultingVersion,
				"acs",
				"group_settings_data",
				columns);
	}

}
