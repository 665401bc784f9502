package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddAutoConfigColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds the schema upgrade steps that add auto-configuration columns to the settings tables in
 * the "acs" keyspace. The update methods are static and read no instance state, so they can be
 * called without creating a DAO.
 */
public class StaticProviderDAOImpl extends CfgDAOImpl {
    private static final Logger LOGGER = LoggerManager.getLogger(StaticProviderDAOImpl.class.getName());

    /**
     * Hands the base class this class's own logger, so anything logged through getLogger is
     * reported under StaticProviderDAOImpl.
     */
    @Override
    protected Logger getLogger()
    {
        return LOGGER;
    }

    /**
     * Returns seven steps, one per settings table, that move the schema from startingVersion to
     * resultingVersion through intermediate versions suffixed "_a" to "_f". A column is added only
     * to the tables whose list it is put in below, so one property can exist at some levels and
     * not others. For example, FORCE_HTTP_AUTH_PASSWORD reaches the user table alone, while
     * FORCE_HTTP_AUTH_USERNAME also reaches group and platform.
     */
    public static Collection<UpgradeStep> updateWorkplaceParams(SessionFactory sessionFactory, String startingVersion, String resultingVersion)
    {
        // A LinkedList keeps insertion order, so the steps come back in exactly the order they are
        // added at the end of the method.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        // One list per target table. Each list is handed to exactly one step, so adding a property
        // to a level means adding it to that level's list here.
        List<ColumnDefinition> globalColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> groupColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> userColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> platformColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> phoneModelColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> macAddressColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> exceptionColumns = new ArrayList<ColumnDefinition>();
        // VVM_SERVER
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_SRVR.name()));
        // Column names are the enum constant names, so renaming a ConfigurationProperty constant
        // changes the column that gets added.
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_SRVR.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_SRVR.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_SRVR.name()));
        // VVM_PORT
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_PORT.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_PORT.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_PORT.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_PORT.name()));
        // COLOR_SCHEME
        userColumns.add(new ColumnDefinition(ConfigurationProperty.CONTACT_COLOR_SCHEME.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.CONTACT_COLOR_SCHEME.name()));
        // WHITEBOARDING
        userColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_WHITEBOARDING_ENABLED.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_WHITEBOARDING_ENABLED.name()));
        // SCREENSHARE
        userColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_SCREENSHARE_ENABLED.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_SCREENSHARE_ENABLED.name()));
        // SHARE_APPLICATION
        userColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_SHAREAPPLICATION_ENABLED.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_SHAREAPPLICATION_ENABLED.name()));
        // SHARE_APPLICATION_FILTER
        userColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_SHAREAPPLICATION_FILTER.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.COLLAB_SHAREAPPLICATION_FILTER.name()));
        // RESET_ON_SIGNOUT
        userColumns.add(new ColumnDefinition(ConfigurationProperty.RESET_ON_SIGNOUT.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.RESET_ON_SIGNOUT.name()));
        // AGT_GREET_DEL_ON_LOGOUT
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.AGTGREETLOGOUTDEL.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.AGTGREETLOGOUTDEL.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.AGTGREETLOGOUTDEL.name()));
        // AGT_GREET_ALLOW_SINGLE_SIGN_ON
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.AGTGREETINGSSO.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.AGTGREETINGSSO.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.AGTGREETINGSSO.name()));
        // FORCE_HTTP_AUTH_USERNAME
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.FORCE_HTTP_AUTH_USERNAME.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.FORCE_HTTP_AUTH_USERNAME.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.FORCE_HTTP_AUTH_USERNAME.name()));
        // FORCE_HTTP_AUTH_PASSWORD
        userColumns.add(new ColumnDefinition(ConfigurationProperty.FORCE_HTTP_AUTH_PASSWORD.name()));
        // VIDEO_BACKGROUND_ENABLED
        userColumns.add(new ColumnDefinition(ConfigurationProperty.VIDEO_BACKGROUND_ENABLED.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.VIDEO_BACKGROUND_ENABLED.name()));
        // VIDEO_BACKGROUND_URL
        userColumns.add(new ColumnDefinition(ConfigurationProperty.VIDEO_BACKGROUND_URL.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.VIDEO_BACKGROUND_URL.name()));
        // ONLINE_HELP_ENABLED
        userColumns.add(new ColumnDefinition(ConfigurationProperty.ONLINE_HELP_ENABLED.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.ONLINE_HELP_ENABLED.name()));
        // OTHER_PHONE_MODE_REMOTE_MEDIA_RESPONSE_TIMEOUT
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.OTHER_PHONE_MODE_REMOTE_MEDIA_RESPONSE_TIMEOUT.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.OTHER_PHONE_MODE_REMOTE_MEDIA_RESPONSE_TIMEOUT.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.OTHER_PHONE_MODE_REMOTE_MEDIA_RESPONSE_TIMEOUT.name()));
        // CONTROLLEDEP_CONFIGURL
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.CONTROLLEDEP_CONFIGURL.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.CONTROLLEDEP_CONFIGURL.name()));
        // Share controlled softphone
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_SHARE_CONTROLLED_SOFTPHONE.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_SHARE_CONTROLLED_SOFTPHONE.name()));
        // Enable Conference Recording
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CONFERENCE_RECORDING.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CONFERENCE_RECORDING.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CONFERENCE_RECORDING.name()));
        // Conference recording is the only property put in the phone model, MAC address and
        // exception lists in this method, so each of those three steps adds a single column.
        phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CONFERENCE_RECORDING.name()));
        macAddressColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CONFERENCE_RECORDING.name()));
        exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CONFERENCE_RECORDING.name()));
        // PSAAS service settings
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_ENABLED.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_ENABLED.name()));
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_SRVR.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_SRVR.name()));
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_PORT.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_PORT.name()));
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_SSO.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.PSAAS_SERVICE_SSO.name()));
        // Each step starts at the version the previous one ends at. With startingVersion "3.0" and
        // resultingVersion "3.1", the chain runs 3.0 to 3.1_a, then 3.1_b, and on through 3.1_f to
        // 3.1. Inserting or removing a step means relinking the suffixes of its neighbours so the
        // chain stays unbroken. The suffixes are joined by plain string concatenation, so a null
        // resultingVersion would give "null_a".
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                                                            "global_settings_data", globalColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                                                            "group_settings_data", groupColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                                                            "user_settings_data", userColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
                                                            "platform_settings_data", platformColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
                                                            "phone_model_settings_data", phoneModelColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs",
                                                            "mac_address_settings_data", macAddressColumns));
        // Only this last step ends at the bare resultingVersion. The suffixed versions appear only
        // between the steps of this chain.
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion, "acs",
                                                            "exceptions", exceptionColumns));
        return upgradeSteps;
    }

    /**
     * Adds the locked preferences, window close, credential saving, external app and call history
     * columns. It uses four steps over the global, group, user and platform tables, chained
     * through "_a" to "_c" and ending at resultingVersion.
     */
    public static Collection<UpgradeStep> updateAAfDParams(SessionFactory sessionFactory, String startingVersion, String resultingVersion)
    {

        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        List<ColumnDefinition> globalColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> groupColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> userColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> platformColumns = new ArrayList<ColumnDefinition>();

        // add locked preference URL to the existing list of settings
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.LOCKED_PREFERENCES_URL.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.LOCKED_PREFERENCES_URL.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.LOCKED_PREFERENCES_URL.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.LOCKED_PREFERENCES_URL.name()));

        // add application close window option
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_CLOSE_WINDOW.name()));
        // Unlike the other properties in this method, the close window option is not added to the
        // group table.
        userColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_CLOSE_WINDOW.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_CLOSE_WINDOW.name()));

        // add new columns for saving credentials
        // sip password
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.SIPPASSWORD_SAVE.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.SIPPASSWORD_SAVE.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.SIPPASSWORD_SAVE.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.SIPPASSWORD_SAVE.name()));
        // agent password
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD_SAVE.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD_SAVE.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD_SAVE.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD_SAVE.name()));
        // aads password
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.AADS_PASSWORD_SAVE.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.AADS_PASSWORD_SAVE.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.AADS_PASSWORD_SAVE.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.AADS_PASSWORD_SAVE.name()));

        // The external app callback parameter goes to all four tables, like the credential saving
        // columns above it.
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_APP_CALLBACK_PARAMETER.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_APP_CALLBACK_PARAMETER.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_APP_CALLBACK_PARAMETER.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_APP_CALLBACK_PARAMETER.name()));

        // add new column for call history count
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.CALL_HISTORY_COUNT.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.CALL_HISTORY_COUNT.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.CALL_HISTORY_COUNT.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.CALL_HISTORY_COUNT.name()));

        // add new column for external app interface            
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_EXTERNAL_APP_INTERFACE.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_EXTERNAL_APP_INTERFACE.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_EXTERNAL_APP_INTERFACE.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_EXTERNAL_APP_INTERFACE.name()));

        // update the tables with new entries 
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                                                            "global_settings_data", globalColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                                                            "group_settings_data", groupColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                                                            "user_settings_data", userColumns));
        // The final step must end at the bare resultingVersion so that the chain finishes at the
        // version passed in.
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion, "acs",
                                                            "platform_settings_data", platformColumns));
        return upgradeSteps;
    }

    /**
     * Adds the certificate wildcard and FQDN blacklist columns to five tables, chained through
     * "_a" to "_d".
     */
    public static Collection<UpgradeStep> updateVantageLatestParams(SessionFactory sessionFactory, String startingVersion, String resultingVersion)
    {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        List<ColumnDefinition> globalColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> groupColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> userColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> platformColumns = new ArrayList<ColumnDefinition>();
        // Here the phone model table gets every property. This method has no MAC address or
        // exception steps.
        List<ColumnDefinition> phoneModelColumns = new ArrayList<ColumnDefinition>();
        // BLOCK_CERTIFICATE_WILDCARDS
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.BLOCK_CERTIFICATE_WILDCARDS.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.BLOCK_CERTIFICATE_WILDCARDS.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.BLOCK_CERTIFICATE_WILDCARDS.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.BLOCK_CERTIFICATE_WILDCARDS.name()));
        phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.BLOCK_CERTIFICATE_WILDCARDS.name()));
        // ENABLE_FQDN_BLACKLIST
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_FQDN_BLACKLIST.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_FQDN_BLACKLIST.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_FQDN_BLACKLIST.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_FQDN_BLACKLIST.name()));
        phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_FQDN_BLACKLIST.name()));
        // FQDN_BLACKLIST
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.FQDN_BLACKLIST.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.FQDN_BLACKLIST.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.FQDN_BLACKLIST.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.FQDN_BLACKLIST.name()));
        phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.FQDN_BLACKLIST.name()));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                                                            "global_settings_data", globalColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                                                            "group_settings_data", groupColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                                                            "user_settings_data", userColumns));
        // In this method the phone model step runs before the platform step, the reverse of
        // updateWorkplaceParams. Swapping them also means swapping their version suffixes, or the
        // chain breaks.
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
                                                            "phone_model_settings_data", phoneModelColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion, "acs",
                                                            "platform_settings_data", platformColumns));
        return upgradeSteps;
    }

    /**
     * Adds the call notification, headset, middle name and certificate error columns over the same
     * four-table chain as updateAAfDParams. Some properties reach a single table:
     * SIP_CRLF_PING_INTERVAL and ENABLE_CCELITE_OFF_HOOK_INVITE_SUPPORT go only to the group
     * table, and DISPLAY_MIDDLE_NAME only to the user and platform tables.
     */
    public static Collection<UpgradeStep> updateWorkplaceAAfDLatestParams(SessionFactory sessionFactory, String startingVersion, String resultingVersion)
    {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        List<ColumnDefinition> globalColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> groupColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> userColumns = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> platformColumns = new ArrayList<ColumnDefinition>();
        // ENABLE_BLA_NO_RING_CALL_NOTIFICATIONS
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_BLA_NO_RING_CALL_NOTIFICATIONS.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_BLA_NO_RING_CALL_NOTIFICATIONS.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_BLA_NO_RING_CALL_NOTIFICATIONS.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_BLA_NO_RING_CALL_NOTIFICATIONS.name()));
        // SIP_CRLF_PING_INTERVAL
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.SIP_CRLF_PING_INTERVAL.name()));
        // DISPLAY_MIDDLE_NAME
        userColumns.add(new ColumnDefinition(ConfigurationProperty.DISPLAY_MIDDLE_NAME.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.DISPLAY_MIDDLE_NAME.name()));
        // ENABLE_JABRA_OOB_HEADSET_CALL_CONTROL
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_JABRA_OOB_HEADSET_CALL_CONTROL.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_JABRA_OOB_HEADSET_CALL_CONTROL.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_JABRA_OOB_HEADSET_CALL_CONTROL.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_JABRA_OOB_HEADSET_CALL_CONTROL.name()));
        // ENABLE_CCELITE_OFF_HOOK_INVITE_SUPPORT
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_CCELITE_OFF_HOOK_INVITE_SUPPORT.name()));
        // MYCERT_IGNORE_SSL_ERRORS
        globalColumns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_IGNORE_SSL_ERRORS.name()));
        groupColumns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_IGNORE_SSL_ERRORS.name()));
        userColumns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_IGNORE_SSL_ERRORS.name()));
        platformColumns.add(new ColumnDefinition(ConfigurationProperty.MYCERT_IGNORE_SSL_ERRORS.name()));
        // Every list above holds at least one column, so each of the four steps adds something.
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                                                            "global_settings_data", globalColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                                                            "group_settings_data", groupColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                                                            "user_settings_data", userColumns));
        upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion, "acs",
                                                            "platform_settings_data", platformColumns));
        return upgradeSteps;
    }
}
