package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.helper.StaticProviderDAOImplHelper;
import com.jaltatia.acs.domain.AutoConfigMacAddressSettings;
import com.jaltatia.acs.domain.AutoConfigPhoneModelSettings;
import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Builds chained schema upgrade steps for the settings tables in the "acs" keyspace and inserts
 * new user settings rows. Every builder returns its steps in run order, because each step starts
 * at the version the previous one ends at.
 */
public class StaticProviderDAOImpl extends CfgDAOImpl {

    /**
     * Adds AGENT_LOGIN_ID and then AGENT_PASSWORD to the global, group, user and platform settings
     * tables. Intermediate versions are resultingVersion with "_a" to "_g" appended. For a
     * resultingVersion of "5", the chain runs startingVersion, "5_a", ..., "5_g", "5". Dropping or
     * reordering a step leaves a gap in that chain.
     */
    public static Iterable<UpgradeStep> addAgentLoginColumns(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                "global_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_LOGIN_ID.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                "group_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_LOGIN_ID.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                "user_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_LOGIN_ID.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
                "platform_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_LOGIN_ID.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
                "global_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "acs",
                "group_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_f", resultingVersion + "_g", "acs",
                "user_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD.name())));
        // Only this last step ends on resultingVersion itself.
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_g", resultingVersion, "acs",
                "platform_settings_data", new ColumnDefinition(ConfigurationProperty.AGENT_PASSWORD.name())));

        return upgradeSteps;
    }

    /**
     * Adds SIGNALING_ADDR_MODE to six tables, through intermediate versions "_a" to "_e". These
     * include mac_address_settings_data and phone_model_settings_data, which must already exist
     * when this chain runs; addMacAddressAndPhoneModelSettingsDataTable creates them.
     */
    public static Iterable<UpgradeStep> addSignalAddrModeSetting(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                "global_settings_data", new ColumnDefinition(ConfigurationProperty.SIGNALING_ADDR_MODE.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                "group_settings_data", new ColumnDefinition(ConfigurationProperty.SIGNALING_ADDR_MODE.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                "user_settings_data", new ColumnDefinition(ConfigurationProperty.SIGNALING_ADDR_MODE.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
                "platform_settings_data", new ColumnDefinition(ConfigurationProperty.SIGNALING_ADDR_MODE.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
                "phone_model_settings_data", new ColumnDefinition(ConfigurationProperty.SIGNALING_ADDR_MODE.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion, "acs",
                "mac_address_settings_data", new ColumnDefinition(ConfigurationProperty.SIGNALING_ADDR_MODE.name())));

        return upgradeSteps;
    }

    /**
     * Touches the global table only, with a single intermediate version, resultingVersion + "_a".
     */
    public static Iterable<UpgradeStep> addConferenceURISettingsOnGlobal(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
        		"global_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_FACTORY_URI.name())));
        upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, "acs",
        		"global_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_PORTAL_URI.name())));

        return upgradeSteps;
    }

    /**
     * Creates the mac address and phone model tables. Each has one text column per static property
     * plus a text key column that is its only primary key column. The phone model step starts at
     * resultingVersion + "_a", so it runs only after the mac address table step.
     */
    public static List<UpgradeStep> addMacAddressAndPhoneModelSettingsDataTable(SessionFactory sessionFactory, String startingVersion,
    		String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        List<ColumnDefinition> macAddressFieldsDefinitions = AutoConfigMacAddressSettings.MAC_ADDR_SETTING_PROPERTIES_STATIC.stream()
        		.map(attr->new ColumnDefinition(attr.getName(), DataType.text()))
        		.collect(Collectors.toList());
        // The key column is appended after the property columns. Its name must match the primary
        // key named in the next step.
        macAddressFieldsDefinitions.add(new ColumnDefinition("macaddress", DataType.text()));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
        		"mac_address_settings_data", macAddressFieldsDefinitions, Collections.singletonList("macaddress")));

        List<ColumnDefinition> phoneModelFieldsDefinitions = AutoConfigPhoneModelSettings.PHONE_MODEL_SETTING_PROPERTIES_STATIC.stream()
        		.map(attr->new ColumnDefinition(attr.getName(), DataType.text()))
        		.collect(Collectors.toList());
        // As above, this name must match the primary key passed to the phone model table step.
        phoneModelFieldsDefinitions.add(new ColumnDefinition("phonemodel", DataType.text()));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, "acs",
        		"phone_model_settings_data", phoneModelFieldsDefinitions, Collections.singletonList("phonemodel")));
        return upgradeSteps;
    }

    /**
     * Adds six columns to global_settings_data through intermediate versions "_a" to "_e". The
     * group, user, platform and exceptions variants add the same columns in the same order, each
     * as a separate chain derived from the resultingVersion it is given.
     */
    public static Collection<UpgradeStep> addCloudSpacesAndNewSettingsOnGlobal(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
        		"global_settings_data", new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_SPACES_API_URI.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
        		"global_settings_data", new ColumnDefinition(ConfigurationProperty.HTTP_PROXY_CSDK_ENABLE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
        		"global_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_BROWSER_EXTENSION.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
        		"global_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_VISUAL_ALERT.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
        		"global_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_CALLER_ID.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion, "acs",
        		"global_settings_data", new ColumnDefinition(ConfigurationProperty.WINDOWS_IMPROVIDER_RESOLVE_CONTACT_EXTERNAL.name())));

        return upgradeSteps;
    }

    /**
     * Same six columns and chain layout as addCloudSpacesAndNewSettingsOnGlobal, on
     * group_settings_data.
     */
    public static Collection<UpgradeStep> addCloudSpacesAndNewSettingsOnGroup(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
        		"group_settings_data", new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_SPACES_API_URI.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
        		"group_settings_data", new ColumnDefinition(ConfigurationProperty.HTTP_PROXY_CSDK_ENABLE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
        		"group_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_BROWSER_EXTENSION.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
        		"group_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_VISUAL_ALERT.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
        		"group_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_CALLER_ID.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion, "acs",
        		"group_settings_data",
					new ColumnDefinition(ConfigurationProperty.WINDOWS_IMPROVIDER_RESOLVE_CONTACT_EXTERNAL.name())));

        return upgradeSteps;
    }

    /**
     * Same six columns and chain layout as addCloudSpacesAndNewSettingsOnGlobal, on
     * user_settings_data.
     */
    public static Collection<UpgradeStep> addCloudSpacesAndNewSettingsOnUser(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
        		"user_settings_data", new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_SPACES_API_URI.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
        		"user_settings_data", new ColumnDefinition(ConfigurationProperty.HTTP_PROXY_CSDK_ENABLE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
        		"user_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_BROWSER_EXTENSION.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
        		"user_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_VISUAL_ALERT.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
        		"user_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_CALLER_ID.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion, "acs",
        		"user_settings_data", new ColumnDefinition(ConfigurationProperty.WINDOWS_IMPROVIDER_RESOLVE_CONTACT_EXTERNAL.name())));

        return upgradeSteps;
    }

    /**
     * Same six columns and chain layout as addCloudSpacesAndNewSettingsOnGlobal, on
     * platform_settings_data.
     */
    public static Collection<UpgradeStep> addCloudSpacesAndNewSettingsOnPlatform(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
        		"platform_settings_data", new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_SPACES_API_URI.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
        		"platform_settings_data", new ColumnDefinition(ConfigurationProperty.HTTP_PROXY_CSDK_ENABLE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
        		"platform_settings_data", new ColumnDefinition(ConfigurationProperty.ENABLE_BROWSER_EXTENSION.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
        		"platform_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_VISUAL_ALERT.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
        		"platform_settings_data",
					new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_CALLER_ID.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion, "acs",
        		"platform_settings_data", new ColumnDefinition(ConfigurationProperty.WINDOWS_IMPROVIDER_RESOLVE_CONTACT_EXTERNAL.name())));

        return upgradeSteps;
    }

    /**
     * Same six columns and chain layout as addCloudSpacesAndNewSettingsOnGlobal, on the exceptions
     * table.
     */
    public static Collection<UpgradeStep> addCloudSpacesAndNewSettingsOnExceptions(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                "exceptions", new ColumnDefinition(ConfigurationProperty.JALTATIA_CLOUD_SPACES_API_URI.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                "exceptions", new ColumnDefinition(ConfigurationProperty.HTTP_PROXY_CSDK_ENABLE.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                "exceptions", new ColumnDefinition(ConfigurationProperty.ENABLE_BROWSER_EXTENSION.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "acs",
                "exceptions",
                new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_VISUAL_ALERT.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "acs",
                "exceptions",
                new ColumnDefinition(ConfigurationProperty.SHOW_TEAM_BUTTON_CALLER_ID.name())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion, "acs",
                "exceptions", new ColumnDefinition(ConfigurationProperty.WINDOWS_IMPROVIDER_RESOLVE_CONTACT_EXTERNAL.name())));

        return upgradeSteps;
    }

    /**
     * Adds every EMS property to the user, group, platform and global tables, in that table order
     * for each property. Intermediate version names are the property index plus the table name and
     * do not include resultingVersion. With two properties the chain is startingVersion,
     * "0user_settings_data", "0group_settings_data", "0platform_settings_data",
     * "0global_settings_data", "1user_settings_data", "1group_settings_data",
     * "1platform_settings_data", resultingVersion, which is eight steps. If EMS_PROPERTIES is
     * empty, no step is returned and nothing ends on resultingVersion.
     */
    public static Iterable<UpgradeStep> addEMSParametersToExistingLevelSettings(SessionFactory sessionFactory, String startingVersion,
                                                                                String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        List<ConfigurationProperty> emsPropertiesList = EMS_PROPERTIES;

        // Chains one step per settings table and property; only the very last step reaches resultingVersion
        String startingVersionTemp = startingVersion;
        for (int i = 0; i < emsPropertiesList.size(); i++) {
            ConfigurationProperty configurationProperty = emsPropertiesList.get(i);
            String resultingVersionTemp = i + "user_settings_data";
            upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, startingVersionTemp, resultingVersionTemp, "acs",
                    "user_settings_data", new ColumnDefinition(configurationProperty.name())));
            // Each step's end version becomes the next step's start, also across properties, so
            // the loop order fixes the execution order.
            startingVersionTemp = resultingVersionTemp;

            resultingVersionTemp = i + "group_settings_data";
            upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, startingVersionTemp, resultingVersionTemp, "acs",
                    "group_settings_data", new ColumnDefinition(configurationProperty.name())));
            startingVersionTemp = resultingVersionTemp;

            resultingVersionTemp = i + "platform_settings_data";
            upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, startingVersionTemp, resultingVersionTemp, "acs",
                    "platform_settings_data", new ColumnDefinition(configurationProperty.name())));
            startingVersionTemp = resultingVersionTemp;

            resultingVersionTemp = i + "global_settings_data";
            // Only the global step of the last property ends on resultingVersion; every earlier
            // step ends on an index-plus-table name.
            if (i == emsPropertiesList.size() - 1) {
                resultingVersionTemp = resultingVersion;
            }
            upgradeSteps.add(new DynamicConfigAddColumnUpgradeStep(sessionFactory, startingVersionTemp, resultingVersionTemp, "acs",
                    "global_settings_data", new ColumnDefinition(configurationProperty.name())));
            startingVersionTemp = resultingVersionTemp;
        }
        return upgradeSteps;
    }

	/**
     * Save user settings.
     */
	public void saveNewUserSettings(AutoConfigUserSettings data) throws CEException{
		// The helper has to fill values in placeholder order: userid, group, then one value per
		// entry of AutoConfigUserSettings.getSettings(). The insert binds by position, so a
		// mismatch puts values in the wrong columns.
		List<Object> values = new ArrayList<>();
		StaticProviderDAOImplHelper.prepareUserSettingsValues(data, values);

		StringBuilder namesStr = new StringBuilder();
		StringBuilder queryStr = new StringBuilder();
		// Each setting adds a leading comma to both the column list and the placeholder list, so
		// both lists always have the same length. With settings a and b the statement is "INSERT
		// INTO acs.user_settings_data (userid,group ,a,b) VALUES (?,? ,?,?);". With no settings,
		// only userid and group are written.
		AutoConfigUserSettings.getSettings().forEach(attr -> {
			namesStr.append(',').append(attr.getName());
			queryStr.append(",?");
		});

		CassandraPreparedStatement insert = new CassandraPreparedStatement(super.getSessionFactory(),
				String.format("INSERT INTO %s.%s (%s,%s %s) VALUES (?,? %s);", "acs", "user_settings_data"
						, "userid", "group", namesStr.toString(), queryStr.toString()));
		// The array is sized to values, so every collected value is passed to the statement.
		executeStatement(insert, values.toArray(new Object[values.size()]));
		// Reached only after executeStatement returns normally; if it throws, the last modified
		// time is not touched. The stamp is the current wall clock time in milliseconds, recorded
		// at user scope for this user id.
		updateLastModifiedTime(SettingScope.USER, data.getUserId(), Long.valueOf(System.currentTimeMillis()));
	}

}
