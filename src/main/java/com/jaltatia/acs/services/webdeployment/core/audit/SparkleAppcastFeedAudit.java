/*
 * Polls the web deployment context at a fixed interval for the English appcast content of every
 * AppcastType. It rewrites the sparkle.xml file in the upload directory whenever a type's content
 * differs from what was last written for that type. currentRss keeps that last written content per
 * type in memory. All types share one file path, so when several types change in one run the file
 * ends up holding the content of the last changed type in enum order.
 */
package com.jaltatia.acs.services.webdeployment.core.audit;

import com.jaltatia.acs.enums.AppcastType;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.webdeployment.core.WebDeploymentFileSaverService;
import com.jaltatia.acs.services.webdeployment.core.WebdeploymentBootStrap;
import com.jaltatia.acs.services.webdeployment.core.WebdeploymentServiceContext;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Writes the sparkle appcast rss feed file whenever the appcast content changes.
 */
public class SparkleAppcastFeedAudit extends AbstractAudit {

    private static final Logger  LOGGER               = LoggerManager.getLogger(SparkleAppcastFeedAudit.class.getName());
    /**
     * Both delays come from system properties, defaulting to 1 and 60, and are returned to
     * AbstractAudit unchanged.
     */
    private static final long    INITIAL_DELAY        = Long.getLong("com.jaltatia.cas.cluster.initialDelay", 1);
    private static final long    SPARKLE_AUDIT_TIMEOUT = Long.getLong("com.jaltatia.acs.sparkle.audittimeout", 60);

    private static final String FILE_ENCODING = "UTF-8";
    private static final String SPARKLE_FILE_NAME_AC = "sparkle.xml";
    /**
     * Resolved once at class load from initUploadDir.
     */
    private static final Path pathXMLFile_AC = Paths.get(WebDeploymentFileSaverService.initUploadDir() + "/" + SPARKLE_FILE_NAME_AC);

    /**
     * Looked up statically; if that context was never initialized, getAppCastContent throws a
     * CEException, which is caught for each type.
     */
    private static final WebdeploymentServiceContext CONTEXT =
                                     (WebdeploymentServiceContext) WebdeploymentBootStrap.getBean("webdeploymentServiceContext");
    /**
     * Starts empty, so the first run writes the file for any type whose content is not null.
     */
    private Map<AppcastType, String> currentRss = new HashMap<>();

    public SparkleAppcastFeedAudit(AuditManager auditManager) {
        super("Web Deployment Sparkle Appcast Feed Audit", auditManager);
    }

    @Override
    protected long getNextAuditDelay(Date date) {
        return SPARKLE_AUDIT_TIMEOUT;
    }

    @Override
    protected long getInitialDelay(Date date) {
        return INITIAL_DELAY;
    }

    @Override
    protected void runAudit() {

        LOGGER.logBuilderFine("Sparkle appcast audit started.");

        for (AppcastType type : AppcastType.values()) {
            final Path sparkleFile = getSparkleFile();
            try {
                String newRss = CONTEXT.getAppCastContent(type, Locale.ENGLISH.getLanguage());
                String oldRss = currentRss.get(type);
                LOGGER.logBuilderFine("Type: ", type);
                LOGGER.logBuilderFine("Old rss: ", oldRss);
                LOGGER.logBuilderFine("New rss: ", newRss);
                // Objects.equals treats two nulls as equal, so a missing entry and null content
                // cause no write.
                if (!Objects.equals(oldRss, newRss)) {
                    generateXmlFileFromXmlString(newRss, sparkleFile);     // generate new file based on new appcast information        
                    // The cache is updated only after a successful write, so a failed write is
                    // retried on the next run.
                    currentRss.put(type, newRss);
                    LOGGER.logBuilderInfo("Sparkle appcast rss feed file ", sparkleFile, " is updated.");
                }
                else {
                    LOGGER.logBuilderFine("Sparkle appcast rss feed is not changed. No need to update appcast rss feed file.");
                }
            }
            catch (CEException e) {
                // Failures are handled per type, so one bad type does not stop the remaining types
                // in the loop.
                LOGGER.logException(e,
                        "Failed to perform sparkle appcast feed audit - cannot get appcast data from the DB. Exception: ", e);
            }
            catch (IOException e) {
                LOGGER.logException(e,
                        "Failed to perform sparkle appcast feed audit - cannot write new appcast data into the file ", sparkleFile.toString(),
                        ". Exception: ", e);
            }
        }
    }

    protected void generateXmlFileFromXmlString(String stringXML, Path path) throws IOException {

        // CREATE makes the file if it is absent, TRUNCATE_EXISTING drops the old content, and the
        // text is encoded as UTF-8.
        Files.write(path, stringXML.getBytes(FILE_ENCODING), StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING,
                StandardOpenOption.CREATE);

    }
    
    static Path getSparkleFile() {
        return pathXMLFile_AC;
    }
}
