package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.acs.constants.SpacesConstants;
import com.jaltatia.acs.datalayer.common.SpacesStagingLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesStagingUsersInfo;
import com.jaltatia.acs.datalayer.common.ZangConfiguration;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SpacesStatus;
import com.jaltatia.acs.enums.SpacesSyncStatus;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.SpacesConfLicenseInfo;
import com.jaltatia.acs.messages.SpacesConfLicenseServiceType;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.UserSyncStatus;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import com.jaltatia.acs.datalayer.common.SpacesLicensedUserStatus;
import com.jaltatia.acs.datalayer.common.SpacesUserInfo;
import com.jaltatia.cas.upgrade.step.AddColumnUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import com.jaltatia.acs.datalayer.common.SpacesCompanyPendingBatch;
import com.jaltatia.acs.datalayer.common.SpacesPendingBatch;
import com.jaltatia.acs.datalayer.common.SpacesStagingUserStatus;
import com.jaltatia.cas.common.json.PojoMapper;
import com.jaltatia.cas.upgrade.step.DeleteRowUpgradeStep;
import com.jaltatia.cas.upgrade.step.InsertInitialValuesUpgradeStep;
import java.io.IOException;
import com.jaltatia.acs.datalayer.common.SpacesDeleteUserData;
import com.jaltatia.acs.datalayer.common.SpacesEmailAddress;
import com.jaltatia.acs.datalayer.common.SpacesLanguageData;
import com.jaltatia.acs.datalayer.common.SpacesLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesLicensedUserInfo;
import com.jaltatia.acs.datalayer.common.SpacesPhoneData;
import com.jaltatia.acs.datalayer.common.SpacesTransactionData;
import com.jaltatia.acs.datalayer.common.SpacesTransactionStatus;
import com.jaltatia.acs.datalayer.common.SpacesUserDeallocateLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesUserOperationStatus;
import com.jaltatia.acs.datalayer.common.SpacesUserOperationType;
import com.jaltatia.cas.common.SpacesSyncForceStopStatus;
import com.jaltatia.cas.common.exception.SpacesSyncStopException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltatia.acs.datalayer.common.SpacesUserLicenseUpdateInfo;
import com.jaltatia.cas.upgrade.step.NoOpUpgradeStep;
import com.datastax.driver.core.RegularStatement;
import java.util.TreeMap;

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

/**
 * Cassandra backed data access object for the Zang configuration and user
 * synchronization data.
 */
public class ZangConfigDaoImpl extends ACSAbstractCassandraDataStore implements ZangConfigDAO {

    private static final Logger LOGGER = LoggerManager.getLogger(ZangConfigDaoImpl.class.getName());

    /**
     * Every statement in this class names the keyspace as the literal acs. The constants that
     * follow name tables and columns, plus the fixed key Zang_1. save() writes Zang_1 as
     * sync_config_id, and Zang_1 is also the key of the single zang_synch_configuration row that
     * the sync-setting methods read and write.
     */
    public static final String KEY_SPACE = "acs";
    //Column for specifying ID for Zang Integration configuration
    public static final String SYSTEM_ID = "Zang_1";
    
    //Column for specifying System ID
    public static final String SYSTEM_ID_COLUMN = "system_id";
    
    // Column family of Zang Integration configuration details 
    public static final String ZANG_CONFIGURATION_COLUMN_FAMILY = "zang_configuration";
    
    //Column family for Synch Configuration details
    public static final String ZANG_SYNCH_CONFIGURATION_COLUMN_FAMILY = "zang_synch_configuration";
    
    //Column family for Zang Domains List
    public static final String ZANG_DOMAINS_LIST = "zang_company_domains";
    
    //Column  for Zang user Staging info
    public static final String ZANG_USER_STAGING = "zang_user_staging";
	
    //Column Family for Zang user Staging info and it's license informations
	public static final String ZANG_USER_STAGING_LICENSE_INFO = "zang_user_staging_license_info";
    
    //Column Family for Zang Delete user Info
    public static final String ZANG_DELETED_USER_DATA = "zang_deleted_user_data";
    
    //Column Family for Zang changed user license data Info
    public static final String ZANG_USER_LICENSE_CHANGED_DATA = "zang_user_license_changed_data";
    
    //Column Family for licenses that needs to be de-allocated Info
    public static final String ZANG_USER_LICENSE_DEALLOCATED_DATA = "zang_user_license_deallocated_data";

    /**
     * Index from each staged batch id to its company and update time. saveUsersInfoToStaging
     * writes it, getAllPendingBatches scans all of it, and deletePendingBatch removes one entry by
     * batch id.
     */
    public static final String ZANG_PENDING_BATCHES = "zang_pending_batches";

    /**
     * Companion index keyed by company id and then batch id, so getCompanyPendingBatches can list
     * one company's batches from a single partition. deleteCompanyPendingBatch removes its rows;
     * deletePendingBatch does not touch this table.
     */
    public static final String ZANG_COMPANY_PENDING_BATCHES = "zang_company_pending_batches";
    
    //Column Family for Zang pending transactions Info
    public static final String ZANG_PENDING_TRANSACTIONS = "zang_pending_transactions";
    
    /**
     * Licensed users keyed by company id and zang user id. Email addresses, phone data and
     * languages are stored here as JSON text, which the readers decode with PojoMapper.
     */
    public static final String ZANG_LICENSED_USER = "zang_licensed_user";
    
    /**
     * Licences allocated to users, keyed by zang user id, company id and allocated licence id. The
     * per-user reads and the bulk delete filter on zang_user_id alone, so they span every company
     * the user has rows for.
     */
    public static final String ZANG_USER_LICENSE_INFO = "zang_user_license_info";
    
    //Column Family for all users of Spaces LDAP groups
    public static final String SPACES_LDAP_GROUP_ALL_USERS = "spaces_ldapgrp_all_users";
    
    //Column Family for Spaces Auto assign users
    public static final String SPACES_LDAPGRP_AUTOASSIGN = "spaces_ldapgrp_autoassign";
    /**
     * Auto-assign licence table. deleteZangConfiguration erases it row by row using ldap_grp_dn
     * values.
     */
    public static final String SPACES_LDAPGRP_AUTOASSIGN_LICENSE_INFO = "spaces_ldapgrp_autoassign_license_info";
	
	/**
	 * Auto-assign page table. deleteZangConfiguration erases it using company_id values.
	 */
	public static final String SPACES_AUTOASSIGN_PAGE = "spaces_autoassign_page";
    
    //Column Family for Zang  licenses Info
    public static final String ZANG_CONF_LICENSES_COLUMN_FAMILY = "zang_licenses";
    
    //Column Family for Languages
    public static final String ZANG_LANGUAGES = "zang_languages";
    
    
    //Column Family for Timezones
    public static final String ZANG_TIMEZONES = "zang_timezones";
    
    /**
     * Invalid-user table keyed by company id and zang user id, created by
     * createSpacesSyncRelatedTables.
     */
    public static final String ZANG_INVALID_USERS = "zang_invalid_users";
    
    /**
     * Queue of users changed in LDAP, keyed only by zang user id, so a user has at most one entry
     * whatever the company. A null or empty status marks an entry that getLDAPUpdatedUsers still
     * returns.
     */
    public static final String ZANG_USERS_UPDATED_IN_LDAP = "zang_users_updated_in_ldap";
    
    //Column for storing userSync start date
    public static final String USERSYNC_START_DATE = "syncStartDate";
    /**
     * Millisecond time of the last sync status change. setUserLastSyncStatus writes it straight
     * after writing the status itself.
     */
    public static final String USERSYNC_STATUS_TIME = "syncstatustime";
	/**
	 * Name of the last sync status. getUserLastSyncStatus passes UNKNOWN as the default for when
	 * the column has no value.
	 */
	public static final String USER_LAST_SYNC_STATUS = "lastsyncstatus";
    /**
     * Evaluated once, when the class loads, so it means one hour (3600000 ms) before class loading
     * rather than before each call. For example, a class loaded at time 7200000 ms yields 3600000
     * ms for the whole life of the JVM.
     */
    public static final long DEFAULT_USERSYNC_START_DATE = System.currentTimeMillis() - 3600000;

    //Column for storing user sync audit interval;
    public static final String USERSYNC_AUDIT_INTERVAL = "syncAuditInterval";
    /**
     * Default audit interval, in hours. getUserSyncAuditInterval passes the same value, 24, as its
     * default.
     */
    public static final int DEFAULT_USERSYNC_AUDIT_INTERVAL = 24;

    //Column for storing user sync chunk size;
    public static final String USERSYNC_CHUNK_SIZE = "syncChunkSize";
    /**
     * Default value for the syncChunkSize int column that createZangConfigurationTables defines in
     * zang_synch_configuration.
     */
    public static final int DEFAULT_USERSYNC_CHUNK_SIZE = 250;

    //Column for storing user sync sleep interval;
    public static final String USERSYNC_SLEEP_INTERVAL = "syncSleepInterval";
    /**
     * Default value for the syncSleepInterval int column of zang_synch_configuration.
     */
    public static final int DEFAULT_USERSYNC_SLEEP_INTERVAL = 1;

    //Column for storing flag to force user sync
    public static final String USERSYNC_FORCE_UPDATE = "syncForceUpdate";

    /**
     * Column of zang_configuration holding the service URI. save() writes it and both
     * configuration readers copy it into setZangURI.
     */
    public static final String ZANG_URI = "zang_uri";

    //Zang Integration Configuration related columns
    public static final String ZANGCONF_ID = "id";
    /**
     * Columns of zang_configuration, which is keyed by company_id. api_secret holds the value that
     * save() encrypts, and enable_config and enable_sync are the two flags that
     * disableZangConfiguration clears together.
     */
    public static final String COMPANY_ID = "company_id";
    public static final String API_KEY = "api_Key";
    public static final String API_KEY_SECRET ="api_secret";
    public static final String ENABLE_ZANG_CONFIG = "enable_config";
    public static final String ENABLE_SYNCH = "enable_sync";
    public static final String COMPANY_NAME = "company_name";
    
    //Synch Configuration related columns
    public static final String SYNCH_CONFIG_ID = "sync_config_id";
    /**
     * list<text> column of zang_configuration. updateSpacesCompanyInfo replaces it as a whole
     * list, and the readers fetch it through a separate statement.
     */
    public static final String DOMAINS = "domains";
    /**
     * Columns of zang_user_license_changed_data recording the product type and service type that a
     * user's licence changed to.
     */
    public static final String ALLOCATED_PRODUCT_TYPE = "allocated_product_type";
    public static final String ALLOCATED_SERVICE_TYPE = "allocated_service_type";
    
    //Zang licenses info
    public static final String PRODUCT_TYPE_ID = "product_type_id";
    /**
     * Columns of zang_licenses, which holds one row per company, product type id and service type.
     */
    public static final String SERVICE_TYPE = "service_type";
    public static final String PRODUCT_TYPE = "product_type";
    /**
     * Int counts read with getInt, which the driver returns as 0 when the column is null.
     */
    public static final String QUANTITY = "quantity";
    public static final String USED = "used";
    /**
     * Expiration is stored as text in every table that has it. Nothing here parses or compares it;
     * it is only copied between rows and objects.
     */
    public static final String EXPIRATION ="expiration";
    
    /**
     * Boolean column of zang_user_license_info, added to the existing table by
     * addTrialLicenseColumn.
     */
    public static final String TRIAL_LICENSE ="trial_license";

    /**
     * These statement fields are assigned once in initPreparedStatements. executeBase fills their
     * bind markers by position, so the argument order of every call must match the marker order in
     * the builder.
     */
    private CassandraPreparedStatement getZangDomainListStmt;
    /**
     * Reads twelve configuration columns of one company but not domains, which getZangDetails
     * fetches with getZangDomainListStmt.
     */
    private CassandraPreparedStatement getZangConfigurationsStmt;
    /**
     * Full staging-row insert with seventeen markers, running from batch_id first to
     * ldap_server_id last.
     */
    private CassandraPreparedStatement insertUsersToStagingTable;
    /**
     * Reads every staging row of one batch. It is the same query as getAllStagingUsersForBatchId.
     */
    private CassandraPreparedStatement getUsersInfoFromStagingTable;

    /**
     * Column names shared by the staging, queue, transaction and licensed-user tables. The
     * batch_id columns are bigint and are always read with getLong.
     */
    public static final String BATCH_ID = "batch_id";
    public static final String EMAIL_ADDRESS = "email_address";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String PHONE_NUMBER_DATA = "phone_number_data";
    public static final String LANGUAGE = "language";
    public static final String TIMEZONE = "time_zone";
    public static final String GROUP_DN = "group_dn";
    /**
     * Clustering column of zang_pending_transactions. Together with system_id it identifies one
     * transaction row.
     */
    public static final String TRANSACTION_ID = "transaction_id";
    /**
     * Boolean staging column, filled from SpacesStagingUsersInfo.isLdapUpdated and read back with
     * getBool.
     */
    public static final String IS_LDAP_UPDATE = "is_updated_in_ldap" ;
    public static final String STATUS = "status" ;
    public static final String DISPLAY_NAME = "display_name";
    public static final String STATUS_MESSAGE = "status_message";
    /**
     * Millisecond timestamp column. Most writers here fill it with System.currentTimeMillis() at
     * write time; the staging and pending-batch writers take it from the caller's object instead.
     */
    public static final String UPDATED_TIMESTAMP = "updated_ts";
    /**
     * created_ts of zang_configuration. save() writes it only when the supplied value is non-zero,
     * and readers get 0 when it was never written.
     */
    public static final String CREATED_TIMESTAMP = "created_ts";
    /**
     * Boolean staging column, added to the existing table by addSpecialUpdateScenarioColumns.
     */
    public static final String IS_ADDED_FROM_MAIN = "is_added_from_main";
	/**
	 * Text column of zang_configuration, added by upgradeZangTableForLdapNumInSync. save() and the
	 * readers pass it through unchanged.
	 */
	public static final String LDAP_NUM_IN_SYNC = "ldap_num_in_sync";
    
    public static final String OPERATION_TYPE = "operation_type";
    public static final String OLD_LICENSE_ID = "old_license_id";
    /**
     * Partition column of zang_pending_transactions. The read and delete methods here always bind
     * the fixed value SpacesTranID to it.
     */
    public static final String SYSTEM_ID_COL_TRANSACTION_TABLE = "system_id";
    public static final String ZANG_USER_ID = "zang_user_id";
    /**
     * Licensed-user columns holding JSON text: a list of SpacesEmailAddress objects, and a single
     * SpacesLanguageData object for languages.
     */
    public static final String EMAIL_ADDRESSES = "email_addresses";
    public static final String LANGUAGES = "languages";
    /**
     * Boolean on zang_licensed_user. getBool reads a null here as false.
     */
    public static final String EXISTS_IN_LDAP = "exists_in_ldap";
    /**
     * Millisecond timestamps on zang_licensed_user. updateLicensedUser writes them, and they are
     * read with getLong, which returns 0 for a null.
     */
    public static final String UPDATED_TS_FROM_LDAP = "updatedTSFromLDAP";
    public static final String UPDATED_TS_FROM_ZANG = "updatedTSFromZang";

    /**
     * Columns of the LDAP-group auto-assign tables. deleteZangConfiguration uses ldap_grp_dn to
     * erase spaces_ldapgrp_autoassign_license_info.
     */
    public static final String LDAP_GRP_DN = "ldap_grp_dn";
    public static final String LDAP_SERVER_ID = "ldap_server_id";
    public static final String LDAP_SERVER_TYPE = "ldap_server_type";
    public static final String LDAP_GRP_CN = "ldap_grp_cn";
    public static final String LDAP_GRP_NAME = "ldap_grp_name";
    public static final String LDAP_GRP_TIMESTAMP = "ldap_grp_timestamp";
	/**
	 * Same column name as UPDATED_TIMESTAMP.
	 */
	public static final String UPDATED_TS = "updated_ts";
    /**
     * Licence id column of zang_user_license_info. It is one of the three key columns that
     * deleteSpacesLicenseInfo binds.
     */
    public static final String ALLOCATED_LICENSE_ID = "allocated_license_id";
    public static final String LANGUAGE_CODE = "language_code";
	/**
	 * Group DN under which the licensed user was registered. updateGroupDnToEmpty blanks it
	 * together with ldap_server_id, and spacesUserEmailToIdMap skips users for whom either value
	 * is empty.
	 */
	public static final String REGISTERED_GROUP_DN = "registered_group_dn";
    
    /**
     * Nullable boolean. The readers check isNull before calling getBool so that an unset value
     * stays null instead of reading as false.
     */
    public static final String IS_AADS_UPDATED_LICENSE_COLUMN = "is_aads_updated_license";
    
    /**
     * Replaces company_name and the domains list of one company in a single update.
     */
    private CassandraPreparedStatement updateSpacesCompInfo;
    private CassandraPreparedStatement getZangCompaniesName;
    private CassandraPreparedStatement getZangCompanies;
    /**
     * Unfiltered select of company_id. getFirstCompanyID uses only its first row, so with several
     * companies it returns whichever row the table scan yields first.
     */
    private CassandraPreparedStatement getFirstZangConfig;
    private CassandraPreparedStatement deleteZangConfiguration;
    private CassandraPreparedStatement getZangConfLicenseInfo;
    private CassandraPreparedStatement deleteSpacesConfLicenseInfo;
    /**
     * Inserts or replaces a changed-licence queue row keyed by company, user and old licence id.
     */
    private CassandraPreparedStatement insertUpdatedUserLicenseInfo;
    private CassandraPreparedStatement insertDeletedUsers;
    private CassandraPreparedStatement insertDeallocatedUsers;
    private CassandraPreparedStatement getCompanyPendingBatches;
    private CassandraPreparedStatement insertCompanyPendingBatches;
    private CassandraPreparedStatement insertPendingBatches;
    private CassandraPreparedStatement insertInfoToLicenseStagingTable;
    private CassandraPreparedStatement getInfoFromLicenseStagingTable;
    private CassandraPreparedStatement deleteLicenseStagingTableUserByEmail;
    /**
     * Scans the batch index over the whole token range. The lower bound is supplied at call time.
     */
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
    /**
     * Updates the status and timestamp of one de-allocation queue row.
     */
    private CassandraPreparedStatement updateSpacesDeallocateLicenseStatus;
    private CassandraPreparedStatement deleteSpacesLicenseInfo;
    private CassandraPreparedStatement deleteSpacesDeallocateLicenseInfo;
    private CassandraPreparedStatement updateSpacesLicensedUserStatus;
    private CassandraPreparedStatement insertSpacesLicensedUser;
    private CassandraPreparedStatement updateSpacesLicensedUser;
    private CassandraPreparedStatement updateSpacesLicensedUserAADSUpdatedLicense;
    private CassandraPreparedStatement getUpdateLicenseStatus;
    /**
     * Lists only the status column of one company's rows in the de-allocation queue.
     */
    private CassandraPreparedStatement getDeallocateLicenseStatus;
    private CassandraPreparedStatement getDeleteLicenseStatus;
    /**
     * Full scan of the de-allocation queue. Its lower token bound is written into the statement
     * itself.
     */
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
    /**
     * Scans the LDAP-updated queue from a bound token, using the FETCH_SIZE value.
     */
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
    /**
     * Per-company read of just the id and email columns, using the USERS_FETCH_SIZE value.
     */
    private CassandraPreparedStatement getAllUsersForCompanyUsingFetchSize;
    private CassandraPreparedStatement updateSpacesCreatedTimestamp;
	
    /**
     * Taken once, at class load, from the system property
     * com.jaltatia.acs.ZangConfigDao.fetchsize. Integer.getInteger falls back to 100 when the
     * property is missing or not a valid integer. It is passed to the de-allocation, deleted-user
     * and LDAP-update statements.
     */
    private static final int FETCH_SIZE = Integer.getInteger("com.jaltatia.acs.ZangConfigDao.fetchsize", 100);
    
    /**
     * Same pattern with a default of 500. It is the value passed to
     * getAllUsersForCompanyUsingFetchSize and the page LIMIT used by
     * getAllUsersWithUpdatedLicense.
     */
    private static final int USERS_FETCH_SIZE = Integer.getInteger("com.jaltatia.acs.ZangConfigDao.users.fetchsize", 500);

    /**
     * Hands the factory to the base store and then prepares every statement with the same factory,
     * so all statements exist before any data method on this instance runs.
     */
    public ZangConfigDaoImpl(SessionFactory sessionFactory) {

        super(sessionFactory);

        initPreparedStatements(sessionFactory);
    }


    /**
     * Builds every fixed statement against the acs tables. In the updates the set markers come
     * before the where markers, so callers pass new values first and keys last; for example,
     * updateStagingUserStatus takes (status, updated_ts, status_message, batch_id, email_address).
     */
    private void initPreparedStatements(SessionFactory sessionFactory)
    {
        // Domain list of one company. getZangDetails uses this separate read instead of taking
        // domains from the main select.
        getZangDomainListStmt = new CassandraPreparedStatement(
                sessionFactory,
                select("domains")
                        .from("acs", "zang_configuration")
                        .where(eq("company_id", bindMarker()))
        );

        // One configuration row by company id. The column list matches the fields that
        // getZangDetails copies into ZangConfiguration.
        getZangConfigurationsStmt = new CassandraPreparedStatement(
                sessionFactory,
                select("zang_uri", "company_id", "api_Key", "api_secret", "enable_config", "enable_sync", "company_name", "sync_config_id",
                        "status","status_message","created_ts","ldap_num_in_sync")
                        .from("acs", "zang_configuration")
                        .where(eq("company_id", bindMarker()))
        );

        // Markers in order: company_name, domains, company_id.
        updateSpacesCompInfo = new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_configuration")
                        .with(set("company_name", bindMarker()))
                        .and(set("domains", bindMarker()))
                        .where(eq("company_id", bindMarker()))
        );

        // Whole-table selects with no key restriction, so each execution scans every configuration
        // row.
        getZangCompaniesName = new CassandraPreparedStatement(
                sessionFactory,
                select("company_name").from("acs", "zang_configuration")
        );

        getZangCompanies = new CassandraPreparedStatement(
                sessionFactory,
                select("company_name","company_id").from("acs", "zang_configuration")
        );

        getFirstZangConfig = new CassandraPreparedStatement(
                sessionFactory,
                select("company_id").from("acs", "zang_configuration")
        );

        // Removes the whole zang_configuration row of one company.
        deleteZangConfiguration = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete().from("acs","zang_configuration").where(eq("company_id", bindMarker()))
        );

        // Markers in order: enable_config, enable_sync, company_id. disableZangConfiguration binds
        // false, false and the first company id.
        updatedZangIntegrationAndSynchFlag = new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_configuration")
                        .with(set("enable_config", bindMarker()))
                        .and(set("enable_sync", bindMarker()))
                        .where(eq("company_id", bindMarker()))
        );

        // All licence rows of one company, with one row per product type id and service type.
        getZangConfLicenseInfo  = new CassandraPreparedStatement(
                sessionFactory,
                select("company_id", "product_type_id", "service_type", "product_type", "quantity", "used", "expiration")
                        .from("acs", "zang_licenses").where(eq("company_id", bindMarker()))
        );

        // Deletes the whole company partition of zang_licenses, clearing the old set before
        // saveCompanyLicenseDetails writes the new one.
        deleteSpacesConfLicenseInfo = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete().from("acs", "zang_licenses")
                        .where(eq("company_id", bindMarker()))
        );

        // A Cassandra insert is an upsert, so staging the same batch id and email again overwrites
        // the listed columns of the earlier row instead of failing.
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


        // Keyed by email, batch id and product type, so two licences with the same product type
        // for one user in one batch overwrite each other and only the last one written remains.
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

        // Licences of one staged user in one batch. The email must be in the lowercased form that
        // saveUsersInfoToStaging stored.
        getInfoFromLicenseStagingTable = new CassandraPreparedStatement(
                sessionFactory,
                select().all().from("acs","zang_user_staging_license_info")
                        .where(eq("email_address", bindMarker()))
                        .and(eq("batch_id", bindMarker()))
        );

        // Restricted on email_address alone, so it removes that email's licence staging rows in
        // every batch, not only in the batch being deleted.
        deleteLicenseStagingTableUserByEmail =  new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete().from("acs","zang_user_staging_license_info")
                        .where(eq("email_address", bindMarker()))
        );

        // Eight markers. productId and serviceType from saveUpdatedUsersInfo fill
        // allocated_product_type and allocated_service_type.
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


        // Deleted-user queue row. batch_id is not written here; updateDeletingUserStatus fills it
        // in later.
        insertDeletedUsers  = new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_deleted_user_data")
                        .value("company_id",bindMarker())
                        .value("zang_user_id",bindMarker())
                        .value("status",bindMarker())
        );

        // De-allocation queue row keyed by company, user and old licence id, with the service type
        // being given up and a timestamp.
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

        // Company index entry for a batch. saveUsersInfoToStaging writes it before the
        // pending-batch entry and the staging row.
        insertCompanyPendingBatches = new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs", "zang_company_pending_batches")
                        .value("company_id",bindMarker())
                        .value("batch_id", bindMarker())
        );

        // Batch index entry carrying the company and the caller's timestamp. Repeating it for each
        // user of a batch rewrites the same row.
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

        // A token greater-than condition on batch_id; getAllPendingBatches binds Long.MIN_VALUE so
        // that every partition is visited.
        getAllPendingBatches = new CassandraPreparedStatement(
                sessionFactory,
                select("batch_id","company_id","updated_ts").from("acs", "zang_pending_batches")
                        .where(gt(token("batch_id"), bindMarker()))
        );


        // Same whole-range scan over company_id tokens, returning one row per company and batch
        // pair.
        getAllCompanyPendingBatches = new CassandraPreparedStatement(
                sessionFactory,
                select("company_id","batch_id").from("acs", "zang_company_pending_batches")
                        .where(gt(token("company_id"), bindMarker()))
        );

        getAllStagingUsersForBatchId = new CassandraPreparedStatement(
                sessionFactory,
                select().all().from("acs","zang_user_staging")
                        .where(eq("batch_id", bindMarker()))
        );

        // Full primary key of the staging table, so at most one row matches.
        getStagingUserByBatchIdAndEmail = new CassandraPreparedStatement(
                sessionFactory,
                select().all().from("acs", "zang_user_staging")
                        .where(eq("batch_id", bindMarker()))
                        .and(eq("email_address", bindMarker()))
        );

        deleteStagingUserByBatchIdAndEmail = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete().from("acs", "zang_user_staging")
                        .where(eq("batch_id", bindMarker()))
                        .and(eq("email_address", bindMarker()))
        );

        updateStagingUserStatus = new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_user_staging")
                        .with(set("status", bindMarker()))
                        .and(set("updated_ts", bindMarker()))
                        .and(set("status_message", bindMarker()))
                        .where(eq("batch_id", bindMarker()))
                        .and(eq("email_address", bindMarker()))
        );

        // Every column of every licensed user in one company partition.
        getAllUsersForCompanyId = new CassandraPreparedStatement(
                sessionFactory,
                select().all().from("acs","zang_licensed_user")
                .where(eq("company_id", bindMarker()))
        );

        // Seven markers: user id, company id, licence id, product type, service type, expiration,
        // trial flag.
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

        // Seven markers, with system_id first and the write time last.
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

        // All transactions of one system_id partition. getAllPendingTransactions binds
        // SpacesTranID.
        getAllPendingTransactionData = new CassandraPreparedStatement(
                sessionFactory,
                select("transaction_id","operation_type","company_id","batch_id","status","updated_ts")
                        .from("acs", "zang_pending_transactions")
                        .where(eq("system_id",bindMarker()))
        );

        // Removes one transaction by system_id and transaction id.
        deletePendingTransactionData = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete().from("acs", "zang_pending_transactions")
                .where(eq("system_id",bindMarker()))
                .and(eq("transaction_id",bindMarker()))
        );

        // Removes a batch index entry by batch id. The company index row and the staging rows are
        // deleted separately.
        deletePendingBatch = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete().from("acs","zang_pending_batches")
                .where(eq("batch_id",bindMarker()))
        );

        // Removes one company and batch pair from the company index.
        deleteCompanyPendingBatch = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete().from("acs","zang_company_pending_batches")
                .where(eq("company_id",bindMarker()))
                .and(eq("batch_id",bindMarker()))
        );

        // Markers in order: status, updated_ts, company_id, zang_user_id, old_license_id.
        updateSpacesDeallocateLicenseStatus = new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_user_license_deallocated_data")
                .with(set("status", bindMarker()))
                .and(set("updated_ts", bindMarker()))
                .where(eq("company_id",bindMarker()))
                .and(eq("zang_user_id",bindMarker()))
                .and(eq("old_license_id",bindMarker()))
        );

        // Key markers are ordered user id, licence id, company id, which differs from the insert;
        // updateDeallocatedLicenseInfo and deleteUserLicenseInfo both pass them in this order.
        deleteSpacesLicenseInfo = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete().from("acs", "zang_user_license_info")
                .where(eq("zang_user_id",bindMarker()))
                .and(eq("allocated_license_id",bindMarker()))
                .and(eq("company_id",bindMarker()))
        );

        // Same user, licence, company marker order as deleteSpacesLicenseInfo, applied to the
        // de-allocation queue.
        deleteSpacesDeallocateLicenseInfo = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete().from("acs", "zang_user_license_deallocated_data")
                        .where(eq("zang_user_id",bindMarker()))
                        .and(eq("old_license_id",bindMarker()))
                        .and(eq("company_id",bindMarker()))
        );

        // Markers: status, status_message, company_id, zang_user_id. Callers bind null, an enum
        // name or empty strings as the status.
        updateSpacesLicensedUserStatus = new CassandraPreparedStatement(
                sessionFactory,
               update("acs", "zang_licensed_user")
                       .with(set("status", bindMarker()))
                       .and(set("status_message",bindMarker()))
                       .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))
        );

        // Sets only the AADS-updated flag of one licensed user.
        updateSpacesLicensedUserAADSUpdatedLicense = new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_licensed_user")
                        .with(set("is_aads_updated_license", bindMarker()))
                        .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))
        );

        // Fifteen markers. The email, phone and language markers receive JSON text produced by
        // PojoMapper.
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

        // Eleven set markers followed by the company and user ids. Status, status_message,
        // exists_in_ldap and the AADS flag are not touched by this update.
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


        // Restricted only on zang_user_id, so it returns the user's licences for every company.
        getAllLicensesForUserId = new CassandraPreparedStatement(
                sessionFactory,
                select("allocated_license_id","product_type","service_type","expiration","company_id","trial_license")
                        .from("acs", "zang_user_license_info")
                        .where(eq("zang_user_id", bindMarker()))
        );

        // Has no bind marker because the lower token bound Long.MIN_VALUE is written into the
        // statement, so executeBase is called with the statement alone. The FETCH_SIZE value is
        // passed alongside it.
        getAllPendingUserLicenseDeallcation = new CassandraPreparedStatement(
                sessionFactory,
                select("company_id", "zang_user_id", "old_license_id", "service_type", "status","updated_ts")
                        .from("acs", "zang_user_license_deallocated_data")
                        .where(gte(token("company_id"), Long.MIN_VALUE)),Integer.valueOf(FETCH_SIZE)
        );

        // Status column of each changed-licence row of one company, read by
        // getUpdateLicenseStatus.
        getUpdateLicenseStatus = new CassandraPreparedStatement(
                sessionFactory,
                select("status")
                        .from("acs", "zang_user_license_changed_data")
                        .where(eq("company_id", bindMarker()))
        );

        // Status column of each deleted-user row of one company.
        getDeleteLicenseStatus = new CassandraPreparedStatement(
                sessionFactory,
                select("status")
                        .from("acs", "zang_deleted_user_data")
                        .where(eq("company_id", bindMarker()))
        );

        // Status column of each de-allocation row of one company.
        getDeallocateLicenseStatus = new CassandraPreparedStatement(
                sessionFactory,
                select("status")
                    .from("acs", "zang_user_license_deallocated_data")
                             .where(eq("company_id", bindMarker()))
        );

        // Whole-range scan of the deleted-user queue with a fixed lower bound. batch_id is read as
        // well, so rows never updated by updateDeletingUserStatus return 0 from getLong.
        getAllDeletedUserList = new CassandraPreparedStatement(
                sessionFactory,
                select("company_id","zang_user_id","status", "batch_id")
                                .from("acs", "zang_deleted_user_data")
                                .where(gte(token("company_id"), Long.MIN_VALUE)), Integer.valueOf(FETCH_SIZE)
        );

        // Deleted-user rows of one company, using the FETCH_SIZE value.
        getCompanyBasedDeletedUsersID = new CassandraPreparedStatement(
                    sessionFactory,
                    select("company_id","zang_user_id","status")
                            .from("acs", "zang_deleted_user_data")
                            .where(eq("company_id", bindMarker())), Integer.valueOf(FETCH_SIZE)
             );

        // One licensed user by its full key, used for existence checks and full reads.
        getLicensedUserInfo = new CassandraPreparedStatement(
                sessionFactory,
                select().all()
                        .from("acs", "zang_licensed_user")
                        .where(eq("company_id", bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))

        );

        // Markers: status, batch_id, company_id, zang_user_id.
        updateDeletingUserStatus = new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_deleted_user_data")
                .with(set("status", bindMarker()))
                .and(set("batch_id", bindMarker()))
                .where(eq("company_id", bindMarker()))
                .and(eq("zang_user_id", bindMarker()))
        );

        // Removes one licensed-user row by company id and user id.
        deleteUserByUserId = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete().from("acs", "zang_licensed_user")
                        .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id", bindMarker()))
        );

        // Restricted on zang_user_id alone, so it deletes the user's licence rows for every
        // company.
        deleteUserLicensesByUserId =  new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete().from("acs", "zang_user_license_info")
                        .where(eq("zang_user_id",bindMarker()))
        );

        // Removes one deleted-user queue row by company id and user id.
        deleteUserFromdeleteduserdata =  new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete().from("acs", "zang_deleted_user_data")
                        .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))
        );

        // Markers: status, updated_ts, company_id, zang_user_id, old_license_id.
        updateStatusForChangedLicenseData =  new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_user_license_changed_data")
                        .with(set("status",bindMarker()))
                        .and(set("updated_ts",bindMarker()))
                        .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))
                        .and(eq("old_license_id",bindMarker()))
        );

        // Removes one changed-licence row by its full key.
        deleteChangedLicenseData  =  new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete().from("acs", "zang_user_license_changed_data")
                        .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))
                        .and(eq("old_license_id",bindMarker()))
        );

         // Uses a greater-or-equal condition on the zang_user_id token with a bound marker;
         // getLDAPUpdatedUsers binds Long.MIN_VALUE to read every partition.
         getAllUpdatedUsersInLDAP = new CassandraPreparedStatement(
                 sessionFactory,
                 select().all().from("acs", "zang_users_updated_in_ldap")
                         .where(gte(token("zang_user_id"), bindMarker())),Integer.valueOf(FETCH_SIZE)
         );

        // Removes a user's LDAP-updated entry by zang user id.
        deleteLDAPUpdatedUser = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder.delete().from("acs", "zang_users_updated_in_ldap")
                        .where(eq("zang_user_id",bindMarker()))
        );

        // Keyed by zang user id only, so saving a user again replaces the company, batch and
        // status of the earlier entry.
        insertLDAPUpdatedUserInfo = new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_users_updated_in_ldap")
                .value("zang_user_id",bindMarker())
                .value("company_id",bindMarker())
                .value("batch_id",bindMarker())
                .value("status",bindMarker())

        );



        // Markers: status, status_message, company_id.
        updateZangConnectionStatus = new CassandraPreparedStatement(
                sessionFactory,
                update("acs","zang_configuration")
                        .with(set("status",bindMarker()))
                        .and(set("status_message",bindMarker()))
                        .where(eq("company_id",bindMarker()))
        );

        // Sets only the status of one LDAP-updated entry.
        updateLDAPUpdatedUserStatus =  new CassandraPreparedStatement(
                sessionFactory,
                update("acs", "zang_users_updated_in_ldap")
                        .with(set("status",bindMarker()))
                        .where(eq("zang_user_id",bindMarker()))
        );

        // language is the table key, so inserting an existing language name replaces its code
        // rather than adding a row.
        insertLanguage =  new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_languages")
                        .value("language",bindMarker())
                        .value("language_code",bindMarker())
        );

        // time_zone is both the key and the only column, so inserting an existing name leaves the
        // table unchanged.
        insertTimeZone =  new CassandraPreparedStatement(
                sessionFactory,
                insertInto("acs","zang_timezones")
                        .value("time_zone",bindMarker())
        );

        // Token scan over every timezone. getLanguageORTimeZone binds Long.MIN_VALUE to it.
        getAllTimeZones = new CassandraPreparedStatement(
                sessionFactory,
                select().all()
                        .from("acs", "zang_timezones")
                        .where(gt(token("time_zone"), bindMarker()))
        );

        getAllLanguages = new CassandraPreparedStatement(
                sessionFactory,
                select().all()
                        .from("acs", "zang_languages")
                        .where(gt(token("language"), bindMarker()))
        );

        // Sets registered_group_dn and ldap_server_id together for one licensed user.
        updateRegisteredGroupDn =  new CassandraPreparedStatement(
                sessionFactory,
                update("acs","zang_licensed_user")
                        .with(set("registered_group_dn",bindMarker()))
                        .and(set("ldap_server_id",bindMarker()))
                        .where(eq("company_id",bindMarker()))
                        .and(eq("zang_user_id",bindMarker()))
        );

        // Only three columns per user, to keep rows small when one company has many users.
        getAllUsersForCompanyUsingFetchSize =  new CassandraPreparedStatement(
                sessionFactory,
                select("company_id","zang_user_id","email_addresses")
                        .from("acs","zang_licensed_user")
                        .where(eq("company_id",bindMarker())),Integer.valueOf(USERS_FETCH_SIZE)
        );

        // Markers: created_ts, company_id. save() runs it only for a non-zero timestamp.
        updateSpacesCreatedTimestamp =  new CassandraPreparedStatement(
                sessionFactory,
                update("acs","zang_configuration")
                        .with(set("created_ts",bindMarker()))
                        .where(eq("company_id",bindMarker()))
        );

    }

	/**
	 * Returns the company id of the first row the unfiltered scan yields, or null when
	 * zang_configuration is empty. Store errors become CEException 9001.
	 */
	@Override
	public String getFirstCompanyID() throws CEException {
		try {
			Row r = executeBase(getFirstZangConfig).one();
			if (r == null) {
				return null;
			}
			LOGGER.logBuilderFinest("first CompanyID ", r.getString("company_id"));
			return r.getString("company_id");
		} catch (CommonDataStoreException e) {
			LOGGER.logBuilderError("Failed to get default CompanyID ", e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Failed to get default CompanyID ", e);
		}
	}

	/**
	 * Encrypts the API secret, upserts the configuration row and reads it back. If encryption
	 * fails, nothing is written.
	 */
	@Override
	public ZangConfiguration save(ZangConfiguration details) throws CEException {
		LOGGER.logBuilderFine(" save zang config: ", details.toString());
		String[] cols = { "zang_uri", "company_id", "api_Key", "api_secret", "enable_config", "enable_sync",
				"company_name", "domains", "sync_config_id", "ldap_num_in_sync" };
		try {
			// A new adapter is created for each call. Its SecurityServiceException becomes
			// CEException 9001 before any write happens.
			SecurityServiceAdapter securityServiceAdapter = new SecurityServiceAdapter();
			String zangAPIKeySecret;
			try {
				zangAPIKeySecret = securityServiceAdapter.encrypt(details.getZangAPIKeySecret());
			} catch (SecurityServiceException e) {
				LOGGER.logException(e, "Failed to encrypt client secret:", e.getMessage());
				throw new CEException(Error_CE.Error_CE_9001, "Failed to save Zang Configuration ", e);
			}
			// From here the caller's object holds the ciphertext, as the stored row will. The
			// plain value only comes back through the re-read at the end.
			details.setZangAPIKeySecret(zangAPIKeySecret);

			// Wraps the domain array as a list to match the list<text> domains column.
			List<String> domainList = Arrays.asList(details.getDomains());
			// Values follow cols position by position. sync_config_id is always Zang_1, and
			// status, status_message and created_ts are not in the insert, so an existing row
			// keeps them.
			Object[] vals = { details.getZangURI(), details.getCompanyId(), details.getZangAPIKey(), zangAPIKeySecret,
					details.isEnableZangIntegration(), details.isEnableSynch(), details.getCompanyName(), domainList,
					"Zang_1", details.getLdapNumInSync() };
			executeBase(QueryBuilder.insertInto("acs", "zang_configuration").values(cols, vals));

			// A zero timestamp leaves created_ts as stored. Any other value is written by a
			// separate update after the insert.
			if (details.getCreatedTimeStamp() != 0) {
				executeBase(updateSpacesCreatedTimestamp, details.getCreatedTimeStamp(), details.getCompanyId());
			}

			// The result is re-read from the store, so it carries the decrypted secret and the
			// stored status fields rather than the caller's input.
			details = getZangDetails(details.getCompanyId());
		} catch (CommonDataStoreException e) {
			LOGGER.logBuilderError("Zang Configuration not saved ", e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Failed to save Zang Configuration ", e);
		}
		return details;
	}

	/**
	 * Removes only this company's zang_configuration row. Licences, users, staging rows and queues
	 * are left as they are; deleteZangConfiguration is the method that clears those tables.
	 */
	@Override
	public void delete(String companyId) throws CEException {
		LOGGER.logBuilderFine(" delete zang config for : ", companyId);
		try {
			executeBase(deleteZangConfiguration, companyId);
		} catch (CommonDataStoreException e) {
			LOGGER.logBuilderError("Zang Configuration not deleted ", e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Zang Configuration not deleted ", e);
		}
	}

	/**
	 * Builds a ZangConfiguration from the main select plus a separate domain read. When no row
	 * exists it logs and returns an empty object, not null. The stored secret is decrypted, and if
	 * decryption fails the stored text is used as is. created_ts reads as 0 and the two flags as
	 * false when unset.
	 */
	@Override
	public ZangConfiguration getZangDetails(String companyID) throws CEException {
		ZangConfiguration zangConfigFromDB = new ZangConfiguration();
		try {
			String zangAPIKeySecret;
			List<String> domains = new ArrayList<String>();
			Row row = executeBase(getZangConfigurationsStmt, companyID).one();
			if (row != null) {
				Row r = executeBase(getZangDomainListStmt, companyID).one();
				if (r != null) {
					// The driver's getList returns an empty list for a null list column, so a
					// company without domains gets an empty array.
					domains = r.getList("domains", String.class);
				}
				LOGGER.logBuilderFinest("Zang configuration available", row);
				LOGGER.logBuilderFinest("Zang configuration domains ", domains.size());
				zangConfigFromDB.setZangURI(row.getString("zang_uri"));
				LOGGER.logBuilderFinest("Zang configuration uri : ", row.getString("zang_uri"));
				// Turns the list back into the String[] form that ZangConfiguration holds.
				String[] domain = domains.toArray(new String[domains.size()]);
				zangConfigFromDB.setDomains(domain);
				zangConfigFromDB.setCompanyId(row.getString("company_id"));
				zangConfigFromDB.setCompanyName(row.getString("company_name"));
				zangConfigFromDB.setZangAPIKey(row.getString("api_Key"));
				LOGGER.logBuilderFinest("Zang API key : ", row.getString("api_Key"));

				SecurityServiceAdapter securityServiceAdapter = new SecurityServiceAdapter();
				try {
					// Decryption failure is not fatal: the catch below puts the stored text into
					// the object instead.
					zangAPIKeySecret = securityServiceAdapter.decrypt(row.getString("api_secret"));
				} catch (SecurityServiceException e) {
					LOGGER.logException(e, "Failed to encrypt client secret, setting it to original:", e.getMessage());
					zangAPIKeySecret = row.getString("api_secret");
				}
				zangConfigFromDB.setZangAPIKeySecret(zangAPIKeySecret);
				// the decrypted secret itself is not written to the log
				LOGGER.logBuilderFinest("Zang configuration apisecret present : ", zangAPIKeySecret != null);
				zangConfigFromDB.setEnableSynch(row.getBool("enable_sync"));
				LOGGER.logBuilderFinest("Zang configuration apisecret : ", row.getBool("enable_sync"));
				zangConfigFromDB.setEnableZangIntegration(row.getBool("enable_config"));
				// The status string is trimmed before valueOf, so a padded value " X " maps to
				// constant X. A missing status gives NONE, and a name matching no constant makes
				// valueOf throw IllegalArgumentException, which this method does not catch.
				zangConfigFromDB.setStatus(row.getString("status") != null ? SpacesStatus.valueOf(row.getString("status").trim()) : SpacesStatus.NONE);
				zangConfigFromDB.setStatusMessage(row.getString("status_message"));
				zangConfigFromDB.setCreatedTimeStamp(row.getLong("created_ts"));
				zangConfigFromDB.setLdapNumInSync(row.getString("ldap_num_in_sync"));
				LOGGER.logBuilderFinest("Zang configuration LDAP_NUM_IN_SYNC : ", row.getString("ldap_num_in_sync"));
			} else {
				LOGGER.logBuilderError("No Zang configuration available");
			}
			return zangConfigFromDB;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Unable to fetch configuration details for company id ", companyID, e);
			throw new CEException(Error_CE.Error_CE_9002, e.getMessage(), e);
		}
	}

	/**
	 * Same mapping as getZangDetails except that the secret is left exactly as stored, in the
	 * encrypted form written by save(), with no decryption step.
	 */
	@Override
	public ZangConfiguration getZangDetailsWithEncryptedKey(String companyID) throws CEException {
		ZangConfiguration zangConfigFromDB = new ZangConfiguration();
		try {
			String zangAPIKeySecret;
			List<String> domains = new ArrayList<String>();
			Row row = executeBase(getZangConfigurationsStmt, companyID).one();
			if (row != null) {
				Row r = executeBase(getZangDomainListStmt, companyID).one();
				if (r != null) {
					domains = r.getList("domains", String.class);
				}
				LOGGER.logBuilderFinest("Zang configuration available", row);
				LOGGER.logBuilderFinest("Zang configuration domains ", domains.size());
				zangConfigFromDB.setZangURI(row.getString("zang_uri"));
				LOGGER.logBuilderFinest("Zang configuration uri : ", row.getString("zang_uri"));
				String[] domain = domains.toArray(new String[domains.size()]);
				zangConfigFromDB.setDomains(domain);
				zangConfigFromDB.setCompanyId(row.getString("company_id"));
				zangConfigFromDB.setCompanyName(row.getString("company_name"));
				zangConfigFromDB.setZangAPIKey(row.getString("api_Key"));
				LOGGER.logBuilderFinest("Zang API key : ", row.getString("api_Key"));
				zangAPIKeySecret = row.getString("api_secret");
				zangConfigFromDB.setZangAPIKeySecret(zangAPIKeySecret);
				LOGGER.logBuilderFinest("Zang configuration apisecret : ", zangAPIKeySecret);
				zangConfigFromDB.setEnableSynch(row.getBool("enable_sync"));
				LOGGER.logBuilderFinest("Zang configuration apisecret : ", row.getBool("enable_sync"));
				zangConfigFromDB.setEnableZangIntegration(row.getBool("enable_config"));
				zangConfigFromDB.setStatus(row.getString("status") != null ? SpacesStatus.valueOf(row.getString("status").trim()) : SpacesStatus.NONE);
				zangConfigFromDB.setStatusMessage(row.getString("status_message"));
				zangConfigFromDB.setCreatedTimeStamp(row.getLong("created_ts"));
				zangConfigFromDB.setLdapNumInSync(row.getString("ldap_num_in_sync"));
			} else {
				LOGGER.logBuilderError("No Zang configuration available");
			}
			return zangConfigFromDB;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Unable to fetch configuration details for company id ", companyID, e);
			throw new CEException(Error_CE.Error_CE_9002, e.getMessage(), e);
		}
	}

	/**
	 * Replaces the company's whole licence set: it deletes the company partition, then inserts one
	 * row per service-type entry, combining the shared company id, product type id and product
	 * type with that entry's counts and expiry. A null licenseInfo does nothing. An insert failure
	 * throws at once, leaving the rows inserted so far and none of the old ones.
	 */
	@Override
	public void saveCompanyLicenseDetails(SpacesConfLicenseInfo licenseInfo) throws CEException {
		LOGGER.logBuilderFine("Save company license");
		if (licenseInfo != null) {
			LOGGER.logBuilderFine("Save company license details : ", licenseInfo.toString());
			deleteSpacesConfLicenses(licenseInfo.getCompanyId());
			String[] cols = { "company_id", "product_type_id", "service_type", "product_type", "quantity", "used",
					"expiration" };

			for (SpacesConfLicenseServiceType licenseServType : licenseInfo.getZangConfLicenseServType()) {
				try {

					Object[] vals = { licenseInfo.getCompanyId(), licenseInfo.getProductTypeId(),
							licenseServType.getServiceType(), licenseInfo.getProductType(), licenseServType.getQuantity(),
							licenseServType.getUsed(), licenseServType.getExpiration() };
					// Built per row with values(cols, vals) instead of a prepared statement, so
					// vals must keep the order of cols.
					executeBase(QueryBuilder.insertInto("acs", "zang_licenses").values(cols, vals));
				} catch (CommonDataStoreException e) {
					LOGGER.logBuilderError("Company license not saved ", e.getMessage());
					throw new CEException(Error_CE.Error_CE_9001, "Failed to save Company license ", e);
				}
			}
		}
	}

	/**
	 * The returned list always starts with the synthetic free entry, followed by one entry per
	 * stored row. Company id, product type id and product type are overwritten by each row in
	 * turn, so the last row wins; with no rows those fields stay null and the list holds only the
	 * free entry.
	 */
	@Override
	public SpacesConfLicenseInfo getCompanyLicenseDetails(String companyid) throws CEException {
		List<SpacesConfLicenseServiceType> spacesConfLicenseTypeList = new ArrayList<SpacesConfLicenseServiceType>();
		SpacesConfLicenseInfo licenseInfo = new SpacesConfLicenseInfo();
		try {
			spacesConfLicenseTypeList.add(getDefaultLicenseServiceType());
			ResultSet rs = executeBase(getZangConfLicenseInfo, companyid);
			if (rs != null) {
				licenseInfo = new SpacesConfLicenseInfo();
				for (Row row : rs) {
					if (row != null) {
						licenseInfo.setCompanyId(row.getString("company_id"));
						licenseInfo.setProductTypeId(row.getString("product_type_id"));
						licenseInfo.setProductType(row.getString("product_type"));
						spacesConfLicenseTypeList.add(processLicenSrvType(row));
					}
				}
				licenseInfo.setZangConfLicenseServType(spacesConfLicenseTypeList);
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logBuilderError(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, " Exception occurred getting spaces company license details",
					e);
		}
		return licenseInfo;
	}

	private void deleteSpacesConfLicenses(String companyId) throws CEException {
		LOGGER.logBuilderFine(" delete Spaces config license : ", companyId);
		try {
			executeBase(deleteSpacesConfLicenseInfo, companyId);
		} catch (CommonDataStoreException e) {
			LOGGER.logBuilderError("Spaces conf licenses not deleted ", e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Faile to delete Spaces conf license ", e);
		}
	}

	/**
	 * Maps one zang_licenses row, looking up the friendly name in
	 * SpacesConstants.LICENSE_SERVICE_TYPES by its service type.
	 */
	private SpacesConfLicenseServiceType processLicenSrvType(Row row) {
		SpacesConfLicenseServiceType srvType = new SpacesConfLicenseServiceType();
		srvType.setServiceType(row.getString("service_type"));
		srvType.setQuantity(row.getInt("quantity"));
		srvType.setUsed(row.getInt("used"));
		srvType.setExpiration(row.getString("expiration"));
		srvType.setFriendlyName((String) SpacesConstants.LICENSE_SERVICE_TYPES.get(row.getString("service_type")));
		return srvType;
	}

	/**
	 * Synthetic zangspaces_free entry with zero quantity, zero used and no expiry. It is built in
	 * code and never read from the store.
	 */
	private SpacesConfLicenseServiceType getDefaultLicenseServiceType() {
		SpacesConfLicenseServiceType srvType = new SpacesConfLicenseServiceType();
		srvType.setServiceType("zangspaces_free");
		srvType.setQuantity(0);
		srvType.setUsed(0);
		srvType.setExpiration(null);
		srvType.setFriendlyName((String) SpacesConstants.LICENSE_SERVICE_TYPES.get("zangspaces_free"));
		return srvType;

	}

	/**
	 * Rejects an empty domain list with ERROR_CE_6000011 before writing, so stored domains are
	 * never replaced by an empty list. Otherwise the name and domains are written in one update.
	 */
	@Override
	public void updateSpacesCompanyInfo(String companyName, List<String> domainList, String companyID) throws CEException {
		try {
			LOGGER.logBuilderFinest("Company name and domain list update for spaces configuration company Name - ", companyName, " domain list:", domainList);
			if (domainList.isEmpty()) {
				LOGGER.logBuilderError("Failed to update company info. The domain may be missing or values are empty for the company associated with this spaces configuration in the spaces server. Check the spaces admin page");
				throw new CEException(Error_CE.ERROR_CE_6000011, "Failed to update company info. The domain may be missing or values are empty for the company associated with this spaces configuration in the spaces server.");
			}
			executeBase(updateSpacesCompInfo, companyName, domainList, companyID);
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to update company info : ", e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Failed to update company info.", e);
		}
	}

	/**
	 * Writes one staged user and its licences. The batch is registered in both index tables first,
	 * then the staging row and licence rows are written under the lowercased email. Each write is
	 * a separate statement, so a failure part way through leaves the earlier writes in place.
	 */
	@Override
	public void saveUsersInfoToStaging(SpacesStagingUsersInfo usersInfo) throws CEException {
		try {
			executeBase(insertCompanyPendingBatches, usersInfo.getCompanyId(), usersInfo.getBatchId());
			executeBase(insertPendingBatches, usersInfo.getBatchId(), usersInfo.getCompanyId(), usersInfo.getUpdatedTimestamp());
			// Normalised once and reused for the licence rows, so both tables share the same key
			// and later lookups using the stored email_address find the licences.
			String email = normalizeEmail(usersInfo.getEmail());
			executeBase(insertUsersToStagingTable, usersInfo.getBatchId(), email, usersInfo.getCompanyId(),
					usersInfo.getFirstName(), usersInfo.getLastName(), usersInfo.getDisplayName(), usersInfo.getPhoneData(),
					usersInfo.getLanguage(), usersInfo.getTimezone(), usersInfo.getGroupDn(), usersInfo.isLdapUpdated(),
					usersInfo.getStatus(), usersInfo.getStatusMessage(), usersInfo.getUpdatedTimestamp(), usersInfo.isAddedFromMain(),
					usersInfo.getZangUserId(), usersInfo.getLdapServerId());
			List<SpacesStagingLicenseInfo> spacesStagingLicenseInfo = usersInfo.getStagingLicenseInfo();
			if (CommonUtils.isCollectionNotNullOrEmpty(spacesStagingLicenseInfo)) {
				for (SpacesStagingLicenseInfo licenseInfo : spacesStagingLicenseInfo) {
					executeBase(insertInfoToLicenseStagingTable, email, usersInfo.getBatchId(),
							licenseInfo.getProductType(), licenseInfo.getServiceType(), licenseInfo.getExpiration());
				}
			}

		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, " Failed to save users to zang user staging tables", e);
			throw new CEException(Error_CE.Error_CE_9001, "Failed to save users to zang user staging tables ");
		}

	}

	@Override
	public String normalizeEmail(String email){
		if(email == null) {return null;}
		return email.toLowerCase(Locale.getDefault());
	}

	/**
	 * Gathers every staged user of every pending batch of the company. It issues one query for the
	 * batch ids, one per batch for its staging rows and one per user for the licence rows. A
	 * company with no batches yields an empty list.
	 */
	@Override
	public List<SpacesStagingUsersInfo> getUsersInfoFromStagingTable(String companyId) throws CEException {
		try {
			ResultSet rs = executeBase(getCompanyPendingBatches, (Object) companyId);
			List<SpacesStagingUsersInfo> usersEmailAndLicense = new ArrayList<>();
			for (Row r : rs) {
				Long batchId = r.getLong("batch_id");
				ResultSet rs1 = executeBase(getUsersInfoFromStagingTable, batchId);
				for (Row row : rs1) {
					SpacesStagingUsersInfo userInfo = new SpacesStagingUsersInfo(row.getLong("batch_id"),
							row.getString("email_address"), row.getString("company_id"), row.getString("first_name"), row.getString("last_name"),
							row.getString("display_name"), row.getString("phone_number_data"), row.getString("language"),
							row.getString("time_zone"), row.getString("group_dn"), row.getBool("is_updated_in_ldap"),
							row.getString("status"), row.getString("status_message"), row.getLong("updated_ts"),
							row.getBool("is_added_from_main"), row.getString("zang_user_id"), row.getString("ldap_server_id"));

					// Uses the email and batch id as stored in the staging row, which match the
					// key under which the licence rows were written.
					ResultSet rs2 = executeBase(getInfoFromLicenseStagingTable, row.getString("email_address"), row.getLong("batch_id"));
					List<SpacesStagingLicenseInfo> spacesStagingLicenseInfo = new ArrayList<>();
					for (Row licenseRow : rs2) {
						String productType = licenseRow.getString("product_type");
						String license = licenseRow.getString("service_type");
						String expiration = licenseRow.getString("expiration");
						SpacesStagingLicenseInfo licenseInfo = new SpacesStagingLicenseInfo(productType, license, expiration);
						spacesStagingLicenseInfo.add(licenseInfo);
					}
					userInfo.setStagingLicenseInfo(spacesStagingLicenseInfo);
					usersEmailAndLicense.add(userInfo);
				}
			}
			return usersEmailAndLicense;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to get users from zang user staging table ", e);
			throw new CEException(Error_CE.Error_CE_9001, "Failed to get users from zang user staging table ");
		}
	}

	/**
	 * Audit interval in hours, read from the Zang_1 sync row with 24 passed as the default. Store
	 * errors reach the caller as CommonDataStoreException.
	 */
	@Override
	public int getUserSyncAuditInterval() throws CommonDataStoreException {
		return getIntColumn("syncAuditInterval", 24);
	}

	/**
	 * Returns the stored status name, passing UNKNOWN's name as the default.
	 */
	@Override
	public String getUserLastSyncStatus() throws CommonDataStoreException {
		return getStringColumn("lastsyncstatus", UserSyncStatus.UNKNOWN.name());
	}

	/**
	 * Writes the status name and then the current time as the status time, as two separate upserts
	 * of the Zang_1 row.
	 */
	@Override
	public void setUserLastSyncStatus(SpacesSyncStatus status) throws CommonDataStoreException {
		insertSystemConfigRow("lastsyncstatus", status.name());
		setUserSyncStatusTime(System.currentTimeMillis());
	}

    @Override
    public void setUserSyncStatusTime(long dateMs) throws CommonDataStoreException {
        insertSystemConfigRow("syncstatustime", dateMs);
    }

    /**
     * Millisecond status time, with 0 passed as the default.
     */
    @Override
    public long getUserSyncStatusTime() throws CommonDataStoreException {
        return getLongColumn("syncstatustime", 0);
    }

    /**
     * These private overloads fix the keyspace, table, key column and key value Zang_1, and
     * delegate to the base class's six-argument readers with the given default.
     */
    private int getIntColumn(String column, int defaultValue) throws CommonDataStoreException {
        return getIntColumn("acs", "zang_synch_configuration", "sync_config_id", "Zang_1", column, defaultValue);
    }

    private String getStringColumn(String column, String defaultValue) throws CommonDataStoreException {
        return getStringColumn("acs", "zang_synch_configuration", "sync_config_id", "Zang_1", column, defaultValue);
    }

    /**
     * Reads the column twice, once for the info log and once for the return value, so each call
     * makes two queries. The default is the class-load value DEFAULT_USERSYNC_START_DATE.
     */
    @Override
    public long getUserSyncStartDate() throws CommonDataStoreException {
        LOGGER.logBuilderInfo("Zang getUserSyncStartDate : ",
                getLongColumn("syncStartDate", DEFAULT_USERSYNC_START_DATE));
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
     * Upserts one column of the Zang_1 row, creating the row if needed while its other columns
     * keep their values. col is used as a column name, so it must be one of the
     * zang_synch_configuration columns.
     */
    public void insertSystemConfigRow(String col, Object val) throws CommonDataStoreException {
        String[] cols = { "sync_config_id", col };
        Object[] vals = { "Zang_1", val };
        executeBase(QueryBuilder.insertInto("acs", "zang_synch_configuration").values(cols, vals));
    }

    /**
     * Scans every configuration row and returns the company names in scan order, keeping any nulls
     * and repeats. A null result set yields an empty list.
     */
    @Override
    public List<String> getAllCompaniesName() throws CEException {

        List<String> companies = new ArrayList<String>();
        LOGGER.logBuilderFinest("Getting all companies name");
        try {
            ResultSet resultSet = executeBase(getZangCompaniesName);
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

    /**
     * Maps company_id to company_name for every configuration row. company_id is the table key, so
     * each id appears once.
     */
    @Override
    public Map<String, String> getAllCompanies() throws CEException {

        Map<String, String> companies = new HashMap<String, String>();
        LOGGER.logBuilderFinest("Getting all companies name");
        try {
            ResultSet resultSet = executeBase(getZangCompanies);
            if (resultSet == null) {
                return companies;
            }
            for (Row r : resultSet) {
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

    /**
     * Upserts a changed-licence queue row with the current time. Saving the same company, user and
     * old licence again replaces the earlier target product, service type, expiry and status.
     */
    @Override
    public void saveUpdatedUsersInfo(String companyId, String userId, String oldLicenseId, String productId, String serviceType,
            String expiration, SpacesLicensedUserStatus status) throws CEException {
        try {
            executeBase(insertUpdatedUserLicenseInfo, companyId, userId, oldLicenseId, productId, serviceType, expiration, status.name(), System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e,  "Failed to save updated users info ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save updated users info ");
        }

    }
    /**
     * Queues a user for deletion with no batch id yet. Saving the same user again replaces its
     * status.
     */
    @Override
    public void saveDeletedUsersInfo(String companyId, String userId, SpacesLicensedUserStatus status) throws CEException {
        try {
            executeBase(insertDeletedUsers, companyId, userId, status.name());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e,  "Failed to save deleted users info ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save deleted users info ");
        }

    }

    /**
     * Queues one old licence of a user for de-allocation, stamped with the current time.
     */
    @Override
    public void saveDeAllocatedUsersInfo(String companyId, String userId, String oldLicenseId, String serviceType, SpacesLicensedUserStatus status) throws CEException {
        try {
            executeBase(insertDeallocatedUsers, companyId, userId, oldLicenseId, serviceType, status.name(), System.currentTimeMillis());

        } catch (CommonDataStoreException e) {
            LOGGER.logException(e,  "Failed to save de-allocated users info ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save de-allocated users info ");
        }

    }

    /**
     * Updates one licensed user's status and message. The message is written even when the status
     * is cleared.
     */
    @Override
    public void updateLicensedUserStatus(String companyId, String userId, SpacesLicensedUserStatus status, String statusMessage)
            throws CEException {

        try {
            // An EMPTY status is stored as null
            String dbStatus = null;
            if (!status.equals(SpacesLicensedUserStatus.EMPTY)) {
                dbStatus = status.name();
            }
            executeBase(updateSpacesLicensedUserStatus, dbStatus, statusMessage, companyId, userId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e,  "Failed to update licensed user status ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to update licensed user status ");
        }

    }

    /**
     * Writes the AADS-updated flag of one licensed user as a plain boolean.
     */
    @Override
    public void updateSpacesLicensedUserAADSUpdatedLicense(String companyId, String userId, boolean aadsUpdatedLicense)
            throws CEException {
        try {
            executeBase(updateSpacesLicensedUserAADSUpdatedLicense, aadsUpdatedLicense, companyId, userId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to update licensed user aads updated license flag ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to update licensed user aads updated license flag ");
        }
    }

    /**
     * Applies the same status and message to each user with one update per user. A failure stops
     * the loop and leaves the users before it updated.
     */
    @Override
    public void updateLicensedUserStatus(List<SpacesUserInfo> userList, SpacesLicensedUserStatus status, String statusMessage) throws CEException {

        try {
            // An EMPTY status is stored as null
            String dbStatus = null;
            if (!status.equals(SpacesLicensedUserStatus.EMPTY)) {
                dbStatus = status.name();
            }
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

    /**
     * Stores the interval in hours in the Zang_1 row.
     */
    @Override
    public void setUserSyncAuditInterval(int hour) throws CommonDataStoreException {
        insertSystemConfigRow("syncAuditInterval", hour);
    }

    /**
     * Two table steps chained through an intermediate version. With start S and result R the steps
     * move S to R_a and then R_a to R. The status, status_message, created_ts and ldap_num_in_sync
     * columns that other statements use are added later by the upgradeZangTableFor methods.
     */
    public static Collection<UpgradeStep> createZangConfigurationTables(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion) {
        Collection<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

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

        // Sync settings table keyed by sync_config_id. It is meant to hold the single Zang_1 row
        // used by the sync-setting accessors.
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

    /**
     * Creates the staging tables. is_added_from_main, zang_user_id and ldap_server_id are added
     * later by addSpecialUpdateScenarioColumns and addLDAPServerIdColumn, and expiration on the
     * licence staging table by addLicenseExpirationColumn.
     */
    public static Collection<UpgradeStep> createZangUserStagingTable(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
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


    /**
     * One step creating zang_licenses, keyed by company, product type id and service type, so each
     * service type appears once per company and product.
     */
    public static Collection<UpgradeStep> createSpacesLicenseTable(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        Collection<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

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

    /**
     * Three queue tables chained S to R_a to R_b to R. Their updated_ts, expiration and batch_id
     * columns come later from addCleanupColumns and addLicenseExpirationColumn.
     */
    public static Collection<UpgradeStep> createSpacesOperationsTables(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
                "acs", "zang_deleted_user_data", Arrays.asList(
                        new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("zang_user_id", DataType.text()),
                        new ColumnDefinition("status", DataType.text())),
                Arrays.asList("company_id", "zang_user_id")));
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

    /**
     * Creates the batch index, the company batch index and the transaction table, chained through
     * R_a and R_b. updated_ts on zang_pending_transactions is added later by addCleanupColumns.
     */
    public static Collection<UpgradeStep> createSpacesPendingBatchesTables(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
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
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
                "acs", "zang_company_pending_batches", Arrays.asList(
                        new ColumnDefinition("company_id", DataType.text()),
                        new ColumnDefinition("batch_id", DataType.bigint())),                Arrays.asList("company_id", "batch_id")));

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

    /**
     * Creates the invalid-user table and the LDAP-updated queue keyed by zang user id alone.
     */
    public static Collection<UpgradeStep> createSpacesSyncRelatedTables(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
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

    /**
     * Adds trial_license, which insertUserLicenseInfo writes and the licence readers read with
     * getBool.
     */
    public static Collection<UpgradeStep> addTrialLicenseColumn(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion) {

        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                "acs", "zang_user_license_info", new ColumnDefinition(
                        "trial_license", DataType.cboolean())));

        return upgradeSteps;
    }

    /**
     * Adds the two staging columns in two chained steps, S to R_a to R.
     */
    public static  Collection<UpgradeStep> addSpecialUpdateScenarioColumns(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion) {

        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
                "acs", "zang_user_staging", new ColumnDefinition(
                        "is_added_from_main", DataType.cboolean())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion,
                "acs", "zang_user_staging", new ColumnDefinition(
                        "zang_user_id", DataType.text())));

        return upgradeSteps;
    }

    /**
     * Adds four columns in four chained steps: S to R_a, R_a to R_b, R_b to R_c and R_c to R.
     */
    public static  Collection<UpgradeStep> addCleanupColumns(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion) {

        List<UpgradeStep> upgradeSteps = new LinkedList<>();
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

    /**
     * Getting all pending batches.
     * @return{List<SpacesPendingBatch>} - all batches of all companies
     * @throws CEException
     */
    @Override
    public List<SpacesPendingBatch> getAllPendingBatches() throws CEException {
        LOGGER.logBuilderFinest("Getting all pending batchIds");
        List<SpacesPendingBatch> pendingBatches = new ArrayList<SpacesPendingBatch>();
        try {
            // Binding Long.MIN_VALUE to the token marker makes this a full-table scan returning
            // every company's batches.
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
        List<SpacesCompanyPendingBatch> pendingBatches = new ArrayList<SpacesCompanyPendingBatch>();
        try {
            // Same full-range scan over company_id tokens, giving one entry per company and batch
            // pair.
            ResultSet resultSet = executeBase(getAllCompanyPendingBatches, Long.MIN_VALUE);
            if (resultSet != null) {
                for (Row r : resultSet) {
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
            // One query for the batch's staging rows, then one licence query per user, keyed by
            // the stored email and this batch id.
            ResultSet resultSet = executeBase(getAllStagingUsersForBatchId, batchId);
            if (resultSet != null) {
                for (Row row : resultSet) {
                    long rowBatchId = row.getLong("batch_id");
                    String emailAddress = row.getString("email_address");
                    SpacesStagingUsersInfo userInfo = new SpacesStagingUsersInfo(rowBatchId, emailAddress, row.getString("company_id"), row.getString("first_name"), row.getString("last_name"),
                            row.getString("display_name"), row.getString("phone_number_data"), row.getString("language"), row.getString("time_zone"), row.getString("group_dn"),
                            row.getBool("is_updated_in_ldap"), row.getString("status"), row.getString("status_message"), row.getLong("updated_ts"), row.getBool("is_added_from_main"),
                            row.getString("zang_user_id"), row.getString("ldap_server_id"));
                    //update licenses
                    ResultSet rs2 = executeBase(getInfoFromLicenseStagingTable, emailAddress, rowBatchId);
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
        // The email is used as given, not normalised, so callers pass the lowercased form that was
        // stored. The full key matches at most one row, and null is returned when none matches.
        // The result carries the argument batch id and email, not the row's.
        LOGGER.logBuilderFinest("Getting all user info from stating for batchId : ", batchId);
        SpacesStagingUsersInfo stagingUserInfo = null;
        try {
            ResultSet resultSet = executeBase(getStagingUserByBatchIdAndEmail, batchId, emailAddress);
            if (resultSet != null) {
                for (Row row : resultSet) {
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
     * Deletes the staging row first and then the licence staging rows. The email is used as given,
     * so it must already be in its stored lowercase form.
     */
    @Override
    public void deleteStagingUserByBatchIdAndEmail(long batchId, String emailAddress) throws CEException {
        try {
            LOGGER.logBuilderFinest("deleting entry from zang_user_staging table ", batchId," for user : ", emailAddress);
            executeBase(deleteStagingUserByBatchIdAndEmail, batchId, emailAddress);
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

            for (SpacesStagingUsersInfo user : stagingUserList) {
                long batchId = user.getBatchId();
                // Normalised so that the update hits the row key written by
                // saveUsersInfoToStaging.
                String emailAddress = normalizeEmail(user.getEmail());
                LOGGER.logBuilderFinest("Updating status to ", status != null ? status.name() : user.getStatus(), " for spaces staging user : ", emailAddress, " for batchId : ", batchId, " with message : ", statusMessage != null ? statusMessage : user.getStatusMessage());
                // The fallback status and message come from the passed object, not from the stored
                // row. updated_ts is always set to the current time.
                executeBase(updateStagingUserStatus, status != null ? status.name() : user.getStatus(), System.currentTimeMillis(), statusMessage != null ? statusMessage : user.getStatusMessage(), batchId, emailAddress);
            }
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to update the status of users in the spaces user staging table to : ", status != null ? status.name() : status, ce);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to update the status of users in the spaces user staging table :", ce);
        }
    }

    /**
     * Upserts a full licensed-user row with the email, phone and language data serialised to JSON
     * text. A serialisation failure is reported as 9002 and a store failure as 9001.
     * isAadsUpdatedLicense must be non-null, because booleanValue() unboxes it.
     */
    @Override
    public void saveLicensedUser(SpacesUserInfo userInfo) throws CEException {
        try {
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
     * Upserts the profile fields and the LDAP and other-side timestamps of one user. Status,
     * message, exists_in_ldap and the AADS flag keep their stored values.
     */
    @Override
    public void updateLicensedUser(SpacesUserInfo userInfo) throws CEException {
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
     * Creates the licensed-user and licence tables, chained S to R_a to R. registered_group_dn,
     * ldap_server_id, is_aads_updated_license, expiration and trial_license are added by later
     * column steps.
     */
    public static Iterable<UpgradeStep> createSpacesUserLicenseInfoTables(final SessionFactory sessionFactory,
            final String startingVersion, final String resultingVersion) {

        final List<UpgradeStep> upgradeSteps = new LinkedList<>();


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
     * Eighteen chained steps: six DeleteRowUpgradeSteps removing language rows by name, then
     * twelve InsertInitialValuesUpgradeSteps each adding one name and code. The intermediates hang
     * off startingVersion (S_aa to S_aq) and the last step ends at resultingVersion, so adding or
     * removing a step means renaming every suffix after it.
     */
    public static Iterable<UpgradeStep> insertDefaultLanguages(final SessionFactory sessionFactory,
            final String startingVersion, final String resultingVersion) {
        final List<UpgradeStep> upgradeSteps = new LinkedList<>();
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

    /**
     * Upserts one allocated licence of a user, including the trial flag.
     */
    @Override
    public void saveUserLicenseInfo(final String userId, final String companyId, final SpacesLicenseInfo licenseInfo) throws CEException {

        LOGGER.logBuilderFinest("Saving user license info");

        try {
            executeBase(insertUserLicenseInfo, userId, companyId, licenseInfo.getAllocatedLicenseId(), licenseInfo.getProductType(), licenseInfo.getServiceType(), licenseInfo.getExpiration(),
                    licenseInfo.isTrialLicense());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to insert user license info into the database: ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to insert user license info into the database: ", e);
        }
    }

    /**
     * Stores the row under data.getSystemId(). getAllPendingTransactions and
     * deletePendingTransaction use the fixed id SpacesTranID, so only rows saved with that id are
     * visible to them.
     */
    @Override
    public void savePendingTransactionData(final SpacesTransactionData data) throws CEException {
        LOGGER.logBuilderFinest("Saving pending transaction data for transaction id : ", data.getTransactionId());

        try {
            executeBase(insertPendingTransactionData, data.getSystemId(), data.getTransactionId(), data.getOperationType().name(), data.getCompanyId(), data.getBatchId(), data.getStatus()
                    .name(), System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to insert pending transaction data into the database: ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to insert pending transaction data into the database: ", e);
        }
    }

    /**
     * Reads only the SpacesTranID partition. operation_type and status go back through valueOf, so
     * a stored value that matches no constant throws IllegalArgumentException and ends the whole
     * read.
     */
    @Override
    public List<SpacesTransactionData> getAllPendingTransactions() throws CEException {

        LOGGER.logBuilderFinest("Getting all pending transactions");

        List<SpacesTransactionData> spacesTranDataList = new ArrayList<SpacesTransactionData>();

        try {
            ResultSet resultSet = executeBase(getAllPendingTransactionData, "SpacesTranID");
            if (resultSet != null) {
                for (Row row : resultSet) {

                    String transactionId = row.getString("transaction_id");
                    String operationType = row.getString("operation_type");
                    String companyId = row.getString("company_id");
                    long batchId = row.getLong("batch_id");
                    String status = row.getString("status");
                    long updatedTimestamp = row.getLong("updated_ts");

                    SpacesTransactionData transactionInfo = new SpacesTransactionData(transactionId, SpacesUserOperationType.valueOf(operationType), companyId, batchId,
                            SpacesTransactionStatus.valueOf(status), updatedTimestamp);
                    spacesTranDataList.add(transactionInfo);
                }
            }
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to fetch the pending transactions: ", ce);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to fetch the pending transactions: ", ce);
        }
        LOGGER.logBuilderFinest("All the transactions ", spacesTranDataList);
        return spacesTranDataList;
    }

    /**
     * Deletes one transaction from the fixed SpacesTranID partition.
     */
    @Override
    public void deletePendingTransaction(final String transId) throws CEException {

        LOGGER.logBuilderFinest("Deleting pending transaction id  : ", transId);
        try {
            executeBase(deletePendingTransactionData, "SpacesTranID", transId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to delete pending transaction id data ", transId, e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete pending transaction id data: ", e);
        }

    }

    /**
     * Removes only the zang_pending_batches entry. deleteCompanyPendingBatch handles the company
     * index and deleteStagingUserByBatchIdAndEmail handles the staging rows.
     */
    @Override
    public void deletePendingBatch(final long batchId) throws CEException {

        LOGGER.logBuilderFinest("Deleting pending batch id  : ", batchId);
        try {
            executeBase(deletePendingBatch, batchId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to delete pending batch id data ", batchId, e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete pending batch id data: ", e);
        }

    }

    /**
     * Removes one company and batch pair from zang_company_pending_batches.
     */
    @Override
    public void deleteCompanyPendingBatch(final String companyId, final long batchId) throws CEException {

        LOGGER.logBuilderFinest("Deleting company pending batch: companyId : ", companyId, " batchId :", batchId);

        try {
            executeBase(deleteCompanyPendingBatch, companyId, batchId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to delete company related pending batch data : companyId : ", companyId, " batchId: ", batchId, e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete company pending batch id data: ", e);
        }

    }

    /**
     * Sets the same status and the current time on each listed de-allocation row, one update per
     * row. A failure stops the loop with the earlier rows already updated.
     */
    @Override
    public void updateUserLicenseDeallocatedStatus(final List<SpacesUserDeallocateLicenseInfo> spacesUserDeallocateLicenseInfos, final SpacesUserOperationStatus status) throws CEException {
        try {
            for (SpacesUserDeallocateLicenseInfo user : spacesUserDeallocateLicenseInfos) {

                LOGGER.logBuilderFinest("Updating status to ", status.name(), " for spaces staging user : ", user.getUser_id(), " for license : ", user.getOld_license_id());

                executeBase(updateSpacesDeallocateLicenseStatus, status.name(), System.currentTimeMillis(), user.getCompany_id(), user.getUser_id(), user.getOld_license_id());
            }
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to update the status of users in the spaces zang_user_license_deallocated_data table to : ", status.name(), ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to update the status of users in the spaces zang_user_license_deallocated_data  table :" + ce.getMessage());
        }
    }

    /**
     * Completes one de-allocation in three ordered writes. It returns true whenever all three
     * succeed; a failure throws, and the steps already done stay done.
     */
    @Override
    public boolean updateDeallocatedLicenseInfo(final SpacesUserDeallocateLicenseInfo licenseInfo) throws CEException {

        try {

            //1.remove row from ZANG_USER_LICENSE_INFO table
            LOGGER.logBuilderFinest("deleting entry from ZANG_USER_LICENSE_INFO license ", licenseInfo.getOld_license_id(), " for user : ", licenseInfo.getUser_id());
            executeBase(deleteSpacesLicenseInfo, licenseInfo.getUser_id(), licenseInfo.getOld_license_id(), licenseInfo.getCompany_id());


            //2.remove row from ZANG_USER_LICENSE_DEALLOCATED_DATA table
            LOGGER.logBuilderFinest("deleting entry from ZANG_USER_LICENSE_DEALLOCATED_DATA  to ", licenseInfo.getOld_license_id(), " for user : ", licenseInfo.getUser_id());
            executeBase(deleteSpacesDeallocateLicenseInfo, licenseInfo.getUser_id(), licenseInfo.getOld_license_id(), licenseInfo.getCompany_id());

            //3.update row in ZANG_LICENSED_USER table
            LOGGER.logBuilderFinest("Updating status to EMPTY in ZANG_LICENSED_USER for company ", licenseInfo.getCompany_id(), " and for user : ", licenseInfo.getUser_id());
            // Writes empty strings, not null, to status and status_message, whereas
            // updateLicensedUserStatus with EMPTY writes a null status.
            executeBase(updateSpacesLicensedUserStatus, "", "", licenseInfo.getCompany_id(), licenseInfo.getUser_id());

        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to delete entry of license in the spaces zang_user_license_deallocated_data table to : ", licenseInfo.getOld_license_id(), ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete entry of license in the spaces zang_user_license_deallocated_data table to : " + licenseInfo.getOld_license_id() + ce.getMessage());
        }
        return true;
    }


    /**
     * Scans the whole de-allocation queue and keeps only rows whose status equals TO_BE_PROCESSED,
     * ignoring case. The result is empty rather than null when nothing matches.
     */
    @Override
    public List<SpacesUserDeallocateLicenseInfo> getAllPendingUserLiceseDeallcationInfo() throws CEException {

        List<SpacesUserDeallocateLicenseInfo> spacesUserDeallocateLicenseInfos = null;

        try {

            spacesUserDeallocateLicenseInfos = new ArrayList<>();
            for (Row r : executeBase(getAllPendingUserLicenseDeallcation)) {

                if (r != null && r.getString("status").equalsIgnoreCase(SpacesUserOperationStatus.TO_BE_PROCESSED.name())) {
                    SpacesUserDeallocateLicenseInfo info = new SpacesUserDeallocateLicenseInfo(r.getString("company_id"), r.getString("zang_user_id"), r.getString("old_license_id"), r.getString("service_type"), SpacesUserOperationStatus.valueOf(r.getString("status")), r.getLong("updated_ts"));
                    spacesUserDeallocateLicenseInfos.add(info);
                }
            }
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get SpacesUserDeallocateLicenseInfo ", e);
        }
        return spacesUserDeallocateLicenseInfos;
    }


    /**
     * Same full scan with no status filter. Every stored status must name a
     * SpacesUserOperationStatus constant for valueOf to succeed.
     */
    @Override
    public List<SpacesUserDeallocateLicenseInfo> getAllUserLicenseDeallocationInfo() throws CEException {
        List<SpacesUserDeallocateLicenseInfo> spacesUserDeallocateLicenseInfos = null;

        try {

            spacesUserDeallocateLicenseInfos = new ArrayList<>();
            for (Row r : executeBase(getAllPendingUserLicenseDeallcation)) {

                if (r != null) {
                    SpacesUserDeallocateLicenseInfo info = new SpacesUserDeallocateLicenseInfo(r.getString("company_id"), r.getString("zang_user_id"), r.getString("old_license_id"), r.getString("service_type"), SpacesUserOperationStatus.valueOf(r.getString("status")), r.getLong("updated_ts"));
                    spacesUserDeallocateLicenseInfos.add(info);
                }
            }
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get SpacesUserDeallocateLicenseInfo ", e);
        }
        return spacesUserDeallocateLicenseInfos;
    }

    /**
     * Throws CEException 9003 for a null or empty company id. Otherwise it loads every licensed
     * user of the company with its licences and decodes the JSON columns. Store and JSON errors
     * are only logged, so it returns null if the first query fails, or the users gathered so far
     * if a later step fails.
     */
    @Override
    public List<SpacesLicensedUserInfo> getZangLicensedUsers(final String companyId) throws CEException, SpacesSyncStopException {
        List<SpacesLicensedUserInfo> licensedUsers = null;

        if (!CommonUtils.isStringNullOrEmpty(companyId)) {
            try {

                ResultSet resultSet = executeBase(getAllUsersForCompanyId, companyId);

                licensedUsers = new ArrayList<>();

                for (Row r : resultSet) {

                    // Checked before each user, so a stop request ends the listing with
                    // SpacesSyncStopException. That exception is not caught by the two handlers
                    // below.
                    if (SpacesSyncForceStopStatus.isSpacesSyncForceStopTriggered()) {
                        LOGGER.logBuilderWarn("Spaces sync stop is triggered so skipping updating spaces license");
                        throw new SpacesSyncStopException();
                    }


                    String userId = r.getString("zang_user_id");
                    ResultSet rs1 = executeBase(getAllLicensesForUserId, userId);
                    List<SpacesLicenseInfo> spacesLicenseInfos = new ArrayList<>();


                    for (Row row : rs1) {
                        SpacesLicenseInfo licenseInfo = new SpacesLicenseInfo(row.getString("allocated_license_id"), row.getString("product_type"), row.getString("service_type"), row.getString("expiration"), row.getString("company_id"), row.getBool("trial_license"));
                        spacesLicenseInfos.add(licenseInfo);
                    }

                    SpacesLicensedUserInfo licensedUserInfo = new SpacesLicensedUserInfo();

                    List<SpacesEmailAddress> emailAddress = PojoMapper.fromJson(r.getString("email_addresses"), new TypeReference<List<SpacesEmailAddress>>() {
                    });
                    List<SpacesPhoneData> phoneData = PojoMapper.fromJson(r.getString("phone_number_data"), new TypeReference<List<SpacesPhoneData>>() {
                    });
                    SpacesLanguageData languages = PojoMapper.fromJson(r.getString("languages"), SpacesLanguageData.class);

                    SpacesUserInfo userInfo = new SpacesUserInfo(r.getString("zang_user_id"), r.getString("company_id"), emailAddress, r.getString("status"), phoneData, languages, r.getString("time_zone"), r.getString("first_name"), r.getString("last_name"), r.getString("display_name"), r.getString("status_message"),
                            r.getBool("exists_in_ldap"), r.getLong("updatedTSFromLDAP"), r.getLong("updatedTSFromZang"), r.getString("registered_group_dn"), r.getString("ldap_server_id"));

                    // isNull keeps an unset flag as null, because getBool alone would report
                    // false.
                    userInfo.setAadsUpdatedLicense(r.isNull("is_aads_updated_license") ? null : r.getBool("is_aads_updated_license"));

                    licensedUserInfo.setSpacesUserInfo(userInfo);
                    licensedUserInfo.setUser_id(userId);
                    licensedUserInfo.setSpacesLicensesInfo(spacesLicenseInfos);

                    licensedUsers.add(licensedUserInfo);
                }

            } catch (CommonDataStoreException e) {
                LOGGER.logBuilderError(Error_CE.Error_CE_9001, "Exception while get licensed user information for company id : ", companyId, e);
            } catch (IOException e) {
                LOGGER.logBuilderError(Error_CE.Error_CE_9001, "Exception while get licensed user information for company id : ", companyId, e);
            }
        } else {
            throw new CEException(Error_CE.Error_CE_9003, "Invalid Company ID");
        }
        return licensedUsers;
    }

    /**
     * One status string per changed-licence row of the company, including repeats and nulls.
     */
    @Override
    public List<String> getUpdateLicenseStatus(final String companyId) throws CEException {
        List<String> status = new ArrayList<>();
        ResultSet rs;
        try {
            rs = executeBase(getUpdateLicenseStatus, companyId);
            for (Row r : rs) {
                status.add(r.getString("status"));
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get update license status ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get update license status ");
        }
        return status;
    }

    /**
     * One status string per deleted-user row of the company.
     */
    @Override
    public List<String> getDeleteUserStatus(final String companyId) throws CEException {
        List<String> status = new ArrayList<>();
        ResultSet rs;
        try {
            rs = executeBase(getDeleteLicenseStatus, companyId);
            for (Row r : rs) {
                status.add(r.getString("status"));
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get delete license status ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get delete license status");
        }
        return status;

    }

    /**
     * One status string per de-allocation row of the company.
     */
    @Override
    public List<String> getDeallocateLicenseStatus(final String companyId) throws CEException {
        List<String> status = new ArrayList<>();
        ResultSet rs;
        try {
            rs = executeBase(getDeallocateLicenseStatus, companyId);
            for (Row r : rs) {
                status.add(r.getString("status"));
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get deallocate license status ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get deallocate license status ");
        }
        return status;
    }


    /**
     * Full scan of the deleted-user queue, keeping rows whose status equals TO_BE_PROCESSED
     * ignoring case. batch_id reads as 0 for rows that were never batched.
     */
    @Override
    public List<SpacesDeleteUserData> getAllDeletedUsers() throws CEException {
        List<SpacesDeleteUserData> users = new ArrayList<>();
        try {
            for (Row r : executeBase(getAllDeletedUserList)) {
                if (r != null && r.getString("status").equalsIgnoreCase(SpacesUserOperationStatus.TO_BE_PROCESSED.name())) {
                    SpacesDeleteUserData info = new SpacesDeleteUserData(r.getString("company_id"), r.getString("zang_user_id"), SpacesUserOperationStatus.valueOf(r.getString("status")), r.getLong("batch_id"));
                    users.add(info);
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Failed to get getAllUsersToDeleteOnZang ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get getAllUsersToDeleteOnZang " + e);
        }
        return users;
    }


    /**
     * Same scan with no status filter, returning every queued deletion.
     */
    @Override
    public List<SpacesDeleteUserData> getAllUsersFlaggedDeleted() throws CEException {
        List<SpacesDeleteUserData> users = new ArrayList<>();
        try {
            for (Row r : executeBase(getAllDeletedUserList)) {

                if (r != null) {
                    SpacesDeleteUserData info = new SpacesDeleteUserData(r.getString("company_id"), r.getString("zang_user_id"), SpacesUserOperationStatus.valueOf(r.getString("status")), r.getLong("batch_id"));
                    users.add(info);
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Failed to get getAllUsersToDeleteOnZang ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get getAllUsersToDeleteOnZang " + e);
        }
        return users;
    }

    /**
     * For each TO_BE_PROCESSED deleted-user row of the company, loads and maps the licensed-user
     * row the same way getLicensedUserInformation does. Queue entries without a licensed-user row
     * are skipped, so the result can be shorter than the queue.
     */
    @Override
    public List<SpacesUserInfo> getAllDeletedUsersForCompany(String companyId) throws CEException {
        List<SpacesUserInfo> userslist = new ArrayList<SpacesUserInfo>();
        try {
            ResultSet rs = executeBase(getCompanyBasedDeletedUsersID, companyId);
            for (Row row : rs) {
                if (row != null && row.getString("status").equalsIgnoreCase(SpacesUserOperationStatus.TO_BE_PROCESSED.name())) {
                    Row r = executeBase(getLicensedUserInfo, companyId, row.getString("zang_user_id")).one();
                    if (r != null) {
                        List<SpacesEmailAddress> emailAddress = PojoMapper.fromJson(r.getString("email_addresses"),
                                new TypeReference<List<SpacesEmailAddress>>() {
                                });
                        List<SpacesPhoneData> phoneData = PojoMapper.fromJson(r.getString("phone_number_data"),
                                new TypeReference<List<SpacesPhoneData>>() {
                                });
                        SpacesLanguageData languages = PojoMapper.fromJson(r.getString("languages"), SpacesLanguageData.class);
                        SpacesUserInfo userInfo = new SpacesUserInfo(r.getString("zang_user_id"), r.getString("company_id"),
                                emailAddress, r.getString("status"), phoneData, languages, r.getString("time_zone"),
                                r.getString("first_name"), r.getString("last_name"), r.getString("display_name"),
                                r.getString("status_message"), r.getBool("exists_in_ldap"), r.getLong("updatedTSFromLDAP"),
                                r.getLong("updatedTSFromZang"), r.getString("registered_group_dn"), r.getString("ldap_server_id"));
                        userInfo.setAadsUpdatedLicense(
                                r.isNull("is_aads_updated_license") ? null : r.getBool("is_aads_updated_license"));

                        userslist.add(userInfo);
                    }
                }
            }
        } catch (CommonDataStoreException | IOException e) {
            LOGGER.logBuilderError("Failed to get getAllUsersToDeleteOnZang ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get getAllUsersToDeleteOnZang " + e);
        }
        return userslist;
    }

    /**
     * Map keys are zang user ids and values are company ids. For each entry it reads the licences
     * first and then the user through getLicensedUserInformation, dropping entries whose user row
     * is missing. A CEException from that call passes through unchanged.
     */
    @Override
    public List<SpacesLicensedUserInfo> getLicensedUsersDetails(HashMap<String, String> userCompanyMap) throws CEException {
        List<SpacesLicensedUserInfo> licensedUsers = new ArrayList<>();
        try {
            for (Map.Entry<String, String> entry : userCompanyMap.entrySet()) {
                String userId = entry.getKey();
                String companyId = entry.getValue();
                ResultSet rs1 = executeBase(getAllLicensesForUserId, userId);
                List<SpacesLicenseInfo> spacesLicenseInfos = new ArrayList<SpacesLicenseInfo>();
                for (Row row : rs1) {
                    SpacesLicenseInfo licenseInfo = new SpacesLicenseInfo(row.getString("allocated_license_id"),
                            row.getString("product_type"), row.getString("service_type"), row.getString("expiration"),
                            row.getString("company_id"), row.getBool("trial_license"));
                    spacesLicenseInfos.add(licenseInfo);
                }
                SpacesUserInfo userInfo = (getLicensedUserInformation(companyId, userId));
                if (userInfo != null) {
                    SpacesLicensedUserInfo licensedUserInfo = new SpacesLicensedUserInfo();
                    licensedUserInfo.setSpacesUserInfo(userInfo);
                    licensedUserInfo.setUser_id(userId);
                    licensedUserInfo.setSpacesLicensesInfo(spacesLicenseInfos);
                    licensedUsers.add(licensedUserInfo);
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Failed to get Licensed user info for LDAP updated users ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get Licensed user info for LDAP updated users " + e);
        }
        return licensedUsers;
    }

    /**
     * True exactly when a licensed-user row exists for the company and user pair.
     */
    @Override
    public boolean isUserAlreadyExistLicensedUser(String companyId, String zangUserId) throws CEException {
        boolean isUserAlreadyExist = false;
        try {
            Row r = executeBase(getLicensedUserInfo, companyId, zangUserId).one();
            if (r != null) {
                isUserAlreadyExist = true;
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Failed to get Licensed user info for user id :", zangUserId, e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get Licensed user info", e);
        }
        return isUserAlreadyExist;
    }

    /**
     * Returns null when no row matches. JSON decode failures and store failures are both reported
     * as 9001.
     */
    @Override
    public SpacesUserInfo getLicensedUserInformation(String companyId, String zangUserId) throws CEException {
        SpacesUserInfo userInfo = null;
        try {
            Row r = executeBase(getLicensedUserInfo, companyId, zangUserId).one();
            if (r != null) {
                List<SpacesEmailAddress> emailAddress = PojoMapper.fromJson(r.getString("email_addresses"),
                        new TypeReference<List<SpacesEmailAddress>>() {
                        });
                List<SpacesPhoneData> phoneData = PojoMapper.fromJson(r.getString("phone_number_data"),
                        new TypeReference<List<SpacesPhoneData>>() {
                        });
                SpacesLanguageData languages = PojoMapper.fromJson(r.getString("languages"), SpacesLanguageData.class);
                userInfo = new SpacesUserInfo(r.getString("zang_user_id"), r.getString("company_id"), emailAddress,
                        r.getString("status"), phoneData, languages, r.getString("time_zone"), r.getString("first_name"),
                        r.getString("last_name"), r.getString("display_name"), r.getString("status_message"),
                        r.getBool("exists_in_ldap"), r.getLong("updatedTSFromLDAP"), r.getLong("updatedTSFromZang"),
                        r.getString("registered_group_dn"), r.getString("ldap_server_id"));
                userInfo.setAadsUpdatedLicense(
                        r.isNull("is_aads_updated_license") ? null : r.getBool("is_aads_updated_license"));
            }
        } catch (CommonDataStoreException | IOException e) {
            LOGGER.logBuilderError("Failed to get Licensed user information for user companyId :", companyId, ", User Id: ",
                    zangUserId);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get Licensed user information for user " + e);
        }
        return userInfo;
    }

    /**
     * Gives every listed user the same status and batch id, one update per user, which links the
     * users to that batch in zang_deleted_user_data.
     */
    @Override
    public void updateDeletingUserStatus(List<SpacesUserInfo> users, long batchId, SpacesUserOperationStatus status)
            throws CEException {
        try {
            if (CommonUtils.isCollectionNotNullOrEmpty(users)) {
                for (SpacesUserInfo userInfo : users) {
                    LOGGER.logBuilderFinest("updating status: ", status.name(), " for company entry in zang_deleted_user : ",
                            userInfo.getCompanyId(), " and user id : ", userInfo.getZangUserId());
                    executeBase(updateDeletingUserStatus, status.name(), batchId, userInfo.getCompanyId(),
                            userInfo.getZangUserId());
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get update deleting user status ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get update deleting user status " + e);
        }
    }

    /**
     * Three deletes in order: the licensed-user row, every licence row of the user across
     * companies, and the deleted-user queue row. A failure stops the sequence, leaving the later
     * tables untouched.
     */
    @Override
    public void deleteUserByUserID(String zang_user_id, String companyId) throws CEException {
        try {
            LOGGER.logBuilderFinest("deleting entry from zang_licensed_user and zang_user_license_info for user : ", zang_user_id);
            executeBase(deleteUserByUserId, companyId, zang_user_id);

            // delete all the license for user from cassandra
            LOGGER.logBuilderFinest("deleting entry from ZANG_USER_LICENSE_INFO for user : ", zang_user_id);
            executeBase(deleteUserLicensesByUserId, zang_user_id);

            // Remove user from deleted user table
            LOGGER.logBuilderFinest("deleting entry from zang_deleted_user_data , for user : ", zang_user_id);
            executeBase(deleteUserFromdeleteduserdata, companyId, zang_user_id);
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to delete entry of zang_licensed_user Or zang_user_license_info table to : ",
                    ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete entry of zang_licensed_user "
                    + "Or zang_user_license_info table to : " + ce.getMessage());
        }

    }

    /**
     * Removes only the queue row, leaving the licensed user and its licences in place.
     */
    @Override
    public void deleteUserFromDeletedUserData(String zang_user_id, String companyId) throws CEException {
        try {
            executeBase(deleteUserFromdeleteduserdata, companyId, zang_user_id);
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to delete entry of zang_deleted_user_data table to : ", ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete entry of zang_deleted_user_data table to : "
                    + ce.getMessage());
        }

    }

    /**
     * Starts the paged read from the lowest token, using USERS_FETCH_SIZE as the page size.
     */
    @Override
    public List<SpacesUserLicenseUpdateInfo> getAllUsersWithUpdatedLicense() throws CEException {
        return getAllUsersWithUpdatedLicense(new ArrayList<SpacesUserLicenseUpdateInfo>(), Long.MIN_VALUE, USERS_FETCH_SIZE);
    }

    /**
     * Pages through zang_user_license_changed_data by partition token. Each call reads up to limit
     * rows with a token at least tokenId, appends them and recurses from the last row's token. For
     * example, from Long.MIN_VALUE a page of 500 ends at token T; the next call starts at T and
     * the recursion stops once a page's last token is again T or the page is empty. Each page adds
     * a stack frame.
     */
    private List<SpacesUserLicenseUpdateInfo> getAllUsersWithUpdatedLicense(
            List<SpacesUserLicenseUpdateInfo> updatedUsers, long tokenId, int limit) throws CEException {
        try {
            long lastTokenId = tokenId;
            // token(company_id) is selected because getPartitionKeyToken on the rows needs the
            // token in the result.
            RegularStatement stmt = QueryBuilder
                    .select(QueryBuilder.token("company_id"), "company_id", "zang_user_id", "old_license_id",
                            "allocated_product_type", "allocated_service_type", "expiration", "updated_ts", "status")
                    .from("acs", "zang_user_license_changed_data")
                    .where(QueryBuilder.gte(QueryBuilder.token("company_id"), tokenId)).limit(limit);
            LOGGER.logBuilderFinest("Query ", stmt.getQueryString());
            ResultSet resultSet = executeBase(stmt);
            if (resultSet != null) {
                for (Row row : resultSet) {
                    SpacesUserLicenseUpdateInfo updatedUser = new SpacesUserLicenseUpdateInfo(row.getString("company_id"),
                            row.getString("zang_user_id"), row.getString("old_license_id"));

                    updatedUser.setAllocatedProductType(row.getString("allocated_product_type"));
                    updatedUser.setAllocatedServiceType(row.getString("allocated_service_type"));
                    updatedUser.setServiceTypeExpiration(row.getString("expiration"));
                    updatedUser.setUpdatedTimestamp(row.getLong("updated_ts"));
                    String status = row.getString("status");
                    // A null or empty status leaves the object's status unset instead of passing
                    // it to valueOf.
                    if (!CommonUtils.isStringNullOrEmpty(status)) {
                        updatedUser.setStatus(SpacesUserOperationStatus.valueOf(status));
                    }

                    updatedUsers.add(updatedUser);
                    // The cast requires a partitioner whose token value is a Long, as with
                    // Murmur3; any other token type would throw ClassCastException.
                    lastTokenId = (Long) row.getPartitionKeyToken().getValue();
                }
            }

            // fetch the next page starting from the last token seen
            if (lastTokenId != tokenId) {
                getAllUsersWithUpdatedLicense(updatedUsers, lastTokenId, limit);
            }
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to fetch all the users with updated license : ", ce);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to fetch all the users with updated license : "
                    + ce.getMessage(), ce);
        }
        LOGGER.logBuilderFinest("Returning all users with updated license : size =", updatedUsers.size());
        return updatedUsers;
    }

    /**
     * Stamps the changed-licence row with the new status and the current time. The update creates
     * the row if the key is absent.
     */
    @Override
    public void updateChangedLicenseDataStatus(String companyId, String zangUserId, String oldLicenseId,
            SpacesUserOperationStatus status) throws CEException {
        LOGGER.logBuilderFinest("Saving status for user license update info : companyId : ", companyId, " zangUserId : ",
                zangUserId, " oldLicenseId : ", oldLicenseId, " status: ", status.name());
        try {
            long updatedTs = System.currentTimeMillis();
            executeBase(updateStatusForChangedLicenseData, status.name(), updatedTs, companyId, zangUserId, oldLicenseId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to update changed user license data status ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to update changed user license data status " + e.getMessage());
        }

    }

    /**
     * Removes one changed-licence row by company, user and licence id.
     */
    @Override
    public void deleteChangedLicenseData(String companyId, String zangUserId, String licenseId) throws CEException {
        LOGGER.logBuilderFinest("Deleting changed license data row for companyId : ", companyId, " userId : ", zangUserId,
                " licenseId : ", licenseId);
        try {
            executeBase(deleteChangedLicenseData, companyId, zangUserId, licenseId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to delete changed license data information ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete changed license data information " + e.getMessage());
        }

    }

    /**
     * Upserts the LDAP-updated entry. Because the table is keyed by user id alone, the latest save
     * for a user wins.
     */
    @Override
    public void saveUpdatedLDAPUserInfo(String zangUserId, String companyId, long batchId, String status) throws CEException {
        LOGGER.logBuilderFinest("Saving updated ldap user info for spaces : zangUserId : ", zangUserId, " companyId : ",
                companyId);
        try {
            executeBase(insertLDAPUpdatedUserInfo, zangUserId, companyId, batchId, status);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to save updated LDAP user info : ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save updated LDAP user info : ", e);
        }

    }

    /**
     * Returns a map from zang user id to company id. Since user id is the table key, each user
     * appears at most once.
     */
    @Override
    public HashMap<String, String> getLDAPUpdatedUsers() throws CEException {
        HashMap<String, String> updatedLDAPUsers = new HashMap<>();
        try {
            // Collect the LDAP updated users that have no status yet
            ResultSet resultSet = executeBase(getAllUpdatedUsersInLDAP, Long.MIN_VALUE);
            if (resultSet != null) {
                for (Row r : resultSet) {
                    if (CommonUtils.isStringNullOrEmpty(r.getString("status"))) {
                        updatedLDAPUsers.put(r.getString("zang_user_id"), r.getString("company_id"));
                    }

                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get all updated ldap users for spaces ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get all updated ldap users for spaces " + e.getMessage());
        }
        LOGGER.logBuilderFinest("Returning all LDAP updated users for spaces : ", updatedLDAPUsers);
        return updatedLDAPUsers;
    }

    /**
     * Like deleteUserByUserID but without touching the deleted-user queue: it removes the
     * licensed-user row and all of the user's licence rows.
     */
    @Override
    public void deleteLicensedUser(String zangUserId, String companyId) throws CEException {
        try {
            LOGGER.logBuilderFinest("deleting entry from zang_licensed_user and zang_user_license_info for user : ",
                    zangUserId);
            executeBase(deleteUserByUserId, companyId, zangUserId);

            // delete all the licenses for user from cassandra
            executeBase(deleteUserLicensesByUserId, zangUserId);
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to delete entry of zang_licensed_user or zang_user_license_info table: ",
                    ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete entry of zang_licensed_user Or "
                    + "zang_user_license_info table: " + ce.getMessage());
        }

    }

    /**
     * Removes the user's single LDAP-updated entry.
     */
    @Override
    public void deleteLDAPUpdatedUser(String userId) throws CEException {
        try {
            LOGGER.logBuilderFinest("deleting entry from zang_users_updated_in_ldap license for user id : ", userId);
            executeBase(deleteLDAPUpdatedUser, userId);
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to delete user from zang_users_updated_in_ldap. User Id: ", userId, ce);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete user from zang_users_updated_in_ldap. User Id: "
                    + userId + ce);
        }

    }

    // Adds a step deleting the configured company's rows from spaces_ldapgrp_all_users,
    // or a no-op step when no company is configured
    public static Iterable<UpgradeStep> deleteEntriesFromSpacesLDAPGrpUser(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        // The company query runs while the list is being built, not when the step executes, so the
        // company id is fixed at this moment. Only the first configuration row is used.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        boolean withUpgradeStepFlag = false;
        try {
            RegularStatement statement = QueryBuilder.select("company_id").from("acs", "zang_configuration");
            ResultSet resultSet = sessionFactory.execute(statement);
            if (resultSet != null) {
                Row r = resultSet.one();
                if (r != null) {
                    withUpgradeStepFlag = true;
                    String companyId = r.getString("company_id");
                    upgradeSteps.add(new DeleteRowUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs",
                            "spaces_ldapgrp_all_users", "company_id", companyId));
                }
            }
        } catch (CommonDataStoreException ce) {
            // A store failure is only logged. The flag stays false, so the no-op step below still
            // carries the version from startingVersion to resultingVersion.
            LOGGER.logException(ce, "Failed to get company id : ", ce.getMessage());
        }
        if (!withUpgradeStepFlag) {
            upgradeSteps.add(new NoOpUpgradeStep(startingVersion, resultingVersion));
        }

        return upgradeSteps;
    }

    /**
     * Empties eighteen tables. For each table it scans the named key column over the whole token
     * range and issues one delete per returned row. HashMap iteration leaves the table order
     * unfixed. A failure throws at once, so tables already erased stay empty and the rest keep
     * their rows.
     */
    @Override
    public boolean deleteZangConfiguration() throws CEException {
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


        // batch_id is the only key read with getLong. Any other listed column is read with
        // getString, so a new non-text key column must be added here.
        List<String> longTypeColumns = Arrays.asList("batch_id");

        for (Map.Entry<String, String> tableDetails : tableMap.entrySet()) {
            String primaryKeys = tableDetails.getValue();

            // A plain select returns the key once per row, so a table with several rows per
            // partition repeats the same key and gets the same delete more than once.
            RegularStatement getData = QueryBuilder.select(primaryKeys)
                    .from("acs", tableDetails.getKey())
                    .where(QueryBuilder.gt(QueryBuilder.token(primaryKeys), Long.MIN_VALUE));

            LOGGER.logBuilderFinest("Getting token for table ", tableDetails.getKey());
            try {
                ResultSet resultSet = super.executeBase(getData);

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
        return true;
    }

    /* Private function to delete all records from the table
    * returns true once the records are deleted; a store failure is thrown as CEException
    * */
    private boolean eraseTable(String tableName, String primaryKey) throws CEException {
        // Same scan-and-delete as deleteZangConfiguration for one table, reading the key with
        // getString only. saveLanguageORTimezone uses it for the text-keyed language and timezone
        // tables.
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

    /**
     * Clears enable_config and enable_sync only for the company returned by getFirstCompanyID;
     * other companies keep their flags. A CEException from that lookup propagates unchanged.
     */
    @Override
    public boolean disableZangConfiguration() throws CEException {
        try {
            String companyId = getFirstCompanyID();
            executeBase(updatedZangIntegrationAndSynchFlag, new Object[] { false, false, companyId });

        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to update zang synch flag", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to update zang synch flag ", e);
        }
        return true;
    }

    /**
     * Removes one licence row using the user, licence, company marker order of
     * deleteSpacesLicenseInfo.
     */
    @Override
    public void deleteUserLicenseInfo(String zangUserId, String companyId, String allocatedLicenseId) throws CEException {

        LOGGER.logBuilderFinest("Deleting license info for spaces user : ", zangUserId, " companyId: ", companyId, " allocatedLicenseId : ", allocatedLicenseId);
        try {
            executeBase(deleteSpacesLicenseInfo, new Object[] { zangUserId, allocatedLicenseId, companyId });

        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, new Object[] { "Failed to delete license for the spaces user ", zangUserId, " allocatedLicenseId: ", allocatedLicenseId, e });
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete license for the spaces user ", e);
        }
        LOGGER.logBuilderFinest("Successfully deleted license info for spaces user : ", zangUserId, " companyId: ", companyId, " allocatedLicenseId: ", allocatedLicenseId);

    }
    /**
     * Returns the user's licences from every company, or an empty list when there are none.
     */
    @Override
    public List<SpacesLicenseInfo> getAllLicensesForUser(String zangUserId) throws CEException {
        LOGGER.logBuilderFinest("Fetching all licenses for user : ", zangUserId);
        List<SpacesLicenseInfo> userLicenses = new ArrayList<SpacesLicenseInfo>();
        try {
            ResultSet rs = executeBase(getAllLicensesForUserId, new Object[] { zangUserId });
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

    /**
     * Adds status and then status_message to zang_configuration, chained S to R_a to R.
     */
    public static Collection<UpgradeStep> upgradeZangTableForSpacesStatus(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a",
                "acs", "zang_configuration",
                new ColumnDefinition("status", DataType.text())));
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion,
                "acs", "zang_configuration",
                new ColumnDefinition("status_message", DataType.text())));
        return upgradeSteps;
    }

    /**
     * Adds the created_ts bigint column that save() and the readers rely on.
     */
    public static Collection<UpgradeStep> upgradeZangTableForCreatedTimeStamp(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs",
                "zang_configuration",
                new ColumnDefinition("created_ts", DataType.bigint())));
        return upgradeSteps;
    }

    /**
     * Adds the text column read and written as ldap_num_in_sync.
     */
    public static Collection<UpgradeStep> upgradeZangTableForLdapNumInSync(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs",
                "zang_configuration",
                new ColumnDefinition("ldap_num_in_sync", DataType.text())));
        return upgradeSteps;
    }

    /**
     * Adds expiration to three tables in three chained steps, S to R_a to R_b to R.
     */
    public static Collection<UpgradeStep> addLicenseExpirationColumn(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {

        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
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

    /**
     * Creates the language table keyed by name and the timezone table keyed by zone, chained S to
     * R_a to R.
     */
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

    /**
     * Stores the enum name and message on the company's configuration row. getZangDetails later
     * trims and parses this name.
     */
    @Override
    public void setSpacesConnectionStatus(String companyId, SpacesStatus status,
            String statusMessage) throws CEException {
        LOGGER.logBuilderFinest(" In set SpacesConnectionStatus for companyId : ", companyId,
                " , status : ", status.name());
        try {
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

    /**
     * The status is stored as passed. A null or empty status makes the entry pending again for
     * getLDAPUpdatedUsers.
     */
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
        // The erase branches return before tableName is computed. eraseTable throws CEException on
        // failure, so true is returned only after a complete erase.
        if (eraseExistingEntries && isLanguage) {
            eraseTable("zang_languages", "language");
            return true;

        } else if (eraseExistingEntries && !isLanguage) {
            eraseTable("zang_timezones", "time_zone");
            return true;
        }

        String tableName = isLanguage ? "zang_languages" : "zang_timezones";

        try {
            if (!isLanguage) {
                LOGGER.logBuilderFinest("inserting timezone : ", key);
                // Both tables are keyed by the inserted name, so inserting an existing timezone or
                // language rewrites that row, for languages replacing its code.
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
        // TreeMap orders keys by String natural order, comparing UTF-16 code units, so the result
        // is sorted by name whatever order the token scan returns.
        Map<String, String> results = new TreeMap<String, String>();

        String tableName = isLanguage ? "zang_languages" : "zang_timezones";

        try {
            if (!isLanguage) {
                // Long.MIN_VALUE as the lower token bound makes the read cover every row of the
                // table.
                ResultSet resultSet = executeBase(getAllTimeZones, new Object[] { Long.MIN_VALUE });
                if (resultSet != null) {
                    for (Row r : resultSet) {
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
    /**
     * Does nothing, without error, when either id is null or empty. Otherwise it writes empty
     * strings, not null, to registered_group_dn and ldap_server_id, which makes
     * spacesUserEmailToIdMap skip that user.
     */
    @Override
    public void updateGroupDnToEmpty(String companyId, String userId) throws CEException {
        if (!CommonUtils.isStringNullOrEmpty(companyId)) {
            try {
                if (!CommonUtils.isStringNullOrEmpty(userId)) {
                    executeBase(updateRegisteredGroupDn, new Object[] { "",
                            "", companyId, userId });
                }
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, " Failed to update the group dn to empty ", e.getMessage());
                throw new CEException(Error_CE.Error_CE_9001, " Failed to update the group dn to empty ");
            }
        }
    }

    /**
     * Adds registered_group_dn to zang_licensed_user. The insert, update and group-DN statements
     * all depend on this column.
     */
    public static Collection<UpgradeStep> addRegisteredGroupDnColumn(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                "acs", "zang_licensed_user",
                new ColumnDefinition("registered_group_dn", DataType
                        .text())));
        return upgradeSteps;
    }

    /**
     * Adds ldap_server_id first to the staging table and then to the licensed-user table, chained
     * S to R_a to R.
     */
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

    /**
     * For each licensed user that has both a group DN and an LDAP server id, maps the first
     * non-empty primary email, as stored in the JSON and not normalised, to the zang user id.
     * Users without such an email are left out, and when two users share an email the later one in
     * scan order wins.
     */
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
                for (SpacesEmailAddress emailAddress : emailAddresses) {
                    if (!CommonUtils
                            .isStringNullOrEmpty(emailAddress.getEmail())
                            && emailAddress.isPrimary()
                            && !CommonUtils.isStringNullOrEmpty(groupDN)
                            && !CommonUtils.isStringNullOrEmpty(ldapServerId)) {
                        emailToUserIdMap.put(emailAddress.getEmail(),
                                r.getString("zang_user_id"));
                        // Stops after the first qualifying primary address, so each user
                        // contributes at most one map entry.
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

    /**
     * Returns company id, user id and decoded email list only, leaving the other SpacesUserInfo
     * fields unset. The statement uses the USERS_FETCH_SIZE value.
     */
    @Override
    public List<SpacesUserInfo> getAllUsersWithBasicInfoForCompany(String companyId) throws CEException {
        LOGGER.logBuilderFinest("Fetching all users for companyId (using fetch size) : ", companyId);
        List<SpacesUserInfo> users = new ArrayList<SpacesUserInfo>();
        try {
            ResultSet resultSet = executeBase(getAllUsersForCompanyUsingFetchSize,
                    new Object[] { companyId });
            if (resultSet != null) {
                for (Row r : resultSet) {
                    SpacesUserInfo user = new SpacesUserInfo();
                    user.setCompanyId(r.getString("company_id"));
                    user.setZangUserId(r.getString("zang_user_id"));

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

    /**
     * Adds the nullable boolean column that the readers map to null, true or false.
     */
    public static Collection<UpgradeStep> addIsAADSUpdatedLicenseColumn(
            SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        upgradeSteps.add(new AddColumnUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                "acs", "zang_licensed_user",
                new ColumnDefinition("is_aads_updated_license", DataType.cboolean())));
        return upgradeSteps;
    }
}
