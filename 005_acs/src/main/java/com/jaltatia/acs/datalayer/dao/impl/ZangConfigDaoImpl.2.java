package com.jaltatia.acs.datalayer.dao.impl;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.SessionFactory;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.delete;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.gt;
import static com.datastax.driver.core.querybuilder.QueryBuilder.gte;
import static com.datastax.driver.core.querybuilder.QueryBuilder.insertInto;
import static com.datastax.driver.core.querybuilder.QueryBuilder.select;
import static com.datastax.driver.core.querybuilder.QueryBuilder.set;
import static com.datastax.driver.core.querybuilder.QueryBuilder.token;
import static com.datastax.driver.core.querybuilder.QueryBuilder.update;

// Prepared-statement fields and the method that builds the Cassandra queries used for Zang
// configuration, licensing, staging, pending batches and LDAP-updated user data.
public class ZangConfigDaoImpl extends ACSAbstractCassandraDataStore implements ZangConfigDAO
{

    private CassandraPreparedStatement getZangDomainListStmt;
    private CassandraPreparedStatement getZangConfigurationsStmt;

    private CassandraPreparedStatement insertUsersToStagingTable;
    private CassandraPreparedStatement getUsersInfoFromStagingTable;
    private CassandraPreparedStatement updateSpacesCompInfo;
    private CassandraPreparedStatement getZangCompaniesName;
    private CassandraPreparedStatement getZangCompanies;
    private CassandraPreparedStatement getFirstZangConfig;
    private CassandraPreparedStatement deleteZangConfiguration;
    private CassandraPreparedStatement getZangConfLicenseInfo;
    private CassandraPreparedStatement deleteSpacesConfLicenseInfo;
    private CassandraPreparedStatement insertUpdatedUserLicenseInfo;
    private CassandraPreparedStatement insertDeletedUsers;
    private CassandraPreparedStatement insertDeallocatedUsers;
    private CassandraPreparedStatement getCompanyPendingBatches;
    private CassandraPreparedStatement insertCompanyPendingBatches;
    private CassandraPreparedStatement insertPendingBatches;
    private CassandraPreparedStatement insertInfoToLicenseStagingTable;
    private CassandraPreparedStatement getInfoFromLicenseStagingTable;
    private CassandraPreparedStatement deleteLicenseStagingTableUserByEmail;
    private CassandraPreparedStatement getAllPendingBatches;
    private CassandraPreparedStatement getAllCompanyPendingBatches;
    private CassandraPreparedStatement getAllStagingUsersForBatchId;
    private CassandraPreparedStatement getStagingUserByBatchIdAndEmail;
    private CassandraPreparedStatement deleteStagingUserByBatchIdAndEmail;
    private CassandraPreparedStatement updateStagingUserStatus;
    private CassandraPreparedStatement getAllUsersForCompanyId;
    private CassandraPreparedStatement getAllLicensesForUserId;
    private CassandraPreparedStatement insertUserLicenseInfo;
    private CassandraPreparedStatement insertPendingTransactionData;
    private CassandraPreparedStatement deletePendingTransactionData;
    private CassandraPreparedStatement getAllPendingTransactionData;
    private CassandraPreparedStatement deletePendingBatch;
    private CassandraPreparedStatement deleteCompanyPendingBatch;
    private CassandraPreparedStatement updateSpacesDeallocateLicenseStatus;
    private CassandraPreparedStatement deleteSpacesLicenseInfo;
    private CassandraPreparedStatement deleteSpacesDeallocateLicenseInfo;
    private CassandraPreparedStatement updateSpacesLicensedUserStatus;
    private CassandraPreparedStatement insertSpacesLicensedUser;
    private CassandraPreparedStatement updateSpacesLicensedUser;
    private CassandraPreparedStatement updateSpacesLicensedUserAADSUpdatedLicense;
    private CassandraPreparedStatement getUpdateLicenseStatus;
    private CassandraPreparedStatement getDeallocateLicenseStatus;
    private CassandraPreparedStatement getDeleteLicenseStatus;
    private CassandraPreparedStatement getAllPendingUserLicenseDeallcation;
    private CassandraPreparedStatement getAllDeletedUserList;
    private CassandraPreparedStatement getCompanyBasedDeletedUsersID;
    private CassandraPreparedStatement getLicensedUserInfo;
    private CassandraPreparedStatement updateDeletingUserStatus;
    private CassandraPreparedStatement deleteUserByUserId;
    private CassandraPreparedStatement deleteUserLicensesByUserId;
    private CassandraPreparedStatement deleteUserFromdeleteduserdata;
    private CassandraPreparedStatement updateStatusForChangedLicenseData;
    private CassandraPreparedStatement deleteChangedLicenseData;
    private CassandraPreparedStatement insertLDAPUpdatedUserInfo;
    private CassandraPreparedStatement getAllUpdatedUsersInLDAP;
    private CassandraPreparedStatement deleteLDAPUpdatedUser;
    private CassandraPreparedStatement updateLDAPUpdatedUserStatus;
    private CassandraPreparedStatement updatedZangIntegrationAndSynchFlag;
    private CassandraPreparedStatement updateZangConnectionStatus;
    private CassandraPreparedStatement insertLanguage;
    private CassandraPreparedStatement insertTimeZone;
    private CassandraPreparedStatement getAllTimeZones;
    private CassandraPreparedStatement getAllLanguages;
    private CassandraPreparedStatement updateRegisteredGroupDn;
    private CassandraPreparedStatement getAllUsersForCompanyUsingFetchSize;
    private CassandraPreparedStatement updateSpacesCreatedTimestamp;



    /**
     * Integer.getInteger reads a JVM system property and falls back to 100 when it is unset or not
     * a valid integer. This is a page size for result iteration, not a cap on the total rows
     * returned.
     */
    private static final int FETCH_SIZE = Integer.getInteger("com.jaltatia.acs.ZangConfigDao.fetchsize", 100);
    /**
     * Page size used only for getAllUsersForCompanyUsingFetchSize. It defaults to 500 when the
     * system property is unset or unparseable.
     */
    private static final int USERS_FETCH_SIZE = Integer.getInteger("com.jaltatia.acs.ZangConfigDao.users.fetchsize", 500);


    /**
     * Builds every prepared statement from the given session factory. The fields above stay null
     * until this runs. Bind markers are positional: for an UPDATE the SET values come first and
     * then the WHERE values, each in the order written. For an INSERT the values follow the order
     * of the value() calls.
     */
    private void initPreparedStatements(SessionFactory sessionFactory)
    {
        getZangDomainListStmt = new CassandraPreparedStatement(
                sessionFactory,
                select("domains")
                        .from("acs", "zang_configuration")
                        .where(eq("company_id", bindMarker()))
        );

        getZangConfigurationsStmt = new CassandraPreparedStatement(
                sessionFactory,
                select("zang_uri", "company_id", "api_Key", "api_secret", "enable_config", "enable_sync", "company_name", "sync_config_id",
                        "status","status_message","created_ts","ldap_num_in_sync")
                        .from("acs", "zang_configuration")
                        .where(eq("company_id", bindMarker()))
        );

        // Three markers in order: company_name, domains, company_id. Both columns are written
        // together, so binding only the new name is not possible.
        updateSpacesCompInfo = new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_configuration")
                        .with(set("company_name", bindMarker()))
                        .and(set("domains", bindMarker()))
                        .where(eq("company_id", bindMarker()))
        );

        // No WHERE and no LIMIT, so it reads every row of zang_configuration. No fetch size is
        // given here.
        getZangCompaniesName = new CassandraPreparedStatement(
                sessionFactory,
                select("company_name").from("acs", "zang_configuration")
        );

        getZangCompanies = new CassandraPreparedStatement(
                sessionFactory,
                select("company_name","company_id").from("acs", "zang_configuration")
        );

        // No WHERE and no LIMIT. It returns company_id for every configured company, and picking
        // one row is left to the caller.
        getFirstZangConfig = new CassandraPreparedStatement(
                sessionFactory,
                select("company_id").from("acs", "zang_configuration")
        );

        // Removes only the zang_configuration row. Licence rows in zang_licenses go through
        // deleteSpacesConfLicenseInfo.
        deleteZangConfiguration = new CassandraPreparedStatement(
                sessionFactory,
                delete().from("acs","zang_configuration").where(eq("company_id", bindMarker()))
        );

        // Bind order: enable_config, enable_sync, company_id.
        updatedZangIntegrationAndSynchFlag = new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_configuration")
                        .with(set("enable_config", bindMarker()))
                        .and(set("enable_sync", bindMarker()))
                        .where(eq("company_id", bindMarker()))
        );

        getZangConfLicenseInfo  = new CassandraPreparedStatement(
                sessionFactory,
                select("company_id", "product_type_id", "service_type", "product_type", "quantity", "used", "expiration")
                        .from("acs", "zang_licenses").where(eq("company_id", bindMarker()))
        );

        deleteSpacesConfLicenseInfo = new CassandraPreparedStatement(
                sessionFactory,
                delete().from("acs", "zang_licenses")
                        .where(eq("company_id", bindMarker()))
        );

        // Seventeen positional markers, bound in the order of the value() calls below, from
        // batch_id to ldap_server_id. Rows are read and removed by batch_id plus email_address, so
        // a second insert with the same pair overwrites the first.
        insertUsersToStagingTable  = new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_user_staging")
                        .value("batch_id",bindMarker())
                        .value("email_address",bindMarker())
                        .value("company_id",bindMarker())
                        .value("first_name",bindMarker())
                        .value("last_name",bindMarker())
                        .value("display_name",bindMarker())
                        .value("phone_number_data",bindMarker())
                        .value("language",bindMarker())
                        .value("time_zone",bindMarker())
                        .value("group_dn",bindMarker())
                        .value("is_updated_in_ldap",bindMarker())
                        .value("status",bindMarker())
                        .value("status_message",bindMarker())
                        .value("updated_ts",bindMarker())
                        .value("is_added_from_main",bindMarker())
                        .value("zang_user_id",bindMarker())
                        .value("ldap_server_id",bindMarker())
        );


        // Five markers: email_address, batch_id, product_type, service_type, expiration.
        insertInfoToLicenseStagingTable  = new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_user_staging_license_info")
                        .value("email_address",bindMarker())
                        .value("batch_id",bindMarker())
                        .value("product_type",bindMarker())
                        .value("service_type",bindMarker())
                        .value("expiration",bindMarker())

        );

        getUsersInfoFromStagingTable = new CassandraPreparedStatement(
                sessionFactory,
                select().all().from("acs","zang_user_staging")
                        .where(eq("batch_id", bindMarker()))
        );

        getInfoFromLicenseStagingTable = new CassandraPreparedStatement(
                sessionFactory,
                select().all().from("acs","zang_user_staging_license_info")
                        .where(eq("email_address", bindMarker()))
                        .and(eq("batch_id", bindMarker()))
        );

        // Only email_address appears in the WHERE. A Cassandra DELETE must name the full partition
        // key, so email_address is that key here. The delete therefore removes the address's rows
        // for every batch_id, not just one batch.
        deleteLicenseStagingTableUserByEmail =  new CassandraPreparedStatement(
                sessionFactory,
                delete().from("acs","zang_user_staging_license_info")
                        .where(eq("email_address", bindMarker()))
        );

        // Eight markers, company_id through updated_ts. Rows are later addressed by company_id,
        // zang_user_id and old_license_id.
        insertUpdatedUserLicenseInfo  = new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_user_license_changed_data")
                        .value("company_id",bindMarker())
                        .value("zang_user_id",bindMarker())
                        .value("old_license_id",bindMarker())
                        .value("allocated_product_type",bindMarker())
                        .value("allocated_service_type",bindMarker())
                        .value("expiration",bindMarker())
                        .value("status",bindMarker())
                        .value("updated_ts",bindMarker())

        );


        // Writes no batch_id. That column stays null until updateDeletingUserStatus sets it.
        insertDeletedUsers  = new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_deleted_user_data")
                        .value("company_id",bindMarker())
                        .value("zang_user_id",bindMarker())
                        .value("status",bindMarker())
        );

        insertDeallocatedUsers  = new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_user_license_deallocated_data")
                        .value("company_id",bindMarker())
                        .value("zang_user_id",bindMarker())
                        .value("old_license_id",bindMarker())
                        .value("service_type",bindMarker())
                        .value("status",bindMarker())
                        .value("updated_ts",bindMarker())
        );

        // A batch is recorded both here, keyed by company_id and batch_id, and in
        // zang_pending_batches, keyed by batch_id. Each table holds its own row to remove.
        insertCompanyPendingBatches = new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs", "zang_company_pending_batches")
                        .value("company_id",bindMarker())
                        .value("batch_id", bindMarker())
        );

        insertPendingBatches = new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs", "zang_pending_batches")
                        .value("batch_id",bindMarker())
                        .value("company_id", bindMarker())
                        .value("updated_ts", bindMarker())
        );

        getCompanyPendingBatches = new CassandraPreparedStatement(
                sessionFactory,
                select("batch_id").from("acs", "zang_company_pending_batches")
                .where(eq("company_id", bindMarker()))
        );

        // Token paging. The caller binds a token, and only partitions whose batch_id token is
        // strictly greater are returned, so the partition at that token is skipped. Starting from
        // the beginning needs a value below the smallest token. No fetch size is passed here,
        // unlike the full-table scans further down.
        getAllPendingBatches = new CassandraPreparedStatement(
                sessionFactory,
                select("batch_id","company_id","updated_ts").from("acs", "zang_pending_batches")
                        .where(gt(token("batch_id"), bindMarker()))
        );


        // Token paging over company_id with a strict gt. The bound token's own partition is
        // excluded, so every row of that company is skipped.
        getAllCompanyPendingBatches = new CassandraPreparedStatement(
                sessionFactory,
                select("company_id","batch_id").from("acs", "zang_company_pending_batches")
                        .where(gt(token("company_id"), bindMarker()))
        );

        // Same query as getUsersInfoFromStagingTable: every staging row for one batch_id.
        getAllStagingUsersForBatchId = new CassandraPreparedStatement(
                sessionFactory,
                select().all().from("acs","zang_user_staging")
                        .where(eq("batch_id", bindMarker()))
        );

        getStagingUserByBatchIdAndEmail = new CassandraPreparedStatement(
                sessionFactory,
                select().all().from("acs", "zang_user_staging")
                        .where(eq("batch_id", bindMarker()))
                        .and(eq("email_address", bindMarker()))
        );

        deleteStagingUserByBatchIdAndEmail = new CassandraPreparedStatement(
                sessionFactory,
                delete().from("acs", "zang_user_staging")
                        .where(eq("batch_id", bindMarker()))
                        .and(eq("email_address", bindMarker()))
        );

        // Bind order: status, updated_ts, status_message, then batch_id and email_address.
        // status_message comes after updated_ts here, unlike in the staging insert.
        updateStagingUserStatus = new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_user_staging")
                        .with(set("status", bindMarker()))
                        .and(set("updated_ts", bindMarker()))
                        .and(set("status_message", bindMarker()))
                        .where(eq("batch_id", bindMarker()))
                        .and(eq("email_address", bindMarker()))
        );

        getAllUsersForCompanyId = new CassandraPreparedStatement(
                sessionFactory,
                select().all().from("acs","zang_licensed_user")
                .where(eq("company_id", bindMarker()))
        );

        insertUserLicenseInfo = new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_user_license_info")
                .value("zang_user_id",bindMarker())
                .value("company_id",bindMarker())
                .value("allocated_license_id",bindMarker())
                .value("product_type",bindMarker())
                .value("service_type",bindMarker())
                .value("expiration",bindMarker())
                        .value("trial_license",bindMarker())
        );

        // Seven markers, system_id through updated_ts. Rows are read per system_id and deleted by
        // system_id plus transaction_id.
        insertPendingTransactionData = new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_pending_transactions")
                        .value("system_id",bindMarker())
                        .value("transaction_id",bindMarker())
                        .value("operation_type",bindMarker())
                        .value("company_id",bindMarker())
                        .value("batch_id",bindMarker())
                        .value("status",bindMarker())
                        .value("updated_ts",bindMarker())
        );

        // Returns every pending transaction of one system_id. system_id itself is not selected,
        // since the caller already bound it.
        getAllPendingTransactionData = new CassandraPreparedStatement(
                sessionFactory,
                select("transaction_id","operation_type","company_id","batch_id","status","updated_ts")
                        .from("acs", "zang_pending_transactions")
                        .where(eq("system_id",bindMarker()))
        );

        deletePendingTransactionData = new CassandraPreparedStatement(
                sessionFactory,
                delete().from("acs", "zang_pending_transactions")
                .where(eq("system_id",bindMarker()))
                .and(eq("transaction_id",bindMarker()))
        );

        // Removes only the batch_id-keyed row. The company-keyed row goes through
        // deleteCompanyPendingBatch.
        deletePendingBatch = new CassandraPreparedStatement(
                sessionFactory,
                delete().from("acs","zang_pending_batches")
                .where(eq("batch_id",bindMarker()))
        );

        deleteCompanyPendingBatch = new CassandraPreparedStatement(
                sessionFactory,
                delete().from("acs","zang_company_pending_batches")
                .where(eq("company_id",bindMarker()))
                .and(eq("batch_id",bindMarker()))
        );

        // Bind order: status, updated_ts, company_id, zang_user_id, old_license_id.
        updateSpacesDeallocateLicenseStatus = new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_user_license_deallocated_data")
                .with(set("status", bindMarker()))
                .and(set("updated_ts", bindMarker()))
                .where(eq("company_id",bindMarker()))
                .and(eq("zang_user_id",bindMarker()))
                .and(eq("old_license_id",bindMarker()))
        );

        // Bind order follows the WHERE as written: zang_user_id, allocated_license_id, company_id.
        // This differs from the column order used by insertUserLicenseInfo.
        deleteSpacesLicenseInfo = new CassandraPreparedStatement(
                sessionFactory,
                delete().from("acs", "zang_user_license_info")
                .where(eq("zang_user_id",bindMarker()))
                .and(eq("allocated_license_id",bindMarker()))
                .and(eq("company_id",bindMarker()))
        );

        // Bind order is zang_user_id, old_license_id, company_id. This is not the order used by
        // updateSpacesDeallocateLicenseStatus, which starts with company_id.
        deleteSpacesDeallocateLicenseInfo = new CassandraPreparedStatement(
                sessionFactory,
                delete().from("acs", "zang_user_license_deallocated_data")
                        .where(eq("zang_user_id",bindMarker()))
                        .and(eq("old_license_id",bindMarker()))
                        .and(eq("company_id",bindMarker()))
        );

        // Bind order: status, status_message, company_id, zang_user_id.
        updateSpacesLicensedUserStatus = new CassandraPreparedStatement(
                sessionFactory,
               update("acs", "zang_licensed_user")
                       .with(set("status", bindMarker()))
                       .and(set("status_message",bindMarker()))
                       .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))
        );

        // Bind order: is_aads_updated_license, company_id, zang_user_id.
        updateSpacesLicensedUserAADSUpdatedLicense = new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_licensed_user")
                        .with(set("is_aads_updated_license", bindMarker()))
                        .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))
        );

        insertSpacesLicensedUser = new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_licensed_user")
                .value("company_id",bindMarker())
                .value("zang_user_id",bindMarker())
                .value("first_name",bindMarker())
                .value("last_name",bindMarker())
                .value("display_name",bindMarker())
                .value("email_addresses",bindMarker())
                .value("phone_number_data",bindMarker())
                .value("languages",bindMarker())
                .value("time_zone",bindMarker())
                .value("status",bindMarker())
                .value("status_message",bindMarker())
                .value("registered_group_dn",bindMarker())
                .value("ldap_server_id",bindMarker())
                .value("exists_in_ldap",bindMarker())
                .value("is_aads_updated_license",bindMarker())
        );

        // Thirteen markers: eleven SET values from first_name through ldap_server_id, then
        // company_id and zang_user_id. Any column bound as null is written as null, not left
        // unchanged.
        updateSpacesLicensedUser = new CassandraPreparedStatement(
                sessionFactory,
                update("acs","zang_licensed_user")
                        .with(set("first_name",bindMarker()))
                        .and(set("last_name",bindMarker()))
                        .and(set("display_name",bindMarker()))
                        .and(set("email_addresses",bindMarker()))
                        .and(set("phone_number_data",bindMarker()))
                        .and(set("languages",bindMarker()))
                        .and(set("time_zone",bindMarker()))
                        .and(set("updatedTSFromLDAP",bindMarker()))
                        .and(set("updatedTSFromZang",bindMarker()))
                        .and(set("registered_group_dn",bindMarker()))
                        .and(set("ldap_server_id",bindMarker()))
                        .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))
        );


        getAllLicensesForUserId = new CassandraPreparedStatement(
                sessionFactory,
                select("allocated_license_id","product_type","service_type","expiration","company_id","trial_license")
                        .from("acs", "zang_user_license_info")
                        .where(eq("zang_user_id", bindMarker()))
        );

        // Reads the whole table with no bind marker, so it is executed without parameters.
        // Long.MIN_VALUE is the smallest long, so when tokens are longs every partition qualifies.
        // Results come back in pages of FETCH_SIZE rows rather than all at once.
        getAllPendingUserLicenseDeallcation = new CassandraPreparedStatement(
                sessionFactory,
                select("company_id", "zang_user_id", "old_license_id", "service_type", "status","updated_ts")
                        .from("acs", "zang_user_license_deallocated_data")
                        .where(gte(token("company_id"), Long.MIN_VALUE)),Integer.valueOf(FETCH_SIZE)
        );

        getUpdateLicenseStatus = new CassandraPreparedStatement(
                sessionFactory,
                select("status")
                        .from("acs", "zang_user_license_changed_data")
                        .where(eq("company_id", bindMarker()))
        );

        getDeleteLicenseStatus = new CassandraPreparedStatement(
                sessionFactory,
                select("status")
                        .from("acs", "zang_deleted_user_data")
                        .where(eq("company_id", bindMarker()))
        );

        getDeallocateLicenseStatus = new CassandraPreparedStatement(
                sessionFactory,
                select("status")
                    .from("acs", "zang_user_license_deallocated_data")
                             .where(eq("company_id", bindMarker()))
        );

        // Same whole-table token scan as the deallocation query, also paged by FETCH_SIZE. Unlike
        // the per-company query, this one also returns batch_id.
        getAllDeletedUserList = new CassandraPreparedStatement(
                sessionFactory,
                select("company_id","zang_user_id","status", "batch_id")
                                .from("acs", "zang_deleted_user_data")
                                .where(gte(token("company_id"), Long.MIN_VALUE)), Integer.valueOf(FETCH_SIZE)
        );

        // Per-company read paged by FETCH_SIZE. Unlike getAllDeletedUserList, batch_id is not
        // selected.
        getCompanyBasedDeletedUsersID = new CassandraPreparedStatement(
                    sessionFactory,
                    select("company_id","zang_user_id","status")
                            .from("acs", "zang_deleted_user_data")
                            .where(eq("company_id", bindMarker())), Integer.valueOf(FETCH_SIZE)
             );

        // Binds the full key, company_id and zang_user_id, so at most one row comes back.
        getLicensedUserInfo = new CassandraPreparedStatement(
                sessionFactory,
                select().all()
                        .from("acs", "zang_licensed_user")
                        .where(eq("company_id", bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))

        );

        // Cassandra UPDATE is an upsert, so this also creates the row when the user is not yet in
        // zang_deleted_user_data.
        updateDeletingUserStatus = new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_deleted_user_data")
                .with(set("status", bindMarker()))
                .and(set("batch_id", bindMarker()))
                .where(eq("company_id", bindMarker()))
                .and(eq("zang_user_id", bindMarker()))
        );

        deleteUserByUserId = new CassandraPreparedStatement(
                sessionFactory,
                delete().from("acs", "zang_licensed_user")
                        .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id", bindMarker()))
        );

        // Deletes by zang_user_id alone, so every licence row of the user goes at once, whatever
        // its company_id or allocated_license_id.
        deleteUserLicensesByUserId =  new CassandraPreparedStatement(
                sessionFactory,
                delete().from("acs", "zang_user_license_info")
                        .where(eq("zang_user_id",bindMarker()))
        );

        deleteUserFromdeleteduserdata =  new CassandraPreparedStatement(
                sessionFactory,
                delete().from("acs", "zang_deleted_user_data")
                        .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))
        );

        updateStatusForChangedLicenseData =  new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_user_license_changed_data")
                        .with(set("status",bindMarker()))
                        .and(set("updated_ts",bindMarker()))
                        .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))
                        .and(eq("old_license_id",bindMarker()))
        );

        deleteChangedLicenseData  =  new CassandraPreparedStatement(
                sessionFactory,
                delete().from("acs", "zang_user_license_changed_data")
                        .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))
                        .and(eq("old_license_id",bindMarker()))
        );

         // The bound token is compared with gte, so it is inclusive. Binding the last token
         // already seen returns that user's partition again. The other scans here use gt instead.
         getAllUpdatedUsersInLDAP = new CassandraPreparedStatement(
                 sessionFactory,
                 select().all().from("acs", "zang_users_updated_in_ldap")
                         .where(gte(token("zang_user_id"), bindMarker())),Integer.valueOf(FETCH_SIZE)
         );

        deleteLDAPUpdatedUser = new CassandraPreparedStatement(
                sessionFactory,
                delete().from("acs", "zang_users_updated_in_ldap")
                        .where(eq("zang_user_id",bindMarker()))
        );

        insertLDAPUpdatedUserInfo = new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_users_updated_in_ldap")
                .value("zang_user_id",bindMarker())
                .value("company_id",bindMarker())
                .value("batch_id",bindMarker())
                .value("status",bindMarker())

        );



        // As an upsert, this creates a zang_configuration row holding only status fields if the
        // company_id is absent.
        updateZangConnectionStatus = new CassandraPreparedStatement(
                sessionFactory,
                update("acs","zang_configuration")
                        .with(set("status",bindMarker()))
                        .and(set("status_message",bindMarker()))
                        .where(eq("company_id",bindMarker()))
        );

        // Upsert: an unknown zang_user_id gains a row with just the status set.
        updateLDAPUpdatedUserStatus =  new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_users_updated_in_ldap")
                        .with(set("status",bindMarker()))
                        .where(eq("zang_user_id",bindMarker()))
        );

        // Two markers: language, language_code. Inserting an existing language overwrites that row
        // rather than adding a duplicate.
        insertLanguage =  new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_languages")
                        .value("language",bindMarker())
                        .value("language_code",bindMarker())
        );

        // The table has a single column here, so re-inserting a time zone just rewrites the same
        // row.
        insertTimeZone =  new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_timezones")
                        .value("time_zone",bindMarker())
        );

        // Strict gt on the time_zone token. A caller resuming from a row's token will not see that
        // row again.
        getAllTimeZones = new CassandraPreparedStatement(
                sessionFactory,
                select().all()
                        .from("acs", "zang_timezones")
                        .where(gt(token("time_zone"), bindMarker()))
        );

        // Strict gt on the language token, the same paging rule as getAllTimeZones.
        getAllLanguages = new CassandraPreparedStatement(
                sessionFactory,
                select().all()
                        .from("acs", "zang_languages")
                        .where(gt(token("language"), bindMarker()))
        );

        // Bind order: registered_group_dn, ldap_server_id, company_id, zang_user_id.
        updateRegisteredGroupDn =  new CassandraPreparedStatement(
                sessionFactory,
                update("acs","zang_licensed_user")
                        .with(set("registered_group_dn",bindMarker()))
                        .and(set("ldap_server_id",bindMarker()))
                        .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))
        );

        // Selects only the ids and email_addresses, paged by USERS_FETCH_SIZE, to keep large
        // companies from loading in one response.
        getAllUsersForCompanyUsingFetchSize =  new CassandraPreparedStatement(
                sessionFactory,
                select("company_id","zang_user_id","email_addresses")
                        .from("acs","zang_licensed_user")
                        .where(eq("company_id",bindMarker())),Integer.valueOf(USERS_FETCH_SIZE)
        );

        // Bind order: created_ts, company_id. Like the other updates, it creates the row if none
        // exists.
        updateSpacesCreatedTimestamp =  new CassandraPreparedStatement(
                sessionFactory,
                update("acs","zang_configuration")
                        .with(set("created_ts",bindMarker()))
                        .where(eq("company_id",bindMarker()))
        );

    }

}
