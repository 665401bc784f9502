/*
 * Keeps named text configurations and a table of phone models and their group ids in the Cassandra
 * keyspace "acs", running every statement through the inherited executeBase. The static
 * upgrade-step factories create the keyspace and tables, so they must run before the instance
 * methods, whose queries assume those tables exist. Each instance method builds a QueryBuilder
 * statement, logs it or its failure, and turns a CommonDataStoreException into a CEException with
 * Error_CE_9001. Saving mappings goes in this order: the whole list is validated first, then each
 * entry's stored row is read, compared, possibly adjusted, and written back.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.domain.PhoneModelGroupIdMapping;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Holds no state of its own beyond what the superclass keeps from the SessionFactory, so every
 * call issues fresh statements against the "acs" keyspace.
 */
public class ConfigurationsDAOImpl extends ACSAbstractCassandraDataStore {
    private final static Logger LOGGER = LoggerManager
        .getLogger(ConfigurationsDAOImpl.class.getName());

    /**
     * Table of configurations keyed by name, with the content held as a single text column.
     */
    private final static String CFG_TABLE = "test_cfg";
    /**
     * Public so code elsewhere can refer to the mapping table and its column names; its key is
     * PHONE_MODEL_COLUMN, as set in addPhoneModelToPhoneGroupIdMappingTable.
     */
    public final static String PHONE_MODEL_TO_PHONE_GROUP_ID_MAPPING_TABLE_NAME = "phone_model_phone_groupId_mapping";
    private final static String NAME_FIELD = "name";
    private final static String CONTENT_FIELD = "content";
    public final static String PHONE_MODEL_COLUMN = "phonemodel";
    public final static String CURRENT_PHONE_GROUP_ID_COLUMN = "currentphonegroupid";
    public final static String PREVIOUS_PHONE_GROUP_ID_COLUMN = "previousphonegroupid";

    /**
     * Joins the exception cause and the exception message in the log lines written by the
     * configuration methods.
     */
    private final static String DB_MESSAGE_IS = ". The DB message is ";

    private final static String LOG_ERRMSG_SET_CFG = "Error while saving a test configuration";
    private final static String LOG_ERRMSG_SET_EMPTY_CFG =
        "Error while saving configuration with a blank name";
    private final static String LOG_ERRMSG_GET_CFG = "Error while retrieving a configuration";
    private final static String LOG_ERRMSG_GET_CFG_NAME =
        "Error while retrieving a configuration name list";
    private final static String LOG_ERRMSG_DELETE_CFG = "Error while removing a configuration";
    private final static String LOG_ERRMSG_GET_PHONE_MODEL_TO_PHONE_GROUP_ID_MAPPING =
        "Error while retrieving PhoneModel To PhoneGroupId mapping from the DB";
    private final static String LOG_ERRMSG_SET_PHONE_MODEL_TO_PHONE_GROUP_ID_MAPPING =
        "Error while saving PhoneModel To PhoneGroupId mapping";

    public ConfigurationsDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    /**
     * Returns two steps that must run in list order, linked through an intermediate version. For
     * example, starting "1.0" and resulting "2.0" gives a keyspace step from 1.0 to 2.0_a, then a
     * table step from 2.0_a to 2.0. The LinkedList keeps that order for the caller.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
        String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory,
                                                    startingVersion,
                                                    resultingVersion + "_a",
                                                    "acs"));
        // Both columns are text and name is the only key column, so a table holds at most one
        // content value per name.
        upgradeSteps.add(new AddTableUpgradeStep(
                                                 sessionFactory,
                                                 resultingVersion + "_a",
                                                 resultingVersion,
                                                 "acs",
                                                 CFG_TABLE,
                                                 Arrays.asList(
                                                     new ColumnDefinition(
                                                                          NAME_FIELD,
                                                                          DataType.text()),
                                                     new ColumnDefinition(
                                                                          CONTENT_FIELD,
                                                                          DataType.text())),
                                                 Collections.singletonList(NAME_FIELD)));
        return upgradeSteps;
    }

    /*
     * Upgrade step that creates the phone model to phone group id mapping table.
     */
    public static UpgradeStep addPhoneModelToPhoneGroupIdMappingTable(
        SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        // Columns required for the DB table. phonemodel, currentPhoneGroupId and
        // previousPhoneGroupId
        List<ColumnDefinition> phoneModelToPhoneGroupIdMappingFieldsDefinitions =
            new ArrayList<ColumnDefinition>();
        // Group ids are stored as cint, matching the int getters and setters of
        // PhoneModelGroupIdMapping used when rows are read and written.
        phoneModelToPhoneGroupIdMappingFieldsDefinitions.add(new ColumnDefinition(
                                                                                  PHONE_MODEL_COLUMN,
                                                                                  DataType.text()));
        phoneModelToPhoneGroupIdMappingFieldsDefinitions.add(new ColumnDefinition(
                                                                                  CURRENT_PHONE_GROUP_ID_COLUMN,
                                                                                  DataType.cint()));
        phoneModelToPhoneGroupIdMappingFieldsDefinitions.add(new ColumnDefinition(
                                                                                  PREVIOUS_PHONE_GROUP_ID_COLUMN,
                                                                                  DataType.cint()));

        // Keyed on the phone model alone, so each model has exactly one row and a later insert for
        // the same model replaces it.
        return new AddTableUpgradeStep(
                                       sessionFactory,
                                       startingVersion,
                                       resultingVersion,
                                       "acs",
                                       PHONE_MODEL_TO_PHONE_GROUP_ID_MAPPING_TABLE_NAME,
                                       phoneModelToPhoneGroupIdMappingFieldsDefinitions,
                                       Collections.singletonList(PHONE_MODEL_COLUMN));
    }

    /**
     * Rejects a null, empty or whitespace-only name with ERROR_CE_4011 before touching the
     * database; cfg itself is not checked and is written as given.
     */
    public void setConfiguration(String name, String cfg) throws CEException {
        if (StringUtils.isBlank(name)) {
            LOGGER.error("Cannot store a configuration with the blank name");
            throw new CEException(Error_CE.ERROR_CE_4011, LOG_ERRMSG_SET_EMPTY_CFG);
        }

        // A Cassandra INSERT is an upsert, so saving an existing name overwrites its content
        // instead of failing.
        Insert query = QueryBuilder.insertInto("acs", CFG_TABLE)
                                   .values(new String[] { NAME_FIELD, CONTENT_FIELD },
                                           new String[] { name, cfg });
        LOGGER.finest(query);
        try {
            executeBase(query);
        }
        catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot execute query ", query, " since ", e.getCause(),
                DB_MESSAGE_IS, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_SET_CFG, e);
        }
    }

    /**
     * Looks up one configuration's content by its key; the name is passed to the query without any
     * blank check.
     */
    public String getConfiguration(String name) throws CEException {
        Statement query = QueryBuilder.select(CONTENT_FIELD)
                                      .from("acs", CFG_TABLE)
                                      .where(QueryBuilder.eq(NAME_FIELD, name));
        LOGGER.finest(query);
        try {
            // one() yields the first matching row or null when the name is absent; what is
            // returned for a null row is left to getStringColumnValue.
            Row row = executeBase(query).one();
            return getStringColumnValue(row, CONTENT_FIELD);
        }
        catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to read configuration content for the name ", name,
                " from the DB since ", e.getCause(), DB_MESSAGE_IS, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_GET_CFG, e);
        }
    }

    /**
     * Reads the name column of every row in the table and returns the names sorted; an empty table
     * gives an empty list.
     */
    public List<String> getNames() throws CEException {
        try {
            List<String> names = new ArrayList<String>();
            for (Row row : executeBase(QueryBuilder.select(NAME_FIELD).from("acs",
                CFG_TABLE))) {
                names.add(getStringColumnValue(row, NAME_FIELD));
            }
            // Uses String natural order, which is case-sensitive: ["beta", "alpha", "Alpha"]
            // becomes ["Alpha", "alpha", "beta"].
            Collections.sort(names);

            return names;
        }
        catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to read configuration names from the DB since ",
                e.getCause(), DB_MESSAGE_IS, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_GET_CFG_NAME, e);
        }
    }

    /**
     * Deletes by key; in Cassandra deleting a name that does not exist succeeds silently, so no
     * error signals a missing configuration.
     */
    public void removeConfiguration(String name) throws CEException {
        final Statement query = QueryBuilder.delete()
                                            .from("acs", CFG_TABLE)
                                            .where(QueryBuilder.eq(NAME_FIELD, name));
        LOGGER.finest(query);
        try {
            executeBase(query);
        }
        catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to remove the configuration content ", name,
                " since ", e.getCause(), DB_MESSAGE_IS, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_DELETE_CFG, e);
        }
    }

    /**
     * Gets list of PhoneModelGroupIdMapping from DB
     * 
     * @return List<PhoneModelGroupIdMapping> fetched from DB
     * @throws CEException if there is an issue in retrieving the data from the DB
     */
    public List<PhoneModelGroupIdMapping> getPhoneModelToPhoneGroupIdMapping() throws CEException {
        try {
            List<PhoneModelGroupIdMapping> phoneModelGroupIdMappingList =
                new ArrayList<PhoneModelGroupIdMapping>();

            // Selects all columns of all rows; the list comes back in the order Cassandra returns
            // rows, with no sorting here.
            final Statement query =
                QueryBuilder.select().all().from(
                                                 "acs",
                                                 PHONE_MODEL_TO_PHONE_GROUP_ID_MAPPING_TABLE_NAME);

            for (Row r : executeBase(query)) {
                // Every row is converted through getPhoneModelGroupIdMapping, the same helper the
                // single-model lookup uses.
                phoneModelGroupIdMappingList.add(getPhoneModelGroupIdMapping(r));
            }

            return phoneModelGroupIdMappingList;
        }
        catch (CommonDataStoreException e) {
            // Log, we get this if anything went wrong
            LOGGER.logException(e,
                new Object[] { LOG_ERRMSG_GET_PHONE_MODEL_TO_PHONE_GROUP_ID_MAPPING, e });
            throw new CEException(Error_CE.Error_CE_9001,
                LOG_ERRMSG_GET_PHONE_MODEL_TO_PHONE_GROUP_ID_MAPPING, e);
        }
    }

    /**
     * Gets PhoneModelGroupIdMapping from DB with provided device model name
     * 
     * @param phoneModel device model name
     * @return PhoneModelGroupIdMapping from the DB with provided device model
     * @throws CEException if there is an issue in retrieving the data from the DB
     */
    public PhoneModelGroupIdMapping getPhoneModelToPhoneGroupIdMapping(String phoneModel)
        throws CEException {
        try {
            // Stays null when the model has no row, and setPhoneModelToPhoneGroupIdMapping relies
            // on that null to spot a model not yet stored.
            PhoneModelGroupIdMapping phoneModelGroupIdMapping = null;

            final Statement query =
                QueryBuilder.select().from("acs",
                                           PHONE_MODEL_TO_PHONE_GROUP_ID_MAPPING_TABLE_NAME).where(
                                                                                                   QueryBuilder.eq(PHONE_MODEL_COLUMN,
                                                                                                      phoneModel));
            // one() returns null when no row matches, which the helper below passes through as a
            // null result.
            Row r = executeBase(query).one();
            phoneModelGroupIdMapping = getPhoneModelGroupIdMapping(r);

            return phoneModelGroupIdMapping;
        }
        catch (CommonDataStoreException e) {
            // Log, we get this if anything went wrong
            LOGGER.logException(
                                e,
                                new Object[] {
                                    LOG_ERRMSG_GET_PHONE_MODEL_TO_PHONE_GROUP_ID_MAPPING
                                        + " for phoneModel = " + phoneModel, e });
            throw new CEException(Error_CE.Error_CE_9001,
                LOG_ERRMSG_GET_PHONE_MODEL_TO_PHONE_GROUP_ID_MAPPING + " for phoneModel = "
                    + phoneModel, e);
        }
    }

    /**
     * Gets PhoneModelGroupIdMapping from DB rows
     * 
     * @param r DB row 
     * @return PhoneModelGroupIdMapping from the DB row, or null if there is no row
     */
    private PhoneModelGroupIdMapping getPhoneModelGroupIdMapping(Row r) {
        PhoneModelGroupIdMapping phoneModelGroupIdMapping = null;

        // Handles the no-row case from the single-model lookup, returning null instead of building
        // a mapping.
        if (r == null)
            return phoneModelGroupIdMapping;

        // Reads the three columns by the same names the table step defined, so renaming a column
        // constant changes both schema and reads.
        String phoneModel = r.getString(PHONE_MODEL_COLUMN);
        int currentPhoneGroupId = r.getInt(CURRENT_PHONE_GROUP_ID_COLUMN);
        int previousPhoneGroupId = r.getInt(PREVIOUS_PHONE_GROUP_ID_COLUMN);

        phoneModelGroupIdMapping =
            new PhoneModelGroupIdMapping(phoneModel, currentPhoneGroupId, previousPhoneGroupId);

        return phoneModelGroupIdMapping;
    }

    /**
     * Inserts or replaces list of PhoneModel To PhoneGroupId Mapping in the DB.
     * If table cell value is -1, then its indication to clear that entry from the DB 
     * while inserting data into the DB.
     * 
     * @param phoneModelToPhoneGroupIdMappingList set of PhoneModel To PhoneGroupId Mapping
     * @throws CEException If there is an issue in setting the data into the DB 
     */
    public void setPhoneModelToPhoneGroupIdMapping(
        List<PhoneModelGroupIdMapping> phoneModelToPhoneGroupIdMappingList) throws CEException {

        // validate the input
        validateConfiguration(phoneModelToPhoneGroupIdMappingList);
        // If validated, insert the data into database.
        for (final PhoneModelGroupIdMapping phoneModelGroupIdMapping : phoneModelToPhoneGroupIdMappingList) {
            // validateConfiguration has already checked every entry, so one bad entry rejects the
            // whole list with nothing written; a database failure partway through still leaves the
            // earlier entries saved.
            setPhoneModelToPhoneGroupIdMapping(phoneModelGroupIdMapping);
        }
    }

    /**
     * Updates PhoneModelToPhoneGroupIdMapping in the DB for a device model
     * 
     * @param phoneModelGroupIdMapping mapping of PhoneModel To PhoneGroupId
     * @throws CEException If there is an issue in setting data into the DB
     */
    private void setPhoneModelToPhoneGroupIdMapping(
        final PhoneModelGroupIdMapping phoneModelGroupIdMapping) throws CEException {
        // Reads the stored row first and writes afterwards as separate statements, so the
        // comparison below reflects the row as it was at the moment of the read.
        String phoneModel = phoneModelGroupIdMapping.getPhoneModel();
        PhoneModelGroupIdMapping phoneModelGroupIdMappingFromDB =
            getPhoneModelToPhoneGroupIdMapping(phoneModel);

        LOGGER.logBuilderFinest("Phone model group id mapping from DB : ",
            phoneModelGroupIdMappingFromDB);

        // A model with no stored row always gets previous set to -1, whatever the caller supplied,
        // and the caller's object is changed in place.
        if (phoneModelGroupIdMappingFromDB == null) {
            // phone model group ID mapping not found in DB. This may the first phone model group Id
            // we are
            // inserting.
            phoneModelGroupIdMapping.setPreviousPhoneGroupId(-1);
            insertMappingIntoDatabase(phoneModelGroupIdMapping);
        }
        else if (phoneModelGroupIdMapping.getCurrentPhoneGroupId() == phoneModelGroupIdMappingFromDB
            .getCurrentPhoneGroupId()
            && phoneModelGroupIdMapping.getPreviousPhoneGroupId() == phoneModelGroupIdMappingFromDB
                .getPreviousPhoneGroupId()) {
            // same group Id already written in DB no need to update time stamp.
            LOGGER.logBuilderFinest("Group Id not changed for phone model - ", phoneModel,
                " so no need to update timestamp.");
        }
        else {
            // Changed phone Group Id found: update the mapping in the DB
            if (phoneModelGroupIdMapping.getCurrentPhoneGroupId() != phoneModelGroupIdMapping
                .getPreviousPhoneGroupId()) {
                // Keeps the stored previous id unless input current equals input previous. Stored
                // (5, 3) with input (7, 2) writes (7, 3); input (7, 7) writes (7, 7); input (-1,
                // 2) writes (-1, 3), since -1 is stored as a value like any other.
                phoneModelGroupIdMapping.setPreviousPhoneGroupId(phoneModelGroupIdMappingFromDB
                    .getPreviousPhoneGroupId());
            }
            // The mapping written here may differ from what the caller passed, because the
            // previous id above is set on the caller's own object.
            insertMappingIntoDatabase(phoneModelGroupIdMapping);
        }
    }

    /**
     * Inserts or replaces PhoneModelToPhoneGroupIdMapping into DB
     * 
     * @param phoneModelGroupIdMapping mapping of PhoneModel To PhoneGroupId
     * @throws CEException If there is an issue inserting the mapping data into the DB
     */
    private void insertMappingIntoDatabase(
        PhoneModelGroupIdMapping phoneModelGroupIdMapping) throws CEException {
        try {
            // Writes all three columns; being an upsert, it replaces the model's whole row when
            // one already exists.
            Insert insertquery =
                QueryBuilder.insertInto("acs",
                                        PHONE_MODEL_TO_PHONE_GROUP_ID_MAPPING_TABLE_NAME).values(new String[] {
                                                                                                     PHONE_MODEL_COLUMN,
                                                                                                     CURRENT_PHONE_GROUP_ID_COLUMN,
                                                                                                     PREVIOUS_PHONE_GROUP_ID_COLUMN },
                                                                                                 new Object[] {
                                                                                                     phoneModelGroupIdMapping
                                                                                                         .getPhoneModel(),
                            phoneModelGroupIdMapping.getCurrentPhoneGroupId(),
                            phoneModelGroupIdMapping.getPreviousPhoneGroupId() });
            executeBase(insertquery);

        }
        catch (CommonDataStoreException e) {
            // Log, we get this if anything went wrong
            LOGGER.logException(e,
                new Object[] { "Failed to save phone model to group id mapping.", e });
            // The logged text differs from the exception message, but both report a failed save of
            // the mapping.
            throw new CEException(Error_CE.Error_CE_9001,
                LOG_ERRMSG_SET_PHONE_MODEL_TO_PHONE_GROUP_ID_MAPPING, e);
        }

    }

    /**
     * Validate the list of PhoneModelToPhoneGroupIdMapping received as an input
     * 
     * @param phoneModelGroupIdMappingList
     *            List of PhoneModelToPhoneGroupIdMapping
     * @throws CEException if the input is empty or contains an invalid mapping
     */
    private void validateConfiguration(
        List<PhoneModelGroupIdMapping> phoneModelGroupIdMappingList) throws CEException {
        int currentPhoneGroupId;
        int previousPhoneGroupId;

        // Both a null and an empty list are rejected with ERROR_CE_4011 and the message "Input is
        // null".
        if (CommonUtils.isCollectionNullOrEmpty(phoneModelGroupIdMappingList)) {
            throw new CEException(Error_CE.ERROR_CE_4011, "Input is null");
        }

        for (PhoneModelGroupIdMapping mapping : phoneModelGroupIdMappingList) {
            // Every entry must name a phone model, since that model is the key the later lookup
            // and insert use.
            if (CommonUtils.isStringNullOrEmpty(mapping.getPhoneModel())) {
                throw new CEException(Error_CE.ERROR_CE_4011, "Phone Model is null");
            }
            currentPhoneGroupId = mapping.getCurrentPhoneGroupId();
            previousPhoneGroupId = mapping.getPreviousPhoneGroupId();

            // All cells are of 'int' type, and we have to pass -1 to indicate the deletion.
            // So input validation is not performed when current phone group Id is -1.
            // and previous field is ignored.
            if (currentPhoneGroupId == -1) {
                LOGGER.logBuilderFinest("Current phone group id for phone model ",
                    mapping.getPhoneModel(), " is -1 and previous phone group id is ",
                    previousPhoneGroupId, ".So, skipping validation to clear the group id mapping from database.");
                continue;
            }
            else if (currentPhoneGroupId < 0 || currentPhoneGroupId > 999) {
                throw new CEException(Error_CE.ERROR_CE_4011,
                    "Phone Group Id should be between 0 - 999, but current value is "
                        + currentPhoneGroupId);
            }
        }
    }
}
