/*
 * Builds vendor media type strings by joining fixed private parts: the prefix
 * "application/vnd.jaltatia.", an optional product segment "acs." or "ads.", a feature name, a
 * version ".vN" and a suffix "+json", "+xml" or "+txt". Every part is a compile-time constant, so
 * each public result is one too and can be used inside annotations such as @Produces in
 * AcsJsonProvider. Besides these it offers quality-value parameter strings, an RSS type and the
 * plain JPEG type. All members are static and the constructor is private.
 */
package com.jaltatia.acs.common;

/* This class defines a set of vendor specific jaltatia media type definition
 * Media Type syntax "type/subtype" where type is application and subtype is "vnd.jaltatia.{Product}.{Feature}.{Version}+{Serialization Format}"
 *
 * @parameter q= to decide priority of the media types*/
public final class JaltatiaMediaType {

    /** COMMON Definitions */

    /** vendor specific jaltatia media type */
    private static final String APPLICATION_JALTATIA = "application/vnd.jaltatia.";

    /** vendor specific jaltatia rss media type */
    private static final String APPLICATION_RSS = "application/rss";

    /** json serialization format */
    private static final String JSON = "+json";

    /** xml serialization format */
    private static final String XML = "+xml";

    /** text serialization format */
    private static final String TXT = "+txt";

    /** ACS product */
    private static final String PRODUCT_ACS = "acs.";

    /** ADS product */
    private static final String PRODUCT_ADS = "ads.";

    /** ACS notification VERSION v1 */
    private static final String VERSION_V1 = ".v1";

    /** priority 1.0 for media type */
    public static final String Q1_0 = "; q=1.0";
    /** priority 0.9 for media type */
    public static final String Q0_9 = "; q=0.9";
    /** priority 0.2 for media type "very low priory than JSON" */
    public static final String Q0_2 = "; q=0.2";
    /** priority 0.1 for media type "very low priory than JSON" */
    public static final String Q0_1 = "; q=0.1";

    /** ACS notification VERSION v2 */
    private static final String VERSION_V2 = ".v2";
    /** ACS notification VERSION v3 */
    private static final String VERSION_V3 = ".v3";
    /** ACS notification VERSION v4 */
    private static final String VERSION_V4 = ".v4";
    /** ACS notification VERSION v5 */
    private static final String VERSION_V5 = ".v5";
    /** ACS notification VERSION v6 */
    private static final String VERSION_V6 = ".v6";
    /** ACS notification VERSION v7 */
    private static final String VERSION_V7 = ".v7";
    /** ACS notification VERSION v8 */
    private static final String VERSION_V8 = ".v8";
    /** ACS notification VERSION v9 */
    private static final String VERSION_V9 = ".v9";

    /** Media Type for vendor definition of notification */
    private static final String NOTIFICATION = "notification";

    /** Media Type for vendor definition of command */
    private static final String COMMAND = "command";

    /** Media Type for vendor definition of result */
    private static final String RESULT = "result";

    /** ACS/ADS product base notification pattern for all product */
    private static final String PRODUCT = NOTIFICATION + ".";


    /** JSON formats */
    /** vendor specific jaltatia notification command media type ver v1 json media type */
    public static final String COMMAND_JSON_V1 = APPLICATION_JALTATIA + PRODUCT + COMMAND + VERSION_V1 + JSON;

    /** vendor specific jaltatia notification result v1 json media type */
    public static final String RESULT_JSON_V1 = APPLICATION_JALTATIA + PRODUCT + RESULT + VERSION_V1 + JSON;


    /**
     * These are compile-time constants, so annotations and other classes inline them; changing a
     * value means recompiling users. Clients send these exact strings in headers, so any rename
     * breaks their requests. Command and result types use the "notification." segment and no
     * product segment, for example "application/vnd.jaltatia.notification.command.v2+json".
     */
    public static final String COMMAND_JSON_V2 = APPLICATION_JALTATIA + PRODUCT + COMMAND + VERSION_V2 + JSON;

    /**
     * Same pattern as COMMAND_JSON_V2 with ".v3", giving
     * "application/vnd.jaltatia.notification.command.v3+json".
     */
    public static final String COMMAND_JSON_V3 = APPLICATION_JALTATIA + PRODUCT + COMMAND + VERSION_V3 + JSON;

    /**
     * Result types mirror the command ones with "result" in place of "command":
     * "application/vnd.jaltatia.notification.result.v2+json".
     */
    public static final String RESULT_JSON_V2 = APPLICATION_JALTATIA + PRODUCT + RESULT + VERSION_V2 + JSON;

    /**
     * The v3 result, "application/vnd.jaltatia.notification.result.v3+json", is the highest result
     * version defined here.
     */
    public static final String RESULT_JSON_V3 = APPLICATION_JALTATIA + PRODUCT + RESULT + VERSION_V3 + JSON;

    /** Vendor specific Web deployment media type */
    public static final String WD_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "webdeployment" + VERSION_V1 + XML;
    /**
     * Gives "application/vnd.jaltatia.acs.webdeployment.v2+xml"; the web deployment types only come
     * in XML.
     */
    public static final String WD_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "webdeployment" + VERSION_V2 + XML;

    /**
     * Produces exactly the same string as ERROR_ACS_JSON_V1,
     * "application/vnd.jaltatia.acs.error.v1+json", so comparing against either name gives the
     * same outcome.
     */
    public static final String ERROR_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "error" + VERSION_V1 + JSON;

    /**
     * Equal in value to ERROR_ACS_JSON_V2: "application/vnd.jaltatia.acs.error.v2+json".
     */
    public static final String ERROR_JSON_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "error" + VERSION_V2 + JSON;

    /**
     * Equal in value to ERROR_ACS_XML_V1: "application/vnd.jaltatia.acs.error.v1+xml".
     */
    public static final String ERROR_XML_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "error" + VERSION_V1 + XML;


    /**
     * Gives "application/vnd.jaltatia.acs.directory.v1+json".
     */
    public static final String DIR_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "directory" + VERSION_V1 + JSON;

    /**
     * Directory JSON types differ only in the version segment, ".v2" here and ".v3" on the next
     * constant.
     */
    public static final String DIR_JSON_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "directory" + VERSION_V2 + JSON;

    public static final String DIR_JSON_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "directory" + VERSION_V3 + JSON;
    /**
     * The directory XML type exists only in v1: "application/vnd.jaltatia.acs.directory.v1+xml".
     */
    public static final String DIR_XML_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "directory" + VERSION_V1 + XML;

    /**
     * Analytics admin is defined in v1 only, in XML and JSON, which differ just in the final
     * "+xml" or "+json".
     */
    public static final String ANALYTICSADMIN_XML_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "analyticsadmin" + VERSION_V1 + XML;

    public static final String ANALYTICSADMIN_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "analyticsadmin" + VERSION_V1 + JSON;

    /**
     * Gives "application/vnd.jaltatia.acs.pictureservice.v1+xml".
     */
    public static final String PICTURESERVICE_XML_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "pictureservice" + VERSION_V1 + XML;

    public static final String PICTURESERVICE_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "pictureservice" + VERSION_V1 + JSON;

    /**
     * Has no serialization suffix: "application/vnd.jaltatia.acs.pictureservice.v1". It is a
     * different string from PICTURESERVICE_JSON_V1.
     */
    public static final String PICTURESERVICE_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "pictureservice" + VERSION_V1;

    /**
     * Like PICTURESERVICE_V1, this has no serialization suffix:
     * "application/vnd.jaltatia.acs.pictureservice.v2".
     */
    public static final String PICTURESERVICE_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "pictureservice" + VERSION_V2;

    public static final String PICTURESERVICE_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "pictureservice" + VERSION_V3;

    /**
     * Gives "application/vnd.jaltatia.acs.pictureservice.v2+json", which differs from
     * PICTURESERVICE_V2 only by the "+json" suffix.
     */
    public static final String PICTURESERVICE_JSON_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "pictureservice" + VERSION_V2 + JSON;

    public static final String PICTURESERVICE_JSON_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "pictureservice" + VERSION_V3 + JSON;

    /**
     * Uses the "ads." product and the plural feature "pictures",
     * "application/vnd.jaltatia.ads.pictures.v1+json", so it shares only the vendor prefix with
     * the pictureservice types.
     */
    public static final String PICTURESERVICE_SETTINGS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "pictures" + VERSION_V1 + JSON;

    public static final String CONTACTS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "contacts" + VERSION_V1 + JSON;

    public static final String CONTACTS_JSON_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "contacts" + VERSION_V2 + JSON;

    /**
     * The plural contacts JSON types run from v1 to v3, the same range as the single contact types
     * below.
     */
    public static final String CONTACTS_JSON_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "contacts" + VERSION_V3 + JSON;

    /**
     * A single contact is "application/vnd.jaltatia.acs.contact.v1+json", not the plural "contacts".
     */
    public static final String CONTACT_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "contact" + VERSION_V1 + JSON;
    /**
     * Single contact in v2: "application/vnd.jaltatia.acs.contact.v2+json".
     */
    public static final String CONTACT_JSON_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "contact" + VERSION_V2 + JSON;
    public static final String CONTACT_JSON_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "contact" + VERSION_V3 + JSON;

    /**
     * The plural contacts type has XML only in v1: "application/vnd.jaltatia.acs.contacts.v1+xml".
     */
    public static final String CONTACTS_XML_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "contacts" + VERSION_V1 + XML;

    /**
     * Gives "application/vnd.jaltatia.acs.contactgroup.v1+json"; the singular feature keeps it
     * distinct from the plural "contactgroups" types further down.
     */
    public static final String CONTACT_GROUP_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "contactgroup" + VERSION_V1 + JSON;

    public static final String CONTACT_GROUP_JSON_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "contactgroup" + VERSION_V2 + JSON;

    public static final String CONTACT_GROUP_JSON_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "contactgroup" + VERSION_V3 + JSON;

    /**
     * Contact group XML stops at v2, while the JSON form reaches v3.
     */
    public static final String CONTACT_GROUP_XML_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "contactgroup" + VERSION_V1 + XML;

    public static final String CONTACT_GROUP_XML_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "contactgroup" + VERSION_V2 + XML;

    /**
     * Gives "application/vnd.jaltatia.acs.updategroup.v1+json".
     */
    public static final String UPDATE_GROUP_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "updategroup" + VERSION_V1 + JSON;

    /**
     * XML form of UPDATE_GROUP_JSON_V1, ending in ".v1+xml".
     */
    public static final String UPDATE_GROUP_XML_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "updategroup" + VERSION_V1 + XML;

    /**
     * Group list type "application/vnd.jaltatia.acs.contactgroups.v1+json"; one extra "s"
     * separates it from CONTACT_GROUP_JSON_V1, so the two strings are easy to swap by mistake.
     */
    public static final String CONTACT_GROUPS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "contactgroups" + VERSION_V1 + JSON;

    public static final String CONTACT_GROUPS_JSON_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "contactgroups" + VERSION_V2 + JSON;

    public static final String CONTACT_GROUPS_JSON_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "contactgroups" + VERSION_V3 + JSON;

    /**
     * Contact groups XML goes up to v3, unlike the single group XML, which stops at v2.
     */
    public static final String CONTACT_GROUPS_XML_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "contactgroups" + VERSION_V1 + XML;

    public static final String CONTACT_GROUPS_XML_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "contactgroups" + VERSION_V2 + XML;

    public static final String CONTACT_GROUPS_XML_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "contactgroups" + VERSION_V3 + XML;

    /**
     * Search results use the feature "searchresult" while requests use "search", so a result type
     * never equals the request type of the same version.
     */
    public static final String SEARCH_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "searchresult" + VERSION_V1 + JSON;

    public static final String SEARCH_JSON_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "searchresult" + VERSION_V2 + JSON;
    public static final String SEARCH_JSON_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "searchresult" + VERSION_V3 + JSON;

    /**
     * The hyphen is part of the subtype: "application/vnd.jaltatia.acs.searchresult-iview.v1+json".
     */
    public static final String SEARCH_IVIEW_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "searchresult-iview" + VERSION_V1 + JSON;

    public static final String SEARCH_IVIEW_JSON_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "searchresult-iview" + VERSION_V2 + JSON;
    /**
     * Gives "application/vnd.jaltatia.acs.searchresult-iview.v3+json".
     */
    public static final String SEARCH_IVIEW_JSON_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "searchresult-iview" + VERSION_V3 + JSON;

    /**
     * A search request body is "application/vnd.jaltatia.acs.search.v1+json".
     */
    public static final String SEARCH_JSON_REQUEST_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "search" + VERSION_V1 + JSON;
    /**
     * Search request in v2: "application/vnd.jaltatia.acs.search.v2+json".
     */
    public static final String SEARCH_JSON_REQUEST_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "search" + VERSION_V2 + JSON;
    public static final String SEARCH_JSON_REQUEST_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "search" + VERSION_V3 + JSON;

    /**
     * Corporate contact search request and result differ only by "result" at the end of the
     * feature: "corporatecontactsearch" versus "corporatecontactsearchresult".
     */
    public static final String CORPORATE_SEARCH_JSON_REQUEST_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "corporatecontactsearch" + VERSION_V1 + JSON;

    public static final String CORPORATE_SEARCH_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "corporatecontactsearchresult" + VERSION_V1 + JSON;

    /**
     * Gives "application/vnd.jaltatia.acs.agentsearchresult.v1+json"; its request counterpart uses
     * "agentsearch".
     */
    public static final String AGENT_SEARCH_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "agentsearchresult" + VERSION_V1 + JSON;

    public static final String AGENT_SEARCH_JSON_REQUEST_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "agentsearch" + VERSION_V1 + JSON;

    /**
     * Gives "application/vnd.jaltatia.acs.reset-user-id-response.v1+json".
     */
    public static final String RESET_PARTICIPANT_ID_RESPONSE_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "reset-user-id-response" + VERSION_V1 + JSON;

    /**
     * Quick search results exist in v1 to v3; v3 is declared before v2, which has no effect on
     * their values.
     */
    public static final String QUICKSEARCH_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "quicksearchresult" + VERSION_V1 + JSON;
    public static final String QUICKSEARCH_JSON_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "quicksearchresult" + VERSION_V3 + JSON;

    public static final String QUICKSEARCH_JSON_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "quicksearchresult" + VERSION_V2 + JSON;

    /**
     * Quick search request: "application/vnd.jaltatia.acs.quicksearch.v1+json", with requests also
     * up to v3.
     */
    public static final String QUICKSEARCH_JSON_REQUEST_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "quicksearch" + VERSION_V1 + JSON;
    public static final String QUICKSEARCH_JSON_REQUEST_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "quicksearch" + VERSION_V2 + JSON;
    public static final String QUICKSEARCH_JSON_REQUEST_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "quicksearch" + VERSION_V3 + JSON;

    /**
     * VDN search has only v1, with result feature "vdnsearchresult" and request feature
     * "vdnsearch".
     */
    public static final String VDN_SEARCH_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "vdnsearchresult" + VERSION_V1 + JSON;

    public static final String VDN_SEARCH_JSON_REQUEST_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "vdnsearch" + VERSION_V1 + JSON;

    /**
     * Preferences types share the feature "preferences": XML in v1 and v2, JSON up to v3, e.g.
     * "application/vnd.jaltatia.acs.preferences.v2+xml".
     */
    public static final String USERSERVICE_XML_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "preferences" + VERSION_V1 + XML;

    public static final String USERSERVICE_XML_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "preferences" + VERSION_V2 + XML;

    /**
     * Differs from USERSERVICE_XML_V1 only in the suffix:
     * "application/vnd.jaltatia.acs.preferences.v1+json".
     */
    public static final String USERSERVICE_PREF_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "preferences" + VERSION_V1 + JSON;

    public static final String USERSERVICE_PREF_JSON_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "preferences" + VERSION_V2 + JSON;

    public static final String USERSERVICE_PREF_JSON_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "preferences" + VERSION_V3 + JSON;

    /**
     * User details use their own feature, "application/vnd.jaltatia.acs.userdetails.v1+json";
     * versions run to v4.
     */
    public static final String USERSERVICE_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "userdetails" + VERSION_V1 + JSON;
    public static final String USERSERVICE_JSON_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "userdetails" + VERSION_V2 + JSON;
    public static final String USERSERVICE_JSON_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "userdetails" + VERSION_V3 + JSON;
    /**
     * Highest user details version defined: "application/vnd.jaltatia.acs.userdetails.v4+json".
     */
    public static final String USERSERVICE_JSON_V4 = APPLICATION_JALTATIA + PRODUCT_ACS + "userdetails" + VERSION_V4 + JSON;

    public static final String ERROR_ACS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "error" + VERSION_V1 + JSON;

    public static final String ERROR_ACS_JSON_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "error" + VERSION_V2 + JSON;
    public static final String ERROR_ACS_JSON_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "error" + VERSION_V3 + JSON;
    public static final String ERROR_ACS_JSON_V4 = APPLICATION_JALTATIA + PRODUCT_ACS + "error" + VERSION_V4 + JSON;
    /**
     * ACS error types reach v5 in JSON and XML alike, e.g.
     * "application/vnd.jaltatia.acs.error.v5+json".
     */
    public static final String ERROR_ACS_JSON_V5 = APPLICATION_JALTATIA + PRODUCT_ACS + "error" + VERSION_V5 + JSON;

    public static final String ERROR_ACS_XML_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "error" + VERSION_V1 + XML;
    public static final String ERROR_ACS_XML_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "error" + VERSION_V2 + XML;
    public static final String ERROR_ACS_XML_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "error" + VERSION_V3 + XML;
    public static final String ERROR_ACS_XML_V4 = APPLICATION_JALTATIA + PRODUCT_ACS + "error" + VERSION_V4 + XML;
    /**
     * XML counterpart of ERROR_ACS_JSON_V5, ending in ".v5+xml".
     */
    public static final String ERROR_ACS_XML_V5 = APPLICATION_JALTATIA + PRODUCT_ACS + "error" + VERSION_V5 + XML;

    /**
     * ADS errors use the "ads." product: "application/vnd.jaltatia.ads.error.v1+json".
     */
    public static final String ERROR_ADS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "error" + VERSION_V1 + JSON;

    /**
     * ADS error XML exists in v1 and v2, for example "application/vnd.jaltatia.ads.error.v2+xml";
     * ADS JSON errors exist only in v1.
     */
    public static final String ERROR_ADS_XML_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "error" + VERSION_V1 + XML;

    public static final String ERROR_ADS_XML_V2 = APPLICATION_JALTATIA + PRODUCT_ADS + "error" + VERSION_V2 + XML;

    public static final String RESOURCES_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "resources" + VERSION_V1 + JSON;

    /**
     * Resources XML skips v2: only v1, v3, v4 and v5 are defined.
     */
    public static final String RESOURCES_XML_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "resources" + VERSION_V1 + XML;
    public static final String RESOURCES_XML_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "resources" + VERSION_V3 + XML;
    public static final String RESOURCES_XML_V4 = APPLICATION_JALTATIA + PRODUCT_ACS + "resources" + VERSION_V4 + XML;
    public static final String RESOURCES_XML_V5 = APPLICATION_JALTATIA + PRODUCT_ACS + "resources" + VERSION_V5 + XML;

    public static final String RESOURCES_JSON_V2 = APPLICATION_JALTATIA + PRODUCT_ACS + "resources" + VERSION_V2 + JSON;

    public static final String RESOURCES_JSON_V3 = APPLICATION_JALTATIA + PRODUCT_ACS + "resources" + VERSION_V3 + JSON;

    /**
     * Resources JSON has every version from v1 to v9, each differing only in ".vN".
     */
    public static final String RESOURCES_JSON_V4 = APPLICATION_JALTATIA + PRODUCT_ACS + "resources" + VERSION_V4 + JSON;

    public static final String RESOURCES_JSON_V5 = APPLICATION_JALTATIA + PRODUCT_ACS + "resources" + VERSION_V5 + JSON;

    public static final String RESOURCES_JSON_V6 = APPLICATION_JALTATIA + PRODUCT_ACS + "resources" + VERSION_V6 + JSON;

    public static final String RESOURCES_JSON_V7 = APPLICATION_JALTATIA + PRODUCT_ACS + "resources" + VERSION_V7 + JSON;
    public static final String RESOURCES_JSON_V8 = APPLICATION_JALTATIA + PRODUCT_ACS + "resources" + VERSION_V8 + JSON;
    /**
     * Highest resources version defined: "application/vnd.jaltatia.acs.resources.v9+json".
     */
    public static final String RESOURCES_JSON_V9 = APPLICATION_JALTATIA + PRODUCT_ACS + "resources" + VERSION_V9 + JSON;
    /**
     * Alias for the v7 resources JSON type, "application/vnd.jaltatia.acs.resources.v7+json", not
     * the highest version; pointing it at another constant changes the default wherever this name
     * is used.
     */
    public static final String ROOT_RESOURCES_DEFAULT_VERSION = RESOURCES_JSON_V7;

    /**
     * Dots in the subtype are kept literally:
     * "application/vnd.jaltatia.ads.configurations.groups.priorities.v1+json".
     */
    public static final String GROUP_PRIORITIES_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "configurations.groups.priorities" + VERSION_V1 + JSON;

    /**
     * Gives "application/vnd.jaltatia.ads.configurations.groups.v1+json"; GROUP_PRIORITIES_JSON_V1
     * extends this subtype with ".priorities".
     */
    public static final String GROUPS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "configurations.groups" + VERSION_V1 + JSON;

    /**
     * Gives "application/vnd.jaltatia.ads.configurations.users.v1+json".
     */
    public static final String USERS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "configurations.users" + VERSION_V1 + JSON;

    /**
     * Gives "application/vnd.jaltatia.ads.configurations.dns.v1+json".
     */
    public static final String DNS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "configurations.dns" + VERSION_V1 + JSON;

    /**
     * Gives "application/vnd.jaltatia.ads.configurations.defaultsettings.v1+json".
     */
    public static final String DEFAULT_SETTINGS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "configurations.defaultsettings" + VERSION_V1 + JSON;

    /** The published configuration in text format */
    public static final String PUBLISHED_CONFIGURATIONS_TEXT_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "configurations" + VERSION_V1 + TXT;

    /** The published configuration in json format */
    public static final String PUBLISHED_CONFIGURATIONS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "configurations" + VERSION_V1 + JSON;

    /** The test configurations media type for json format */
    public static final String TEST_CONFIGURATIONS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "configurations.testconfigs" + VERSION_V1 + JSON;

    /** The exceptions configurations media type for json format */
    public static final String SETTINGS_EXCEPTIONS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "configurations.exceptions" + VERSION_V1 + JSON;

    /** The published configuration in rss format */
    public static final String RSS = APPLICATION_RSS + XML;


    /* Dynamic Configuration related json mediatypes */


    /** The platform setting */
    public static final String PLATFORM_SETTINGS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "configurations.platforms" + VERSION_V1 + JSON;

    /** The configuration setting values */
    public static final String CONFIGURATION_VALUES_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "configurations.settingdetails" + VERSION_V1 + JSON;

    /** The configuration setting description values */
    public static final String CONFIGURATION_VALUES_DESCRIPTION_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "configurations.settingdescription" + VERSION_V1 + JSON;

    /** The web deployment json media types */
    public static final String WEBDEPLOYMENT_ITEMS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ACS + "webdeployment.items" + VERSION_V1 + JSON;


    /**
     * The agent related configuration media type for json format
     */
    public static final String AGENT_CONFIGURATIONS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "agents" + VERSION_V1 + JSON;


    /** The jpeg image media type */
    public static final String JPEG_IMAGE_TYPE = "image/jpeg";

    /** The ads auth settings json media type */
    public static final String OAUTH_SETTINGS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "authorize" + VERSION_V1 + JSON;

    /* The ldap group users json media type */
    public static final String GROUP_USERS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "ldapdirectory.groupusers" + VERSION_V1 + JSON;
    /** The ldap single user search json media type */
    public static final String SEARCH_USERS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "ldapdirectory.search" + VERSION_V1 + JSON;

    /**
     * Gives "application/vnd.jaltatia.ads.spacesautoassign.pagedetails.v1+json"; the field variant
     * below has more dot segments.
     */
    public static final String SPACES_AUTOASSIGN_PAGE_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "spacesautoassign.pagedetails" + VERSION_V1 + JSON;
    /**
     * Gives "application/vnd.jaltatia.ads.spacesautoassign.page.field.details.v1+json".
     */
    public static final String SPACES_AUTOASSIGN_PAGE_FIELD_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "spacesautoassign.page.field.details" + VERSION_V1 + JSON;
    /**
     * Here "ldapgroupsdetails" is one segment:
     * "application/vnd.jaltatia.ads.spacesautoassign.ldapgroupsdetails.v1+json". The update and
     * unregister types below use "ldapgroups." followed by the action.
     */
    public static final String SPACES_AUTOASSIGN_LDAPGROUPS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "spacesautoassign.ldapgroupsdetails" + VERSION_V1 + JSON;
    public static final String SPACES_AUTOASSIGN_LDAPGROUPS_UPDATE_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "spacesautoassign.ldapgroups.update" + VERSION_V1 + JSON;
    /**
     * Gives "application/vnd.jaltatia.ads.spacesautoassign.ldapgroups.unregister.v1+json".
     */
    public static final String SPACES_AUTOASSIGN_LDAPGROUPS_UNREGISTER_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "spacesautoassign.ldapgroups.unregister" + VERSION_V1 + JSON;

    /**
     * Gives "application/vnd.jaltatia.ads.spacesuseraurasettings.details.v1+json".
     */
    public static final String SPACES_USER_AURASETTINGS_DETAILS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "spacesuseraurasettings.details" + VERSION_V1 + JSON;
    /**
     * Spaces types use "spaces." followed by the action: "configuration" here, then "forcesync"
     * and "schedulesync".
     */
    public static final String SPACES_CONFIGURATION_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "spaces.configuration" + VERSION_V1 + JSON;
    public static final String SPACES_FORCESYNC_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "spaces.forcesync" + VERSION_V1 + JSON;
    /**
     * The constant name repeats SPACES but the string holds it once:
     * "application/vnd.jaltatia.ads.spaces.schedulesync.v1+json".
     */
    public static final String SPACES_SPACES_SYNC_SCHEDULE_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "spaces.schedulesync" + VERSION_V1 + JSON;

    /**
     * LDAP directory sync types mirror the spaces ones under "ldapdirectory.":
     * "application/vnd.jaltatia.ads.ldapdirectory.forcesync.v1+json".
     */
    public static final String LDAP_FORCESYNC_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "ldapdirectory.forcesync" + VERSION_V1 + JSON;
    /**
     * Gives "application/vnd.jaltatia.ads.ldapdirectory.schedulesync.v1+json".
     */
    public static final String LDAP_SYNC_SCHEDULE_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "ldapdirectory.schedulesync" + VERSION_V1 + JSON;

    /**
     * Gives "application/vnd.jaltatia.ads.spaces.deleteconfig.v1+json".
     */
    public static final String SPACES_DELETE_CONFIGURATION_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "spaces.deleteconfig" + VERSION_V1 + JSON;
    
    /** The sip user related configuration media type for json format */
    public static final String SIP_USER_CONFIGURATIONS_JSON_V1 = APPLICATION_JALTATIA + PRODUCT_ADS + "sipusers" + VERSION_V1 + JSON;    

    /**
     * Private constructor, so other classes cannot create instances and use only the static
     * constants.
     */
    private JaltatiaMediaType() {

    }

}
