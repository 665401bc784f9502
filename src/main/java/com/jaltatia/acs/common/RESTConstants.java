/*
 * Holds the shared constants for REST paths and path templates, media-type names, query and
 * criteria keys, LDAP attribute names and bean names, plus a few numeric limits and defaults. The
 * class has no behavior and cannot be instantiated. Many values are built from earlier constants
 * by string concatenation when the class is initialized. A change to a base constant such as
 * USERS, USER_EMAIL or PATH_DELIMITER therefore flows into every derived path that references it,
 * but not into paths that repeat the same text as a literal. Several constants in different groups
 * hold identical values and remain independent of each other.
 */
package com.jaltatia.acs.common;

/**
 * A class for various rest related constants
 */
public final class RESTConstants {
    /**
     * The private constructor, together with the final class, keeps this a pure constant holder:
     * no instance can be created and no subclass can add one.
     */
    private RESTConstants() {}

    // PATH DELIMITERS
    public static final String PATH_DELIMITER          = "/";
    /**
     * Semicolon separating matrix parameters inside a URI path segment, as in "users;role=x".
     */
    public static final String MATRIX_DELIMITER        = ";";
    public static final String BR_START                = "{";
    public static final String BR_END                  = "}";
    /**
     * These two are char rather than String, so they suit single-character comparisons such as
     * charAt checks; the String brace pair above suits concatenation into path templates.
     */
    public static final char   SQ_BR_CHAR_START        = '[';
    public static final char   SQ_BR_CHAR_END          = ']';

    public static final String AMP                     = "&";
    public static final String HYPHEN                  = "-";
    public static final String NEWLINE                 = "\n";

    public static final String COMMA                   = ",";
    public static final String DOUBLE_QUOTES           = "\"";
    /**
     * Two-character text made of an opening square bracket followed by a double quote; the next
     * constant holds the matching closing pair, a double quote followed by a closing bracket.
     */
    public static final String DOUBLE_QUOTES_WITH_OPENING_BRACKET = "[\"";
    public static final String DOUBLE_QUOTES_WITH_CLOSING_BRACKET = "\"]";

    public static final String UNDERSCORE              = "_";
    public static final String EQ                      = "=";
    public static final String WHITESPACE              = " ";


    // DAO references
    public static final String USER_DAO                = "userDAO";
    /**
     * Each value in this group is a lowerCamel name spelled like its constant; editing a value
     * changes every lookup made through the constant, but not any place that spells the name as a
     * literal.
     */
    public static final String PERSON_DAO              = "personDAO";
    public static final String PHONE_NUMBER_DAO        = "phoneNumberDAO";
    public static final String HANDLE_STORE_DAO        = "handleStoreDAO";
    public static final String PERSON_PHOTO_DAO        = "personPhotoDAO";
    public static final String CONTACT_GROUP_DAO       = "contactGroupDAO";
    public static final String PERSON_CORRELATOR       = "personCorrelator";
    public static final String CONTACT_DAO             = "contactDAO";
    public static final String LDAP_CONNECTOR          = "ldapConnector";

    // error mapping
    public static final String ERROR                   = "error";

    // search keys
    public static final String SEARCHCRITERIA          = "searchCriteria";
    /**
     * The next two values are capitalised, unlike the lowercase path segments further on, so any
     * comparison against them with equals is case sensitive.
     */
    public static final String SEARCHTYPE              = "searchType";
    public static final String SEARCH_PHONENUMBER      = "PhoneNumber";
    public static final String SEARCH_EMAIL            = "EmailAddress";
    public static final String SEARCHES                = "searches";
    /**
     * Segment appended after SEARCHES to form CORPORATE_SEARCHES_GET_PATH; AGENTSEARCHES plays the
     * same role for AGENT_SEARCHES_GET_PATH.
     */
    public static final String CORPORATESEARCHES       = "corporatecontact";
    public static final String AGENTSEARCHES           = "agent";
    public static final String QUICKSEARCHES           = "quicksearches";
    /**
     * Used as the last segment of QUICK_SEARCHES_SYNC_GET_PATH, giving
     * users/{userEmail}/quicksearchessync.
     */
    public static final String QUICKSEARCHESYCNC       = "quicksearchessync";
    public static final String SERVICESEARCH           = "servicesearches";
    public static final String DIRECTORY               = "directory";

    // Ldap directory properties & other defaults
    public static final String BEAN_DIR_SERVICE        = "directoryService";
    /**
     * The values below are standard LDAP attribute names, with sAMAccountName and the other* names
     * coming from Active Directory, so they must be spelled exactly as the directory defines them.
     */
    public static final String ATTR_EMAIL              = "mail";
    public static final String ATTR_FIRSTNAME          = "givenName";
    public static final String ATTR_LASTNAME           = "sn";
    public static final String ATTR_TELEPHONENUMBER    = "telephoneNumber";
    public static final String ATTR_MOBILENUMBER       = "mobile";
    public static final String ATTR_HOMENUMBER         = "homePhone";
    public static final String ATTR_TELEPHONENUMBER_2  = "otherTelephone";
    public static final String ATTR_MOBILENUMBER_2     = "otherMobile";
    public static final String ATTR_HOMENUMBER_2       = "otherHomePhone";
    public static final String ATTR_IMHANDLE           = "sAMAccountName";
    /**
     * Uppercase role name; unlike the rest of this group it is not an LDAP attribute name.
     */
    public static final String USERS_ROLE              = "USERS";

    // resources
    public static final String EMAILID_PATHPARAM       = "{emailId}";
    /**
     * Already wrapped in braces, so it can be used directly as a path template; the plain EMAILID
     * below is the bare name without braces.
     */
    public static final String URI_PARAMETERS          = "{parameters}";

    /* Path and context param names */
    public static final String EMAILID                 = "emailId";
    public static final String USER_EMAIL_ID           = "user-emailId";
    /**
     * Bare parameter name; PEOPLE_DELETE_PATH below wraps it in braces.
     */
    public static final String CONTACTID_PATHPARAM     = "contactId";

    /**
     * Evaluates to "{contactId}", a single-segment template whose parameter name comes from
     * CONTACTID_PATHPARAM.
     */
    public static final String PEOPLE_DELETE_PATH      = "{"+CONTACTID_PATHPARAM+"}";

    // REST Paths
    public static final String USERS                   = "users";
    /**
     * USER_EMAIL is the placeholder name used by most user paths below, so renaming it renames
     * {userEmail} in all of them; USEREMAIL in the criteria group holds the same text as a
     * separate literal and would not change.
     */
    public static final String USER_EMAIL              = "userEmail";
    public static final String CONTACT_ID              = "contactIdentifier";
    /**
     * Spells "users" as a literal instead of using USERS, so it evaluates to "users/{userEmail}"
     * but would not follow a change to USERS; USERS_GET_PATH and GET_USER_PICTURES_PATH yield the
     * same string.
     */
    public static final String CONTACTS_GET_PATH       = "users/{"+ USER_EMAIL+"}";
    /**
     * Evaluates to "{contactIdentifier}"; the parameter name differs from CONTACTID_PATHPARAM,
     * which is "contactId".
     */
    public static final String SINGLE_CONTACT_GET_PATH = "{"+ CONTACT_ID +"}";
    /**
     * Evaluates to "users/{userEmail}/searches"; the next three constants extend this same prefix
     * with one more segment.
     */
    public static final String SEARCHES_GET_PATH       = USERS+"/{"+ USER_EMAIL+"}/"+ SEARCHES;
    /**
     * Evaluates to "users/{userEmail}/searches/corporatecontact".
     */
    public static final String CORPORATE_SEARCHES_GET_PATH = USERS+"/{"+ USER_EMAIL+"}/"+ SEARCHES+PATH_DELIMITER+CORPORATESEARCHES;
    public static final String AGENT_SEARCHES_GET_PATH = USERS+"/{"+ USER_EMAIL+"}/"+ SEARCHES+PATH_DELIMITER+AGENTSEARCHES;
    /**
     * The "iview" segment is a literal, giving "users/{userEmail}/searches/iview".
     */
    public static final String SEARCHES_IVIEW      = USERS+"/{"+ USER_EMAIL+"}/"+ SEARCHES+PATH_DELIMITER+ "iview";
    public static final String USER_DETAILS            = "userdetails";
    public static final String PREFERENCES             = "preferences";
    /**
     * Uses the literal "userdetails" rather than USER_DETAILS, giving "userdetails/{userEmail}".
     */
    public static final String GET_USER_DETAILS_PATH   = "userdetails/{"+ USER_EMAIL+"}";
    public static final String GET_USER_PICTURES_PATH   = USERS + "/{"+ USER_EMAIL+"}";
    public static final String QUICK_SEARCHES_GET_PATH = USERS+"/{"+ USER_EMAIL+"}/" + QUICKSEARCHES;
    public static final String QUICK_SEARCHES_SYNC_GET_PATH = USERS+"/{"+ USER_EMAIL+"}/" + QUICKSEARCHESYCNC;
    public static final String VDNSEARCH               = "vdnsearches";
    /**
     * Evaluates to "users/{userEmail}/vdnsearches"; VDNSEARCH_SYNC_PATH below gives
     * "users/{userEmail}/vdnsearchessync".
     */
    public static final String VDNSEARCH_PATH          = USERS+"/{"+ USER_EMAIL+"}/" + VDNSEARCH;
    public static final String VDNSEARCHSYNC           = "vdnsearchessync";
    public static final String VDNSEARCH_SYNC_PATH     = USERS+"/{"+ USER_EMAIL+"}/" + VDNSEARCHSYNC;
    public static final String SEARCH_ID               = "searchId";
    /**
     * Evaluates to "users/{userEmail}/searches/{searchId}", a template with two parameters, one
     * per braced segment.
     */
    public static final String CANCEL_GET_PATH         = USERS+"/{"+USER_EMAIL+"}/"+ SEARCHES+"/{"+ SEARCH_ID +"}";
    public static final String DELETEUSER              = "delete";
    public static final String STOPANALYTICS           = "stop";
    public static final String STARTANALYTICS          = "start";
    public static final String ANALYTICSADMIN          = "analyticsadmin";

    // HEADERS
    public static final String LINK_HEADER             = "Link";


    // CONTEXTS
    public static final String ROOT_CONTEXT             = "acs";
    public static final String PICTURESERVICE           = "pictureservice";
    public static final String PICTURES                 = "pictures";
    /**
     * Evaluates to "pictures/settings".
     */
    public static final String PICTURES_SETTINGS        = PICTURES + PATH_DELIMITER + "settings";

    // BEANS
    public static final String CONTACT_SERVICE         = "contactService";
    public static final String LONG_POLL_MANAGER       = "longPollManager";
    public static final String RESOURCES               = "resources";
    public static final String IVIEW_SEARCH_SERVICE    = "iViewSearchService";

    // MEDIA-TYPES
    public static final String MEDIA_TYPE_CONTACT                               = "contact";
    public static final String MEDIA_TYPE_CONTACTS                              = "contacts";
    public static final String MEDIA_TYPE_CONTACT_GROUPS                        = "contactgroups";
    public static final String MEDIA_TYPE_CONTACT_GROUP                         = "contactgroup";
    public static final String MEDIA_TYPE_UPDATE_GROUP			                = "updategroup";
    public static final String MEDIA_TYPE_PREFERENCES                           = "preferences";
    public static final String MEDIA_TYPE_USERDETAILS                           = "userdetails";
    public static final String MEDIA_TYPE_SEARCH_RESULTS                        = "searchresult";
    public static final String MEDIA_TYPE_SEARCH_RESULTS_IVIEW                  = "searchresult-iview";
    public static final String MEDIA_TYPE_QUICK_SEARCH_RESULTS                  = "quicksearchresult";
    public static final String MEDIA_TYPE_SEARCH                                = "search";
    public static final String MEDIA_TYPE_REST_USER_ID_RESPONSE                 = "reset-user-id-response";
    public static final String MEDIA_TYPE_QUICK_SEARCH                          = "quicksearch";
    public static final String MEDIA_TYPE_CORPORATE_CONTACT_SEARCH              = "corporatecontactsearch";
    public static final String MEDIA_TYPE_CORPORATE_CONTACT_SEARCH_RESULTS      = "corporatecontactsearchresult";
    public static final String MEDIA_TYPE_AGENT_SEARCH_RESULTS                  = "agentsearchresult";
    public static final String MEDIA_TYPE_AGENT_SEARCH                          = "agentsearch";
    public static final String MEDIA_TYPE_VDN_SEARCH_RESULTS                    = "vdnsearchresult";
    public static final String MEDIA_TYPE_VDN_SEARCH                            = "vdnsearch";


    // CRITERIA PARAMS
    public static final String AFTER                    = "after";
    public static final String COUNT                    = "count";
    public static final String PREDICTIVE               = "predictive";
    public static final String CONTEXTPARAMS            = "contextparams";
    public static final String CONTEXTWITH_NEW          = "contextWith";
    /**
     * Same text as USER_EMAIL but a separate literal, so the two drift apart if only one is
     * edited.
     */
    public static final String USEREMAIL                = "userEmail";
    public static final String CONTACTEMAIL             = "contactEmail";
    public static final String OFFSETCONTACTEMAIL       = "offsetContactEmail";
    public static final String SEARCH_DIRECTORY         = "searchDirectory";

    public static final int DEFAULT_ASYNC_TIMEOUT       = 30;
    /**
     * DEFAULT_RETURNS holds the same value, 15, as text; the two are independent literals, so
     * changing one means changing the other to keep them equal.
     */
    public static final int DEFAULT_RETURN_COUNT        = 15;
    public static final String DEFAULT_RETURNS          = "15";
    // Maximum number of contact results
    public static final int MAX_CONTACT_RESULTS           = 250;

    /**
     * A higher cap than MAX_CONTACT_RESULTS, 300 against 250.
     */
    public static final int MAX_CONTACT_RESULTS_UNIFIED_SEARCH           = 300;

    /**
     * Same value as MEDIA_TYPE_CONTACTS but defined separately; it is also the first alternative
     * inside TENANTS_CONTACTS.
     */
    public static final String CONTACTS                     = "contacts";

    public static final String UNCHECKED                = "unchecked";

    public static final int DEFAULT_JALTATIA_REQUEST_TIMEOUT = 120;

    // Maximum number of quick search results
    public static final int MAX_CONTACT_RESULTS_QUICK_SEARCH  = 100;

    // resource/bean name
    public static final String ADMIN_RESOURCE              = "admin";
    public static final String AUTOCFG_RESOURCE            = "configurations";
    public static final String AUTOCFG_EXCEPTIONS_RESOURCE   = "exceptions";
    public static final String AUTOCFG_TESTCFG_RESOURCE    = "testconfigs";
    public static final String AUTOCFG_VALUES_RESOURCE     = "configurationvalues";
    public static final String AUTOCFG_GROUPS              = "groups";
    public static final String AUTOCFG_USERS               = "users";
    public static final String AUTOCFG_PRIORITIES          = "priorities";
    public static final String AUTOCFG_DNS                 = "dns";
    public static final String AUTOCFG_DEFAULT_SETTINGS    = "defaultsettings";
    public static final String AUTOCFG_RESOURCE_PLATFORMS  = "platforms";
    public static final String AUTOCFG_RESOURCE_GLOBALS    = "globals";
    public static final String AUTOCFG_GLOBAL_CUSTOM_SETTINGS = "customsettings";
    public static final String AUTOCFG_BULK_IMPORT         = "bulkimport";
    public static final String AUTOCFG_SETTING_DESCRIPTION = "settingdescription";
    public static final String AUTOCFG_SETTING_DETAILS     = "settingdetails";
    public static final String AUTOCFG_DYNAMIC_SETTINGS    = "dynamicsettings";
    public static final String AUTOCFG_CATEGORY            = "category";
    public static final String AUTOCFG_PHONEMODEL          = "phonemodel";
    public static final String GROUP_RESOURCE              = "group";
    public static final String GROUP_USERS_RESOURCE        = "groupusers";
    public static final String LDAP_DIRECTORY_RESOURCE     = "ldapdirectory";
    public static final String SEARCH_USERS_RESOURCE       = "search";
    public static final String SPACES_AUTOASSIGN_RESOURCE   = "spacesautoassign";
    public static final String AUTOASSIGN_PAGE_DETAILS      = "pagedetails";
    public static final String AUTOASSIGN_PAGE_FIELD_DETAILS= "page.field.details";
    public static final String AUTOASSIGN_LDAPGROUPS_DETAILS= "ldapgroupsdetails";
    public static final String AUTOASSIGN_LDAPGROUPS_UPDATE = "ldapgroups.update";
    public static final String AUTOASSIGN_LDAPGROUPS_UNREGISTER = "ldapgroups.unregister";
    /**
     * Unlike the other values in this group it starts with a slash, so joining it after
     * PATH_DELIMITER would produce a double slash, as in "admin//repairmanualusers".
     */
    public static final String USER_REPAIR                 = "/repairmanualusers";
    public static final String ACTION_TRIGGER              = "trigger";
    public static final String USER_SERVICE                = "userService";
	public static final String WEBDEPLOYMENT               = "webdeployment";
    public static final String WEBDEPLOYMENT_DOWNLOADS     = "downloads";
	public static final String WEBDEPLOYMENT_ITEMS         = "items";
    public static final String WEBDEPLOYMENT_UPLOAD        = "upload";

	// BEANS
    public static final String MERGE_EXECUTOR              = "mergeExecutor";
    public static final String SEARCH_NOTIFICATION_LISTENER = "searchNotificationListener";

    //Picture Contact's URLs
    public static final String PICTURE_RESOURCE_URL    = "/acs/resources/pictures/users";
    /**
     * JAX-RS template of the form {name:regex}, where (/tenants/[^/]+?)? matches either nothing or
     * one "/tenants/<id>" piece whose id has no slash. For "/tenants/t1/users" the parameter holds
     * "/tenants/t1"; for "/users" it is empty.
     */
    public static final String OPTIONAL_TENANT_ALIAS   = "{tenantAlias:(/tenants/[^/]+?)?}";
    public static final String  CONTACT_RESOURCE_URL   = "/acs/resources/contacts/users/";
    public static final String  TENANTS                = "tenants";
    public static final String  CHECK_USER_RESOURCE    = "checkUserExist";
    /**
     * After Java unescaping the regex is /[\w\-]+/, one slash-delimited id made of letters,
     * digits, underscores or hyphens, for example "/acme-1/".
     */
    public static final String  TENANT_ID_REGEXP       = "/[\\w\\-]+/";
    /**
     * Evaluates to {tenants:contacts|tenants/[\w\-]+/contacts}, so the parameter matches either
     * "contacts" or, for example, "tenants/acme-1/contacts"; TENANTS_USER_DETAILS builds the same
     * shape around "userdetails".
     */
    public static final String  TENANTS_CONTACTS       = "{tenants:" + CONTACTS + "|" + TENANTS + TENANT_ID_REGEXP + CONTACTS + "}";
    public static final String  TENANTS_USER_DETAILS   = "{tenants:" + USER_DETAILS + "|" + TENANTS + TENANT_ID_REGEXP + USER_DETAILS + "}";

    public static final String PORTAL = "portal";

    //Bean Names
    public static final String SEARCH_SERVICE = "searchService";
    public static final String SEARCHDAO = "searchDAO"; 
    public static final String MERGE_PROCESSOR = "mergeProcessor";
    public static final String PPM_DRS_SYNC_SERVICE_BEAN = "ppmDrsSyncService";
    public static final String PPM_SYNC_BEAN = "ppmAcsSyncServiceImpl";

    //Paths
    public static final String BSID                     = "bsid";
    public static final String BSIDHOLDER                     = "bsidholder";
    /**
     * Same value as AUTOCFG_GROUPS, defined separately.
     */
    public static final String GROUPS                   = "groups";
    /**
     * Hyphenated placeholder name used inside CONTACTGROUP_PATH; GROUP_NAME_ID uses a different
     * name, "groupName".
     */
    public static final String GROUP_NAME               = "group-name";

    // Media Types
    public static final String CONTACT = "contact";

    //REST Paths
    public static final String USERS_GET_PATH = USERS+"/{"+ USER_EMAIL+"}";
    public static final String USERS_RESET_PARTICIPANT_ID = "reset-participant-id";
    public static final String GROUP_NAME_ID = "{groupName}";
    /**
     * Evaluates to "groups/users/{userEmail}/", ending with a slash; CONTACTGROUPS_GET_PATH below
     * builds the identical string.
     */
    public static final String CONTACTGROUP_MODIFY_PATH = GROUPS + PATH_DELIMITER
            + USERS + PATH_DELIMITER + "{" + USER_EMAIL + "}" + PATH_DELIMITER;
    /**
     * Evaluates to "groups/{group-name}".
     */
    public static final String CONTACTGROUP_PATH = GROUPS + PATH_DELIMITER
            + "{" + GROUP_NAME + "}";
    public static final String CONTACTGROUPS_GET_PATH = GROUPS + PATH_DELIMITER
            + USERS + PATH_DELIMITER + "{" + USER_EMAIL + "}"+PATH_DELIMITER;

    // PATHS
    public static final String AUTHORIZE                = "authorize";
    /**
     * Evaluates to "authorize/settings"; the slash is a literal rather than PATH_DELIMITER.
     */
    public static final String AUTHORIZE_SETTINGS       = AUTHORIZE + "/settings";
    public static final String CODE_RESOURCE            = "code";
    public static final String TOKEN_RESOURCE           = "token";
    public static final String OAUTH_ADMIN_TEST_RESOURCE = "tokentest";

    //Zang
    public final static String PROTOCOL                    = "https://";
    /**
     * Because of the trailing space, appending a key yields "api_key <key>" with the separator
     * already in place.
     */
    public final static String ZANG_API_KEY                = "api_key ";
    public final static String ZANG_API                    = "api";
    public final static String ZANG_VERSION                = "1.0";

    public final static String ZANG_USERS                  = "users";
    public final static String ZANG_SELF                   = "self";
    public final static String ZANG_COMPANIES              = "companies";
    public final static String ZANG_ADMIN                  = "admin";
    /**
     * Evaluates to "/api/1.0/users/self/companies/admin". It begins with a slash, so appending it
     * to PROTOCOL plus a host gives a full URL.
     */
    public final static String ZANG_COMPANY_INFO_PATH      = PATH_DELIMITER + ZANG_API + PATH_DELIMITER + ZANG_VERSION +
                                                                    PATH_DELIMITER + ZANG_USERS + PATH_DELIMITER +
                                                                    ZANG_SELF + PATH_DELIMITER + ZANG_COMPANIES + PATH_DELIMITER + ZANG_ADMIN;

    // USER Auto-assign constants
    /** SPACES AUTO-ASSIGN CONSTANTS **/
    public static final String SPACES_AUTO_ASSIGN           = "spacesautoassign";
    public static final String PAGE                         = "page";
    public static final String LDAP_GROUP                   = "ldapgrp";
    public static final String SPACES                       = "spaces";
    public static final String SPACES_COMPANIES             = "companies";
    public static final String SPACES_COMPANY_ID            = "companyId";
    public static final String SPACES_AUTOASSIGN_LDAPGROUP_DN = "ldapgrpdn";
    /**
     * Evaluates to "{companyId}".
     */
    public static final String SPACES_COMPANY_ID_PATHPARAM  = "{" + SPACES_COMPANY_ID + "}";
    public static final String SPACES_AUTOASSIGN_LDAPGROUP_DETAILS = "groupsdetails";
    public static final String SPACES_AUTOASSIGN_LDAPGROUP_DN_PATH = "groupdn";
    /**
     * Evaluates to "{ldapgrpdn}", while the related segment SPACES_AUTOASSIGN_LDAPGROUP_DN_PATH is
     * "groupdn"; the two names differ.
     */
    public static final String SPACES_AUTOASSIGN_LDAPGROUP_DN_PATHPARAM = "{" + SPACES_AUTOASSIGN_LDAPGROUP_DN + "}";
    public static final String SPACES_AUTOASSIGN_LDAPGROUP_DNS_PATH = "groupdns";
    public static final String SPACES_AUTOASSIGN_LDAPGROUP_UPDATE_PATH = "update";
    public static final String SPACES_AUTOASSIGN_LDAPGROUP_UNREGISTER_PATH = "unregister";
    public static final String SPACES_USER_AURA_SETTINGS    = "spacesuseraurasettings";
    public static final String DETAILS                      = "details";
    public static final String SOURCE                       = "source";
    /**
     * Snake_case keys, unlike the lowerCamel and lowercase names elsewhere in this class.
     */
    public static final String LAST_USER_ID                 = "last_user_id";
    public static final String LAST_UPDATED_TIME_UUID       = "last_updated_time_uuid";
    public static final String FORCE_AUDIT                  = "force_audit";
    /**
     * Same value as ROOT_CONTEXT, kept as a separate literal.
     */
    public static final String ACS                    		= "acs";
    public static final String SPACES_CONFIGURATION         = "configuration";
    public static final String SPACES_FORCE_SYNC            = "forcesync";
    public static final String SPACES_SYNC_SCHEDULE         = "schedulesync";
    /**
     * Shares "schedulesync" with SPACES_SYNC_SCHEDULE, and LDAP_FORCE_SYNC below shares
     * "forcesync" with SPACES_FORCE_SYNC; each pair can be edited independently.
     */
    public static final String LDAP_SYNC_SCHEDULE         = "schedulesync";
    public static final String LDAP_FORCE_SYNC         = "forcesync";
    public static final String SPACES_DELETE_CONFIGURATION  = "deleteconfig";
    /**
     * Uppercase unit names; any comparison against them with equals is case sensitive.
     */
    public static final String HOURS        = "HOURS";
    public static final String DAYS        = "DAYS";
    public static final String WEEKS        = "WEEKS";

    /*** Agent RESOURCE Constants ***/
    // bean/Resource name
    public static final String AGENT_RESOURCE         = "agents";
    public static final String GET_CONFIG             = "getConfig";
    
    /*** SIP-USER constants **/
    public static final String SIP_USER_RESOURCE      = "sipusers";

}
