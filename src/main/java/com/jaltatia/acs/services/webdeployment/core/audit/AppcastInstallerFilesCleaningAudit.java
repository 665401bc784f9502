/*
 * Deletes stale client installer files from the upload directory once a day at a fixed hour.
 * runAudit collects the file names at the end of each enclosure URL of the English
 * JALTATIA_COMMUNICATOR_CLIENT appcast. It then walks the upload directory for msi, zip, dmg and
 * exe files and deletes each one whose name is not in that list and whose age exceeds AUDIT_HOUR
 * hours. AUDIT_HOUR, default 2, is used both as the hour of day and as the minimum age in hours.
 */
package com.jaltatia.acs.services.webdeployment.core.audit;

import com.jaltatia.acs.datalayer.dao.impl.ClientDeploymentDAOImpl;
import com.jaltatia.acs.enums.AppcastType;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.webdeployment.core.WebDeploymentFileSaverService;
import com.jaltatia.acs.services.webdeployment.core.WebdeploymentBootStrap;
import com.jaltatia.acs.webdeployment.data.Item;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;

public class AppcastInstallerFilesCleaningAudit extends AbstractAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(AppcastInstallerFilesCleaningAudit.class.getName());

    /**
     * Read once from a system property with default 2; the same value also serves as the age
     * threshold in isOldFile.
     */
    private static final int AUDIT_HOUR = Integer.getInteger("com.jaltatia.acs.audit.appcastInstallerFilesCleaningAuditHour", 2);

    /**
     * Fetched once when the class is loaded, so the bean must already be available in
     * WebdeploymentBootStrap by then.
     */
    private static final ClientDeploymentDAOImpl clientDeploymentDAO = 
        (ClientDeploymentDAOImpl)WebdeploymentBootStrap.getBean("ClientDeploymentDAOImpl");
    
    /**
     * Entries are lower case; the file name is lowercased before comparison, so "Setup.MSI" also
     * matches.
     */
    private static final Set<String> SUPPORTED_EXTENSIONS = new HashSet<>(Arrays.asList("msi", "zip", "dmg", "exe"));

    private final WebDeploymentFileSaverService fileSaverService;

    public AppcastInstallerFilesCleaningAudit(String name, AuditManager auditManager,
                                              WebDeploymentFileSaverService fileSaverService) {
        super(name, auditManager);
        this.fileSaverService = fileSaverService;
    }

    @Override
    protected long getNextAuditDelay(Date lastAuditDate) throws AuditDelayException {
        Date date = new Date();
        return getNextAuditAtFixedHour(date, AUDIT_HOUR);
    }

    @Override
    protected void runAudit() {

        try {
            // Only English items of the JALTATIA_COMMUNICATOR_CLIENT appcast decide which files are
            // kept.
            List<Item> appCastItems =
                clientDeploymentDAO.getAppcastData(AppcastType.JALTATIA_COMMUNICATOR_CLIENT, "en", true).getChannel()
                    .getItem();

            List<String> appCastItemsFileNames = new ArrayList<String>();
            if (CommonUtils.isCollectionNotNullOrEmpty(appCastItems)) {
                for (Item item : appCastItems) {
                    String url = item.getEnclosure().getUrl();
                    String fileName = getFileNameFromAppCastUrl(url);
                    // An enclosure URL ending in "/" yields an empty name, which is not added to
                    // the kept list.
                    if (!CommonUtils.isStringNullOrEmpty(fileName)) {
                        appCastItemsFileNames.add(fileName);
                    }
                }
            }
            else {
                LOGGER.logBuilderFinest("No app cast item found while cleaning installer files");
            }

            LOGGER.logBuilderFinest("Installer file names in DB : ", appCastItemsFileNames);

            List<File> installerFiles = getInstallerFilesFromUploadDirectory();

            // With an empty kept list, every supported file older than AUDIT_HOUR hours gets
            // deleted.
            deleteUnusedInstallerFiles(appCastItemsFileNames, installerFiles);
        }
        catch (CEException | IOException e) {
            LOGGER.logException(e, "Error occurred while cleaning installer files: ", e);
        }
    }


    /**
     * Takes the text after the last "/", so "files/v2/Setup.msi" gives "Setup.msi". A URL with no
     * slash gives lastIndexOf -1 and returns the whole string, and null or empty input returns "".
     */
    protected String getFileNameFromAppCastUrl(String appcastURL) {
        String fileName = null;
        if (!CommonUtils.isStringNullOrEmpty(appcastURL)) {
            int lastIndex = appcastURL.lastIndexOf("/");

            //copy the file name from the URL excluding '/'
            fileName = appcastURL.substring(lastIndex + 1);
        } else {
            fileName = "";
        }
        return fileName;
    }

    protected List<File> getInstallerFilesFromUploadDirectory() throws IOException {
        List<File> installerFiles = null;
        // Files.walk descends into subdirectories too, and try-with-resources closes the directory
        // stream.
        try (Stream<Path> paths = Files.walk(Paths.get(fileSaverService.getUploadDir()))) {
            installerFiles = paths.filter(path -> Files.isRegularFile(path))
                            .filter(path -> SUPPORTED_EXTENSIONS
                                            .contains(FilenameUtils.getExtension(path.getFileName().toString().toLowerCase())))
                            .map(Path::toFile).collect(Collectors.toList());
        }
        catch (IOException e) {
            LOGGER.error("Error while getting installer files from client installer directory ", e);
            // Rethrown so that runAudit logs the failure and skips deletion.
            throw e;
        }
        LOGGER.logBuilderFinest("Actual installer files found : ", installerFiles);

        return installerFiles;
    }

    protected void deleteUnusedInstallerFiles(List<String> appCastItemsFileNames, List<File> actualInstallerFiles) {
        if (CommonUtils.isCollectionNotNullOrEmpty(actualInstallerFiles)) {
            for (File file : actualInstallerFiles) {
                // Matching uses the bare name, case-sensitively, so a same-named file in any
                // subdirectory is also kept.
                if (!appCastItemsFileNames.contains(file.getName()) && isOldFile(file)) {
                    LOGGER.logBuilderFinest("Deleting client installer file : ", file.getAbsolutePath());
                    // A failed delete is only logged, and the loop continues with the remaining
                    // files.
                    boolean deleted = file.delete();
                    if (!deleted) {
                        LOGGER.logBuilderWarn("Installer file could not be deleted : ", file.getAbsolutePath());
                    }
                }
            }
        }
        else {
            LOGGER.logBuilderFinest("No client installer files to be processed");
        }
    }

    private boolean isOldFile(File file) {
        // HOURS.between counts whole hours only. With the default 2, a file modified 2h59m ago
        // counts as 2 and is kept, while one modified 3h ago counts as 3 and is deleted.
        return ChronoUnit.HOURS.between(Instant.ofEpochMilli(file.lastModified()), Instant.now()) > AUDIT_HOUR;
    }

}
