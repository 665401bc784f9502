package com.jaltatia.acs.datalayer.dao.impl;

import static com.jaltatia.acs.enums.ConfigurationProperty.*;

import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds the chained upgrade steps that add columns to the global and group settings tables. Each
 * column name is the enum constant's name(), so renaming a ConfigurationProperty constant changes
 * the column these steps add.
 */
public class StaticProviderDAOImpl extends CfgDAOImpl {

    /**
     * Adds new columns on global settings during application update
     * 
     * @return collection of upgrade steps
     */
    public static Collection<UpgradeStep> addCloudSpacesAndLatestSettingsOnGlobal(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        // The steps form one chain from startingVersion to resultingVersion, each step starting at
        // the label the previous one ends at. For example, with resultingVersion "3.0" the steps
        // run startingVersion→"3.0_a", "3.0_a"→"3.0_b", and so on up to "3.0_x"→"3.0". That is 24
        // steps, one column each. The LinkedList keeps insertion order, so the returned collection
        // lists the steps in chain order.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        // Only this first step uses startingVersion. Every later step starts from a suffixed label
        // derived from resultingVersion.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion,
                resultingVersion + "_a", "acs", "global_settings_data", new ColumnDefinition(
                        OTHER_PHONE_MODE_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a",
                resultingVersion + "_b", "acs", "global_settings_data", new ColumnDefinition(
                        PRESENT_USER_NAME_ONLY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b",
                resultingVersion + "_c", "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_EWS_ACCOUNT_DISCOVERY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c",
                resultingVersion + "_d", "acs", "global_settings_data", new ColumnDefinition(
                        AUDIO_DEVICE_CALL_CONTROL_ENABLED.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d",
                resultingVersion + "_e", "acs", "global_settings_data", new ColumnDefinition(
                        JALTATIA_AUTHORIZATION_REALM.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e",
                resultingVersion + "_f", "acs", "global_settings_data", new ColumnDefinition(
                        CIPHER_SUITE_BLACKLIST.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f",
                resultingVersion + "_g", "acs", "global_settings_data", new ColumnDefinition(
                        ESMSENDREADRECEIPTS.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g",
                resultingVersion + "_h", "acs", "global_settings_data", new ColumnDefinition(
                        SUPPORTEMAIL_ENCRYPTIONPASSPHRASE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_h",
                resultingVersion + "_i", "acs", "global_settings_data", new ColumnDefinition(
                        SUPPORTEMAIL_ENCRYPTED.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_i",
                resultingVersion + "_j", "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_SPACES_MESSAGING.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_j",
                resultingVersion + "_k", "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_PUBLISH_MAC_ADDRESS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_k",
                resultingVersion + "_l", "acs", "global_settings_data", new ColumnDefinition(
                        HIDDEN_MODE_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_l",
                resultingVersion + "_m", "acs", "global_settings_data", new ColumnDefinition(
                        EXACT_SIP_DOMAIN_COMPARISON.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_m",
                resultingVersion + "_n", "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_PLT_OOB_HEADSET_CALL_CONTROL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_n",
                resultingVersion + "_o", "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_GOTO_MEETING_PORTAL.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_o",
                resultingVersion + "_p", "acs", "global_settings_data", new ColumnDefinition(
                        ATTACHMENT_FILETYPE_BLACKLIST.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_p",
                resultingVersion + "_q", "acs", "global_settings_data", new ColumnDefinition(
                        MEDIA_ADDR_MODE_HTTP.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_q",
                resultingVersion + "_r", "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_TUTORIAL.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_r",
                resultingVersion + "_s", "acs", "global_settings_data", new ColumnDefinition(
                        ARCHIVING_ENABLED.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_s",
                resultingVersion + "_t", "acs", "global_settings_data", new ColumnDefinition(
                        CALL_DECLINE_POLICY.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_t",
                resultingVersion + "_u", "acs", "global_settings_data", new ColumnDefinition(
                        SCREEN_POP_LIST.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_u",
                resultingVersion + "_v", "acs", "global_settings_data", new ColumnDefinition(
                        SCREEN_ALWAYS_AWAKE_ON_FOREGROUND.name())));

        // The labels need not be consecutive letters: "_v" is followed here by "_x". The rule that
        // matters is that each step's starting label equals the previous step's resulting label. A
        // gap or a duplicate would break the chain.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_v",
                resultingVersion + "_x", "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_CALL_NOTIFICATIONS.name())));
        // Only this last step ends at the bare resultingVersion. To add a column, insert its step
        // before this one with a fresh intermediate label, and point this step's start at that new
        // label. Appending after this step would start the new step from resultingVersion instead
        // of continuing the chain.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_x",
                resultingVersion, "acs", "global_settings_data", new ColumnDefinition(
                        ENABLE_AUDIBLE_CALL_NOTIFICATIONS.name())));
        return upgradeSteps;
    }

    /**
     * Adds new columns on group settings during application update
     * 
     * @return collection of upgrade steps
     */
    public static Collection<UpgradeStep> addCloudSpacesAndLatestSettingsOnGroup(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        // This is the same chain pattern as the global method, applied to the group table. It has
        // 42 steps: labels "_a" to "_v", then "_x", "_y", "_z", then "_z1" to "_z16", and finally
        // the bare resultingVersion. The suffixes only have meaning inside this method. "_h" here
        // adds a different column than "_h" in the global chain, so the two chains cannot be
        // merged or aligned by label.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        // As in the global chain, only the first step starts from startingVersion. Both methods
        // derive their labels from the same resultingVersion.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion,
                resultingVersion + "_a", "acs", "group_settings_data", new ColumnDefinition(
                        OTHER_PHONE_MODE_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a",
                resultingVersion + "_b", "acs", "group_settings_data", new ColumnDefinition(
                        PRESENT_USER_NAME_ONLY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b",
                resultingVersion + "_c", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_EWS_ACCOUNT_DISCOVERY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c",
                resultingVersion + "_d", "acs", "group_settings_data", new ColumnDefinition(
                        AUDIO_DEVICE_CALL_CONTROL_ENABLED.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d",
                resultingVersion + "_e", "acs", "group_settings_data", new ColumnDefinition(
                        JALTATIA_AUTHORIZATION_REALM.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e",
                resultingVersion + "_f", "acs", "group_settings_data", new ColumnDefinition(
                        CIPHER_SUITE_BLACKLIST.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f",
                resultingVersion + "_g", "acs", "group_settings_data", new ColumnDefinition(
                        ESMSENDREADRECEIPTS.name())));
        // From this step on, the group chain differs from the global one. It adds
        // Q_STATS_DEFAULTREFRESHTIMER here, and further down it adds columns the global table does
        // not get, such as DISABLE_COOKIE_STORAGE, the video resolutions and the agent settings. A
        // column added to both tables needs a step in each method.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g",
                resultingVersion + "_h", "acs", "group_settings_data", new ColumnDefinition(
                        Q_STATS_DEFAULTREFRESHTIMER.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_h",
                resultingVersion + "_i", "acs", "group_settings_data", new ColumnDefinition(
                        SUPPORTEMAIL_ENCRYPTIONPASSPHRASE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_i",
                resultingVersion + "_j", "acs", "group_settings_data", new ColumnDefinition(
                        SUPPORTEMAIL_ENCRYPTED.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_j",
                resultingVersion + "_k", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_SPACES_MESSAGING.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_k",
                resultingVersion + "_l", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_PUBLISH_MAC_ADDRESS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_l",
                resultingVersion + "_m", "acs", "group_settings_data", new ColumnDefinition(
                        HIDDEN_MODE_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_m",
                resultingVersion + "_n", "acs", "group_settings_data", new ColumnDefinition(
                        DISABLE_COOKIE_STORAGE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_n",
                resultingVersion + "_o", "acs", "group_settings_data", new ColumnDefinition(
                        EXACT_SIP_DOMAIN_COMPARISON.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_o",
                resultingVersion + "_p", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_PLT_OOB_HEADSET_CALL_CONTROL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_p",
                resultingVersion + "_q", "acs", "group_settings_data", new ColumnDefinition(
                        VIDEO_CAPTURE_RESOLUTION.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_q",
                resultingVersion + "_r", "acs", "group_settings_data", new ColumnDefinition(
                        VIDEO_MAX_RESOLUTION.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_r",
                resultingVersion + "_s", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_GOTO_MEETING_PORTAL.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_s",
                resultingVersion + "_t", "acs", "group_settings_data", new ColumnDefinition(
                        MEDIA_ADDR_MODE_HTTP.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_t",
                resultingVersion + "_u", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_TUTORIAL.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_u",
                resultingVersion + "_v", "acs", "group_settings_data", new ColumnDefinition(
                        ARCHIVING_ENABLED.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_v",
                resultingVersion + "_x", "acs", "group_settings_data", new ColumnDefinition(
                        CALL_DECLINE_POLICY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_x",
                resultingVersion + "_y", "acs", "group_settings_data", new ColumnDefinition(
                        SETTINGS_CHECK_POLICY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_y",
                resultingVersion + "_z", "acs", "group_settings_data", new ColumnDefinition(
                        LICENSE_SERVER_URL.name())));

        // After "_z" the labels continue as "_z1", "_z2", … rather than new letters. Each new
        // label must still be used exactly once as an end and once as the next start.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z",
                resultingVersion + "_z1", "acs", "group_settings_data", new ColumnDefinition(
                        SCREEN_POP_LIST.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z1",
                resultingVersion + "_z2", "acs", "group_settings_data", new ColumnDefinition(
                        AUX_REASON_CODES.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z2",
                resultingVersion + "_z3", "acs", "group_settings_data", new ColumnDefinition(
                        LOGOUT_REASON_CODES.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z3",
                resultingVersion + "_z4", "acs", "group_settings_data", new ColumnDefinition(
                        AGENT_AVAILABILITY_AUTO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z4",
                resultingVersion + "_z5", "acs", "group_settings_data", new ColumnDefinition(
                        AGENT_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z5",
                resultingVersion + "_z6", "acs", "group_settings_data", new ColumnDefinition(
                        UC_DATA_PRIVACY_URL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z6",
                resultingVersion + "_z7", "acs", "group_settings_data", new ColumnDefinition(
                        CERTIFICATE_MIN_RSA_KEY_LENGTH.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z7",
                resultingVersion + "_z8", "acs", "group_settings_data", new ColumnDefinition(
                        AGENT_WORK_CODE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z8",
                resultingVersion + "_z9", "acs", "group_settings_data", new ColumnDefinition(
                        AGENT_SKILLS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z9",
                resultingVersion + "_z10", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_AUTO_ANSWER_MOBILE.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z10",
                resultingVersion + "_z11", "acs", "group_settings_data", new ColumnDefinition(
                        SCREEN_ALWAYS_AWAKE_ON_FOREGROUND.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z11",
                resultingVersion + "_z12", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_CALL_NOTIFICATIONS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z12",
                resultingVersion + "_z13", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_BUTTON_MODULE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z13",
                resultingVersion + "_z14", "acs", "group_settings_data", new ColumnDefinition(
                        ENABLE_AUDIBLE_CALL_NOTIFICATIONS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z14",
                resultingVersion + "_z15", "acs", "group_settings_data", new ColumnDefinition(
                        UUIDISPLAYTIME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z15",
                resultingVersion + "_z16", "acs", "group_settings_data", new ColumnDefinition(
                        ATTACHMENT_FILETYPE_BLACKLIST.name())));
        // This final step must stay last because it is the only one that ends at resultingVersion.
        // New group columns go before it, chained from "_z16" through a new label.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_z16",
                resultingVersion, "acs", "group_settings_data", new ColumnDefinition(
                        AGTGREETINGSTAT.name())));
        return upgradeSteps;
    }
}
