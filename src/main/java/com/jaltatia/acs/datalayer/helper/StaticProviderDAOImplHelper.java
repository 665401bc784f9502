package com.jaltatia.acs.datalayer.helper;

import com.jaltatia.acs.common.GenericConfigurationProperty;
import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.common.CfgCustomAttribute;
import com.jaltatia.acs.domain.AutoConfigExceptionSettings;
import com.jaltatia.acs.domain.AutoConfigGlobalSettings;
import com.jaltatia.acs.domain.AutoConfigGroupSettings;
import com.jaltatia.acs.domain.AutoConfigMacAddressSettings;
import com.jaltatia.acs.domain.AutoConfigPhoneModelSettings;
import com.jaltatia.acs.domain.AutoConfigPlatformSettings;
import com.jaltatia.acs.domain.AutoConfigSetting;
import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.datastax.driver.core.Row;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * Contains various utility methods to prepare and process the settings rows of the
 * auto configuration tables.
 */
public class StaticProviderDAOImplHelper {

    private static final Logger LOGGER = LoggerManager
                                                      .getLogger(StaticProviderDAOImplHelper.class.getName());

    /**
     * Type token for reading the user group column, which holds a JSON list of strings.
     */
    private final static TypeReference<List<String>> TYPE_REF = new TypeReference<List<String>>() {
    };

    /**
     * Joined with the field name and STR_IS_EMPTY when a key field is rejected.
     */
    private final static String STR_REQUIRED_FIELD_IS_EMPTY = "Cannot store the configuration since the required field ";
    private final static String STR_IS_EMPTY = " is empty";

    private StaticProviderDAOImplHelper() {

    }

    /**
     * Result of the isCorrect*Field checks. TYPE_JSON_STRING marks a setting column,
     * TYPE_RAW_STRING the plain key column, TYPE_LIST the user group, TYPE_CUSTOM_SETTINGS_LIST a
     * custom attribute, and TYPE_NONE an unknown name.
     */
    public enum FieldTypes {
        TYPE_NONE,
        TYPE_JSON_STRING,
        TYPE_LIST,
        TYPE_RAW_STRING,
        TYPE_CUSTOM_SETTINGS_LIST
    }

    //
    // STORE and LOAD routines for the various tables (start)
    //

    public static AutoConfigGlobalSettings processGlobalSettingsRow(final Row row) {

        AutoConfigGlobalSettings acs = new AutoConfigGlobalSettings();
        acs.setFilename(row.getString("filename"));

        // Each setting has its own column, named after the setting and holding JSON. If parsing
        // fails, the error is logged and rethrown as an unchecked exception.
        try {
            List<GenericConfigurationProperty> settings = AutoConfigGlobalSettings.getSettings();
            for (GenericConfigurationProperty setting : settings) {
                String jsonString = row.getString(setting.getName());
                AutoConfigSetting configSetting = PojoMapper.fromJson(jsonString,
                                                                      AutoConfigSetting.class);
                acs.addProperty(setting, configSetting);
            }
        } catch (IOException e) {
            LOGGER.error(e);
            throw new UncheckedIOException(e);
        }
        return acs;
    }

    public static void prepareGroupSettingsValues(final AutoConfigGroupSettings autoConfigGroupSettings,
                                                  List<Object> values)
                                                                      throws CEException {
        // The key is checked before anything is added, so a rejected group leaves values
        // unchanged.
        if (CommonUtils.isStringNullOrEmpty(autoConfigGroupSettings.getGroup())) {
            LOGGER.logBuilderError(STR_REQUIRED_FIELD_IS_EMPTY, "group", STR_IS_EMPTY);
            throw new CEException(Error_CE.ERROR_CE_4011, "group" + STR_IS_EMPTY);
        }

        // Appends in place: the key first, then one entry per setting in getSettings() order, so
        // the bound columns must follow the same order. A setting without a value is stored as
        // null.
        values.add(autoConfigGroupSettings.getGroup());
        try {
            for (GenericConfigurationProperty setting : AutoConfigGroupSettings.getSettings()) {
                AutoConfigSetting property = autoConfigGroupSettings.getProperty(setting);
                // Value will be of type AutoConfigSetting, we need to convert
                // the object to String to fit to DB type.
                // Setting the value as null else.
                values.add(property != null ? PojoMapper.toJson(property, false) : null);
            }
        } catch (IOException e) {
            // A serialization failure is only logged, and values may then hold the key plus only
            // part of the settings.
            LOGGER.error(e);
        }
    }

    public static AutoConfigGroupSettings processGroupSettingsRow(final Row row) {

        AutoConfigGroupSettings acg = new AutoConfigGroupSettings();
        acg.setGroup(row.getString("group"));

        try {
            List<GenericConfigurationProperty> settings = AutoConfigGroupSettings.getSettings();
            for (GenericConfigurationProperty setting : settings) {
                String jsonString = row.getString(setting.getName());
                AutoConfigSetting configSetting = PojoMapper.fromJson(jsonString,
                                                                      AutoConfigSetting.class);
                acg.addProperty(setting, configSetting);
            }
        } catch (IOException e) {
            LOGGER.error(e);
            throw new UncheckedIOException(e);
        }
        return acg;
    }

    public static void preparePhoneModelSettingsValues(
                                                       final AutoConfigPhoneModelSettings autoConfigPhoneModelSettings,
                                                       final List<Object> values)
                                                                                 throws CEException {
        // Unlike group and user settings, the phone model key is added without an empty check.
        values.add(autoConfigPhoneModelSettings.getPhoneModel());
        try {
            for (GenericConfigurationProperty setting : AutoConfigPhoneModelSettings
                                                                                   .getSettings()) {
                AutoConfigSetting property = autoConfigPhoneModelSettings.getProperty(setting);
                // Value will be of type AutoConfigSetting, we need to convert
                // the object to String to fit to DB type.
                // Setting the value as null else.
                values.add(property != null ? PojoMapper.toJson(property, false) : null);
            }
        } catch (IOException e) {
            // Here a serialization failure is rethrown as 9001, but values may already hold the
            // entries added before it.
            LOGGER.logException(e, "Error preparing phone models settings values ", e);
            throw new CEException(Error_CE.Error_CE_9001,
                    "Error preparing phone model setting values ", e);
        }
    }

    public static void prepareMacAddressSettingsValues(
                                                       final AutoConfigMacAddressSettings autoConfigMacAddressSettings,
                                                       final List<Object> values)
                                                                                 throws CEException {
        // Same layout as the phone model values: the MAC address key, then each setting in
        // getSettings() order. Failures are rethrown the same way.
        values.add(autoConfigMacAddressSettings.getMacAddress());
        try {
            for (GenericConfigurationProperty setting : AutoConfigMacAddressSettings
                                                                                   .getSettings()) {
                AutoConfigSetting property = autoConfigMacAddressSettings.getProperty(setting);
                // Value will be of type AutoConfigSetting, we need to convert
                // the object to String to fit to DB type.
                // Setting the value as null else.
                values.add(property != null ? PojoMapper.toJson(property, false) : null);
            }
        } catch (IOException e) {
            LOGGER.logException(e, "Error preparing mac address settings values ", e);
            throw new CEException(Error_CE.Error_CE_9001,
                    "Error preparing mac address setting values ", e);
        }
    }

    public static void preparePlatformSettingsValues(
                                                     final AutoConfigPlatformSettings autoConfigPlatformSettings,
                                                     final List<Object> values) {
        // Declares no CEException, so a serialization failure below is only logged and values may
        // be left partly filled.
        values.add(autoConfigPlatformSettings.getPlatform());
        try {
            for (GenericConfigurationProperty setting : AutoConfigPlatformSettings.getSettings()) {
                AutoConfigSetting property = autoConfigPlatformSettings.getProperty(setting);
                // Value will be of type AutoConfigSetting, we need to convert
                // the object to String to fit to DB type.
                // Setting the value as null else.
                values.add(property != null ? PojoMapper.toJson(property, false) : null);
            }
        } catch (IOException e) {
            LOGGER.error(e);
        }
    }

    public static AutoConfigPlatformSettings processPlatformSettingsRow(final Row row) {

        AutoConfigPlatformSettings acp = new AutoConfigPlatformSettings();
        acp.setPlatform(row.getString("platform"));
        // As with global settings, a parse failure is logged and rethrown as an unchecked
        // exception.
        try {
            List<GenericConfigurationProperty> settings = AutoConfigPlatformSettings.getSettings();
            for (GenericConfigurationProperty setting : settings) {
                String jsonString = row.getString(setting.getName());
                AutoConfigSetting configSetting = PojoMapper.fromJson(jsonString,
                                                                      AutoConfigSetting.class);
                acp.addProperty(setting, configSetting);
            }
        } catch (IOException e) {
            LOGGER.error(e);
            throw new UncheckedIOException(e);
        }
        return acp;
    }

    public static AutoConfigPhoneModelSettings processPhoneModelSettingsRow(final Row row)
                                                                                          throws CEException {
        AutoConfigPhoneModelSettings acpm = new AutoConfigPhoneModelSettings();
        acpm.setPhoneModel(row.getString("phonemodel"));

        // Unlike the platform and group readers, a parse failure here is rethrown as 9001 instead
        // of as an unchecked exception.
        try {
            List<GenericConfigurationProperty> settings = AutoConfigPhoneModelSettings
                                                                                       .getSettings();
            for (GenericConfigurationProperty setting : settings) {
                String jsonString = row.getString(setting.getName());
                AutoConfigSetting configSetting = PojoMapper.fromJson(jsonString,
                                                                      AutoConfigSetting.class);
                acpm.addProperty(setting, configSetting);
            }
        } catch (IOException e) {
            LOGGER.logException(e, "Error processing phone model settings row ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Error processing phone model settings row ",
                    e);
        }
        return acpm;
    }

    /**
     * Processes the mac address settings row into a mac address settings object. Settings
     * missing in the row are null in the returned object.
     *
     * @param row
     * @return mac address settings
     */
    public static AutoConfigMacAddressSettings processMacAddressSettingsRow(final Row row)
                                                                                          throws CEException {
        AutoConfigMacAddressSettings acmas = new AutoConfigMacAddressSettings();
        acmas.setMacAddress(row.getString("macaddress"));
        try {
            List<GenericConfigurationProperty> settings = AutoConfigMacAddressSettings
                                                                                      .getSettings();
            for (GenericConfigurationProperty setting : settings) {
                String jsonString = row.getString(setting.getName());
                AutoConfigSetting configSetting = PojoMapper.fromJson(jsonString,
                                                                      AutoConfigSetting.class);
                acmas.addProperty(setting, configSetting);
            }
        } catch (IOException e) {
            LOGGER.logException(e, "Error processing mac address settings row ", e);
            throw new CEException(Error_CE.Error_CE_9001,
                    "Error processing mac address settings row ", e);
        }
        return acmas;
    }

    public static void prepareUserSettingsValues(final AutoConfigUserSettings autoConfigUserSettings,
                                                 List<Object> values)
                                                                     throws CEException {

        // Rejected before anything is added, so values stays unchanged when the user ID is empty.
        if (CommonUtils.isStringNullOrEmpty(autoConfigUserSettings.getUserId())) {
            LOGGER.logBuilderError(STR_REQUIRED_FIELD_IS_EMPTY, "userid", STR_IS_EMPTY);
            throw new CEException(Error_CE.ERROR_CE_4011, "userid" + STR_IS_EMPTY);
        }

        // We will always store the UserSettings values of the UserID in lowercase
        values.add(autoConfigUserSettings.getUserId().toLowerCase());
        try {
            // The second value is the group list as JSON; processUserSettingsRow reads it back
            // through TYPE_REF.
            values.add(PojoMapper.toJson(autoConfigUserSettings.getGroup(), false));

            for (GenericConfigurationProperty setting : AutoConfigUserSettings.getSettings()) {
                AutoConfigSetting property = autoConfigUserSettings.getProperty(setting.getName());
                // Value will be of type AutoConfigSetting, we need to convert
                // the object to String to fit to DB type.
                // Setting the value as null else.
                values.add(property != null ? PojoMapper.toJson(property, false) : null);
            }
        } catch (IOException e) {
            LOGGER.error(e);
        }
    }

    public static AutoConfigUserSettings processUserSettingsRow(final Row row) {
        String jsonString;

        AutoConfigUserSettings acu = new AutoConfigUserSettings();
        // The user ID is taken as stored, which prepareUserSettingsValues writes in lowercase.
        acu.setUserId(row.getString("userid"));

        // The group column is parsed first. If that fails, no setting is read and the error is
        // rethrown.
        jsonString = row.getString("group");
        try {
            acu.setGroup(PojoMapper.fromJson(jsonString, TYPE_REF));

            List<GenericConfigurationProperty> settings = AutoConfigUserSettings.getSettings();
            for (GenericConfigurationProperty setting : settings) {
                jsonString = row.getString(setting.getName());
                AutoConfigSetting configSetting = PojoMapper.fromJson(jsonString,
                                                                      AutoConfigSetting.class);
                acu.addProperty(setting, configSetting);
            }
        } catch (IOException e) {
            LOGGER.error(e);
            throw new UncheckedIOException(e);
        }
        return acu;
    }

    //
    // STORE and LOAD routines for the various tables (end)
    //

    /**
     * Method to check if the field name passed by the user is correct or not.
     *
     * @param field
     * @return FieldTypes type of the requested field, TYPE_NONE if it is not correct
     */
    public static FieldTypes isCorrectGlobalField(String field,
                                                  final List<CfgCustomAttribute> cfgCustomAttributes) {

        // A null or empty name returns TYPE_NONE without touching the custom attribute list.
        // Matching ignores case and checks settings, then filename, then custom attributes, so a
        // custom attribute that shares a setting's name is reported as TYPE_JSON_STRING. The list
        // must be non-null once the earlier checks miss.
        if (!CommonUtils.isStringNullOrEmpty(field)) {

            for (GenericConfigurationProperty setting : AutoConfigGlobalSettings.getSettings()) {

                if (setting.getName().equalsIgnoreCase(field)) {
                    // This field was found
                    return FieldTypes.TYPE_JSON_STRING;
                }
            }

            if ("filename".equalsIgnoreCase(field)) {
                return FieldTypes.TYPE_RAW_STRING;
            }

            if (cfgCustomAttributes.stream().anyMatch(p -> p.getName().equalsIgnoreCase(field))) {
                return FieldTypes.TYPE_CUSTOM_SETTINGS_LIST;
            }
        }

        return FieldTypes.TYPE_NONE;
    }

    /**
     * Method to check if the field name passed by the user is correct or not.
     *
     * @param field
     * @return FieldTypes type of the requested field, TYPE_NONE if it is not correct
     */
    public static FieldTypes isCorrectPlatformField(String field) {

        // Matching ignores case, and setting names are checked before the platform key column.
        if (!CommonUtils.isStringNullOrEmpty(field)) {

            for (GenericConfigurationProperty setting : AutoConfigPlatformSettings.getSettings()) {
                if (setting.getName().equalsIgnoreCase(field)) {
                    // This field was found
                    return FieldTypes.TYPE_JSON_STRING;
                }
            }

            if (field.equalsIgnoreCase("platform")) {
                return FieldTypes.TYPE_RAW_STRING;
            }
        }

        return FieldTypes.TYPE_NONE;
    }

    /**
     * Method to check if the field name passed by the user is correct or not.
     *
     * @param field
     * @return FieldTypes type of the requested field, TYPE_NONE if it is not correct
     */
    public static FieldTypes isCorrectGroupField(String field) {

        if (!CommonUtils.isStringNullOrEmpty(field)) {
            for (GenericConfigurationProperty setting : AutoConfigGroupSettings.getSettings()) {
                if (setting.getName().equalsIgnoreCase(field)) {
                    return FieldTypes.TYPE_JSON_STRING;
                }
            }

            if (field.equalsIgnoreCase("group")) {
                return FieldTypes.TYPE_RAW_STRING;
            }
        }

        return FieldTypes.TYPE_NONE;
    }

    /**
     * Method to check if the field name passed by the user is correct or not.
     *
     * @param field
     * @return FieldTypes type of the requested field, TYPE_NONE if it is not correct
     */
    public static FieldTypes isCorrectUserField(String field) {

        if (!CommonUtils.isStringNullOrEmpty(field)) {
            for (GenericConfigurationProperty setting : AutoConfigUserSettings.getSettings()) {
                if (setting.getName().equalsIgnoreCase(field)) {
                    return FieldTypes.TYPE_JSON_STRING;
                }
            }

            // The user group is a list column, so it gets TYPE_LIST rather than TYPE_RAW_STRING.
            if (field.equalsIgnoreCase("group")) {
                return FieldTypes.TYPE_LIST;
            }

            if (field.equalsIgnoreCase("userid")) {
                return FieldTypes.TYPE_RAW_STRING;
            }
        }

        return FieldTypes.TYPE_NONE;
    }

    /**
     * Method to check if the field name passed by the user is correct or not.
     *
     * @param field
     * @return FieldTypes type of the requested field, TYPE_NONE if it is not correct
     */
    public static FieldTypes isCorrectSettingsExceptionField(String field) {
        // Only setting columns are recognized here; no name returns TYPE_RAW_STRING.
        if (!CommonUtils.isStringNullOrEmpty(field)) {
            for (GenericConfigurationProperty setting : AutoConfigExceptionSettings.getSettings()) {
                if (setting.getName().equalsIgnoreCase(field)) {
                    return FieldTypes.TYPE_JSON_STRING;
                }
            }
        }
        return FieldTypes.TYPE_NONE;
    }

    /**
     * Method to check if the field name passed by the user is correct or not.
     *
     * @param field
     * @return FieldTypes type of the requested field, TYPE_NONE if it is not correct
     */
    public static FieldTypes isCorrectSettingsPhoneModelField(String field) {
        // Only setting names are matched. Unlike isCorrectPlatformField there is no key-column
        // check, so TYPE_RAW_STRING is never returned.
        if (!CommonUtils.isStringNullOrEmpty(field)) {
            for (GenericConfigurationProperty setting : AutoConfigPhoneModelSettings.getSettings()) {
                if (setting.getName().equalsIgnoreCase(field)) {
                    return FieldTypes.TYPE_JSON_STRING;
                }
            }
        }

        return FieldTypes.TYPE_NONE;
    }

    /**
     * Method to check if the field name passed by the user is correct or not.
     *
     * @param field
     * @return FieldTypes type of the requested field, TYPE_NONE if it is not correct
     */
    public static FieldTypes isCorrectSettingsMacAddressField(String field) {

        // Only setting names are matched, with no key-column check, so TYPE_RAW_STRING is never
        // returned.
        if (!CommonUtils.isStringNullOrEmpty(field)) {
            for (GenericConfigurationProperty setting : AutoConfigMacAddressSettings.getSettings()) {
                if (setting.getName().equalsIgnoreCase(field)) {
                    return FieldTypes.TYPE_JSON_STRING;
                }
            }
        }
        return FieldTypes.TYPE_NONE;
    }

}
