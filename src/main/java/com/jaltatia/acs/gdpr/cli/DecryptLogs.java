/*
 * Finds one file in the collected-logs directory under the install directory, hands it to the
 * anonymizer's anonymize method, then reports the outcome on standard output and exits. The static
 * fields run at class load, building a DAO over an "acs" session factory and the personal
 * information store, then the anonymizer from both, all before main runs and outside its try
 * block.
 */
package com.jaltatia.acs.gdpr.cli;

import com.jaltatia.acs.datalayer.dao.GdprDAO;
import com.jaltatia.acs.datalayer.dao.impl.GdprDAOImpl;
import com.jaltatia.acs.gdpr.anonymization.server.PersonalDataAnonymizer;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.PersonalInformationStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;

import java.io.File;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * DecryptLogs processes the first tar file found in the log collection directory
 * through the personal data anonymizer to decrypt the collected logs.
 */

public class DecryptLogs {
    /**
     * Messages are logged under the anonymizer class's name, not this class's.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(PersonalDataAnonymizer.class.getName());
    /**
     * A system property can replace the default install directory; with "/srv/app", the scan
     * covers "/srv/app/log-collection/collected-logs/".
     */
    private static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");
    private static final String LOG_COLLECTION_DIRECTORY = INSTALL_DIR + "/log-collection/collected-logs/";
    private static final GdprDAO gdprDAO = new GdprDAOImpl(new SessionFactory("acs"));
    private static final PersonalInformationStore personalInformationStore =StoresHolder.getPersonalInformationStore();
    private static final PersonalDataAnonymizer personalDataAnonymizer =new PersonalDataAnonymizer(gdprDAO, personalInformationStore);

    public static void main(String[] args) {
        File f = new File(LOG_COLLECTION_DIRECTORY);
        System.out.println("Decrypting collected logs");
        String nameOfFile = null;
        try {
            if (f.exists()) {
                // listFiles returns null when the path is not a readable directory, and the loop
                // then throws, which the catch below turns into exit status 1.
                File[] files = f.listFiles();
                for (File file : files) {
                    if (!file.isDirectory()) {
                        // Printed for every plain file visited, including ones that are then
                        // skipped.
                        System.out.println("Tar file to be processed "+file.getName());
                        // Any non-directory whose name contains ".tar" anywhere qualifies, not only
                        // names ending in ".tar".
                        if (file.getName().contains(".tar")) {
                            nameOfFile = file.getName();
                            personalDataAnonymizer.anonymize(file);
                            LOGGER.logBuilderInfo("Decryption Completed");
                            // Only the first qualifying file in listing order is processed, and
                            // listFiles promises no order.
                            break;
                        }
                    }
                }
            }
            // When the directory is missing or holds no tar, nameOfFile is still null.
            if (nameOfFile != null) {
                System.out.println("Decryption Completed");
                System.out.println("The decrypted log files are present in tar " + nameOfFile + " at location " + LOG_COLLECTION_DIRECTORY);
            } else {
                System.out.println("No tar file found at location " + LOG_COLLECTION_DIRECTORY);
            }
        } catch (Exception e) {
            LOGGER.logException(e, " unable to process the files ", e);
            System.out.println("Failed to decrypt logs"+ ExceptionUtils.getFullStackTrace(e));
            // Any exception ends the run with status 1.
            System.exit(1);
        }
        // Exits with status 0 when no exception was raised.
        System.exit(0);
    }
}
