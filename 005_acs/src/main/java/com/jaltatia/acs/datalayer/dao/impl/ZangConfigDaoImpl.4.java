package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.common.SpacesLicensedUserStatus;
import com.jaltatia.acs.datalayer.common.SpacesUserInfo;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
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
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The DAO for Zang sync configuration and Spaces licensed-user bookkeeping. Its static methods
 * build the schema upgrade steps for the tables it uses.
 */
public class ZangConfigDaoImpl extends ACSAbstractCassandraDataStore implements ZangConfigDAO {

    private static final Logger LOGGER = LoggerManager.getLogger(ZangConfigDaoImpl.class.getName());
    /*
     * By default the user sync start date is one hour before the class was loaded.
     */
    public static final long DEFAULT_USERSYNC_START_DATE = System.currentTimeMillis() - (60 * 60 * 1000);
    /**
     * Each executeBase call below must pass its arguments in the exact order of the bind markers
     * in the matching statement.
     */
    private CassandraPreparedStatement getZangCompaniesName;
    private CassandraPreparedStatement getZangCompanies;
    private CassandraPreparedStatement insertUpdatedUserLicenseInfo;
    private CassandraPreparedStatement insertDeletedUsers;
    private CassandraPreparedStatement insertDeallocatedUsers;
    private CassandraPreparedStatement updateSpacesLicensedUserStatus;
    private CassandraPreparedStatement updateSpacesLicensedUserAADSUpdatedLicense;

    @Override
    public void setUserSyncStatusTime(long dateMs) throws CommonDataStoreException {
        // dateMs is boxed as a Long, matching the bigint type of syncstatustime.
        insertSystemConfigRow("syncstatustime", dateMs);
    }

    @Override
    public long getUserSyncStatusTime() throws CommonDataStoreException {
        // Unlike the start date, a missing status time falls back to 0.
        return getLongColumn("syncstatustime", 0);
    }

    private int getIntColumn(String column, int defaultValue) throws CommonDataStoreException {
        // All int settings are read from the fixed "Zang_1" row of zang_synch_configuration.
        // defaultValue is handed to the inherited lookup.
        return getIntColumn("acs", "zang_synch_configuration", "sync_config_id", "Zang_1", column, defaultValue);
    }

    private String getStringColumn(String column, String defaultValue) throws CommonDataStoreException {
        return getStringColumn("acs", "zang_synch_configuration", "sync_config_id", "Zang_1", column, defaultValue);
    }

    @Override
    public long getUserSyncStartDate() throws CommonDataStoreException {
        LOGGER.logBuilderInfo("Zang getUserSyncStartDate : ",
                getLongColumn("syncStartDate", DEFAULT_USERSYNC_START_DATE));
        // The default is the class-load-time constant, not the current time at the moment of the
        // call.
        return getLongColumn("syncStartDate", DEFAULT_USERSYNC_START_DATE);
    }

    private long getLongColumn(String column, long defaultValue) throws CommonDataStoreException {
        return getLongColumn("acs", "zang_synch_configuration", "sync_config_id", "Zang_1", column, defaultValue);
    }

    @Override
    public void setUserSyncStartDate(long dateMs) throws CommonDataStoreException {
        LOGGER.logBuilderFine("Zang setUserSyncStartDate : ", dateMs);
        insertSystemConfigRow("syncStartDate", dateMs);
    }

    /**
     * Cassandra inserts are upserts, so this writes only the named column of the single "Zang_1"
     * row and leaves its other columns as they were. Every getter and setter in this class reads
     * or writes that one row.
     */
    public void insertSystemConfigRow(String col, Object val) throws CommonDataStoreException {
        String[] cols = { "sync_config_id", col };
        Object[] vals = { "Zang_1", val };
        executeBase(QueryBuilder.insertInto("acs", "zang_synch_configuration").values(cols, vals));
    }

    @Override
    public List<String> getAllCompaniesName() throws CEException {

        List<String> companies = new ArrayList<String>();
        LOGGER.logBuilderFinest("Getting all companies name");
        try {
            ResultSet resultSet = executeBase(getZangCompaniesName);
            // A null result set yields an empty list. Names are added in the order the rows are
            // returned.
            if (resultSet == null) {
                return companies;
            }
            for (Row r : resultSet) {
                companies.add(r.getString("company_name"));
                LOGGER.logBuilderFinest("COMPANY NAME ", r.getString("company_name"));
            }
            return companies;
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce,  "Failed to save domain to zang domain list : ", ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save domain to zang domain list."
                    + ce.getMessage());
        }
    }

    @Override
    public Map<String, String> getAllCompanies() throws CEException {

        Map<String, String> companies = new HashMap<String, String>();
        LOGGER.logBuilderFinest("Getting all companies name");
        try {
            // A null result set yields an empty map, not an exception.
            ResultSet resultSet = executeBase(getZangCompanies);
            if (resultSet == null) {
                return companies;
            }
            for (Row r : resultSet) {
                // The map is keyed by company_id, so a repeated id keeps the name from the last
                // row read. HashMap iteration order is unspecified.
                companies.put(r.getString("company_id"), r.getString("company_name"));
                LOGGER.logBuilderFinest("COMPANY NAME ", r.getString("company_name"), " Company Id : ", r.getString("company_id"));
            }
            return companies;
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce,  "Failed to save domain to zang domain list : ", ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save domain to zang domain list."
                    + ce.getMessage());
        }

    }

    @Override
    public void saveUpdatedUsersInfo(String companyId, String userId, String oldLicenseId, String productId, String serviceType,
            String expiration, SpacesLicensedUserStatus status) throws CEException {
        try {
            // The arguments must keep the prepared statement's bind-marker order. The status is
            // stored as its enum name, and the current time in ms is appended as the final value.
            // A null status throws NullPointerException before anything is written.
            executeBase(insertUpdatedUserLicenseInfo, companyId, userId, oldLicenseId, productId, serviceType, expiration, status.name(), System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e,  "Failed to save updated users info ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save updated users info ");
        }

    }
    @Override
    public void saveDeletedUsersInfo(String companyId, String userId, SpacesLicensedUserStatus status) throws CEException {
        try {
            executeBase(insertDeletedUsers, companyId, userId, status.name());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e,  "Failed to save deleted users info ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save deleted users info ");
        }

    }

    @Override
    public void saveDeAllocatedUsersInfo(String companyId, String userId, String oldLicenseId, String serviceType, SpacesLicensedUserStatus status) throws CEException {
        try {
            // The current time in ms is bound last, after the status name. A null status throws
            // NullPointerException rather than CEException.
            executeBase(insertDeallocatedUsers, companyId, userId, oldLicenseId, serviceType, status.name(), System.currentTimeMillis());

        } catch (CommonDataStoreException e) {
            LOGGER.logException(e,  "Failed to save de-allocated users info ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save de-allocated users info ");
        }

    }

    @Override
    public void updateLicensedUserStatus(String companyId, String userId, SpacesLicensedUserStatus status, String statusMessage)
            throws CEException {

        try {
            // An EMPTY status is stored as null
            String dbStatus = null;
            // A null status throws NullPointerException here, outside the CommonDataStoreException
            // handler, so the caller gets no CEException.
            if (!status.equals(SpacesLicensedUserStatus.EMPTY)) {
                dbStatus = status.name();
            }
            // The new values are bound first and the key (companyId, userId) last, and this order
            // must match the prepared statement's bind markers.
            executeBase(updateSpacesLicensedUserStatus, dbStatus, statusMessage, companyId, userId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e,  "Failed to update licensed user status ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to update licensed user status ");
        }

    }

    @Override
    public void updateSpacesLicensedUserAADSUpdatedLicense(String companyId, String userId, boolean aadsUpdatedLicense)
            throws CEException {
        try {
            // The flag is bound before the key columns, in the order the prepared statement
            // expects.
            executeBase(updateSpacesLicensedUserAADSUpdatedLicense, aadsUpdatedLicense, companyId, userId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to update licensed user aads updated license flag ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to update licensed user aads updated license flag ");
        }
    }

    @Override
    public void updateLicensedUserStatus(List<SpacesUserInfo> userList, SpacesLicensedUserStatus status, String statusMessage) throws CEException {

        try {
            // An EMPTY status is stored as null
            String dbStatus = null;
            if (!status.equals(SpacesLicensedUserStatus.EMPTY)) {
                dbStatus = status.name();
            }
            // The updates are separate writes, not one batch. If one fails, users earlier in the
            // list keep their new status and later ones are not touched, and the whole call then
            // surfaces as a CEException. An empty list performs no writes.
            for (SpacesUserInfo user : userList) {
                String companyId = user.getCompanyId();
                String userId = user.getZangUserId();
                LOGGER.logBuilderFinest("Updating status to ", status.name(), " for licensed user : ", " for companyId : ", companyId,
                        "and for userId : ", userId, " with message : ", statusMessage);
                executeBase(updateSpacesLicensedUserStatus, dbStatus, statusMessage, companyId, userId);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e,  "Failed to update licensed user status ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to update licensed user status ");
        }

    }

    @Override
    public void setUserSyncAuditInterval(int hour) throws CommonDataStoreException {
        // hour is boxed as an Integer, matching the cint type of syncAuditInterval. A long value
        // here would not match that column.
        insertSystemConfigRow("syncAuditInterval", hour);
    }

    public static Collection<UpgradeStep> createZangConfigurationTables(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion) {
        Collection<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        // The first step creates zang_configuration, keyed by company_id, and ends at the
        // intermediate "_a" version that the next step starts from.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
                "acs", "zang_configuration", Arrays.asList(
                        new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("zang_uri", DataType.text()),
                        new ColumnDefinition("api_Key", DataType.text()),
                        new ColumnDefinition("api_secret", DataType.text()),
                        new ColumnDefinition("enable_config", DataType.cboolean()),
                        new ColumnDefinition("enable_sync", DataType.cboolean()),
                        new ColumnDefinition("domains", DataType.list(DataType.text())),
                        new ColumnDefinition("company_name", DataType.text()),
                        new ColumnDefinition("sync_config_id", DataType.text())),
                Arrays.asList("company_id")));

        // Each step's starting version must be the previous step's resulting version, so the steps
        // run as one chain from startingVersion to resultingVersion. The "_a" suffix is only an
        // intermediate marker, and a step added here has to be threaded between the existing
        // suffixes.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion,
                "acs", "zang_synch_configuration", Arrays.asList(
                        new ColumnDefinition("sync_config_id", DataType.text()),
                        new ColumnDefinition("syncStartDate", DataType.bigint()),
                        new ColumnDefinition("syncstatustime", DataType.bigint()),
                        new ColumnDefinition("lastsyncstatus", DataType.text()),
                        new ColumnDefinition("syncAuditInterval", DataType.cint()),
                        new ColumnDefinition("syncChunkSize", DataType.cint()),
                        new ColumnDefinition("syncSleepInterval", DataType.cint()),
                        new ColumnDefinition("syncForceUpdate", DataType.text())),
                Arrays.asList("sync_config_id")));

        return upgradeSteps;
    }

    public static Collection<UpgradeStep> createZangUserStagingTable(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // Staging rows are unique per (batch_id, email_address), so the same email in the same
        // batch overwrites the earlier row.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
                "acs",
                "zang_user_staging",
                Arrays.asList(
                        new ColumnDefinition("batch_id", DataType.bigint()),
                        new ColumnDefinition("email_address", DataType.text()),
                        new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("first_name", DataType.text()),
                        new ColumnDefinition("last_name", DataType.text()),
                        new ColumnDefinition("display_name", DataType.text()),
                        new ColumnDefinition("phone_number_data", DataType.text()),
                        new ColumnDefinition("language", DataType.text()),
                        new ColumnDefinition("time_zone", DataType.text()),
                        new ColumnDefinition("group_dn", DataType.text()),
                        new ColumnDefinition("is_updated_in_ldap", DataType.cboolean()),
                        new ColumnDefinition("status", DataType.text()),
                        new ColumnDefinition("status_message", DataType.text()),
                        new ColumnDefinition("updated_ts", DataType.bigint())),
                Arrays.asList("batch_id", "email_address")));

        // The license info rows are keyed by (email_address, batch_id, product_type), so one
        // staged user can hold one row per product type in a batch.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion,
                "acs",
                "zang_user_staging_license_info",
                Arrays.asList(
                        new ColumnDefinition("email_address", DataType.text()),
                        new ColumnDefinition("batch_id", DataType.bigint()),
                        new ColumnDefinition("product_type", DataType.text()),
                        new ColumnDefinition("service_type", DataType.text())),
                Arrays.asList("email_address", "batch_id", "product_type")));

        return upgradeSteps;
    }


    public static Collection<UpgradeStep> createSpacesLicenseTable(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        Collection<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        // This is a single step, so it goes straight from startingVersion to resultingVersion with
        // no intermediate suffix.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                "acs", "zang_licenses", Arrays.asList(
                        new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("product_type_id", DataType.text()),
                        new ColumnDefinition("service_type", DataType.text()),
                        new ColumnDefinition("product_type", DataType.text()),
                        new ColumnDefinition("quantity", DataType.cint()),
                        new ColumnDefinition("used", DataType.cint()),
                        new ColumnDefinition("expiration", DataType.text())),
                Arrays.asList("company_id", "product_type_id", "service_type")));

        return upgradeSteps;
    }

    public static Collection<UpgradeStep> createSpacesOperationsTables(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // Three chained steps pass through the "_a" and "_b" versions. Their order defines the
        // version path, and the last step must end at resultingVersion.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
                "acs", "zang_deleted_user_data", Arrays.asList(
                        new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("zang_user_id", DataType.text()),
                        new ColumnDefinition("status", DataType.text())),
                Arrays.asList("company_id", "zang_user_id")));
        // Keyed by (company_id, zang_user_id, old_license_id), so one user can have a separate row
        // for each license it moved away from.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
                "acs", "zang_user_license_changed_data", Arrays.asList(
                        new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("zang_user_id", DataType.text()),
                        new ColumnDefinition("old_license_id", DataType.text()),
                        new ColumnDefinition("allocated_product_type", DataType.text()),
                        new ColumnDefinition("allocated_service_type", DataType.text()),
                        new ColumnDefinition("status", DataType.text())),
                Arrays.asList("company_id", "zang_user_id", "old_license_id")));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion,
                "acs", "zang_user_license_deallocated_data", Arrays.asList(
                        new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("zang_user_id", DataType.text()),
                        new ColumnDefinition("old_license_id", DataType.text()),
                        new ColumnDefinition("service_type", DataType.text()), new ColumnDefinition("status", DataType.text())),
                Arrays.asList("company_id", "zang_user_id", "old_license_id")));

        return upgradeSteps;
    }

    public static Collection<UpgradeStep> createSpacesPendingBatchesTables(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // zang_pending_batches is keyed by batch_id alone, so each batch id maps to exactly one
        // company and timestamp.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory,
                startingVersion,
                resultingVersion + "_a",
                "acs",
                "zang_pending_batches",
                Arrays.asList(
                        new ColumnDefinition("batch_id", DataType.bigint()),
                        new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("updated_ts", DataType.bigint())),
                Arrays.asList("batch_id"))
                );
        // This table holds the same pairs keyed by company first, so a company's batches can be
        // looked up by company_id.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
                "acs", "zang_company_pending_batches", Arrays.asList(
                        new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("batch_id", DataType.bigint())),                Arrays.asList("company_id", "batch_id")));

        // Pending transactions are unique per (system_id, transaction_id).
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion,
                "acs", "zang_pending_transactions",
                Arrays.asList(
                        new ColumnDefinition("system_id", DataType.text()),
                        new ColumnDefinition("transaction_id", DataType.text()),
                        new ColumnDefinition("operation_type", DataType.text()),
                        new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("batch_id", DataType.bigint()),
                        new ColumnDefinition("status", DataType.text())),
                Arrays.asList("system_id", "transaction_id")));

        return upgradeSteps;
    }

    public static Collection<UpgradeStep> createSpacesSyncRelatedTables(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // The two steps are chained through resultingVersion + "_a".
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
                "acs", "zang_invalid_users", Arrays.asList(
                        new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("zang_user_id", DataType.text())),
                Arrays.asList("company_id", "zang_user_id")));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion,
                "acs", "zang_users_updated_in_ldap", Arrays.asList(
                        new ColumnDefinition("zang_user_id", DataType.text()),
                        new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("batch_id", DataType.bigint()),
                        new ColumnDefinition("status", DataType.text())),
                Arrays.asList("zang_user_id")));

        return upgradeSteps;
    }

    public static Collection<UpgradeStep> addTrialLicenseColumn(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion) {

        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // This adds a column, so it needs zang_user_license_info to exist before the step runs.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                "acs", "zang_user_license_info", new ColumnDefinition(
                        "trial_license", DataType.cboolean())));

        return upgradeSteps;
    }

    public static  Collection<UpgradeStep> addSpecialUpdateScenarioColumns(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion) {

        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // The two columns are added in separate steps, chained through the "_a" version.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
                "acs", "zang_user_staging", new ColumnDefinition(
                        "is_added_from_main", DataType.cboolean())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion,
                "acs", "zang_user_staging", new ColumnDefinition(
                        "zang_user_id", DataType.text())));

        return upgradeSteps;
    }

    public static  Collection<UpgradeStep> addCleanupColumns(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion) {

        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // Four chained steps pass through "_a", "_b" and "_c". The last one adds batch_id, not
        // updated_ts, to zang_deleted_user_data.
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
                "acs", "zang_user_license_changed_data", new ColumnDefinition(
                        "updated_ts", DataType.bigint())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
                "acs", "zang_user_license_deallocated_data", new ColumnDefinition(
                        "updated_ts", DataType.bigint())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c",
                "acs", "zang_pending_transactions", new ColumnDefinition(
                        "updated_ts", DataType.bigint())));

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion,
                "acs", "zang_deleted_user_data", new ColumnDefinition(
                        "batch_id", DataType.bigint())));

        return upgradeSteps;
    }

}
