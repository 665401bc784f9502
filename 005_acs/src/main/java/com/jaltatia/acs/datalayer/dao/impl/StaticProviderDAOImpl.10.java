package com.jaltatia.acs.datalayer.dao.impl;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

// Static builders that return lists of column-adding upgrade steps for user settings,
// platform settings and exceptions. Each step moves the schema from one suffixed
// intermediate version to the next, ending at the resulting version.
public class StaticProviderDAOImpl extends CfgDAOImpl {

	/**
	 * Builds the chain for acs.user_settings_data: 27 steps, each adding one column named after a
	 * ConfigurationProperty constant. Only the first step starts at providerSettingsVersion, and
	 * every later version string is derived from reviewedVersion. With reviewedVersion "R", the
	 * versions run providerSettingsVersion, "R_a", "R_b", ... "R_z", "R_z1" and end at "R". A null
	 * reviewedVersion does not fail here, because string concatenation turns it into "null_a" and
	 * so on.
	 */
	public static Collection<UpgradeStep> addCloudSpacesAndLatestSettingsOnUser(SessionFactory sessionFactory, String providerSettingsVersion, String reviewedVersion) {
		// The list keeps insertion order. Each step's from-version must equal the previous step's
		// to-version, so reordering lines or editing one suffix breaks the chain at that point.
		List<UpgradeStep> upgradeSteps = new LinkedList<>();

		// The column name comes from the enum constant's name(), so renaming a constant changes
		// the column this step adds.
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
		
		// The suffix after "_v" is "_x" because "_w" is not used in this chain. A step that links
		// in here must use these exact strings.
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_v", reviewedVersion+"_x", "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_BUTTON_MODULE.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_x", reviewedVersion+"_y", "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_AUDIBLE_CALL_NOTIFICATIONS.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_y", reviewedVersion+"_z", "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.UUIDISPLAYTIME.name())));

		// After "_z" the suffixes continue as "_z1" rather than moving to a new letter.
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_z", reviewedVersion+"_z1", "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.Q_STATS_DEFAULTREFRESHTIMER.name())));
		// The last step lands on reviewedVersion itself, so reviewedVersion is reached only after
		// every column above exists. A new column fits before this step, chained from the last
		// suffixed version, so that the chain still ends at reviewedVersion.
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_z1", reviewedVersion, "acs", "user_settings_data",
				new ColumnDefinition(ConfigurationProperty.AGTGREETINGSTAT.name())));

		// A new list is returned on every call, and the steps are only built here, not run.
		return upgradeSteps;
	}

	/**
	 * This has the same shape as the user chain, 27 steps ending at reviewedVersion, but for
	 * acs.platform_settings_data and with a different column set. It lacks OBSCURE_PRESENCE_STATES
	 * and ENABLE_SPELL_CHECK and adds the two video resolution columns. A suffix therefore names a
	 * different column here than in the user chain. For example, reaching "R_e" means
	 * OBSCURE_PRESENCE_STATES was added on users but ENABLE_PLT_OOB_HEADSET_CALL_CONTROL here.
	 */
	public static Collection<UpgradeStep> addCloudSpacesAndLatestSettingsOnPlatform(SessionFactory sessionFactory, String providerSettingsVersion, String reviewedVersion) {
		List<UpgradeStep> upgradeSteps = new LinkedList<>();

		// As in the user chain, only this first step starts from providerSettingsVersion.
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

		// VIDEO_CAPTURE_RESOLUTION and VIDEO_MAX_RESOLUTION appear only in the platform chain.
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
		
		// AGENT_ENABLED sits later here (from "_n" to "_o") than in the user chain (from "_g" to
		// "_h"). Positions are not shared across chains, so compare suffixes only within one
		// table.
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
		
		// This is the same "_v" to "_x" link as in the user chain, again with no "_w".
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_v", reviewedVersion+"_x", "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_BUTTON_MODULE.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_x", reviewedVersion+"_y", "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.ENABLE_AUDIBLE_CALL_NOTIFICATIONS.name())));
		
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_y", reviewedVersion+"_z", "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.UUIDISPLAYTIME.name())));

		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_z", reviewedVersion+"_z1", "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.Q_STATS_DEFAULTREFRESHTIMER.name())));
		// The chain ends at reviewedVersion from "_z1", the same way as the user chain. A new
		// column fits before this step.
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_z1", reviewedVersion, "acs", "platform_settings_data",
				new ColumnDefinition(ConfigurationProperty.AGTGREETINGSTAT.name())));

		return upgradeSteps;
	}

	/**
	 * This builds the chain for acs.exceptions: 16 steps over a subset of the columns, so its
	 * suffixes run only from "_a" to "_o" before the final step to reviewedVersion. With
	 * reviewedVersion "R", "R_f" here means AGENT_AVAILABILITY_AUTO has been added, while "R_f" in
	 * the user chain means ENABLE_SPELL_CHECK.
	 */
	public static Collection<UpgradeStep> addCloudSpacesAndLatestSettingsOnExceptions(SessionFactory sessionFactory, String providerSettingsVersion, String reviewedVersion) {
		List<UpgradeStep> upgradeSteps = new LinkedList<>();

		// Only this first step starts from providerSettingsVersion. The column it adds is
		// ENABLE_PUBLISH_MAC_ADDRESS, which is the fourth column in the other two chains.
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
		
		// The final step reaches reviewedVersion directly from "_o", because this chain has no
		// "_z1" link. A new column here would chain from "_o" and move this step's start to the
		// new last suffix.
		upgradeSteps.add( new AddColumnUpgradeStep(sessionFactory, reviewedVersion+"_o", reviewedVersion, "acs", "exceptions",
				new ColumnDefinition(ConfigurationProperty.AGTGREETINGSTAT.name())));

		return upgradeSteps;
	}
}
