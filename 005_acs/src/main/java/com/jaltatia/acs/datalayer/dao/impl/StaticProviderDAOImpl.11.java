package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddColumnsUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds static helpers that build upgrade steps which add settings columns to the phone
 * model, MAC address and global settings tables.
 */
public class StaticProviderDAOImpl extends CfgDAOImpl {

    /**
     * Adds the cloud spaces and latest settings on phone model.
     *
     * @param sessionFactory
     *            the session factory used by the upgrade steps
     * @param startingVersion
     *            string identifiying the starting version
     * @param resultingVersion
     *            string identifying the resulting version for this upgrade step
     * @return a list of upgrade steps
     */
    public static Collection<UpgradeStep> addCloudSpacesAndLatestSettingsOnPhoneModel(
            final SessionFactory sessionFactory, final String startingVersion,
            final String resultingVersion) {
        // The columns are added as a chain of single-column steps, not as one multi-column step. A
        // LinkedList keeps the steps in insertion order, and that is the order in which their
        // version labels link up.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        // Only this first step starts from the caller's startingVersion. Every later step starts
        // from the label the previous step ended on. With resultingVersion "R" the labels run
        // startingVersion, R_a, R_b, ... R_l, R, which gives thirteen steps and twelve
        // intermediate labels.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion,
                resultingVersion + "_a", "acs", "phone_model_settings_data",
                new ColumnDefinition(ConfigurationProperty.AUX_REASON_CODES.name())));
        // The column name is the enum constant's name(), so renaming a ConfigurationProperty
        // constant changes the column this step adds.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a",
                resultingVersion + "_b", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.LOGOUT_REASON_CODES.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b",
                resultingVersion + "_c", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_AVAILABILITY_AUTO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c",
                resultingVersion + "_d", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d",
                resultingVersion + "_e", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.UC_DATA_PRIVACY_URL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e",
                resultingVersion + "_f", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.CERTIFICATE_MIN_RSA_KEY_LENGTH.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f",
                resultingVersion + "_g", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_WORK_CODE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g",
                resultingVersion + "_h", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_SKILLS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_h",
                resultingVersion + "_i", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.ENABLE_AUTO_ANSWER_MOBILE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_i",
                resultingVersion + "_j", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.ENABLE_BUTTON_MODULE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_j",
                resultingVersion + "_k", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.UUIDISPLAYTIME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_k",
                resultingVersion + "_l", "acs", "phone_model_settings_data", new ColumnDefinition(
                        ConfigurationProperty.Q_STATS_DEFAULTREFRESHTIMER.name())));
        // The last step closes the chain on the plain resultingVersion with no suffix, so the
        // chain as a whole runs from startingVersion to resultingVersion. Inserting a column
        // anywhere in the sequence means relettering the labels after it. Each starting label must
        // still equal the previous resulting one, and this step must still end on
        // resultingVersion.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_l",
                resultingVersion, "acs", "phone_model_settings_data",
                new ColumnDefinition(ConfigurationProperty.AGTGREETINGSTAT.name())));

        // A new list is built on every call. It always holds exactly thirteen steps, one per
        // column above.
        return upgradeSteps;

    }

    /**
     * Adds the cloud spaces and latest settings on mac address.
     *
     * @param sessionFactory
     *            the session factory used by the upgrade steps
     * @param startingVersion
     *            string identifiying the starting version
     * @param resultingVersion
     *            string identifying the resulting version for this upgrade step
     * @return a list of upgrade steps
     */
    public static Collection<UpgradeStep> addCloudSpacesAndLatestSettingsOnMacAddress(
            final SessionFactory sessionFactory, final String startingVersion,
            final String resultingVersion) {
        // This mirrors addCloudSpacesAndLatestSettingsOnPhoneModel column for column and label for
        // label, and differs only in the table name. A column added to one method's list is not
        // added to the other table unless it is added there too.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        // If both methods are given the same resultingVersion, they produce the same intermediate
        // labels R_a through R_l, one set for each table.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion,
                resultingVersion + "_a", "acs", "mac_address_settings_data",
                new ColumnDefinition(ConfigurationProperty.AUX_REASON_CODES.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a",
                resultingVersion + "_b", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.LOGOUT_REASON_CODES.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b",
                resultingVersion + "_c", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_AVAILABILITY_AUTO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c",
                resultingVersion + "_d", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d",
                resultingVersion + "_e", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.UC_DATA_PRIVACY_URL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e",
                resultingVersion + "_f", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.CERTIFICATE_MIN_RSA_KEY_LENGTH.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f",
                resultingVersion + "_g", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_WORK_CODE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g",
                resultingVersion + "_h", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.AGENT_SKILLS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_h",
                resultingVersion + "_i", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.ENABLE_AUTO_ANSWER_MOBILE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_i",
                resultingVersion + "_j", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.ENABLE_BUTTON_MODULE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_j",
                resultingVersion + "_k", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.UUIDISPLAYTIME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_k",
                resultingVersion + "_l", "acs", "mac_address_settings_data", new ColumnDefinition(
                        ConfigurationProperty.Q_STATS_DEFAULTREFRESHTIMER.name())));
        // Like the phone model chain, this one ends on the plain resultingVersion. Any relettering
        // done there has to be repeated here to keep the two chains matching.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_l",
                resultingVersion, "acs", "mac_address_settings_data", new ColumnDefinition(
                ConfigurationProperty.AGTGREETINGSTAT.name())));
        // The returned list always holds exactly thirteen steps, in chain order.
        return upgradeSteps;

    }

    /**
     * Adds the latest AAfD settings on global settings.
     *
     * @param sessionFactory
     *            the session factory used by the upgrade step.
     * @param startingVersion
     *            string identifiying the starting version.
     * @param resultingVersion
     *            string identifying the resulting version for this upgrade step.
     * @return the upgrade step
     */
    public static UpgradeStep addLatestAAfDSettingsOnGlobal(final SessionFactory sessionFactory,
            final String startingVersion, final String resultingVersion) {
        // Unlike the per-table chains above, every global column goes into a single
        // AddColumnsUpgradeStep. The whole list therefore moves global_settings_data in one
        // startingVersion-to-resultingVersion transition, with no intermediate labels to keep in
        // sequence.
        List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();

        // As in the other methods, each column name is the ConfigurationProperty constant's
        // name(). A ColumnDefinition here is given nothing but that name.
        columns.add(new ColumnDefinition(ConfigurationProperty.IGNORE_SSL_ERR_AADS.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.H323_SIGNALING.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CM_AUTO_ANSWER_SUPPORT_REQUIRED
                .name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CM_ONHOOK_DIALING_SUPPORT_REQUIRED
                .name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIRPASSWORD_SAVE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CLICK_TO_DIAL_FORCE_USER_REGEXP
                .name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CLICK_TO_DIAL_REGEXP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CLICK_TO_DIAL_EXCL_LIST.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AGENT_TIMED_ACW.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AGENT_TIMED_ACW_DURATION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AGENT_DISABLE_ACW.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AGENT_STATE_UPON_LOGIN.name()));
        columns
                .add(new ColumnDefinition(ConfigurationProperty.AGENT_STATE_AUTO_RECOVERY_TIMER
                        .name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUTO_LOGIN_AGENT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUTO_LOGIN_STATION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.SHOW_UI.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ALWAYS_ON_TOP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOCAL_AUTO_ANSWER.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.STAY_NOTIF_IF_MW_CLSD.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.SHOW_WEBLM_SRV_WRN_MSG.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PERMANENT_NETWORK_ERR_MSG.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.USE_RANDOM_SIG_PORT.name()));
        columns
                .add(new ColumnDefinition(ConfigurationProperty.ENABLE_NETWORK_RECONNECT_MSG
                        .name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOGINMODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.TC_NUMBER.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.TC_CHECK_TO_LOGIN_AGENT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MWI_SHOW.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MWI_NUMBER.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DTMF_TYPE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DTMF_COMMA_DIALING_DELAY.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CONSULT_CONFERENCE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CONSULT_TRANSFER.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.STARTUP_MSG.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_OUTPUT_NAME.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_OUTPUT_VOL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_RINGER_NAME.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_RINGER_VOL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_INPUT_NAME.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.AUDIO_INPUT_VOL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.HEADSET_INTEGRATION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CONTROL_DEVICE_NAME.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.HEADSET_CALL_BTN_ACTION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PASSW_STORAGE_MODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PPM_SECURE_MODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.THIRD_PARTY_CERT_MODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CERT_REMOTE_PROTOCOL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CERT_REMOTE_ADDR.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CERT_REMOTE_PORT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MYCERT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_MODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_PATH.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_PASSWORD_SAVE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_SRTP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_SRTCP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.IGNORE_SSL_ERR_BROWSER.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOG_PATH.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOG_LEVEL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOG_FILE_MAXSIZE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_MEDIA_LOG.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_LOG_ENABLED.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_LOG_SERVER.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_LOG_LEVEL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_LOCAL_CONFIG.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_AUDIO_DSCP_VALUE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_SIGNALING_DSCP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_SIGNALING_DSCP_VALUE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_AUDIO_802_1.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_AUDIO_802_1_VALUE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_SIGNALING_802_1.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_SIGNALING_802_1_VALUE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.RTCPMON_SRV.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.QOS_USE_AUDIO_DSCP.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.RTCPMON_PORT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.RTCPMON_PERIOD.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PRESENCE_ENABLED.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DEFAULT_AUX_REASON_CODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DEFAULT_CALL_WORK_CODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DEFAULT_LOGOUT_REASON_CODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CALL_WORK_CODES.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.GREETINGS_RULES.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.GREETINGS_FILES.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LICENSE_TYPE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.EULA_ACCEPT_DATE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.EXT_HOSTNAME_VALIDATION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.EXT_DOMAIN_VALIDATION.name()));
        columns
                .add(new ColumnDefinition(
                        ConfigurationProperty.FAILED_SESSION_REMOVAL_TIMEOUT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.SHUFFLING_ENABLED.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIRBIND_OPTION.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LICENSE_SERVER_URL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIRSRVR.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIRSRVRPRT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIRTOPDN.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.ENHDIALSTAT.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PHNDPLENGTH.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.DIALPLANAREACODE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PHNLDLENGTH.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PHNOL.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PHNIC.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PHNLD.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.PHNCC.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_AUTO_START.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.TRUSTCERTS.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.MEDIAENCRYPTION.name()));
        // AUX_REASON_CODES and LOGOUT_REASON_CODES are also added to the phone model and MAC
        // address tables above. Here they go to global_settings_data, which is a separate table.
        columns.add(new ColumnDefinition(ConfigurationProperty.AUX_REASON_CODES.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.CM_FORCED_AUX_SUPPORT_REQUIRED.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.USE_NO_HOLD_CONFERENCE_TYPE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.USE_NO_HOLD_TRANSFER_TYPE.name()));
        columns.add(new ColumnDefinition(ConfigurationProperty.LOGOUT_REASON_CODES.name()));
        // The columns are handed over in the order they were added to the ArrayList. This step
        // uses the same keyspace "acs" as the steps built by the other two methods.
        return new AddColumnsUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs",
                "global_settings_data", columns);
    }

}
