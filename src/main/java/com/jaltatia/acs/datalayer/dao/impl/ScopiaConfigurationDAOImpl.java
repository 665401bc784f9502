/*
 * Keeps one Scopia server record, an address and a check interval, in the scopia_server_data table
 * of the "acs" keyspace, and reads or deletes it. createInitialUpgradeSteps creates the keyspace
 * and then the table. saveScopiaServer first validates its input through isValidInput, then
 * empties the table and inserts, so the new row replaces whatever was stored. Both getScopiaServer
 * overloads use processStatement, which turns the first returned row into a two-entry map, or
 * returns an empty map when nothing is found. Datastore failures are logged and rethrown as
 * CEException with code Error_CE_9001.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.stores.cassandra.utils.DataStoreUtils;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.google.common.base.Strings;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ScopiaConfigurationDAOImpl extends ACSAbstractCassandraDataStore {

    private static final Logger LOGGER = LoggerManager.getLogger(ScopiaConfigurationDAOImpl.class.getName());
    /**
     * Table and column names shared by the schema step and every query below; scopia_address is
     * the table's only primary key column.
     */
    public static final String SCOPIA_SERVER_DATA_TABLE = "scopia_server_data";
    public static final String SCOPIA_ADDRESS = "scopia_address";
    public static final String SCOPIA_CHECK_INTERVAL = "check_interval";

    public static final String HTTP_SCHEME = "HTTP";
    public static final String HTTPS_SCHEME = "HTTPS";

    private static final String ERROR_INCORRECT_ADDRESS = "Scopia Address is empty or incorrect";
    private static final String ERROR_GET_SERVER = "Error while retreiving Scopia server data:";
    private static final String ERROR_INVALID_INPUT_DATA = "Scopia input data are empty or incorrect";

    public ScopiaConfigurationDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    /**
     * The two steps are chained through an intermediate version: the keyspace step moves from
     * startingVersion to resultingVersion + "_a", and the table step moves from that value to
     * resultingVersion. The keyspace therefore exists before the table is added.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion,
            resultingVersion + "_a", "acs"));

        // Both columns are text, so the check interval is stored exactly as the caller passed it,
        // for example "0x1E", and is not stored as its decoded number.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, "acs",
            SCOPIA_SERVER_DATA_TABLE,
            Arrays.asList(
                new ColumnDefinition(SCOPIA_ADDRESS, DataType.text()),
                new ColumnDefinition(SCOPIA_CHECK_INTERVAL, DataType.text())
            ),
            Arrays.asList(SCOPIA_ADDRESS)
        ));
        return upgradeSteps;
    }

    /**
     * Replaces the stored Scopia server data with the given values.
     *
     * @param serverAddress
     * @param checkInterval
     * @return true if new Scopia server data were stored
     * @throws CEException
     */
    public boolean saveScopiaServer(String serverAddress, String checkInterval) throws CEException{

            // Invalid input is logged and reported as false without touching the table; only
            // datastore failures raise CEException.
            if (isValidInput(serverAddress, checkInterval)) {

                try {
                    // The table is emptied before the insert so the new row replaces the old one.
                    // If the insert then fails, the table stays empty and the caller gets
                    // CEException.
                    DataStoreUtils.truncateOrDeleteAllRowsInTable("acs", SCOPIA_SERVER_DATA_TABLE,
                        getSessionFactory());
                    
                    // Column names and values are matched by position, so both arrays must keep
                    // the same order.
                    Statement updateStatement = QueryBuilder.insertInto("acs", SCOPIA_SERVER_DATA_TABLE)
                        .values(new String[] {SCOPIA_ADDRESS, SCOPIA_CHECK_INTERVAL}
                            , new String[] {serverAddress, checkInterval});
                    executeBase(updateStatement);

                    LOGGER.logBuilderFine(
                        "New Scopia data were stored as {", serverAddress, ", ", checkInterval, "}");

                    return true;
                } catch (CommonDataStoreException ce) {
                    LOGGER.logException(ce, ce.getMessage());
                    throw new CEException(Error_CE.Error_CE_9001, "Error while saving Scopia server data:", ce);
                }
            }
            else {
                LOGGER.error(ERROR_INVALID_INPUT_DATA);
                return false;
            }
        }

    /**
     * @param serverAddress
     * @return Map with 2 values specified by names SCOPIA_ADDRESS and SCOPIA_CHECK_INTERVAL,
     *             or empty Map if Scopia server hasn't been saved in database before
     * @throws CEException
     */
    public Map<String, String> getScopiaServer(String serverAddress) throws CEException {
        // A null or empty address is logged and answered with an empty map, without querying the
        // database.
        if(!CommonUtils.isStringNullOrEmpty(serverAddress)){
            
            // The filter is on the primary key, so this matches at most one row.
            Statement statement = QueryBuilder.select().from("acs", SCOPIA_SERVER_DATA_TABLE)
                .where(QueryBuilder.eq(SCOPIA_ADDRESS, serverAddress));

            try {
                return processStatement(statement);
            }
            catch (CommonDataStoreException ce) {
                LOGGER.logException(ce, ce.getMessage());
                throw new CEException(Error_CE.Error_CE_9001, ERROR_GET_SERVER + statement, ce);
            }
        } else {
            LOGGER.logBuilderError(ERROR_INCORRECT_ADDRESS, serverAddress);
        }
        return Collections.emptyMap();
    }

    /**
     * @return Map with 2 values specified by names SCOPIA_ADDRESS and SCOPIA_CHECK_INTERVAL,
     *             or empty Map if Scopia server hasn't been saved in database before
     * @throws CEException
     */
    public Map<String, String> getScopiaServer() throws CEException {
        // No filter is applied, so this returns whichever row the table yields first.
        Statement statement = QueryBuilder.select().from("acs", SCOPIA_SERVER_DATA_TABLE);

            try {
                return processStatement(statement);
            }
            catch (CommonDataStoreException ce) {
                LOGGER.logException(ce, ce.getMessage());
                throw new CEException(Error_CE.Error_CE_9001, ERROR_GET_SERVER + statement, ce);
            }
    }

    /**
     * Only the first row is read and any later rows are ignored. With no row, it returns an empty
     * map, which callers cannot tell apart from a null or empty address in the overload that takes
     * one.
     */
    private Map<String, String> processStatement(Statement statement) throws CommonDataStoreException {
            ResultSet rs =  executeBase(statement);
            Row row = rs.one();

            if ( row != null) {
                Map<String, String> serverDataMap = new HashMap<>();
                serverDataMap.put(SCOPIA_ADDRESS, row.getString(SCOPIA_ADDRESS));
                serverDataMap.put(SCOPIA_CHECK_INTERVAL, row.getString(SCOPIA_CHECK_INTERVAL));
                return serverDataMap;
            } else {
                LOGGER.info("Active Scopia configuration was not found in database.");
                return Collections.emptyMap();
            }
    }

    /**
     * Deletes by primary key. A Cassandra delete of an address that is not stored completes
     * without error. A null or empty address is only logged, with no exception.
     */
    public void deleteScopiaConfig(String serverAddress) throws CEException {
        if(!CommonUtils.isStringNullOrEmpty(serverAddress)) {
            Statement statement = QueryBuilder.delete().from("acs", SCOPIA_SERVER_DATA_TABLE)
                    .where(QueryBuilder.eq(SCOPIA_ADDRESS, serverAddress));

            try {
                executeBase(statement);
            } catch (CommonDataStoreException ce) {
                LOGGER.logException(ce, ce.getMessage());
                throw new CEException(Error_CE.Error_CE_9001, "Error while deleting Scopia server data:" + statement, ce);
            }
        }else {
            LOGGER.logBuilderError(ERROR_INCORRECT_ADDRESS, serverAddress);
        }
    }

    /**
     * Checks run in this order: both values are non-empty, the interval parses as a long and is
     * positive, then the address has an HTTP or HTTPS scheme. Each failure logs its reason and
     * returns false.
     */
    private boolean isValidInput(String serverAddress, String checkInterval){
        if (Strings.isNullOrEmpty(checkInterval) || Strings.isNullOrEmpty(serverAddress)) {
            return false;
        } else {
            boolean result = false;
            try {
                // Long.decode also accepts hex and octal forms. For example, "60" gives 60, "0x1E"
                // gives 30 and "010" gives 8. "-5" parses and is then rejected as not positive,
                // while "abc" throws NumberFormatException.
                long interval = Long.decode(checkInterval);
                if (interval <= 0) {
                    LOGGER.logBuilderError("Check interval should be positive: ", checkInterval);
                } else {
                    URI server = new URI(serverAddress);
                    String scheme = server.getScheme();
                    if (scheme != null && (scheme.equalsIgnoreCase(HTTPS_SCHEME) || scheme.equalsIgnoreCase(HTTP_SCHEME))) {
                        result = true;
                    } else {
                        LOGGER.logBuilderError("Scopia server address has incorrect URI scheme: ", serverAddress,
                            ". It should be ", HTTP_SCHEME, " or ", HTTPS_SCHEME);
                    }
                }
            } catch (NumberFormatException nfe) {
                LOGGER.logBuilderError("Check interval should be integer: ", checkInterval, nfe);
            } catch (URISyntaxException urise) {
                LOGGER.logBuilderError("Incorrect URI syntax for ", serverAddress, urise);
            }

            return result;
        }
    }
}
