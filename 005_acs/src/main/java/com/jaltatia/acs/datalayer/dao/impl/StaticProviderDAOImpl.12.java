package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnsUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a static builder for a schema upgrade step. It reads no state from CfgDAOImpl, so it can
 * be called without an instance.
 */
public class StaticProviderDAOImpl extends CfgDAOImpl {


	/*
	 * Builds an upgrade step that adds one column per configuration property
	 * to the acs.group_settings_data table.
	 */
	public static UpgradeStep addLatestAAfDSettingsOnGroup(
			final SessionFactory sessionFactory,
			final String startingVersion,
			final String resultingVersion) {

		// A fresh list is made on every call, so steps built by separate calls never share or
		// alter each other's column lists.
		final List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();

		// columns add to group_settings_data table
		columns.add(new ColumnDefinition(ConfigurationProperty.IGNORE_SSL_ERR_AADS
				.name()));
		// Each column is named by the enum constant's name() exactly as declared, such as
		// "H323_SIGNALING". Renaming a constant therefore changes the column name this step asks
		// for.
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

		// Each property appears only once in the list. 91 columns are added in total, in the order
		// they are listed here.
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


		// Each QoS setting is stored as two separate columns: a USE_ flag and its _VALUE. Adding
		// one of the pair without the other leaves a flag with no value column, or the reverse.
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

		// The RTCP monitor server, port and period are stored as three independent columns rather
		// than one combined value.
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

		// The keyspace "acs" and the table "group_settings_data" are fixed here. The two version
		// strings are passed through unchecked, so null or mismatched versions are left to
		// AddColumnsUpgradeStep to handle.
		final UpgradeStep step =
				new AddColumnsUpgradeStep(sessionFactory, startingVersion,
						resultingVersion, "acs", "group_settings_data", columns);

		// The step is only constructed and not executed here; the caller decides when it runs.
		return step;
	}

}
