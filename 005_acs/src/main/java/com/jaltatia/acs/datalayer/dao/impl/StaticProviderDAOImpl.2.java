package com.jaltatia.acs.datalayer.dao.impl;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import static com.jaltatia.acs.enums.ConfigurationProperty.*;

// Static helper methods that build lists of upgrade steps, each adding columns or a table to the
// platform, group, user, global or autocfg settings data.
public class StaticProviderDAOImpl extends CfgDAOImpl {

/**
 * Adds two columns to group_settings_data as a chain of two steps: from oldVersion to newVersion +
 * "_a", then on to newVersion. With newVersion "5.0", the middle version is "5.0_a".
 */
public static Collection<UpgradeStep> addCommAddrHandleVirtualSettingsColumnsStep(SessionFactory sessionFactory, String oldVersion, String newVersion){
    // The list keeps insertion order, which is the order in which the version chain links
    // together.
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    // Each column is named by the enum constant's name(), so renaming a ConfigurationProperty
    // constant changes the column this step adds.
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, newVersion + "_a", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.COMM_ADDR_HANDLE_TYPE.name())));
    // This step starts at the version where the previous step ends. Every step's start version
    // equals the previous step's target, so the steps form one unbroken chain from oldVersion to
    // newVersion.
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_a", newVersion, "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.COMM_ADDR_HANDLE_LENGTH.name())));
    return upgradeSteps;
}

/**
 * Only one column is added, so a single step goes straight from oldVersion to newVersion with no
 * lettered middle version.
 */
public static Collection<UpgradeStep> addEsmMultisiteEnableVirtualColumnStep(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, newVersion, "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.ESM_MULTISITE_ENABLED.name())));
    return upgradeSteps;
}

public static Collection<UpgradeStep> addAutoAMMLookupEnabledColumnStep(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, newVersion, "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.AUTO_AMM_LOOKUP_ENABLED.name())));
    return upgradeSteps;
}
/**
 * This is the same two-step chain, ending at versionBeforeUpgrade. With versionBeforeUpgrade
 * "5.0", the steps run from oldVersionString to "5.0_a" to "5.0".
 */
public static Collection<UpgradeStep> updatePlatformColumns(final SessionFactory sessionFactory, String oldVersionString, String versionBeforeUpgrade) {
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersionString, versionBeforeUpgrade + "_a", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.DIRENABLED.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, versionBeforeUpgrade+"_a", versionBeforeUpgrade, "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.CESENABLED.name())));
    return upgradeSteps;
}

/**
 * Adds the same three conference columns first to platform_settings_data and then to
 * group_settings_data. Six steps need five middle versions, "_a" to "_e". A seventh column would
 * need "_f", and the last step would have to be relinked to start there.
 */
public static Collection<UpgradeStep> addConferenceUriColumnsToPlatformAndGroupTables(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, newVersion + "_a", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_ACCESS_NUMBER.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_a", newVersion + "_b", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_FACTORY_URI.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_b", newVersion + "_c", "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_PORTAL_URI.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_c", newVersion + "_d", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_ACCESS_NUMBER.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_d", newVersion + "_e", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_FACTORY_URI.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_e", newVersion, "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.CONFERENCE_PORTAL_URI.name())));
    return upgradeSteps;
}

/**
 * Returns a single step rather than a collection. It goes from oldVersion to newVersion with no
 * middle version.
 */
public static UpgradeStep addEncryptSRTCP(SessionFactory sessionFactory, String oldVersion, String newVersion){
    return new AddColumnUpgradeStep(sessionFactory, oldVersion, newVersion, "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.ENCRYPT_SRTCP.name()));
}

/**
 * The maximum port column is added before the minimum. Both go to group_settings_data, linked
 * through newVersion + "_a".
 */
public static Collection<UpgradeStep> addBfcpPorts(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, newVersion + "_a", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.BFCP_UDP_MAXIMUM_PORT.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_a", newVersion, "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.BFCP_UDP_MINIMUM_PORT.name())));
    return upgradeSteps;
}

/**
 * Adds ten group columns and then one platform column, chained through the middle versions "_a" to
 * "_j". APPLICATION_AUTO_START is added to both tables: to group at "_e" to "_f", and to platform
 * in the final step.
 */
public static Collection<UpgradeStep> addUserPreferences(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, newVersion + "_a", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.ADDRESS_VALIDATION.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_a", newVersion + "_b", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.PHONE_NUMBER_PRIORITY.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_b", newVersion + "_c", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.NAME_SORT_ORDER.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_c", newVersion + "_d", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.NAME_DISPLAY_ORDER.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_d", newVersion + "_e", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.HOMESCREENLAYOUT.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_e", newVersion + "_f", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.APPLICATION_AUTO_START.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_f", newVersion + "_g", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.APPLICATION_CLOSE_WINDOW.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_g", newVersion + "_h", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.DTMF_PAYLOAD_TYPE.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_h", newVersion + "_i", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.OPUS_PAYLOAD_TYPE.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_i", newVersion + "_j", "acs", "group_settings_data", new ColumnDefinition(ConfigurationProperty.UCCPENABLED.name())));
    // This is the only step here aimed at platform_settings_data. As the last step, its target is
    // newVersion itself rather than a lettered version.
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, newVersion + "_j", newVersion, "acs", "platform_settings_data", new ColumnDefinition(ConfigurationProperty.APPLICATION_AUTO_START.name())));
    return upgradeSteps;
}

/**
 * Creates autocfg_settings_last_modified_data with two columns, scope (text) and last_modified
 * (bigint), in a single step.
 */
public static UpgradeStep addLastModifiedTable(SessionFactory sessionFactory, String oldVersion, String newVersion) {
    ColumnDefinition indexColumn = new ColumnDefinition("scope", DataType.text());
    ColumnDefinition valueColumn = new ColumnDefinition("last_modified", DataType.bigint());

    // Arrays.asList gives a fixed-size list of both columns in declaration order. scope is then
    // passed again on its own in an immutable one-element list.
    return new AddTableUpgradeStep(sessionFactory, oldVersion, newVersion, "acs", "autocfg_settings_last_modified_data", Arrays.asList(indexColumn, valueColumn), Collections.singletonList("scope"));
}

/**
 * Adds EWS related columns to group in group_settings_data Cassandra table.
 *
 * @param sessionFactory    The session factory used to create a connection to Cassandra
 * @param oldVersion        The version from which the upgrade performed
 * @param newVersion        The version to be achieved by the upgrade
 * @return                  The UpgradeStep objects that perform the logic of the upgrade step
 */
public static Collection<UpgradeStep> addEwsSettingsOnGroup(SessionFactory sessionFactory, String oldVersion, String newVersion) {
    // This is the group variant: seven steps with middle versions "_a" to "_f". Unlike the user
    // variant, it adds CONTACT_MATCHING_SEARCH_LOCATION and adds no EWSUSERNAME or EWSPASSWORD
    // column.
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    // baseVersion only aliases newVersion. Every middle version is derived from it, so with "5.0"
    // the steps run through "5.0_a" to "5.0_f".
    String baseVersion = newVersion;
    String tableName = "group_settings_data";

    //Add EWS settings
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, baseVersion + "_a", "acs", tableName, new ColumnDefinition(EWSENABLED.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_a", baseVersion + "_b", "acs", tableName, new ColumnDefinition(EWSSSO.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_b", baseVersion + "_c", "acs", tableName, new ColumnDefinition(EWSSERVERADDRESS.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_c", baseVersion + "_d", "acs", tableName, new ColumnDefinition(EWSDOMAIN.name())));
    //Add CONTACT_MATCHING_SEARCH_LOCATION setting
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_d", baseVersion + "_e", "acs", tableName, new ColumnDefinition(CONTACT_MATCHING_SEARCH_LOCATION.name())));
    //Add IOS10 CALLKIT settings
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_e", baseVersion + "_f", "acs", tableName, new ColumnDefinition(IOS10CALLKIT_ENABLED.name())));
    // This final step targets baseVersion itself. Appending a column means retargeting this step
    // to "_g" and adding a new last step from "_g".
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_f", baseVersion, "acs", tableName, new ColumnDefinition(ESMHIDEONDISCONNECT.name())));

    return upgradeSteps;
}

/**
 * Adds EWS related columns to user in user_settings_data Cassandra table.
 *
 * @param sessionFactory    The session factory used to create a connection to Cassandra
 * @param oldVersion        The version from which the upgrade performed
 * @param newVersion        The version to be achieved by the upgrade
 * @return                  A UpgradeStep objects that registered in the list and will perform the logic of the upgrade step
 */
public static Collection<UpgradeStep> addEwsSettingsOnUser(SessionFactory sessionFactory, String oldVersion, String newVersion) {
    // This is the user variant: eight steps with middle versions "_a" to "_g". It is the only EWS
    // variant that adds EWSUSERNAME and EWSPASSWORD.
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    String baseVersion = newVersion;
    String tableName = "user_settings_data";

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, baseVersion + "_a", "acs", tableName, new ColumnDefinition(EWSENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_a", baseVersion + "_b", "acs", tableName, new ColumnDefinition(EWSSSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_b", baseVersion + "_c", "acs", tableName, new ColumnDefinition(EWSSERVERADDRESS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_c", baseVersion + "_d", "acs", tableName, new ColumnDefinition(EWSDOMAIN.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_d", baseVersion + "_e", "acs", tableName, new ColumnDefinition(EWSUSERNAME.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_e", baseVersion + "_f", "acs", tableName, new ColumnDefinition(EWSPASSWORD.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_f", baseVersion + "_g", "acs", tableName, new ColumnDefinition(IOS10CALLKIT_ENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_g", baseVersion, "acs", tableName, new ColumnDefinition(ESMHIDEONDISCONNECT.name())));

    return upgradeSteps;
}

/**
 * Adds EWS related columns to platform in platform_settings_data Cassandra table.
 *
 * @param sessionFactory    The session factory used to create a connection to Cassandra
 * @param oldVersion        The version from which the upgrade performed
 * @param newVersion        The version to be achieved by the upgrade
 * @return                  A UpgradeStep objects that registered in the list and will perform the logic of the upgrade step
 */
public static Collection<UpgradeStep> addEwsSettingsOnPlatform(SessionFactory sessionFactory, String oldVersion, String newVersion) {
    // This is the platform variant: five steps with middle versions "_a" to "_d". Unlike the
    // group, user and global variants, it adds no IOS10CALLKIT_ENABLED column.
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    String baseVersion = newVersion;
    String tableName = "platform_settings_data";

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, baseVersion + "_a", "acs", tableName, new ColumnDefinition(EWSENABLED.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_a", baseVersion + "_b", "acs", tableName, new ColumnDefinition(EWSSSO.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_b", baseVersion + "_c", "acs", tableName, new ColumnDefinition(EWSSERVERADDRESS.name())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_c", baseVersion + "_d", "acs", tableName, new ColumnDefinition(EWSDOMAIN.name())));
        //Add ESMHIDEONDISCONNECT setting
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_d", baseVersion, "acs", tableName, new ColumnDefinition(ESMHIDEONDISCONNECT.name())));

    return upgradeSteps;
}

/**
 * Adds EWS related columns to global in global_settings_data Cassandra table.
 *
 * @param sessionFactory    The session factory used to create a connection to Cassandra
 * @param oldVersion        The version from which the upgrade performed
 * @param newVersion        The version to be achieved by the upgrade
 * @return                  A UpgradeStep objects that registered in the list and will perform the logic of the upgrade step
 */
public static Collection<UpgradeStep> addEwsSettingsOnGlobal(SessionFactory sessionFactory, String oldVersion, String newVersion) {
    // This is the global variant: six steps with middle versions "_a" to "_e". It adds the same
    // columns as the platform variant plus IOS10CALLKIT_ENABLED.
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    String baseVersion = newVersion;
    String tableName = "global_settings_data";

    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, baseVersion + "_a", "acs", tableName, new ColumnDefinition(EWSENABLED.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_a", baseVersion + "_b", "acs", tableName, new ColumnDefinition(EWSSSO.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_b", baseVersion + "_c", "acs", tableName, new ColumnDefinition(EWSSERVERADDRESS.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_c", baseVersion + "_d", "acs", tableName, new ColumnDefinition(EWSDOMAIN.name())));
    //Add IOS10 callkit settings
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_d", baseVersion + "_e", "acs", tableName, new ColumnDefinition(IOS10CALLKIT_ENABLED.name())));
    //Add ESMHIDEONDISCONNECT setting
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_e", baseVersion, "acs", tableName, new ColumnDefinition(ESMHIDEONDISCONNECT.name())));

    return upgradeSteps;
}

/**
 * Adds eight SCEP columns to group_settings_data, chained through the middle versions "_a" to
 * "_g".
 */
public static Collection<UpgradeStep> addSCEPSettingsOnGroup(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    String baseVersion = newVersion;
    String tableName = "group_settings_data";

    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, baseVersion + "_a", "acs", tableName, new ColumnDefinition(MYCERTURL.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_a", baseVersion + "_b", "acs", tableName, new ColumnDefinition(MYCERTCN.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_b", baseVersion + "_c", "acs", tableName, new ColumnDefinition(SCEPPASSWORD.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_c", baseVersion + "_d", "acs", tableName, new ColumnDefinition(SCEP_USESSO.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_d", baseVersion + "_e", "acs", tableName, new ColumnDefinition(MYCERTDN.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_e", baseVersion + "_f", "acs", tableName, new ColumnDefinition(MYCERTCAID.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_f", baseVersion + "_g", "acs", tableName, new ColumnDefinition(MYCERTKEYLEN.name())));
    // This final step targets newVersion. Appending a column means giving this step the target
    // "_h" and adding a new last step from "_h".
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_g", baseVersion, "acs", tableName, new ColumnDefinition(MYCERTRENEW.name())));

    return upgradeSteps;
}

/**
 * Uses the same columns, in the same order and with the same version letters, as
 * addSCEPSettingsOnGroup, but applies them to user_settings_data.
 */
public static Collection<UpgradeStep> addSCEPSettingsOnUser(SessionFactory sessionFactory, String oldVersion, String newVersion){
    List<UpgradeStep> upgradeSteps = new LinkedList<>();
    String baseVersion = newVersion;
    String tableName = "user_settings_data";

    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, oldVersion, baseVersion + "_a", "acs", tableName, new ColumnDefinition(MYCERTURL.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_a", baseVersion + "_b", "acs", tableName, new ColumnDefinition(MYCERTCN.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_b", baseVersion + "_c", "acs", tableName, new ColumnDefinition(SCEPPASSWORD.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_c", baseVersion + "_d", "acs", tableName, new ColumnDefinition(SCEP_USESSO.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_d", baseVersion + "_e", "acs", tableName, new ColumnDefinition(MYCERTDN.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_e", baseVersion + "_f", "acs", tableName, new ColumnDefinition(MYCERTCAID.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_f", baseVersion + "_g", "acs", tableName, new ColumnDefinition(MYCERTKEYLEN.name())));
    upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, baseVersion + "_g", baseVersion, "acs", tableName, new ColumnDefinition(MYCERTRENEW.name())));

    return upgradeSteps;
}
 }
