/*
 * Keeps the metadata of dynamic configuration settings in the acs.dynamic_settings_metadata table
 * and reads it back. saveDynamicConfigMetadata first loads every stored row through
 * getDynamicConfigMetadata and maps each name to its version. It then queues an insert only for
 * settings that are new or carry a higher version, and sends them together in one unlogged batch.
 * Datastore failures in both methods are rethrown as CEException with Error_CE_9001. The two
 * static factories give the schema steps: addDynamicSettingsTable creates the table, and
 * addCategoryColumn adds the category column that the read and write methods both use, so both
 * steps must run first.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.common.DynamicConfigSetting;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.Batch;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DynamicConfigMetadataDAOImpl extends AbstractCassandraDataStoreBase {

    private static final Logger LOGGER = LoggerManager.getLogger(DynamicConfigMetadataDAOImpl.class.getName());


    public DynamicConfigMetadataDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    public List<DynamicConfigSetting> saveDynamicConfigMetadata(DynamicConfigSetting[] dynamicConfigParams) throws CEException{
        LOGGER.logBuilderFine("Saving of dynamic config metadata started..... : ", dynamicConfigParams);
        
        // An unlogged batch skips Cassandra's batch log, so the inserts are sent in one request
        // without the all-or-nothing guarantee of a logged batch.
        Batch batch = QueryBuilder.unloggedBatch();

        // Reads the whole table on every save to learn the current versions.
        List<DynamicConfigSetting> settingsMetadata = getDynamicConfigMetadata();
        List<DynamicConfigSetting> newSettingsMetadata = new ArrayList<DynamicConfigSetting>();

        Map<String, Integer> settingVersionMap = new HashMap<>();
        // Names are the table's key, so each name appears at most once in this map.
        for (DynamicConfigSetting setting : settingsMetadata) {
            settingVersionMap.put(setting.getName(), setting.getVersion());
        }

        // Example: if FOO is stored at version 2, an input FOO at version 3 is inserted, while FOO
        // at version 2 or 1 is skipped; a name not yet stored is always inserted.
        for (DynamicConfigSetting setting : dynamicConfigParams) {
            Insert query = null;
            if (!settingVersionMap.containsKey(setting.getName())) {
                query = QueryBuilder.insertInto("acs", "dynamic_settings_metadata");
                // Names are written uppercased.
                query.value("name", setting.getName().toUpperCase());
                query.value("description", setting.getDescription());
                query.value("type", setting.getType());
                query.value("default_value", setting.getDefaultValue());
                query.value("version", setting.getVersion());
                query.value("category", setting.getCategory());

                LOGGER.logBuilderFinest("Dynamic config upload query : ", query);
                batch.add(query);
                newSettingsMetadata.add(setting);
            } else if (setting.getVersion() > settingVersionMap.get(setting.getName())) {
                query = QueryBuilder.insertInto("acs", "dynamic_settings_metadata");
                query.value("name", setting.getName().toUpperCase());
                query.value("description", setting.getDescription());
                query.value("type", setting.getType());
                query.value("default_value", setting.getDefaultValue());
                query.value("version", setting.getVersion());
                query.value("category", setting.getCategory());

                LOGGER.logBuilderFinest("Dynamic config upload query : ", query);

                batch.add(query);
                newSettingsMetadata.add(setting);
            } else {
                // Skipped settings are only logged and are left out of the returned list.
                LOGGER.logBuilderFinest("Dynamic metadata already exists with a higher version : ", setting.getName(), settingVersionMap.get(setting.getName()));
            }
        }

        try {
            // All queued inserts go out in this single call; on failure, nothing is returned and
            // the caller gets a CEException.
            executeBase(batch);
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Exception occurred while trying to upload dynamic settings : ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Exception occurred while trying to upload dynamic settings :  " + e.getMessage(), e);
        }
        // The list holds the input objects that were queued, with their names as given, not
        // uppercased.
        return newSettingsMetadata;
    }

    public List<DynamicConfigSetting> getDynamicConfigMetadata() throws CEException {
        LOGGER.logBuilderFine("Fetching all dynamic config metadata.....");

        List<DynamicConfigSetting> settings = new ArrayList<>();

        // The select statement is built again on each call rather than kept in a field.
        CassandraPreparedStatement select = new CassandraPreparedStatement(super.getSessionFactory(),
                QueryBuilder.select().from("acs", "dynamic_settings_metadata"));

        try {
            ResultSet resultSet = executeBase(select);
            // Iterating the ResultSet reads the rows of the whole table.
            for (Row row : resultSet) {
                settings.add(getSettingFromRow(row));
            }
            return settings;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, e.getMessage());
            // The message includes the select statement's string form.
            throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving user settings data:" + select, e);
        }
    }


    private DynamicConfigSetting getSettingFromRow(Row row) {
        // Guards against a null row before any column is read.
        if (null == row) {
            throw new IllegalArgumentException("dynamic config metadata row cannot be null");
        }
        DynamicConfigSetting config = new DynamicConfigSetting();
        config.setName(row.getString("name"));
        config.setDescription(row.getString("description"));
        config.setType(row.getString("type"));
        config.setDefaultValue(row.getString("default_value"));
        // The driver's getInt gives 0 when the version column is null.
        config.setVersion(row.getInt("version"));
        config.setCategory(row.getString("category"));

        return config;
    }


    public static Iterable<UpgradeStep> addDynamicSettingsTable(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {

        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // The name column is the only key column; category is absent here and is added by
        // addCategoryColumn.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs", "dynamic_settings_metadata", Arrays.asList(
                new ColumnDefinition("name"),
                new ColumnDefinition("description"),
                new ColumnDefinition("type"),
                new ColumnDefinition("default_value"),
                new ColumnDefinition("version", DataType.cint())
        ), Arrays.asList("name")));


        return upgradeSteps;

    }

    public static Iterable<UpgradeStep> addCategoryColumn(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion) {

        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // Needs the table from addDynamicSettingsTable to exist, so its startingVersion should
        // follow that step's resultingVersion; it uses the plain AddColumnUpgradeStep rather than
        // the variant whose rollback does nothing.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs", "dynamic_settings_metadata", new ColumnDefinition("category")));

        return upgradeSteps;
    }

}
