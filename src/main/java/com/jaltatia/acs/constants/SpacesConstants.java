/*
 * Holds the values used to talk to a remote user and license REST API: path pieces and full paths,
 * retry and paging settings read from system properties, status strings, and messages. Three
 * read-only maps are built when the class loads. Two of them translate license service type
 * strings to plan labels and back, and the third turns API error codes into messages. Some full
 * paths repeat what the pieces build: joining SPACES_API, SPACES_VERSION, SPACES_WEBHOOKS and
 * SPACES_SYNCUSERS with PATH_DELIMITER gives the same text as SPACES_SYNC_USERS, which also has a
 * leading slash.
 */
package com.jaltatia.acs.constants;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Spaces Constants.
 */
public final class SpacesConstants {

    /**
     * The separators used when composing request URLs from the pieces below.
     */
    public static final String PATH_DELIMITER = "/";
    public static final String QUERY_PARAM = "?";

    /**
     * Integer.getInteger falls back to 3 when the property is unset or not a parseable int, so "5"
     * gives 5 but "five" gives 3. The value is read once, when the class loads.
     */
    public static final int MAX_TRIES = Integer.getInteger("com.jaltatia.acs.spaces.maxtriescount", 3);

    /**
     * Follows the same fallback rule as MAX_TRIES, here with a default of 10000.
     */
    public static final int RETRY_INTERVAL = Integer.getInteger("com.jaltatia.acs.spaces.retryinterval", 10000);

    /**
     * With the page constants below, the first request ends in "/users/?page=0&size=100" when the
     * default is used.
     */
    public static final int GETUSERS_PAGESIZE_LIMIT = Integer.getInteger("com.jaltatia.acs.spaces.getuserspagesize", 100);

    /**
     * Pages are numbered from zero.
     */
    public static final int GETUSERS_INITIAL_PAGENUM = 0;

    public static final String STATUS_TO_BE_PROCESSED = "TO_BE_PROCESSED";

    public static final String STATUS_IN_PROGRESS = "IN_PROGRESS";

    public static final String STATUS_MSG_LDAP_UPDATE = "LDAP Update Sync in progress";

    public static final String SPACES_AURA_SETTINGS_SYNC = "SpacesAuraSettingsSync";

    /**
     * The default of 300 seconds applies when the property is unset or not a parseable int.
     */
    public static final int RETRY_AFTER_SECONDS = Integer.getInteger(
        "com.jaltatia.acs.spaces.aurasettings.restapi.retry.after.in.seconds", 300);

    /**
     * The standard HTTP header name, read from throttled responses.
     */
    public static final String RETRY_AFTER_HEADER = "Retry-After";

    /**
     * PROD_TYPE and PROD_TYPE_ZANGSPACES hold the same string, which SPACES_PRODUCT_TYPE also
     * embeds.
     */
    public static final String PROD_TYPE = "zangspaces";
    
    /**
     * The suffix of each value does not follow its constant name: POWER holds the _business string
     * and BUSINESS the _team string. The maps below pair the values by constant.
     */
    public static final String LICENSE_SERVICE_TYPE_POWER = "zangspaces_business";
    
    public static final String LICENSE_SERVICE_TYPE_BUSINESS = "zangspaces_team";

    public static final String LICENSE_SERVICE_TYPE_ESSENTIAL = "zangspaces_free";
    
    /**
     * BUSINESS and POWER are private, so they can be reached only through the maps, while
     * ESSENTIAL is public.
     */
    private static final String BUSINESS = "Business";
    
    private static final String POWER = "Power";
    
    public static final String ESSENTIAL = "Essential";
    
    public static final String PROD_TYPE_ZANGSPACES = "zangspaces";

    /**
     * These codes are the keys of SPACES_SYNC_USER_ERROR_CODES. Note that general.forbidden uses a
     * dot where the others use underscores.
     */
    public static final String ERROR_INVALID_DOMAIN = "domain_invalid";

    public static final String ERROR_NO_ENOUGH_LICENSE_INSERT = "no_enough_license_insert";

    public static final String ERROR_NO_ENOUGH_LICENSE_UPDATE = "no_enough_license_update";

    public static final String ERROR_GENERAL_FORBIDDEN = "general.forbidden";

    public static final String ERROR_NO_LICENSE_ID = "no_license_id";

    public static final String ERROR_NO_USR_OBJ = "no_user_object";

    public static final String USER_UPSERT = "user_upsert";

    /**
     * Each status comes with a null message.
     */
    public static final String AUTOASSIGN_LDAPGROP_REGISTER_STATUS = "TO_BE_REGISTERED";

    public static final String AUTOASSIGN_LDAPGROP_REGISTER_STATUS_MSG = null;

    public static final String AUTOASSIGN_LDAPGROP_UPDATE_STATUS = "TO_BE_UPDATED";

    public static final String AUTOASSIGN_LDAPGROP_UPDATE_STATUS_MSG = null;

    public static final String AUTOASSIGN_LDAPGROP_UNREGISTER_STATUS = "TO_BE_UNREGISTERED";

    public static final String AUTOASSIGN_LDAPGROP_UNREGISTER_STATUS_MSG = null;

    public static final String AUTOASSIGN_LDAPGROP_NOT_AVAILABLE_STATUS = "NOT_AVAILABLE";

    public static final String AUTOASSIGN_LDAPSERVER_NOT_AVAILABLE = "Alert - Could not find LDAP server. Please check the LDAP server Configuration";

    public static final String USER_INSERTED_LICENSE_FAILED = "Due to insufficient requested License, added user with Essential License.";
    
    public static final String USER_UPDATE_LICENSE_FAILED = "Due to insufficient License, can not update the requested License.";
    
    /**
     * Private, so this message can be reached only through SPACES_SYNC_USER_ERROR_CODES.
     */
    private static final String INVALID_DOMAIN_MSG = "Could not add the user. Invalid Domain.";
    
    private static final String INVALID_USR_OBJECT = "Could not add the user. Invalid data and Unknown error.";
    
    public static final String NO_LICENSE_COMPANY = "No License with the company, can not assign requested License.";
    
    public static final String GENERAL_FORBIDDEN = "Forbidden. Not allowed to assign requested License.";
    
    public static final String LICENSE_ALLOCATED_SUCCEEDED = "succeeded";

    public static final String LICENSE_ALLOCATED_FAILED = "failed";
    
    /**
     * Collectors.toMap throws on a duplicate key, so a repeated row fails class initialisation.
     * Looking up LICENSE_SERVICE_TYPE_POWER gives "Power".
     */
    public static final Map<String, String> LICENSE_SERVICE_TYPES =
        Collections.unmodifiableMap(
            Stream.of(
                new String[][] {
                    { LICENSE_SERVICE_TYPE_POWER, POWER },
                    { LICENSE_SERVICE_TYPE_BUSINESS, BUSINESS },
                    { LICENSE_SERVICE_TYPE_ESSENTIAL, ESSENTIAL }
                }).collect(Collectors.collectingAndThen(Collectors.toMap(data -> data[0], data -> data[1]), Collections::unmodifiableMap))
        );
    
    /**
     * The inverse of LICENSE_SERVICE_TYPES, so the two maps must be edited together: looking up
     * "Power" gives LICENSE_SERVICE_TYPE_POWER.
     */
    public static final Map<String, String> SERVICE_TYPES_LICENSE_MAP =
        Collections.unmodifiableMap(
            Stream.of(
                new String[][] {
                    { POWER, LICENSE_SERVICE_TYPE_POWER },
                    { BUSINESS, LICENSE_SERVICE_TYPE_BUSINESS },
                    { ESSENTIAL, LICENSE_SERVICE_TYPE_ESSENTIAL }
                }).collect(Collectors.collectingAndThen(Collectors.toMap(data -> data[0], data -> data[1]), Collections::unmodifiableMap))
        );
    
    /**
     * Looking up ERROR_NO_ENOUGH_LICENSE_INSERT gives USER_INSERTED_LICENSE_FAILED, while an
     * unknown code gives null.
     */
    public static final Map<String, String> SPACES_SYNC_USER_ERROR_CODES = 
        Collections.unmodifiableMap(
            Stream.of(
                new String[][] {
                    { ERROR_INVALID_DOMAIN, INVALID_DOMAIN_MSG },
                    { ERROR_NO_ENOUGH_LICENSE_INSERT, USER_INSERTED_LICENSE_FAILED },
                    { ERROR_NO_ENOUGH_LICENSE_UPDATE, USER_UPDATE_LICENSE_FAILED },
                    { ERROR_NO_USR_OBJ, INVALID_USR_OBJECT },   
                    { ERROR_NO_LICENSE_ID, NO_LICENSE_COMPANY },  
                    { ERROR_GENERAL_FORBIDDEN, GENERAL_FORBIDDEN }
                }).collect(Collectors.collectingAndThen(Collectors.toMap(data -> data[0], data -> data[1]), Collections::unmodifiableMap))
    );

    public static final String PROTOCOL = "https://";

    /**
     * The trailing space separates the prefix from the key appended after it.
     */
    public static final String SPACES_API_KEY = "api_key ";

    public static final String SPACES_API = "api";

    public static final String SPACES_VERSION = "1.0";

    public static final String SPACES_USERS = "users";

    public static final String SPACES_USER = "user";

    public static final String SPACES_SELF = "self";

    public static final String SPACES_COMPANIES = "companies";

    public static final String SPACES_LICENSES = "licenses";

    /**
     * This value already carries the "?", so QUERY_PARAM must not be added before it.
     */
    public static final String SPACES_PRODUCT_TYPE = "?product_type=zangspaces";

    public static final String SPACES_ADMIN = "admin";

    public static final String SPACES_WEBHOOKS = "webhooks";

    public static final String SPACES_SYNCUSERS = "sync_users?role=aads";

    /**
     * The value ends in "tranid=", so the transaction id is appended directly.
     */
    public static final String SPACES_TRANSDID_SYNCUSERS = "sync_users?role=aads&tranid=";

    public static final String INSTANCES = "instances";

    public static final String OBTAINED = "obtained";

    /**
     * Unlike SPACES_LICENSES, this value ends with a slash, ready for a following segment.
     */
    public static final String LICENSES = "licenses/";

    public static final String ALLOCATE_MANUALLY = "/allocate_manually";

    public static final String QUERY_SERVICES = "?services=";

    public static final String SPACES_GETUSERS_PAGES = "/users/?page=";
    
    public static final String SPACES_GETUSERS_SIZE = "&size=";

    /**
     * The full paths start with "/api/1.0" and still need PROTOCOL and a host in front of them.
     */
    public static final String SPACES_COMPANY_INFO = "/api/1.0/users/self/companies/admin";

    /**
     * Three constants share this prefix, and its trailing slash lets a company id be appended.
     */
    public static final String SPACES_COMPANY_LICENSE_COUNT = "/api/1.0/companies/";

    public static final String SPACES_SYNC_USERS = "/api/1.0/webhooks/sync_users?role=aads";

    public static final String SPACES_TRANSID_SYNC_USERS = "/api/1.0/webhooks/sync_users?role=aads&tranid=";

    /**
     * The path ends in a slash, so the instance id is appended.
     */
    public static final String SPACE_DEALLOCATE_USER_LICENSE = "/api/1.0/licenses/instances/";

    public static final String SPACES_ALLOCATE_LICENSE_COMPANIES = "/api/1.0/companies/";

    public static final String SPACES_GET_USER_INFORMATION = "/api/1.0/companies/";

    public static final String SPACES_GET_USER_DETAILS = "/api/1.0/user/";

    public static final String SPACES_SYNC_STOP_TRIGGERED = "SPACES sync stop is triggered";
    /**
     * Private ctor so it can not be instantiated.
     */
    private SpacesConstants() {
    }
}
