package com.jaltatia.acs.drslayer;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * In-memory view of the DRS (System Manager) data the auto-configuration service needs on every
 * request: the constant parameters read from constant-parms.xml (the exception sources and their
 * exception names, the sync interval) and the SMGR home locations kept up to date by
 * {@link AutoCfgSyncAudit}.
 */
public class DrsStorageInMemory {

    private static final Logger LOGGER = LoggerManager.getLogger(DrsStorageInMemory.class.getName());

    private static final String SOURCE_NODE = "source";
    private static final String EXCEPTION_NODE = "exception";
    private static final String NAME_ATTR = "name";
    private static final String SYNC_INTERVAL_NODE = "sync-interval";
    private static final long DEFAULT_SYNC_INTERVAL = 300;

    private volatile Map<String, List<String>> exceptionSources = Collections.emptyMap();
    private volatile long syncInterval = DEFAULT_SYNC_INTERVAL;
    private volatile List<String> homeLocations = null;

    /**
     * Reads the constant parameters. A null stream (the file is not on the class path) or an
     * unreadable file leaves the previous values in place.
     */
    public void setConstantParms(InputStream stream) {
        if (stream == null) {
            LOGGER.logBuilderWarn("Constant parameters were not found on the class path");
            return;
        }
        try (InputStream in = stream) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = factory.newDocumentBuilder().parse(in);

            Map<String, List<String>> sources = new LinkedHashMap<>();
            NodeList sourceNodes = document.getElementsByTagName(SOURCE_NODE);
            for (int i = 0; i < sourceNodes.getLength(); i++) {
                Element source = (Element) sourceNodes.item(i);
                List<String> exceptions = new ArrayList<>();
                NodeList exceptionNodes = source.getElementsByTagName(EXCEPTION_NODE);
                for (int j = 0; j < exceptionNodes.getLength(); j++) {
                    exceptions.add(exceptionNodes.item(j).getTextContent().trim());
                }
                sources.put(source.getAttribute(NAME_ATTR), Collections.unmodifiableList(exceptions));
            }
            exceptionSources = Collections.unmodifiableMap(sources);

            NodeList interval = document.getElementsByTagName(SYNC_INTERVAL_NODE);
            if (interval.getLength() > 0) {
                syncInterval = Long.parseLong(interval.item(0).getTextContent().trim());
            }
            LOGGER.logBuilderFine("Constant parameters loaded: exception sources ", exceptionSources,
                    ", sync interval ", syncInterval, " seconds");
        } catch (ParserConfigurationException | SAXException | IOException | NumberFormatException e) {
            LOGGER.logException(e, "Cannot read the constant parameters ", e.getMessage());
        }
    }

    /**
     * Exception source (SMGR, LDAP) to the names of the exceptions it offers.
     */
    public Map<String, List<String>> getExceptionSources() {
        return exceptionSources;
    }

    /**
     * Seconds between two runs of the DRS sync audit.
     */
    public long getSyncInterval() {
        return syncInterval;
    }

    /**
     * Null until the first load from the DRS store.
     */
    public List<String> getHomeLocations() {
        return homeLocations;
    }

    public void setHomeLocations(List<String> homeLocations) {
        this.homeLocations = Collections.unmodifiableList(new ArrayList<>(homeLocations));
    }
}
