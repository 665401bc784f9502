/*
 * Runs as a recurring audit that keeps the in-memory auto-config settings cache in step with
 * settings stored in the database. When the utility server flag is on, it also keeps a
 * 46xxsettings.txt file for each phone model in step. Each run builds a sync type for this host
 * and reloads dynamic config metadata if a file upload is newer than this host's last audit. It
 * then refreshes each cache scope whose last-modified time is not older than that audit. For file
 * generation it loads phone-model-to-group-id mappings into a field, compares each supported
 * model's file time with the global and model times, and rewrites stale files through privileged
 * shell scripts. The run's start time is saved as a successful sync only when every earlier step
 * finishes without an exception.
 */
package com.jaltatia.acs.services.autocfg.core.cache;

import com.jaltatia.acs.domain.PhoneModelGroupIdMapping;
import com.jaltatia.acs.domain.SyncTime;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.util.AutoCfgConstants;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.executor.ShellCommandExecutor;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class AutoCfgSettingsAudit extends AbstractAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(AutoCfgSettingsAudit.class.getName());
    /**
     * Directory holding invokeAsAdmin.sh; if the property is unset, string concatenation makes
     * INVOKE_SUDO_SCRIPT begin with the text null.
     */
    private static final String EXECUTABLES_DIR = System.getProperty("executables.dir");

    /**
     * This is in seconds. It is the delay returned by getNextAuditDelay.
     */
    static final long AUDIT_INTERVAL = Long.getLong("com.jaltatia.acs.autocfg.cache.initialDelay", 60);

    /**
     * Served root where each group id has its own subdirectory holding 46xxsettings.txt, e.g.
     * group 12 maps to /var/www/html/12/46xxsettings.txt.
     */
    private static final String ROOT_FILE_LOCATION = "/var/www/html/";
    private static final String FILE_46XX_SETTINGS = "46xxsettings.txt";

    private static final String UTILITY_SERVER_ENABLED = System.getProperty("com.jaltatia.aads.utilityserver.enabled",
            "N");

    private static final long CMD_TIME_OUT = Long.getLong("com.jaltatia.cas.shell.cmd.timeout", 600000L);
    private static final String INVOKE_SUDO_SCRIPT = EXECUTABLES_DIR + File.separator + "invokeAsAdmin.sh";

    private final static String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");
    private final static String INSTALL_PROPERTIES_FILE = INSTALL_DIR + File.separator + "config" + File.separator
            + "install.properties";

    private static final Properties properties = PropertiesUtils.loadProperties(INSTALL_PROPERTIES_FILE);
    /**
     * Install directory read from install.properties; the INSTALL_DIR system property above is
     * used only to locate that file. The staging path and both script paths below are built from
     * this value when the class loads.
     */
    private static final String PATH = properties.getProperty("INSTALL_DIR");

    /**
     * Staging area: files are first written under PATH/misc/<groupId>/ and then copied into
     * ROOT_FILE_LOCATION by COPY_SCRIPT, run through INVOKE_SUDO_SCRIPT.
     */
    private static final String TEMP_ROOT_FILE_LOCATION = PATH + "/misc/";
    private static final String COPY_SCRIPT = TEMP_ROOT_FILE_LOCATION + "move46XXSettingsFile.sh";
    private static final String DELETE_SCRIPT = TEMP_ROOT_FILE_LOCATION + "remove46XXSettingsFile.sh";

    /**
     * Set at the start of each generation pass and read by getPhoneModelFileTimestamps and
     * regenerateFileForPhoneModel, so those must run only after generate46xxSettingsFilesForPhones
     * has set it; it is null until the first pass.
     */
    private List<PhoneModelGroupIdMapping> phoneModelGroupIdMapping = null;

    public AutoCfgSettingsAudit(String name, AuditManager auditManager) {
        super(name, auditManager);
    }

    @Override
    protected long getNextAuditDelay(Date date) throws AuditDelayException {
        // Same delay whatever date is passed; the value is read once at class load from the system
        // property, default 60.
        return AUDIT_INTERVAL;
    }

    @Override
    protected void runAudit() {
        LOGGER.logBuilderFine("Starting Auto Config settings audit...");
        try {
            // Captured before any work, so settings changed while this run is in progress are not
            // older than the saved time and are picked up by the next run.
            long currentSyncTime = System.currentTimeMillis();
            LOGGER.logBuilderFinest("Starting check for dynamic config metadata refresh");
            String syncType = getSyncType();
            reloadDynamicConfigMetadata(syncType);
            // Same per-host value reloadDynamicConfigMetadata compared against; here it is the
            // cutoff for cache refreshes.
            long lastAuditSyncTime = AutoCfgServiceContext.getSyncTimeDAO().findSyncTimeLongByType(syncType);
            Long globalUpdatedTimestamp = null;
            HashMap<String, Long> phoneModelLastUpdatedTimestampsInDB = new HashMap<>();
            Map<String, Long> times = AutoCfgServiceContext.getStaticProviderDAO().getLastModifiedTimes();
            LOGGER.logBuilderFinest(new String[]{"Retrieved last modified times for settings from autocfg_settings_last_modified_data table"});
            if (!times.isEmpty()) {
                for (Map.Entry<String, Long> entry : times.entrySet()) {
                    String scopeRaw = entry.getKey();
                    Long settingsUpdateTime = entry.getValue();
                    // Keys are a bare scope or a scope and a name separated by a space: GLOBAL
                    // gives scope GLOBAL and name null, while PHONE_MODEL modelA gives scope
                    // PHONE_MODEL and name modelA; text after a second space is dropped.
                    String[] pair = scopeRaw.split(" ");
                    String scope = scopeRaw;
                    String name = null;
                    if (pair.length > 1) {
                        scope = pair[0];
                        name = pair[1];
                    }
                    // A change counts as new if it is not older than the start time saved by the
                    // last successful audit on this host, so late or failed runs miss nothing.
                    if (settingsUpdateTime != null && settingsUpdateTime >= lastAuditSyncTime) {
                        LOGGER.logBuilderFine(new String[]{scope, " settings were updated in the Cassandra Database. Need to refresh cache."});
                        // name is null for a bare scope key; valueOf needs the scope text to match
                        // a constant name exactly, while the checks below ignore case.
                        AutoCfgServiceContext.getSettingsCache().refresh(SettingScope.valueOf(scope), name);
                    }

                    // Global and per-model times are collected whether or not they are new, so the
                    // file check compares every model against the database times. If several keys
                    // parse to GLOBAL, the last one iterated wins.
                    if (!CommonUtils.isStringNullOrEmpty(scope)) {
                        if (scope.equalsIgnoreCase(SettingScope.GLOBAL.name())) {
                            globalUpdatedTimestamp = settingsUpdateTime;
                        }
                        if (scope.equalsIgnoreCase(SettingScope.PHONE_MODEL.name())) {
                            phoneModelLastUpdatedTimestampsInDB.put(name, settingsUpdateTime);
                        }
                    }

                }
            }
            // Read once from a system property, default N; only Y in any case enables file
            // generation.
            if (isUtilityServerEnabled()) {
                generate46xxSettingsFilesForPhones(globalUpdatedTimestamp, phoneModelLastUpdatedTimestampsInDB);
            }
            // Reached only if nothing above threw; after a caught exception the old time stays, so
            // the next run rechecks the same changes.
            saveSyncStartTime(currentSyncTime, syncType);

            LOGGER.logBuilderFine("Completed Auto Config settings audit...");
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, new Object[]{"Error occurred in AutoCfgSettings audit : ", e});
        } catch (CEException e) {
            LOGGER.logException(e, new Object[]{"Error occurred in AutoCfgSettings audit : ", e});
        } catch (UnknownHostException e) {
            LOGGER.logBuilderWarn(new Object[]{"Unable to find host name to reload dynamic config metadata : ", e});
            LOGGER.logException(e, new Object[]{"Unable to find host name to reload dynamic config metadata : ", e});
        }

    }

    private boolean isUtilityServerEnabled() {
        if (UTILITY_SERVER_ENABLED.equalsIgnoreCase("Y")) {
            return true;
        }
        return false;
    }

    /**
     * Maps each mapped phone model, keyed exactly as stored in the mapping, to the last-modified
     * time of its served file, or to null when the file is absent; mappings with an empty model
     * are skipped.
     */
    private HashMap<String, Long> getPhoneModelFileTimestamps() throws CEException {
        LOGGER.logBuilderFinest("Fetching lastmodified timestamps for phone models...");
        HashMap<String, Long> phoneModelFileTimestamps = new HashMap<String, Long>();
        for (PhoneModelGroupIdMapping mapping : phoneModelGroupIdMapping) {
            String phoneModel = mapping.getPhoneModel();
            if (!CommonUtils.isStringNullOrEmpty(phoneModel)) {
                File file = new File(ROOT_FILE_LOCATION + mapping.getCurrentPhoneGroupId() + "/" + FILE_46XX_SETTINGS);
                Long lastModifiedTimestamp = null;
                if (file.exists()) {
                    lastModifiedTimestamp = file.lastModified();
                } else {
                    LOGGER.logBuilderFinest(new String[]{"File does not exist for phone model : ", phoneModel});
                }
                LOGGER.logBuilderFinest(new Object[]{"Adding into map : phoneModel : ", phoneModel, " file timestamp : ",
                        lastModifiedTimestamp});
                phoneModelFileTimestamps.put(phoneModel, lastModifiedTimestamp);
            }
        }
        return phoneModelFileTimestamps;
    }

    private void generate46xxSettingsFilesForPhones(Long globalUpdatedTimestamp,
            HashMap<String, Long> phoneModelLastUpdatedTimestampsInDB) throws CEException {
        LOGGER.logBuilderFine(new Object[]{"Starting to check & process 46xxsettings.txt file generation for phones: globalUpdatedTimestamp: ",
                globalUpdatedTimestamp, " phoneModelLastUpdatedTimestampsInDB : ", phoneModelLastUpdatedTimestampsInDB});
        phoneModelGroupIdMapping = AutoCfgServiceContext.getCfgProviderDAO().getPhoneModelToPhoneGroupIdMapping();
        HashMap<String, Long> phoneModelFileTimestamps = getPhoneModelFileTimestamps();

        List<String> phoneModels = AutoCfgUtils.SUPPORTED_PHONE_MODELS_LIST;

        for (String phoneModel : phoneModels) {
            // A missing file time or database time counts as 0, so a model with no served file is
            // regenerated whenever its database or global time is above 0. Example: global 1000,
            // model time absent, file 900 gives 1000 > 900 and a rewrite; a file time of 1200
            // gives no rewrite.
            Long fileTimestamp = phoneModelFileTimestamps.get(phoneModel) == null ? 0 : phoneModelFileTimestamps.get(phoneModel);
            Long dbTimestamp = phoneModelLastUpdatedTimestampsInDB.get(phoneModel) == null ? 0 : phoneModelLastUpdatedTimestampsInDB.get(phoneModel);
            // Normalising the parameter on the first pass means later iterations already see 0
            // instead of null.
            globalUpdatedTimestamp = globalUpdatedTimestamp == null ? 0 : globalUpdatedTimestamp;

            LOGGER.logBuilderFinest(new Object[]{"Derived fileTimestamp is : ", fileTimestamp,
                    " : Derived dbTimestamp is : ", dbTimestamp, " for phone model : ", phoneModel});
            LOGGER.logBuilderFinest(new Object[]{"Derived globalUpdatedTimestamp : ", globalUpdatedTimestamp});
            if ((globalUpdatedTimestamp > fileTimestamp) || (dbTimestamp > fileTimestamp)) {
                LOGGER.logBuilderFinest("Global or DB timestamp updated, so file will be regenerated..");
                regenerateFileForPhoneModel(phoneModel);
            } else {
                LOGGER.logBuilderFinest(new String[]{"No need to process regeneration of 46xxsettings.txt file for phone model : ", phoneModel});
            }
        }
        LOGGER.fine("Finished processing 46xxsettings.txt file generation logic");
    }

    private void regenerateFileForPhoneModel(String phoneModel) throws CEException {
        LOGGER.logBuilderFine(new String[]{"Regenerating 46xxsettings.txt for phone model : ", phoneModel});
        // Content is fetched before the mapping lookup, so it is built even when the model is then
        // skipped.
        String settings = AutoCfgServiceContext.getInstance().getContentForPhones(phoneModel);
        try {
            PhoneModelGroupIdMapping phoneModelToGroupMapping = null;
            // No break: if several mappings match the model ignoring case, the last one is used.
            for (PhoneModelGroupIdMapping mapping : phoneModelGroupIdMapping) {
                if (!CommonUtils.isStringNullOrEmpty(mapping.getPhoneModel())) {
                    if (mapping.getPhoneModel().equalsIgnoreCase(phoneModel)) {
                        phoneModelToGroupMapping = mapping;
                    }
                }
            }
            if (phoneModelToGroupMapping == null) {
                // A model with no mapping is skipped so the other models are still processed. The
                // CEException below is not caught in this method. It ends the loop over phone
                // models in generate46xxSettingsFilesForPhones and skips saving the sync time.
                LOGGER.logBuilderWarn(new String[]{"Generation of 46xxsettings.txt file skipped as no groupId mapping found for phone model : ", phoneModel});
                return;
            }

            // -1 marks a missing group id. With only the previous id set, nothing is written, and
            // the steps after this block remove the old directory and record -1 as the previous
            // id.
            if (phoneModelToGroupMapping.getCurrentPhoneGroupId() == -1) {
                if (phoneModelToGroupMapping.getPreviousPhoneGroupId() == -1) {
                    throw new CEException(Error_CE.ERROR_CE_4044, "Generation of 46xxsettings.txt file failed as no valid groupId mapping found.");
                } else {
                    LOGGER.logBuilderWarn("Current group id is not found, but old groupid found. Old group id directory will be deleted");
                }
            } else {
                LOGGER.logBuilderFinest(new Object[]{"Creating group id based directory : group id : ", phoneModelToGroupMapping.getCurrentPhoneGroupId()});
                String phoneGroupId = ROOT_FILE_LOCATION + phoneModelToGroupMapping.getCurrentPhoneGroupId();
                File file = getNewFileForPhoneGroupId(phoneModelToGroupMapping);
                // append false overwrites any leftover staging file, and commons-io creates the
                // missing parent directories.
                FileUtils.writeStringToFile(file, settings, false);
                LOGGER.fine("Invoking the shell script as sudo to copy the 46xx file to Utility Server destination");
                // The copy script gets the source file, destination file and destination
                // directory. On a non-zero exit the CommonServerException reaches the catch below,
                // the staging directory is left and the mapping is not updated. The model is then
                // retried on a later run while its served file stays older than the database time.
                executeScript(COPY_SCRIPT, file.getAbsolutePath(), phoneGroupId + "/" + FILE_46XX_SETTINGS, phoneGroupId);
                LOGGER.logBuilderFine(new Object[]{"Deleting the temp parent directory", file.getParentFile()});
                // Removes the whole PATH/misc/<groupId> directory, not only the file.
                FileUtils.forceDelete(file.getParentFile());
            }
            if (phoneModelToGroupMapping.getCurrentPhoneGroupId() != phoneModelToGroupMapping.getPreviousPhoneGroupId()) {
                deleteOldGroupIdDirectoryFromMapping(phoneModelToGroupMapping);
            }
            // Storing current as previous makes the next run see equal ids and skip the delete; it
            // is saved as a one-element list through the same DAO that supplied the mappings.
            phoneModelToGroupMapping.setPreviousPhoneGroupId(phoneModelToGroupMapping.getCurrentPhoneGroupId());
            AutoCfgServiceContext.getCfgProviderDAO().setPhoneModelToPhoneGroupIdMapping(Collections.singletonList(
                    phoneModelToGroupMapping));
        } catch (IOException | CommonServerException e) {
            LOGGER.logException(e, new Object[]{"Exception during regeneration of 46xxsettings.txt file for phone model : ",
                    phoneModel, e});
        }
    }

    /**
     * Builds owner read, write and execute, group read and execute, and others read, write and
     * execute, which is mode 757, and applies it with the POSIX file attribute API.
     */
    private void setRequiredPermissions(Path path) throws IOException {
        LOGGER.logBuilderFine(new Object[]{"Setting file permissions : ", " path: ", path});
        Set<PosixFilePermission> permissions = new HashSet<>();
        permissions.add(PosixFilePermission.OWNER_READ);
        permissions.add(PosixFilePermission.OWNER_WRITE);
        permissions.add(PosixFilePermission.OWNER_EXECUTE);

        permissions.add(PosixFilePermission.GROUP_READ);
        permissions.add(PosixFilePermission.GROUP_EXECUTE);

        permissions.add(PosixFilePermission.OTHERS_READ);
        permissions.add(PosixFilePermission.OTHERS_WRITE);
        permissions.add(PosixFilePermission.OTHERS_EXECUTE);

        Files.setPosixFilePermissions(path, permissions);
    }

    private File getNewFileForPhoneGroupId(PhoneModelGroupIdMapping mapping) {
        File file = new File(TEMP_ROOT_FILE_LOCATION + mapping.getCurrentPhoneGroupId()
                + "/" + FILE_46XX_SETTINGS);
        LOGGER.logBuilderFinest(new Object[]{"46xxsettings file being generated at : ", file.getAbsolutePath(), " for phone groupId : ",
                mapping.getCurrentPhoneGroupId()});
        return file;
    }

    private void deleteOldGroupIdDirectoryFromMapping(PhoneModelGroupIdMapping mapping) throws IOException,
            CommonServerException {
        if (mapping.getPreviousPhoneGroupId() == -1) {
            LOGGER.logBuilderFine(new String[]{"Old phone groupid is invalid, so nothing to delete for phone model : ", mapping.getPhoneModel()});
            return;
        }
        // Removes the whole previous group directory under ROOT_FILE_LOCATION, e.g.
        // /var/www/html/7, through the privileged delete script.
        File file = new File(ROOT_FILE_LOCATION + mapping.getPreviousPhoneGroupId());
        String absolutePath = file.getAbsolutePath();
        LOGGER.logBuilderFinest(new String[]{"Old PhoneGroupId directory is present, so deleting it now  with new code: ",
                absolutePath});
        executeScript(DELETE_SCRIPT, absolutePath);
        LOGGER.logBuilderFine(new String[]{"Old PhoneGroupId directory deleted : ", absolutePath});
    }

    /**
     * Records the time captured at the start of the run, not the finish time, with a success
     * status under this host's sync type.
     */
    private void saveSyncStartTime(long currentSyncTime, String syncType) throws CommonDataStoreException {
        SyncTime syncTime = new SyncTime();
        syncTime.setLastSyncStatus(AutoCfgConstants.SYNC_STATUS_SUCCESS);
        syncTime.setLastSyncTime(currentSyncTime);
        syncTime.setSyncType(syncType);
        AutoCfgServiceContext.getSyncTimeDAO().save(syncTime);
    }

    private String getSyncType() throws UnknownHostException {
        // Adding the local host name gives each host its own sync record, so each host tracks its
        // own last audit time; a lookup failure throws before any work and is caught in runAudit.
        return "AUTO_CONFIG_SETTINGS_AUDIT_" + InetAddress.getLocalHost().getHostName();
    }

    private void reloadDynamicConfigMetadata(String syncType) throws CommonDataStoreException, CEException {
        // Retrieve lastSyncTime of this host from cass-db for autocfg-settings audit
        long lastAuditSyncTime = AutoCfgServiceContext.getSyncTimeDAO().findSyncTimeLongByType(syncType);
        // Retrieve lastSyncTime of the dynamic config file upload
        long lastFileUploadTime = AutoCfgServiceContext.getSyncTimeDAO().findSyncTimeLongByType(
                AutoCfgConstants.SYNC_TYPE_DYNAMIC_CONFIG_FILE_UPLOAD);
        // Using >= means an upload recorded at exactly the last audit time still triggers a
        // reload.
        if (lastFileUploadTime >= lastAuditSyncTime) {
            LOGGER.logBuilderInfo("File upload was detected, reloading dynamic config metadata....");
            AutoCfgServiceContext.getInstance().getStaticConfigurationProvider().reloadDynamicConfigMetadata();
        }
    }

    /**
     * Runs invokeAsAdmin.sh with options as its arguments, the first being the script to run, and
     * waits up to CMD_TIME_OUT (600000 unless the property overrides it). A non-zero exit or an
     * IOException becomes a CommonServerException; on success the command's output lines are
     * returned, though callers here ignore them.
     */
    private List<String> executeScript(String... options) throws CommonServerException {
        ShellCommandExecutor cmd = new ShellCommandExecutor(INVOKE_SUDO_SCRIPT, options);

        try {
            if (cmd.execute(CMD_TIME_OUT) != 0) {
                LOGGER.logBuilderError(new String[]{"The bash script  ended with failure: ",
                        CommonUtils.getStringFromListOfStrings(cmd.getErrorOutput()), "\n", CommonUtils.getStringFromListOfStrings(cmd.getCommandOutput())});
                throw new CommonServerException("Error occured while executing the bash script - "
                        + cmd.getCommandOutput());
            }
            LOGGER.logBuilderFine("The bash script completed successfully. ");
            return cmd.getCommandOutput();
        } catch (IOException e) {
            LOGGER.logException(e,
                    new Object[]{"Error occurred while executing script", options[0], e});
            throw new CommonServerException("Error occurred while executing script." + options[0], e);
        }
    }

}
