package com.jaltatia.acs.datalayer.dao.impl;
import com.jaltatia.acs.datalayer.common.SpacesCompanyPendingBatch;
import com.jaltatia.acs.datalayer.common.SpacesPendingBatch;
import com.jaltatia.acs.datalayer.common.SpacesStagingLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesStagingUserStatus;
import com.jaltatia.acs.datalayer.common.SpacesStagingUsersInfo;
import com.jaltatia.acs.datalayer.common.SpacesUserInfo;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.json.PojoMapper;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.DeleteRowUpgradeStep;
import com.jaltatia.cas.upgrade.step.InsertInitialValuesUpgradeStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * DAO over the Zang staging, licence staging and licensed user tables. Every
 * CommonDataStoreException from the store is logged and rethrown as a CEException. The static
 * methods build upgrade step chains for the acs keyspace.
 */
public class ZangConfigDaoImpl extends ACSAbstractCassandraDataStore implements ZangConfigDAO{

    private static final Logger LOGGER = LoggerManager.getLogger(ZangConfigDaoImpl.class.getName());

    /**
     * Statements are bound positionally by executeBase, so the argument order of each call must
     * follow the parameter order of its statement.
     */
    private CassandraPreparedStatement getInfoFromLicenseStagingTable;
    private CassandraPreparedStatement deleteLicenseStagingTableUserByEmail;
    private CassandraPreparedStatement getAllPendingBatches;
    private CassandraPreparedStatement getAllCompanyPendingBatches;

    private CassandraPreparedStatement getAllStagingUsersForBatchId;
    private CassandraPreparedStatement getStagingUserByBatchIdAndEmail;
    private CassandraPreparedStatement deleteStagingUserByBatchIdAndEmail;
    private CassandraPreparedStatement updateStagingUserStatus;

    private CassandraPreparedStatement insertSpacesLicensedUser;
    private CassandraPreparedStatement updateSpacesLicensedUser;

    /**
     * Getting all pending batches.
     * @return{List<SpacesPendingBatch>} - all batches of all companies
     * @throws CEException
     */
    @Override
    public List<SpacesPendingBatch> getAllPendingBatches() throws CEException {
        LOGGER.logBuilderFinest("Getting all pending batchIds");
        // The result is an empty list, never null, when the store returns no rows or a null result
        // set.
        List<SpacesPendingBatch> pendingBatches = new ArrayList<SpacesPendingBatch>();
        try {
            // The only bound value is Long.MIN_VALUE, the smallest long, so no stored long value
            // can be below it.
            ResultSet resultSet = executeBase(getAllPendingBatches, Long.MIN_VALUE);
            if (resultSet != null) {
                for (Row r : resultSet) {
                    SpacesPendingBatch pendingBatch = new SpacesPendingBatch();
                    pendingBatch.setBatchId(r.getLong("batch_id"));
                    pendingBatch.setCompanyId(r.getString("company_id"));
                    pendingBatch.setUpdatedTimestamp(r.getLong("updated_ts"));
                    pendingBatches.add(pendingBatch);
                }
            }
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to fetch the pending batches: ", ce);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to fetch the pending batches:." + ce.getMessage());
        }

        LOGGER.logBuilderFinest("Pending batches found ", pendingBatches);

        return pendingBatches;
    }

    /**
     * Getting all pending batches of all companies.
     * @return{List<SpacesCompanyPendingBatch>} - all batches of all companies
     * @throws CEException
     */
    @Override
    public List<SpacesCompanyPendingBatch> getAllCompaniesPendingBatches() throws CEException {
        LOGGER.logBuilderFinest("Getting all companies' pending batchIds");
        // The result is an empty list, never null, when nothing is pending.
        List<SpacesCompanyPendingBatch> pendingBatches = new ArrayList<SpacesCompanyPendingBatch>();
        try {
            ResultSet resultSet = executeBase(getAllCompanyPendingBatches, Long.MIN_VALUE);
            if (resultSet != null) {
                for (Row r : resultSet) {
                    // Only the company id and batch id are kept from each row.
                    SpacesCompanyPendingBatch pendingBatch = new SpacesCompanyPendingBatch(r.getString("company_id"), r.getLong("batch_id"));
                    pendingBatches.add(pendingBatch);
                }
            }
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to fetch all companies' pending batches: ", ce);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to fetch all companies' pending batches:." + ce.getMessage());
        }
        LOGGER.logBuilderFinest("All companies pending batches found : ", pendingBatches);
        return pendingBatches;
    }

    /**
     * get a list of all Zang users info from staging for the input batchId
     * @return{List<SpacesStagingUsersInfo>} list of users info
     * @throws CEException
     */
    @Override
    public List<SpacesStagingUsersInfo> getAllStagingUserInfoForBatch(long batchId) throws CEException {
        LOGGER.logBuilderFinest("Getting all user info from staging for batchId : ", batchId);
        List<SpacesStagingUsersInfo> stagingBatchUsers = new ArrayList<SpacesStagingUsersInfo>();
        try {
            ResultSet resultSet = executeBase(getAllStagingUsersForBatchId, batchId);
            if (resultSet != null) {
                for (Row row : resultSet) {
                    // The batch id is read from the row, not taken from the argument, and is then
                    // used to look up that user's licences.
                    long rowBatchId = row.getLong("batch_id");
                    String emailAddress = row.getString("email_address");
                    SpacesStagingUsersInfo userInfo = new SpacesStagingUsersInfo(rowBatchId, emailAddress, row.getString("company_id"), row.getString("first_name"), row.getString("last_name"),
                            row.getString("display_name"), row.getString("phone_number_data"), row.getString("language"), row.getString("time_zone"), row.getString("group_dn"),
                            row.getBool("is_updated_in_ldap"), row.getString("status"), row.getString("status_message"), row.getLong("updated_ts"), row.getBool("is_added_from_main"),
                            row.getString("zang_user_id"), row.getString("ldap_server_id"));
                    //update licenses
                    ResultSet rs2 = executeBase(getInfoFromLicenseStagingTable, emailAddress, rowBatchId);
                    // Licences take one extra query per staging user, bound as email then batch
                    // id, the reverse of the user queries. A user with no licence rows gets an
                    // empty list, not null.
                    List<SpacesStagingLicenseInfo> spacesStagingLicenseInfo = new ArrayList<SpacesStagingLicenseInfo>();
                    for (Row licenseRow : rs2) {
                        String productType = licenseRow.getString("product_type");
                        String license = licenseRow.getString("service_type");
                        String expiration = licenseRow.getString("expiration");
                        SpacesStagingLicenseInfo licenseInfo = new SpacesStagingLicenseInfo(productType, license, expiration);
                        spacesStagingLicenseInfo.add(licenseInfo);
                    }
                    userInfo.setStagingLicenseInfo(spacesStagingLicenseInfo);
                    stagingBatchUsers.add(userInfo);
                }
            }
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to fetch the pending batches: ", ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to fetch the pending batches: " + ce.getMessage());
        }
        LOGGER.logBuilderFinest("Staging users found for batchId ", batchId, " users : ", stagingBatchUsers);
        return stagingBatchUsers;
    }

    /**
     * get the Zang user info from staging for the input batchId and email address
     * @return{SpacesStagingUsersInfo} user info, or null if none was found
     * @throws CEException
     */
    @Override
    public SpacesStagingUsersInfo getStagingUserInfoByBatchAndEmail(long batchId, String emailAddress) throws CEException {
        LOGGER.logBuilderFinest("Getting all user info from stating for batchId : ", batchId);
        SpacesStagingUsersInfo stagingUserInfo = null;
        try {
            ResultSet resultSet = executeBase(getStagingUserByBatchIdAndEmail, batchId, emailAddress);
            if (resultSet != null) {
                for (Row row : resultSet) {
                    // The batch id and email come from the arguments, not the row. If several rows
                    // match, the last one wins. If none match, null is returned.
                    stagingUserInfo = new SpacesStagingUsersInfo(batchId, emailAddress, row.getString("company_id"), row.getString("first_name"), row.getString("last_name"),
                            row.getString("display_name"), row.getString("phone_number_data"), row.getString("language"), row.getString("time_zone"), row.getString("group_dn"),
                            row.getBool("is_updated_in_ldap"), row.getString("status"), row.getString("status_message"), row.getLong("updated_ts"), row.getBool("is_added_from_main"),
                            row.getString("zang_user_id"), row.getString("ldap_server_id"));
                    //update licenses
                    ResultSet rs2 = executeBase(getInfoFromLicenseStagingTable, emailAddress, batchId);
                    List<SpacesStagingLicenseInfo> spacesStagingLicenseInfo = new ArrayList<SpacesStagingLicenseInfo>();
                    for (Row licenseRow : rs2) {
                        String productType = licenseRow.getString("product_type");
                        String license = licenseRow.getString("service_type");
                        String expiration = licenseRow.getString("expiration");
                        SpacesStagingLicenseInfo licenseInfo = new SpacesStagingLicenseInfo(productType, license, expiration);
                        spacesStagingLicenseInfo.add(licenseInfo);
                    }
                    stagingUserInfo.setStagingLicenseInfo(spacesStagingLicenseInfo);
                }
            }
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to fetch the Staging user for batchId and email: ", ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to fetch the Staging user for batchId and email: ", ce);
        }
        LOGGER.logBuilderFinest("Staging user found for batchId and email", batchId, " users : ", stagingUserInfo);
        return stagingUserInfo;
    }

    /**
     * Removes one staging user row for the batch and its licence staging rows. Both failures are
     * wrapped as Error_CE_9001.
     */
    @Override
    public void deleteStagingUserByBatchIdAndEmail(long batchId, String emailAddress) throws CEException {
        try {
            LOGGER.logBuilderFinest("deleting entry from zang_user_staging table ", batchId," for user : ", emailAddress);
            executeBase(deleteStagingUserByBatchIdAndEmail, batchId, emailAddress);
            // The licence staging delete is bound to the email alone, not the batch id. It runs
            // after the user row is gone, so if it fails the CEException is thrown with the
            // staging user already deleted.
            executeBase(deleteLicenseStagingTableUserByEmail, emailAddress);
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to delete entry of zang_user_staging table to : ", batchId, ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete entry of zang_user_staging table to : " + batchId +  ce.getMessage());
        }

    }

    /**
     * Updates status and status message of the given staging users.
     * A null status or message keeps the user's current value.
     * @throws CEException
     */
    @Override
    public void updateStagingUserStatus(List<SpacesStagingUsersInfo> stagingUserList, SpacesStagingUserStatus status, String statusMessage) throws CEException {
        try {

            // Each user is updated by its own statement, and the updates are not atomic. If one
            // fails, the users before it keep their new status and the exception ends the loop.
            // Every update gets its own System.currentTimeMillis() timestamp.
            for (SpacesStagingUsersInfo user : stagingUserList) {
                long batchId = user.getBatchId();
                // The email is passed through normalizeEmail before it is bound as part of the row
                // key.
                String emailAddress = normalizeEmail(user.getEmail());
                LOGGER.logBuilderFinest("Updating status to ", status != null ? status.name() : user.getStatus(), " for spaces staging user : ", emailAddress, " for batchId : ", batchId, " with message : ", statusMessage != null ? statusMessage : user.getStatusMessage());
                // The bind order is status, timestamp, message, batch id, then email. A null
                // status or message falls back to the value already held on the user object.
                executeBase(updateStagingUserStatus, status != null ? status.name() : user.getStatus(), System.currentTimeMillis(), statusMessage != null ? statusMessage : user.getStatusMessage(), batchId, emailAddress);
            }
        } catch (CommonDataStoreException ce) {
            // When status is null, null is logged in place of a status name.
            LOGGER.logException(ce, "Failed to update the status of users in the spaces user staging table to : ", status != null ? status.name() : status, ce);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to update the status of users in the spaces user staging table :", ce);
        }
    }

    /**
     * Inserts a licensed user row, writing every column that this class binds on insert.
     */
    @Override
    public void saveLicensedUser(SpacesUserInfo userInfo) throws CEException {
        try {
            // Values are bound by position, so their order must match the insert statement.
            // Emails, phone data and languages are stored as JSON text, matching the text columns
            // of zang_licensed_user. isAadsUpdatedLicense() must not be null, because unboxing a
            // null Boolean throws NullPointerException.
            executeBase(insertSpacesLicensedUser, userInfo.getCompanyId(),
                    userInfo.getZangUserId(),
                    userInfo.getFirstName(),
                    userInfo.getLastName(),
                    userInfo.getDisplayName(),
                    PojoMapper.toJson(userInfo.getEmails(), false),
                    PojoMapper.toJson(userInfo.getPhoneData(), false),
                    PojoMapper.toJson(userInfo.getLanguages(),false),
                    userInfo.getTimezone(),
                    userInfo.getStatus(),
                    userInfo.getStatusMessage(),
                    userInfo.getGroupDn(),
                    userInfo.getLdapServerId(),
                    userInfo.isExistsInLdap(),
                    userInfo.isAadsUpdatedLicense().booleanValue());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to save updated users info ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save updated users info ", e);
        } catch (IOException e1) {
            LOGGER.logException(e1, "Failed to save updated users info ", e1);
            throw new CEException(Error_CE.Error_CE_9002, "Failed to save updated users info ", e1);
        }
    }

    /**
     * Updates the descriptive fields and timestamps of an existing licensed user, found by its
     * company id and zang user id.
     */
    @Override
    public void updateLicensedUser(SpacesUserInfo userInfo) throws CEException {
        // The last two bound values are the company id and zang user id, the key columns of
        // zang_licensed_user. This update writes the LDAP and Zang timestamps but never status,
        // status message or exists_in_ldap.
        try {
            //update licensed user
            executeBase(updateSpacesLicensedUser, userInfo.getFirstName(), userInfo.getLastName(), userInfo.getDisplayName(), PojoMapper.toJson(userInfo.getEmails(), false), PojoMapper.toJson(userInfo.getPhoneData(), false), PojoMapper.toJson(userInfo.getLanguages(), false), userInfo.getTimezone(), userInfo.getUpdatedTSFromLDAP(), userInfo.getUpdatedTSFromZang(), userInfo.getGroupDn(), userInfo.getLdapServerId(), userInfo.getCompanyId(), userInfo.getZangUserId());

        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to save updated users info ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save updated users info ", e);
        } catch (IOException e1) {
            LOGGER.logException(e1, "Failed to save updated users info ", e1);
            throw new CEException(Error_CE.Error_CE_9002, "Failed to save updated users info ", e1);
        }
    }

    /**
     * Builds a two-step upgrade chained through an intermediate version. The first step goes from
     * startingVersion to resultingVersion + "_a", and the second from that version to
     * resultingVersion. For example, a resulting version R gives R_a between the two steps.
     */
    public static Iterable<UpgradeStep> createSpacesUserLicenseInfoTables(final SessionFactory sessionFactory,
            final String startingVersion, final String resultingVersion) {

        final List<UpgradeStep> upgradeSteps = new LinkedList<>();


        // The key is company_id plus zang_user_id, so a user has one licensed row per company. The
        // JSON columns hold what saveLicensedUser serialises.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "acs",
                "zang_licensed_user", //licensed user table
                Arrays.asList(new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("zang_user_id", DataType.text()),
                        new ColumnDefinition("first_name", DataType.text()),
                        new ColumnDefinition("last_name", DataType.text()),
                        new ColumnDefinition("display_name", DataType.text()),
                        new ColumnDefinition("email_addresses", DataType.text()), //list of email addresses (json)
                        new ColumnDefinition("phone_number_data", DataType.text()), //phone number data (json)
                        new ColumnDefinition("languages", DataType.text()), // languages (json)
                        new ColumnDefinition("time_zone", DataType.text()), //user's time zone
                        new ColumnDefinition("status", DataType.text()),
                        new ColumnDefinition("status_message", DataType.text()),
                        new ColumnDefinition("exists_in_ldap", DataType.cboolean()),
                        new ColumnDefinition("updatedTSFromLDAP", DataType.bigint()), //updated time received from ldap
                        new ColumnDefinition("updatedTSFromZang", DataType.bigint())), // updated time received from Zang
                Arrays.asList("company_id", "zang_user_id")));

        // allocated_license_id is part of the key, so one user in one company can hold several
        // licence rows.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion, "acs",
                "zang_user_license_info", //license info table
                Arrays.asList(new ColumnDefinition("zang_user_id", DataType.text()),
                        new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("allocated_license_id", DataType.text()),
                        new ColumnDefinition("product_type", DataType.text()),
                        new ColumnDefinition("service_type", DataType.text())),
                Arrays.asList("zang_user_id", "company_id", "allocated_license_id")));
        return upgradeSteps;
    }

    /**
     * Replaces language rows in zang_languages. The listed entries are deleted first, then the
     * full set is inserted with language codes.
     */
    public static Iterable<UpgradeStep> insertDefaultLanguages(final SessionFactory sessionFactory,
            final String startingVersion, final String resultingVersion) {
        final List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // Each step must start at the version the previous step ends at. Here the chain runs
        // startingVersion, then startingVersion_aa up to startingVersion_aq, then
        // resultingVersion. Adding or removing a step means renumbering the suffixes that follow
        // it.
        upgradeSteps.add(new DeleteRowUpgradeStep(sessionFactory, startingVersion, startingVersion + "_aa",
                "acs", "zang_languages",
                "language", "espa\u00f1ol - Spanish"));
        upgradeSteps.add(new DeleteRowUpgradeStep(sessionFactory, startingVersion + "_aa", startingVersion + "_ab",
                "acs", "zang_languages",
                "language", "fran\u00e7ais (Canada) - French (Canada)"));
        upgradeSteps.add(new DeleteRowUpgradeStep(sessionFactory, startingVersion + "_ab", startingVersion + "_ac",
                "acs", "zang_languages",
                "language", "fran\u00e7ais (France) - French (France)"));
        upgradeSteps.add(new DeleteRowUpgradeStep(sessionFactory, startingVersion + "_ac", startingVersion + "_ad",
                "acs", "zang_languages",
                "language", "italiano - Italian"));
        upgradeSteps.add(new DeleteRowUpgradeStep(sessionFactory, startingVersion + "_ad", startingVersion + "_ae",
                "acs", "zang_languages",
                "language", "portugu\u00eas - Portuguese (Brazil)"));
        upgradeSteps.add(new DeleteRowUpgradeStep(sessionFactory, startingVersion + "_ae", startingVersion + "_af",
                "acs", "zang_languages",
                "language", "\u0440\u0443\u0441\u0441\u043a\u0438\u0439 -    Russian"));
        // From here on, each insert writes one language row with its display text and language
        // code.
        upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,
                startingVersion + "_af", startingVersion + "_ag", "acs", "zang_languages", new String[] {
                "language", "language_code" }, new Object[] { "English", "en-US" }, new Object[0]));
        upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,
                startingVersion + "_ag", startingVersion + "_ah", "acs", "zang_languages", new String[] {
                "language", "language_code" }, new Object[] { "Deutsch - German", "de-DE" }, new Object[0]));
        upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,
                startingVersion + "_ah", startingVersion + "_ai", "acs", "zang_languages", new String[] {
                "language", "language_code" }, new Object[] { "Espa\u00f1ol - Spanish", "es-LA" }, new Object[0]));
        upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,
                startingVersion + "_ai", startingVersion + "_aj", "acs", "zang_languages", new String[] {
                "language", "language_code" }, new Object[] { "Fran\u00e7ais (Canada) - French (Canada)", "fr-CA" }, new Object[0]));
        upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,
                startingVersion + "_aj", startingVersion + "_ak", "acs", "zang_languages", new String[] {
                "language", "language_code" }, new Object[] { "Fran\u00e7ais (France) - French (France)", "fr-FR" }, new Object[0]));
        upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,
                startingVersion + "_ak", startingVersion + "_al", "acs", "zang_languages", new String[] {
                "language", "language_code" }, new Object[] { "Italiano - Italian", "it-IT" }, new Object[0]));
        upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,
                startingVersion + "_al", startingVersion + "_am", "acs", "zang_languages", new String[] {
                "language", "language_code" }, new Object[] { "\u65e5\u672c\u8a9e - Japanese", "ja" }, new Object[0]));
        upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,
                startingVersion + "_am", startingVersion + "_an", "acs", "zang_languages", new String[] {
                "language", "language_code" }, new Object[] { "\ud55c\uad6d\uc5b4 - Korean", "ko-KR" }, new Object[0]));
        upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,
                startingVersion + "_an", startingVersion + "_ao", "acs", "zang_languages", new String[] {
                "language", "language_code" }, new Object[] { "Portugu\u00eas - Portuguese (Brazil)", "pt-BR" }, new Object[0]));
        upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,
                startingVersion + "_ao", startingVersion + "_ap", "acs", "zang_languages", new String[] {
                "language", "language_code" }, new Object[] { "P\u0443\u0441\u0441\u043a\u0438\u0439 - Russian", "ru" }, new Object[0]));
        upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,
                startingVersion + "_ap", startingVersion + "_aq", "acs", "zang_languages", new String[] {
                "language", "language_code" }, new Object[] { "\u4e2d\u6587\uff08\u7b80\u4f53\uff09 - Chinese (Simplified)", "zh-CN" }, new Object[0]));
        upgradeSteps.add(new InsertInitialValuesUpgradeStep(sessionFactory,
                startingVersion + "_aq", resultingVersion, "acs", "zang_languages", new String[] {
                "language", "language_code" }, new Object[] { "\u4e2d\u6587\uff08\u9999\u6e2f\uff09- Chinese (Hong Kong)", "zh-HK" }, new Object[0]));
        return upgradeSteps;
    }
}
