/*
 * Fetches the latest feed for a client type and language from a caller-supplied AppCastProvider
 * and renders it as XML through an AppCastConverter. A missing feed yields null with a warning,
 * while conversion errors become a CEException.
 */
package com.jaltatia.acs.services.webdeployment;

import com.jaltatia.acs.enums.AppcastType;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.webdeployment.data.Rss;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

/**
 * Builds AppCast RSS feed content from the data provided by an {@link AppCastProvider}.
 */
public class WebDeploymentManager {

    private static final Logger LOGGER = LoggerManager.getLogger(WebDeploymentManager.class.getName());

    /**
     * Built as a field initializer, so the constructor must declare the JAXBException and
     * SAXException that AppCastConverter's constructor throws.
     */
    private AppCastConverter converter = new AppCastConverter();

    public WebDeploymentManager() throws JAXBException, SAXException {
    }

    /**
     * Return AppCastRss item for AppcastType type and for language.
     */
    public String getAppCastContent(AppCastProvider appCastProvider, AppcastType type, String language) throws CEException {
        String availableAppCastListStr = null;

        try {
            // A CEException from the provider passes through unchanged; only JAXBException is
            // wrapped below.
            availableAppCastListStr = generateAppCastRSSFeedFromDB(appCastProvider, type, language);
        } catch (JAXBException e) {
            LOGGER.logBuilderError("Failed to get appcast data from the DB. ", e, " ", e.getCause() != null ? e.getCause() : "");
            // The cause is appended when present, otherwise an empty string, so without a cause
            // the message ends in the exception text and a trailing space.
            throw new CEException(Error_CE.Error_CE_9006, "Failed to get appcast data from the DB. " + e + " " + (e.getCause() != null ? e.getCause() : ""), e);
        }

        return availableAppCastListStr;
    }

    private String generateAppCastRSSFeedFromDB(
            AppCastProvider appCastProvider, AppcastType type, String language) throws JAXBException, CEException {

        String appCastRSSFeedString = null;
        // Null means no feed for this type and language; the warning below names only the
        // language.
        Rss rss = appCastProvider.getLatestAppCastForApp(type, language);

        if (rss != null) {
            appCastRSSFeedString = converter.convertAppCastRSSFeedToXML(rss);
        } else {
            LOGGER.logBuilderWarn("There is no appcast data for language ", language, " in the database.");
        }
        return appCastRSSFeedString;
    }
}
