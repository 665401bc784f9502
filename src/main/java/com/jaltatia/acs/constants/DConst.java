/*
 * Holds the shared constant values for the acs code: byte and int codes for network id categories
 * and types, table, keyspace and column names, JSON and XML field names, platform names, and
 * tuning limits read from JVM system properties once, when the class initializes. Three lookup
 * tables are built in static blocks: a map from platform name to identifier, a case-insensitive
 * table of media types per resource, and a two-way map between handle type strings and category
 * bytes that callers only ever receive as a copy. Static initializers run top to bottom, so each
 * field is assigned before the block that fills it runs.
 */
package com.jaltatia.acs.constants;

import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * The class cannot be instantiated, as its private constructor shows. All of its fields and its
 * one method are static, so values are reached as DConst.NAME.
 */
@SuppressWarnings("javadoc")
public final class DConst {

    // ============== Network Id Categories ==============
    public static final byte NETID_CAT_PHONENUMBER = 1;
    /**
     * Category codes run from 1 through 9 with no gaps. The values 4, 5, 6, 7 and 9 are also the
     * values stored in the handle type map that is filled near the end of the class.
     */
    public static final byte NETID_CAT_EMAILADDRESS = 2;
    public static final byte NETID_CAT_IMADDRESS = 3;
    public static final byte NETID_CAT_SIP = 4;
    public static final byte NETID_CAT_XMPP = 5;
    public static final byte NETID_CAT_SMTP = 6;
    public static final byte NETID_CAT_IBM = 7;
    public static final byte NETID_CAT_PPM_ENDPOINT = 8;
    public static final byte NETID_CAT_UCA = 9;


    // ============== Network Id Types ==============
    // ===  Phone Number  ===
    public static final int NETID_ASSISTANTEXTENSION = 1;
    /**
     * The phone, email and other groups below share one numbering. Together they use each number
     * from 1 to 14 exactly once: phone takes 1, 4 to 8, 10 and 13; email takes 2, 3 and 9; other
     * takes 11, 12 and 14. A new type therefore needs a number that no group already holds.
     */
    public static final int NETID_OFFICEPHONE = 4;
    public static final int NETID_CELLPHONE = 5;
    public static final int NETID_HOMEPHONE = 6;
    public static final int NETID_SMSEMAIL = 7;
    public static final int NETID_FULLNUMBER = 8;
    public static final int NETID_TRUSTEDNUMBER = 10;
    public static final int NETID_PERSONALEXTENSION = 13;

    // ===  Email  ===
    public static final int NETID_WORKEMAIL = 2;
    public static final int NETID_PERSONALEMAIL = 3;
    public static final int NETID_GOOGLEMAIL = 9;

    // ===  Other  ===
    public static final int NETID_VOICEMAILADDRESS = 11;
    public static final int NETID_SIPAOR = 12;
    public static final int NETID_HANDLE = 14;


    public static final int PROVIDER_ID_EXCHANGE = 1;

    /**
     * These are the decimal string forms of the category bytes, computed when the class
     * initializes; for example, NETID_CAT_PHONENUMBER, which is 1, becomes "1". Only the first
     * eight categories get a string form, so NETID_CAT_UCA has none.
     */
    public static final String NETID_CAT_PHONENUMBER_STRING = Byte.toString(NETID_CAT_PHONENUMBER);
    public static final String NETID_CAT_EMAILADDRESS_STRING = Byte.toString(NETID_CAT_EMAILADDRESS);
    public static final String NETID_CAT_IMADDRESS_STRING = Byte.toString(NETID_CAT_IMADDRESS);
    public static final String NETID_CAT_SIP_STRING = Byte.toString(NETID_CAT_SIP);
    public static final String NETID_CAT_XMPP_STRING = Byte.toString(NETID_CAT_XMPP);
    public static final String NETID_CAT_SMTP_STRING = Byte.toString(NETID_CAT_SMTP);
    public static final String NETID_CAT_IBM_STRING = Byte.toString(NETID_CAT_IBM);
    public static final String NETID_CAT_PPM_ENDPOINT_STRING = Byte.toString(NETID_CAT_PPM_ENDPOINT);

    // Person Status
    public static final byte PERSON_ST_NORMAL = 1;
    public static final byte PERSON_ST_CHANGED = 2;

    // ============== Search parameters ==============

    // ===  CommType values  ===
    public static final byte COMMTYPE_EMAIL = 1;
    /**
     * Comm type codes are bytes 1 to 3, the same numbers as the first three category codes, so the
     * field they are read from is the only thing that tells them apart.
     */
    public static final byte COMMTYPE_CALL = 2;
    public static final byte COMMTYPE_EVENT = 3;

    // ===  Direction values ===
    public enum Direction {
        /**
         * Each of these four search enums ends with ANY after its two concrete values. ordinal()
         * of ANY is 2 in all four, and reordering the constants changes what ordinal() returns.
         */
        INCOMING, OUTGOING, ANY
    }

    public enum ReadStatus {
        READ, UNREAD, ANY;
    }

    public enum AttachmentStatus {
        WITH, WITHOUT, ANY;
    }

    public enum RemotePartyType {
        SENDER, RECIPIENT, ANY;
    }

    // ===  Dummy Key Part for tables with partition key with one column ===
    public static final Long DUMMY_KEY_PART = 0L;

    // ===  Contact groups ===
    public static final int MAX_NUMBER_CONTACT_GROUPS = Integer.getInteger("com.jaltatia.acs.maxNumberOfContactGroups", 75);
    /**
     * Integer.getInteger reads the system property once, when the class loads. If the property is
     * unset or not a valid integer, the default applies, so an unset property gives 250. The value
     * is parsed with Integer.decode, so a hex form such as 0xFA is also accepted. Setting the
     * property later has no effect on this field, and the same holds for every getInteger and
     * getLong field below.
     */
    public static final int MAX_NUMBER_CONTACTS_PER_GROUP = Integer.getInteger("com.jaltatia.acs.maxNumberOfContactPerGroups", 250);
    public static final int MAX_CONTACT_GROUP_NAME_LENGTH = Integer.getInteger("com.jaltatia.acs.maxContactGroupsNameLength", 40);

    // ===  Event status ===
    public static final String EVENT_STATUS_ACTIVE = "Active";
    /**
     * The value is mixed case, "InActive", so an equals comparison with "Inactive" does not match.
     */
    public static final String EVENT_STATUS_INACTIVE = "InActive";

    // ===  Activity acs job ===
    public static final String ACTIVITY_EWSPERMISSIONGRANTED = "EWSPermissionGranted";

    // ===  Other constants ===
    public static final int SERVER_200OK = 200;

    /**
     * The case differs between these two: "SENDER" is all upper case while "Recipient" is not, so
     * exact-match comparisons have to use the strings as written.
     */
    public static final String SENDER = "SENDER";
    public static final String RECIP = "Recipient";
    public static final String EMPTY_STR = "";
    public static final String SPACE_STR = " ";

    // ===  User Activity Logs Constants ===

    public static final String CATEGORY = "catg";
    public static final String USER_ACTIVITY_LOGS = "User_Activity_Logs";
    public static final String ACTIVITY_NAME = "activityName";
    public static final String UAL_TIME = "logTime";
    public static final String UAL_PARAMS = "params";
    public static final String USER_ACTIVITY_LOGS_INDEX_CF = "User_Activity_Logs_Index";

    // ===  User Dynamic Info ===
    public static final String USER_DYNAMIC_INFO = "User_Dynamic_Info";
    public static final String AUDIBLE_TONE = "audibleTone";
    public static final String TONE_TYPE = "toneType";
    public static final String SORTED_MISSED_COMMS = "sortedMissedComms";
    public static final String TREATMENT_NAME = "treatmentName";
    public static final String INDIVIDUAL_CALLER_SETTINGS = "individCallerSet";

    /**
     * This wraps a zero-length array, so its capacity and remaining() are both 0, and a relative
     * get throws BufferUnderflowException. The single instance is shared by every user of the
     * constant.
     */
    public static final ByteBuffer EMPTY_BYTE_BUFFER = ByteBuffer.wrap(new byte[0]);
    public static final String GREETING_INDEX_CF = "Greeting_Index";
    public static final String VOICE_MSG_INDEX_CF = "VoiceMessage_Index";
    public static final String UDI_MODEL = "model";

    // ===  End Point details ===
    public static final String END_POINT = "End_Point";
    public static final String END_POINT_INDEX = "End_Point_Index";
    public static final String EP_NAME = "name";
    public static final String AOR = "aor";
    public static final String TELEPHONE_NUMBER = "telNo";
    public static final String EXTENSION = "ext";
    public static final String CONTACT = "contact";
    public static final String AUDIO_CAPABILITY = "audCap";
    public static final String IPTML_CAPABILITY = "iptmlCap";
    public static final String MODE = "mode";
    /**
     * The value is capitalized, "Type", and PPM_TYPE in the PPM parsing section holds the same
     * string.
     */
    public static final String TYPE = "Type";
    public static final String NUM_SESSIONS = "numSessions";
    public static final String USERS = "Users";

    // ===  Picture View Picture Hierarchy ===
    public static final String USER_PICTURE_CF = "User_Picture";
    public static final String USER_EMAIL_COL = "userEmail";
    public static final String PERSON_ID_COL = "personID";
    /**
     * PICTURE_SRC_COL and PICTURE_SRC_NAME hold the same string, "pictureSrcName", so either
     * constant yields the same key.
     */
    public static final String PICTURE_SRC_COL = "pictureSrcName";
    public static final String USER_PICTURE_DETAILS_COL = "userPictureDetails";
    public static final String PICTURE_SRC_RANK = "pictureSrcRank";
    public static final String PICTURE_SRC_NAME = "pictureSrcName";
    public static final String USER_CONTACT_PICTURE_CF = "User_Contact_Picture";
    public static final String PICTURE_HIERARCHY = "Picture_hierarchy";

    // ================= PPM interface constants ====================
    public static final String PPM_CONTACTPHONES = "ContactPhones";
    public static final String PPM_ENDPOINTS = "EndpointDataList";
    public static final String PPM_HANDLES = "HandleList";
 
    // ================= Error Response interface constants ====================
    public static final String PPM_FAULT_CODE = "faultcode";
    public static final String PPM_FAULT_STRING = "faultstring";

    // ================= Connection properties ====================
    public static final String CONTENT_TYPE = "text/xml";
    public static final String CHAR_SET = "UTF-8";

    // ================= PPM Single Phones Parsing ====================
    public static final String  PPM_TYPE = "Type";
    public static final String  PHONE_NM = "PhoneNumber";
    public static final String  LBL_1 = "Label_1";
    public static final String  LBL_2 = "Label_2";
    public static final String	PPM_CATEGORY = "Category";
    public static final String  SPD_DIAL_ENABLE = "SpeedDialEnable";
    public static final String  NAME = "Name";
    public static final String  VAL = "Value";

    // ================= PPM Handle Parsing ====================
    public static final String HANDLE_SUB_TYPE = "HandleSubtype";
    public static final String PPM_HANDLE = "Handle";
    public static final String PPM_HANDLE_TYPE = "HandleType";
    /**
     * These handle type strings are lower case. SIP, SMTP, XMPP, IBM and UCA are the keys of the
     * handle type map built at the end of the class, while MSEXCHANGE has no entry there, so a
     * lookup for "msexchange" finds nothing.
     */
    public static final String SIP = "sip";
    public static final String SMTP = "smtp";
    public static final String MSEXCHANGE = "msexchange";
    public static final String XMPP = "xmpp";
    public static final String IBM = "ibm";
    public static final String UCA = "uca";

    /**
     * USERNAME_SUB_CATEGORY, USERNAME_SUB_TYPE and AUTOCFG_USERNAME all hold "username", so
     * comparing a value against any one of them gives the same result.
     */
    public static final String USERNAME_SUB_CATEGORY = "username";
    public static final String USERNAME_SUB_TYPE = "username";

    // CAS - CUID constants
    // ================= User Info Response ====================
    public static final String UID = "user_id";
    /**
     * These are the keys of the user info JSON. CTGRY_TYPE and CTGRY_VALUE are the plain words
     * "type" and "value", and AUTOCFG_VALUE repeats "value".
     */
    public static final String NETID = "net_id";
    public static final String CTGRY = "category";
    public static final String CTGRY_TYPE = "type";
    public static final String CTGRY_VALUE = "value";
    public static final String USER_JSON = "user";

    // ================= Constants for PAM Response ====================
    // main tag
    public static final String MOBILITY_STATUS = "mobilityStatus";
    public static final String SUBSCRIPTION_STATE = "subscriptionState";
    public static final String SUBSCRIPTION_RESPONSE_CODE = "subscriptionCode";
    public static final String HOSTSERVER = "hostServerAddress";

    // status elements
    public static final String PRIMARY_CM_ADDRESS = "primaryCMAddress";
    public static final String SECONDARY_CM_ADDRESS = "secondaryCMAddress";
    public static final String PRIMARY_SM_ADDRESS = "primarySMAddress";
    public static final String SECONDARY_SM_ADDRESS = "secondarySMAddress";
    public static final String USER_EXTENSION = "userExtension";

    // ===  PAM Service - CsUserid lookup ===
    public static final String CSUSER_ID = "csuserid";

    // ===  Contact Group Table ===
    public static final String CONTACT_GROUP_TABLE = "contact_groups";
    public static final String CONTACT_GROUP_TABLE_NEW = "contact_group_details";
    /**
     * KEYSPACE, ACS_APPLICATION and NOTIFICATION_APP all hold "acs".
     */
    public static final String KEYSPACE = "acs";
    public static final String KEYSPACE_CAS = "cas_common_data";
    public static final String GROUP_OWNER_EMAIL_COLUMN = "group_owner_email";
    public static final String GROUP_NAME_COLUMN = "group_name";
    public static final String GROUP_MEMBER_EMAIL_COLUMN = "member_email";
    public static final String CONTACT_GROUP_OWNER_ID = "grp_ouid";
    public static final String CONTACT_GROUP_NAME = "grp_name";
    public static final String CONTACT_GROUP_MEMBER_ID = "member_cid";

    public static final String KEYSPACE_CLUSTERADMIN = "clusteradmin";
    public static final String KEYSPACE_VERSIONS = "versions";

    // ===  Contact Search - Contact Indices Tables ===
    public static final String SYNCSTATE_INDEX = "Sync_States_Index";
    public static final String DOCSHARING_INDEX = "Doc_Sharing_Index";
    public static final String USER_TO_EMAIL_INDEX = "User_To_Email_Index";
    public static final String USER_TO_PERSON_INDEX = "User_To_Person_Index";
    public static final String USER_TO_COMMTHREAD_INDEX = "User_To_CommThread_Index";

    // ===  PPM Provisioning - ShortName lookup ===
    public static final String EMAIL = "EmailAddress";
    public static final String EMAIL1 = "EmailAddress-1";

    // ===  Register Handle - SIP Handle lookup ===
    public static final String SIP_USERNAME = "sip-username-address";
    public static final String SIP_USER_PASS = "sip-username-password";

    // ===  SMGR UID lookup ===
    public static final String SMGR_UID = "uid";
    public static final String GIVENNAME = "givenname";
    public static final String CM_EXTENSION = "cmExtension";

    //===Notification Service===
    public static final String KEYSPACE_NOTIFICATIONSERVICE = "notificationservice";
    public static final String KEYSPACE_HTTPNOTIFICATION = "http_notification";
    public static final String AURA = "AURA";
    public static final String USER = "USER";
    public static final String IVIEW = "iView";

    //=== On Demand BU Integrity Audit
    public static final String CONTACT_INTEGRITY_AUDIT_NAME = "Contact Integrity Audit";

    // ===  AUTOCFG CF's ===
    public static final String AUTOCFG_GLOBAL_TABLE = "global_settings_data";
    public static final String AUTOCFG_USER_TABLE = "user_settings_data";
    public static final String AUTOCFG_GROUP_TABLE = "group_settings_data";
    public static final String AUTOCFG_PLATFORM_TABLE = "platform_settings_data";
    public static final String AUTOCFG_EXCEPTIONS_TABLE = "exceptions";
    public static final String AUTOCFG_SETTINGS_LAST_MODIFIED_TABLE = "autocfg_settings_last_modified_data";

    public static final String AUTOCFG_SETTINGS_SCOPE_COLUMN = "scope";
    public static final String AUTOCFG_SETTINGS_LAST_MODIFIED_COLUMN = "last_modified";

    public static final String AUTOCFG_FILENAME = "filename";
    public static final String AUTOCFG_USERNAME = "username";
    public static final String AUTOCFG_GROUP = "group";
    public static final String AUTOCFG_VALUE = "value";

    public static final String AUTOCFG_DYNAMIC_SETTINGS_TABLE = "dynamic_settings_metadata";
    public static final String AUTOCFG_MAC_ADDRESS_TABLE = "mac_address_settings_data";
    public static final String AUTOCFG_PHONE_MODEL_TABLE = "phone_model_settings_data";
    public static final String AUTOCFG_PLATFORM_CONFIG_TABLE = "platform_configuration";
    public static final String AUTO_CFG_DYNAMIC_UPLOAD_FILE_NAME = "dynamicConfigUpload.txt";
    /**
     * The category labels are display-style strings, and two of them contain a space: "Phone
     * Model" and "Mac Address".
     */
    public static final String AUTOCFG_GROUP_CATEGORY = "Group";
    public static final String AUTOCFG_USER_CATEGORY = "User";
    public static final String AUTOCFG_PLATFORM_CATEGORY = "Platform";
    public static final String AUTOCFG_GLOBAL_CATEGORY = "Global";
    public static final String AUTOCFG_EXCEPTIONS_CATEGORY = "Exceptions";
    public static final String AUTOCFG_PHONE_MODEL_CATEGORY = "Phone Model";
    public static final String AUTOCFG_PHONE_MAC_CATEGORY = "Mac Address";
    public static final String PLATFORM_IOS = "iOS";
    public static final String PLATFORM_ANDROID = "Android";
    public static final String PLATFORM_WINDOWS = "Windows";
    public static final String PLATFORM_MAC = "Mac";
    public static final String PLATFORM_ACML = "ACML";
    /**
     * The full Vantage name differs from VANTAGE_IDENTIFIER, and the platform map below links the
     * first to the second.
     */
    public static final String PLATFORM_VANTAGE = "Jaltatia Vantage";
    public static final String VANTAGE_IDENTIFIER = "Vantage";

    /**
     * Maps each platform name to the text that identifies it. For iOS, Android, Windows and Mac
     * the value is the name itself; the full Vantage name maps to the shorter "Vantage". ACML has
     * no entry, so get returns null for it. The map is read-only, so put or remove throws
     * UnsupportedOperationException.
     */
    public static final Map<String, String> PLATFORM_USERAGENT_IDENTIFIER;
    static {
		 // The mutable HashMap is filled through a local variable that is never stored anywhere
		 // else, so once it is wrapped nothing holds a reference through which the published map
		 // could change.
		 Map<String, String> temp = new HashMap<String, String>();
		temp.put(PLATFORM_IOS, PLATFORM_IOS);
		temp.put(PLATFORM_ANDROID, PLATFORM_ANDROID);
		temp.put(PLATFORM_WINDOWS, PLATFORM_WINDOWS);
		temp.put(PLATFORM_MAC, PLATFORM_MAC);
		temp.put(PLATFORM_VANTAGE, VANTAGE_IDENTIFIER);
    	PLATFORM_USERAGENT_IDENTIFIER = Collections.unmodifiableMap(temp);
    }

    // ===  NotificationService ===	
    public static final String ACS_APPLICATION = "acs";
    public static final String SEARCH_NOTIFICATION = "-searchNotification";
    public static final String NOTIFICATION_APP = "acs";
    public static final String NOTIFICATION_RESOURCE = "resources";
    public static final String NOTIFICATION_CONTACTS = "contacts";
    public static final String NOTIFICATION_USERS = "users";
    public static final String NOTIFICATION_SEARCHES = "searches";

    // ===  SM Provisioning - identity lookup ===
    public static final String SM_OWNERCSUSERID = "ownercsuserid";
    public static final String SM_ID = "id";
    public static final String SM_ALIAS = "alias";
    public static final String SM_CREATEDDATETIME = "createddatetime";
    public static final String SM_CSCONTACTID = "cscontactid";
    /**
     * Holds the same value as CSUSER_ID in the PAM section, "csuserid".
     */
    public static final String SM_CSUSERID = "csuserid";
    public static final String SM_DISPLAYNAMEASCII = "displaynameascii";
    public static final String SM_DISPLAYNAMELOCAL = "displaynamelocal";
    public static final String SM_FAVOURITE = "favourite";
    public static final String SM_FIRSTNAMEASCII = "firstnameascii";
    public static final String SM_FIRSTNAMELOCAL = "firstnamelocal";
    public static final String SM_ISBUDDY = "isbuddy";
    public static final String SM_LASTNAMEASCII = "lastnameascii";
    public static final String SM_LASTNAMELOCAL = "lastnamelocal";
    public static final String SM_MANAGER = "manager";
    public static final String SM_NOTES = "notes";
    public static final String SM_PICTUREURL = "pictureurl";
    public static final String SM_PPMADDRESS = "ppmaddress";
    public static final String SM_PREFERREDLANGUAGE = "preferredlanguage";
    public static final String SM_PRIMARYNUMBER = "primarynumber";
    public static final String SM_VIDEOCAPABLE = "videocapable";

    // SM Provisioning - Contact type
    public static final String WORK = "Work";

 // Overload management data store directory
    public static final String DATASTORE_DIR = System.getProperty("cassandra.data.dir", "/var");

 	//overload management audit tasks parameters
 	// Note: To override these constants, set java.util.Properties on all cassandra instances
 	//       and set them in the below constants. 

 	public final static Long OVERLOAD_AUDIT_INTERVAL = Long.getLong("com.jaltatia.acs.auditinterval.overload", 60);
 	/**
 	 * Long.getLong works like Integer.getInteger but yields a Long. The defaults here are 60 for
 	 * the interval, 30 for the initial delay and 30 for the range; the OAuth variants below
 	 * default to 10, 20 and 10.
 	 */
 	public final static Long OVERLOAD_AUDIT_INITIAL_DELAY = Long.getLong("com.jaltatia.acs.auditinterval.overload.initialdelay", 30);
 	public final static int  OVERLOAD_AUDIT_INTERVAL_RANGE = Integer.getInteger("com.jaltatia.acs.auditinterval.range.overload", 30);

 	public final static Long OVERLOAD_AUDIT_INTERVAL_OAUTH = Long.getLong("com.jaltatia.acs.oauth.auditinterval.overload", 10);
 	public final static Long OVERLOAD_AUDIT_INITIAL_DELAY_OAUTH = Long.getLong("com.jaltatia.acs.oauth.auditinterval.overload.initialdelay", 20);
 	public final static int  OVERLOAD_AUDIT_INTERVAL_RANGE_OAUTH = Integer.getInteger("com.jaltatia.acs.oauth.auditinterval.range.overload", 10);

 	//overload management limits
 	public final static String OVERLOAD_MGMT = System.getProperty("com.jaltatia.acs.overload", "ON");

 	/**
 	 * The CPU threshold defaults to 80 and, like the other limits, is fixed once the class has
 	 * loaded.
 	 */
 	public final static int OVERLOAD_CPU_THRESHOLD = Integer.getInteger("com.jaltatia.acs.cpu.overload", 80);
 	/**
 	 * The property value is multiplied by 60 before it is stored, in int arithmetic. The default
 	 * of 1500 gives 90000, and a property set to 2000 gives 120000.
 	 */
 	public final static int OVERLOAD_SYSTEM_THROUGHPUT = Integer.getInteger("com.jaltatia.acs.system.throughput.overload", 1500) * 60;

	// Default response time threshhold for overload manager, able to be overidden during startup
	// example: com.jaltatia.acs.servicediscovery.overload.response.threshold=4000
	//         will set service discovery response time to 4000 milliseconds

 	public final static int SERVICE_DISCOVERY_RESPONSE_THRESHHOLD = Integer.getInteger("com.jaltatia.acs.servicediscovery.overload.response.threshold", 2000);
 	public final static int USERSVC_GETUSERDETAILS_RESPONSE_THRESHHOLD = Integer.getInteger("com.jaltatia.acs.userservice.getuserdetails.overload.response.threshold", 2000);
 	public final static int USERSVC_ADDUSERPREF_RESPONSE_THRESHHOLD = Integer.getInteger("com.jaltatia.acs.userservice.adduserperf.overload.response.threshold", 2000);

    public final static int PICSVC_GET_RESPONSE_THRESHHOLD = Integer.getInteger("com.jaltatia.acs.pictureservice.get.overload.response.threshold", 3000);

 	public final static int DIR_SEARCH_RESPONSE_THRESHHOLD = Integer.getInteger("com.jaltatia.acs.dirsearch.overload.response.threshold", 500);

 	/**
 	 * The contact service defaults fall into three groups: 1000 for the three read calls, 5000 for
 	 * add, update and delete, and 500 for search and the two async search calls.
 	 */
 	public final static int CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD = Integer.getInteger("com.jaltatia.acs.getcontactsservice.overload.response.threshold", 1000);
 	public final static int CONTACTSVC_GETCONTACTGROUPS_RESPONSE_THRESHHOLD = Integer.getInteger("com.jaltatia.acs.getcontactgroupsservice.overload.response.threshold", 1000);
 	public final static int CONTACTSVC_GETCONTACT_RESPONSE_THRESHHOLD = Integer.getInteger("com.jaltatia.acs.getcontactservice.overload.response.threshold", 1000);
 	public final static int CONTACTSVC_ADDCONTACT_RESPONSE_THRESHHOLD = Integer.getInteger("com.jaltatia.acs.addcontactservice.overload.response.threshold", 5000);
 	public final static int CONTACTSVC_UPDATECONTACT_RESPONSE_THRESHHOLD = Integer.getInteger("com.jaltatia.acs.updatecontactservice.overload.response.threshold", 5000);
 	public final static int CONTACTSVC_DELETECONTACT_RESPONSE_THRESHHOLD = Integer.getInteger("com.jaltatia.acs.deletecontactservice.overload.response.threshold", 5000);
 	public final static int CONTACTSVC_SEARCHCONTACTS_RESPONSE_THRESHHOLD = Integer.getInteger("com.jaltatia.acs.searchcontact.overload.response.threshold", 500);
 	public final static int CONTACTSVC_CREATEAYSNCSEARCH_CONTACT_RESPONSE_THRESHHOLD = Integer.getInteger("com.jaltatia.acs.createasyncsearch.overload.response.threshold", 500);
 	public final static int CONTACTSVC_CANCELAYSNCSEARCH_CONTACT_RESPONSE_THRESHHOLD = Integer.getInteger("com.jaltatia.acs.cancelasyncsearch.overload.response.threshold", 500);

	/**
	 * The property key is a long dotted name ending in responseTimeThreshold. If the deployed key
	 * is misspelled, the 500 default is used and nothing reports the mismatch.
	 */
	public final static int WEBDEPLOYMENT_RESPONSE_TIME_THRESHOLD_IN_MILLISECONDS= Integer.getInteger("com.jaltatia.acs.services.webdeployment.rest.ws.resource.WebdeploymentResource.responseTimeThreshold", 500);

	public final static int AUTOCONFIGSVC_RESPONSE_TIME_THRESHOLD_IN_MILLISECONDS= Integer.getInteger("com.jaltatia.acs.services.autoconfig.rest.ws.resource.autoconfigresource.responseTimeThreshold", 500);

	/**
	 * The OAuth response threshold defaults to 1000, like the contact read calls.
	 */
	public final static int OAUTHSVC_RESPONSE_THRESHOLD  = Integer.getInteger("com.jaltatia.acs.oauthservice.overload.response.threshold", 1000);

	public final static String INVOCATION_SOURCE_REQUEST = "REQUEST";

    public static final String TYPE_OTHER = "other";
    public static final String TYPE_WORK = "work";
    public static final String PROVENANCE_TYPE_DIRECTORY = "directory";

    public static final String PRESENCE_TYPE_IMHANDLE = "IMHandle";
    public static final String PRESENCE_TYPE_IMADDRESS = "IMAddress";
    public static final String PRESENCE_TYPE_PRESENCE = "Presence";

    /**
     * The Guava ImmutableList keeps the order Presence, IMAddress, IMHandle, so indexOf returns 0,
     * 1 and 2 for them. Calling add or set on the list throws UnsupportedOperationException.
     */
    public static final List<String> PRESENCE_PRECEDENCE_ORDER = ImmutableList.of(PRESENCE_TYPE_PRESENCE,
    		PRESENCE_TYPE_IMADDRESS, PRESENCE_TYPE_IMHANDLE);

    public static final String JABBER = "jabber";
    public static final String XMPP_JABBER = "xmpp-jabber";

    /**
     * A raw-typed two-way map from handle type string to category byte. Keys and values must each
     * be unique, because DualHashBidiMap removes an existing entry when its value is put again
     * under a different key. The field is declared before both static blocks, so the map already
     * exists when the last block fills it.
     */
    private final static BidiMap MAPPING_HANDLE_TYPE = new DualHashBidiMap();
    /**
     * Returns a new DualHashBidiMap holding the same five pairs on each call, so any change a
     * caller makes never reaches the shared map. The values are boxed Byte objects:
     * getKey(Byte.valueOf((byte) 4)) returns "sip", but getKey(4) passes an Integer, which is not
     * equal to the Byte, and returns null.
     */
    public static BidiMap getMappingHandleTypeBidiMap() {
        BidiMap copy = new DualHashBidiMap();
        copy.putAll(MAPPING_HANDLE_TYPE);
        return copy;
    }

    // ================ Retry-After header constants=============================
    public static final Long RETRY_LATER_LOWER_BOUND = Long.getLong("com.jaltatia.acs.retrylater.lowerbound", 10);
    /**
     * The lower bound is a Long and the upper bound an int, with defaults of 10 and 20. Nothing
     * here checks that the lower bound is below the upper one.
     */
    public static final int RETRY_LATER_UPPER_BOUND = Integer.getInteger("com.jaltatia.acs.retrylater.upperbound", 20);
    
    public static final String NONE = "NONE";
    
    /**
     * Media types per resource: the outer key is the resource name and the inner key is
     * "requestTypes" or "responseTypes". The user, error and pictures resources have only
     * responseTypes, so get("requestTypes") returns null for them.
     */
    public final static Map<String, Map<String, List<String>>> RESOURCE_CAPABILITIES;
    
    static {
    	// CaseInsensitiveMap lower-cases String keys, so get("Contacts") or get("USER") finds the
    	// entries put below. It is a raw type assigned to the generic field, and the map itself
    	// can still be modified.
    	RESOURCE_CAPABILITIES = new CaseInsensitiveMap();
    	// Each inner map is an anonymous HashMap subclass filled in its instance initializer. Its
    	// lists come from Arrays.asList, so they have a fixed size and add throws
    	// UnsupportedOperationException.
    	RESOURCE_CAPABILITIES.put("user", new HashMap<String, List<String>>() {
    		{
    			put("responseTypes", Arrays.asList(new String[] {"application/vnd.jaltatia.acs.userdetails.v1+json"}));
    		}
    	});
    	RESOURCE_CAPABILITIES.put("search", new HashMap<String, List<String>>() {
    		{
    			put("requestTypes", Arrays.asList(new String[] {"application/vnd.jaltatia.acs.search.v1+json"}));
    			put("responseTypes", Arrays.asList(new String[] {"application/vnd.jaltatia.acs.searchresult.v1+json"}));
    		}
    	});
    	RESOURCE_CAPABILITIES.put("quicksearch", new HashMap<String, List<String>>() {
    		{
    			put("requestTypes", Arrays.asList(new String[] {"application/vnd.jaltatia.acs.quicksearch.v1+json"}));
    			put("responseTypes", Arrays.asList(new String[] {"application/vnd.jaltatia.acs.quicksearchresult.v1+json"}));
    		}
    	});
    	RESOURCE_CAPABILITIES.put("error", new HashMap<String, List<String>>() {
    		{
    			put("responseTypes", Arrays.asList(new String[] {"application/vnd.jaltatia.acs.error.v1+json"}));
    		}
    	});
    	RESOURCE_CAPABILITIES.put("contacts", new HashMap<String, List<String>>() {
    		{
    			// The contacts resource accepts and returns the same two media types, with the
    			// plural form listed first in both lists.
    			put("requestTypes", Arrays.asList(new String[] {"application/vnd.jaltatia.acs.contacts.v1+json", "application/vnd.jaltatia.acs.contact.v1+json"}));
    			put("responseTypes", Arrays.asList(new String[] {"application/vnd.jaltatia.acs.contacts.v1+json", "application/vnd.jaltatia.acs.contact.v1+json"}));
    		}
    	});
    	RESOURCE_CAPABILITIES.put("pictures", new HashMap<String, List<String>>() {
    		{
    			// The pictures resource lists image/jpeg after its JSON media type.
    			put("responseTypes", Arrays.asList(new String[] {"application/vnd.jaltatia.acs.pictureservice.v1+json", "image/jpeg"}));
    		}
    	});
    }

    static {
        // Each byte value is autoboxed to a Byte. The five values 4, 6, 5, 7 and 9 are distinct,
        // so no pair displaces another. This block runs after the RESOURCE_CAPABILITIES block
        // because static blocks execute in source order.
        MAPPING_HANDLE_TYPE.put(SIP, NETID_CAT_SIP);
        MAPPING_HANDLE_TYPE.put(SMTP, NETID_CAT_SMTP);
        MAPPING_HANDLE_TYPE.put(XMPP, NETID_CAT_XMPP);
        MAPPING_HANDLE_TYPE.put(IBM, NETID_CAT_IBM);
        MAPPING_HANDLE_TYPE.put(UCA,NETID_CAT_UCA);
    }

    public static final String SELF = "self";
    public static final String BSID = "bsid";
    public static final String BSIDHOLDER = "bsidholder";
    public static final String ATTHERATE = "@";
    public static final String SLASH = "/";
    public static final String AADS = "AADS";

    /**
     * The constructor is private and empty, so no code outside the class can create an instance.
     */
    private DConst() { /* static class */ }

}
