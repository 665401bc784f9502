/*
 * Defines the audit, security and operational event codes as static EventCode constants, each
 * built with the shared package string and a log level. Codes given as AADS keys are translated
 * once, while the class initializes, through returnEventCodeMapping. That method reads two system
 * properties and picks the CSA table, the AADS key itself, or the AMM table. The SEC_CAS and
 * AUD_CAS codes are used as written. Java runs static initializers in textual order, so both
 * tables must stay declared and filled above any constant that calls the mapping.
 */
package com.jaltatia.cas.common;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.logger.client.LogLevel;
import com.jaltatia.cas.logger.helper.EventCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds all event codes and their details.
 * 
 * Application model event codes are translated depending on the running application:
 * - AADS event codes translated to AMM event codes when running AMM
 * - AADS event codes translated to CSA event codes when running CSA
 *
 */
public final class EventCodes
{
    /** the logger */
    private static final Logger LOGGER = LoggerManager.getLogger(EventCodes.class.getName());
    
    /**
     * Passed unchanged as the second argument of every EventCode constant in this class.
     */
    private static final String EVENT_PACKAGE = "com.jaltatia.cas";

    /**
     * Private and empty so the class cannot be instantiated; it is used only through its static
     * constants.
     */
    private EventCodes() {
    }
    
    // AADS event codes that are also used in AMM have to be mapped to
    // their AMM numbers here.
    private static final Map<String, String> EVENT_CODE_MAPPING = new HashMap<String, String>();
    /**
     * Blank final assigned in the second static block; until that block runs the field is null, so
     * no initializer placed above that block may perform the CSA lookup.
     */
    private static final Map<String, String> CSA_EVENT_CODE_MAPPING;
    
    static {
        // Keys are AADS codes and values are AMM codes; this table and CSA_EVENT_CODE_MAPPING hold
        // the same 33 keys, so a key added to one needs a matching entry in the other or the
        // lookup returns null when running that application.
        EVENT_CODE_MAPPING.put("AUD_AADS-00521", "AUD_AMM-00166"); // CORS_CONFIG_CHANGED
        EVENT_CODE_MAPPING.put("AUD_AADS-00500", "AUD_AMM-00003"); // LDAP_CONFIG_UPDATED
        EVENT_CODE_MAPPING.put("AUD_AADS-00501", "AUD_AMM-00004"); //LOG_LEVEL_CHANGED
        EVENT_CODE_MAPPING.put("AUD_AADS-00502", "AUD_AMM-00044"); //LDAP_AUDIT_CONFIG_UPDATED
        EVENT_CODE_MAPPING.put("AUD_AADS-00503", "AUD_AMM-00051"); //LDAP_SYNC_STARTED
        EVENT_CODE_MAPPING.put("AUD_AADS-00504", "AUD_AMM-00052"); //LDAP_SYNC_ENDED
        EVENT_CODE_MAPPING.put("AUD_AADS-00505", "AUD_AMM-00053"); //SMGR_SYNC_STARTED
        EVENT_CODE_MAPPING.put("AUD_AADS-00506", "AUD_AMM-00054"); //SMGR_SYNC_ENDED
        EVENT_CODE_MAPPING.put("AUD_AADS-00507", "AUD_AMM-00055"); //LDAP_ATTRIBUTE_MAPPINGS_UPDATED
        EVENT_CODE_MAPPING.put("AUD_AADS-00508", "AUD_AMM-00057"); //PROVENACE_PRIORITY_UPDATED
        EVENT_CODE_MAPPING.put("AUD_AADS-00509", "AUD_AMM-00058"); //DELETE_LDAP_CONFIGURATION
        EVENT_CODE_MAPPING.put("AUD_AADS-00510", "AUD_AMM-00115"); //CLIENT_CERT_POLICY_CHANGED
        EVENT_CODE_MAPPING.put("AUD_AADS-00511", "AUD_AMM-00116"); //OAMP_GUI_CERT_POLICY_CHANGED
        EVENT_CODE_MAPPING.put("AUD_AADS-00512", "AUD_AMM-00001"); //START_APPLICATION
        EVENT_CODE_MAPPING.put("AUD_AADS-00513", "AUD_AMM-00002"); //STOP_APPLICATION
        EVENT_CODE_MAPPING.put("AUD_AADS-00514", "AUD_AMM-00167"); //APP_SESSION_TIMEOUT_CHANGED
        EVENT_CODE_MAPPING.put("AUD_AADS-00515", "AUD_AMM-00168"); //ADMIN_SESSION_TIMEOUT_CHANGED
        EVENT_CODE_MAPPING.put("AUD_AADS-00516", "AUD_AMM-00169"); //MAX_CONCURRENT_SESSIONS_CHANGED
        EVENT_CODE_MAPPING.put("AUD_AADS-00517", "AUD_AMM-00170"); //CONCURRENT_SESSIONS_PER_USER_CHANGED
        EVENT_CODE_MAPPING.put("AUD_AADS-00518", "AUD_AMM-00171"); //LOG_SETTINGS_CHANGED
        EVENT_CODE_MAPPING.put("SEC_AADS-00100", "SEC_AMM-00001"); //SUCCESSFUL_LOGIN
        EVENT_CODE_MAPPING.put("SEC_AADS-00101", "SEC_AMM-00002"); //FAILED_ADMIN_LOGIN
        EVENT_CODE_MAPPING.put("SEC_AADS-00102", "SEC_AMM-00003"); //ADMIN_LOGGED_OFF
        EVENT_CODE_MAPPING.put("SEC_AADS-00103", "SEC_AMM-00004"); //ADMIN_SESSION_EXPIRED
        // Operational codes keep their number in the AMM table, so OP_AADS-00179 becomes
        // OP_AMM-00179, while audit and security codes are renumbered, as AUD_AADS-00500 becoming
        // AUD_AMM-00003.
        EVENT_CODE_MAPPING.put("OP_AADS-00179", "OP_AMM-00179"); //AUTOMATIC_BACKUP_ALARM_CLEAR
        EVENT_CODE_MAPPING.put("OP_AADS-00178", "OP_AMM-00178"); //AUTOMATIC_BACKUP_ALARM_RAISE
        EVENT_CODE_MAPPING.put("OP_AADS-00207", "OP_AMM-00207"); //TLS_CONFIGURATION_ALARM_CLEAR
        EVENT_CODE_MAPPING.put("OP_AADS-00206", "OP_AMM-00206"); //TLS_CONFIGURATION_ALARM_RAISE
        EVENT_CODE_MAPPING.put("OP_AADS-00208", "OP_AMM-00208");
        EVENT_CODE_MAPPING.put("OP_AADS-00209", "OP_AMM-00209");
        EVENT_CODE_MAPPING.put("AUD_AADS-00519", "AUD_AMM-00172"); //AUTOMATIC_SYSTEM_BACKUP_STARTED
        EVENT_CODE_MAPPING.put("AUD_AADS-00520", "AUD_AMM-00173"); //AUTOMATIC_SYSTEM_BACKUP_ENDED
        EVENT_CODE_MAPPING.put("AUD_AADS-00522", "AUD_AMM-00174"); 
    }
    
    static {
        CSA_EVENT_CODE_MAPPING = new HashMap<String, String>();
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00521", "AUD_CSA-00166"); // CORS_CONFIG_CHANGED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00500", "AUD_CSA-00003"); // LDAP_CONFIG_UPDATED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00501", "AUD_CSA-00004"); //LOG_LEVEL_CHANGED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00502", "AUD_CSA-00044"); //LDAP_AUDIT_CONFIG_UPDATED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00503", "AUD_CSA-00051"); //LDAP_SYNC_STARTED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00504", "AUD_CSA-00052"); //LDAP_SYNC_ENDED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00505", "AUD_CSA-00053"); //SMGR_SYNC_STARTED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00506", "AUD_CSA-00054"); //SMGR_SYNC_ENDED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00507", "AUD_CSA-00055"); //LDAP_ATTRIBUTE_MAPPINGS_UPDATED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00508", "AUD_CSA-00057"); //PROVENACE_PRIORITY_UPDATED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00509", "AUD_CSA-00058"); //DELETE_LDAP_CONFIGURATION
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00510", "AUD_CSA-00115"); //CLIENT_CERT_POLICY_CHANGED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00511", "AUD_CSA-00116"); //OAMP_GUI_CERT_POLICY_CHANGED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00512", "AUD_CSA-00001"); //START_APPLICATION
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00513", "AUD_CSA-00002"); //STOP_APPLICATION
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00514", "AUD_CSA-00167"); //APP_SESSION_TIMEOUT_CHANGED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00515", "AUD_CSA-00168"); //ADMIN_SESSION_TIMEOUT_CHANGED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00516", "AUD_CSA-00169"); //MAX_CONCURRENT_SESSIONS_CHANGED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00517", "AUD_CSA-00170"); //CONCURRENT_SESSIONS_PER_USER_CHANGED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00518", "AUD_CSA-00171"); //LOG_SETTINGS_CHANGED
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00519", "AUD_CSA-00172");
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00520", "AUD_CSA-00173");
        CSA_EVENT_CODE_MAPPING.put("AUD_AADS-00522", "AUD_CSA-00174");
        CSA_EVENT_CODE_MAPPING.put("SEC_AADS-00100", "SEC_CSA-00001"); //SUCCESSFUL_LOGIN
        CSA_EVENT_CODE_MAPPING.put("SEC_AADS-00101", "SEC_CSA-00002"); //FAILED_ADMIN_LOGIN
        CSA_EVENT_CODE_MAPPING.put("SEC_AADS-00102", "SEC_CSA-00003"); //ADMIN_LOGGED_OFF
        CSA_EVENT_CODE_MAPPING.put("SEC_AADS-00103", "SEC_CSA-00004"); //ADMIN_SESSION_EXPIRED
        // Unlike the other operational entries in this table, these two map to codes with a
        // different prefix and a six-digit number instead of following the OP_CSA pattern.
        CSA_EVENT_CODE_MAPPING.put("OP_AADS-00179", "OP_AHCG-000243"); //AUTOMATIC_BACKUP_ALARM_CLEAR
        CSA_EVENT_CODE_MAPPING.put("OP_AADS-00178", "OP_AHCG-000242"); //AUTOMATIC_BACKUP_ALARM_RAISE
        CSA_EVENT_CODE_MAPPING.put("OP_AADS-00207", "OP_CSA-00207"); //TLS_CONFIGURATION_ALARM_CLEAR
        CSA_EVENT_CODE_MAPPING.put("OP_AADS-00206", "OP_CSA-00206"); //TLS_CONFIGURATION_ALARM_RAISE
        CSA_EVENT_CODE_MAPPING.put("OP_AADS-00208", "OP_CSA-00208");
        CSA_EVENT_CODE_MAPPING.put("OP_AADS-00209", "OP_CSA-00209");
    }

    /**
     * Constants are created in declaration order after both static blocks, so each call sees fully
     * filled tables. The resolved string is fixed once the class is loaded, and changing the
     * system properties afterwards has no effect. Example: with com.jaltatia.cas.application.type
     * set to csa this is AUD_CSA-00166; with com.jaltatia.aads.install set to yes it stays
     * AUD_AADS-00521; with neither set it becomes AUD_AMM-00166.
     */
    public static final EventCode CORS_CONFIG_CHANGED = new EventCode(returnEventCodeMapping("AUD_AADS-00521"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode LDAP_CONFIG_UPDATED = new EventCode(returnEventCodeMapping("AUD_AADS-00500"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode LOG_LEVEL_CHANGED = new EventCode(returnEventCodeMapping("AUD_AADS-00501"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode LDAP_AUDIT_CONFIG_UPDATED = new EventCode(returnEventCodeMapping("AUD_AADS-00502"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode LDAP_SYNC_STARTED = new EventCode(returnEventCodeMapping("AUD_AADS-00503"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode LDAP_SYNC_ENDED = new EventCode(returnEventCodeMapping("AUD_AADS-00504"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode SMGR_SYNC_STARTED = new EventCode(returnEventCodeMapping("AUD_AADS-00505"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode SMGR_SYNC_ENDED = new EventCode(returnEventCodeMapping("AUD_AADS-00506"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode LDAP_ATTRIBUTE_MAPPINGS_UPDATED = new EventCode(returnEventCodeMapping("AUD_AADS-00507"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode PROVENACE_PRIORITY_UPDATED = new EventCode(returnEventCodeMapping("AUD_AADS-00508"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode DELETE_LDAP_CONFIGURATION = new EventCode(returnEventCodeMapping("AUD_AADS-00509"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode CLIENT_CERT_POLICY_CHANGED = new EventCode(returnEventCodeMapping("AUD_AADS-00510"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode OAMP_GUI_CERT_POLICY_CHANGED = new EventCode(returnEventCodeMapping("AUD_AADS-00511"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode START_APPLICATION = new EventCode(returnEventCodeMapping("AUD_AADS-00512"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode STOP_APPLICATION = new EventCode(returnEventCodeMapping("AUD_AADS-00513"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode APP_SESSION_TIMEOUT_CHANGED = new EventCode(returnEventCodeMapping("AUD_AADS-00514"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode ADMIN_SESSION_TIMEOUT_CHANGED = new EventCode(returnEventCodeMapping("AUD_AADS-00515"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode MAX_CONCURRENT_SESSIONS_CHANGED = new EventCode(returnEventCodeMapping("AUD_AADS-00516"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode CONCURRENT_SESSIONS_PER_USER_CHANGED = new EventCode(returnEventCodeMapping("AUD_AADS-00517"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode LOG_SETTINGS_CHANGED = new EventCode(returnEventCodeMapping("AUD_AADS-00518"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode SUCCESSFUL_LOGIN = new EventCode(returnEventCodeMapping("SEC_AADS-00100"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode FAILED_ADMIN_LOGIN = new EventCode(returnEventCodeMapping("SEC_AADS-00101"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode ADMIN_LOGGED_OFF = new EventCode(returnEventCodeMapping("SEC_AADS-00102"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode ADMIN_SESSION_EXPIRED = new EventCode(returnEventCodeMapping("SEC_AADS-00103"), EVENT_PACKAGE,  LogLevel.INFO);

    /**
     * Codes from here through PUSH_NOTIFICATION_SETTINGS_CHANGED are literals and are the same in
     * every application; failure outcomes, certificate export and unauthorized access are logged
     * at WARN instead of INFO.
     */
    public static final EventCode UPDATE_KEYSTORE = new EventCode("SEC_CAS-00001", EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode UPDATE_KEYSTORE_FAILED = new EventCode("SEC_CAS-00002", EVENT_PACKAGE,  LogLevel.WARN);
    public static final EventCode EXPORT_CERTIFICATE = new EventCode("SEC_CAS-00003", EVENT_PACKAGE,  LogLevel.WARN);
    public static final EventCode UNAUTHORIZED_ACCESS = new EventCode("SEC_CAS-00004", EVENT_PACKAGE,  LogLevel.WARN);
    public static final EventCode ASSIGN_CERTIFICATE = new EventCode("SEC_CAS-00005", EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode ASSIGN_CERTIFICATE_FAILED = new EventCode("SEC_CAS-00006", EVENT_PACKAGE,  LogLevel.WARN);
    public static final EventCode ASSIGN_CERTIFICATE_INCLUSTER = new EventCode("SEC_CAS-00007", EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode ASSIGN_CERTIFICATE_INCLUSTER_FAILED = new EventCode("SEC_CAS-00008", EVENT_PACKAGE,  LogLevel.WARN);
    public static final EventCode UPDATE_CSR = new EventCode("SEC_CAS-00009", EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode UPDATE_CSR_FAILED = new EventCode("SEC_CAS-00010", EVENT_PACKAGE,  LogLevel.WARN);
    public static final EventCode UPDATE_AUTHORIZATION_KEY = new EventCode("SEC_CAS-00011", EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode UPDATE_AUTHORIZATION_KEY_FAILED = new EventCode("SEC_CAS-00012", EVENT_PACKAGE,  LogLevel.WARN);
    public static final EventCode PUSH_NOTIFICATION_SETTINGS_CHANGED = new EventCode("AUD_CAS-00001", EVENT_PACKAGE, LogLevel.INFO);
    /**
     * Translated like the codes above: with neither property set OP_AADS-00178 resolves to
     * OP_AMM-00178, and under CSA it resolves to OP_AHCG-000242.
     */
    public static final EventCode AUTOMATIC_BACKUP_ALARM_RAISE = new EventCode(returnEventCodeMapping("OP_AADS-00178"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode AUTOMATIC_BACKUP_ALARM_CLEAR = new EventCode(returnEventCodeMapping("OP_AADS-00179"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode TLS_CONFIGURATION_ALARM_RAISE = new EventCode(returnEventCodeMapping("OP_AADS-00206"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode TLS_CONFIGURATION_ALARM_CLEAR = new EventCode(returnEventCodeMapping("OP_AADS-00207"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode AUTOMATIC_SYSTEM_BACKUP_STARTED = new EventCode(returnEventCodeMapping("AUD_AADS-00519"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode AUTOMATIC_SYSTEM_BACKUP_ENDED = new EventCode(returnEventCodeMapping("AUD_AADS-00520"), EVENT_PACKAGE,  LogLevel.INFO);
    public static final EventCode DELETE_USER_WARN_UPDATED = new EventCode(returnEventCodeMapping("AUD_AADS-00522"), EVENT_PACKAGE,  LogLevel.INFO);
    /**
     * These two literals are passed without calling returnEventCodeMapping, so they stay
     * OP_AADS-00208 and OP_AADS-00209 in every application; this raise is the only constant logged
     * at ERROR.
     */
    public static final EventCode DELETED_MORE_LDAP_USERS_ALARM_RAISE = new EventCode("OP_AADS-00208", EVENT_PACKAGE,  LogLevel.ERROR);
    public static final EventCode DELETED_MORE_LDAP_USERS_ALARM_CLEAR = new EventCode("OP_AADS-00209", EVENT_PACKAGE,  LogLevel.INFO);
    
    /**
     * Translates an AADS event code to the event code of the running application:
     * the CSA code when running CSA, the AADS code itself when running AADS,
     * the AMM code otherwise.
     * 
     * @param inputEventCode AADS event code
     * @return the translated event code
     */
    private static String returnEventCodeMapping(String inputEventCode) {
        // The CSA check comes first, so when both properties are set the CSA table wins; the
        // empty-string default keeps getProperty from returning null for the comparison.
        try {
            if ("CSA".equalsIgnoreCase(System.getProperty("com.jaltatia.cas.application.type", ""))){
                // HashMap.get returns null for a key missing from the table, and that null is
                // returned as is without reaching the catch below.
                return CSA_EVENT_CODE_MAPPING.get(inputEventCode);
            } else if ("yes".equalsIgnoreCase(System.getProperty("com.jaltatia.aads.install"))) {
                return inputEventCode;
            } else {
                return EVENT_CODE_MAPPING.get(inputEventCode);
            }
        }
        catch(NullPointerException ex) {
            // Reached when a table is still null, as when this runs from an initializer placed
            // above the second static block; the input is logged and returned untranslated so
            // class initialization can continue. LOGGER is declared first, so it is already set
            // here.
            LOGGER.logBuilderError("returnEventCodeMapping: input = ", inputEventCode
                    , "error=", ex);
            return inputEventCode;
        }
    }
}
