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
 * Static factories for schema upgrade steps that add columns to the settings tables in the acs
 * keyspace. Each factory returns its steps in the order they were added. Each step's starting
 * version label is the previous step's resulting label, so the list reads as one chain from
 * startingVersion to resultingVersion.
 */
public class StaticProviderDAOImpl extends CfgDAOImpl {

    // *****************************
    // * SCEP
    // *****************************

    public static Collection<UpgradeStep> addSCEPSettingsOnPlatform(final SessionFactory sessionFactory, final String startingVersion, final String resultingVersion) {
        // Builds eight steps for platform_settings_data. The labels in between are
        // resultingVersion with a letter suffix. For "4.0" the chain runs startingVersion,
        // "4.0_a", "4.0_b" ... "4.0_g", "4.0", so seven suffixed labels sit between the two given
        // versions.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // Only the first step starts from startingVersion; every later step starts from a suffixed
        // label.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTURL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTCN.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.SCEPPASSWORD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.SCEP_USESSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTDN.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTCAID.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion + "_g", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTKEYLEN.name())));
        // The last step ends on the bare resultingVersion rather than a suffix, which closes the
        // chain. Adding another column here means giving it the next letter, "_h", and moving this
        // step's starting label to that letter.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g", resultingVersion, "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTRENEW.name())));

        // A LinkedList keeps insertion order, which here is the chain order. Callers see only
        // Collection, so the order reaches them only through iteration.
        return upgradeSteps;
    }

    /**
     * Adds the same eight columns, in the same order and with the same labels, as
     * addSCEPSettingsOnPlatform, but on global_settings_data. The labels depend only on
     * resultingVersion, so calling both with the same resultingVersion yields identical labels for
     * steps on different tables.
     */
    public static Collection<UpgradeStep> addSCEPSettingsOnGlobal(final SessionFactory sessionFactory, final String startingVersion, final String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // Column names come from ConfigurationProperty name(), so renaming an enum constant
        // changes the column these steps add.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTURL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTCN.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.SCEPPASSWORD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.SCEP_USESSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTDN.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTCAID.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion + "_g", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTKEYLEN.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g", resultingVersion, "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.MYCERTRENEW.name())));

        return upgradeSteps;
    }

    // *****************************
    // * SDC
    // *****************************
    public static Collection<UpgradeStep> addSDCSettingsOnGlobal(final SessionFactory sessionFactory, final String startingVersion, final String resultingVersion) {
        // Adds seven columns to global_settings_data. Six suffixed labels, "_a" through "_f", sit
        // between startingVersion and resultingVersion.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.HTTPUAENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIEDPORTALENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_SSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_USERNAME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_PASSWORD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_FEC.name())));
        // The chain closes after "_f" rather than "_g" because it has one step fewer than the SCEP
        // chains.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion, "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_MEDIA_HTTP_TUNNEL.name())));

        return upgradeSteps;
    }

    /**
     * Adds the same seven columns, with the same labels and order, as addSDCSettingsOnGlobal, but
     * on user_settings_data.
     */
    public static Collection<UpgradeStep> addSDCSettingsOnUser(final SessionFactory sessionFactory, final String startingVersion, final String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.HTTPUAENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIEDPORTALENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_SSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_USERNAME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_PASSWORD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_FEC.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion, "acs", "user_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_MEDIA_HTTP_TUNNEL.name())));

        return upgradeSteps;
    }

    /**
     * Adds the same seven columns, with the same labels and order, as addSDCSettingsOnGlobal, but
     * on group_settings_data.
     */
    public static Collection<UpgradeStep> addSDCSettingsOnGroup(final SessionFactory sessionFactory, final String startingVersion, final String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.HTTPUAENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIEDPORTALENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_SSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_USERNAME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_PASSWORD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_FEC.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion, "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_MEDIA_HTTP_TUNNEL.name())));

        return upgradeSteps;
    }

    /**
     * Adds the same seven columns, with the same labels and order, as addSDCSettingsOnGlobal, but
     * on platform_settings_data.
     */
    public static Collection<UpgradeStep> addSDCSettingsOnPlatform(final SessionFactory sessionFactory, final String startingVersion, final String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.HTTPUAENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIEDPORTALENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_SSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_USERNAME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.UNIFIED_PORTAL_PASSWORD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_FEC.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion, "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_MEDIA_HTTP_TUNNEL.name())));

        return upgradeSteps;
    }

    // *****************************
    // * JITC
    // *****************************
    public static Collection<UpgradeStep> addJITCSettingsOnGlobal(final SessionFactory sessionFactory, final String startingVersion, final String resultingVersion) {
        // Adds eighteen columns to global_settings_data, linked through the seventeen labels "_a"
        // to "_q".
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // Each step must start where the previous one ended. Removing a column in the middle means
        // joining its neighbours directly; dropping the "_b" to "_c" step, for example, requires
        // the next step to start from "_b".
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPSIG.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPAUD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASH.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPAUD_FLASHOVERRIDE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPAUD_IMMEDIATE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPAUD_PRIORITY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion + "_g", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPVID.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_g", resultingVersion + "_h", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASH.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_h", resultingVersion + "_i", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPVID_FLASHOVERRIDE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_i", resultingVersion + "_j", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPVID_IMMEDIATE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_j", resultingVersion + "_k", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.DSCPVID_PRIORITY.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_k", resultingVersion + "_l", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_H263.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_l", resultingVersion + "_m", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.ENFORCE_SIPS_URI.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_m", resultingVersion + "_n", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_LOCAL_CONTACT.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_n", resultingVersion + "_o", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_TOP_OF_MIND.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_o", resultingVersion + "_p", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_DESKPHONE_SHARE_CONTROL.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_p", resultingVersion + "_q", "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.FIPS_ENABLED.name())));
        // TLS_VERSION closes the chain at the bare resultingVersion. A column added after it needs
        // a new "_r" label, with this step moved to start from "_r".
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_q", resultingVersion, "acs", "global_settings_data", new ColumnDefinition(ConfigurationProperty.TLS_VERSION.name())));

        return upgradeSteps;
    }
}
