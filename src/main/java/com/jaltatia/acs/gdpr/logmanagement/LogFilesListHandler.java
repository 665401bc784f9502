/*
 * Sorts rotated log files from a fixed set of directories into per-type groups and returns the
 * groups in a defined order. A caller passes each file's directory string and path to
 * addLogFileToSet, which matches the directory against constants built from install.properties and
 * system properties, then hands the file name to that directory's classifier, which appends the
 * path to the group whose prefix the name starts with. completeFileSet then sorts each non-empty
 * group, by counter, by date, or by the two-pass server-log order. Since the lists are shared, the
 * sequence is addLogFileToSet for every file, one completeFileSet, then clearFileSets.
 */
package com.jaltatia.acs.gdpr.logmanagement;

import com.jaltatia.acs.gdpr.audit.LogEncryptionAudit;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * Collects rotated log paths into static per-log groups and returns them sorted. All state is
 * static and unsynchronized, so clearFileSets must run between collection passes.
 */
public  class LogFilesListHandler {

    /**
     * Failures in the comparators are logged under the LogEncryptionAudit logger name, not under
     * this class's name.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(LogEncryptionAudit.class.getName());
    /**
     * Read once during class initialization, so changing the system property later does not move
     * the properties file this class loads.
     */
    private static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");
    private static final String INSTALL_PROPERTIES_FILE = INSTALL_DIR + "/config/install.properties";
    /**
     * Loaded once at class init. A missing key makes getProperty return null, so the paths below
     * become "null/logs" or contain "/null/" and no directory will match.
     */
    private static final Properties properties = PropertiesUtils.loadProperties(INSTALL_PROPERTIES_FILE);
    /**
     * Only the Keycloak and Tomcat directory constants below depend on this value; the
     * application, utility server and OpenLDAP paths do not.
     */
    private static final String PRODUCT_VERSION = properties.getProperty("PRODUCT_VERSION");
    private static final String INSTALL_PARENT = properties.getProperty("INSTALL_PARENT");

    /**
     * Derived by plain concatenation: with INSTALL_PARENT set to "P" this is "P/logs" and the
     * nginx directory is "P/logs/nginx", with no normalisation of doubled or trailing slashes.
     */
    private static final String APPLICATION_LOG = INSTALL_PARENT + "/logs";
    private static final String NGINX_LOG = APPLICATION_LOG + "/nginx";
    /**
     * Overridable through a system property. With the default and PRODUCT_VERSION "V", the
     * Keycloak directory becomes "/var/log/Jaltatia/DeviceServices/V/keycloak" and Tomcat ends in
     * "/tomcat-main" under the same parent.
     */
    private static final String SYSTEM_LOG_DIR = System.getProperty("com.jaltatia.acs.gdpr.systemlog.dir", "/var/log/Jaltatia");
    private static final String KEYCLOAK_DIR_LOG = SYSTEM_LOG_DIR + "/DeviceServices/" + PRODUCT_VERSION + "/keycloak";
    private static final String TOMCAT_DIR_LOG = SYSTEM_LOG_DIR + "/DeviceServices/" + PRODUCT_VERSION + "/tomcat-main";
    private static final String UTILITYSERVER_DIR_LOG = SYSTEM_LOG_DIR + "/httpd_log";
    private static final String OPEN_LPDAP_LOG_DIR = SYSTEM_LOG_DIR + "/openldap";

    /**
     * Each prefix ends with a dot, so only rotated names match. "AADS.log.3" is classified and the
     * live "AADS.log" is not.
     */
    public static final String AADS_AUDIT_LOG = "AADS_audit.log.";
    public static final String AADS_CLF_LOG = "AADS_CLF.log.";
    /**
     * This prefix does not catch "AADS_audit.log.1" or "AADS_CLF.log.1", because the character
     * after "AADS" is a dot here and an underscore there.
     */
    public static final String AADS_LOG = "AADS.log.";
    public static final String AADS_UTILITY_LOG = "AADS_utility.log.";
    public static final String CAS_NOTIFICATION_LOG = "CAS_notification.log.";
    public static final String CASSANDRA_DEBUG_LOG = "cassandra_debug.log.";
    public static final String CASSANDRA_SYSTEM_LOG = "cassandra_system.log.";
    public static final String IVIEW_LIBRARY_LOG = "iview_library.log.";
    public static final String NOTIFICATION_OPERATION = "notification_operations.log.";
    public static final String OAMP_LOG = "OAMP.log.";
    public static final String USTORE_LOG = "ustore.log.";
    public static final String ACCESSLOG = "access.log.";
    public static final String ERRORLOG = "error.log.";
    public static final String LB_ERRORLOG = "lb_error.log.";
    public static final String LB_SECURITY_LOG = "lb_security.log.";
    public static final String AUDIT_LOG = "audit.log.";
    public static final String SERVER_LOG = "server.log.";
    /**
     * Differs from ACCESSLOG only by the underscore. The Tomcat classifier uses this one and the
     * application classifier uses ACCESSLOG, so each directory matches only its own spelling.
     */
    public static final String ACCESS_LOG = "access_log.";
    public static final String CAS_REALM_SECURITY = "cas_realm_security.";
    /**
     * Also matches "catalina.out". The Tomcat classifier excludes that name by a separate check.
     */
    public static final String CATALINA = "catalina.";
    public static final String LOCAL_HOST = "localhost.";
    public static final String MANAGER = "manager.";
    public static final String SECURITY = "security.";
    public static final String ERROR_LOG = "error_log.";
    public static final String SSL_ACCESS_LOG = "ssl_access_log.";
    public static final String SSL_ERROR_LOG = "ssl_error_log.";
    public static final String SSL_REQUEST_LOG = "ssl_request_log.";
    public static final String WATCHDOG_LOG = "watchdog.log.";
    public static final String OPEN_LDAP_LOG = "openldap.log.";

    /**
     * Each list is one group. Paths keep insertion order until completeFileSet sorts them in
     * place.
     */
    private static List<Path> aadsAuditLog = new ArrayList<Path>();
    private static List<Path> aadsClfLog = new ArrayList<Path>();
    private static List<Path> aadsLog = new ArrayList<Path>();
    private static List<Path> aadsUtilityLog = new ArrayList<Path>();
    private static List<Path> casNotificationLog = new ArrayList<Path>();
    private static List<Path> cassandraDebugLog = new ArrayList<Path>();
    private static List<Path> cassandraSystemLog = new ArrayList<Path>();
    private static List<Path> iViewLibraryLog = new ArrayList<Path>();
    private static List<Path> notificationOperation = new ArrayList<Path>();
    private static List<Path> oampLog = new ArrayList<Path>();
    private static List<Path> uStorLog = new ArrayList<Path>();
    private static List<Path> accessLog = new ArrayList<Path>();
    private static List<Path> errorLog = new ArrayList<Path>();
    private static List<Path> lbErrorLog = new ArrayList<Path>();
    private static List<Path> lbSecurityLog = new ArrayList<Path>();
    private static List<Path> auditLog = new ArrayList<Path>();
    private static List<Path> serverLog = new ArrayList<Path>();
    private static List<Path> access_log = new ArrayList<Path>();
    private static List<Path> casRealmSecurity = new ArrayList<Path>();
    private static List<Path> catalina = new ArrayList<Path>();
    private static List<Path> localHost = new ArrayList<Path>();
    private static List<Path> manager = new ArrayList<Path>();
    private static List<Path> security = new ArrayList<Path>();
    private static List<Path> error_Log = new ArrayList<Path>();
    private static List<Path> sslAccessLog = new ArrayList<Path>();
    private static List<Path> sslErrorLog = new ArrayList<Path>();
    private static List<Path> sslRequestLog = new ArrayList<Path>();
    private static List<Path> watchdogLog = new ArrayList<Path>();
    private static List<Path> openLdapLog = new ArrayList<Path>();
    /**
     * The outer list holds references to the group lists themselves, not copies. Its order follows
     * the fixed order of the blocks in completeFileSet, not the order in which files were added.
     */
    private static List<List> completeFileSet = new ArrayList<List>();

    /**
     * The first matching prefix wins. Names matching no prefix are dropped without logging.
     */
    public static void applicationLogFileSet(Path entry, String fileName) {
        // No prefix in this chain is a prefix of another, so reordering the branches would not
        // change which group a name lands in.
        if (fileName.startsWith(AADS_AUDIT_LOG)) {
            aadsAuditLog.add(entry);
        } else if (fileName.startsWith(AADS_CLF_LOG)) {
            aadsClfLog.add(entry);
        } else if (fileName.startsWith(AADS_LOG)) {
            aadsLog.add(entry);
        } else if (fileName.startsWith(AADS_UTILITY_LOG)) {
            aadsUtilityLog.add(entry);
        } else if (fileName.startsWith(CAS_NOTIFICATION_LOG)) {
            casNotificationLog.add(entry);
        } else if (fileName.startsWith(CASSANDRA_DEBUG_LOG)) {
            cassandraDebugLog.add(entry);
        } else if (fileName.startsWith(CASSANDRA_SYSTEM_LOG)) {
            cassandraSystemLog.add(entry);
        } else if (fileName.startsWith(IVIEW_LIBRARY_LOG)) {
            iViewLibraryLog.add(entry);
        } else if (fileName.startsWith(NOTIFICATION_OPERATION)) {
            notificationOperation.add(entry);
        } else if (fileName.startsWith(OAMP_LOG)) {
            oampLog.add(entry);
        } else if (fileName.startsWith(USTORE_LOG)) {
            uStorLog.add(entry);
        } else if (fileName.startsWith(ACCESSLOG)) {
            accessLog.add(entry);
        } else if (fileName.startsWith(ERRORLOG)) {
            errorLog.add(entry);
        } else if (fileName.startsWith(LB_ERRORLOG)) {
            lbErrorLog.add(entry);
        } else if (fileName.startsWith(LB_SECURITY_LOG)) {
            lbSecurityLog.add(entry);
        }
    }

    /**
     * The live "server.log" and "audit.log" have no trailing dot after the base name and fall
     * through both branches.
     */
    public static void keycloakLogFileSet(Path entry, String fileName) {
        if (fileName.startsWith(AUDIT_LOG)) {
            auditLog.add(entry);
        } else if (fileName.startsWith(SERVER_LOG)) {
            serverLog.add(entry);
        }
    }

    /**
     * None of these prefixes overlap, so each rotated Tomcat name can reach at most one group.
     */
    public static void tomcatLogFileSet(Path entry, String fileName) {
        if (fileName.startsWith(ACCESS_LOG)) {
            access_log.add(entry);
        } else if (fileName.startsWith(CAS_REALM_SECURITY)) {
            casRealmSecurity.add(entry);
        } else if (fileName.startsWith(CATALINA) && !fileName.contains("out")) {
            catalina.add(entry);
        } else if (fileName.startsWith(LOCAL_HOST)) {
            localHost.add(entry);
        } else if (fileName.startsWith(MANAGER)) {
            manager.add(entry);
        } else if (fileName.startsWith(SECURITY)) {
            security.add(entry);
        }
    }

    /**
     * Names are classified only by these five prefixes. A live file without a rotation suffix,
     * such as "error_log", is not collected.
     */
    public static void utilityServerLogFileSet(Path entry, String fileName) {
        if (fileName.startsWith(ERROR_LOG)) {
            error_Log.add(entry);
        } else if (fileName.startsWith(SSL_ACCESS_LOG)) {
            sslAccessLog.add(entry);
        } else if (fileName.startsWith(SSL_ERROR_LOG)) {
            sslErrorLog.add(entry);
        } else if (fileName.startsWith(SSL_REQUEST_LOG)) {
            sslRequestLog.add(entry);
        } else if (fileName.startsWith(WATCHDOG_LOG)) {
            watchdogLog.add(entry);
        }
    }

    /**
     * The OpenLDAP directory feeds a single group, so every other name there is ignored.
     */
    public static void openLdapLogFileSet(Path entry, String fileName) {
        if (fileName.startsWith(OPEN_LDAP_LOG)) {
            openLdapLog.add(entry);
        }
    }

    /**
     * Sorts each non-empty group in place and appends it to completeFileSet. The copy returned is
     * a new outer list holding the same static inner lists, so a later clearFileSets empties them
     * too. Calling this twice without clearing appends every group again.
     */
    public static List<List> completeFileSet() {
        // Groups are appended in this fixed order and empty ones leave no placeholder. A position
        // in the returned list therefore does not identify a log type, and each group must be
        // recognised by its paths.
        if (!aadsAuditLog.isEmpty()) {
            Collections.sort(aadsAuditLog, getComparator());
            completeFileSet.add(aadsAuditLog);
        }
        if (!aadsClfLog.isEmpty()) {
            Collections.sort(aadsClfLog, getComparator());
            completeFileSet.add(aadsClfLog);
        }
        if (!aadsLog.isEmpty()) {
            Collections.sort(aadsLog, getComparator());
            completeFileSet.add(aadsLog);
        }
        if (!aadsUtilityLog.isEmpty()) {
            Collections.sort(aadsUtilityLog, getComparator());
            completeFileSet.add(aadsUtilityLog);
        }
        if (!casNotificationLog.isEmpty()) {
            Collections.sort(casNotificationLog, getComparator());
            completeFileSet.add(casNotificationLog);
        }
        if (!cassandraDebugLog.isEmpty()) {
            // Cassandra rotations carry a yyyy-MM-dd suffix rather than a counter, so they use the
            // date order (newest first) instead of the numeric one.
            Collections.sort(cassandraDebugLog, getDateComparator());
            completeFileSet.add(cassandraDebugLog);
        }
        if (!cassandraSystemLog.isEmpty()) {
            Collections.sort(cassandraSystemLog, getDateComparator());
            completeFileSet.add(cassandraSystemLog);
        }
        if (!iViewLibraryLog.isEmpty()) {
            Collections.sort(iViewLibraryLog, getComparator());
            completeFileSet.add(iViewLibraryLog);
        }
        if (!notificationOperation.isEmpty()) {
            Collections.sort(notificationOperation, getComparator());
            completeFileSet.add(notificationOperation);
        }
        if (!oampLog.isEmpty()) {
            Collections.sort(oampLog, getComparator());
            completeFileSet.add(oampLog);
        }
        if (!uStorLog.isEmpty()) {
            Collections.sort(uStorLog, getComparator());
            completeFileSet.add(uStorLog);
        }
        if (!accessLog.isEmpty()) {
            Collections.sort(accessLog, getComparator());
            completeFileSet.add(accessLog);
        }
        if (!errorLog.isEmpty()) {
            Collections.sort(errorLog, getComparator());
            completeFileSet.add(errorLog);
        }
        if (!lbErrorLog.isEmpty()) {
            Collections.sort(lbErrorLog, getComparator());
            completeFileSet.add(lbErrorLog);
        }
        if (!lbSecurityLog.isEmpty()) {
            Collections.sort(lbSecurityLog, getComparator());
            completeFileSet.add(lbSecurityLog);
        }
        if (!auditLog.isEmpty()) {
            Collections.sort(auditLog, getComparator());
            completeFileSet.add(auditLog);
        }
        if (!serverLog.isEmpty()) {
            // Keycloak server logs embed a date segment in the name and need the two-pass sort
            // below.
            sortServerFile(serverLog);
            completeFileSet.add(serverLog);
        }
        if (!access_log.isEmpty()) {
            Collections.sort(access_log, getComparator());
            completeFileSet.add(access_log);
        }
        if (!casRealmSecurity.isEmpty()) {
            Collections.sort(casRealmSecurity, getComparator());
            completeFileSet.add(casRealmSecurity);
        }
        if (!catalina.isEmpty()) {
            Collections.sort(catalina, getComparator());
            completeFileSet.add(catalina);
        }
        if (!localHost.isEmpty()) {
            Collections.sort(localHost, getComparator());
            completeFileSet.add(localHost);
        }
        if (!manager.isEmpty()) {
            Collections.sort(manager, getComparator());
            completeFileSet.add(manager);
        }
        if (!security.isEmpty()) {
            Collections.sort(security, getComparator());
            completeFileSet.add(security);
        }
        if (!error_Log.isEmpty()) {
            Collections.sort(error_Log, getComparator());
            completeFileSet.add(error_Log);
        }
        if (!sslAccessLog.isEmpty()) {
            Collections.sort(sslAccessLog, getComparator());
            completeFileSet.add(sslAccessLog);
        }
        if (!sslErrorLog.isEmpty()) {
            Collections.sort(sslErrorLog, getComparator());
            completeFileSet.add(sslErrorLog);
        }
        if (!sslRequestLog.isEmpty()) {
            Collections.sort(sslRequestLog, getComparator());
            completeFileSet.add(sslRequestLog);
        }
        if (!watchdogLog.isEmpty()) {
            Collections.sort(watchdogLog, getComparator());
            completeFileSet.add(watchdogLog);
        }
        if (!openLdapLog.isEmpty()) {
            Collections.sort(openLdapLog, getComparator());
            completeFileSet.add(openLdapLog);
        }
        return new ArrayList<List>(completeFileSet);
    }

    /**
     * Orders ascending by the numeric text after the last dot. "AADS.log.2" sorts before
     * "AADS.log.10" (2 - 10 = -8), unlike a plain string sort. A non-numeric suffix counts as 0.
     */
    private static Comparator<Path> getComparator() {
        // A new stateless instance is made on each call. It compares the suffix of the whole path
        // string, so a directory name with dots matters only when the file name itself has no dot.
        return new Comparator<Path>() {
            @Override
            public int compare(Path o1, Path o2) {
                int n1, n2;
                try {
                    // lastIndexOf returns -1 when there is no dot, so the whole path becomes the
                    // suffix. "AADS.log.3.gz" yields "gz", which is non-numeric and counts as 0,
                    // so it sorts ahead of "AADS.log.1".
                    String s1 = o1.toString().substring(o1.toString().lastIndexOf(".") + 1);
                    String s2 = o2.toString().substring(o2.toString().lastIndexOf(".") + 1);
                    n1 = 0;
                    n2 = 0;
                    if (StringUtils.isNumeric(s1)) {
                        // A digit string too long for an int throws NumberFormatException, which
                        // is caught below and treated as equal.
                        n1 = Integer.parseInt(s1);
                    }
                    if (StringUtils.isNumeric(s2)) {
                        n2 = Integer.parseInt(s2);
                    }
                } catch (Exception e) {
                    // Collections.sort is stable, so a pair reported equal here keeps the relative
                    // order in which the paths were collected.
                    LOGGER.logException(e, "Error sorting the files: ", o1, o2);
                    return 0;
                }
                // Both values are non-negative ints, so this subtraction cannot overflow.
                return n1 - n2;
            }
        };
    }

    /**
     * Orders descending by the yyyy-MM-dd suffix, newest first. An unparsable suffix makes the
     * pair compare equal.
     */
    private static Comparator<Path> getDateComparator() {
        // Paired with the Cassandra groups only. Its direction, newest first, is the reverse of
        // the ascending counter order used for the other groups.
        return new Comparator<Path>() {
            @Override
            public int compare(Path o1, Path o2) {
                // The suffix after the last dot is taken from the full path string, so a
                // date-rotated name must end in the date itself for parsing to succeed.
                String s1 = o1.toString().substring(o1.toString().lastIndexOf(".") + 1);
                String s2 = o2.toString().substring(o2.toString().lastIndexOf(".") + 1);
                try {
                    // A fresh formatter per comparison keeps no shared state between calls.
                    Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(s1);
                    // SimpleDateFormat is lenient by default and parse(String) may stop before the
                    // end of the text. An out-of-range month or day rolls over instead of failing,
                    // and trailing characters after a valid date are ignored.
                    Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(s2);
                    // The arguments are swapped, so a later date compares as smaller and sorts
                    // first.
                    return (date2.compareTo(date1));
                } catch (Exception e) {
                    LOGGER.logException(e, "Error parsing date from file name " + o1 + " ," + o2, e);
                    return 0;
                }
            }
        };
    }

    /**
     * First sorts by reverse natural path order. The second sort is stable, so wherever it returns
     * 0 the reverse order from the first pass is kept.
     */
    private static void sortServerFile(List<Path> serverLogFiles) {
        // The first pass reverses Path's natural ordering. The second comparator returns 0 for
        // identical names, equal numeric suffixes, two non-numeric suffixes or an exception, and
        // every such tie keeps this reversed order.
        Collections.sort(serverLogFiles, Collections.<Path>reverseOrder());
        Collections.sort(serverLogFiles, new Comparator<Path>() {
            @Override
            public int compare(Path o1, Path o2) {
                int n1, n2;
                try {
                    // Unlike getComparator, this uses only the file name, so dots in the directory
                    // part never shift the suffix or the dot position.
                    String fileName1 = o1.getFileName().toString();
                    String fileName2 = o2.getFileName().toString();
                    // "server.log." is 11 characters, so substring(11, 21) is the ten characters
                    // right after the prefix. Names of 21 characters or fewer skip this check and
                    // go straight to the suffix comparison.
                    if (fileName1.length() > 21 && fileName2.length() > 21) {
                        // An identical name in both arguments returns 0 before any substring work,
                        // which keeps the pair where the first pass put it.
                        if (fileName1.contentEquals(fileName2)) {
                            return 0;
                        }
                        // For a name shaped like "server.log.AAAAAAAAAA.2", indices 11 to 20 give
                        // "AAAAAAAAAA", the text between the prefix and the final dot.
                        String date1 = fileName1.substring(11, 21);
                        String date2 = fileName2.substring(11, 21);
                        // Names whose ten-character segments differ are ordered by that segment,
                        // descending, as the reverse sort above would place them.
                        if (!date1.contentEquals(date2)) {
                            // This is a plain string comparison with reversed arguments, so the
                            // lexically larger segment sorts first.
                            return date2.compareTo(date1);
                        }
                    }
                    // Positions are taken within the file name only. With "server.log.4" (dot at
                    // 10) and "server.log.AAAAAAAAAA.1" (dot at 21), the length check fails for
                    // the first name, and 10 < 21 places the short name first.
                    int s1Index = fileName1.lastIndexOf(".");
                    int s2Index = fileName2.lastIndexOf(".");
                    // Dots at different positions order by that position without looking at the suffix.
                    if (s1Index != s2Index) {
                        return Integer.compare(s1Index, s2Index);
                    }
                    // Reached only when both dots are at the same position, so both suffixes start
                    // at the same index in equally prefixed names.
                    String s1 = fileName1.substring(s1Index + 1);
                    String s2 = fileName2.substring(s2Index + 1);
                    n1 = 0;
                    n2 = 0;
                    if (StringUtils.isNumeric(s1)) {
                        // An int overflow here throws NumberFormatException, which is caught below
                        // and turned into a tie.
                        n1 = Integer.parseInt(s1);
                    }
                    if (StringUtils.isNumeric(s2)) {
                        n2 = Integer.parseInt(s2);
                    }
                } catch (Exception e) {
                    // Returning 0 makes the stable sort keep this pair in the reversed-path order
                    // from the first pass.
                    LOGGER.logException(e, "Error sorting the files: ", o1, o2);
                    return 0;
                }
                // Ascending by counter: "server.log.2" against "server.log.10" gives 2 - 10 = -8,
                // so .2 comes first.
                return n1 - n2;
            }
        });
    }

    /**
     * Empties every group and completeFileSet. Without this, a new pass keeps the previous entries
     * and completeFileSet appends the same groups again.
     */
    public static void clearFileSets() {
        // Lists are cleared in place rather than replaced, so every reference handed out earlier,
        // including groups inside a returned result, sees the emptied lists.
        aadsAuditLog.clear();
        aadsClfLog.clear();
        aadsLog.clear();
        aadsUtilityLog.clear();
        casNotificationLog.clear();
        cassandraDebugLog.clear();
        cassandraSystemLog.clear();
        iViewLibraryLog.clear();
        notificationOperation.clear();
        oampLog.clear();
        uStorLog.clear();
        accessLog.clear();
        errorLog.clear();
        lbErrorLog.clear();
        lbSecurityLog.clear();
        auditLog.clear();
        serverLog.clear();
        access_log.clear();
        casRealmSecurity.clear();
        catalina.clear();
        localHost.clear();
        manager.clear();
        security.clear();
        error_Log.clear();
        sslAccessLog.clear();
        sslErrorLog.clear();
        sslRequestLog.clear();
        watchdogLog.clear();
        openLdapLog.clear();
        completeFileSet.clear();
    }

    /**
     * pathString must equal one of the directory constants exactly. A trailing slash or any other
     * spelling matches nothing, and the entry is ignored.
     */
    public static void addLogFileToSet(String pathString, Path entry) {

        // entry must have a file-name component. getFileName returns null for a root path, and
        // calling toString on it then throws before any classification.
        String fileName = entry.getFileName().toString();

        // Application and nginx directories share one classifier, so same-named rotations from
        // both end up in the same group.
        if (pathString.contentEquals(APPLICATION_LOG) || pathString.contentEquals(NGINX_LOG)) {
            applicationLogFileSet(entry, fileName);
        } else if (pathString.contentEquals(TOMCAT_DIR_LOG)) {
            // The Tomcat and Keycloak directories both embed PRODUCT_VERSION, so pathString must
            // carry the same version text to match either one.
            tomcatLogFileSet(entry, fileName);
        } else if (pathString.contentEquals(KEYCLOAK_DIR_LOG)) {
            keycloakLogFileSet(entry, fileName);
        } else if (pathString.contentEquals(UTILITYSERVER_DIR_LOG)) {
            utilityServerLogFileSet(entry, fileName);
        } else if (pathString.contentEquals(OPEN_LPDAP_LOG_DIR)) {
            // Reached only when none of the earlier directories matched. A pathString that matches
            // no constant leaves all groups unchanged.
            openLdapLogFileSet(entry, fileName);
        }
    }

}
