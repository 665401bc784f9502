package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.SessionFactory;

/**
 * Cassandra backed data access object for the Zang configuration and user
 * synchronization data.
 */
public class ZangConfigDaoImpl extends ACSAbstractCassandraDataStore implements ZangConfigDAO {

    /**
     * Logger for this class.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(ZangConfigDaoImpl.class.getName());

    /**
     * Keyspace that holds every table named below.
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
     * Column Family for pending batches.
     */
    public static final String ZANG_PENDING_BATCHES = "zang_pending_batches";

    /**
     * Column Family for pending batches of each company.
     */
    public static final String ZANG_COMPANY_PENDING_BATCHES = "zang_company_pending_batches";
    
    //Column Family for Zang pending transactions Info
    public static final String ZANG_PENDING_TRANSACTIONS = "zang_pending_transactions";
    
    /**
     * Column Family for licensed users.
     */
    public static final String ZANG_LICENSED_USER = "zang_licensed_user";
    
    /**
     * Column Family for user license info.
     */
    public static final String ZANG_USER_LICENSE_INFO = "zang_user_license_info";
    
    //Column Family for all users of Spaces LDAP groups
    public static final String SPACES_LDAP_GROUP_ALL_USERS = "spaces_ldapgrp_all_users";
    
    //Column Family for Spaces Auto assign users
    public static final String SPACES_LDAPGRP_AUTOASSIGN = "spaces_ldapgrp_autoassign";
    /**
     * Column Family for license info of Spaces auto assign users.
     */
    public static final String SPACES_LDAPGRP_AUTOASSIGN_LICENSE_INFO = "spaces_ldapgrp_autoassign_license_info";
	
	/**
	 * Column Family for the Spaces auto assign page.
	 */
	public static final String SPACES_AUTOASSIGN_PAGE = "spaces_autoassign_page";
    
    //Column Family for Zang  licenses Info
    public static final String ZANG_CONF_LICENSES_COLUMN_FAMILY = "zang_licenses";
    
    //Column Family for Languages
    public static final String ZANG_LANGUAGES = "zang_languages";
    
    
    //Column Family for Timezones
    public static final String ZANG_TIMEZONES = "zang_timezones";
    
    /**
     * Column Family for invalid users.
     */
    public static final String ZANG_INVALID_USERS = "zang_invalid_users";
    
    /**
     * Column Family for users updated in LDAP.
     */
    public static final String ZANG_USERS_UPDATED_IN_LDAP = "zang_users_updated_in_ldap";
    
    //Column for storing userSync start date
    public static final String USERSYNC_START_DATE = "syncStartDate";
    /**
     * Column for the time of the last user sync status.
     */
    public static final String USERSYNC_STATUS_TIME = "syncstatustime";
	/**
	 * Column for the status of the last user sync.
	 */
	public static final String USER_LAST_SYNC_STATUS = "lastsyncstatus";
    /**
     * Evaluated once when the class loads, not on each use: one hour (60 * 60 * 1000 = 3600000 ms)
     * before that moment, fixed for the life of the JVM.
     */
    public static final long DEFAULT_USERSYNC_START_DATE = System.currentTimeMillis() - 3600000;

    //Column for storing user sync audit interval;
    public static final String USERSYNC_AUDIT_INTERVAL = "syncAuditInterval";
    /**
     * Default for the audit interval column when no value has been stored.
     */
    public static final int DEFAULT_USERSYNC_AUDIT_INTERVAL = 24;

    //Column for storing user sync chunk size;
    public static final String USERSYNC_CHUNK_SIZE = "syncChunkSize";
    /**
     * Default for the chunk size column when no value has been stored.
     */
    public static final int DEFAULT_USERSYNC_CHUNK_SIZE = 250;

    //Column for storing user sync sleep interval;
    public static final String USERSYNC_SLEEP_INTERVAL = "syncSleepInterval";
    /**
     * Default for the sleep interval column when no value has been stored.
     */
    public static final int DEFAULT_USERSYNC_SLEEP_INTERVAL = 1;

    //Column for storing flag to force user sync
    public static final String USERSYNC_FORCE_UPDATE = "syncForceUpdate";

    /**
     * Column for the Zang URI.
     */
    public static final String ZANG_URI = "zang_uri";

    //Zang Integration Configuration related columns
    public static final String ZANGCONF_ID = "id";
    /**
     * Zang Integration Configuration columns, continued.
     */
    public static final String COMPANY_ID = "company_id";
    /**
     * Kept exactly as written, including the capital K, because this string is the column name
     * used in the configuration table.
     */
    public static final String API_KEY = "api_Key";
    public static final String API_KEY_SECRET ="api_secret";
    public static final String ENABLE_ZANG_CONFIG = "enable_config";
    public static final String ENABLE_SYNCH = "enable_sync";
    public static final String COMPANY_NAME = "company_name";
    
    //Synch Configuration related columns
    public static final String SYNCH_CONFIG_ID = "sync_config_id";
    /**
     * Synch Configuration columns, continued.
     */
    public static final String DOMAINS = "domains";
    public static final String ALLOCATED_PRODUCT_TYPE = "allocated_product_type";
    public static final String ALLOCATED_SERVICE_TYPE = "allocated_service_type";
    
    //Zang licenses info
    public static final String PRODUCT_TYPE_ID = "product_type_id";
    /**
     * Zang licenses info columns, continued.
     */
    public static final String SERVICE_TYPE = "service_type";
    public static final String PRODUCT_TYPE = "product_type";
    public static final String QUANTITY = "quantity";
    public static final String USED = "used";
    public static final String EXPIRATION ="expiration";
    
    /**
     * Column for the trial license flag.
     */
    public static final String TRIAL_LICENSE ="trial_license";

    /**
     * Prepared statements for domains, configuration and staging users.
     */
    private CassandraPreparedStatement getZangDomainListStmt;
    private CassandraPreparedStatement getZangConfigurationsStmt;
    private CassandraPreparedStatement insertUsersToStagingTable;
    private CassandraPreparedStatement getUsersInfoFromStagingTable;

    /**
     * Columns for staging users, batches and transactions.
     */
    public static final String BATCH_ID = "batch_id";
    public static final String EMAIL_ADDRESS = "email_address";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String PHONE_NUMBER_DATA = "phone_number_data";
    public static final String LANGUAGE = "language";
    public static final String TIMEZONE = "time_zone";
    public static final String GROUP_DN = "group_dn";
    public static final String TRANSACTION_ID = "transaction_id";
    public static final String IS_LDAP_UPDATE = "is_updated_in_ldap" ;
    public static final String STATUS = "status" ;
    public static final String DISPLAY_NAME = "display_name";
    public static final String STATUS_MESSAGE = "status_message";
    public static final String UPDATED_TIMESTAMP = "updated_ts";
    public static final String CREATED_TIMESTAMP = "created_ts";
    public static final String IS_ADDED_FROM_MAIN = "is_added_from_main";
	public static final String LDAP_NUM_IN_SYNC = "ldap_num_in_sync";
    
    /**
     * Columns for pending transactions and Zang users.
     */
    public static final String OPERATION_TYPE = "operation_type";
    public static final String OLD_LICENSE_ID = "old_license_id";
    /**
     * Same column name as SYSTEM_ID_COLUMN, kept as its own constant for the pending transactions
     * table.
     */
    public static final String SYSTEM_ID_COL_TRANSACTION_TABLE = "system_id";
    public static final String ZANG_USER_ID = "zang_user_id";
    public static final String EMAIL_ADDRESSES = "email_addresses";
    public static final String LANGUAGES = "languages";
    public static final String EXISTS_IN_LDAP = "exists_in_ldap";
    public static final String UPDATED_TS_FROM_LDAP = "updatedTSFromLDAP";
    public static final String UPDATED_TS_FROM_ZANG = "updatedTSFromZang";

    /**
     * Columns for Spaces LDAP groups and their users.
     */
    public static final String LDAP_GRP_DN = "ldap_grp_dn";
    public static final String LDAP_SERVER_ID = "ldap_server_id";
    public static final String LDAP_SERVER_TYPE = "ldap_server_type";
    public static final String LDAP_GRP_CN = "ldap_grp_cn";
    public static final String LDAP_GRP_NAME = "ldap_grp_name";
    public static final String LDAP_GRP_TIMESTAMP = "ldap_grp_timestamp";
	/**
	 * Same column name as UPDATED_TIMESTAMP; renaming only one of the two makes them point at
	 * different columns.
	 */
	public static final String UPDATED_TS = "updated_ts";
    public static final String ALLOCATED_LICENSE_ID = "allocated_license_id";
    public static final String LANGUAGE_CODE = "language_code";
	public static final String REGISTERED_GROUP_DN = "registered_group_dn";
    
    /**
     * Column for the AADS updated license flag.
     */
    public static final String IS_AADS_UPDATED_LICENSE_COLUMN = "is_aads_updated_license";
    
    /**
     * Prepared statements for the remaining tables.
     */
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
     * Read once at class load from a system property; if the property is unset or not a valid
     * integer, 100 is used.
     */
    private static final int FETCH_SIZE = Integer.getInteger("com.jaltatia.acs.ZangConfigDao.fetchsize", 100);
    
    /**
     * Separate system property for user reads, so their page size can be tuned apart from
     * FETCH_SIZE; defaults to 500 when unset or not a valid integer.
     */
    private static final int USERS_FETCH_SIZE = Integer.getInteger("com.jaltatia.acs.ZangConfigDao.users.fetchsize", 500);

    /**
     * The session factory is passed to both the superclass and initPreparedStatements.
     */
    public ZangConfigDaoImpl(SessionFactory sessionFactory) {

        super(sessionFactory);

        // Java requires the super call first, so while the superclass constructor runs, any
        // statement fields set here are still null.
        initPreparedStatements(sessionFactory);
    }
}
