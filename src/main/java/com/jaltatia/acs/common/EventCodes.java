/*
 * Holds a fixed catalog of EventCode constants, each built once when the class initializes from an
 * identifier string, the shared EVENT_PACKAGE value and a LogLevel, so callers hand these objects
 * to the logger helpers instead of building codes themselves. Identifiers fall under four
 * prefixes: AUD_ACS, OP_AMM, OP_AADS and SEC_ACS. Alarm-style entries come in RAISE and CLEAR
 * pairs with consecutive numbers, and every CLEAR entry here uses LogLevel.INFO. No two constants
 * in the class share an identifier string, so a new entry needs a number not yet used under its
 * prefix.
 */
package com.jaltatia.acs.common;

import com.jaltatia.cas.logger.client.LogLevel;
import com.jaltatia.cas.logger.helper.EventCode;

/**
 * Declared final and given only a non-public constructor, so it serves purely as a holder of
 * static constants.
 */
public final class EventCodes
{
    /**
     * Passed as the second argument of every EventCode below; as a compile-time constant String it
     * is available to all of the static initializers, whatever their declaration order.
     */
    private final static String EVENT_PACKAGE = "com.jaltatia";

    /**
     * Audit codes under the AUD_ACS prefix, all at LogLevel.INFO. Their numbers are not in
     * declaration order: 00303 down to 00300 appear in reverse after 00004, and 00304 to 00307
     * follow, so the next unused number in this series has to be found by scanning the whole group
     * rather than reading the last entry.
     */
    public static final EventCode NEW_USER_ADDED = new EventCode(
        "AUD_ACS-00001", EVENT_PACKAGE, LogLevel.INFO);
    public static final EventCode UNAUTHORIZED_ACCESS = new EventCode(
        "AUD_ACS-00004", EVENT_PACKAGE, LogLevel.INFO);
    public static final EventCode DRS_SYNC_DURATION = new EventCode(
        "AUD_ACS-00303", EVENT_PACKAGE, LogLevel.INFO);
    public static final EventCode SYSTEM_MANAGER_UPM_MODIFIER = new EventCode(
        "AUD_ACS-00302", EVENT_PACKAGE, LogLevel.INFO);
    public static final EventCode MICROSOFT_EXCHANGE_SERVER_DETAILS_MODIFIER = new EventCode(
        "AUD_ACS-00301", EVENT_PACKAGE, LogLevel.INFO);
    public static final EventCode LDAP_CONFIGURATION_MODIFIER = new EventCode(
        "AUD_ACS-00300", EVENT_PACKAGE, LogLevel.INFO);
    public static final EventCode LONGPOLL_TIMEOUT_UPDATED = new EventCode(
        "AUD_ACS-00304", EVENT_PACKAGE, LogLevel.INFO);
    /**
     * Register and unregister take consecutive numbers, 00305 and 00306, at the same level, so the
     * two directions differ only by identifier.
     */
    public static final EventCode CLUSTER_NODE_REGISTERED = new EventCode(
        "AUD_ACS-00305", EVENT_PACKAGE, LogLevel.INFO);
    public static final EventCode CLUSTER_NODE_UNREGISTERED = new EventCode(
        "AUD_ACS-00306", EVENT_PACKAGE, LogLevel.INFO);
    public static final EventCode SYSTEM_MANAGER_SM_IP_MODIFIER = new EventCode(
        "AUD_ACS-00307", EVENT_PACKAGE, LogLevel.INFO);

    /**
     * Operational codes under the OP_AMM prefix, 00078 to 00081, forming two RAISE/CLEAR pairs
     * where the raise takes the even number and the clear the next odd one; both sides of each
     * pair are logged at INFO.
     */
    public final static EventCode PPM_CONN_ALARM_RAISE = new EventCode(
        "OP_AMM-00078", EVENT_PACKAGE, LogLevel.INFO);
    public final static EventCode PPM_CONN_ALARM_CLEAR = new EventCode(
        "OP_AMM-00079", EVENT_PACKAGE, LogLevel.INFO);
    public final static EventCode MS_EXCHANGE_CONN_ALARM_RAISE = new EventCode(
        "OP_AMM-00080", EVENT_PACKAGE, LogLevel.INFO);
    public final static EventCode MS_EXCHANGE_CONN_ALARM_CLEAR = new EventCode(
        "OP_AMM-00081", EVENT_PACKAGE, LogLevel.INFO);

    /**
     * From here the OP_AADS prefix is used, and its numbers continue upward from the OP_AMM block,
     * with 00082 following 00081 even though the prefix differs.
     */
    public static final EventCode DRS_ALARM_RAISE = new EventCode("OP_AADS-00082", EVENT_PACKAGE,
            LogLevel.INFO);
    public static final EventCode DRS_ALARM_CLEAR = new EventCode("OP_AADS-00083", EVENT_PACKAGE,
            LogLevel.INFO);

    /**
     * Declared before the 00086 to 00089 pairs below although its numbers, 00090 and 00091, are
     * higher; 00084 and 00085 appear nowhere in this class.
     */
    public static final EventCode SM_ASSOCIATION_ALARM_RAISE = new EventCode("OP_AADS-00090",
            EVENT_PACKAGE, LogLevel.INFO);
    public static final EventCode SM_ASSOCIATION_ALARM_CLEAR = new EventCode("OP_AADS-00091",
            EVENT_PACKAGE, LogLevel.INFO);



    /**
     * These pairs end in RAISED and CLEARED rather than the RAISE and CLEAR suffixes used
     * elsewhere in this class, so a search on one suffix form misses the other.
     */
    public final static EventCode AADS_SERVER_NODE_MAX_REACHED_RAISED = new EventCode(
            "OP_AADS-00086", EVENT_PACKAGE, LogLevel.INFO);

    public final static EventCode AADS_SERVER_NODE_MAX_REACHED_CLEARED = new EventCode(
            "OP_AADS-00087", EVENT_PACKAGE, LogLevel.INFO);
    

    
    public final static EventCode AADS_SERVER_NODE_CRITICAL_THRESHOLD_RAISED = new EventCode(
            "OP_AADS-00088", EVENT_PACKAGE, LogLevel.INFO);

    public final static EventCode AADS_SERVER_NODE_CRITICAL_THRESHOLD_CLEARED = new EventCode(
            "OP_AADS-00089", EVENT_PACKAGE, LogLevel.INFO);

    /**
     * Disk space codes set their level by severity: crossing the warning threshold is WARN
     * (00096), crossing the critical one is ERROR (00098), and each return below a threshold
     * (00097, 00099) is INFO. Warning and critical are separate events rather than one code
     * carrying two levels.
     */
    public static final EventCode AADS_SERVER_DISK_SPACE_WARNING_THRESHOLD = new EventCode(
            "OP_AADS-00096", EVENT_PACKAGE, LogLevel.WARN);

    public static final EventCode AADS_SERVER_DISK_SPACE_BELOW_WARNING_THRESHOLD = new EventCode(
            "OP_AADS-00097", EVENT_PACKAGE, LogLevel.INFO);

    public static final EventCode AADS_SERVER_DISK_SPACE_CRITICAL_THRESHOLD = new EventCode(
            "OP_AADS-00098", EVENT_PACKAGE, LogLevel.ERROR);

    public static final EventCode AADS_SERVER_DISK_SPACE_BELOW_CRITICAL_THRESHOLD = new EventCode(
            "OP_AADS-00099", EVENT_PACKAGE, LogLevel.INFO);    

    /**
     * Auto-Configuration
     */ 
    public static final EventCode AUTOCFG_PUBLISH_USER_UPDATE = new EventCode(
        "OP_AADS-00100", EVENT_PACKAGE, LogLevel.WARN);
    /**
     * Like the first entry under the Auto-Configuration comment, every publish code in this run,
     * through 00108, is logged at WARN.
     */
    public static final EventCode AUTOCFG_PUBLISH_GROUP_UPDATE = new EventCode(
        "OP_AADS-00101", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_PUBLISH_PLATFORM_UPDATE = new EventCode(
        "OP_AADS-00102", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_PUBLISH_GLOBAL_UPDATE = new EventCode(
        "OP_AADS-00103", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_PUBLISH_RULE_UPDATE = new EventCode(
        "OP_AADS-00104", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_PUBLISH_DELETE_USER = new EventCode(
        "OP_AADS-00105", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_PUBLISH_DELETE_RULE = new EventCode(
        "OP_AADS-00106", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_PUBLISH_PHONE_MODEL_UPDATE = new EventCode(
            "OP_AADS-00107", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_PUBLISH_MAC_ADDRESS_UPDATE = new EventCode(
            "OP_AADS-00108", EVENT_PACKAGE, LogLevel.WARN);    
    
    /**
     * Numbering in this region starts groups at 00110, 00115, 00120, 00130, 00135, 00140, 00145,
     * 00150, 00155 and 00160, with related actions taking the next consecutive numbers after each
     * start.
     */
    public static final EventCode AUTOCFG_PLATFORM_DELETE = new EventCode(
        "OP_AADS-00110", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_GROUP_DELETE = new EventCode(
        "OP_AADS-00115", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_GLOBAL_UPDATE = new EventCode(
        "OP_AADS-00120", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_GLOBAL_DELETE = new EventCode(
        "OP_AADS-00121", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_GLOBAL_CUSTOM_ATTRIBUTE_UPDATE = new EventCode(
        "OP_AADS-00122", EVENT_PACKAGE, LogLevel.WARN);  
    public static final EventCode AUTOCFG_GLOBAL_CUSTOM_ATTRIBUTE_DELETE = new EventCode(
        "OP_AADS-00123", EVENT_PACKAGE, LogLevel.WARN);
    
    public static final EventCode AUTOCFG_TEST_CFG_UPDATE = new EventCode(
        "OP_AADS-00130", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_TEST_CFG_DELETE = new EventCode(
        "OP_AADS-00131", EVENT_PACKAGE, LogLevel.WARN);
    /**
     * AUTOCFG_DEFAULTS_PARAMETER_UPDATE (00135) and AUTOCFG_DEFAULTS_PARAMETERS_UPDATE (00136)
     * differ by one letter in the name yet carry distinct identifiers, so picking the wrong one at
     * a call site logs a different event.
     */
    public static final EventCode AUTOCFG_DEFAULTS_PARAMETER_UPDATE = new EventCode(
        "OP_AADS-00135", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_DEFAULTS_PARAMETERS_UPDATE = new EventCode(
        "OP_AADS-00136", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_SCOPIA_PARAMETERS_UPDATE = new EventCode(
        "OP_AADS-00137", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_DNS_MAPPING_UPDATE = new EventCode(
    		"OP_AADS-00140", EVENT_PACKAGE, LogLevel.WARN);
    /**
     * The two bulk import codes separate imports from text (00145) and from a file (00146), while
     * 00147 and 00148 cover settings imports; all four are WARN.
     */
    public static final EventCode AUTOCFG_BULK_IMPORT_TEXT_STARTED = new EventCode(
            "OP_AADS-00145", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_BULK_IMPORT_FILE_STARTED = new EventCode(
            "OP_AADS-00146", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_46XX_SETTINGS_IMPORT_UPDATE = new EventCode(
            "OP_AADS-00147", EVENT_PACKAGE, LogLevel.WARN);    
    public static final EventCode AUTOCFG_DYNAMIC_SETTINGS_IMPORT_UPDATE = new EventCode(
            "OP_AADS-00148", EVENT_PACKAGE, LogLevel.WARN);

    /**
     * WD codes: a file upload at 00150 and item create, update and delete at 00155 to 00157, all
     * at WARN.
     */
    public static final EventCode WD_UPLOAD_FILE = new EventCode(
            "OP_AADS-00150", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode WD_ITEM_CREATE = new EventCode(
            "OP_AADS-00155", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode WD_ITEM_UPDATE = new EventCode(
            "OP_AADS-00156", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode WD_ITEM_DELETE = new EventCode(
            "OP_AADS-00157", EVENT_PACKAGE, LogLevel.WARN); 

    /**
     * Four MANUAL_CI codes, 00160 to 00163, all WARN; processed and failed users each get their
     * own code, so the two outcomes are logged as distinct events.
     */
    public static final EventCode MANUAL_CI_TRIGGER = new EventCode(
            "OP_AADS-00160", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode MANUAL_CI_PROCESSING = new EventCode(
            "OP_AADS-00161", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode MANUAL_CI_USERS_PROCESSED = new EventCode(
            "OP_AADS-00162", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode MANUAL_CI_USERS_FAILED = new EventCode(
            "OP_AADS-00163", EVENT_PACKAGE, LogLevel.WARN);
    
    /**
     * These three AUTOCFG codes (00164 to 00166) continue the OP_AADS sequence after MANUAL_CI
     * rather than sitting beside the publish codes at 00100 to 00108, so related publish events
     * are split across two places in this class.
     */
    public static final EventCode AUTOCFG_PUBLISH_DELETE_PHONE_MODEL = new EventCode(
        "OP_AADS-00164", EVENT_PACKAGE, LogLevel.WARN);    
    public static final EventCode AUTOCFG_PUBLISH_DELETE_MAC_ADDRESS = new EventCode(
        "OP_AADS-00165", EVENT_PACKAGE, LogLevel.WARN);
    public static final EventCode AUTOCFG_PHONE_MODEL_GROUP_ID_MAPPING_UPDATE = new EventCode(
        "OP_AADS-00166", EVENT_PACKAGE, LogLevel.WARN);
        
    
    /**
     * ZANG codes 00167 to 00171 are all INFO, unlike the WARN used by the AUTOCFG, WD and
     * MANUAL_CI codes around them.
     */
    public static final EventCode ZANG_AUDIT_CONFIG_UPDATED = new EventCode(
        "OP_AADS-00167", EVENT_PACKAGE, LogLevel.INFO);    
    public static final EventCode ZANG_SYNC_STARTED = new EventCode(
        "OP_AADS-00168", EVENT_PACKAGE, LogLevel.INFO);    
    public static final EventCode ZANG_SYNC_ENDED = new EventCode(
        "OP_AADS-00169", EVENT_PACKAGE, LogLevel.INFO); 
    public static final EventCode ZANG_AUDIT_CONFIG_DELETED = new EventCode(
        "OP_AADS-00170", EVENT_PACKAGE, LogLevel.INFO);    
    public static final EventCode ZANG_AUDIT_CONFIG_DISABLED = new EventCode(
        "OP_AADS-00171", EVENT_PACKAGE, LogLevel.INFO);     

    /**
     * Three SPACES alarm pairs, 00172 to 00177; raise and clear are both INFO here, unlike the
     * certificate and CPU critical alarms further down whose raise side is ERROR.
     */
    public final static EventCode SPACES_INVALID_CERTS_ALARM_RAISE = new EventCode(
        "OP_AADS-00172", EVENT_PACKAGE, LogLevel.INFO); 
    public final static EventCode SPACES_INVALID_CERTS_ALARM_CLEAR = new EventCode(
        "OP_AADS-00173", EVENT_PACKAGE, LogLevel.INFO);             
    public final static EventCode SPACES_NOT_CONNECTED_ALARM_RAISE = new EventCode(
        "OP_AADS-00174", EVENT_PACKAGE, LogLevel.INFO);             
    public final static EventCode SPACES_NOT_CONNECTED_ALARM_CLEAR = new EventCode(
        "OP_AADS-00175", EVENT_PACKAGE, LogLevel.INFO); 
    public final static EventCode SPACES_NOT_REACHABLE_ALARM_RAISE = new EventCode(
        "OP_AADS-00176", EVENT_PACKAGE, LogLevel.INFO);             
    public final static EventCode SPACES_NOT_REACHABLE_ALARM_CLEAR = new EventCode(
        "OP_AADS-00177", EVENT_PACKAGE, LogLevel.INFO);     
    
    /**
     * Platform config add and delete (00178, 00179) return to WARN between the INFO-level SPACES
     * alarms and the certificate alarms.
     */
    public final static EventCode AUTOCFG_PLATFORM_CONFIG_ADD = new EventCode(
        "OP_AADS-00178", EVENT_PACKAGE, LogLevel.WARN);          
    public final static EventCode AUTOCFG_PLATFORM_CONFIG_DELETE = new EventCode(
        "OP_AADS-00179", EVENT_PACKAGE, LogLevel.WARN);        

    /**
     * Certificate expiry alarms split by severity: the about-to-expire warning raises at INFO
     * (00180) while the has-expired critical raises at ERROR (00182); both clears are INFO.
     */
    public final static EventCode CERTIFICATE_ABOUT_TO_EXPIRE_WARNING_ALARM_RAISE = new EventCode(
        "OP_AADS-00180", EVENT_PACKAGE, LogLevel.INFO); 
    public final static EventCode CERTIFICATE_ABOUT_TO_EXPIRE_WARNING_ALARM_CLEAR = new EventCode(
        "OP_AADS-00181", EVENT_PACKAGE, LogLevel.INFO);         
    public final static EventCode CERTIFICATE_HAS_EXPIRED_CRITICAL_ALARM_RAISE = new EventCode(
        "OP_AADS-00182", EVENT_PACKAGE, LogLevel.ERROR); 
    public final static EventCode CERTIFICATE_HAS_EXPIRED_CRITICAL_ALARM_CLEAR = new EventCode(
        "OP_AADS-00183", EVENT_PACKAGE, LogLevel.INFO); 
    
    /**
     * CPU overload follows the same critical pattern: ERROR on raise (00184), INFO on clear
     * (00185).
     */
    public final static EventCode CPU_OVERLOADED_CRITICAL_ALARM_RAISE = new EventCode(
        "OP_AADS-00184", EVENT_PACKAGE, LogLevel.ERROR); 
    public final static EventCode CPU_OVERLOADED_CRITICAL_ALARM_CLEAR = new EventCode(
        "OP_AADS-00185", EVENT_PACKAGE, LogLevel.INFO);
    
    /**
     * From 00186 to 00205 five targets (SPACES, IVIEW, SM, SMGR, LDAP) each get four consecutive
     * codes in the same order: revoked raise, revoked clear, revocation network error raise,
     * revocation network error clear. Every raise is ERROR and every clear INFO. For example SM
     * starts at 00194, so its network error raise is 00194 + 2 = 00196.
     */
    public final static EventCode SPACES_CERTIFICATE_REVOKED_CRITICAL_ALARM_RAISE = new EventCode(
        "OP_AADS-00186", EVENT_PACKAGE, LogLevel.ERROR); 
    public final static EventCode SPACES_CERTIFICATE_REVOKED_CRITICAL_ALARM_CLEAR = new EventCode(
        "OP_AADS-00187", EVENT_PACKAGE, LogLevel.INFO);            
    public final static EventCode SPACES_CERTIFICATE_REVOCATION_NETWORK_ERROR_CRITICAL_ALARM_RAISE = new EventCode(
        "OP_AADS-00188", EVENT_PACKAGE, LogLevel.ERROR); 
    public final static EventCode SPACES_CERTIFICATE_REVOCATION_NETWORK_ERROR_CRITICAL_ALARM_CLEAR = new EventCode(
        "OP_AADS-00189", EVENT_PACKAGE, LogLevel.INFO);    

    public final static EventCode IVIEW_CERTIFICATE_REVOKED_CRITICAL_ALARM_RAISE = new EventCode(
        "OP_AADS-00190", EVENT_PACKAGE, LogLevel.ERROR); 
    public final static EventCode IVIEW_CERTIFICATE_REVOKED_CRITICAL_ALARM_CLEAR = new EventCode(
        "OP_AADS-00191", EVENT_PACKAGE, LogLevel.INFO);            
    public final static EventCode IVIEW_CERTIFICATE_REVOCATION_NETWORK_ERROR_CRITICAL_ALARM_RAISE = new EventCode(
        "OP_AADS-00192", EVENT_PACKAGE, LogLevel.ERROR); 
    public final static EventCode IVIEW_CERTIFICATE_REVOCATION_NETWORK_ERROR_CRITICAL_ALARM_CLEAR = new EventCode(
        "OP_AADS-00193", EVENT_PACKAGE, LogLevel.INFO); 
    
    /**
     * SM and SMGR are distinct constants with distinct identifiers (00194 to 00197 and 00198 to
     * 00201), even though their names differ by only a few letters.
     */
    public final static EventCode SM_CERTIFICATE_REVOKED_CRITICAL_ALARM_RAISE = new EventCode(
        "OP_AADS-00194", EVENT_PACKAGE, LogLevel.ERROR); 
    public final static EventCode SM_CERTIFICATE_REVOKED_CRITICAL_ALARM_CLEAR = new EventCode(
        "OP_AADS-00195", EVENT_PACKAGE, LogLevel.INFO);            
    public final static EventCode SM_CERTIFICATE_REVOCATION_NETWORK_ERROR_CRITICAL_ALARM_RAISE = new EventCode(
        "OP_AADS-00196", EVENT_PACKAGE, LogLevel.ERROR); 
    public final static EventCode SM_CERTIFICATE_REVOCATION_NETWORK_ERROR_CRITICAL_ALARM_CLEAR = new EventCode(
        "OP_AADS-00197", EVENT_PACKAGE, LogLevel.INFO);     

    public final static EventCode SMGR_CERTIFICATE_REVOKED_CRITICAL_ALARM_RAISE = new EventCode(
        "OP_AADS-00198", EVENT_PACKAGE, LogLevel.ERROR); 
    public final static EventCode SMGR_CERTIFICATE_REVOKED_CRITICAL_ALARM_CLEAR = new EventCode(
        "OP_AADS-00199", EVENT_PACKAGE, LogLevel.INFO);            
    public final static EventCode SMGR_CERTIFICATE_REVOCATION_NETWORK_ERROR_CRITICAL_ALARM_RAISE = new EventCode(
        "OP_AADS-00200", EVENT_PACKAGE, LogLevel.ERROR); 
    public final static EventCode SMGR_CERTIFICATE_REVOCATION_NETWORK_ERROR_CRITICAL_ALARM_CLEAR = new EventCode(
        "OP_AADS-00201", EVENT_PACKAGE, LogLevel.INFO); 
    
    /**
     * LDAP closes the revocation series at 00205, the highest OP_AADS number in this class.
     */
    public final static EventCode LDAP_CERTIFICATE_REVOKED_CRITICAL_ALARM_RAISE = new EventCode(
        "OP_AADS-00202", EVENT_PACKAGE, LogLevel.ERROR); 
    public final static EventCode LDAP_CERTIFICATE_REVOKED_CRITICAL_ALARM_CLEAR = new EventCode(
        "OP_AADS-00203", EVENT_PACKAGE, LogLevel.INFO);            
    public final static EventCode LDAP_CERTIFICATE_REVOCATION_NETWORK_ERROR_CRITICAL_ALARM_RAISE = new EventCode(
        "OP_AADS-00204", EVENT_PACKAGE, LogLevel.ERROR); 
    public final static EventCode LDAP_CERTIFICATE_REVOCATION_NETWORK_ERROR_CRITICAL_ALARM_CLEAR = new EventCode(
        "OP_AADS-00205", EVENT_PACKAGE, LogLevel.INFO); 
    
    /**
     * The only SEC_ACS code, numbered 00500 and logged at INFO; its prefix and range are separate
     * from both the AUD_ACS audit codes and the OP_AADS sequence.
     */
    public final static EventCode CERTIFICATE_EXPIRY_WARNING_PERIOD_UPDATED = new EventCode(
        "SEC_ACS-00500", EVENT_PACKAGE, LogLevel.INFO);
    
    /**
     * Being protected in a final class, this constructor can be called only from code in
     * com.jaltatia.acs.common; every member is static, so no instance is needed to use them.
     */
    protected EventCodes()
    {
        /* Empty constructor to avoid instantiation of this utility class */
    }
}
