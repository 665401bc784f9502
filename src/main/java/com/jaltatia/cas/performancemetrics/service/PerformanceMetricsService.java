/*
 * Turns performance log files into JFreeChart charts and runs a log-collection script. Both chart
 * methods call the inherited parseData or parseDataForIndividualFile once per file with a
 * SecondsFactory and again with a HoursFactory. They merge the results into maps keyed by section
 * identifier ("AUTH", "ACS", "CSA"), then column, then time, and pass a section's map to the
 * inherited create...Chart builders. populateChart returns one chart picked by its display name,
 * while populateAllAvailableCharts renders every chart a builder returns, joins the images side by
 * side, and returns them as a base64 PNG plus a list of names. collectPerfLogs runs a shell script
 * through the invokeAsAdmin.sh wrapper and turns a failed run's first output line into a message.
 */
package com.jaltatia.cas.performancemetrics.service;

import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.ac.common.UnauthorizedOperationException;
import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.executor.ShellCommandExecutor;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.perf.Viewer;
import com.jaltatia.cas.perf.impl.HoursFactory;
import com.jaltatia.cas.perf.impl.SecondsFactory;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.apache.commons.io.FileUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Second;

/**
 * The display-name constants below are also the switch labels in populateChart and the names
 * written into Chart_List. So a name taken from Chart_List can be passed back to populateChart as
 * component, if it matches exactly, case included. The one exception is "Summary", which has no
 * case and makes populateChart return null.
 */
public class PerformanceMetricsService extends Viewer {
    public static final String PATH_SEPARATOR = "/";
    /**
     * Computed once at class load from the logs.dir system property; when that property is unset,
     * the string concatenation gives the relative path "null/".
     */
    public static final String LOG_CONF_FILE_PATH = System.getProperty("logs.dir") + PATH_SEPARATOR;
    private static final Logger LOGGER = LoggerManager.getLogger(PerformanceMetricsService.class.getName());

    // common
    private static final String CPU_USAGE_CHAR = "Cpu Usage";
    private static final String MEMORY_PER_PROCESS = "Memory Per Process";
    private static final String CPU_PER_PROCESS = "CPU Per Process";
    private static final String OS_MEMORY = "OS Memory";
    private static final String RESPONSE_TIME = "Response Time";
    private static final String DISK_SPACE = "Disk Usage";

    // acs
    private static final String AUTO_CONFIG_SERVICE_REQ = "Auto Configuration Service Requests";
    private static final String WEB_DEPLOYMENT_SERVICE_REQ = "Web Deployment Service Requests";
    /**
     * Each Hrs name is the per-second name with "Hrs" appended, for example "Web Deployment
     * Service RequestsHrs"; these names select the charts built from hourly data.
     */
    public static final String WEB_DEPLOY_SERVICEREQ_HRS = WEB_DEPLOYMENT_SERVICE_REQ + "Hrs";
    public static final String AUTO_CONFIG_SERVIVE_REQ_HRS = AUTO_CONFIG_SERVICE_REQ + "Hrs";
    private static final String USER_SERVICE = "User Service Request";
    private static final String CONTACT_SERVICE = "Contact Service Request";
    private static final String PICTURE_SERVICE = "Picture Service Request";
    /**
     * These three are spelled out literally. USER_SERVICE_REQ_HRS begins with a lowercase "user",
     * so it is not USER_SERVICE plus "Hrs", and callers must pass this exact value.
     */
    public static final String PICTURE_SERVICE_REQ_HRS = "Picture Service RequestHrs";
    public static final String CONTACT_SERVICE_REQ_HRS = "Contact Service RequestHrs";
    public static final String USER_SERVICE_REQ_HRS = "user Service RequestHrs";
    private static final String DIRECTORY_SEARCH_REQUEST = "Directory Search Requests";
    private static final String DIRECTORY_SEARCH_REQ_HRS = "Directory Search RequestsHrs";

    // csa
    private static final String SYSTEM_LOAD = "System Load";
    private static final String JVM_HEAP_USAGE = "Java memory usage";
    private static final String HTTP_SESSION_NUMBER = "Http Session Number";
    private static final String SERVERS_REQ_LAT = "Servers Request Latency";
    private static final String CALL_RES_REQ_LAT = "Calls Resource Request Latency";
    private static final String CLIENTS_RES_REQ_LAT = "Clients Resource Request Latency";
    private static final String PRESENCE_SESS_RES_REQ_LAT = "Presence Session Resource Request Latency";
    private static final String SERVICE_RES_REQ_LAT = "Service Resource Request Latency";
    private static final String TOKEN_RES_REQ_LAT = "Token Resource Request Latency";
    private static final String ROOT_RES_REQ_LAT = "Root Resource Request Latency";
    private static final String CONFIG_RES_REQ_LAT = "Configuration Resource Request Latency";
    private static final String SIP_STATUS_COUNTER = "Sip Status Counter";
 
    /*
     * SCRIPT Arguments
     */
    private static final String EXECUTABLES_DIR = System.getProperty("executables.dir");
    private static final String SCRIPT_OPTION = "-script";
    private static final String COLLECT_OPERATION = "collect";
    private static final String IP_OPTION = "-ip";
    /**
     * The default of 10 * 60 * 1000 = 600000 can be overridden with the
     * "com.jaltatia.cas.shell.cmd.timeout" system property. It is read once, when the class loads.
     */
    private static final long CMD_TIME_OUT = Long.getLong("com.jaltatia.cas.shell.cmd.timeout", 10 * 60 * 1000);

    private static final String SUCCESS = "success,";
    /**
     * Compared with startsWith against the first line of script output in
     * collectLogsErrorToString, so any line beginning with one of these strings counts as that
     * case. BUSY keeps its trailing comma, so a bare "busy" line does not match it.
     */
    private static final String INVOCATION_ERROR = "invocation-error";
    private static final String SYSTEM_ERROR = "system-error";
    private static final String BUSY = "busy,";

    /**
     * executeScript always launches this wrapper, and collectPerfLogs supplies the real script
     * path as the first option.
     */
    private static final String INVOKE_SUDO_SCRIPT = EXECUTABLES_DIR + File.separator + "invokeAsAdmin.sh";
    private static final String OAM_SERVICE = "OAM_SERVICE";
    private static final String COLLECT_LOGS_SCRIPT = EXECUTABLES_DIR + File.separator + "collectLogs.sh";

    private static final String NGINX_CONN_REQ = "Nginx Connections And Requests";
    private static final String SUMMARY = "Summary";
    private static final String LDAP_CONN = "LDAP Active Connections(Authentication)";

    /**
     * Constructor.
     *
     * @param fname is the file name of the component performance file
     * @param frame the Jframe of the parent window
     */
    public PerformanceMetricsService(String fname, JFrame frame) {
        // The file name and frame go straight to Viewer; this class keeps neither in a field of
        // its own.
        super(fname, frame);

    }

    /**
     * The implicit super() call requires Viewer to offer a no-argument constructor.
     */
    public PerformanceMetricsService() {
    }

    /**
     * The parameters named fnames in the two chart methods shadow this field, so those methods
     * read only the list they are given.
     */
    private final List<String> fnames = new ArrayList<>();

    /**
     * Returns the chart named by component, or null. Every file is parsed at both second and hour
     * resolution before dispatch, even when the chosen chart uses only one of them. listOfLines
     * must not be null, because isEmpty is called on it before any file is read.
     */
    public JFreeChart populateChart(List<String> fnames, String component, List<String> listOfLines) {

        // Shape is section identifier, then column name, then Second, then value; the merge loop
        // below fills it.
        Map<String, Map<String, Map<Second, Double>>> data = new HashMap<>();

        for (String filename : fnames) {
            Map<String, Map<String, Map<Second, Double>>> tmpData = null;
            // The mode is chosen per call, not per file: a non-empty listOfLines is applied to
            // every file in fnames, and an empty one makes every file go through parseData.
            if (!listOfLines.isEmpty()) {
                tmpData = parseDataForIndividualFile(new SecondsFactory(), filename, null, listOfLines);
            } else {
                tmpData = parseData(new SecondsFactory(), filename, null);
            }

            for (Map.Entry<String, Map<String, Map<Second, Double>>> identifierEntry : tmpData.entrySet()) {
                String identifier = identifierEntry.getKey();
                Map<String, Map<Second, Double>> identifierData = identifierEntry.getValue();

                // The first file to supply an identifier has its returned map stored as is, and
                // later files are merged into that same map in place. New columns are added, and
                // for a column already present putAll lets the later file overwrite equal
                // timestamps. Example: file A has 5.0 at 10:00:00 and file B has 7.0 at that
                // second, so 7.0 is kept.
                if (!data.containsKey(identifier)) {
                    data.put(identifier, identifierData);
                } else {
                    Map<String, Map<Second, Double>> existingIdentifierData = data.get(identifier);
                    for (Map.Entry<String, Map<Second, Double>> columnEntry : identifierData.entrySet()) {
                        String column = columnEntry.getKey();
                        Map<Second, Double> columnData = columnEntry.getValue();
                        if (!existingIdentifierData.containsKey(column)) {
                            existingIdentifierData.put(column, columnData);
                        } else {
                            existingIdentifierData.get(column).putAll(columnData);
                        }
                    }
                }
            }
        }

        // Same merge again at hour resolution; in this method the hourly maps feed only the Hrs
        // request charts of the ACS section.
        Map<String, Map<String, Map<Hour, Double>>> hourdata = new HashMap<>();

        for (String filename : fnames) {
            Map<String, Map<String, Map<Hour, Double>>> tmpData = null;
            if (!listOfLines.isEmpty()) {
                tmpData = parseDataForIndividualFile(new HoursFactory(), filename, null, listOfLines);
            } else {
                tmpData = parseData(new HoursFactory(), filename, null);
            }

            for (Map.Entry<String, Map<String, Map<Hour, Double>>> identifierEntry : tmpData.entrySet()) {
                String identifier = identifierEntry.getKey();
                Map<String, Map<Hour, Double>> identifierData = identifierEntry.getValue();

                if (!hourdata.containsKey(identifier)) {
                    hourdata.put(identifier, identifierData);
                } else {
                    Map<String, Map<Hour, Double>> existingIdentifierData = hourdata.get(identifier);
                    for (Map.Entry<String, Map<Hour, Double>> columnEntry : identifierData.entrySet()) {
                        String column = columnEntry.getKey();
                        Map<Hour, Double> columnData = columnEntry.getValue();
                        if (!existingIdentifierData.containsKey(column)) {
                            existingIdentifierData.put(column, columnData);
                        } else {
                            existingIdentifierData.get(column).putAll(columnData);
                        }
                    }
                }
            }
        }

        // Sections are tried in the order AUTH, ACS, CSA. A present section whose switch has no
        // case for component falls through to the next, so a name resolves only in a section that
        // both lists it and is present in the data.
        if (data.containsKey("AUTH")) {
            switch (component) {
                case LDAP_CONN:
                    return createLDAPConnChart(data.get("AUTH"));

                // These literals must stay identical to the names populateAllAvailableCharts adds
                // to Chart_List for the AUTH section.
                case "Session Details for acs":
                    return createACSSessionChart(data.get("AUTH"));

                case "Session Details for notification":
                    return createNotificationSessionChart(data.get("AUTH"));

                case "User Count Details":
                    return createUserCountChart(data.get("AUTH"));
                default:
                    break;
            }
        }

        if (data.containsKey("ACS")) {
            switch (component) {
                case CPU_USAGE_CHAR:
                    return createCPUChart(data.get("ACS"));
                case OS_MEMORY:
                    return createOSMemoryChart(data.get("ACS"));

                case MEMORY_PER_PROCESS:
                    return createMemoryPerProcessChart(data.get("ACS"));

                case CPU_PER_PROCESS:
                    return createCPUPerProcessChart(data.get("ACS"));

                case DISK_SPACE:
                    return createDiskSpaceChart(data.get("ACS"));

                case RESPONSE_TIME:
                    return createResponseTimeChart(data.get("ACS"));

                case NGINX_CONN_REQ:
                    return createNginxConnectionAndRequestChart(data.get("ACS"));

                // Per-second names pass SecondsFactory with the per-second map, and Hrs names pass
                // HoursFactory with hourdata, so each factory is paired with the map parsed
                // through that same factory type.
                case AUTO_CONFIG_SERVICE_REQ:
                    return createAutoCfgRequestsChart(new SecondsFactory(), data.get("ACS"));
                case AUTO_CONFIG_SERVIVE_REQ_HRS:
                    return createAutoCfgRequestsChart(new HoursFactory(), hourdata.get("ACS"));

                case WEB_DEPLOYMENT_SERVICE_REQ:
                    return createWebDeploymentRequestsChart(new SecondsFactory(), data.get("ACS"));
                case WEB_DEPLOY_SERVICEREQ_HRS:
                    return createWebDeploymentRequestsChart(new HoursFactory(), hourdata.get("ACS"));

                case USER_SERVICE:
                    return createUserserviceRequestsChart(new SecondsFactory(), data.get("ACS"));

                case USER_SERVICE_REQ_HRS:
                    return createUserserviceRequestsChart(new HoursFactory(), hourdata.get("ACS"));

                case PICTURE_SERVICE:
                    return createPictureserviceRequestsChart(new SecondsFactory(), data.get("ACS"));

                case PICTURE_SERVICE_REQ_HRS:
                    return createPictureserviceRequestsChart(new HoursFactory(), hourdata.get("ACS"));

                case CONTACT_SERVICE:
                    return createContactserviceRequestsChart(new SecondsFactory(), data.get("ACS"));

                case CONTACT_SERVICE_REQ_HRS:
                    return createContactserviceRequestsChart(new HoursFactory(), hourdata.get("ACS"));

                case DIRECTORY_SEARCH_REQUEST:
                    return createDirectorySearchRequestsChart(new SecondsFactory(), data.get("ACS"));

                case DIRECTORY_SEARCH_REQ_HRS:
                    return createDirectorySearchRequestsChart(new HoursFactory(), hourdata.get("ACS"));
                default:
                    break;
            }
        }

        if (data.containsKey("CSA")) {
            switch (component) {
                case SYSTEM_LOAD:
                    // System Load reuses createCPUChart, but with the CSA section's data instead
                    // of ACS.
                    return createCPUChart(data.get("CSA"));
                case JVM_HEAP_USAGE:
                    return createHeapChart(data.get("CSA"));
                case HTTP_SESSION_NUMBER:
                    return createHTTPSessionNumberChart(data.get("CSA"));
                case SERVERS_REQ_LAT:
                    return createServersLatencyChart(data.get("CSA"));
                case CALL_RES_REQ_LAT:
                    return createCallsLatencyChart(data.get("CSA"));
                case CLIENTS_RES_REQ_LAT:
                    return createClientsLatencyChart(data.get("CSA"));
                case PRESENCE_SESS_RES_REQ_LAT:
                    return createPresenceLatencyChart(data.get("CSA"));
                case SERVICE_RES_REQ_LAT:
                    return createServiceResourceRequestsLatencyChart(data.get("CSA"));
                case TOKEN_RES_REQ_LAT:
                    return createTokenResourceRequestsLatencyChart(data.get("CSA"));
                case ROOT_RES_REQ_LAT:
                    return createRootResourceRequestsLatencyChart(data.get("CSA"));
                case CONFIG_RES_REQ_LAT:
                    return createConfigurationResourceRequestsLatencyChart(data.get("CSA"));
                case SIP_STATUS_COUNTER:
                    return createSIPStatusCounterChart(data.get("CSA"));
                default:
                    break;
            }
        }
        // Reached when fnames is empty, when no file yields any of the three identifiers, or when
        // no present section has a case for component.
        return null;
    }

    /**
     * Builds every available chart and returns the chart list and a base64 PNG summary image.
     */
    public Map<String, String> populateAllAvailableCharts(List<String> fnames, String component, boolean flag,
                                                          List<String> listOfLines) {
        // Unlike populateChart, the parse mode here is chosen by flag: true parses with
        // listOfLines, and false parses whole files and does not pass listOfLines on.
        LOGGER.logBuilderFine("In Populate Chart : ", flag);
        // Insertion order is kept, so when a section is present the map reads Chart_List first and
        // then Summary. The map comes back empty when none of AUTH, ACS or CSA is present.
        Map<String, String> map = new LinkedHashMap<>();
        Map<String, Map<String, Map<Second, Double>>> data = new HashMap<>();

        // Both merge passes work as in populateChart: the first file's map is kept and mutated,
        // and later files overwrite equal timestamps.
        for (String filename : fnames) {
            Map<String, Map<String, Map<Second, Double>>> tmpData = null;
            if (flag) {
                tmpData = parseDataForIndividualFile(new SecondsFactory(), filename, null, listOfLines);
            } else {
                tmpData = parseData(new SecondsFactory(), filename, null);
            }

            for (Map.Entry<String, Map<String, Map<Second, Double>>> identifierEntry : tmpData.entrySet()) {
                String identifier = identifierEntry.getKey();
                Map<String, Map<Second, Double>> identifierData = identifierEntry.getValue();

                if (!data.containsKey(identifier)) {
                    data.put(identifier, identifierData);
                } else {
                    Map<String, Map<Second, Double>> existingIdentifierData = data.get(identifier);
                    for (Map.Entry<String, Map<Second, Double>> columnEntry : identifierData.entrySet()) {
                        String column = columnEntry.getKey();
                        Map<Second, Double> columnData = columnEntry.getValue();
                        if (!existingIdentifierData.containsKey(column)) {
                            existingIdentifierData.put(column, columnData);
                        } else {
                            existingIdentifierData.get(column).putAll(columnData);
                        }
                    }
                }
            }
        }

        Map<String, Map<String, Map<Hour, Double>>> hourdata = new HashMap<>();

        for (String filename : fnames) {
            Map<String, Map<String, Map<Hour, Double>>> tmpData = null;
            if (flag) {
                tmpData = parseDataForIndividualFile(new HoursFactory(), filename, null, listOfLines);
            } else {
                tmpData = parseData(new HoursFactory(), filename, null);
            }

            for (Map.Entry<String, Map<String, Map<Hour, Double>>> identifierEntry : tmpData.entrySet()) {
                String identifier = identifierEntry.getKey();
                Map<String, Map<Hour, Double>> identifierData = identifierEntry.getValue();

                if (!hourdata.containsKey(identifier)) {
                    hourdata.put(identifier, identifierData);
                } else {
                    Map<String, Map<Hour, Double>> existingIdentifierData = hourdata.get(identifier);
                    for (Map.Entry<String, Map<Hour, Double>> columnEntry : identifierData.entrySet()) {
                        String column = columnEntry.getKey();
                        Map<Hour, Double> columnData = columnEntry.getValue();
                        if (!existingIdentifierData.containsKey(column)) {
                            existingIdentifierData.put(column, columnData);
                        } else {
                            existingIdentifierData.get(column).putAll(columnData);
                        }
                    }
                }
            }
        }
        LOGGER.logBuilderFine("data : ", data);
        // One set is shared by all three sections. If several identifiers are present, Chart_List
        // accumulates names from each, while the SUMMARY image is replaced by the last section
        // processed that built a chart (CSA after ACS after AUTH).
        Set<String> set = new LinkedHashSet<>();

        if (data.containsKey("AUTH")) {

            LOGGER.logBuilderFine("AUTH found");
            // Every builder in the section is called. A null result means no chart for that name,
            // and that name is left out of both the summary image and Chart_List.
            JFreeChart ldapConnChart = createLDAPConnChart(data.get("AUTH"));
            JFreeChart acsSessionDetailsChart = createACSSessionChart(data.get("AUTH"));
            JFreeChart notificationSessionDetailsChart = createNotificationSessionChart(data.get("AUTH"));
            JFreeChart userCountDetailsChart = createUserCountChart(data.get("AUTH"));
            List<BufferedImage> imageList = new ArrayList<>();
            // Summary is added before any chart name, so it always heads Chart_List, and re-adding
            // it in a later section keeps that first position. Example: AUTH and CSA present with
            // one chart each gives "[Summary, LDAP Active Connections(Authentication), System
            // Load]".
            set.add(SUMMARY);

            if (null != ldapConnChart) {
                // Each chart is rendered at 600 by 600 pixels; joinBufferedImages adds a 5-pixel
                // gap, so each image widens the summary by 605 pixels.
                BufferedImage img = ldapConnChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(LDAP_CONN);
            }

            if (null != acsSessionDetailsChart) {
                BufferedImage img = acsSessionDetailsChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add("Session Details for acs");
            }
            if (null != notificationSessionDetailsChart) {
                BufferedImage img = notificationSessionDetailsChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add("Session Details for notification");
            }
            if (null != userCountDetailsChart) {
                BufferedImage img = userCountDetailsChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add("User Count Details");
            }
            // If every chart in this section came back null, imageList is empty and no summary
            // image is built for this section.
            // Stored as the set's toString form, for example "[Summary, Cpu Usage, OS Memory]",
            // not as a structured list.
            map.put("Chart_List", set.toString());
            if (!imageList.isEmpty()) {
                BufferedImage summaryImage = joinBufferedImages(imageList);
                map.put(SUMMARY, encodeToString(summaryImage, "png"));
            }
        }

        // The ACS section builds 19 charts: seven system charts, plus six request types each built
        // at second and at hour resolution.
        if (data.containsKey("ACS")) {

            JFreeChart cpuChart = createCPUChart(data.get("ACS"));
            JFreeChart osMemoryChart = createOSMemoryChart(data.get("ACS"));
            JFreeChart memoryPerProcessChart = createMemoryPerProcessChart(data.get("ACS"));
            JFreeChart cpuPerProcessChart = createCPUPerProcessChart(data.get("ACS"));
            JFreeChart diskSpaceChart = createDiskSpaceChart(data.get("ACS"));
            JFreeChart responseTimeChart = createResponseTimeChart(data.get("ACS"));
            JFreeChart nginxConReqChart = createNginxConnectionAndRequestChart(data.get("ACS"));
            // Each request type uses the same builder twice: the SecondsFactory call reads the
            // per-second map and the HoursFactory call reads hourdata, and the two results are
            // listed under separate names.
            JFreeChart autoConfigurChart = createAutoCfgRequestsChart(new SecondsFactory(), data.get("ACS"));
            JFreeChart autoConfigurChart1 = createAutoCfgRequestsChart(new HoursFactory(), hourdata.get("ACS"));
            JFreeChart webDeploymentChart = createWebDeploymentRequestsChart(new SecondsFactory(), data.get("ACS"));
            JFreeChart webDeploymentChart1 = createWebDeploymentRequestsChart(new HoursFactory(), hourdata.get("ACS"));
            JFreeChart userServiceChart = createUserserviceRequestsChart(new SecondsFactory(), data.get("ACS"));
            JFreeChart userServiceChart1 = createUserserviceRequestsChart(new HoursFactory(), hourdata.get("ACS"));
            JFreeChart pictureServiceChart = createPictureserviceRequestsChart(new SecondsFactory(), data.get("ACS"));
            JFreeChart pictureServiceChart1 = createPictureserviceRequestsChart(new HoursFactory(), hourdata.get("ACS"));
            JFreeChart contactServiceChart = createContactserviceRequestsChart(new SecondsFactory(), data.get("ACS"));
            JFreeChart contactServiceChart1 = createContactserviceRequestsChart(new HoursFactory(), hourdata.get("ACS"));
            JFreeChart directorySearchChart = createDirectorySearchRequestsChart(new SecondsFactory(), data.get("ACS"));
            JFreeChart directorySearchChart1 = createDirectorySearchRequestsChart(new HoursFactory(), hourdata.get("ACS"));
            List<BufferedImage> imageList = new ArrayList<>();
            set.add(SUMMARY);

            if (null != cpuChart) {
                BufferedImage img = cpuChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(CPU_USAGE_CHAR);
            }
            if (null != osMemoryChart) {
                BufferedImage img = osMemoryChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(OS_MEMORY);
            }
            if (null != memoryPerProcessChart) {
                BufferedImage img = memoryPerProcessChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(MEMORY_PER_PROCESS);
            }

            if (null != cpuPerProcessChart) {
                BufferedImage img = cpuPerProcessChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(CPU_PER_PROCESS);
            }

            if (null != diskSpaceChart) {
                BufferedImage img = diskSpaceChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(DISK_SPACE);
            }
            if (null != responseTimeChart) {
                BufferedImage img = responseTimeChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(RESPONSE_TIME);
            }
            if (null != nginxConReqChart) {
                BufferedImage img = nginxConReqChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(NGINX_CONN_REQ);
            }
            if (null != autoConfigurChart) {
                BufferedImage img = autoConfigurChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(AUTO_CONFIG_SERVICE_REQ);
            }
            if (null != autoConfigurChart1) {
                BufferedImage img = autoConfigurChart1.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(AUTO_CONFIG_SERVIVE_REQ_HRS);
            }
            if (null != webDeploymentChart) {
                BufferedImage img = webDeploymentChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(WEB_DEPLOYMENT_SERVICE_REQ);
            }
            if (null != webDeploymentChart1) {
                BufferedImage img = webDeploymentChart1.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(WEB_DEPLOY_SERVICEREQ_HRS);
            }
            if (null != userServiceChart) {
                BufferedImage img = userServiceChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(USER_SERVICE);
            }
            if (null != userServiceChart1) {
                BufferedImage img = userServiceChart1.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(USER_SERVICE_REQ_HRS);
            }
            if (null != pictureServiceChart) {
                BufferedImage img = pictureServiceChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(PICTURE_SERVICE);
            }
            if (null != pictureServiceChart1) {
                BufferedImage img = pictureServiceChart1.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(PICTURE_SERVICE_REQ_HRS);
            }
            if (null != contactServiceChart) {
                BufferedImage img = contactServiceChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(CONTACT_SERVICE);
            }
            if (null != contactServiceChart1) {
                BufferedImage img = contactServiceChart1.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(CONTACT_SERVICE_REQ_HRS);
            }
            if (null != directorySearchChart) {
                BufferedImage img = directorySearchChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(DIRECTORY_SEARCH_REQUEST);
            }
            if (null != directorySearchChart1) {
                BufferedImage img = directorySearchChart1.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(DIRECTORY_SEARCH_REQ_HRS);
            }
            // With all 19 charts present, the joined image is 19 × 605 = 11495 pixels wide and 605
            // pixels high.
            BufferedImage summaryImage = joinBufferedImages(imageList);
            map.put("Chart_List", set.toString());
            map.put(SUMMARY, encodeToString(summaryImage, "png"));
        }

        // The CSA section builds 12 charts, all from the per-second map; hourdata is not read
        // here.
        if (data.containsKey("CSA")) {

            // Listed as System Load, although it comes from the same builder as the ACS Cpu Usage
            // chart.
            JFreeChart systemLoadChart = createCPUChart(data.get("CSA"));
            JFreeChart javaHeapChart = createHeapChart(data.get("CSA"));
            JFreeChart httpSessoinChart = createHTTPSessionNumberChart(data.get("CSA"));
            JFreeChart srverReqLatencyChart = createServersLatencyChart(data.get("CSA"));
            JFreeChart callResourceLatencyChart = createCallsLatencyChart(data.get("CSA"));
            JFreeChart clientResoucreReqtlatencyChart = createClientsLatencyChart(data.get("CSA"));
            JFreeChart presenceSessReqLatencyChart = createPresenceLatencyChart(data.get("CSA"));
            JFreeChart serviceResourceReqLatencyChart = createServiceResourceRequestsLatencyChart(data.get("CSA"));
            JFreeChart tokenResourceReqLatencyChart = createTokenResourceRequestsLatencyChart(data.get("CSA"));
            JFreeChart rootResourceReqLatencyChart = createRootResourceRequestsLatencyChart(data.get("CSA"));
            JFreeChart confiResReqLatencyChart = createConfigurationResourceRequestsLatencyChart(data.get("CSA"));
            JFreeChart SIPStatusCounterChart = createSIPStatusCounterChart(data.get("CSA"));
            List<BufferedImage> imageList = new ArrayList<>();
            set.add(SUMMARY);

            if (null != systemLoadChart) {
                BufferedImage img = systemLoadChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(SYSTEM_LOAD);
            }
            if (null != javaHeapChart) {
                BufferedImage img = javaHeapChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(JVM_HEAP_USAGE);
            }
            if (null != httpSessoinChart) {
                BufferedImage img = httpSessoinChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(HTTP_SESSION_NUMBER);
            }
            if (null != srverReqLatencyChart) {
                BufferedImage img = srverReqLatencyChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(SERVERS_REQ_LAT);
            }
            if (null != callResourceLatencyChart) {
                BufferedImage img = callResourceLatencyChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(CALL_RES_REQ_LAT);
            }
            if (null != clientResoucreReqtlatencyChart) {
                BufferedImage img = clientResoucreReqtlatencyChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(CLIENTS_RES_REQ_LAT);
            }
            if (null != presenceSessReqLatencyChart) {
                BufferedImage img = presenceSessReqLatencyChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(PRESENCE_SESS_RES_REQ_LAT);
            }
            if (null != serviceResourceReqLatencyChart) {
                BufferedImage img = serviceResourceReqLatencyChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(SERVICE_RES_REQ_LAT);
            }
            if (null != tokenResourceReqLatencyChart) {
                BufferedImage img = tokenResourceReqLatencyChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(TOKEN_RES_REQ_LAT);
            }
            if (null != rootResourceReqLatencyChart) {
                BufferedImage img = rootResourceReqLatencyChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(ROOT_RES_REQ_LAT);
            }

            if (null != confiResReqLatencyChart) {
                BufferedImage img = confiResReqLatencyChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(CONFIG_RES_REQ_LAT);
            }
            if (null != SIPStatusCounterChart) {
                BufferedImage img = SIPStatusCounterChart.createBufferedImage(600, 600);
                imageList.add(img);
                set.add(SIP_STATUS_COUNTER);
            }
            // Chart_List is written before the image here, unlike the ACS section. The
            // resulting map entries are the same.
            map.put("Chart_List", set.toString());

            // As in the AUTH section, an empty imageList leaves any Summary written by an earlier
            // section in place.
            if (!imageList.isEmpty()) {
                BufferedImage summaryImage = joinBufferedImages(imageList);
                map.put(SUMMARY, encodeToString(summaryImage, "png"));
            }
        }

        return map;

    }

    /**
     * @param image To encode image
     * @param type  input type
     * @return String respresenting image
     */
    public String encodeToString(BufferedImage image, String type) {
        // Writes the image in the given ImageIO format into an in-memory buffer, then
        // Base64-encodes the bytes with the basic encoder, which inserts no line breaks. On
        // IOException the stack trace is printed and null is returned, so
        // populateAllAvailableCharts may store null under Summary.
        String imageString = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, type, bos);
            byte[] imageBytes = bos.toByteArray();

            Base64.Encoder encoder = Base64.getEncoder();
            imageString = encoder.encodeToString(imageBytes);
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageString;
    }

    /**
     * @param images list of bufferedImage
     * @return returns bufferedImage
     */
    public BufferedImage joinBufferedImages(List<BufferedImage> images) {
        // The 5-pixel gap is added after every image, including the last one.
        int offset = 5;
        int wid = 0;
        int height = 0;
        // Width is the sum of image widths plus 5 per image, and height is the tallest image plus
        // 5. Example: three 600×600 charts give a 1815×605 canvas, with the images drawn at x = 0,
        // 605 and 1210.
        for (BufferedImage image : images) {
            wid += image.getWidth() + offset;
            height = Math.max(height, image.getHeight() + offset);
        }

        BufferedImage newImage = new BufferedImage(wid, height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = newImage.createGraphics();
        // The whole canvas is filled with the graphics context's current colour before drawing, so
        // the gaps and the bottom strip show that colour.
        g2.fillRect(0, 0, wid, height);

        int width = 0;
        for (BufferedImage image : images) {
            // Images are top-aligned at y = 0, and the null BufferedImageOp draws each one
            // unchanged.
            g2.drawImage(image, null, width, 0);
            width = width + image.getWidth() + offset;
        }
        g2.dispose();
        return newImage;
    }

    /**
     * Returns a bare file name, not a path, and only when nodesip equals
     * ClusterConstants.LOCAL_IP_ADDRESS; any other address yields null. The dates argument is only
     * logged.
     */
    public String getPreLogFile(String nodesip, Date dates) {
        String f = null;
        try {
            // A null nodesip makes equals throw NullPointerException, which the catch below logs
            // before null is returned.
            if (nodesip.equals(ClusterConstants.LOCAL_IP_ADDRESS)) {
                LOGGER.logBuilderFine("In if NodeIP: ", nodesip, dates);
                File dir = new File(LOG_CONF_FILE_PATH);
                LOGGER.logBuilderFine("Dir: ", dir);
                String[] extensions = new String[]{"log"};
                // Searches LOG_CONF_FILE_PATH and all its subdirectories for files whose names end
                // in .log.
                List<File> files = (List<File>) FileUtils.listFiles(dir, extensions, true);
                for (File file : files) {
                    // Each match overwrites f, so with several matching files the last one in
                    // listing order wins. That order is not sorted by lastModified, which is only
                    // logged.
                    if (file.getName().contains("AADS_perf_CLF.log")) {
                        f = file.getName();
                        LOGGER.logBuilderFine("File Name : ", file.getName(), file.lastModified());

                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the search is logged and turns into a null result.
            LOGGER.logException(e);
        }
        return f;
    }

    public List<String> collectPerfLogs(String serverIP)
            throws CommonServerException, UnauthorizedOperationException, IOException {
       // The collection script path comes first, followed by -script collect -ip and the given
       // address. The method returns the script's standard output lines when it exits with code 0.
       return executeScript(COLLECT_LOGS_SCRIPT, SCRIPT_OPTION, COLLECT_OPERATION, IP_OPTION, serverIP);
    }

    private List<String> executeScript(String... options) throws CommonServerException, IOException {
        // Each call launches the wrapper script with the given options and passes CMD_TIME_OUT to
        // execute.
        ShellCommandExecutor cmd = new ShellCommandExecutor(INVOKE_SUDO_SCRIPT, options);
        try {
            // Any exit code other than 0 is treated as failure: stderr and stdout are logged and
            // CommonServerException is thrown.
            if (cmd.execute(CMD_TIME_OUT) != 0) {
                LOGGER.logBuilderError("The bash script  ended with failure: ",
                        CommonUtils.getStringFromListOfStrings(cmd.getErrorOutput()), "\n",
                        CommonUtils.getStringFromListOfStrings(cmd.getErrorOutput()), "\n",
                        CommonUtils.getStringFromListOfStrings(cmd.getCommandOutput()));
                // The message joins the translated first line of standard output, the translated
                // first line of error output, and the command as ShellCommandExecutor reports it.
                // Empty output reads "Unknown error".
                throw new CommonServerException(
                        "Error occured while executing the bush script - " + collectLogsErrorToString(cmd.getCommandOutput())
                                + "Error Log:" + collectLogsErrorToString(cmd.getErrorOutput()) + "Error Command:"
                                + cmd.getCommand());
            }
        } catch (IOException e) {
            // An IOException from the try block is logged and rethrown wrapped in
            // CommonServerException, with the original as its cause.
            LOGGER.logException(e, "Error occurred while executing Collect logs script.", e);
            LOGGER.logBuilderFine("Error while executing Script. ", cmd.getCommandOutput());
            throw new CommonServerException("Error occurred while executing Collect logs script.", e);
        }
        LOGGER.logBuilderFine("The bash script completed successfully. ");
        return cmd.getCommandOutput();
    }

    /**
     * @param rets command output to analyze
     * @return formated response
     */
    private String collectLogsErrorToString(List<String> rets) {
        // Only the first output line is examined. A null or empty list gives "Unknown error", and
        // any first line that matches no known prefix gives "Internal server error".
        if (rets == null || rets.isEmpty()) {
            return "Unknown error";
        }
        String ret = rets.get(0);
        if (ret.startsWith(INVOCATION_ERROR) || ret.startsWith(SYSTEM_ERROR)) { // an error occurred during the
            // invocation of the script
            return "Internal server error";
        }
        if (ret.startsWith(BUSY)) { // system busy with a collection
            // The limit of -1 keeps trailing empty fields, which the three-field check depends on:
            // "busy,node1," splits into "busy", "node1" and "". Without it, the empty last field
            // would be dropped and the line would count as malformed.
            String[] split = ret.split(",", -1);
            if (split.length != 3) {
                return "Internal server error";
            }
            // Traced cases: "busy,," gives "The system is busy", and "busy,node1," gives the
            // performing-a-collection message for node1. "busy,node1,x" gives the downloading
            // message for node1, and "busy,node1" has only two fields, so it gives "Internal
            // server error".
            if (split[1].isEmpty()) {
                return "The system is busy";
            }
            return ((split[2].isEmpty())
                    ? "The system is busy performing a collection for node " + split[1]
                    : "The system is busy downloading a collection for node " + split[1]);
        }
        // neither an invocation error nor busy -> error
        return "Internal server error";
    }

}
