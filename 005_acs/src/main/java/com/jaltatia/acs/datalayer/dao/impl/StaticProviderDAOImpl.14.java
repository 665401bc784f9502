package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddColumnsUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.DeleteRowUpgradeStep;
import com.jaltatia.cas.upgrade.step.DropColumnStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Static factories that build schema upgrade steps for the acs settings tables. Each method takes
 * the version the schema starts at and the version it must reach once all returned steps have run.
 */
public class StaticProviderDAOImpl extends CfgDAOImpl {

    /**
     * Returns one step rather than a chain, so every column in the list is added under the same
     * version transition.
     */
    public static UpgradeStep addLatestVantageSettingsOnPhoneModel(
            SessionFactory sessionFactory,
            String startingVersion,
            String resultingVersion
    ) {
        // Column names come from the enum constants' declared names via name(). Renaming one of
        // those constants therefore changes the column this step adds.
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

        // All listed columns go into phone_model_settings_data under the acs keyspace in a single
        // step, taking the schema straight from startingVersion to resultingVersion with no
        // intermediate versions.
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
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // Each step deletes one row of dynamic_settings_metadata matched on its name column.
        // Having three steps gives every deletion its own version link.
        upgradeSteps.add(new DeleteRowUpgradeStep(sessionFactory,
                                                  startingVersion, resultingVersion + "_a",
                                                  "acs", "dynamic_settings_metadata",
                                                  "name", "ENABLE_AUTO_GAIN_CTRL"));
        upgradeSteps.add(new DeleteRowUpgradeStep(sessionFactory,
                                                  resultingVersion + "_a", resultingVersion + "_b",
                                                  "acs", "dynamic_settings_metadata",
                                                  "name", "NOISE_SUPPRESSION"));
        // The last deletion returns to the unsuffixed resultingVersion, so "_b" and "_a" exist
        // only between the steps of this chain.
        upgradeSteps.add(new DeleteRowUpgradeStep(sessionFactory,
                                                  resultingVersion + "_b", resultingVersion,
                                                  "acs", "dynamic_settings_metadata",
                                                  "name", "ECHO_CANCELLATION"));
        // The list keeps insertion order, and that order is the order the version links follow.
        // Run the steps as returned, because each one expects the schema at the previous step's
        // resulting version.
        return upgradeSteps;
    }

    /**
     * Drops three columns from each of six settings tables, one column per step, chained through
     * seventeen intermediate versions "_a" to "_q". For example, with resultingVersion "7" the
     * first step moves startingVersion to "7_a", the second moves "7_a" to "7_b", and the last
     * moves "7_q" to "7".
     */
    public static Collection<UpgradeStep> updateAAFDConfigParameters(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        // These column names are lower-case literals, not names taken from ConfigurationProperty,
        // so renaming a constant there leaves these drops unchanged.
        final String ECHO_CANCELLATION_COLUMN = "echo_cancellation";
        final String NOISE_SUPPRESSION_COLUMN = "noise_suppression";
        final String ENABLE_AUTO_GAIN_CTRL_COLUMN = "enable_auto_gain_ctrl";

        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // Each step starts at the version the step before it produced. Inserting, removing or
        // reordering a step means relinking the neighbouring versions and keeping the last target
        // exactly resultingVersion.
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
        // The final step lands on resultingVersion itself rather than on a suffixed version, which
        // closes the chain at the version the caller asked for.
        upgradeSteps.add(new DropColumnStep(sessionFactory, resultingVersion + "_q", resultingVersion,
                "acs", "global_settings_data", new ColumnDefinition(ENABLE_AUTO_GAIN_CTRL_COLUMN)));
        return upgradeSteps;
    }

	/**
	 * Adds the MAX_LOGIN_ATTEMTS column to four settings tables, one table per step: global first,
	 * then group, then user, and platform last. The steps pass through versions "_a", "_b" and
	 * "_c".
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
		// Ending on the plain resultingVersion lets a later upgrade start from the version the
		// caller named, without knowing the suffixed versions in between.
		upgradeSteps.add(new AddColumnUpgradeStep(
				sessionFactory, resultingVersion + "_c", resultingVersion, "acs",
				"platform_settings_data", new ColumnDefinition(ConfigurationProperty.MAX_LOGIN_ATTEMTS.name())));
		return upgradeSteps;
	}

}
