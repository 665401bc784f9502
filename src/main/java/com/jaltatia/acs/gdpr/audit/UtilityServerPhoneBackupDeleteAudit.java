/*
 * Deletes phone backup files for extensions recorded as deleted on this node, once the retention
 * period has passed since their deletion time. runAudit fetches the extension-to-deletion-time map
 * for NODE_IP and converts the retention setting from days to milliseconds. It then walks each
 * backup root recursively through deletePhoneBackUpFiles. Each expired file is removed by running
 * REMOVE_SCRIPT through executeScript, and afterwards the extension's entry is dropped from the
 * deleted-user store. All paths and the node address are read once from install.properties when
 * the class loads, and any exception ends the current run and is only logged.
 */
package com.jaltatia.acs.gdpr.audit;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.dao.GdprDAO;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.executor.ShellCommandExecutor;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.DeletedUserStore;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class UtilityServerPhoneBackupDeleteAudit extends AbstractAudit {

    private final static Logger LOGGER = LoggerManager.getLogger(UtilityServerPhoneBackupDeleteAudit.class.getName());

    private static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");

    private static final String INSTALL_PROPERTIES_FILE = INSTALL_DIR + "/config/install.properties";

    /**
     * Loaded once during class initialization; NODE_IP, SEED_NODE_IP and PATH are taken from it,
     * so a missing key leaves that field null.
     */
    private static final Properties properties = PropertiesUtils.loadProperties(INSTALL_PROPERTIES_FILE);

    private static final String NODE_IP = properties.getProperty("CLUSTER_IP_ADDR");

    private static final List<String> BACKUP_DIR_LIST = new ArrayList<String>();

    private static final DeletedUserStore deletedUserStore = StoresHolder.getDeletedUserStore();

    /**
     * The property value is returned unchanged by getNextAuditDelay; a non-numeric value makes
     * Integer.valueOf throw during class initialization.
     */
    private static final int DELAY = Integer
                               .valueOf(System.getProperty("com.jaltatia.acs.gdpr.phonebackupdelete.delay", "14400"));

    static {
              BACKUP_DIR_LIST.add("/media/data/http_PhoneBackup/");
    }

    private final GdprDAO gdprDAO;

    // Required data for executing bash scripts.
    private static final String EXECUTABLES_DIR = System.getProperty("executables.dir");

    private static final String INVOKE_SUDO_SCRIPT = EXECUTABLES_DIR + File.separator + "invokeAsAdmin.sh";

    private static final String SETTIGS_FILE_SCRIPT = EXECUTABLES_DIR + File.separator
                                               + "copySettingsFile.sh";
    private static final String SEED_NODE = "SEED_NODE";

    private static final String SEED_NODE_IP = properties.getProperty(SEED_NODE);

    private static final String PATH = properties.getProperty("INSTALL_DIR");

    private static final String TEMP_ROOT_FILE_LOCATION = PATH + "/misc/";

    private static final String REMOVE_SCRIPT = TEMP_ROOT_FILE_LOCATION + "removePhoneBackUpFile.sh";

    /**
     * Defaults to 600000 (10 * 60 * 1000) and is passed as the limit to
     * ShellCommandExecutor.execute.
     */
    private static final long CMD_TIME_OUT = Long.getLong("com.jaltatia.cas.shell.cmd.timeout", 10 * 60 * 1000);

    public UtilityServerPhoneBackupDeleteAudit(String name, AuditManager mgr) {
        super(name, mgr);
        gdprDAO = (GdprDAO) AcsContext.getBean("gdprDAO");
    }

    @Override
    protected long getNextAuditDelay(Date termDate) throws AuditDelayException {
        return DELAY;
    }

    @Override
    protected void runAudit() {
        try {
            // Keys are extension strings that are matched against backup file name prefixes;
            // values are the deletion times compared with System.currentTimeMillis().
            Map<String, Long> mapOfDeletedExtension = deletedUserStore.getDeletedExtensonTime(NODE_IP);
            if (CommonUtils.isMapNotNullOrEmpty(mapOfDeletedExtension)) {
                LOGGER.logBuilderFine("Removing Users that are outside the retention duration: ",
                                      mapOfDeletedExtension.size());
                // Example: a retention of 30 days gives 30 * 86,400,000 = 2,592,000,000 ms.
                Long retentionDurationMilliSeconds = TimeUnit.DAYS.toMillis(gdprDAO.getLogRetentionDuration());
                for (String filePath : BACKUP_DIR_LIST) {
                    deletePhoneBackUpFiles(filePath, mapOfDeletedExtension, retentionDurationMilliSeconds);
                }
            } else {
                LOGGER.info("No cm extension deleted so not executing the delete phone back up routine");
            }
        }
        catch (Exception e) {
            // Any failure, including a script error, stops the walk for this run; the remaining
            // files are retried on the next scheduled run.
            LOGGER.logException(e, " The gdpr file check ", e);
        }
    }

    private void deletePhoneBackUpFiles(String filePathParam, Map<String, Long> cmExtensionMap, long retentionDurationMilliSeconds)
                                                                                throws IOException,
                                                                                CommonDataStoreException,
                                                                                CommonServerException {
        // listFiles returns null when the path is not a directory or cannot be read, and such a
        // path is silently skipped.
        final File[] fileList = new File(filePathParam).listFiles();
        if (fileList != null) {
            for (final File file : fileList) {
                if (file.isDirectory()) {
                    // Recurses with the same map and retention value, so nested directories at any
                    // depth are checked.
                    deletePhoneBackUpFiles(file.getAbsolutePath(), cmExtensionMap, retentionDurationMilliSeconds);
                } else {
                    LOGGER.logBuilderFinest("The file  being checked for deletetion  ", file.getName());
                    String fileName = file.getName();
                    // Names without an underscore never match an extension and are left alone.
                    if (fileName.indexOf("_") != -1) {
                        // The extension is the text before the first underscore. For example,
                        // "1234_settings.bin" gives the key "1234".
                        String fileNamePart = fileName.substring(0, fileName.indexOf("_")).trim();
                        if (cmExtensionMap.containsKey(fileNamePart)) {
                            long time = cmExtensionMap.get(fileNamePart.trim());
                            long differenceTime = System.currentTimeMillis() - time;
                            // Example: deleted at T and retention 2,592,000,000 ms; the file is
                            // removed once now - T reaches that value, and at exactly the boundary
                            // it is removed too.
                            if (differenceTime >= retentionDurationMilliSeconds) {
                                LOGGER.logBuilderFinest("Deleted the phone back up file  ", fileNamePart);
                                executeScript(REMOVE_SCRIPT, file.getAbsolutePath());
                                deletedUserStore.deleteCmExtensionEntry(NODE_IP, fileNamePart);
                            } else {
                                LOGGER.logBuilderFinest("The extension is not yet reached the retentin period so not deleting  ",
                                                        fileNamePart);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Common method to execute bash script using {@link ShellCommandExecutor} and return result as {@link List} of {@link String}
     * 
     * @param options the script to run followed by its arguments
     * @return the output lines of the script
     * @throws CommonServerException
     */
    private List<String> executeScript(String... options) throws CommonServerException {
        // INVOKE_SUDO_SCRIPT is the command actually run, and options (the target script and its
        // arguments) are passed to it as arguments.
        ShellCommandExecutor cmd = new ShellCommandExecutor(INVOKE_SUDO_SCRIPT, options);
        try {
            // A non-zero exit status is treated as failure; both stderr and stdout are logged
            // before throwing, so the caller stops processing.
            if (cmd.execute(CMD_TIME_OUT) != 0) {
                LOGGER.logBuilderError("The bash script", options[0], " ended with failure: ",
                                       CommonUtils.getStringFromListOfStrings(cmd.getErrorOutput()), "\n",
                                       CommonUtils.getStringFromListOfStrings(cmd.getCommandOutput()));
                throw new CommonServerException("Error occured while executing the bush script - " + cmd.getCommandOutput());
            }
            LOGGER.logBuilderFine("The bash script completed successfully. ", options[0]);
            return cmd.getCommandOutput();
        }
        catch (IOException e) {
            LOGGER.logException(e, "Error occurred while executing  script.", options[0], e);
            // I/O errors from starting or running the process are wrapped so that callers handle a
            // single exception type.
            throw new CommonServerException("Error occurred while executing  script." + options[0], e);
        }
    } 
 }
