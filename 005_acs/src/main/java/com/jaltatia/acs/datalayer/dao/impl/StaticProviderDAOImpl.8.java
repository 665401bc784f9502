package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.common.DynamicConfigSetting;
import com.jaltatia.acs.datalayer.common.CfgCustomAttribute;
import com.jaltatia.acs.datalayer.helper.StaticProviderDAOImplHelper;
import com.jaltatia.acs.domain.AutoConfigMacAddressSettings;
import com.jaltatia.acs.domain.AutoConfigPlatformSettings;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Metadata;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.SimpleStatement;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.Batch;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class StaticProviderDAOImpl extends CfgDAOImpl {

    private static final Logger LOGGER = LoggerManager.getLogger(StaticProviderDAOImpl.class.getName());

    private static final ObjectMapper MAPPER = AADSUtils.getObjectMapper();
    /**
     * The anonymous subclass keeps the generic element type, so Jackson builds CfgCustomAttribute
     * objects instead of plain maps.
     */
    private static final TypeReference<List<CfgCustomAttribute>> TYPE_REFERENCE = new TypeReference<List<CfgCustomAttribute>>() {};

    /**
     * Save new Mac address settings in DB
     *
     * @param data
     * @throws CEException
     */
    public void saveNewMacAddressSettings(AutoConfigMacAddressSettings data) throws CEException {
        List<Object> values = new ArrayList<>();
        StaticProviderDAOImplHelper.prepareMacAddressSettingsValues(data, values);
        StringBuilder namesStr = new StringBuilder();
        StringBuilder queryStr = new StringBuilder();
        // Each setting adds ",name" to the column list and ",?" to the placeholders, so the
        // leading "macaddress" and "?" line up with them. For settings a and b the statement is
        // "INSERT INTO acs.mac_address_settings_data  (macaddress ,a,b) VALUES (? ,?,?);". The
        // helper-filled values array must follow this same order, starting with the MAC address.
        AutoConfigMacAddressSettings.getSettings().forEach((attr) -> {
            namesStr.append(',');
            namesStr.append(attr.getName());
            queryStr.append(",?");
        });
        CassandraPreparedStatement insert = new CassandraPreparedStatement(super.getSessionFactory(),
                String.format("INSERT INTO %s.%s  (%s %s) VALUES (? %s);",
                        "acs",
                        "mac_address_settings_data",
                        "macaddress",
                        namesStr.toString(),
                        queryStr.toString()));
        executeStatement(insert, values.toArray(new Object[values.size()]));
        // This runs only after the insert succeeded, because executeStatement throws CEException
        // on a store failure.
        updateLastModifiedTime(SettingScope.MAC_ADDRESS, data.getMacAddress(), System.currentTimeMillis());
    }

    /**
     * Delete a Mac Address auto config settings from DB
     *
     * @param macAddress
     * @throws CEException
     */
    public void deleteMacAddressSettings(String macAddress) throws CEException {
        LOGGER.logBuilderFinest("Deleting published settings for mac address - ", macAddress);
        Statement delete = QueryBuilder.delete()
                .from("acs", "mac_address_settings_data")
                .where(QueryBuilder.eq("macaddress", macAddress));
        executeStatement(delete);
        // The last-modified time is updated even when no row existed for this MAC address.
        updateLastModifiedTime(SettingScope.MAC_ADDRESS, macAddress, System.currentTimeMillis());
    }

    /**
     * Save a auto config publish settings for platform in DB
     *
     * @param data
     * @throws CEException
     */
    public void saveNewPlatformSettings(AutoConfigPlatformSettings data) throws CEException {
        List<Object> values = new ArrayList<>();
        StaticProviderDAOImplHelper.preparePlatformSettingsValues(data, values);
        StringBuilder namesStr = new StringBuilder();
        StringBuilder queryStr = new StringBuilder();
        // Same column and placeholder layout as the MAC address insert, keyed by "platform". With
        // settings a and b it yields "(platform ,a,b) VALUES (? ,?,?)", so the values array must
        // start with the platform and then follow getSettings() order.
        AutoConfigPlatformSettings.getSettings().forEach((attr) -> {
            namesStr.append(',');
            namesStr.append(attr.getName());
            queryStr.append(",?");
        });
        CassandraPreparedStatement insert = new CassandraPreparedStatement(super.getSessionFactory(),
                String.format("INSERT INTO %s.%s  (%s %s) VALUES (? %s);",
                        "acs",
                        "platform_settings_data",
                        "platform",
                        namesStr.toString(),
                        queryStr.toString()));
        executeStatement(insert, values.toArray(new Object[values.size()]));
        updateLastModifiedTime(SettingScope.PLATFORM, System.currentTimeMillis());
    }

    /**
     * Fetch auto config published platform settings from DB
     *
     * @param platform
     * @return AutoConfigPlatformSettings
     * @throws CEException
     */
    public AutoConfigPlatformSettings getPlatformSettings(String platform) throws CEException {
        AutoConfigPlatformSettings result = null;
        Statement select = QueryBuilder.select()
                .from("acs", "platform_settings_data")
                .where(QueryBuilder.eq("platform", platform));
        try {
            // Only the first row is read. Without a row the method returns null rather than
            // throwing.
            Row row = executeBase(select).one();
            if (row != null) {
                result = StaticProviderDAOImplHelper.processPlatformSettingsRow(row);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving platform settings data:" + select, e);
        }
        return result;
    }

    /**
     * Delete auto config platform published settings from DB
     *
     * @param platform
     * @throws CEException
     */
    public void deletePlatformSettings(String platform) throws CEException {
        Statement delete = QueryBuilder.delete()
                .from("acs", "platform_settings_data")
                .where(QueryBuilder.eq("platform", platform));
        executeStatement(delete);
        updateLastModifiedTime(SettingScope.PLATFORM, System.currentTimeMillis());
    }

    /**
     * Store failures are logged and rethrown as Error_CE_9001 together with the statement text.
     */
    private void executeStatement(CassandraPreparedStatement statement, Object... objects) throws CEException {
        try {
            executeBase(statement, objects);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error while execute statement: " + statement, e);
        }
    }

    /**
     * executing select/update/delete statements against cassandra
     * @param statement the statement to execute
     * @throws CEException
     */
    private void executeStatement(Statement statement) throws CEException {
        try {
            executeBase(statement);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error while execute statement: " + statement, e);
        }
    }

    /**
     * Set a key/value pair in user settings table. Key is column name (setting name passed in input). Keeps second input parameter as is and does no filtering of Map keys.
     *
     * @param userId identifier of the user to update setting for
     * @param settings map of settings
     * @throws CEException
     */
    public void updateUserSettings(String userId, Map<String, String> settings) throws CEException {
        updateUserSettings(userId, settings, true);
    }

    public void updateUserSettings(String userId, Map<String, String> settings, boolean invalidateCache) throws CEException {
        // All entries are written to the same row as one unlogged batch of per-column inserts. The
        // last-modified time is updated only after the batch succeeds.
        Batch batch = QueryBuilder.unloggedBatch();
        for (Map.Entry<String, String> settingsEntry : settings.entrySet()) {
            Insert query = QueryBuilder.insertInto("acs", "user_settings_data");
            // The row key is stored lower-cased, so reads must use the lower-cased user id. A null
            // userId throws before anything is written.
            query.value("userid", userId.toLowerCase());
            // The map key is used directly as the column name. It must already exist as a column
            // in the table, for example one added by createDynamicPublishingSchema.
            query.value(settingsEntry.getKey(), convertValue(settingsEntry.getValue(), StaticProviderDAOImplHelper.FieldTypes.TYPE_JSON_STRING));
            LOGGER.logBuilderFine("USER query: ", query.toString());
            batch.add(query);
        }
        try {
            executeBase(batch);
            // Passing false stores the values without touching the user's last-modified time.
            if (invalidateCache) {
                updateLastModifiedTime(SettingScope.USER, userId, System.currentTimeMillis());
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Exception occurred while tried to update settings for user ", userId, ": ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error occurred while tried to update settings for user " + userId + ": " + e.getMessage(), e);
        }
    }

    /**
     * Set a key/value pair in group settings table. Key is column name (setting name passed in input). Keeps second input parameter as is and does no filtering of Map keys.
     *
     * @param group group to update setting for
     * @param settings map of settings
     * @throws CEException
     */
    public void updateGroupSettings(String group, Map<String, String> settings) throws CEException {
        Batch batch = QueryBuilder.unloggedBatch();
        for (Map.Entry<String, String> settingsEntry : settings.entrySet()) {
            Insert query = QueryBuilder.insertInto("acs", "group_settings_data");
            query.value("group", group);
            query.value(settingsEntry.getKey(), convertValue(settingsEntry.getValue(), StaticProviderDAOImplHelper.FieldTypes.TYPE_JSON_STRING));
            LOGGER.logBuilderFine("GROUP query: ", query.toString());
            batch.add(query);
        }
        try {
            executeBase(batch);
            updateLastModifiedTime(SettingScope.GROUP, System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Exception occurred while tried to update settings for group ", group, ": ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error occurred while tried to update settings for group " + group + ": " + e.getMessage(), e);
        }
    }

    /**
     * Set a key/value pair in platform settings table. Key is column name (setting name passed in input). Keeps second input parameter as is and does no filtering of Map keys.
     *
     * @param platform (Operating system) to update setting for
     * @param settings map of settings
     * @throws CEException
     */
    public void updatePlatformSettings(String platform, Map<String, String> settings) throws CEException {
        Batch batch = QueryBuilder.unloggedBatch();
        for (Map.Entry<String, String> settingsEntry : settings.entrySet()) {
            Insert query = QueryBuilder.insertInto("acs", "platform_settings_data");
            query.value("platform", platform);
            query.value(settingsEntry.getKey(), convertValue(settingsEntry.getValue(), StaticProviderDAOImplHelper.FieldTypes.TYPE_JSON_STRING));
            LOGGER.logBuilderFine("PLATFORM query: ", query.toString());
            batch.add(query);
        }
        try {
            executeBase(batch);
            // Platform changes update one scope-wide timestamp, not a per-platform one.
            updateLastModifiedTime(SettingScope.PLATFORM, System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Exception occurred while tried to update settings for platform ", platform, ": ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error occurred while tried to update settings for platform " + platform + ": " + e.getMessage(), e);
        }
    }

    /**
     * Set fields in the GlobalSettings table.
     *
     * @param settings map of settings
     * @throws CEException
     */
    public void updateGlobalSettings(Map<String, String> settings) throws CEException {
        Batch batch = QueryBuilder.unloggedBatch();
        for (Map.Entry<String, String> settingsEntry : settings.entrySet()) {
            Insert query = QueryBuilder.insertInto("acs", "global_settings_data");
            // All global settings live in a single row keyed by the fixed file name, and each map
            // entry writes one column of that row.
            String[] columns = { "filename", settingsEntry.getKey() };
            Object[] values = { "globalsettings.txt", convertValue(settingsEntry.getValue(), StaticProviderDAOImplHelper.FieldTypes.TYPE_JSON_STRING) };
            query.values(columns, values);
            LOGGER.logBuilderFine("GLOBAL query: ", query.toString());
            batch.add(query);
        }
        try {
            executeBase(batch);
            updateLastModifiedTime(SettingScope.GLOBAL, System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Exception occurred while tried to update global settings: ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error occurred while tried to update global settings: " + e.getMessage(), e);
        }
    }

    /**
     * Replaces the old custom global settings list by the new one.
     *
     * @param settings amount of settings
     * @throws CEException
     */
    private void saveCustomSettingsInGlobalTable(List<CfgCustomAttribute> settings) throws CEException {
        try {
            // The whole custom settings list is stored as one JSON string in the same global row,
            // so every call overwrites the previous list completely.
            Insert insert = QueryBuilder.insertInto("acs", "global_settings_data")
                .values(new String[] {"filename", "custom_settings"}
                    , new String[] {"globalsettings.txt", MAPPER.writeValueAsString(settings)});
            executeBase(insert);
            updateLastModifiedTime(SettingScope.GLOBAL, System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot save the custom global settings list ", settings, ". Cassandra responses with ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Error while saving a custom settings. See the server log for more details.", e);
        } catch (IOException e) {
            LOGGER.logException(e, "Cannot save the custom global settings list " + settings + " due to a JSON convertation error");
            throw new CEException(Error_CE.Error_CE_9002, "Cannot save the custom global settings list " + settings + " due to a JSON convertation error", e);
        }
    }

    /**
     * Retrieves a list of custom settings from the global settings table
     *
     * @return List<CfgCustomAttribute>
     * @throws CEException the CE exception
     */
    public List<CfgCustomAttribute> getCustomSettingsFromGlobalTable() throws CEException {
        // When nothing is stored, this immutable empty list is returned. Callers that add to the
        // result must first replace it with a mutable list, as addCustomSettingInGlobalTable does.
        List<CfgCustomAttribute> result = Collections.emptyList();
        CassandraPreparedStatement query = new CassandraPreparedStatement(super.getSessionFactory(),
            QueryBuilder.select("custom_settings").from("acs", "global_settings_data")
                .where(QueryBuilder.eq("filename", QueryBuilder.bindMarker())));
        String data = "";
        try {
            data = getStringColumnValue(executeBase(query, "globalsettings.txt").one(), "custom_settings");
            // An empty column means no custom settings are stored, and the empty list is returned.
            if (!data.isEmpty()) {
                result = MAPPER.readValue(data, TYPE_REFERENCE);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Error while retrieving global custom settings list with an exception " + e);
            throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving global custom settings list with an exception ", e);
        } catch (IOException e) {
            LOGGER.logException(e, "Cannot get the custom global settings list ", " due to a JSON convertation error", ". Input data is ", data);
            throw new CEException(Error_CE.Error_CE_9002, "Cannot get the custom global settings list  due to a JSON convertation error. Input data is " + data, e);
        }
        LOGGER.logBuilderFinest("Custom settings loaded from database : ", result);
        return result;
    }

    /**
     * Removes a custom setting from the global settings table by name
     *
     * @param name name of the setting
     * @throws CEException the CE exception
     */
    public void removeCustomSettingInGlobalTable(String name) throws CEException {
        if (CommonUtils.isStringNullOrEmpty(name)) {
            throw new CEException(Error_CE.Error_CE_9003, "No attribute name specified");
        }
        List<CfgCustomAttribute> settings = getCustomSettingsFromGlobalTable();
        // Matching ignores case, and only the first match is removed. A name that is not stored is
        // reported as Error_CE_9003 rather than ignored.
        Optional<CfgCustomAttribute> attr = settings.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst();
        if (attr.isPresent()) {
            // The list is non-empty here, so it is the one Jackson built, not the immutable empty
            // list.
            settings.remove(attr.get());
            saveCustomSettingsInGlobalTable(settings);
        } else {
            LOGGER.logBuilderError("Cannot remove the custom global setting ", name, " since it is not present in DB");
            throw new CEException(Error_CE.Error_CE_9003, "Cannot remove the custom global setting " + name + " since it is not present in DB");
        }
    }

    /**
     * Add a custom setting, replacing an existing one with the same name
     *
     * @param attribute a CfgCustomAttribute
     * @throws CEException the CE exception
     */
    public void addCustomSettingInGlobalTable(CfgCustomAttribute attribute) throws CEException {
        if (null == attribute) {
            throw new CEException(Error_CE.Error_CE_9003, "No input specified");
        }
        if (CommonUtils.isStringNullOrEmpty(attribute.getName())) {
            throw new CEException(Error_CE.Error_CE_9003, "No attribute name specified");
        }
        List<CfgCustomAttribute> settings = getCustomSettingsFromGlobalTable();
        if (!settings.isEmpty()) {
            String name = attribute.getName();
            // The loop only removes the first stored entry whose name matches case-insensitively,
            // then breaks out to the append below. A replaced setting therefore moves to the end
            // of the list rather than keeping its position. With no match, the attribute is
            // appended here and the method returns.
            for (Iterator<CfgCustomAttribute> it = settings.iterator(); ;) {
                if (it.hasNext()) {
                    if (it.next().getName().equalsIgnoreCase(name)) {
                        it.remove();
                        break;
                    }
                } else {
                    settings.add(attribute);
                    saveCustomSettingsInGlobalTable(settings);
                    return;
                }
            }
        } else {
            // the stored list may be immutable when empty
            settings = new ArrayList<>();
        }
        settings.add(attribute);
        saveCustomSettingsInGlobalTable(settings);
    }

    /**
     * Update global custom settings from a bulk import file
     *
     * @param newSettings
     * @throws CEException the CE exception
     */
    public void updateGlobalCustomSettings(Map<String, String> newSettings) throws CEException {
        if (CommonUtils.isMapNullOrEmpty(newSettings)) {
            LOGGER.logBuilderFine("Custom attributes are not specified in Bulk Import");
            return;
        }

        List<CfgCustomAttribute> settings = getCustomSettingsFromGlobalTable();
        settings.forEach(attr -> {
            // Stored names are upper-cased before the lookup, so the bulk import map must use
            // upper-case keys. Import keys with no stored attribute are ignored, and the list is
            // saved back even when nothing matched.
            String value = newSettings.get(attr.getName().toUpperCase());
            if (value != null) {
                attr.setValue(value);
                // A value supplied by the import also marks the attribute as included.
                attr.setIncluded(true);
            }
        });
        saveCustomSettingsInGlobalTable(settings);
    }

    /**
     * Set a key/value pair in phone model settings table. Key is column name (setting name passed in input). Keeps second input parameter as is and does no filtering of Map keys.
     *
     * @param phoneModel to update setting for
     * @param settings map of settings
     * @throws CEException
     */
    public void updatePhoneModelSettings(String phoneModel, Map<String, String> settings) throws CEException {
        Batch batch = QueryBuilder.unloggedBatch();
        for (Map.Entry<String, String> settingsEntry : settings.entrySet()) {
            Insert query = QueryBuilder.insertInto("acs", "phone_model_settings_data");
            query.value("phonemodel", phoneModel);
            query.value(settingsEntry.getKey(), convertValue(settingsEntry.getValue(), StaticProviderDAOImplHelper.FieldTypes.TYPE_JSON_STRING));
            LOGGER.logBuilderFine("PHONEMODEL query: ", query.toString());
            batch.add(query);
        }
        try {
            executeBase(batch);
            // Phone model timestamps are tracked per model, like MAC addresses and users.
            updateLastModifiedTime(SettingScope.PHONE_MODEL, phoneModel, System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Exception occurred while tried to update settings for phone model ", phoneModel, ": ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error occurred while tried to update settings for phone model " + phoneModel + ": " + e.getMessage(), e);
        }
    }

    /**
     * Set a key/value pair in Mac address settings table. Key is column name (setting name passed in input). Keeps second input parameter as is and does no filtering of Map keys.
     *
     * @param macAddress to update setting for
     * @param settings map of settings
     * @throws CEException
     */
    public void updateMacAddressSettings(String macAddress, Map<String, String> settings) throws CEException {
        Batch batch = QueryBuilder.unloggedBatch();
        for (Map.Entry<String, String> settingsEntry : settings.entrySet()) {
            Insert query = QueryBuilder.insertInto("acs", "mac_address_settings_data");
            query.value("macaddress", macAddress);
            query.value(settingsEntry.getKey(), convertValue(settingsEntry.getValue(), StaticProviderDAOImplHelper.FieldTypes.TYPE_JSON_STRING));
            LOGGER.logBuilderFine("MACADDRESS query: ", query.toString());
            batch.add(query);
        }
        try {
            executeBase(batch);
            updateLastModifiedTime(SettingScope.MAC_ADDRESS, macAddress, System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Exception occurred while tried to update settings for mac address ", macAddress, ": ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error occurred while tried to update settings for mac address " + macAddress + ": " + e.getMessage(), e);
        }
    }

    /**
     * Create dynamic columns in the auto-config publishing tables
     * (mac address, phone model, platform, user, group and global settings).
     *
     * @param dynamicConfigParams
     * @throws CEException
     */
    public void createDynamicPublishingSchema(List<DynamicConfigSetting> dynamicConfigParams) throws CEException {
        if (CommonUtils.isCollectionNotNullOrEmpty(dynamicConfigParams)) {
            // Every dynamic setting becomes a text column in all six publishing tables, so the
            // tables keep the same set of setting columns. A null or empty list changes nothing.
            for (DynamicConfigSetting setting : dynamicConfigParams) {
                createDynamicConfigColumnInTable(setting, "mac_address_settings_data");
                createDynamicConfigColumnInTable(setting, "phone_model_settings_data");
                createDynamicConfigColumnInTable(setting, "platform_settings_data");
                createDynamicConfigColumnInTable(setting, "user_settings_data");
                createDynamicConfigColumnInTable(setting, "group_settings_data");
                createDynamicConfigColumnInTable(setting, "global_settings_data");
            }
        }
    }

    private void createDynamicConfigColumnInTable(DynamicConfigSetting setting, String tableName) throws CEException {
            LOGGER.logBuilderFine("Starting to create column : ", setting.getName(), " in table : ", tableName);
            try {
                // The existence check makes a rerun skip columns that are already present. A
                // failure partway through therefore leaves the earlier columns in place and can
                // simply be retried.
                boolean alreadyExists = getSessionFactory().columnExists("acs", tableName, setting.getName());
                if (!alreadyExists) {
                    SimpleStatement columnStatement = new SimpleStatement("ALTER TABLE acs."
                        + tableName + " ADD " + columnIdentifier(setting.getName()) + " " + DataType.text());
                    getSessionFactory().execute(columnStatement);
                    LOGGER.logBuilderFinest("Column : ", setting.getName(), " added in table ", tableName);
                } else {
                    LOGGER.logBuilderFinest("Column : ", setting.getName(), " already exists in table ", tableName);
                }
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Exception occurred while creating column : ", setting.getName(), " in table : ", tableName, e);
                throw new CEException("Exception occurred while creating column in auto-config publishing table ", e);
            }
    }

    private static String columnIdentifier(String name) {
        // Names made only of letters, digits and underscores stay unquoted, and CQL folds those to
        // lower case. Any other name is double-quoted so it keeps its exact spelling; for example,
        // my-setting becomes "my-setting".
        return name.matches("\\w+") ? name : Metadata.quote(name);
    }

    /**
     * Retrieves published category values for given category type
     */
    public List<String> getPublishedValuesForCategory(String categoryType) throws CEException {
        List<String> values = Collections.emptyList();
        try {
            // A null category makes the switch throw NullPointerException. An unknown category
            // returns an empty list and is logged only at finest level.
            switch (categoryType) {
                case "Group":
                    values = fetchCategoryValues("Group", "group", "group_settings_data");
                    break;
                case "User":
                    values = fetchCategoryValues("User", "userid", "user_settings_data");
                    break;
                case "Platform":
                    values = fetchCategoryValues("Platform", "platform", "platform_settings_data");
                    break;
                case "Exceptions":
                    // Exceptions are read from the condition column of the exceptions table, not
                    // from a settings table.
                    values = fetchCategoryValues("Exceptions", "condition", "exceptions");
                    break;
                case "Phone Model":
                    values = fetchCategoryValues("Phone Model", "phonemodel", "phone_model_settings_data");
                    break;
                case "Mac Address":
                    values = fetchCategoryValues("Mac Address", "macaddress", "mac_address_settings_data");
                    break;
               default:
                    LOGGER.logBuilderFinest("Invalid category type - ", categoryType);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Exception occured in retrieving published category values for category - ", categoryType, e);
            throw new CEException("Exception occured in retrieving published category values for category - " + categoryType, e);
        }
        return values;
    }

    private List<String> fetchCategoryValues(String category, String columnName, String autocfgTableName) throws CommonDataStoreException {
        List<String> values = new ArrayList<>();
        // This reads the key column from every row of the table. Null or empty values are skipped.
        for (Row row : executeBase(QueryBuilder.select(columnName).from("acs", autocfgTableName))) {
            String columnValue = getStringColumnValue(row, columnName);
            if (!CommonUtils.isStringNullOrEmpty(columnValue)) {
                values.add(columnValue);
            }
        }
        return values;
    }

}
