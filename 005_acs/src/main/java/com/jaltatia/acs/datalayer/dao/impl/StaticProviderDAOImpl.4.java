package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Static builders of ordered schema upgrade chains. Each step adds one column for one
 * configuration property to a table in the "acs" keyspace. Column names come from
 * ConfigurationProperty.name(), the declared constant identifier, so renaming an enum constant
 * changes the column a step adds.
 */
public class StaticProviderDAOImpl extends CfgDAOImpl {

  /**
   * Builds 18 add-column steps for platform_settings_data. With resultingVersion R, the chain runs
   * startingVersion -> R_a -> R_b ... -> R_q -> R. Only the first step uses startingVersion, and
   * only the last step ends at R itself. A null R is concatenated as the text "null", giving
   * labels such as "null_a", while the last step receives null.
   */
  public static Collection<UpgradeStep> addJITCSettingsOnPlatform(
      SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
    // Insertion order matches the version chain, and the LinkedList keeps that order for the
    // caller.
    List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
    // First link: the caller's startingVersion leads to the first intermediate label. For example,
    // R = "X" gives "X_a".
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            startingVersion,
            resultingVersion + "_a",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPSIG.name())));
    // Every intermediate label is resultingVersion plus an underscore and one letter. A step's
    // starting version must equal the previous step's resulting version. To insert a column
    // mid-chain, re-letter the steps that follow so the chain stays unbroken and no two steps
    // share a starting version.
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_a",
            resultingVersion + "_b",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_b",
            resultingVersion + "_c",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASH.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_c",
            resultingVersion + "_d",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASHOVERRIDE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_d",
            resultingVersion + "_e",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_IMMEDIATE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_e",
            resultingVersion + "_f",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_PRIORITY.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_f",
            resultingVersion + "_g",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_g",
            resultingVersion + "_h",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASH.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_h",
            resultingVersion + "_i",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASHOVERRIDE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_i",
            resultingVersion + "_j",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_IMMEDIATE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_j",
            resultingVersion + "_k",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_PRIORITY.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_k",
            resultingVersion + "_l",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_H263.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_l",
            resultingVersion + "_m",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENFORCE_SIPS_URI.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_m",
            resultingVersion + "_n",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_LOCAL_CONTACT.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_n",
            resultingVersion + "_o",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_TOP_OF_MIND.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_o",
            resultingVersion + "_p",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_DESKPHONE_SHARE_CONTROL.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_p",
            resultingVersion + "_q",
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.FIPS_ENABLED.name())));
    // Last link: it closes the chain on the bare resultingVersion, which keeps the intermediate
    // letters internal to this method. To append another column, first move this step onto a new
    // letter (R_r), then add a final step from R_r to R.
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_q",
            resultingVersion,
            "acs",
            "platform_settings_data",
            new ColumnDefinition(ConfigurationProperty.TLS_VERSION.name())));
    // 18 steps in total: DSCPSIG through TLS_VERSION. The caller receives the mutable list typed
    // as a Collection.
    return upgradeSteps;
  }

  /**
   * Same chaining pattern on group_settings_data, but with 15 steps. This chain has no DSCPSIG,
   * DSCPAUD or DSCPVID step, so it starts at DSCPAUD_FLASH and its letters stop at R_n rather than
   * R_q. Its relative order matches the platform and user chains.
   */
  public static Collection<UpgradeStep> addJITCSettingsOnGroup(
      SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
    // First link, from startingVersion to R_a. This is DSCPAUD_FLASH, because DSCPSIG and DSCPAUD
    // are not part of the group chain.
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            startingVersion,
            resultingVersion + "_a",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASH.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_a",
            resultingVersion + "_b",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASHOVERRIDE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_b",
            resultingVersion + "_c",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_IMMEDIATE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_c",
            resultingVersion + "_d",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_PRIORITY.name())));
    // DSCPVID_FLASH follows DSCPAUD_PRIORITY directly because there is no DSCPVID step in this
    // chain.
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_d",
            resultingVersion + "_e",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASH.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_e",
            resultingVersion + "_f",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASHOVERRIDE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_f",
            resultingVersion + "_g",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_IMMEDIATE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_g",
            resultingVersion + "_h",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_PRIORITY.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_h",
            resultingVersion + "_i",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_H263.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_i",
            resultingVersion + "_j",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENFORCE_SIPS_URI.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_j",
            resultingVersion + "_k",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_LOCAL_CONTACT.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_k",
            resultingVersion + "_l",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_TOP_OF_MIND.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_l",
            resultingVersion + "_m",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_DESKPHONE_SHARE_CONTROL.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_m",
            resultingVersion + "_n",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.FIPS_ENABLED.name())));
    // Closes the 15-step chain: R_n leads to the bare resultingVersion.
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_n",
            resultingVersion,
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.TLS_VERSION.name())));

    return upgradeSteps;
  }

  /**
   * Builds 18 steps on user_settings_data. It adds the same columns in the same order as
   * addJITCSettingsOnPlatform, with the same letters R_a through R_q followed by R. A change to
   * one of these two lists usually needs the matching change in the other to keep them aligned.
   */
  public static Collection<UpgradeStep> addJITCSettingsOnUser(
      SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
    // First link, from startingVersion to R_a.
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            startingVersion,
            resultingVersion + "_a",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPSIG.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_a",
            resultingVersion + "_b",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_b",
            resultingVersion + "_c",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASH.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_c",
            resultingVersion + "_d",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASHOVERRIDE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_d",
            resultingVersion + "_e",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_IMMEDIATE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_e",
            resultingVersion + "_f",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPAUD_PRIORITY.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_f",
            resultingVersion + "_g",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_g",
            resultingVersion + "_h",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASH.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_h",
            resultingVersion + "_i",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASHOVERRIDE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_i",
            resultingVersion + "_j",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_IMMEDIATE.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_j",
            resultingVersion + "_k",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.DSCPVID_PRIORITY.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_k",
            resultingVersion + "_l",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_H263.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_l",
            resultingVersion + "_m",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENFORCE_SIPS_URI.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_m",
            resultingVersion + "_n",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_LOCAL_CONTACT.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_n",
            resultingVersion + "_o",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_TOP_OF_MIND.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_o",
            resultingVersion + "_p",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_DESKPHONE_SHARE_CONTROL.name())));
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_p",
            resultingVersion + "_q",
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.FIPS_ENABLED.name())));
    // Closes the chain: R_q leads to the bare resultingVersion, for 18 steps in total.
    upgradeSteps.add(
        new AddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_q",
            resultingVersion,
            "acs",
            "user_settings_data",
            new ColumnDefinition(ConfigurationProperty.TLS_VERSION.name())));

    return upgradeSteps;
  }

  /**
   * Builds 10 cloud and meeting settings on global_settings_data. These steps are
   * DynamicConfigAddColumnUpgradeStep rather than AddColumnUpgradeStep, with the same from/to
   * chaining: startingVersion -> R_a ... -> R_i -> R.
   */
  public static Collection<UpgradeStep> addCloudSettingsOnGlobal(
      SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
    // First link, from startingVersion to R_a, using the dynamic-config step type like every other
    // step in this method.
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            startingVersion,
            resultingVersion + "_a",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_ACCOUNTS_URI.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_a",
            resultingVersion + "_b",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_SPACES_URI.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_b",
            resultingVersion + "_c",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_JALTATIA_CLOUD_ACCOUNTS.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_c",
            resultingVersion + "_d",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.DIR_CONTACT_RESOLUTION_ENABLED.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_d",
            resultingVersion + "_e",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.PSTN_VM_NUM.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_e",
            resultingVersion + "_f",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.RECEIVE_ONLY_SHARING_ENABLED.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_f",
            resultingVersion + "_g",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.SIMULTANEOUS_REGISTRATIONS.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_g",
            resultingVersion + "_h",
            "acs",
            "global_settings_data",
            new ColumnDefinition(ConfigurationProperty.SHOW_EQUINOX_MEETING_PANEL_IN_TOM.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_h",
            resultingVersion + "_i",
            "acs",
            "global_settings_data",
            new ColumnDefinition(
                ConfigurationProperty.ENABLE_EQUINOX_MEETING_ACCOUNT_DISCOVERY.name())));
    // Closes the chain: R_i leads to the bare resultingVersion. Adding a column after this one
    // means moving this step to R_j first.
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_i",
            resultingVersion,
            "acs",
            "global_settings_data",
            new ColumnDefinition(
                ConfigurationProperty.EQUINOX_MEETING_ACCOUNT_DISCOVERY_URL.name())));
    return upgradeSteps;
  }

  /**
   * Builds the same 10 properties, in the same order, on group_settings_data, using
   * DynamicConfigAddColumnUpgradeStep. Both this method and addJITCSettingsOnGroup derive their
   * labels only from their own resultingVersion and write to group_settings_data. If both are
   * given the same resultingVersion, their labels R_a, R_b and so on are identical strings.
   */
  public static Collection<UpgradeStep> addCloudSettingsOnGroup(
      SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
    List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
    // First link, from startingVersion to R_a.
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            startingVersion,
            resultingVersion + "_a",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_ACCOUNTS_URI.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_a",
            resultingVersion + "_b",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_SPACES_URI.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_b",
            resultingVersion + "_c",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.ENABLE_JALTATIA_CLOUD_ACCOUNTS.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_c",
            resultingVersion + "_d",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.DIR_CONTACT_RESOLUTION_ENABLED.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_d",
            resultingVersion + "_e",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.PSTN_VM_NUM.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_e",
            resultingVersion + "_f",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.RECEIVE_ONLY_SHARING_ENABLED.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_f",
            resultingVersion + "_g",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.SIMULTANEOUS_REGISTRATIONS.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_g",
            resultingVersion + "_h",
            "acs",
            "group_settings_data",
            new ColumnDefinition(ConfigurationProperty.SHOW_EQUINOX_MEETING_PANEL_IN_TOM.name())));
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_h",
            resultingVersion + "_i",
            "acs",
            "group_settings_data",
            new ColumnDefinition(
                ConfigurationProperty.ENABLE_EQUINOX_MEETING_ACCOUNT_DISCOVERY.name())));
    // Closes the chain: R_i leads to the bare resultingVersion, for 10 steps in total.
    upgradeSteps.add(
        new DynamicConfigAddColumnUpgradeStep(
            sessionFactory,
            resultingVersion + "_i",
            resultingVersion,
            "acs",
            "group_settings_data",
            new ColumnDefinition(
                ConfigurationProperty.EQUINOX_MEETING_ACCOUNT_DISCOVERY_URL.name())));
    return upgradeSteps;
  }
}
