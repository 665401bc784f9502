/*
 * Purges personal-information records for users whose deletion was recorded against this node, and
 * holds private helpers that anonymize log files under the installation's log directories. At
 * class load it reads install.properties to get the node address and to build the set of log
 * roots, adding optional roots only when the matching component is flagged as installed. Each run
 * gathers the deleted emails per source for this node, removes the stored personal information and
 * mapping rows for each matching source key, then clears the node's deletion records. The file
 * helpers walk a log tree, unpacking gz files and decrypting encrypted ones before anonymizing and
 * re-encrypting them.
 */
package com.jaltatia.acs.gdpr.audit;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.dao.GdprDAO;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.gdpr.anonymization.server.PersonalDataAnonymizer;
import com.jaltatia.acs.gdpr.util.GdprUtils;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.PersonalInformationStore;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.apache.commons.lang.exception.ExceptionUtils;

public class DeletePersonalInformationMetadataAudit extends AbstractAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(DeletePersonalInformationMetadataAudit.class.getName());

    /**
     * The install root comes from a system property with a fixed default, and every
     * install-derived path below is built from it once, at class load.
     */
    private static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");

    private static final String INSTALL_PROPERTIES_FILE = INSTALL_DIR + "/config/install.properties";

    /**
     * Loaded once during static initialization; the keys read below are not checked, so a missing
     * key leaves that field null.
     */
    private static final Properties properties = PropertiesUtils.loadProperties(INSTALL_PROPERTIES_FILE);

    /**
     * Identifies this node when runAudit reads and then clears the deleted-user records.
     */
    private static final String NODE_IP = properties.getProperty("CLUSTER_IP_ADDR");

    private static final String PRODUCT_VERSION = properties.getProperty("PRODUCT_VERSION");

    private static final String INSTALL_PARENT = properties.getProperty("INSTALL_PARENT");

    private static final String UTILITY_SERVER_INSTALLED = properties.getProperty("INCLUDE_UTILITY_SERVER");

    private static final String OAUTH_INSTALLED = properties.getProperty("INCLUDE_OAUTH");

    private static final String SYSTEM_LOG_DIR = System.getProperty("com.jaltatia.acs.gdpr.systemlog.dir", "/var/log/Jaltatia");
    /**
     * The version string is spliced in as plain text, so these logs sit under a version-specific
     * folder, e.g. <log dir>/DeviceServices/<version>/tomcat-main.
     */
    private static final String KEYCLOAK_DIR_LOG = SYSTEM_LOG_DIR + "/DeviceServices/" + PRODUCT_VERSION + "/keycloak";

    private static final String TOMCAT_DIR_LOG = SYSTEM_LOG_DIR + "/DeviceServices/" + PRODUCT_VERSION + "/tomcat-main";

    private static final String UTILITYSERVER_DIR_LOG = SYSTEM_LOG_DIR + "/httpd_log";

    private static final String SYMMETRIC_DIR_LOG = INSTALL_PARENT + "/symmetric-ds-3.13.4/logs";
    private static final String LOG = "log.";
    /**
     * Matched with contains rather than endsWith in handleFiles, so any name that holds .gz, such
     * as app.gz.1, takes the unzip path.
     */
    private static final String GZ = ".gz";

    /**
     * Roots walked by anonymizeFiles; filled once in the static block and shared by all instances.
     */
    private static final Set<String> LOGDIRSET = new HashSet<>();

    private static final String APPLICATION_LOG = INSTALL_PARENT + "/logs";

    private static final PersonalInformationStore personalInformationStore = StoresHolder.getPersonalInformationStore();
    private static final ClusterStore clusterStore = new ClusterStore();
    /**
     * Replaced in the constructor with the cluster's server list, whose IP addresses are copied
     * into setOfServers.
     */
    private Set<ClusterServer> clusterServer = new HashSet<>();
    private final HashSet<String> setOfServers = new HashSet<>();

    /**
     * Returned as-is from getNextAuditDelay, defaulting to 10800; a non-numeric property value
     * makes Integer.valueOf throw and class initialization fail.
     */
    private static final int AUDIT_DELAY = Integer.valueOf(System.getProperty("com.jaltatia.acs.gdpr.personalinfomation.metadata.minidelete", "10800"));

    private final PersonalDataAnonymizer personalDataAnonymizer;
    /**
     * Field initializers run before the constructor body, so this DAO is already set when the
     * anonymizer is built there.
     */
    private final GdprDAO gdprDAO = (GdprDAO)AcsContext.getBean("gdprDAO");

    private final PersonalInformationStore personalInformation = StoresHolder.getPersonalInformationStore();

    static {
        LOGDIRSET.add(APPLICATION_LOG);
        LOGDIRSET.add(TOMCAT_DIR_LOG);
        // equalsIgnoreCase on the literal accepts a null property, so an absent flag counts as not
        // installed; the OAuth flag controls two log roots at once.
        if ("Y".equalsIgnoreCase(OAUTH_INSTALLED)) {
            LOGDIRSET.add(KEYCLOAK_DIR_LOG);
            LOGDIRSET.add(SYMMETRIC_DIR_LOG);
        }
        LOGGER.logBuilderFinest("Value of Utility Server Installed ==", UTILITY_SERVER_INSTALLED);
        if ("Y".equalsIgnoreCase(UTILITY_SERVER_INSTALLED)) {
            LOGDIRSET.add(UTILITYSERVER_DIR_LOG);
        }
    }

    public DeletePersonalInformationMetadataAudit(String name, AuditManager auditManager) {
        super(name, auditManager);
        this.personalDataAnonymizer = new PersonalDataAnonymizer(gdprDAO, personalInformationStore);

        try {
            // A read failure is logged and rethrown unchecked, so the audit cannot be constructed
            // without cluster data.
            clusterServer = clusterStore.getAllClusterServers();
        } catch (CommonDataStoreException e1) {
            LOGGER.logException(e1,"Error in reading cluster information ",ExceptionUtils.getFullStackTrace(e1));
            throw new RuntimeException(e1);
        }

        // Duplicate addresses collapse in the set; three servers sharing one IP yield one entry.
        setOfServers.addAll(clusterServer.stream().map(e -> e.getServerIpAddress()).collect(Collectors.toSet()));

    }

    @Override
    protected long getNextAuditDelay(Date date) throws AuditDelayException {
        return AUDIT_DELAY;
    }

    @Override
    protected void runAudit() {
        try {
            LOGGER.info("Started processing deleted personal information metadata audit");

            // Get all directories
            Set<String> directoryList = DirectoryInfraProvider.getInstance().getDirectoryNames();

            // Copied into a list so the two fixed contact sources can be appended; the directory
            // names plus AURA and IVIEW are the sources checked each run.
            List<String> cosolidatedSourceList = new ArrayList<>(directoryList);
            cosolidatedSourceList.add(ContactSource.AURA.toString());
            cosolidatedSourceList.add(ContactSource.IVIEW.toString());

            // Get deleted users from gdpr deleted users tables

            Map<String, List<String>> deletedUsersMap = new HashMap<>();
            // All lookups finish before any deletion; each source maps to its deleted-email list
            // for this node, and a later put under the same name replaces an earlier one.
            for (String dirid : cosolidatedSourceList) {
                List<String> emailList = gdprDAO.findDeletedUsersForSource(NODE_IP, dirid);
                LOGGER.logBuilderFinest("Found the deleted email list for dir id ", dirid);
                deletedUsersMap.put(dirid, emailList);
            }

            // Iterate on the deleted users for each of the directory

            if (CommonUtils.isMapNotNullOrEmpty(deletedUsersMap)) {
                for (String dirid : cosolidatedSourceList) {
                    List<String> emailList = deletedUsersMap.get(dirid);
                    // A null or empty list skips the source.
                    if (CommonUtils.isCollectionNotNullOrEmpty(emailList)) {
                        for (String email : emailList) {
                            // Source keys are found by email across all sources; the lookup below
                            // narrows each key to the current source, so rows are deleted only
                            // where the key exists for this dirid.
                            Set<String> sourceKeys = personalInformation.getPersonalInformationMappingOnEmail(email);
                            for (String sourceKey : sourceKeys) {
                                LOGGER.logBuilderFinest("Deleting the personal information for", dirid);
                                Set<String> sourceKeysSet = personalInformation
                                        .findPersonalInformationOnSourceKeyandSourceId(sourceKey, dirid);
                                // Example: email e maps to keys k1 and k2 but only k1 has rows
                                // under source d, so only k1's rows and the (e, k1) mapping are
                                // removed for d. Rows go before the mapping entry, so if the first
                                // delete throws the mapping survives and a later run can find the
                                // key again.
                                if (!sourceKeysSet.isEmpty()) {
                                    // Delete all the properties from the personal information table
                                    personalInformation.deletePersonalInformationOnSourceKey(sourceKey, dirid);

                                    // Delete all the metadata related to directories
                                    personalInformation.deletePersonalInformationFromMappingTable(email, sourceKey);

                                    LOGGER.logBuilderFinest("Deleted the personal information for ", dirid);
                                }
                            }
                        }
                    }
                }
            }

            // Reached only when every deletion above succeeded; the node's records are cleared
            // last, so any exception, which is logged below and not rethrown, leaves them in place
            // for the next run to retry.
            LOGGER.info("Cleaned all the data ");

            // Delete the deleted user metadata recorded for this node
            gdprDAO.deleteEmailsForNode(NODE_IP);
        } catch (Exception e) {
            LOGGER.logException(e, " unable to process the files ", e);
        }
    }

    /**
     * Applies processLogFiles to each root in LOGDIRSET with the same key and attributes; an
     * exception from one root stops the remaining roots.
     */
    private void anonymizeFiles(Set<String> attributeSet, SecretKey secretKey) throws Exception {
        for (String log : LOGDIRSET) {
            Path path = Paths.get(log);
            processLogFiles(path, secretKey, attributeSet);
        }
    }

    /**
     * Steps run in order: unzip, decrypt, anonymize, then re-encrypt and re-zip, so the anonymizer
     * receives decrypted content. A path that no longer exists is skipped.
     */
    private void handleFiles(Path path, SecretKey secretKey, Set<String> attributeSet)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, Exception {

        if (Files.exists(path)) {
            File file = path.toFile();
            File gzFile = null;
            boolean isgzFile = false;
            if (file.getName().contains(GZ)) {
                // Do unzips here
                gzFile = file;
                LOGGER.logBuilderFinest("The file gunzipped file so special processing takes place ", file.getName());
                // From here on file is the unpacked copy, while gzFile keeps the original archive
                // path for repacking.
                File oldFile = GdprUtils.unGunzipFile(file);
                file = oldFile;
                isgzFile = true;
            }
            boolean encrypted = false;
            // encrypted records whether the content has to be encrypted again after anonymization.
            if (GdprUtils.isFileEncryptedAlready(file, secretKey)) {
                GdprUtils.decrypt(file, secretKey);
                encrypted = true;
            }

            File[] fileArray = { file };
            personalDataAnonymizer.anonymize(fileArray, attributeSet);
            File encryptedFile = null;

            if (encrypted) {
                encryptedFile = GdprUtils.encryptFile(file, secretKey);
            }

            // Rewrites the archive at the original gz path from the re-encrypted file; this
            // happens only when the file was both gzipped and encrypted.
            if (gzFile != null && encryptedFile != null) {
                // Create gz file from encryptedFile
                GdprUtils.gunZipEncryptedFile(encryptedFile, gzFile.getPath());
            }
        }
    }

    /**
     * Walks the tree depth first: a subdirectory is recursed into and then also passed to
     * handleFiles, while other entries go straight to handleFiles. try-with-resources closes the
     * stream even when handling throws.
     */
    private void processLogFiles(Path path, SecretKey originalKey, Set<String> attributeSet)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, Exception {
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(path)) {
            for (Path entry : stream) {
                if (Files.isDirectory(entry)) {
                    LOGGER.logBuilderFinest("Now handling the log directory.....  ", entry);
                    processLogFiles(entry, originalKey, attributeSet);
                }
                handleFiles(entry, originalKey, attributeSet);
            }
        }
    }
}
