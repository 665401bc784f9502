/*
 * Declares how stored auto-config settings are read and changed at each level the signatures name:
 * user, group, platform, phone model, MAC address and global. It also covers per-setting rules,
 * custom global settings, dynamic config metadata and change timestamps. Readers return settings
 * as string-to-string maps, saveNew members take domain objects, and update members take
 * name-to-value maps. Every member except updateConfiguration and getStaticFileSettings declares
 * CEException, so callers of the rest must handle it.
 */
package com.jaltatia.acs.services.autocfg.core;

import com.jaltatia.acs.common.DynamicConfigSetting;
import com.jaltatia.acs.datalayer.common.CfgCustomAttribute;
import com.jaltatia.acs.domain.AutoConfigGlobalSettings;
import com.jaltatia.acs.domain.AutoConfigGroupSettings;
import com.jaltatia.acs.domain.AutoConfigMacAddressSettings;
import com.jaltatia.acs.domain.AutoConfigPhoneModelSettings;
import com.jaltatia.acs.domain.AutoConfigPlatformSettings;
import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.exceptions.CEException;

import java.util.List;
import java.util.Map;

public interface StaticConfigurationProvider {
    /**
     * Reports its outcome for the named file as a boolean instead of declaring CEException.
     */
    boolean updateConfiguration(String fileName);

    Map<String, String> getStaticFileSettings();

    Map<String, String> getUserSettings(String username) throws CEException;

    Map<String, String> getGroupSettings(String group) throws CEException;

    Map<String, String> getPlatformSettings(String platform) throws CEException;

    Map<String, String> getPhoneModelSettings(String phoneModel) throws CEException;

    Map<String, String> getMacAddressSettings(String macAddress) throws CEException;

    Map<String, String> getSettingsForPlatform(String platform) throws CEException;

    Map<String, String> getGlobalSettings() throws CEException;

    Map<String, String> getSettingsException(String setting, String ruleName) throws CEException;

    /**
     * Global saves take the custom attributes together with the domain object; single custom
     * globals can also be added, updated or removed by key below.
     */
    void saveNewGlobalSettings(AutoConfigGlobalSettings globalSettings, List<CfgCustomAttribute> customSettings) throws CEException;
    void saveNewPlatformSettings(AutoConfigPlatformSettings platformSettings) throws CEException;
    void saveNewPhoneModelSettings(AutoConfigPhoneModelSettings phoneModelSettings) throws CEException;
    void saveNewMacAddressSettings(AutoConfigMacAddressSettings macAddressSettings) throws CEException;
    /**
     * User and group saves are overloaded to take either one object or a List of them.
     */
    void saveNewUserSettings(AutoConfigUserSettings userSettings) throws CEException;
    void saveNewUserSettings(List<AutoConfigUserSettings> userSettings) throws CEException;
    /**
     * Users are deleted by a userDN string, while getUserSettings and updateUserSettings take a
     * username or user string, so callers must pass the form each member names.
     */
    void deleteUserSettings(String userDN) throws CEException;
    void deleteGlobalSettings() throws CEException;
    void saveNewGroupSettings(List<AutoConfigGroupSettings> groupSettings) throws CEException;
    void saveNewGroupSettings(AutoConfigGroupSettings groupSettings) throws CEException;
    void deleteGroupSettings(String group) throws CEException;
    void deletePlatformSettings(String platform) throws CEException;
    void updateUserSettings(String user, Map<String, String> userSettings) throws CEException;
    void updateGroupSettings(String group, Map<String, String> groupSettings) throws CEException;
    void updatePlatformSettings(String platform, Map<String, String> platformSettings) throws CEException;
    void updateGlobalSettings(Map<String, String> globalSettings) throws CEException;
    void addCustomSettingInGlobalTable(CfgCustomAttribute customSetting) throws CEException;
    void updateGlobalCustomSettings(Map<String, String> updatedSettings) throws CEException;
    void removeCustomSettingInGlobalTable(String key) throws CEException;
    /**
     * A rule is addressed by three names: setting, DRS attribute and rule; setRule also takes the
     * rule value.
     */
    void removeRule(String settingName, String drsAttributeName, String ruleName) throws CEException;
    void setRule(String settingName, String drsAttributeName, String ruleName, String ruleValue) throws CEException;
    /**
     * Takes an array but returns a List of the same element type, which is the type
     * createDynamicPublishingSchema accepts.
     */
    List<DynamicConfigSetting> saveDynamicConfigMetadata(final DynamicConfigSetting [] dynamicSettings) throws CEException;
    void createDynamicPublishingSchema(List<DynamicConfigSetting> dynamicSettings) throws CEException;
    List<DynamicConfigSetting> getDynamicConfigMetadata() throws CEException;
    void reloadDynamicConfigMetadata() throws CEException;
    void updateDynamicConfigFileUploadTimestamp() throws CEException;
    void updatePlatformConfigurationChangeTimestamp() throws CEException;

    /**
     * Keyed by a platform code string and returned in the same map form as the other readers.
     */
    Map<String, String> getiViewSettings(String platformCode) throws CEException;

    void deletePhoneModelSettings(String phoneModel) throws CEException;
    void deleteMacAddressSettings(String macAddress) throws CEException;
    void updatePhoneModelSettings(String phoneModel, Map<String, String> updatedSettings)
            throws CEException;
    void updateMacAddressSettings(String macAddress, Map<String, String> updatedSettings)
            throws CEException;

}
