/*
 * Stores name/value parameter strings in a two-column table in the "acs" keyspace, keyed by name,
 * and builds the upgrade steps that create that keyspace and table and then seed rows in it. The
 * static factories return UpgradeStep objects whose version strings link them into a fixed order.
 * The instance methods read and write through the base class's executeBase: saveParameter checks
 * one pair and then hands it to saveParameters, which inserts each usable pair and deletes any
 * name whose value is blank. Store failures are logged and rethrown as CEException with
 * Error_CE_9001.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.AutoCfgParmsDAO;
import com.jaltatia.acs.enums.DefaultSettings;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.dto.IViewVersions;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.BindMarker;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;

/**
 * Auto Configuration service parameters are kept in table autocfg_parameters of the ACS
 * Cassandra store. The default parameters added by {@link #addDefaultSettings} are:
 *
 * <table border="1" cellpadding="5" cellspacing="0">
 *   <caption>Default parameters and their values</caption>
 *   <thead>
 *   <tr><th>name</th><th>value</th></tr>
 *   </thead>
 *   <tbody>
 *     <tr><td>ALLOW_PASSWORDS</td><td>Y</td></tr>
 *     <tr><td>LOCKED_PREFERENCES</td><td>Y</td></tr>
 *     <tr><td>OBSCURED_PREFERENCES</td><td>N</td></tr>
 *     <tr><td>SCOPIA_SYNC_INTERVAL</td><td>1</td></tr>
 *   </tbody>
 * </table>
 */
public class AutoCfgParmsDAOImpl extends ACSAbstractCassandraDataStore implements AutoCfgParmsDAO {
    private final static Logger LOGGER = LoggerManager.getLogger(AutoCfgParmsDAOImpl.class.getName());

    /**
     * Column names are public because AutoCfgParmsInitialValuesUpgradeStep inserts into the same
     * table with them.
     */
    public final static String NAME_COLUMN = "name";
    public final static String VALUE_COLUMN = "value";

    /**
     * These private messages become the CEException messages, while the public texts below only go
     * into log lines.
     */
    private final static String LOG_ERRMSG_SAVE_AUTOCFG_PARAMETERS = "Error while saving Auto Config service parameters into the DB";
    private final static String LOG_ERRMSG_GET_AUTOCFG_PARAMETER = "Error while retrieving Auto Config service parameter from the DB";
    private final static String LOG_ERRMSG_GET_AUTOCFG_PARAMETERS = "Error while retrieving Auto Config service parameters from the DB";
    private final static String LOG_ERRMSG_GET_AUTOCFG_BLANK_PARAMETER = "Error while retrieving Auto Config service parameter from the DB. The parameter's name is blank.";
    private final static String LOG_ERRMSG_SAVE_AUTOCFG_BLANK_PARAMETER_NAME = "Error while saving Auto Config service parameter into the DB. The parameter's name is blank.";
    private final static String LOG_ERRMSG_SAVE_AUTOCFG_BLANK_PARAMETER_VALUE = "Error while saving Auto Config service parameter into the DB. The parameter's value is blank.";
    private final static String LOG_ERRMSG_REMOVE = "Error while removing parameter from the DB.";

    /**
     * saveParameters only logs this as a warning; an empty or null map never raises an exception.
     */
    public final static String NULL_EMPTY_PARAMETERS_MAP = "Failed to save auto configuration service parameters into the database: " +
        "provided map should contain parameters and their respective values. " +
        "But the map is null/empty.";
    public final static String NULL_EMPTY_PARAMETER_NAME = "Parameter's name is a blank string.";
    public final static String NULL_EMPTY_PARAMETER_VALUE = "Cannot save auto configuration service parameter. " +
        "Parameter has a blank value.";

    /**
     * Table name inside the "acs" keyspace, also used by AutoCfgParmsInitialValuesUpgradeStep.
     */
    public static final String PARMS_TABLE_NAME = "autocfg_parameters";

    /**
     * Only createInitialUpgradeSteps seeds this pair; addDefaultSettings does not include it.
     */
    public static final String SPLIT_DNS_ENABLED_PARM = "SPLIT_DNS_ENABLED";
    public static final String SPLIT_DNS_ENABLED = "Y";

    /**
     * Keys come from DefaultSettings.name(), so a stored row's name matches the enum constant's
     * name exactly.
     */
    public static final String ALLOW_PASSWORDS_PARM = DefaultSettings.ALLOW_PASSWORDS.name();
    public static final String ALLOW_PASSWORDS_VALUE = "Y";

    public static final String OBSCURED_PREFERENCES_PARM = DefaultSettings.OBSCURED_PREFERENCES.name();
    public static final String OBSCURED_PREFERENCES_VALUE = "N";

    public static final String LOCKED_PREFERENCES_PARM = DefaultSettings.LOCKED_PREFERENCES.name();
    public static final String LOCKED_PREFERENCES_VALUE = "Y";

    public static final String SCOPIA_SYNC_INTERVAL_PARM = DefaultSettings.SCOPIA_SYNC_INTERVAL.name();
    public static final String SCOPIA_SYNC_INTERVAL_PARM_VALUE = "1";

    public AutoCfgParmsDAOImpl(SessionFactory sessionFactory){
        super(sessionFactory);
    }

    // create the acs keyspace, the autocfg_parameters table and its initial values
    public static Collection<UpgradeStep> createInitialUpgradeSteps(
        SessionFactory sessionFactory, String startingVersion,
        String resultingVersion) {

        // The steps chain through derived versions, each starting where the previous one ended.
        // For startingVersion "1.0" and resultingVersion "2.0" they run keyspace 1.0 to 2.0_a,
        // table 2.0_a to 2.0_b, then seed rows 2.0_b to 2.0. The list keeps that insertion order.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        UpgradeStep addKeySpace = new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs");
        upgradeSteps.add(addKeySpace);

        // Both columns are text and the key is name alone, so each name holds at most one row and
        // a later insert with the same name replaces its value.
        UpgradeStep createParmsTable = new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a",
            resultingVersion + "_b", "acs", PARMS_TABLE_NAME, Arrays
                .asList(new ColumnDefinition(NAME_COLUMN, DataType.text()),
                    new ColumnDefinition(VALUE_COLUMN, DataType.text()))
            , Collections.singletonList(NAME_COLUMN));

        upgradeSteps.add(createParmsTable);

        // The seed step for a fresh install gets a map with this single entry.
        Map<String, String> dns = new HashMap<String, String>();
        dns.put(SPLIT_DNS_ENABLED_PARM, SPLIT_DNS_ENABLED);
        UpgradeStep initialParameters = new AutoCfgParmsInitialValuesUpgradeStep(sessionFactory, resultingVersion + "_b",
            resultingVersion, dns);
        upgradeSteps.add(initialParameters);
        return upgradeSteps;
    }

    /**
     * Returns one step that writes four defaults. Cassandra inserts are upserts, so running it
     * overwrites any values already stored under those four names.
     */
    public static UpgradeStep addDefaultSettings(SessionFactory sessionFactory, String startingVersion,
                                                 String resultedVersion){
        Map<String, String> defaults = new HashMap<String, String>();
        defaults.put(ALLOW_PASSWORDS_PARM, ALLOW_PASSWORDS_VALUE);
        defaults.put(SCOPIA_SYNC_INTERVAL_PARM, SCOPIA_SYNC_INTERVAL_PARM_VALUE);
        defaults.put(LOCKED_PREFERENCES_PARM, LOCKED_PREFERENCES_VALUE);
        defaults.put(OBSCURED_PREFERENCES_PARM, OBSCURED_PREFERENCES_VALUE);
        return new AutoCfgParmsInitialValuesUpgradeStep(sessionFactory, startingVersion, resultedVersion, defaults);

    }

    /**
     * Same as addDefaultSettings but writes only the locked-preferences pair.
     */
    public static UpgradeStep addLockedPreferencesDefaultSetting(SessionFactory sessionFactory, String startingVersion,
                                                                 String resultedVersion){
        Map<String, String> defaults = new HashMap<String, String>();
        defaults.put(LOCKED_PREFERENCES_PARM, LOCKED_PREFERENCES_VALUE);
        return new AutoCfgParmsInitialValuesUpgradeStep(sessionFactory, startingVersion, resultedVersion, defaults);
    }

    @Deprecated
    public static UpgradeStep addDefaultScopiaVersion(SessionFactory sessionFactory, String startingVersion,
                                                      String resultedVersion){
        // Stores the string form of a version constant under that DefaultSettings entry's name.
        Map<String, String> defaults = new HashMap<String, String>();
        defaults.put(DefaultSettings.SCOPIA_VERSION.name(), IViewVersions.VERSION_8_3.toString());
        return new AutoCfgParmsInitialValuesUpgradeStep(sessionFactory, startingVersion, resultedVersion, defaults);
    }

    public static UpgradeStep moveIViewConfigurationIntoCasCommonData(SessionFactory sessionFactory, String startingVersion,
                                                                      String resultingVersion) {
        return new IViewCopyParmsUpgradeStep(sessionFactory, startingVersion, resultingVersion);
    }
    /**
     * See {@link AutoCfgParmsDAO#saveParameter(String, String)}
     */
    @Override
    public void saveParameter(String name, String value) throws CEException {
        // isBlank is true for null, empty or whitespace-only text, so any of these stops the call
        // before any database work.
        if (StringUtils.isBlank(name)) {
            LOGGER.logBuilderError(
                "Cannot save auto configuration service parameter. ", NULL_EMPTY_PARAMETER_NAME);
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_SAVE_AUTOCFG_BLANK_PARAMETER_NAME);
        }

        // Unlike saveParameters, a blank value here is rejected with an exception instead of
        // deleting the row.
        if (StringUtils.isBlank(value)) {
            LOGGER.logBuilderError("Cannot save auto configuration service parameter. Parameter has a blank value."
                , " Parameter ", name, " has blank value.");
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_SAVE_AUTOCFG_BLANK_PARAMETER_VALUE);
        }

        // The single pair is wrapped in a one-entry map so it shares the insert path of
        // saveParameters.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(name, value);

        saveParameters(parameters);
    }

    /**
     * See {@link AutoCfgParmsDAO#saveParameters(Map)}
     */
    @Override
    public void saveParameters(Map<String, String> parameters) throws CEException {
        // A null or empty map is logged and ignored, and the store is never touched.
        if (CommonUtils.isMapNullOrEmpty(parameters)) {
            LOGGER.logBuilderWarn(NULL_EMPTY_PARAMETERS_MAP);
            return;
        }
        try {
            // The insert is prepared once per call and reused for every entry, binding name then
            // value into the two markers.
            CassandraPreparedStatement updateParametersStmt
                = new CassandraPreparedStatement(getSessionFactory(),
                QueryBuilder.
                    insertInto("acs", PARMS_TABLE_NAME).
                    values(new String[]{NAME_COLUMN, VALUE_COLUMN},
                        new BindMarker[]{bindMarker(), bindMarker()}));
            for (Map.Entry<String, String> entry : parameters.entrySet()) {

                String name = entry.getKey();
                // A blank name skips only its own entry; the rest of the map is still processed.
                if (StringUtils.isBlank(name)) {
                    LOGGER.logBuilderInfo(
                        "Cannot save auto configuration service parameter. "
                        , NULL_EMPTY_PARAMETER_NAME);
                    continue;
                }

                String value = entry.getValue();
                // A blank value means deletion. For {"A":"Y","B":""} row A is written and row B is
                // removed. Exceptions from removeParameter are already CEException and pass
                // straight out of this method.
                if (StringUtils.isBlank(value)) {
                    // remove parameter from DB
                    LOGGER.logBuilderInfo("Cannot save auto configuration service parameter. Parameter has a blank value."
                        , name, " will be removed from DB");
                    removeParameter(name);
                    continue;
                }

                LOGGER.logBuilderFinest("Parameters name = ", name, "; Parameters value = ", value);

                // Each entry is written on its own without a batch, so if a later entry fails, the
                // rows written before it stay stored.
                executeBase(updateParametersStmt, name, value);
            }
        } catch (CommonDataStoreException e) {
            // The first store failure ends the loop, and the entries left in the map are not
            // written.
            LOGGER.logException(e, "Failed to save auto configuration service parameters into the database", e);
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_SAVE_AUTOCFG_PARAMETERS, e);
        }
    }

    /**
     * See {@link AutoCfgParmsDAO#getParameter(String)}
     */
    @Override
    public String getParameter(String name) throws CEException {
        // Blank names are rejected here, but removeParameter has no such check.
        if (StringUtils.isBlank(name)) {
            LOGGER.logBuilderError("Cannot read value for parameter. ", NULL_EMPTY_PARAMETER_NAME,
                    " Please, provide valid parameter's name.");
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_GET_AUTOCFG_BLANK_PARAMETER);
        }

        try {
            Statement query = QueryBuilder
                    .select()
                    .from("acs", PARMS_TABLE_NAME)
                    .where(eq(NAME_COLUMN, name));
            // Name is the primary key, so at most one row matches; one() gives that row, or null
            // when none exists, and the base class's getStringColumnValue reads the value column
            // from it.
            Row row = executeBase(query).one();
            return getStringColumnValue(row, VALUE_COLUMN);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to read value for default parameter ", name, " from the database.", e);
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_GET_AUTOCFG_PARAMETER, e);
        }
    }

    /**
     * See {@link AutoCfgParmsDAO#getParameters()}
     */
    @Override
    public Map<String, String> getParameters() throws CEException {
        try {
            // Reads the whole table into a new map keyed by parameter name. The literal column
            // names match NAME_COLUMN and VALUE_COLUMN.
            Map<String, String> parameters = new HashMap<String, String>();
            Statement query = QueryBuilder.select().all().from("acs", PARMS_TABLE_NAME);
            for (Row r : executeBase(query)) {
                parameters.put(r.getString("name"), r.getString("value"));
            }
            return parameters;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to read auto configuration service default parameters from the database. ", e);
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_GET_AUTOCFG_PARAMETERS, e);
        }
    }

    /**
     * See {@link AutoCfgParmsDAO#removeParameter(String)}
     */
    @Override
    public void removeParameter(String name) throws CEException {
        try {

            // Deletes by primary key. In Cassandra, deleting a name that has no row is not an
            // error.
            Statement query = QueryBuilder.delete().from("acs", PARMS_TABLE_NAME)
                .where(eq(NAME_COLUMN, name));
            executeBase(query);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to remove parameter with name ", name, " from the database.", e);
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_REMOVE, e);
        }
    }
}
