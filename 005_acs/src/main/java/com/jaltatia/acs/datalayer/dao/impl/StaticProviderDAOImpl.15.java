package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddAutoConfigColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddColumnsUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds static builders for schema upgrade steps. Each builder returns an ordered chain of column
 * additions across the settings tables under "acs".
 */
public class StaticProviderDAOImpl extends CfgDAOImpl {

  /**
   * Builds six steps that take the schema from startingVersion to resultingVersion. Only the first
   * step starts at startingVersion and only the last ends at resultingVersion. The steps in
   * between pass through labels made by appending a suffix, so with resultingVersion "7.1" the
   * chain runs startingVersion, "7.1_a", "7.1_b", "7.1_c", "7.1_d", "7.1_e", "7.1".
   */
  static public Collection<UpgradeStep> updateConfigParameters (SessionFactory sessionFactory, String startingVersion,
      String resultingVersion) {

    // The list keeps steps in the order they are added, which is the order the version chain
    // needs. Callers must consume the returned collection in that order.
    List<UpgradeStep> upgradeSteps = new LinkedList<>();

    // add new columns
    List<ColumnDefinition> globalColumns = new ArrayList<>();
    // There is one column list per target table. A property goes only into the lists of the tables
    // that should carry it, so each table ends up with its own column set.
    List<ColumnDefinition> groupColumns = new ArrayList<>();
    List<ColumnDefinition> userColumns = new ArrayList<>();
    List<ColumnDefinition> platformColumns = new ArrayList<>();
    List<ColumnDefinition> phoneModelColumns = new ArrayList<>();
    List<ColumnDefinition> exceptionColumns = new ArrayList<>();

    // Column names come from the enum constant's name(), so renaming a constant in
    // ConfigurationProperty changes the column this upgrade adds. KEYUSAGE_REQUIRED goes only to
    // the global and phone model tables.
    globalColumns.add(new ColumnDefinition(ConfigurationProperty.KEYUSAGE_REQUIRED.name()));
    phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.KEYUSAGE_REQUIRED.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.GREETINGS_DELAY.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.GREETINGS_DELAY.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.GREETINGS_DELAY.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.GREETINGS_DELAY.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_EMBEDED_BROWSER_ON_LOGIN.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_EMBEDED_BROWSER_ON_LOGIN.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_EMBEDED_BROWSER_ON_LOGIN.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_EMBEDED_BROWSER_ON_LOGIN.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_TIMEOUT.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_TIMEOUT.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_TIMEOUT.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_TIMEOUT.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_ATTEMPTS.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_ATTEMPTS.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_ATTEMPTS.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.SANITY_CHECK_ATTEMPTS.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.FAILOVER_NOTIFICATION_TIMEOUT.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.FAILOVER_NOTIFICATION_TIMEOUT.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.FAILOVER_NOTIFICATION_TIMEOUT.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.FAILOVER_NOTIFICATION_TIMEOUT.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_ALTERNATE_CLI.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_ALTERNATE_CLI.name()));

    // ENABLE_LOCAL_AUTO_ANSWER is added to the group and user tables only, not to the global one.
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_LOCAL_AUTO_ANSWER.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_LOCAL_AUTO_ANSWER.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_SCREEN_POP_LIST.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_SCREEN_POP_LIST.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_SCREEN_POP_LIST.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_SCREEN_POP_LIST.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.APPLICATION_SCREEN_POP_LIST.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_PPM_PERSISTENT_DATA.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_PPM_PERSISTENT_DATA.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.ENABLE_PPM_PERSISTENT_DATA.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.NO_SUBSCRIBE_ON_SIP_CONNECTION_RECOVERY.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.NO_SUBSCRIBE_ON_SIP_CONNECTION_RECOVERY.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.NO_SUBSCRIBE_ON_SIP_CONNECTION_RECOVERY.name()));

    groupColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_COPY_PASTE.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_COPY_PASTE.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_COPY_PASTE.name()));

    // XCALLBACK_LOGOUT_ENABLED and DISABLE_END_CALL go only to the group and platform tables.
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.XCALLBACK_LOGOUT_ENABLED.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.XCALLBACK_LOGOUT_ENABLED.name()));

    groupColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_END_CALL.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.DISABLE_END_CALL.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_ENABLED.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_ENABLED.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_ENABLED.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_VVM_ENABLED.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_URL.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_URL.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_URL.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_URL.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_SSO.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_SSO.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_SSO.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.MESSAGING_SSO.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.USE_DIRECTSOUND.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.USE_DIRECTSOUND.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.USE_DIRECTSOUND.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.USE_DIRECTSOUND.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.INITIATE_OTHER_PHONE_INCOMING_WHEN_FORWARDING_ENABLED
            .name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.INITIATE_OTHER_PHONE_INCOMING_WHEN_FORWARDING_ENABLED
            .name()));

    // Only the user and platform tables receive this column.
    userColumns.add(new ColumnDefinition(ConfigurationProperty.SHOW_IDENTITY_CERTIFICATE_UI.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.SHOW_IDENTITY_CERTIFICATE_UI.name()));

    // create the steps, one per table, chained through intermediate versions
    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", 
        "acs", "global_settings_data", globalColumns));
    
    // Each step's from-version must equal the previous step's to-version. Reordering these calls
    // or changing one suffix breaks the chain. The intermediate labels depend only on
    // resultingVersion, so two builders called with the same resultingVersion produce identical
    // labels.
    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", 
        "acs", "group_settings_data", groupColumns));

    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", 
        "acs", "user_settings_data", userColumns));

    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", 
        "acs", "platform_settings_data", platformColumns));

    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_d", 
            resultingVersion + "_e", "acs", "exceptions", exceptionColumns));
    
    // The phone model step is last and ends exactly on resultingVersion, closing the chain on the
    // version the caller asked for.
    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion, 
            "acs", "phone_model_settings_data", phoneModelColumns));

    // Every column list is filled above, so no step here is built with an empty list.
    return upgradeSteps;
  }

  /**
   * Same chaining pattern, but with five steps (suffixes "_a" to "_d") and no phone model table.
   * The exceptions table gets every column here except UNMUTE_AFTER_GREETING.
   */
  static public Collection<UpgradeStep> updateLatestWorkplaceConfigParameters (SessionFactory sessionFactory,
      String startingVersion, String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<>();

    // add new columns
    List<ColumnDefinition> globalColumns = new ArrayList<>();
    List<ColumnDefinition> groupColumns = new ArrayList<>();
    List<ColumnDefinition> userColumns = new ArrayList<>();
    List<ColumnDefinition> platformColumns = new ArrayList<>();
    List<ColumnDefinition> exceptionColumns = new ArrayList<>();

    // MMI SMS specific settings
    globalColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY_ENABLED.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY_ENABLED.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY_ENABLED.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY_ENABLED.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY_ENABLED.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_GATEWAY.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_PREFIX.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_PREFIX.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_PREFIX.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_PREFIX.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.SMS_PREFIX.name()));

    // MMI FAX specific settings
    globalColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY_ENABLED.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY_ENABLED.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY_ENABLED.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY_ENABLED.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY_ENABLED.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_GATEWAY.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_PREFIX.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_PREFIX.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_PREFIX.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_PREFIX.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.FAX_PREFIX.name()));

    // UNMUTE_AFTER_GREETING is the only property in this method that is not added to the
    // exceptions table.
    globalColumns.add(new ColumnDefinition(ConfigurationProperty.UNMUTE_AFTER_GREETING.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.UNMUTE_AFTER_GREETING.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.UNMUTE_AFTER_GREETING.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.UNMUTE_AFTER_GREETING.name()));

    globalColumns.add(new ColumnDefinition(ConfigurationProperty.SELF_AVATAR_ENABLED.name()));
    groupColumns.add(new ColumnDefinition(ConfigurationProperty.SELF_AVATAR_ENABLED.name()));
    userColumns.add(new ColumnDefinition(ConfigurationProperty.SELF_AVATAR_ENABLED.name()));
    platformColumns.add(new ColumnDefinition(ConfigurationProperty.SELF_AVATAR_ENABLED.name()));
    exceptionColumns.add(new ColumnDefinition(ConfigurationProperty.SELF_AVATAR_ENABLED.name()));

    // create the steps
    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", 
        "acs", "global_settings_data", globalColumns));
    
    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", 
        "acs", "group_settings_data", groupColumns));

    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", 
        "acs", "user_settings_data", userColumns));

    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", 
        "acs", "platform_settings_data", platformColumns));

    // With five tables the exceptions step comes last and closes on resultingVersion. The "_e"
    // label used by updateConfigParameters does not occur in this chain.
    upgradeSteps.add(new AddColumnsUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion, 
        "acs", "exceptions", exceptionColumns));

    return upgradeSteps;
  }

  /**
   * Same five-step chain, but the phone model table takes the place of exceptions, and the steps
   * are built from AddAutoConfigColumnUpgradeStep rather than AddColumnsUpgradeStep. Every
   * property here goes to all five tables, so the five lists always hold the same names.
   */
  static public Collection<UpgradeStep> updateVantageParams (SessionFactory sessionFactory, String startingVersion,
          String resultingVersion)
  {
      
      List<UpgradeStep> upgradeSteps = new LinkedList<>();
      
      // add new columns
      List<ColumnDefinition> globalColumns = new ArrayList<>();
      List<ColumnDefinition> groupColumns = new ArrayList<>();
      List<ColumnDefinition> userColumns = new ArrayList<>();
      List<ColumnDefinition> platformColumns = new ArrayList<>();
      List<ColumnDefinition> phoneModelColumns = new ArrayList<>();
     
      // Each property is added once per list, in the same order across lists, so the tables
      // receive their columns in matching order.
      globalColumns.add(new ColumnDefinition(ConfigurationProperty.SPACES_ENABLE.name()));
      groupColumns.add(new ColumnDefinition(ConfigurationProperty.SPACES_ENABLE.name()));
      userColumns.add(new ColumnDefinition(ConfigurationProperty.SPACES_ENABLE.name()));
      platformColumns.add(new ColumnDefinition(ConfigurationProperty.SPACES_ENABLE.name()));
      phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.SPACES_ENABLE.name()));
      
      globalColumns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_CONTROLLER_APP_ENABLE.name()));
      groupColumns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_CONTROLLER_APP_ENABLE.name()));
      userColumns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_CONTROLLER_APP_ENABLE.name()));
      platformColumns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_CONTROLLER_APP_ENABLE.name()));
      phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.REMOTE_CONTROLLER_APP_ENABLE.name()));
      
      globalColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_CONFIG_URL.name()));
      groupColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_CONFIG_URL.name()));
      userColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_CONFIG_URL.name()));
      platformColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_CONFIG_URL.name()));
      phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_CONFIG_URL.name()));
      
      globalColumns.add(new ColumnDefinition(ConfigurationProperty.DEBUG_REPORT_SUPPORT_NUMBER.name()));
      groupColumns.add(new ColumnDefinition(ConfigurationProperty.DEBUG_REPORT_SUPPORT_NUMBER.name()));
      userColumns.add(new ColumnDefinition(ConfigurationProperty.DEBUG_REPORT_SUPPORT_NUMBER.name()));
      platformColumns.add(new ColumnDefinition(ConfigurationProperty.DEBUG_REPORT_SUPPORT_NUMBER.name()));
      phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.DEBUG_REPORT_SUPPORT_NUMBER.name()));
      
      
      globalColumns.add(new ColumnDefinition(ConfigurationProperty.MOUSESTAT.name()));
      groupColumns.add(new ColumnDefinition(ConfigurationProperty.MOUSESTAT.name()));
      userColumns.add(new ColumnDefinition(ConfigurationProperty.MOUSESTAT.name()));
      platformColumns.add(new ColumnDefinition(ConfigurationProperty.MOUSESTAT.name()));
      phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.MOUSESTAT.name()));
      
      globalColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_SCREEN_URL.name()));
      groupColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_SCREEN_URL.name()));
      userColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_SCREEN_URL.name()));
      platformColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_SCREEN_URL.name()));
      phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.EXTERNAL_SCREEN_URL.name()));
      
      globalColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_ENABLED.name()));
      groupColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_ENABLED.name()));
      userColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_ENABLED.name()));
      platformColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_ENABLED.name()));
      phoneModelColumns.add(new ColumnDefinition(ConfigurationProperty.TRANSCRIPTION_ENABLED.name()));
      
      // create the steps
          upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
              "acs", "global_settings_data", globalColumns));

          // The from-version repeats the previous step's to-version; the two must stay in step if
          // either suffix changes.
          upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
              "acs", "group_settings_data", groupColumns));

          upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c",
              "acs", "user_settings_data", userColumns));

          upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d",
              "acs", "platform_settings_data", platformColumns));

          // The phone model step is last and ends exactly on resultingVersion.
          upgradeSteps.add(new AddAutoConfigColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion,
              "acs", "phone_model_settings_data", phoneModelColumns));

          // The order of the returned steps is the order of the version chain, startingVersion
          // through "_a" to "_d" and then resultingVersion.
          return upgradeSteps;
  }
  
  }
