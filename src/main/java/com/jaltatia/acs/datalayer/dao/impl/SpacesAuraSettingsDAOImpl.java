/*
 * Stores and reads per-user settings data in four Cassandra tables in the "acs" keyspace: a
 * sources table, an update log keyed by company, time UUID and user, a per-user index holding the
 * time UUID of a user's log row, and a main table of current settings per company and user. The
 * constructor prepares every statement through initStatements. Each public method binds its
 * arguments in the order of that statement's bind markers, runs it through executeBase, and maps
 * rows to value objects whose settings are stored as JSON text. Store and JSON failures are logged
 * and rethrown as CEException with code 9001. saveUpdatedUserSettingsInfo removes a user's
 * previous log row before writing a new one and pointing the index at it, and a static method
 * builds the upgrade steps that create the four tables.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.common.SpacesAuraSettingsSource;
import com.jaltatia.acs.datalayer.common.SpacesUpdatedUserAuraSettings;
import com.jaltatia.acs.datalayer.common.SpacesUserAuraSettings;
import com.jaltatia.acs.datalayer.common.SpacesUserSettings;
import com.jaltatia.acs.datalayer.dao.SpacesAuraSettingsDAO;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.json.PojoMapper;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.utils.UUIDs;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.delete;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.gt;
import static com.datastax.driver.core.querybuilder.QueryBuilder.insertInto;
import static com.datastax.driver.core.querybuilder.QueryBuilder.now;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;
import static com.datastax.driver.core.querybuilder.QueryBuilder.set;
import static com.datastax.driver.core.querybuilder.QueryBuilder.token;
import static com.datastax.driver.core.querybuilder.QueryBuilder.update;

/**
 *  DAO implementation for Spaces user aura settings
 */
public class SpacesAuraSettingsDAOImpl extends AbstractCassandraDataStoreBase implements SpacesAuraSettingsDAO {

    private static final Logger LOGGER = LoggerManager.getLogger(SpacesAuraSettingsDAOImpl.class.getName());

    /**
     * Table names shared by the upgrade steps and by every prepared statement, so a change here
     * renames both the created table and the table queried.
     */
    public static final String SPACES_USER_AURASETTINGS_SOURCE = "spaces_user_aurasettings_source";
    public static final String SPACES_USER_AURASETTINGS_UPDATE = "spaces_user_aurasettings_update";
    public static final String SPACES_USER_AURASETTINGS_UPDATE_BY_USERID = "spaces_user_aurasettings_update_by_userid";
    public static final String SPACES_USER_AURASETTINGS_MAIN = "spaces_user_aurasettings_main";


    /**
     * Column names shared by the schema definitions in createSpacesAuraSettingsTable and by the
     * statements, so each name must match in both places.
     */
    public static final String SYSTEM_ID = "system_id";
    public static final String SOURCE_NAME = "source_name";
    public static final String COMPANY_ID = "company_id";
    public static final String LAST_SENT_RESPONSE_UUID = "last_sent_response_uuid";
    public static final String CREATED_TIMESTAMP = "created_timestamp";
    public static final String UPDATED_TIME_UUID = "updated_time_uuid";
    public static final String SPACES_USER_ID = "spaces_user_id";
    public static final String EMAIL_ADDRESS = "email_address";
    public static final String AURA_SETTINGS_OLD = "aura_settings_old";
    public static final String AURA_SETTINGS = "aura_settings";
    public static final String STATUS = "status";
    public static final String HASH = "hash";


    /**
     * Bound as the system_id value by every sources-table read and write in this class, so every
     * source row written here carries this value and a read by system_id alone returns all of
     * them.
     */
    public static final String ROW_KEY_SOURCES = "ZANG_1";


    //Sources Table Queries
    private CassandraPreparedStatement findMinResponseTimeUuid;
    /**
     * Sources-table statements; each binds the fixed system id first, then source name and company
     * where the statement has those markers.
     */
    private CassandraPreparedStatement getSpacesAuraSettingsSources;
    private CassandraPreparedStatement getSpacesAuraSettingsSource;
    private CassandraPreparedStatement updateSpacesAuraSettingsSources;
    private CassandraPreparedStatement updateSpacesAuraSettingsSourceLastSentUUID;

    //Spaces_user_aurasettings_update Table
    private CassandraPreparedStatement getUpdateTableUuids;
    /**
     * Deletes every update-log row of a company with the given time UUID, whatever its user id.
     */
    private CassandraPreparedStatement deleteUpdateTableByUuid;
    /**
     * Deletes exactly one update-log row, because all three key columns are bound.
     */
    private CassandraPreparedStatement deleteUpdateTableByUuidAndUserId;

    /**
     * Main-table statements; both list reads bind the limit as their last marker.
     */
    private CassandraPreparedStatement getSpacesAuraSettingsMain;
    private CassandraPreparedStatement getSpacesAuraSettingsMainByCompIDAndUserIdAndLimit;
    private CassandraPreparedStatement getSpacesUsersAuraSettingsUpdatesCompID;
    private CassandraPreparedStatement getSpacesAuraSettingsUpdate;
    private CassandraPreparedStatement getSpacesAuraSettingsMainByCompanyAndSpacesId;
    private CassandraPreparedStatement saveSpacesAuraSettingsMain;

    /**
     * Statements over the update log and its per-user index; the index holds one time UUID per
     * company and user, naming that user's log row.
     */
    private CassandraPreparedStatement getSpacesAuraUserUpdatedTime;
    private CassandraPreparedStatement insertIntoSpacesAuraSettingsUpdate;
    private CassandraPreparedStatement insertIntoSpacesAuraSettingsByUserIdUpdate;
    private CassandraPreparedStatement getSpacesAuraSettingsUpdatesCompIDAndUuid;
    private CassandraPreparedStatement deleteUpdateByUserIdTable;

    private CassandraPreparedStatement deleteSpacesUserAuraSettingsMain;
    private CassandraPreparedStatement deleteUpdateByUserIdRow;

    //get spaces_user_aurasettings_update table
    private CassandraPreparedStatement getSpacesUserAuraSettingsUpdate;

    /**
     * Create a new SpacesAuraSettingsDAOImpl that works against the given session factory
     *
     * @param sessionFactory
     */
    public SpacesAuraSettingsDAOImpl(SessionFactory sessionFactory) {
    	// Every statement field is assigned in initStatements, so the DAO methods depend on
    	// construction having finished before they run.
    	super(sessionFactory);
        initStatements(sessionFactory);
    }

    /**
     * Method to upgrade aura settings tables
     *
     * Each table is added in its own step; the intermediate versions carry the suffixes _a, _b and _c
     * before the last step reaches the resulting version.
     *
     * @param sessionFactory
     * @param startingVersion
     * @param resultingVersion
     *
     * @return list of UpgradeSteps to be performed
     */
    public static Collection<UpgradeStep> createSpacesAuraSettingsTable(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        // The steps form a chain of versions; with startingVersion "5" and resultingVersion "6"
        // they run 5→6_a, 6_a→6_b, 6_b→6_c and 6_c→6, so each step starts where the previous one
        // ended.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        // Sources table; the last list names its key columns, and the queries below filter on
        // system_id alone or on all three key columns.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                SPACES_USER_AURASETTINGS_SOURCE,
                Arrays.asList(
                        new ColumnDefinition(SYSTEM_ID, DataType.text()),
                        new ColumnDefinition(SOURCE_NAME, DataType.text()),
                        new ColumnDefinition(COMPANY_ID, DataType.text()),
                        new ColumnDefinition(LAST_SENT_RESPONSE_UUID, DataType.timeuuid()),
                        new ColumnDefinition(CREATED_TIMESTAMP, DataType.bigint())),
                Arrays.asList(SYSTEM_ID, SOURCE_NAME, COMPANY_ID)));
        // Update log; the key order company, time UUID, user lets the queries range over
        // updated_time_uuid within one company, and old and new settings are kept as JSON text.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b", "acs",
                SPACES_USER_AURASETTINGS_UPDATE,
                Arrays.asList(
                        new ColumnDefinition(COMPANY_ID, DataType.text()),
                        new ColumnDefinition(UPDATED_TIME_UUID, DataType.timeuuid()),
                        new ColumnDefinition(SPACES_USER_ID, DataType.text()),
                        new ColumnDefinition(EMAIL_ADDRESS, DataType.text()),
                        new ColumnDefinition(AURA_SETTINGS_OLD, DataType.text()),
                        new ColumnDefinition(AURA_SETTINGS, DataType.text()),
                        new ColumnDefinition(STATUS, DataType.text())),
                Arrays.asList(COMPANY_ID, UPDATED_TIME_UUID, SPACES_USER_ID)));
        // Per-user index: keyed by company and user, so it holds only one updated_time_uuid per
        // user and a new insert replaces the previous one.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c", "acs",
                SPACES_USER_AURASETTINGS_UPDATE_BY_USERID,
                Arrays.asList(
                        new ColumnDefinition(COMPANY_ID, DataType.text()),
                        new ColumnDefinition(SPACES_USER_ID, DataType.text()),
                        new ColumnDefinition(UPDATED_TIME_UUID, DataType.timeuuid())),
                Arrays.asList(COMPANY_ID, SPACES_USER_ID)));
        // Main table with one row per company and user; aura_settings holds the settings as JSON
        // and hash is stored and returned unchanged.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion, "acs",
                SPACES_USER_AURASETTINGS_MAIN,
                Arrays.asList(
                        new ColumnDefinition(COMPANY_ID, DataType.text()),
                        new ColumnDefinition(SPACES_USER_ID, DataType.text()),
                        new ColumnDefinition(EMAIL_ADDRESS, DataType.text()),
                        new ColumnDefinition(AURA_SETTINGS, DataType.text()),
                        new ColumnDefinition(HASH, DataType.text())), Arrays.asList(COMPANY_ID, SPACES_USER_ID)));
        return upgradeSteps;
    }

    private void initStatements(SessionFactory sessionFactory) {

        //----------------------sources table---------------------------------------------------

        findMinResponseTimeUuid = new CassandraPreparedStatement(sessionFactory,
                select(LAST_SENT_RESPONSE_UUID).from("acs", SPACES_USER_AURASETTINGS_SOURCE)
                        .where(eq(SYSTEM_ID, bindMarker())));

        // Selects every column of all source rows for the bound system id, with no limit.
        getSpacesAuraSettingsSources = new CassandraPreparedStatement(sessionFactory, select().all()
                .from("acs", SPACES_USER_AURASETTINGS_SOURCE).where(eq(SYSTEM_ID, bindMarker())));


        // Binds all three key columns, so at most one row matches.
        getSpacesAuraSettingsSource = new CassandraPreparedStatement(sessionFactory, select().all()
                .from("acs", SPACES_USER_AURASETTINGS_SOURCE).where(eq(SYSTEM_ID, bindMarker()))
                .and(eq(SOURCE_NAME, bindMarker())).and(eq (COMPANY_ID, bindMarker())));

        // A Cassandra INSERT replaces any row with the same key, so this acts as an upsert of a
        // source row.
        updateSpacesAuraSettingsSources = new CassandraPreparedStatement(sessionFactory,
                insertInto("acs", SPACES_USER_AURASETTINGS_SOURCE)
                        .value(SYSTEM_ID, bindMarker()).value(SOURCE_NAME, bindMarker())
                        .value(COMPANY_ID, bindMarker()).value(LAST_SENT_RESPONSE_UUID, bindMarker())
                        .value(CREATED_TIMESTAMP, bindMarker()));

        //----------------spaces_user_aurasettings_main--------------------------------------------------


        getSpacesAuraSettingsMain = new CassandraPreparedStatement(sessionFactory,
                select().all()
                        .from("acs", SPACES_USER_AURASETTINGS_MAIN)
                        .where(eq(COMPANY_ID, bindMarker()))
                        .limit(bindMarker()));
        
        // Returns rows whose user id sorts after the bound one, which lets a caller page through a
        // company by passing the last user id it received.
        getSpacesAuraSettingsMainByCompIDAndUserIdAndLimit = new CassandraPreparedStatement(sessionFactory,
                select().all()
                        .from("acs", SPACES_USER_AURASETTINGS_MAIN)
                        .where(eq(COMPANY_ID, bindMarker()))
                        .and(gt(SPACES_USER_ID, bindMarker()))
                        .limit(bindMarker()));

        
      //-------------------------------spaces_user_aurasettings_update-------------------------------------------------
        getUpdateTableUuids = new CassandraPreparedStatement(sessionFactory,
                select(UPDATED_TIME_UUID).from("acs", SPACES_USER_AURASETTINGS_UPDATE)
                        .where(eq(COMPANY_ID, bindMarker())));
        deleteUpdateTableByUuid = new CassandraPreparedStatement(sessionFactory,
                delete().from("acs", SPACES_USER_AURASETTINGS_UPDATE)
                        .where(eq(COMPANY_ID, bindMarker()))
                        .and(eq(UPDATED_TIME_UUID, bindMarker())));
        // First rows of a company's update log in the table's clustering order, capped by the
        // bound limit.
        getSpacesUsersAuraSettingsUpdatesCompID = new CassandraPreparedStatement(sessionFactory,
                select().all()
                        .from("acs", SPACES_USER_AURASETTINGS_UPDATE)
                        .where(eq(COMPANY_ID, bindMarker()))
                        .limit(bindMarker()));
        // Log rows strictly after the bound time UUID, so passing the last UUID already read
        // continues from there without repeating it.
        getSpacesAuraSettingsUpdate = new CassandraPreparedStatement(sessionFactory,
                select().all()
                        .from("acs", SPACES_USER_AURASETTINGS_UPDATE)
                        .where(eq(COMPANY_ID, bindMarker()))
                        .and(gt(UPDATED_TIME_UUID, bindMarker()))
                        .limit(bindMarker()));


        // Used only to learn the user id of a log row before that row is deleted.
        getSpacesAuraSettingsUpdatesCompIDAndUuid = new CassandraPreparedStatement(sessionFactory,
                select().all()
                        .from("acs", SPACES_USER_AURASETTINGS_UPDATE)
                        .where(eq(COMPANY_ID, bindMarker()))
                        .and(eq(UPDATED_TIME_UUID, bindMarker())));

        // Every log row of a company, with no limit.
        getSpacesUserAuraSettingsUpdate = new CassandraPreparedStatement(sessionFactory,
                select().all()
                        .from("acs", SPACES_USER_AURASETTINGS_UPDATE)
                        .where(eq(COMPANY_ID, bindMarker())));

        // Binds both key columns of the main table, so at most one row matches.
        getSpacesAuraSettingsMainByCompanyAndSpacesId = new CassandraPreparedStatement(sessionFactory,
                select().all()
                        .from("acs", SPACES_USER_AURASETTINGS_MAIN)
                        .where(eq(COMPANY_ID, bindMarker()))
                        .and(eq(SPACES_USER_ID, bindMarker())));
        // Insert acting as an upsert; settings are bound as JSON text.
        saveSpacesAuraSettingsMain = new CassandraPreparedStatement(sessionFactory,
                insertInto("acs", SPACES_USER_AURASETTINGS_MAIN)
                        .value(COMPANY_ID, bindMarker()).value(SPACES_USER_ID, bindMarker())
                        .value(EMAIL_ADDRESS, bindMarker()).value(AURA_SETTINGS, bindMarker())
                        .value(HASH, bindMarker()));

        //spaces_user_aurasettings_update_by_userid table

        getSpacesAuraUserUpdatedTime = new CassandraPreparedStatement(sessionFactory,
                select().all()
                        .from("acs", SPACES_USER_AURASETTINGS_UPDATE_BY_USERID)
                        .where(eq(COMPANY_ID, bindMarker()))
                        .and(eq(SPACES_USER_ID, bindMarker())));
        // Deletes one exact log row; used to drop a user's previous entry before a new one is
        // written.
        deleteUpdateTableByUuidAndUserId = new CassandraPreparedStatement(sessionFactory,
                delete().from("acs", SPACES_USER_AURASETTINGS_UPDATE)
                        .where(eq(COMPANY_ID, bindMarker()))
                        .and(eq(UPDATED_TIME_UUID, bindMarker()))
                        .and(eq(SPACES_USER_ID, bindMarker())));
        // Removes a user's index row after their log row was deleted by time UUID.
        deleteUpdateByUserIdTable = new CassandraPreparedStatement(sessionFactory,
                delete().from("acs", SPACES_USER_AURASETTINGS_UPDATE_BY_USERID)
                        .where(eq(COMPANY_ID, bindMarker()))
                        .and(eq(SPACES_USER_ID, bindMarker())));
        // Bind order is company, time UUID, user, email, old settings, new settings, status,
        // matching saveUpdatedUserSettingsInfo.
        insertIntoSpacesAuraSettingsUpdate = new CassandraPreparedStatement(sessionFactory,
                insertInto("acs", SPACES_USER_AURASETTINGS_UPDATE)
                        .value(COMPANY_ID, bindMarker()).value(UPDATED_TIME_UUID, bindMarker())
                        .value(SPACES_USER_ID, bindMarker()).value(EMAIL_ADDRESS, bindMarker())
                        .value(AURA_SETTINGS_OLD, bindMarker()).value(AURA_SETTINGS, bindMarker())
                        .value(STATUS, bindMarker()));
        insertIntoSpacesAuraSettingsByUserIdUpdate = new CassandraPreparedStatement(sessionFactory,
                insertInto("acs", SPACES_USER_AURASETTINGS_UPDATE_BY_USERID)
                        .value(COMPANY_ID, bindMarker()).value(SPACES_USER_ID, bindMarker())
                        .value(UPDATED_TIME_UUID, bindMarker()));

        // now() runs on the Cassandra server, so the stored time UUID comes from the server's
        // clock and no value is bound for it; an UPDATE in Cassandra writes the row even if it did
        // not exist.
        updateSpacesAuraSettingsSourceLastSentUUID = new CassandraPreparedStatement(sessionFactory,
                update("acs", SPACES_USER_AURASETTINGS_SOURCE)
                        .with(set(LAST_SENT_RESPONSE_UUID, now()))
                        .where(eq(SYSTEM_ID, bindMarker()))
                        .and(eq(SOURCE_NAME, bindMarker()))
                        .and(eq(COMPANY_ID, bindMarker())));

        deleteSpacesUserAuraSettingsMain = new CassandraPreparedStatement(sessionFactory,
                delete().from("acs", SPACES_USER_AURASETTINGS_MAIN)
                        .where(eq(COMPANY_ID, bindMarker()))
                        .and(eq(SPACES_USER_ID, bindMarker())));
        deleteUpdateByUserIdRow = new CassandraPreparedStatement(sessionFactory,
                delete().from("acs", SPACES_USER_AURASETTINGS_UPDATE_BY_USERID)
                        .where(eq(COMPANY_ID, bindMarker()))
                        .and(eq(SPACES_USER_ID, bindMarker())));

    }

    /**
     * Scans every source row, skips rows without a last-sent UUID, and keeps the one with the
     * smallest embedded timestamp. With timestamps 500 and 300 it returns the UUID carrying 300;
     * with no rows or only null values it returns null.
     */
    @Override
    public UUID getMinResponseTimeUuid() throws CEException {
        LOGGER.logBuilderFinest("Fetching the minimum response time uuid in sources table  ");
        try {
            long minTimestamp = Long.MAX_VALUE;
            UUID smallestUUID = null;

            for (Row row : executeBase(findMinResponseTimeUuid, ROW_KEY_SOURCES)) {
                final UUID responseTime = row.getUUID(LAST_SENT_RESPONSE_UUID);
                // The null check comes first because timestamp() cannot be called on a missing
                // value.
                if ((null != responseTime) && (responseTime.timestamp() < minTimestamp)) {
                    minTimestamp = responseTime.timestamp();
                    smallestUUID = responseTime;
                }
            }
            LOGGER.logBuilderFinest("Fetching the minimum response time uuid in sources table  ", smallestUUID);
            return smallestUUID;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to fetch Minimum response uuid ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to fetch Minimum response uuid");
        }
    }

    /**
     * Builds one source object per row and returns an empty list when there are none.
     */
    @Override
    public List<SpacesAuraSettingsSource> getSpacesAuraSettingsSources() throws CEException {
        ResultSet rs;
        final List<SpacesAuraSettingsSource> spacesAuraSettingsSourcesList;
        try {
            rs = executeBase(getSpacesAuraSettingsSources, ROW_KEY_SOURCES);

            spacesAuraSettingsSourcesList = new ArrayList<>();
            for (Row r : rs) {
                // With this driver, getLong reads a missing created_timestamp as 0.
                final SpacesAuraSettingsSource source = new SpacesAuraSettingsSource(r.getString(SYSTEM_ID),
                        r.getString(SOURCE_NAME), r.getString(COMPANY_ID), r.getUUID(LAST_SENT_RESPONSE_UUID),
                        r.getLong(CREATED_TIMESTAMP));

                spacesAuraSettingsSourcesList.add(source);
            }

            return spacesAuraSettingsSourcesList;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get details from spaces aura settings sources table ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get details from spaces aura settings sources table ");
        }
    }

    /**
     * Returns null when the source does not exist, otherwise the single matching row.
     */
    @Override
    public SpacesAuraSettingsSource getSpacesAuraSettingsSourceByID(String sourceName, String companyID) throws CEException {
        final ResultSet rs;
        final Row r;
        SpacesAuraSettingsSource source;
        try {
            rs = executeBase(getSpacesAuraSettingsSource, ROW_KEY_SOURCES, sourceName, companyID);
            r = rs.one();
            if (r == null) {
                return null;
            }
            source = new SpacesAuraSettingsSource(r.getString(SYSTEM_ID),
                    r.getString(SOURCE_NAME), r.getString(COMPANY_ID), r.getUUID(LAST_SENT_RESPONSE_UUID),
                    r.getLong(CREATED_TIMESTAMP));

            return source;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get details from spaces aura settings sources table ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get details from spaces aura settings sources table ");
        }
    }

    /**
     * The bind order after the fixed system id must match the insert: source name, company,
     * last-sent UUID, created timestamp.
     */
    @Override
    public void updateSpacesAuraSettingsSources(String sourceName, String companyId, UUID lastSentResponseUUID,
                                                long createdTS) throws CEException {
        LOGGER.logBuilderFinest("Saving data for spaces aura settings sources. ");
        try {
            executeBase(updateSpacesAuraSettingsSources, ROW_KEY_SOURCES,
                    sourceName, companyId, lastSentResponseUUID, createdTS);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to insert data into spaces aura settings sources: ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to insert data into the database: ", e);
        }
    }

    /**
     * Parses each row's aura_settings JSON; one row whose JSON cannot be parsed makes the whole
     * call fail with CEException instead of returning a partial list.
     */
    @Override
    public List<SpacesUserAuraSettings> getSpacesUsersAuraSettingsByCompanyID(String companyID, int limit) throws CEException {
        LOGGER.logBuilderFinest("Get Spaces Aura Settings Main by company id", companyID);
        try {
            List<SpacesUserAuraSettings> spaceAuraSettingsMainList = new ArrayList<>();
            ResultSet rs = executeBase(getSpacesAuraSettingsMain, companyID, limit);
            SpacesUserSettings auraSettings;
            SpacesUserAuraSettings spacesAuraSettings;
            if (rs != null) {
                for (Row r : rs) {
                    auraSettings = PojoMapper.fromJson(r.getString(AURA_SETTINGS),
                            new TypeReference<SpacesUserSettings>() {
                            });
                    spacesAuraSettings = new SpacesUserAuraSettings(r.getString(COMPANY_ID), r.getString(SPACES_USER_ID),
                            r.getString(EMAIL_ADDRESS), auraSettings, r.getString(HASH));

                    spaceAuraSettingsMainList.add(spacesAuraSettings);
                }
            }
            return spaceAuraSettingsMainList;
        } catch (CommonDataStoreException | IOException e) {
            LOGGER.logException(e, "Failed to get details from spaces aura settings main table ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get details from spaces aura settings main table ");
        }
    }
    
    /**
     * Get space aura settings main table rows of a company whose user id comes after the given one.
     * 
     * @param companyID
     *            company id.
     * @param spacesUserID
     *            user id after which rows are read.
     * @param limit
     *            maximum number of rows.
     *@return List<SpacesUserAuraSettings>result
     * @throws CEException
     *             {@link CEException}
     */
	@Override
	public List<SpacesUserAuraSettings> getSpacesUsersAuraSettingsByCompanyAndUserID(String companyID,
			String spacesUserID, int limit) throws CEException {

		// Rows come after spacesUserID, not at it: for stored ids a, b, c, d with limit 2, passing
		// "b" returns c and d.
		LOGGER.logBuilderFinest("Get Spaces Aura Settings Main by company id", companyID, 
				"User ID", spacesUserID, "And Limit", limit);
        try {
            List<SpacesUserAuraSettings> spaceAuraSettingsMainList = new ArrayList<>();
            ResultSet rs = executeBase(getSpacesAuraSettingsMainByCompIDAndUserIdAndLimit, companyID, spacesUserID, limit);
            SpacesUserSettings auraSettings;
            SpacesUserAuraSettings spacesAuraSettings;
            if (rs != null) {
                for (Row r : rs) {
                    // A parse failure in any row aborts the page and surfaces as CEException, as
                    // in the first-page variant.
                    auraSettings = PojoMapper.fromJson(r.getString(AURA_SETTINGS),
                            new TypeReference<SpacesUserSettings>() {
                            });
                    spacesAuraSettings = new SpacesUserAuraSettings(r.getString(COMPANY_ID), r.getString(SPACES_USER_ID),
                            r.getString(EMAIL_ADDRESS), auraSettings, r.getString(HASH));

                    spaceAuraSettingsMainList.add(spacesAuraSettings);
                }
            }
            return spaceAuraSettingsMainList;
        } catch (CommonDataStoreException | IOException e) {
            LOGGER.logException(e, "Failed to get details from spaces aura settings main table ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get details from spaces aura settings main table ");
        }
	}

    /**
     * First page of a company's update log; row mapping and JSON parsing are shared with the other
     * log reads.
     */
    @Override
    public List<SpacesUpdatedUserAuraSettings> getSpacesUsersAuraSettingsUpdatesByCompanyID(String companyID, int limit) throws CEException {
        ResultSet rs;
        try {
            rs = executeBase(getSpacesUsersAuraSettingsUpdatesCompID, companyID, limit);
            return getSpacesAuraSettingsUpdates(rs);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get details from spaces aura settings upadate table ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get details from spaces aura settings update table ");
        }
    }

    /**
     * Next page of the log after lastUpdatedTimeUUID, for reading new updates step by step.
     */
    @Override
    public List<SpacesUpdatedUserAuraSettings> getUpdatedSpacesAuraSettingsByTimeUUID(String companyID,
                                                                                      UUID lastUpdatedTimeUUID, int limit) throws CEException {
        ResultSet rs;
        try {
            rs = executeBase(getSpacesAuraSettingsUpdate, companyID, lastUpdatedTimeUUID, limit);
            return getSpacesAuraSettingsUpdates(rs);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get details from spaces aura settings update table ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get details from spaces aura settings update table ");
        }
    }

    /**
     * Shared mapper for the log reads: a null or already exhausted result gives a new empty list.
     * Empty or null settings columns become null objects rather than parse errors, and a JSON
     * parse failure becomes CEException.
     */
    private List<SpacesUpdatedUserAuraSettings> getSpacesAuraSettingsUpdates(final ResultSet rs) throws CEException {
        List<SpacesUpdatedUserAuraSettings> spacesAuraSettingsUpdateList;
        SpacesUserSettings auraSettingsOld;
        SpacesUserSettings auraSettings;
        SpacesUpdatedUserAuraSettings source;
        if (null != rs && !rs.isExhausted()) {
            try {
                spacesAuraSettingsUpdateList = new ArrayList<>();
                for (Row r : rs) {
                    auraSettingsOld = null;
                    // Rows may carry no old settings, so an empty column must not reach the JSON
                    // parser.
                    if (false == CommonUtils.isStringNullOrEmpty(r.getString(AURA_SETTINGS_OLD))) {
                        auraSettingsOld = PojoMapper.fromJson(r.getString(AURA_SETTINGS_OLD),
                                new TypeReference<SpacesUserSettings>() {
                                });
                    }
                    auraSettings = null;
                    if (false == CommonUtils.isStringNullOrEmpty(r.getString(AURA_SETTINGS))) {
                        auraSettings = PojoMapper.fromJson(r.getString(AURA_SETTINGS),
                                new TypeReference<SpacesUserSettings>() {
                                });
                    }

                    // Old settings, new settings and status go to the value object unchanged;
                    // status is not interpreted here.
                    source = new SpacesUpdatedUserAuraSettings(r.getString(COMPANY_ID), r.getUUID(UPDATED_TIME_UUID),
                            r.getString(SPACES_USER_ID), r.getString(EMAIL_ADDRESS), auraSettingsOld, auraSettings, r.getString(STATUS));

                    spacesAuraSettingsUpdateList.add(source);
                }
                return spacesAuraSettingsUpdateList;
            } catch (IOException e) {
                LOGGER.logException(e, "Failed to get space aura settings update list ", e);
                throw new CEException(Error_CE.Error_CE_9001, "Failed to get space aura settings update list");
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Adds one UUID per log row, so a UUID shared by rows of several users appears once for each
     * row.
     */
    @Override
    public List<UUID> getUpdateTableUuids(String companyID) throws CEException {
        LOGGER.logBuilderFinest("Fetching update table UUIDs for companyID:  ", companyID);
        List<UUID> uuidList = new ArrayList<>();
        try {
            Iterator<Row> rows = executeBase(getUpdateTableUuids, companyID).iterator();
            while (rows.hasNext()) {
                Row row = rows.next();
                UUID updateUuid = row.getUUID(UPDATED_TIME_UUID);

                uuidList.add(updateUuid);
            }
            return uuidList;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get Update table UUIDs ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get Update table UUIDs");
        }
    }

    /**
     * The user id is read before the delete because the delete removes the row that holds it. Only
     * the first matching row's user is used, and the index row is removed only when that id is
     * non-empty; with no matching row only the log delete runs.
     */
    @Override
    public void deleteUpdateTableByUuid(String companyID, UUID uuid) throws CEException {
        LOGGER.logBuilderFinest("Deleting data for spaces aura settings update by UUID:  ", uuid);
        try {
            String spacesUserId = null;
            ResultSet rs = executeBase(getSpacesAuraSettingsUpdatesCompIDAndUuid, companyID, uuid);
            Row r = rs.one();
            if (null != r) {
                spacesUserId = r.getString(SPACES_USER_ID);
            }
            // Removes every log row of the company with this UUID, not just the row read above.
            executeBase(deleteUpdateTableByUuid, companyID, uuid);
            if (false ==  CommonUtils.isStringNullOrEmpty(spacesUserId)) {
                LOGGER.logBuilderFinest("Deleting spaces aura update by user id row : ", spacesUserId, companyID);
                executeBase(deleteUpdateByUserIdTable, companyID, spacesUserId);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to delete Update table rows ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete Update table rows");
        }
    }

    /**
     * Returns null when the user has no main row; otherwise parses the stored JSON into settings.
     */
    @Override
    public SpacesUserAuraSettings getSpacesAuraSettingsMain(String companyID, String spacesUserId)
            throws CEException {
        LOGGER.logBuilderFinest("Fetching data for spaces aura settings main for spaces user id: ", spacesUserId);
        try {
            ResultSet rs = executeBase(getSpacesAuraSettingsMainByCompanyAndSpacesId, companyID, spacesUserId);
            Row r = rs.one();
            if (null == r) {
                return null;
            }
            SpacesUserSettings auraSettings = PojoMapper.fromJson(r.getString(AURA_SETTINGS),
                    new TypeReference<SpacesUserSettings>() {
                    });

            return new SpacesUserAuraSettings(r.getString(COMPANY_ID), r.getString(SPACES_USER_ID),
                    r.getString(EMAIL_ADDRESS), auraSettings, r.getString(HASH));
        } catch (CommonDataStoreException | IOException e) {
            LOGGER.logException(e, "Failed to fetch  values from main table ", e);
            throw new CEException(Error_CE.Error_CE_9001,
                    "Failed to fetch  values from main table", e);
        }
    }

    /**
     * Missing company or user id throws IllegalArgumentException before any write, not
     * CEException.
     */
    @Override
    public void saveSpacesAuraSettingsMain(SpacesUserAuraSettings auraSettingsMain) throws CEException {
        LOGGER.logBuilderFinest("Saving data for spaces aura settings Main ");
        if (null == auraSettingsMain.getCompanyID() || null == auraSettingsMain.getSpacesUserID()) {
            throw new IllegalArgumentException("Company Id or Spaces User ID cannot be null");
        }
        try {

            // Settings are serialized to JSON here and parsed back by the read methods; email and
            // hash are stored as given.
            executeBase(saveSpacesAuraSettingsMain, auraSettingsMain.getCompanyID(),
                    auraSettingsMain.getSpacesUserID(), auraSettingsMain.getEmailAddress(),
                    PojoMapper.toJson(auraSettingsMain.getSettings(), false), auraSettingsMain.getHash());
        } catch (CommonDataStoreException | IOException e) {
            LOGGER.logException(e, "Failed to save values in main table ", e);
            throw new CEException(Error_CE.Error_CE_9001,
                    "Failed to save values in  main table", e);
        }
    }

    /**
     * Returns the time UUID the index holds for the user, which is the key of their current log
     * row, or null when none is recorded.
     */
    @Override
    public UUID getSpacesAuraUserUpdatedTime(String companyId, String spacesUserId) throws CEException {
        LOGGER.logBuilderFinest("Fetching spaces aura user last updated time : companyId: ", companyId, " userId : ", spacesUserId);
        try {
            ResultSet rs = executeBase(getSpacesAuraUserUpdatedTime, companyId, spacesUserId);
            Row r = rs.one();
            if (null == r) {
                return null;
            }
            return r.getUUID(UPDATED_TIME_UUID);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to fetch last updated time uuid for the user ",
                    spacesUserId, " companyId : ", companyId, e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to fetch last updated time uuid for the user", e);
        }
    }

    /**
     * Needs all three key values; a wrong UUID or user id deletes nothing.
     */
    @Override
    public void deleteUpdateTableRow(String companyId, UUID uuid, String spacesUserId) throws CEException {
        LOGGER.logBuilderFinest("Deleting data from spaces aura settings update: companyId ",
                companyId, " UUID : ", uuid, " userId : ", spacesUserId);
        try {
            executeBase(deleteUpdateTableByUuidAndUserId, companyId, uuid, spacesUserId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to delete update table rows ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete update table rows ", e);
        }
    }

    /**
     * Steps run in order: validate, find the user's current log UUID, delete that log row,
     * serialize settings, write a new log row under a fresh client-side time UUID, then upsert the
     * index with the same UUID. Errors from the helper calls are already CEException and pass
     * through unchanged.
     */
    @Override
    public void saveUpdatedUserSettingsInfo(SpacesUpdatedUserAuraSettings updatedUser) throws CEException {
        validateUpdatedUser(updatedUser);
        LOGGER.logBuilderFinest("Saving updated aura user data for user ", updatedUser.getSpacesUserID(),
                " company : ", updatedUser.getCompanyID());
        try {
            UUID timestamp = getSpacesAuraUserUpdatedTime(updatedUser.getCompanyID(),
                    updatedUser.getSpacesUserID());
            // Only an existing entry is removed; a first save for a user skips the delete.
            if (null != timestamp) {
                deleteUpdateTableRow(updatedUser.getCompanyID(), timestamp, updatedUser.getSpacesUserID());
            }
            // Old settings are optional, while new settings are always serialized.
            String auraSettingsOld = updatedUser.getSettingsOld() != null
                    ? PojoMapper.toJson(updatedUser.getSettingsOld(), false) : null;
            String auraSettingsNew = PojoMapper.toJson(updatedUser.getSettings(), false);
            UUID newTimestamp = UUIDs.timeBased();
            // Empty JSON strings are stored as null, so the mapper later reads them back as null
            // settings.
            executeBase(insertIntoSpacesAuraSettingsUpdate, updatedUser.getCompanyID(), newTimestamp,
                    updatedUser.getSpacesUserID(), updatedUser.getEmailAddress(),
                    !CommonUtils.isStringNullOrEmpty(auraSettingsOld) ? auraSettingsOld : null,
                    !CommonUtils.isStringNullOrEmpty(auraSettingsNew) ? auraSettingsNew : null,
                    updatedUser.getStatus());

            // Reusing newTimestamp makes the index point at the log row just written, which the
            // next save for this user deletes.
            executeBase(insertIntoSpacesAuraSettingsByUserIdUpdate, updatedUser.getCompanyID(),
                    updatedUser.getSpacesUserID(), newTimestamp);
        } catch (CommonDataStoreException | IOException e) {
            LOGGER.logException(e, "Failed to save updated user info ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save updated user info ", e);
        }
    }

    /**
     * Checks the object, its company and its email; any null throws IllegalArgumentException.
     */
    private void validateUpdatedUser(SpacesUpdatedUserAuraSettings updatedUser) {
        if (null == updatedUser) {
            throw new IllegalArgumentException("user cannot be null..");
        }
        if (null == updatedUser.getCompanyID()) {
            throw new IllegalArgumentException("companyId cannot be null..");
        }
        if (null == updatedUser.getEmailAddress()) {
            throw new IllegalArgumentException("user's email cannot be null..");
        }
    }

    /**
     * The new value comes from the server-side now() in the statement, so only the source's key
     * values are bound.
     */
    @Override
    public void updateSpacesASSourceLastSentUUID(String sourceName, String companyId)
            throws CEException {
        LOGGER.logBuilderFinest("Saving data for spaces aura settings sources. ", sourceName);
        try {
            executeBase(updateSpacesAuraSettingsSourceLastSentUUID,
                    ROW_KEY_SOURCES, sourceName, companyId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to update last_sent_response_uuid into spaces aura settings sources: ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to update last_sent_response_uuid into the database: ", e);
        }
    }

    /**
     * Reads only the first source row; true means at least one source exists, even if its
     * last-sent UUID is null.
     */
    @Override
    public boolean isSpacesAuraConfigured() throws CEException {
        LOGGER.logBuilderFinest("Fetching a single record from sources table  ");
        try {
            final Row r = executeBase(findMinResponseTimeUuid, ROW_KEY_SOURCES).one();
            if (r == null) {
                return false;
            } else {
                LOGGER.logBuilderFinest("records exist in Aura source table ", r.getUUID(LAST_SENT_RESPONSE_UUID));
                return true;
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to fetch a single Aura source record ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to fetch a single Aura source record");
        }
    }

    /**
     * Clears the update log, the index and the main table, leaving the sources table untouched.
     * Table order follows HashMap iteration and is not fixed. Returns true when every delete ran,
     * otherwise throws on the first failure.
     */
    @Override
    public boolean deleteSpacesAuraInformation() throws CEException {

        final Map<String, String> tableMap = new HashMap<>();

        tableMap.put(SPACES_USER_AURASETTINGS_UPDATE, COMPANY_ID);
        tableMap.put(SPACES_USER_AURASETTINGS_UPDATE_BY_USERID, COMPANY_ID);
        tableMap.put(SPACES_USER_AURASETTINGS_MAIN, COMPANY_ID);

        for (Map.Entry<String, String> tableDetails : tableMap.entrySet()) {
            String primaryKeys = tableDetails.getValue();
            // A token greater than Long.MIN_VALUE selects rows from every partition, giving each
            // row's company id.
            RegularStatement getData = select(primaryKeys).from("acs", tableDetails.getKey()).where(gt(token(primaryKeys), Long.MIN_VALUE));
            LOGGER.logBuilderFinest("Getting token for table ", tableDetails.getKey());
            try {
                ResultSet resultSet = super.executeBase(getData);

                if (resultSet != null) {
                    LOGGER.logBuilderFinest("Erasing table ", tableDetails.getKey());
                    for (Row r : resultSet) {
                        // Deleting by company id alone removes the whole partition, so a company
                        // with many rows gets the same delete once per row.
                        RegularStatement eraseData = delete().from("acs", tableDetails.getKey()).where(eq(primaryKeys, r.getString(primaryKeys)));

                        super.executeBase(eraseData);
                    }
                }
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Failed to delete Aura table ",e.getMessage());
                throw new CEException(Error_CE.Error_CE_9001, "Failed to delete Aura table ", e);
            }
        }
        return true;
    }

    @Override
    public void deleteSpacesUserAuraSettingsMain(String companyId, String userId)
            throws CEException {
        LOGGER.logBuilderFinest("Deleting data , spaces user aura settings main: companyId ",
                companyId, " userId : ", userId);
        try {
            // The array is passed as the varargs argument, the same as passing company and user
            // one by one.
            executeBase(deleteSpacesUserAuraSettingsMain, new Object[] {companyId, userId });

        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to delete aura settings main table rows ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete aura settings main table rows ", e);
        }

    }

    @Override
    public void deleteUpdateByUserIdTableRow(String companyID, String spacesUserId) throws CEException {
            LOGGER.logBuilderFinest("Deleting data for spaces aura settings update_by_userid table : for UUID:  ", spacesUserId);
            try {
                // Removes the user's index entry only; their log row stays.
                executeBase(deleteUpdateByUserIdRow, companyID, spacesUserId);
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Failed to delete update_by_userid table rows ", e);
                throw new CEException(Error_CE.Error_CE_9001, "Failed to delete update_by_userid table rows");
            }
    }

    @Override
    public List<SpacesUpdatedUserAuraSettings> getSpacesUpdatedUserAuraSettings(String companyID) throws CEException {
            LOGGER.logBuilderFinest("Fetching data from spaces user aura settings update table : for companyID:  ", companyID);
            try {
                // Returns every log row of the company through the shared mapper, or an empty list
                // when there are none.
                ResultSet rs = executeBase(getSpacesUserAuraSettingsUpdate, companyID);
                return getSpacesAuraSettingsUpdates(rs);
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Failed to get details from spaces aura settings upadate table ", e);
                throw new CEException(Error_CE.Error_CE_9001, "Failed to get details from spaces aura settings update table ");
            }
    }

}
