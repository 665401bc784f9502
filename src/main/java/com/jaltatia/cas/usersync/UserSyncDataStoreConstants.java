/*
 * Holds string identifiers for the user-sync storage: table names first, then column names. None
 * of the values are computed, so renaming a value changes the name used in storage, not just a
 * label in code.
 */
package com.jaltatia.cas.usersync;

public final class UserSyncDataStoreConstants
{

    /*User Sync Config Table Info*/
    public static final String USER_SYNC_CONFIG_COLUMN_FAMILY = "user_sync_config";

    /**
     * Unlike its neighbours, this table name constant has no COLUMN_FAMILY suffix.
     */
    public static final String CACHE_LDAP_STAGING = "cache_ldap_staging";

    public static final String USER_SYNC_STAGING_COLUMN_FAMILY = "user_sync_staging";

    public static final String USER_SYNC_UID_MAP_COLUMN_FAMILY = "user_sync_uid_map";

    public static final String USER_SYNC_UID_MAP_MULTID_DIR_COLUMN_FAMILY = "user_sync_uid_map_multi_dir";
    
    public static final String SMGR_STAGING_COLUMN_FAMILY = "ldap_smgr_staging";

    public static final String LDAP_CONFIGURATION_COLUMN_FAMILY = "ldap_configuration";

    /**
     * From here down the constants are column names rather than table names.
     */
    public static final String SYSTEM_ID = "system_id";

    public static final String DIR_ID = "directory_id";

    public static final String DIRECTORY_KEY_ATTRIBUTE = "directory_key_attribute";
    
    public static final String LAST_SYNC_TIME = "last_sync_time";

    public static final String USER_DN = "user_dn";

    public static final String LAST_UPDATED = "last_updated";

    public static final String ATTRIBUTES = "attributes";

    public static final String BASE_CTX_DN = "base_ctx_dn";
    
    public static final String IS_ACTIVE = "is_active";

    public static final String APP_ID = "app_id";

    public static final String APP_UID = "app_uid";

    public static final String UID_ATTR_NAME = "uid_attr_name";

    public static final String SMGR_ATTR_NAME = "smgr_attr_name";

    public static final String SMGR_ATTR_VALUE = "smgr_attr_value";

    public static final String LDAP_ATTR_VALUE = "ldap_attr_value";

    public static final String LDAP_ATTR_NAME = "ldap_attr_name";
    
    /**
     * The constructor is not public, so code outside this package and its subclasses cannot create
     * an instance; every member is a static constant.
     */
    protected UserSyncDataStoreConstants()
    {
        
    }
}
