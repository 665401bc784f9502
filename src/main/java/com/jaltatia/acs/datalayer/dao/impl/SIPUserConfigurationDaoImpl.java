/*
 * Keeps a configuration map for each SIP user in acs.sip_users_configs: one row per user handle,
 * with the map stored as a JSON text string. Prepared statements built in the constructor serve
 * the batch save, read-all, read-by-handle, batch delete and TC number lookups. Rows are turned
 * back into SIPUserConfig objects by parsing that JSON with PojoMapper. Batch save and batch
 * delete do not throw for a bad entry; instead, each handle goes into either a succeeded list or a
 * failed list with a reason, and both lists are returned together in SIPUsersConfigsOPDetails. The
 * read methods wrap JSON parse errors in CommonDataStoreException.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.common.FailedSipUserConfigDetails;
import com.jaltatia.acs.datalayer.common.SIPUserConfig;
import com.jaltatia.acs.datalayer.common.SIPUsersConfigsOPDetails;
import com.jaltatia.acs.datalayer.dao.SIPUserConfigurationDao;
import com.jaltatia.acs.enums.SIPUsersConfigurations;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SIPUserConfigurationDaoImpl extends ACSAbstractCassandraDataStore implements SIPUserConfigurationDao{
    private static final Logger LOGGER = LoggerManager.getLogger(SIPUserConfigurationDaoImpl.class.getName());

    // keyspace+table objects.
    public static final String SIP_USER_CONFIG_TABLE = "sip_users_configs";
    public static final String SIP_HANDLE_COLUMN = "user_handle";
    public static final String SIP_USER_CONFIG_COLUMN = "user_configurations";

    private CassandraPreparedStatement saveSIPUsersConfigs;
    private CassandraPreparedStatement getSIPUserConfigs;
    private CassandraPreparedStatement getAllSipUsersConfigs;
    private CassandraPreparedStatement deleteSIPUsersConfigs;

    public SIPUserConfigurationDaoImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
        initPreparedStatements(sessionFactory);
    }

    private void initPreparedStatements(SessionFactory sessionFactory){
        // The insert overwrites any existing row for the handle, replacing the whole JSON string.
        // Keys missing from the new map are not merged in from the old row.
        saveSIPUsersConfigs = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.insertInto("acs", SIP_USER_CONFIG_TABLE)
                        .value(SIP_HANDLE_COLUMN, QueryBuilder.bindMarker())
                        .value(SIP_USER_CONFIG_COLUMN, QueryBuilder.bindMarker()));

        // select * from sip_users_configs where user_handle = :user_handle
        getSIPUserConfigs = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select().from("acs", SIP_USER_CONFIG_TABLE).where(
                        QueryBuilder.eq(SIP_HANDLE_COLUMN, QueryBuilder.bindMarker())));

        // No where clause, so this reads every row in the table.
        getAllSipUsersConfigs = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select().from("acs", SIP_USER_CONFIG_TABLE));

        // delete from sip_users_configs where user_handle = :user_handle
        deleteSIPUsersConfigs = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.delete().from("acs", SIP_USER_CONFIG_TABLE)
                        .where(QueryBuilder.eq(SIP_HANDLE_COLUMN, QueryBuilder.bindMarker())));
    }

    /**
     * Builds a sequence of upgrade steps to setup our tables.
     * @param sessionFactory
     * @param from
     * @param to
     * @return
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory, String from, String to) {
        // The table has user_handle as its only key column and stores the configuration as plain
        // text.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory,
                from, to, "acs", SIP_USER_CONFIG_TABLE,
                Arrays.asList(new ColumnDefinition(SIP_HANDLE_COLUMN, DataType.text()),
                        new ColumnDefinition(SIP_USER_CONFIG_COLUMN, DataType.text())),
                Arrays.asList(SIP_HANDLE_COLUMN)));

        return upgradeSteps;
    }


    /*
    saveSipUsersConfigs:-
        Method is used to save the sip users configs to sip users table
        if configs value is null for a handle,
         then sip handle will be saved with an empty configuration
        if configs is not null and handle is not present , then new row will be entered .
        If configurations not null and handle already present new configuration will be replaced .
     */
    @Override
    public SIPUsersConfigsOPDetails saveSIPUsersConfigs(List<SIPUserConfig> sipUsersList) {
        LOGGER.fine("Starting to save SIP users configs");
        List<FailedSipUserConfigDetails> failedUsers = new ArrayList<>();
        List<String> savedUsers = new ArrayList<>();

        // A null or empty input list skips the loop and returns a result with both lists empty.
        if(!CommonUtils.isCollectionNullOrEmpty(sipUsersList)){
            for(SIPUserConfig userConfig : sipUsersList) {

                String sipUserHandle = userConfig.getSipHandle();

                // if user handle is null or empty, record the user as failed
                if (CommonUtils.isStringNullOrEmpty(sipUserHandle)) {
                    // A null handle is normalised to "" so that the failed entry always carries a
                    // non-null handle.
                    sipUserHandle = "";
                    FailedSipUserConfigDetails failedSipUserConfigDetails = new FailedSipUserConfigDetails(sipUserHandle, "Sip Handle Cannot be null or empty");
                    failedUsers.add(failedSipUserConfigDetails);
                }
                else {
                    try {
                        Map<String, String> configurations = userConfig.getConfigurations();
                        // With no map supplied, "" is written; readers treat it as an empty map,
                        // and retrieveTcNumber turns it into "".
                        String config = "";
                        if (configurations != null) {
                            // Every key must appear in SIPUsersConfigurations.getEnums(). One
                            // unknown key rejects the whole user, and nothing is written for it.
                            // An empty map passes this check and is saved as its JSON form.
                            if (!SIPUsersConfigurations.getEnums().containsAll(configurations.keySet())) {
                                FailedSipUserConfigDetails failedSipUserConfigDetails = new FailedSipUserConfigDetails(sipUserHandle, "Invalid sip configurations, Supported configurations : "+ SIPUsersConfigurations.getEnums());
                                failedUsers.add(failedSipUserConfigDetails);
                                // Skips the write so that a rejected user is never also listed as
                                // saved.
                                continue;
                            }
                            config = PojoMapper.toJson(configurations, false);
                            executeBase(saveSIPUsersConfigs,sipUserHandle, config);
                            savedUsers.add(sipUserHandle);
                        } else {
                            executeBase(saveSIPUsersConfigs, sipUserHandle, config);
                            savedUsers.add(sipUserHandle);
                        }
                    } catch (CommonDataStoreException | IOException e) {
                        // These are exact class matches, so a subclass of either exception is not
                        // logged here, though the user is still recorded as failed below.
                        if (e.getClass().equals(CommonDataStoreException.class)) {
                            LOGGER.logException(e, "Exception occurred while saving configs for Sip User: ", sipUserHandle);
                        } else if (e.getClass().equals(IOException.class)) {
                            LOGGER.logException(e, "Exception occurred while converting configs to json for Sip User: ", sipUserHandle);
                        }
                        // The exception message is the only failure reason recorded, and it may be
                        // null.
                        FailedSipUserConfigDetails failedSipUserConfigDetails = new FailedSipUserConfigDetails(sipUserHandle, e.getMessage());
                        failedUsers.add(failedSipUserConfigDetails);
                    }
                }
            }
        }
        return new SIPUsersConfigsOPDetails(savedUsers,failedUsers);
    }

    @Override
    public List<SIPUserConfig> getSIPUsersConfigsList() throws CommonDataStoreException {
        LOGGER.fine("Starting to get all SIP users configs");
        List<SIPUserConfig> sipUserConfigs = new ArrayList<>();
        try{
            ResultSet resultSet = executeBase(getAllSipUsersConfigs);
            // Rows that are null or judged empty by isRowEmpty are skipped. One row with
            // unparseable JSON aborts the whole call.
            for(Row row : resultSet){
                SIPUserConfig sipUserConfig = getSIPUserConfigFromRow(row);
                if (sipUserConfig != null) {
                    sipUserConfigs.add(sipUserConfig);
                }
            }
        } catch (IOException e) {
            LOGGER.logException(e, "Exception occurred while converting json");
            throw new CommonDataStoreException(e);
        }

        return sipUserConfigs;
    }

    @Override
    public SIPUserConfig getSIPUserConfigByHandle(String sipUserHandle) throws CommonDataStoreException {
        LOGGER.fine("Starting to get SIP users configs for handle: " + sipUserHandle);

        try {
            // fetch single result.
            Row row = executeBase(getSIPUserConfigs, sipUserHandle).one();

            // one() yields null when no row matches, so an unknown handle returns null rather than
            // throwing.
            return getSIPUserConfigFromRow(row);
        }
        catch (IOException e) {
            LOGGER.logException(e, "Exception occurred while getting agentConfig");
            throw new CommonDataStoreException(e);
        }
    }

    @Override
    public SIPUsersConfigsOPDetails deleteSIPUsersConfigsList(List<String> sipUserHandles){
        // Unlike in saveSIPUsersConfigs, this list stays null when every delete succeeds, so the
        // result then carries null instead of an empty failed list.
        List<FailedSipUserConfigDetails> failedUsers = null;
        List<String> savedUsers = new ArrayList<>();

        for(String handle : sipUserHandles){
            try{
                // Deleting a handle that has no row still succeeds in Cassandra, so such a handle
                // is reported in the succeeded list.
                executeBase(deleteSIPUsersConfigs, handle);
                savedUsers.add(handle);
            } catch (CommonDataStoreException e) {
                if(failedUsers == null)
                    failedUsers = new ArrayList<>();

                FailedSipUserConfigDetails failedSipUserConfigDetails = new FailedSipUserConfigDetails(handle, e.getMessage());
                failedUsers.add(failedSipUserConfigDetails);

            }
        }
        return new SIPUsersConfigsOPDetails(savedUsers, failedUsers);
    }


    @Override
    public String getTCNumber (String sipUsername) throws CommonDataStoreException {
        // Returns "" when no row exists for the user.
        String tcNumber = "";
        try {
            Row row = executeBase(getSIPUserConfigs, sipUsername).one();
            if(null != row) {
                tcNumber = retrieveTcNumber (row);
            }
            return tcNumber;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get the TC_NUMBER for User: ", sipUsername);
            throw e;
        }
    }

    /**
     * Returns "" when the stored JSON is null or empty, and returns null when the parsed map has
     * no TC_NUMBER key, because Map.get returns null for a missing key.
     */
    private String retrieveTcNumber (Row row) throws CommonDataStoreException {
        String configJsonString = row.getString(SIP_USER_CONFIG_COLUMN);
        // All the configs must be checked for NULL and EMPTY conditions.
        if(!CommonUtils.isStringNullOrEmpty(configJsonString)) {
            Map<String, String> configurations = null;

            try {
                configurations = PojoMapper.fromJson(configJsonString, new TypeReference<Map<String, String>>() {
                });
            }  catch (IOException e) {
                LOGGER.logException(e, "Exception occurred while converting json");
                throw new CommonDataStoreException(e);
            }

            return configurations.get(SIPUsersConfigurations.TC_NUMBER.toString());
        }
        return "" ;
    }


    /**
     * Returns null for a missing or empty row. A row with no JSON gets an empty, mutable HashMap
     * rather than null.
     */
    private SIPUserConfig getSIPUserConfigFromRow(Row row) throws IOException {
        if(row != null && !isRowEmpty(row)) {
            String handle = row.getString(SIP_HANDLE_COLUMN);
            String config = row.getString(SIP_USER_CONFIG_COLUMN);
            Map<String, String> configurations = new HashMap<>();
            if (!CommonUtils.isStringNullOrEmpty(config)) {
                configurations = PojoMapper.fromJson(config, new TypeReference<Map<String, String>>() {
                });
            }
            return new SIPUserConfig(handle, configurations);
        }
        return null;
    }

}
