/*
 * Encrypts log files under the installed product's log directories with an AES key stored through
 * GdprDAO, and is scheduled again after AUDIT_DELAY. runAudit loads the key, or creates and stores
 * one, and works out the retention period. On the first run that finds any existing configured
 * directory, it caches the existing ones in validPaths. Each run then walks those directories with
 * generateFilesList, which registers every file with LogFilesListHandler. processCompleteFileSet
 * takes each registered list and runs the halving search in processFilesList, which calls
 * handleFile on one entry at a time and then empties the handler's sets.
 */
package com.jaltatia.acs.gdpr.audit;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.dao.GdprDAO;
import com.jaltatia.acs.gdpr.logmanagement.LogFileManager;
import com.jaltatia.acs.gdpr.logmanagement.LogFilesListHandler;
import com.jaltatia.acs.gdpr.util.GdprUtils;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class would be responsible for encrypting the log file at every preference interval. If
 * encryption process takes more time, the next execution has to wait , till the previous one is
 * done.
 *
 */
public class LogEncryptionAudit extends AbstractAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(LogEncryptionAudit.class.getName());
    /**
     * Read once at class load from a system property with a default of 21600, and returned
     * unchanged by getNextAuditDelay; a non-numeric value makes Integer.valueOf throw while the
     * class initialises.
     */
    private static final int AUDIT_DELAY = Integer
        .valueOf(System.getProperty("com.jaltatia.acs.gdpr.auditdelay", "21600"));

    /**
     * The same algorithm name serves KeyGenerator when a key is created and SecretKeySpec when
     * stored key bytes are wrapped.
     */
    private static final String TRANSFORMATION = "AES";
    /**
     * Key length in bits passed to KeyGenerator.init when no stored key exists; it has no effect
     * on a key that is already stored.
     */
    private static int keyBitSize = 256;
    private static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir",
        "/opt/Jaltatia");

    private static final String INSTALL_PROPERTIES_FILE = INSTALL_DIR + "/config/install.properties";

    /**
     * Loaded once during class initialisation, and every install-derived constant below reads from
     * it, so a change to the file only takes effect after a restart.
     */
    private static final Properties properties = PropertiesUtils
        .loadProperties(INSTALL_PROPERTIES_FILE);

    /**
     * Embedded in the keycloak and tomcat paths; if the property is missing, string concatenation
     * puts the text "null" into those paths.
     */
    private static final String PRODUCT_VERSION = properties.getProperty("PRODUCT_VERSION");
    private static final String INSTALL_PARENT = properties.getProperty("INSTALL_PARENT");

    /**
     * Like the OAuth and OpenLDAP flags, this adds its directory only when its value equals "Y",
     * ignoring case.
     */
    private static final String UTILITY_SERVER_INSTALLED = properties
        .getProperty("INCLUDE_UTILITY_SERVER");

    private static final String OAUTH_INSTALLED = properties.getProperty("INCLUDE_OAUTH");
    private static final String INCLUDE_OPENLPDAP = properties.getProperty("INCLUDE_OPENLDAP");
    /**
     * Substring a subdirectory's name must contain to be walked under OPEN_LPDAP_LOG_DIR.
     */
    private static final String OPENLPDAP_lOG_FILE = "openldap";

    private static final String APPLICATION_LOG = INSTALL_PARENT + "/logs";
    private static final String SYSTEM_LOG_DIR = System.getProperty("com.jaltatia.acs.gdpr.systemlog.dir", "/var/log/Jaltatia");
    private static final String KEYCLOAK_DIR_LOG = SYSTEM_LOG_DIR + "/DeviceServices/" + PRODUCT_VERSION
        + "/keycloak";
    private static final String TOMCAT_DIR_LOG = SYSTEM_LOG_DIR + "/DeviceServices/" + PRODUCT_VERSION
        + "/tomcat-main";
    private static final String UTILITYSERVER_DIR_LOG = SYSTEM_LOG_DIR + "/httpd_log";
    private static final String OPEN_LPDAP_LOG_DIR = SYSTEM_LOG_DIR + "/openldap";
    private static final String SYMMETRIC_DIR_LOG = INSTALL_PARENT + "/symmetric-ds-3.13.4/logs";


    /**
     * A file name must contain this text, or begin with a SPECIALFILES prefix, to be encrypted;
     * encryptLogFiles also splits names on it.
     */
    private static final String LOG = "log.";

    /**
     * Any name that contains this text is unpacked before it is checked and is packed again after
     * encryption.
     */
    private static final String GZ = ".gz";

    /**
     * Looked up from the application context each time an audit instance is constructed.
     */
    private final GdprDAO gdprDAO = (GdprDAO) AcsContext.getBean("gdprDAO");

    // This system prosperity can be used for testing purpose
    private static final long RETENTION_PERIOD_OVERRIDE = Long.getLong("com.jaltatia.acs.gdpr.retentionperiod", 0);

    /**
     * Candidate root directories, filled once by the static block below; the application and
     * tomcat logs are always included and the rest depend on install flags.
     */
    private static final Set<String> LOGDIRSET = new HashSet<String>();
    /**
     * Filled only while it is empty, so once a run finds at least one root, roots that appear
     * later are not picked up; if none exists, it stays empty and every run checks again.
     */
    private static final Map<String,Path> validPaths = new HashMap<String,Path>();
    static {

        LOGDIRSET.add(APPLICATION_LOG);
        LOGDIRSET.add(TOMCAT_DIR_LOG);

        if ("Y".equalsIgnoreCase(OAUTH_INSTALLED)) {
            LOGDIRSET.add(KEYCLOAK_DIR_LOG);
        }

        LOGGER.logBuilderFinest("Value of Utility Server Installed ==", UTILITY_SERVER_INSTALLED);

        if ("Y".equalsIgnoreCase(UTILITY_SERVER_INSTALLED)) {
            LOGDIRSET.add(UTILITYSERVER_DIR_LOG);
        }

        // TODO: This needs to be tested for Open LDAP as its used only when Open LDAP is installed
        if ("Y".equalsIgnoreCase(INCLUDE_OPENLPDAP)) {
            LOGDIRSET.add(OPEN_LPDAP_LOG_DIR);
        }
    }

    /**
     * Files saved for the proper behavior of the application (persistent data, security like
     * Certificates, etc) will represent a high risk and should be kept secure by using
     * accountability.
     */
    public static final Set<String> SPECIALFILES = new HashSet<String>();

    static {
        // Names used as prefixes by checkIfSpecialFile, so for example "catalina.3.txt" can
        // qualify for encryption without containing "log.".
        SPECIALFILES.add("catalina");
        SPECIALFILES.add("localhost");
        SPECIALFILES.add("manager");
        SPECIALFILES.add("perf_Auth");
        SPECIALFILES.add("security");
        SPECIALFILES.add("cas_realm_security");
    }

    /**
     * Creates a new audit.
     *
     * @param auditName a logical name for audit, to be used in log files
     * @param scheduler audit scheduler instance
     */
    public LogEncryptionAudit(final String auditName, final AuditManager scheduler) {
        super(auditName, scheduler);
    }

    @Override
    protected long getNextAuditDelay(final Date nextRunDate) throws AuditDelayException {
        // Ignores nextRunDate, so runs are spaced by the fixed configured delay.
        return AUDIT_DELAY;
    }

    @Override
    protected void runAudit() {
        SecretKey originalKey;
        byte[] gdprKey;
        long retentionPeriod ;
        try {
            gdprKey = gdprDAO.getEncryptionKey();
            // A zero override means the DAO's retention in days is converted to milliseconds, so
            // 30 days gives 2,592,000,000; any other override is used as milliseconds directly.
            retentionPeriod = RETENTION_PERIOD_OVERRIDE == 0 ? TimeUnit.DAYS.toMillis(gdprDAO.getLogRetentionDuration()) : RETENTION_PERIOD_OVERRIDE;
        } catch (final CommonDataStoreException | SecurityServiceException e) {
            LOGGER.logException(e, " Error getting key ", e);
            // Without a key or a retention period, no file can be judged, so the whole run is
            // skipped until the next schedule.
            return;
        }

        originalKey = null;
        LOGGER.info("Running log encryption audit");

        // An empty stored key means none exists yet, so one is generated and stored before any
        // file is touched.
        if (gdprKey.length == 0) {
            LOGGER.finest("Encryption key is null so generate a new key");
            try {
                final KeyGenerator keyGenerator = KeyGenerator.getInstance(TRANSFORMATION);
                final SecureRandom secureRandom = new SecureRandom();
                keyGenerator.init(keyBitSize, secureRandom);
                final SecretKey generatedKey = keyGenerator.generateKey();
                final byte[] encodedKey = generatedKey.getEncoded();
                originalKey = new SecretKeySpec(encodedKey, 0, encodedKey.length, TRANSFORMATION);

                // The DAO wraps the key before storing it in the column
                gdprDAO.setEncryptionKey(encodedKey);

                LOGGER.finest("Secret key is generated ");
            } catch (NoSuchAlgorithmException | CommonDataStoreException | SecurityServiceException e) {
                LOGGER.logException(e, "Error generating key", e);
                return;
            }
        } else {
            // Stored key bytes are wrapped directly, so every run after the first reuses the same
            // key.
            originalKey = new SecretKeySpec(gdprKey, 0, gdprKey.length,
                TRANSFORMATION);

        }

        LOGGER.info("Processing starts now");

        // Each root is kept only if it exists on this run; later runs reuse the cached paths
        // without checking them again.
        if (validPaths.isEmpty()) {

            Path path;
            for (String log: LOGDIRSET) {
                path = Paths.get(log);
                if (Files.exists(path)) {
                    LOGGER.logBuilderInfo("Adding to valid paths ", log);
                    validPaths.put(log,path);
                }
            }
        }

        for (Map.Entry<String, Path> entry : validPaths.entrySet()) {
            try {
                LOGGER.logBuilderInfo("Processing path ", entry.getKey());

                // Registers each file below this root with LogFilesListHandler; an IOException is
                // logged per root, and the remaining roots are still listed.
                generateFilesList(entry.getValue(), entry.getKey());

            } catch (IOException e) {
                LOGGER.logException(e, " unable to process the files ", e);
            }
        }

        try {
            // Runs after every root has been listed, so the halving search sees the full
            // registered file lists.
            processCompleteFileSet(retentionPeriod, originalKey);

        } catch (final Exception e) {
            LOGGER.logException(e, " unable to process the files ", e);
        }

    }

    /**
     * Walks path recursively, descends into each subdirectory, and passes every entry to
     * encryptLogFiles.
     */
    private void processLogFiles(final Path path, final long retentionPeriod,
                                 final SecretKey originalKey, final String logPath) throws IOException {
        try(final DirectoryStream<Path> stream = Files.newDirectoryStream(path)) {
            for (final Path entry : stream) {
                if(Files.isDirectory(entry)) {
                    if (logPath.equalsIgnoreCase(OPEN_LPDAP_LOG_DIR) && !logPath.contains(OPENLPDAP_lOG_FILE)) {
                        LOGGER.logBuilderFine("It is an open ldap processing but encountered other directories so not processing");
                            continue;
                        // In case of openldap need to remove others
                    }
                    LOGGER.logBuilderFinest("Now handling the log directory.....  " , entry);

                    processLogFiles(entry,retentionPeriod, originalKey, logPath);
                }
                encryptLogFiles(entry, retentionPeriod, originalKey);
            }
        }

    }

    /**
     * Decides per file whether to encrypt it, checking names first and then content, and repacks
     * gz files after encryption; any exception is logged, so the caller's walk continues with the
     * next entry.
     */
    private void encryptLogFiles(final Path path, final long retentionPeriod,
                                 final SecretKey secretKey) {
        try {
            File file = path.toFile();

            LOGGER.logBuilderFinest( "The file  being processed for encryption  ", file.getName());
            // Splitting "server.log.1" gives "server." as the first element, which is the name
            // looked up in the ignore set.
            final String[] fileNameArray = file.getName().split(LOG);
            final String fileName = fileNameArray[0];

            if (LogFileManager.IGNOREFILESET.contains(fileName)) {
                LOGGER.logBuilderFinest("The file is in ignore set so not being processed ", file.getName());
                return;
            }

            File gzFile = null;
            boolean isgzFile = false;
            if (file.getName().contains(GZ)) {
                gzFile = file;
                LOGGER.logBuilderFinest("The file gunzipped file so special processing takes place ", file.getName());
                file = GdprUtils.unGunzipFile(file);
                isgzFile = true;
            }

            File encryptedFile = null;
            // Encrypts only when every condition holds: the name has a digit, contains "log." or
            // has a special prefix, and does not mention hprof. GdprUtils must also report the
            // file as updated and not yet encrypted. Finally, the file must be gz content or lie
            // outside the retention period.
            if (!CommonUtils.stringContainsNumber(file.getName())
                || (!(file.getName().contains(LOG) || checkIfSpecialFile(file.getName())))
                || (file.getName().contains("hprof"))
                || (!GdprUtils.isFileUpdated(file))
                || (GdprUtils.isFileEncryptedAlready(file, secretKey))
                || !(isgzFile ||    GdprUtils.isTimeDifferenceOutsideRange(file, retentionPeriod))) {
                LOGGER.logBuilderInfo("File will not be encrypted file " , file.getName());
            } else {
                // The modification time is saved and restored so that encrypting does not make the
                // file look recently written.
                final long last_modified = file.lastModified();
                encryptedFile = GdprUtils.encryptFile(file, secretKey);
                file.setLastModified(last_modified);
                LOGGER.logBuilderInfo("Encrypted file " , file.getName());
            }

            // Repacks into the original gz path only when gz content was actually encrypted.
            if (gzFile!=null && encryptedFile != null) {
                GdprUtils.gunZipEncryptedFile(encryptedFile, gzFile.getPath());
            }
        } catch (final Exception e) {
            LOGGER.logException(e, "Error encrypting files ", e);
        }
    }


    private static boolean checkIfSpecialFile(final String fileNameParam) {

        // Matches when the name starts with any entry, so "localhost_access.3" matches
        // "localhost".
        return SPECIALFILES.stream().filter(fileInSet -> fileNameParam.startsWith(fileInSet))
                .findAny().isPresent();
    }

    /**
     * This would generate the file list
     */
    private void generateFilesList(final Path path, final String logPath) throws IOException {
        // Walks recursively and registers files only; nothing is read or encrypted here.
        try(final DirectoryStream<Path> stream = Files.newDirectoryStream(path)) {
            for (final Path entry : stream) {
                if (Files.isDirectory(entry)) {
                    // Under the OpenLDAP root, a subdirectory is walked only if its own name
                    // contains "openldap"; for example, a sibling named "other" is skipped with
                    // everything below it.
                    if (logPath.equalsIgnoreCase(OPEN_LPDAP_LOG_DIR) && !entry.getFileName().toString().contains(OPENLPDAP_lOG_FILE)) {
                        LOGGER.logBuilderFinest("Ignoring OpenLDAP log directory since no OpenLDAP log found.");
                        continue;
                        // In case of openldap need to remove others
                    }
                    LOGGER.logBuilderFinest("Now handling the log directory.....  ", entry);

                    generateFilesList(entry, logPath);
                } else {
                        // The directory that holds the file is passed with it, so files are
                        // registered together with their parent directory's path.
                        final String pathString = path.toString();
                        LogFilesListHandler.addLogFileToSet(pathString, entry);
                }
            }
        }

    }

    /**
     * This would be called to process complete file set.
     */
    private void processCompleteFileSet(final long retentionPeriod, final SecretKey secretKey) {

        // Each element is a raw List and is handled as a list of Path values by processFilesList.
        final List<List> completeFileSet = LogFilesListHandler.completeFileSet();

        completeFileSet.forEach(fileList -> {
            if (!fileList.isEmpty()) {
                processFilesList(fileList, retentionPeriod, secretKey);
            }
        });

        // Called after every list has been handled, and runAudit registers the files again on the
        // next run.
        LogFilesListHandler.clearFileSets();
    }

    /**
     * This would process the list of files which comes to be encrypted.
     */
    private void processFilesList (final List<Path> fileList, final long retentionPeriod,
                                          final SecretKey secretKey) {

        // Needed because an InsideRetention result on a two-entry list removes both entries, so
        // the recursive call receives an empty list.
        if (fileList.isEmpty()) {
            return;
        }

        // The search removes from a copy, so the caller's list is left unchanged and the subList
        // views taken below stay valid.
        final List<Path> processingFileList = new ArrayList<>(fileList);

        final int size = fileList.size();
        // The middle entry decides how much of the list is settled; with 5 entries, mid is 2.
        final int mid = (size)/2;
        // TODO: can check if size is only 1 so just process
        final Path path = fileList.get(mid);

        final String fileStatus = handleFile(path, retentionPeriod, secretKey);
        // These results settle only the middle entry, so just that one is removed.
        if (fileStatus.contentEquals("FileNotExists") || fileStatus.contentEquals("EmptyFile") ||
            fileStatus.contentEquals("EncryptedNow") || fileStatus.contentEquals("ErrorNotEncrypted") ||
            fileStatus.contentEquals("NotEncrypted") ) {

            processingFileList.remove(mid);

        } else if (fileStatus.contentEquals("AlreadyEncrypted")) {
            // An already encrypted middle entry is taken to settle itself and every later entry;
            // with 5 entries, indices 2 to 4 go and 2 remain.
            final List<Path> sublist = fileList.subList(mid ,size);
            processingFileList.removeAll(sublist);

        } else if (fileStatus.contentEquals("InsideRetention")) {
            // A middle entry inside retention settles itself and every earlier entry; with 5
            // entries, indices 0 to 2 go and 2 remain.
            final List<Path> sublist = fileList.subList(0, mid +1);
            processingFileList.removeAll(sublist);
        }

        // Recursion stops after a one-entry list, whose mid is 0; a two-entry list recurses once
        // more on what is left.
        if (mid >= 1)
            processFilesList(processingFileList,retentionPeriod, secretKey );
        else {
            return;
        }

    }

    /**
     * This would check if the file is outside the retention period.
     */
    private static boolean isFileOutsideRetentionPeriod(final byte[] targetArray,
        final long retentionPeriod, final String filePath) throws IOException, ParseException {
        // Only the first line of the content is read, and GdprUtils compares it with the retention
        // period; content without any line counts as outside retention.
        final ByteArrayInputStream is = new ByteArrayInputStream(targetArray);
        final BufferedReader bfReader = new BufferedReader(new InputStreamReader(is));
        String line = null;
        if ((line = bfReader.readLine()) != null) {
            if (!GdprUtils.isTimeDifferenceOutsideRange(line, filePath, retentionPeriod)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the file once, checks whether it is already encrypted or still inside the retention
     * period, and encrypts it otherwise.
     *
     * @return the status of the processed file
     */
    private static String handleFile(final Path path, final long retentionPeriod,
                                     final SecretKey secretKey) {

        // The returned status drives which entries processFilesList drops, so each branch below
        // must set one of the strings it tests.
        String fileStatus = "";
        InputStream inputStream = null;
        try {

            // Check if the file exists
            if (!Files.exists(path)) {
                LOGGER.logBuilderInfo("Skipping file as it doesn't exists : ", path);
                fileStatus = "FileNotExists";
                // A file removed since listing settles only this entry.
                return fileStatus;
            }

            File file = path.toFile();

            LOGGER.logBuilderFinest("The file  being processed for encryption  ", file.getName());

            File gzFile = null;
            boolean isgzFile = false;
            // Gz content is unpacked first, and the checks below run on the unpacked file.
            if (file.getName().contains(GZ)) {
                gzFile = file;
                LOGGER.logBuilderFinest("The file gunzipped file so special processing takes place ", file.getName());
                file = GdprUtils.unGunzipFile(file);
                isgzFile = true;
            }

            File encryptedFile = null;
            // Only the name checks are applied here; whether the file is encrypted, and whether it
            // is inside retention, is judged from the bytes read once below.
            if (!CommonUtils.stringContainsNumber(file.getName())
                || (!(file.getName().contains(LOG) || checkIfSpecialFile(file.getName())))
                || (file.getName().contains("hprof"))
            ) {
                LOGGER.logBuilderInfo("File will not be encrypted file as its either current file of log or in the list of non processing files",
                    file.getName());
                fileStatus = "NotEncrypted";
            } else {
                // The content is held in memory once and reused for the encrypted check, the
                // retention check and the encryption itself.
                inputStream = new BufferedInputStream(new FileInputStream(file));
                final byte[] targetArray = new byte[inputStream.available()];
                inputStream.read(targetArray);

                // Check if the file is empty
                if (targetArray.length == 0) {
                    LOGGER.logBuilderInfo("File won't be encrypted as size is 0 ", file.getName());
                    fileStatus = "EmptyFile";
                    // Returning here still closes the stream in the finally block.
                    return fileStatus;
                }

                // Unpacked .gz content skips the retention check and is encrypted at once unless
                // it is already encrypted. Encrypted .gz content drops only this entry from the
                // search, as the encryption of a .gz does.
                if (isgzFile && GdprUtils.isFileEncryptedAlready(targetArray, secretKey)) {
                    LOGGER.logBuilderInfo("File will not be encrypted as already encrypted.", file.getName());
                    fileStatus = "NotEncrypted";
                } else if (isgzFile) {
                    final long last_modified = file.lastModified();
                    encryptedFile = GdprUtils.encryptFile(targetArray, secretKey,
                        file.getAbsolutePath());
                    file.setLastModified(last_modified);
                    LOGGER.logBuilderInfo("Encrypted file by reading once ", file.getName());
                    fileStatus = "EncryptedNow";
                } else if (!GdprUtils.isFileEncryptedAlready(targetArray, secretKey)) {
                    if (isFileOutsideRetentionPeriod(targetArray, retentionPeriod,
                        file.getName())) {
                        final long last_modified = file.lastModified();
                        encryptedFile = GdprUtils.encryptFile(targetArray, secretKey,
                            file.getAbsolutePath());
                        file.setLastModified(last_modified);
                        LOGGER.logBuilderInfo("Encrypted file by reading once ", file.getName());
                        fileStatus = "EncryptedNow";
                    } else {

                        LOGGER.logBuilderInfo(
                            "File will not be encrypted as its inside the retention period",
                            file.getName());
                        // This status makes the caller drop this file and every entry before it in
                        // the list.
                        fileStatus = "InsideRetention";
                    }
                } else {
                    LOGGER.logBuilderInfo("File will not be encrypted as already encrypted.",
                        file.getName());
                    // This status makes the caller drop this file and every entry after it in the
                    // list.
                    fileStatus = "AlreadyEncrypted";
                }

            }
            // As in encryptLogFiles, encrypted gz content is written back to the original gz path.
            if (gzFile != null && encryptedFile != null) {
                GdprUtils.gunZipEncryptedFile(encryptedFile, gzFile.getPath());
            }

            }catch (final Exception e) {

            LOGGER.logBuilderError("There was error encrypting log file: ", path.getFileName());
            LOGGER.logException(e, "Error encrypting files ", e);
            // An error settles only this entry, so the search continues over the rest of the list.
            fileStatus = "ErrorNotEncrypted";
            return fileStatus;
        } finally {
            // Runs on every return path, including the early returns above.
            CommonUtils.closeSafely(inputStream);
        }
        return fileStatus;
    }
}
