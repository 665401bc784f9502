package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.common.SpacesEmailAddress;
import com.jaltatia.acs.datalayer.common.SpacesLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesUserInfo;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SpacesStatus;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.json.PojoMapper;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.RegularStatement;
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
import java.util.TreeMap;

/**
 * Cassandra access to the Spaces (zang) tables in the acs keyspace: licenses, users, connection
 * status, language and timezone lists, and full-table erasure. It also provides the static upgrade
 * steps that add the columns and tables these queries rely on.
 */
public class ZangConfigDaoImpl extends ACSAbstractCassandraDataStore implements ZangConfigDAO
{
    private static final Logger LOGGER = LoggerManager.getLogger(ZangConfigDaoImpl.class.getName());

    private CassandraPreparedStatement deleteZangConfiguration;
    private CassandraPreparedStatement getAllUsersForCompanyId;
    private CassandraPreparedStatement getAllLicensesForUserId;
    private CassandraPreparedStatement deleteSpacesLicenseInfo;
    private CassandraPreparedStatement updateLDAPUpdatedUserStatus;
    private CassandraPreparedStatement updatedZangIntegrationAndSynchFlag;
    private CassandraPreparedStatement updateZangConnectionStatus;
    private CassandraPreparedStatement insertLanguage;
    private CassandraPreparedStatement insertTimeZone;
    private CassandraPreparedStatement getAllTimeZones;
    private CassandraPreparedStatement getAllLanguages;
    private CassandraPreparedStatement updateRegisteredGroupDn;
    private CassandraPreparedStatement getAllUsersForCompanyUsingFetchSize;

    @Override
    public boolean deleteZangConfiguration() throws CEException {
        // Table name mapped to the column each delete is keyed on. Because this is a HashMap,
        // tables are erased in no fixed order. A store failure part way through leaves the tables
        // already processed empty and the rest untouched.
        Map<String, String> tableMap = new HashMap<String, String>();
        tableMap.put("zang_pending_batches", "batch_id");
        tableMap.put("zang_company_pending_batches", "company_id");
        tableMap.put("zang_user_staging", "batch_id");
        tableMap.put("zang_user_staging_license_info", "email_address");
        tableMap.put("zang_pending_transactions", "system_id");
        tableMap.put("zang_licensed_user", "company_id");
        tableMap.put("zang_user_license_info", "zang_user_id");
        tableMap.put("zang_deleted_user_data", "company_id");
        tableMap.put("zang_user_license_changed_data", "company_id");
        tableMap.put("zang_user_license_deallocated_data", "company_id");
        tableMap.put("zang_configuration", "company_id");
        tableMap.put("zang_synch_configuration", "sync_config_id");
        tableMap.put("zang_licenses", "company_id");
        tableMap.put("spaces_ldapgrp_autoassign", "company_id");
        tableMap.put("spaces_ldapgrp_autoassign_license_info", "ldap_grp_dn");
        tableMap.put("spaces_ldapgrp_all_users", "company_id");
        tableMap.put("spaces_autoassign_page", "company_id");
        tableMap.put("zang_users_updated_in_ldap", "zang_user_id");


        // Keys listed here are read with getLong and all other key columns with getString.
        // batch_id covers both zang_pending_batches and zang_user_staging. A new table whose key
        // is not text must have its key column added here, or reading the row fails.
        List<String> longTypeColumns = Arrays.asList("batch_id");

        for (Map.Entry<String, String> tableDetails : tableMap.entrySet()) {
            String primaryKeys = tableDetails.getValue();

            // The token restriction lets this select run across every partition without naming a
            // key. Long.MIN_VALUE is the smallest long, so the range takes in every token above
            // it. Only the key column is read, because nothing else is needed to issue the
            // deletes.
            RegularStatement getData = QueryBuilder.select(primaryKeys)
                    .from("acs", tableDetails.getKey())
                    .where(QueryBuilder.gt(QueryBuilder.token(primaryKeys), Long.MIN_VALUE));

            LOGGER.logBuilderFinest("Getting token for table ", tableDetails.getKey());
            try {
                ResultSet resultSet = super.executeBase(getData);

                // A null result leaves this table as it is and moves on to the next one.
                if (resultSet != null) {
                    LOGGER.logBuilderFinest("Erasing table ", tableDetails.getKey());
                    RegularStatement eraseData;
                    for (Row r : resultSet) {
                        if (longTypeColumns.contains(primaryKeys)) {
                            eraseData = QueryBuilder
                                    .delete()
                                    .from("acs", tableDetails.getKey())
                                    .where(QueryBuilder.eq(
                                            primaryKeys, r.getLong(primaryKeys)));
                        } else {
                            eraseData = QueryBuilder
                                    .delete()
                                    .from("acs", tableDetails.getKey())
                                    .where(QueryBuilder.eq(
                                            primaryKeys, r.getString(primaryKeys)));
                        }

                        // A delete keyed only on the partition column removes the whole partition.
                        // A key seen on several rows is deleted again each time, which has no
                        // further effect.
                        super.executeBase(eraseData);
                        // erase row
                    }
                }
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Failed to delete zang table ",
                        e.getMessage());
                throw new CEException(Error_CE.Error_CE_9001,
                        "Failed to delete zang table ", e);
            }
        }
        // Always true on return; any store failure has already been thrown as CEException.
        return true;
    }

    /* Private function to delete all records from the table
    * returns true once the records are deleted; a store failure is thrown as CEException
    * */
    private boolean eraseTable(String tableName, String primaryKey) throws CEException {
        RegularStatement getData =
                QueryBuilder.select(primaryKey).from("acs", tableName)
                        .where(QueryBuilder.gt(QueryBuilder.token(primaryKey), Long
                                .MIN_VALUE));

        LOGGER.logBuilderFinest("Getting token for table ", tableName);
        try {
            ResultSet resultSet = super.executeBase(getData);

            if (resultSet != null) {
                LOGGER.logBuilderFinest("Erasing table ", tableName);
                RegularStatement eraseData;
                // The key is always read as text, so this only suits tables with a text key; both
                // callers pass the text columns language and time_zone.
                for (Row r : resultSet) {
                    eraseData =
                            QueryBuilder
                                    .delete()
                                    .from("acs", tableName)
                                    .where(QueryBuilder.eq(primaryKey, r.getString(primaryKey)));
                    super.executeBase(eraseData);
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to delete zang table ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete zang table ", e);
        }
        return true;
    }

    @Override
    public boolean disableZangConfiguration() throws CEException {
        try {
            String companyId = getFirstCompanyID();
            // Clears both flags to false, but only for the company returned by getFirstCompanyID.
            executeBase(updatedZangIntegrationAndSynchFlag, new Object[] { false, false, companyId });

        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to update zang synch flag", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to update zang synch flag ", e);
        }
        return true;
    }

    @Override
    public void deleteUserLicenseInfo(String zangUserId, String companyId, String allocatedLicenseId) throws CEException {

        LOGGER.logBuilderFinest("Deleting license info for spaces user : ", zangUserId, " companyId: ", companyId, " allocatedLicenseId : ", allocatedLicenseId);
        try {
            // Bound in statement order: user id, license id, then company id, which is not the
            // order of the method parameters.
            executeBase(deleteSpacesLicenseInfo, new Object[] { zangUserId, allocatedLicenseId, companyId });

        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, new Object[] { "Failed to delete license for the spaces user ", zangUserId, " allocatedLicenseId: ", allocatedLicenseId, e });
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete license for the spaces user ", e);
        }
        LOGGER.logBuilderFinest("Successfully deleted license info for spaces user : ", zangUserId, " companyId: ", companyId, " allocatedLicenseId: ", allocatedLicenseId);

    }
    @Override
    public List<SpacesLicenseInfo> getAllLicensesForUser(String zangUserId) throws CEException {
        LOGGER.logBuilderFinest("Fetching all licenses for user : ", zangUserId);
        List<SpacesLicenseInfo> userLicenses = new ArrayList<SpacesLicenseInfo>();
        try {
            ResultSet rs = executeBase(getAllLicensesForUserId, new Object[] { zangUserId });
            // With a null result or no rows, an empty list is returned rather than null.
            if (null != rs) {
                for (Row row : rs) {

                    SpacesLicenseInfo licenseInfo = new SpacesLicenseInfo(
                            row.getString("allocated_license_id"),
                            row.getString("product_type"),
                            row.getString("service_type"),
                            row.getString("expiration"),
                            row.getString("company_id"),
                            row.getBool("trial_license"));

                    userLicenses.add(licenseInfo);
                }
            }

        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, new Object[] { "Failed to get licenses for the user ", zangUserId, e });
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get licenses for the user ", e);
        }

        LOGGER.logBuilderFinest("Returning all licenses for user : ", zangUserId, " : ", userLicenses);
        return userLicenses;
    }

    public static Collection<UpgradeStep> upgradeZangTableForSpacesStatus(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        // The "_a" suffix is an intermediate version that chains the two steps. For example, a
        // resultingVersion of V runs startingVersion to V_a, then V_a to V, so only the last step
        // ends at V.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
                "acs", "zang_configuration",
                new ColumnDefinition("status", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion,
                "acs", "zang_configuration",
                new ColumnDefinition("status_message", DataType.text())));
        return upgradeSteps;
    }

    public static Collection<UpgradeStep> upgradeZangTableForCreatedTimeStamp(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs",
                "zang_configuration",
                new ColumnDefinition("created_ts", DataType.bigint())));
        return upgradeSteps;
    }

    public static Collection<UpgradeStep> upgradeZangTableForLdapNumInSync(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs",
                "zang_configuration",
                new ColumnDefinition("ldap_num_in_sync", DataType.text())));
        return upgradeSteps;
    }

    public static Collection<UpgradeStep> addLicenseExpirationColumn(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {

        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        // Three steps chained through V_a and V_b, each adding the same expiration column to a
        // different table. The order must hold for the version chain to reach V.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
                "acs", "zang_user_license_info",
                new ColumnDefinition("expiration", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
                "acs", "zang_user_staging_license_info",
                new ColumnDefinition("expiration", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion,
                "acs", "zang_user_license_changed_data",
                new ColumnDefinition("expiration", DataType.text())));
        return upgradeSteps;
    }

    public static Collection<UpgradeStep> addLanguageAndTimeZoneTables(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        // add table for storing languages
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion
                + "_a", "acs", "zang_languages",
                Arrays.asList(new ColumnDefinition("language",
                                DataType.text()),
                        new ColumnDefinition("language_code",
                                DataType.text())),
                Arrays.asList("language")));

        // add table for storing timezones
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory,
                resultingVersion + "_a", resultingVersion, "acs",
                "zang_timezones", Arrays.asList(new ColumnDefinition(
                "time_zone", DataType.text())),
                Arrays.asList("time_zone")));
        return upgradeSteps;
    }

    @Override
    public void setSpacesConnectionStatus(String companyId, SpacesStatus status,
            String statusMessage) throws CEException {
        LOGGER.logBuilderFinest(" In set SpacesConnectionStatus for companyId : ", companyId,
                " , status : ", status.name());
        try {
            // status.name() is what gets stored, so renaming a SpacesStatus constant changes the
            // persisted value. A null status fails at the log call above, before anything is
            // written.
            executeBase(updateZangConnectionStatus, new Object[] {status.name(),
                    statusMessage, companyId});
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to update status for spaces connection for companyID : ",
                    companyId);
            throw new CEException(Error_CE.Error_CE_9001,
                    "Failed to update status for spaces connection for companyID :", e);
        }
        LOGGER.logBuilderFinest("Successfully updated zang Status for companyId : ", companyId);
    }

    @Override
    public void setLdapUpdatedUserStatus(String userId, String status) throws CEException {
        try {
            executeBase(updateLDAPUpdatedUserStatus, new Object[] { status, userId });
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, " Failed to update status for ldap updated user : ", userId);
            throw new CEException(Error_CE.Error_CE_9001, " Failed to update status for ldap updated user : ", e);
        }
    }

    /* 
    * This method inserts Language or Timezone in DB
    * accepts inputs :-
    * key :- for timezone the time zone and for language the language name
    * value :- language code, this value is ignored for timezone inserts.
    * isLanguage :- whether to store language or timezone in DB
    * eraseExistingEntries :- if true all the entries in the table are erased and nothing is inserted
    * returns true if the operation is successful; a store failure is thrown as CEException.
    */
    @Override
    public boolean saveLanguageORTimezone(String key, String value, boolean isLanguage, boolean eraseExistingEntries) throws CEException {
        LOGGER.logBuilderFinest("saveLanguageORTimezone : ", isLanguage);
        // With eraseExistingEntries set, the table is emptied and the method returns before any
        // insert, so key and value are ignored.
        if (eraseExistingEntries && isLanguage) {
            eraseTable("zang_languages", "language");
            return true;

        } else if (eraseExistingEntries && !isLanguage) {
            eraseTable("zang_timezones", "time_zone");
            return true;
        }

        // The table name here is only used in the error message; the insert goes through the
        // prepared statement for the chosen kind.
        String tableName = isLanguage ? "zang_languages" : "zang_timezones";

        try {
            if (!isLanguage) {
                LOGGER.logBuilderFinest("inserting timezone : ", key);
                // Only the key is bound for timezones; value is not used.
                executeBase(insertTimeZone, new Object[] { key });
            } else {
                LOGGER.logBuilderFinest("inserting language : ", key);
                executeBase(insertLanguage, new Object[] { key, value });
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Exception while inserting data into table ", tableName);
            throw new CEException(Error_CE.Error_CE_9001, "Exception while inserting data into table " + tableName, e);
        }
        return true;

    }

    /* Get all the languages/timeZones from db
     * isLanguage parameter determines whether to get languages or timezones details from db
     * returns a sorted map. Key :- language name if isLanguage is true or timezone if false,
     * value :- language code for languages and the timezone itself for timezones
     */
    @Override
    public Map<String, String> getLanguageORTimeZone(boolean isLanguage) throws CEException {
        // TreeMap keeps the result sorted by key. If a key repeats, the last row read wins.
        Map<String, String> results = new TreeMap<String, String>();

        String tableName = isLanguage ? "zang_languages" : "zang_timezones";

        try {
            if (!isLanguage) {
                // Long.MIN_VALUE is bound as the single parameter of the prepared select.
                ResultSet resultSet = executeBase(getAllTimeZones, new Object[] { Long.MIN_VALUE });
                if (resultSet != null) {
                    for (Row r : resultSet) {
                        // For timezones, the key and the value are the same string.
                        results.put(r.getString("time_zone"), r.getString("time_zone"));
                    }
                }
            } else {
                ResultSet resultSet = executeBase(getAllLanguages, new Object[] { Long.MIN_VALUE });
                if (resultSet != null) {
                    for (Row r : resultSet) {
                        results.put(r.getString("language"), r.getString("language_code"));
                    }
                }
            }
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to fetch the records from table : ", tableName, ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to fetch the records from table :"
                    + tableName +   ce.getMessage());
        }

        return results;
    }
    @Override
    public void updateGroupDnToEmpty(String companyId, String userId) throws CEException {
        // Does nothing when either id is null or empty.
        if (!CommonUtils.isStringNullOrEmpty(companyId)) {
            try {
                if (!CommonUtils.isStringNullOrEmpty(userId)) {
                    // Both group fields are set to the empty string rather than null, followed by
                    // company id and user id in statement order.
                    executeBase(updateRegisteredGroupDn, new Object[] { "",
                            "", companyId, userId });
                }
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, " Failed to update the group dn to empty ", e.getMessage());
                throw new CEException(Error_CE.Error_CE_9001, " Failed to update the group dn to empty ");
            }
        }
    }

    public static Collection<UpgradeStep> addRegisteredGroupDnColumn(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        // The column is text; updateGroupDnToEmpty writes an empty string here, not null.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                "acs", "zang_licensed_user",
                new ColumnDefinition("registered_group_dn", DataType
                        .text())));
        return upgradeSteps;
    }

    public static Collection<UpgradeStep> addLDAPServerIdColumn(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
                "acs", "zang_user_staging",
                new ColumnDefinition("ldap_server_id", DataType
                        .text())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion,
                "acs", "zang_licensed_user",
                new ColumnDefinition("ldap_server_id", DataType
                        .text())));
        return upgradeSteps;
    }

    @Override
    public Map<String, String> spacesUserEmailToIdMap(String companyId) throws CEException {
        Map<String, String> emailToUserIdMap = new HashMap<String, String>();
        try {
            ResultSet resultSet = executeBase(getAllUsersForCompanyId, new Object[] { companyId });
            for (Row r : resultSet) {
                List<SpacesEmailAddress> emailAddresses = PojoMapper.fromJson(
                        r.getString("email_addresses"),
                        new TypeReference<List<SpacesEmailAddress>>() {
                        });
                String groupDN = r.getString("registered_group_dn");
                String ldapServerId = r.getString("ldap_server_id");
                // At most one email per user is mapped: the first non-empty primary address. Users
                // with no registered group DN or LDAP server id are left out entirely.
                for (SpacesEmailAddress emailAddress : emailAddresses) {
                    if (!CommonUtils
                            .isStringNullOrEmpty(emailAddress.getEmail())
                            && emailAddress.isPrimary()
                            && !CommonUtils.isStringNullOrEmpty(groupDN)
                            && !CommonUtils.isStringNullOrEmpty(ldapServerId)) {
                        // If two users share an email, the later row overwrites the earlier one.
                        emailToUserIdMap.put(emailAddress.getEmail(),
                                r.getString("zang_user_id"));
                        break;
                    }
                }
            }
        } catch (CommonDataStoreException | IOException e) {
            LOGGER.logException(e, " Failed to get the email to user id map ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, " Failed to get the email to user id map ");
        }
        return emailToUserIdMap;
    }

    @Override
    public List<SpacesUserInfo> getAllUsersWithBasicInfoForCompany(String companyId) throws CEException {
        LOGGER.logBuilderFinest("Fetching all users for companyId (using fetch size) : ", companyId);
        List<SpacesUserInfo> users = new ArrayList<SpacesUserInfo>();
        try {
            ResultSet resultSet = executeBase(getAllUsersForCompanyUsingFetchSize,
                    new Object[] { companyId });
            if (resultSet != null) {
                // Iterating the result set lets the driver fetch further pages as needed. Even so,
                // every user ends up held in this list.
                for (Row r : resultSet) {
                    SpacesUserInfo user = new SpacesUserInfo();
                    user.setCompanyId(r.getString("company_id"));
                    user.setZangUserId(r.getString("zang_user_id"));

                    // Email addresses are stored as a JSON array. A parse failure aborts the whole
                    // call rather than skipping the row.
                    List<SpacesEmailAddress> emailAddress = PojoMapper
                            .fromJson(
                                    r.getString("email_addresses"),
                                    new TypeReference<List<SpacesEmailAddress>>() {
                                    });
                    user.setEmails(emailAddress);
                    users.add(user);
                }
            }
        } catch (CommonDataStoreException | IOException e) {
            LOGGER.logException(e, "Failed to get all the users for a company ", companyId, e);
            throw new CEException(Error_CE.Error_CE_9001,
                    "Failed to get all the users for a company ", e);
        }
        LOGGER.logBuilderFinest("Returning all users for companyId (using fetch size) : ",
                companyId, " users : ", users);
        return users;
    }

    public static Collection<UpgradeStep> addIsAADSUpdatedLicenseColumn(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                "acs", "zang_licensed_user",
                new ColumnDefinition("is_aads_updated_license", DataType.cboolean())));
        return upgradeSteps;
    }
}
