/*
 * Deletes phone backup files after a restore on this utility server, for each file whose name
 * prefix is found by a phone-number search. runAudit runs only when gdprDAO reports the restore
 * flag set for NODE_IP. It walks each backup root recursively and removes each matching file
 * through REMOVE_SCRIPT, executed by executeScript. It clears the flag only after every root has
 * been processed. Unlike the retention audit, no deletion time or retention period is checked
 * here; a match in the search alone triggers removal.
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
import com.jaltatia.cas.phonenumber.dao.PhoneNumberStore;
import com.jaltatia.cas.phonenumber.dao.common.QuickSearchResult;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class UtilityServerPhoneBackupDeleteOnRestoreAudit extends AbstractAudit {

    private final static Logger LOGGER = LoggerManager.getLogger(UtilityServerPhoneBackupDeleteOnRestoreAudit.class.getName());

    private static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");

    private static final String INSTALL_PROPERTIES_FILE = INSTALL_DIR + "/config/install.properties";

    /**
     * Loaded once during class initialization; NODE_IP and PATH come from it, so a missing key
     * leaves that field null.
     */
    private static final Properties properties = PropertiesUtils.loadProperties(INSTALL_PROPERTIES_FILE);

    private static final String NODE_IP = properties.getProperty("CLUSTER_IP_ADDR");

    private static final List<String> BACKUP_DIR_LIST = new ArrayList<String>();

    private static final DeletedUserStore deletedUserStore = StoresHolder.getDeletedUserStore();

    /**
     * Reads the same system property key as the retention-based audit, so setting it gives both
     * audits the same delay; only the defaults differ.
     */
    private static final int DELAY = Integer.valueOf(System.getProperty("com.jaltatia.acs.gdpr.phonebackupdelete.delay", "10800"));

    static {
              BACKUP_DIR_LIST.add("/media/data/http_PhoneBackup/");
    }

    private final GdprDAO gdprDAO;

    /**
     * Looked up once at construction and used to decide whether each file's prefix still has
     * matching phone-number data.
     */
    private final PhoneNumberStore phoneNumberStore;

    // Required data for executing bash scripts.
    private static final String EXECUTABLES_DIR = System.getProperty("executables.dir");

    private static final String INVOKE_SUDO_SCRIPT = EXECUTABLES_DIR + File.separator + "invokeAsAdmin.sh";

    private static final String SETTIGS_FILE_SCRIPT = EXECUTABLES_DIR + File.separator + "copySettingsFile.sh";
    private static final String SEED_NODE = "SEED_NODE";

    private static final String SEED_NODE_IP = properties.getProperty(SEED_NODE);

    private static final String PATH = properties.getProperty("INSTALL_DIR");

    private static final String TEMP_ROOT_FILE_LOCATION = PATH + "/misc/";

    private static final String REMOVE_SCRIPT = TEMP_ROOT_FILE_LOCATION + "removePhoneBackUpFile.sh";

    private static final long CMD_TIME_OUT = Long.getLong("com.jaltatia.cas.shell.cmd.timeout", 10 * 60 * 1000);

    public UtilityServerPhoneBackupDeleteOnRestoreAudit(String name, AuditManager mgr) {
        super(name, mgr);
        gdprDAO = (GdprDAO) AcsContext.getBean("gdprDAO");
        phoneNumberStore = StoresHolder.getPhoneNumberDataStore();
    }

    @Override
    protected long getNextAuditDelay(Date termDate) throws AuditDelayException {
        return DELAY;
    }

    @Override
    protected void runAudit() {
        try {
            // The flag is keyed by this node's address, so each utility server tracks its own
            // restore state.
            boolean restoreStatus = gdprDAO.getRestoreStatusUtilityServer(NODE_IP);
            if (restoreStatus) {
                LOGGER.logBuilderFine("Removing Users that are outside the retention duration: ", restoreStatus);
                for (String filePath : BACKUP_DIR_LIST) {
                    deletePhoneBackUpFiles(filePath);
                }
                // Cleared only after the whole walk succeeds; if any exception occurs it is
                // skipped, the flag stays set, and the next run walks all files again.
                gdprDAO.setRestoreInProgressFlagUtilityServer(NODE_IP, false);
            } else {
                LOGGER.info("Restore status for utility server is not set so not executing the delete phone back up routine");
            }
        }
        catch (Exception e) {
            LOGGER.logException(e, " The gdpr file check ", e);
        }
    }

    private void deletePhoneBackUpFiles(String filePath) throws IOException, CommonDataStoreException, CommonServerException {
        // A null listing, from a missing or unreadable directory, simply returns without error.
        final File[] fileList = new File(filePath).listFiles();
        if (fileList == null) {
            return;
        }
        for (final File file : fileList) {
            if (file.isDirectory()) {
                deletePhoneBackUpFiles(file.getAbsolutePath());
            } else {
                LOGGER.logBuilderFinest("The file  being checked for deletetion  ", file.getName());
                String fileName = file.getName();
                if (fileName.indexOf("_") != -1) {
                    // The prefix before the first underscore is the search key. For example,
                    // "5678_backup.dat" gives "5678", and names without an underscore are skipped.
                    String fileNamePart = fileName.substring(0, fileName.indexOf("_")).trim();
                    // The search is restricted by the single-element list ["AURA"]; a non-empty
                    // result removes the file, while a null or empty result keeps it.
                    List<QuickSearchResult> quickSearchResult = phoneNumberStore.findPhoneNumberDetailsInSerial(fileNamePart,
                                                                                                                Collections.singletonList("AURA"));
                    if (CommonUtils.isCollectionNotNullOrEmpty(quickSearchResult)) {
                        // A failing script throws CommonServerException, which aborts the rest of
                        // the walk and leaves the restore flag set.
                        executeScript(REMOVE_SCRIPT, file.getAbsolutePath());
                        LOGGER.logBuilderFinest("Executed Delete Backup File script for file  ", file.getName());
                    } else {

                        LOGGER.logBuilderFinest("Not deleting the back  up file  ", file.getName());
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
        // INVOKE_SUDO_SCRIPT is the command run; options[0] is the target script and the remaining
        // elements are its arguments.
        ShellCommandExecutor cmd = new ShellCommandExecutor(INVOKE_SUDO_SCRIPT, options);
        try {
            // Any non-zero exit status counts as failure; stderr and stdout are logged before the
            // exception is thrown.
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
            // IOException is wrapped so that callers only have to handle CommonServerException.
            throw new CommonServerException("Error occurred while executing  script." + options[0], e);
        }
    }

}
