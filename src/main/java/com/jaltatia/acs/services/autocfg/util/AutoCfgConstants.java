/*
 * Holds shared string constants for the auto-configuration service: category names,
 * synchronization type names, the success status, a masked password placeholder and the string
 * property type name. It only defines fixed values and keeps no state.
 */
package com.jaltatia.acs.services.autocfg.util;

public class AutoCfgConstants {

    public static final String GLOBAL_CATEGORY = "GLOBAL";
    public static final String PLATFORM_CATEGORY = "PLATFORM";
    public static final String GROUP_CATEGORY = "GROUP";
    public static final String USER_CATEGORY = "USER";
    public static final String EXCEPTION_CATEGORY = "EXCEPTION";
    public static final String PHONE_MODEL_CATEGORY = "PHONEMODEL";
    public static final String MAC_ADDRESS_CATEGORY = "MACADDRESS";

    public static final String SYNC_TYPE_DYNAMIC_CONFIG_FILE_UPLOAD = "DYNAMIC_CONFIG_FILE_UPLOAD";
    public static final String SYNC_TYPE_AUTO_CONFIG_SETTINGS_AUDIT = "AUTO_CONFIG_SETTINGS_AUDIT";
    public static final String SYNC_TYPE_PLATFORM_CONFIG_CHANGE = "PLATFORM_CONFIG_CHANGE";
    public static final String SYNC_TYPE_PLATFORMS_RELOAD_AUDIT = "RELOAD_PLATFORMS_AUDIT";

    public static final String SYNC_STATUS_SUCCESS = "SUCCESS";

    public static final String MASKED_PASSWORD = "****************";

    public static final String PROPERTY_TYPE_STRING = "string";

    /**
     * The only constructor is private, so the class cannot be instantiated or subclassed from
     * outside.
     */
    private AutoCfgConstants() {

    }
}
