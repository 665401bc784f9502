/*
 * Stores settings exception rules in the "exceptions" table of the "acs" keyspace. Each row is
 * keyed by source, condition name and condition value, and it carries its settings text. Inserts
 * from setRule and addExceptionDataInBatchQuery both go through generateInsertRequest, which
 * rejects empty key values and sources outside SOURCES. Only setRule and removeRule also record a
 * modification time for SettingScope.EXCEPTION through the inherited updateLastModifiedTime.
 * getRule reads one rule's settings, and getAllRules loads every row into nested maps. Datastore
 * failures are logged and rethrown as CEException with Error_CE_9001.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SettingsExceptionsDAOImpl extends CfgDAOImpl {

    private static final Logger LOGGER = LoggerManager.getLogger(SettingsExceptionsDAOImpl.class.getName());

    private static final String LOG_ERRMSG_SET_EMPTY_EXCEPTION =
        "Cannot store a settings exception with the empty Source or Exception or Condition values";
    private static final String LOG_ERRMSG_SET_EXCEPTION =
        "Error while saving a settings exception. See the server log for more details";
    private static final String LOG_ERRMSG_DB_MESSAGE_IS = ". The DB message is ";
    private static final String LOG_ERRMSG_GET_EXCEPTIONS_LIST =
        "Error while retrieving the settings exceptions list. See the server log for more details";
    private static final String LOG_ERRMSG_DELETE_EXCEPTION =
        "Error while removing a settings exception. See the server log for more details";
    public static final String LOG_ERRMSG_SET_UNSUPPORTED_EXCEPTION = 
        "An unsupported exception source was found during validation";

    private static final String EXCEPTIONS_TABLE = "exceptions";
    private static final String SOURCE_FIELD = "source";
    /**
     * The "exception" column holds the condition name, and "condition" holds its value, as
     * getAllRules reads them back.
     */
    private static final String EXCEPTION_FIELD = "exception";
    private static final String CONDITION_FIELD = "condition";
    /**
     * The content column is named "settings" and holds the rule's settings text.
     */
    private static final String CONTENT_FIELD = "settings";

    public static final String SOURCE_SMGR = "SMGR";
    public static final String SOURCE_LDAP = "LDAP";
    /**
     * Fixed list of allowed sources. The check against it is an exact, case-sensitive match, so
     * "smgr" is rejected.
     */
    public static final List<String> SOURCES = Collections.unmodifiableList(Arrays.asList(SOURCE_SMGR, SOURCE_LDAP));

    public static final String HOME_LOCATION = "Home Location";

    public SettingsExceptionsDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    /**
     * The primary key spans source, exception and condition. Inserting the same triple again
     * therefore overwrites the stored settings instead of adding a row.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion,
            resultingVersion, "acs",
            EXCEPTIONS_TABLE,
            Arrays.asList(
                new ColumnDefinition(SOURCE_FIELD, DataType.text()),
                new ColumnDefinition(EXCEPTION_FIELD, DataType.text()),
                new ColumnDefinition(CONDITION_FIELD, DataType.text()),
                new ColumnDefinition(CONTENT_FIELD, DataType.text())
            ),
            Arrays.asList(SOURCE_FIELD, EXCEPTION_FIELD, CONDITION_FIELD)
        ));
        return upgradeSteps;
    }

    /**
     * Validation errors from generateInsertRequest surface as CEException before any query runs.
     * The modification time is updated only after the insert succeeds. If that update fails, the
     * row is already written but the caller still gets CEException.
     */
    public void setRule(String source, String exception, String condition, String settings) throws CEException {
        Insert query = generateInsertRequest(source, exception, condition, settings);
        try {
            executeBase(query);
            updateLastModifiedTime(SettingScope.EXCEPTION, Long.valueOf(System.currentTimeMillis()));
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot execute query ", query, " since ", e.getCause(), 
                LOG_ERRMSG_DB_MESSAGE_IS, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_SET_EXCEPTION, e);
        }

    }

    /**
     * Builds the same insert as setRule and executes it at once, but it does not update the
     * modification time. insert is set before executeBase can fail, so the catch block logs the
     * real statement.
     */
    public void addExceptionDataInBatchQuery(String source, String conditionName, String conditionValue, String settings)
        throws CEException {
        Insert insert = null;
        try {
            insert = generateInsertRequest(source, conditionName, conditionValue, settings);
            executeBase(insert);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot execute query ", insert, " since ", e.getCause(),
                LOG_ERRMSG_DB_MESSAGE_IS, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_SET_EXCEPTION, e);
        }
    }

    /**
     * The source, condition name and condition value are checked first, and the source list
     * second. settings is not validated and may be null.
     */
    private Insert generateInsertRequest(String source, String conditionName, String conditionValue, String settings)
        throws CEException {
        if (CommonUtils.areStringsNullOrEmpty(source, conditionName, conditionValue)) {
            LOGGER.error(LOG_ERRMSG_SET_EMPTY_EXCEPTION);
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_SET_EMPTY_EXCEPTION);
        }
        if (!SOURCES.contains(source)) {
            LOGGER.logBuilderError(LOG_ERRMSG_SET_UNSUPPORTED_EXCEPTION, source);
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_SET_UNSUPPORTED_EXCEPTION + source);
        }
        // Column names and values are matched by position in the two arrays.
        Insert query = QueryBuilder.insertInto("acs", EXCEPTIONS_TABLE)
            .values(
                new String[] {SOURCE_FIELD, EXCEPTION_FIELD, CONDITION_FIELD, CONTENT_FIELD},
                new String[] {source, conditionName, conditionValue, settings});

        LOGGER.finest(query);

        return query;
    }

    /**
     * Equality on all three key columns matches at most one row. rs.one() gives null when there is
     * none, and that possibly null row is passed to the inherited getStringColumnValue.
     */
    public String getRule(String source, String exception, String condition) throws CEException {
        Statement query = QueryBuilder.select(new String[] { CONTENT_FIELD }).from("acs", EXCEPTIONS_TABLE)
            .where(QueryBuilder.eq(SOURCE_FIELD, source))
            .and(QueryBuilder.eq(EXCEPTION_FIELD, exception))
            .and(QueryBuilder.eq(CONDITION_FIELD, condition));

        // The guard skips logging the query unless finest logging is on.
        if(LOGGER.isFinestEnabled()){
        	LOGGER.finest(query);
        }

        try {
            ResultSet rs = executeBase(query);
            Row row = rs.one();
            return getStringColumnValue(row, CONTENT_FIELD);
        } catch (CommonDataStoreException cdse) {
            LOGGER.logException(cdse, "Failed to read settings exceptions list from the DB since ", cdse.getCause(),
                LOG_ERRMSG_DB_MESSAGE_IS, cdse.getMessage());

            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_GET_EXCEPTIONS_LIST, cdse);
        }
    }

    /**
     * Builds source -> condition name -> condition value -> settings. For example, rows (LDAP,
     * dept, sales, A) and (LDAP, dept, hr, B) give {LDAP={dept={sales=A, hr=B}}}. An empty table
     * gives an empty map. The primary key prevents two rows from landing on the same innermost
     * key.
     */
    public Map<String, Map<String, Map<String, String>>> getAllRules() throws CEException {

        Statement query = QueryBuilder.select().from("acs", EXCEPTIONS_TABLE);

        Map<String, Map<String, Map<String, String>>> rules = new HashMap<>();
        try {
            ResultSet rs = executeBase(query);
            for (Row row : rs) {
                String source = row.getString(SOURCE_FIELD);
                String conditionName = row.getString(EXCEPTION_FIELD);
                String conditionValue = row.getString(CONDITION_FIELD);
                String content = row.getString(CONTENT_FIELD);
                // @formatter:off
                rules.computeIfAbsent(source, k -> new HashMap<>())
                    .computeIfAbsent(conditionName, k -> new HashMap<>())
                    .put(conditionValue, content);
                // @formatter:on
            }
            return rules;
        } catch (CommonDataStoreException cdse) {
            LOGGER.logException(cdse, "Failed to read settings exceptions list from the DB since ", cdse.getCause(),
                LOG_ERRMSG_DB_MESSAGE_IS, cdse.getMessage());

            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_GET_EXCEPTIONS_LIST, cdse);
        }
    }

    /**
     * Deletes by the full key. A delete that matches no row still succeeds in Cassandra, so the
     * modification time is updated even then.
     */
    public void removeRule(String source, String exception, String condition) throws CEException {
        Statement query = QueryBuilder.delete().from("acs", EXCEPTIONS_TABLE)
            .where(QueryBuilder.eq(SOURCE_FIELD, source))
            .and(QueryBuilder.eq(EXCEPTION_FIELD, exception))
            .and(QueryBuilder.eq(CONDITION_FIELD, condition));

        if(LOGGER.isFinestEnabled()){
        	LOGGER.finest(query);
        }

        try {
            executeBase(query);
            updateLastModifiedTime(SettingScope.EXCEPTION, Long.valueOf(System.currentTimeMillis()));
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to remove the settings exception {", source, ".", exception, "=", condition,
                "} since ", e.getCause(), LOG_ERRMSG_DB_MESSAGE_IS, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, LOG_ERRMSG_DELETE_EXCEPTION, e);
        }
    }

    /**
     * Supplies this class's logger to the base class.
     */
    @Override
    protected Logger getLogger() {
        return LOGGER;
    }
}
