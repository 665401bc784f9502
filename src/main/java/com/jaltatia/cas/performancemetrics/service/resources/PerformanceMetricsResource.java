/*
 * Serves performance-log data for cluster nodes over REST: it lists nodes, renders charts from
 * performance log files, and returns raw log lines that fall inside a time window. Log files come
 * either from the local logs directory, from a tar.gz archive that PerformanceMetricsService
 * collects from a remote node and this class extracts into a temporary directory, or from a client
 * upload. Chart rendering is delegated to PerformanceMetricsService, which turns file names or
 * lines into JFreeChart objects and encodes a 950x500 PNG (or caller-sized) image as a string. The
 * line-window path reads each file's first and last lines to skip files outside the range, then
 * parses a timestamp from every line using the syslog-style priority tag, month name, day and a
 * year taken from a later token of the line.
 */
package com.jaltatia.cas.performancemetrics.service.resources;

import com.jaltatia.cas.ac.common.AdminCoreUtils;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.ac.common.UnauthorizedOperationException;
import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.performancemetrics.service.GetNodeResponse;
import com.jaltatia.cas.performancemetrics.service.PerformanceMetricsService;
import com.jaltatia.cas.performancemetrics.service.WSException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.io.FileUtils;
import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.glassfish.jersey.media.multipart.FormDataParam;
import org.glassfish.jersey.server.ResourceConfig;
import org.jfree.chart.JFreeChart;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.rauschig.jarchivelib.Archiver;
import org.rauschig.jarchivelib.ArchiverFactory;

/**
 * Class-level roles apply to every endpoint; the three chart and log endpoints narrow this to
 * ADMIN, SERVICEADMIN and AUDITOR with their own annotations.
 */
@RolesAllowed({"ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE"})
@Path("/performancemetrics/nodelist")
public class PerformanceMetricsResource{

    private final PerformanceMetricsService perfMetricsService = new PerformanceMetricsService();
    private static final String PNG_IMAGE_TYPE = "image/png";

    public static final String PATH_SEPARATOR = "/";
    // Base directory for performance logs, read once at class load; if the logs.dir property is
    // unset, string concatenation yields the relative path "null/".
    public static final String LOG_CONF_FILE_PATH = System.getProperty("logs.dir") + PATH_SEPARATOR;

    private static final String LOG_FILENAME = "logfilename";
    private static final String IMG_WIDTH = "imgwidth";
    private static final String IMG_HEIGHT = "imgheight";
    private static final String COMPONENT = "component";
    private static final String NODES = "nodes";
    private static final String DATES = "dates";
    private static final String GRAPHS = "graphs";
    private static final String START_TIMESTAMP = "startTimestamp";
    private static final String END_TIMESTAMP = "endTimestamp";

    // Day, month and four-digit year with no separators; the same text is expected in the dates
    // query parameter, and comparisons against it ignore case.
    private static final String DATE_FORMAT = "ddMMyyyy";
    private static final String MSG = "This Chart Has No Data";
    public static final String UPLOADFILEAADS = "uploadfileaads";
    private static final String CHART = "chart";
    private static final String FILE_NOT_EXITS = "Log File Is Not Present";
    private static final String DB_ACCESS_FAILED = "Failed to retrieve nodes data from DB";
    private static final String COPYING_ERROR = "Error While Copying Files from Backup Node";
    private static final String FILE_COLLECTION_ERROR = "Failed to collect log data from server";
    private static final String FILE_READING_ERROR = "Failed to read data from logs";
    private static String AADSREGEX = "\\d{2} [A-z]{3} \\d{4} (\\d{2}):(\\d{2}):(\\d{2})";
    private static String AADSCLFREGEX = "<\\d{1,3}>[A-z]{3,5}\\s{1,2}\\d{1,2}";
    // Month-and-day pattern with no year, so SimpleDateFormat fills in the year 1970 that
    // extractDateFromString later replaces.
    private static String dateFormat = "MMM dd";
    private static String AADSCLFREGEX1 = "[A-z]{3} \\s?[0-9]{1,2} (\\d{2}):(\\d{2}):(\\d{2})";
    // Matches a priority tag such as <14>, a month name, one or two spaces, a one- or two-digit
    // day and an HH:mm:ss time with hours 00 to 23.
    private static Pattern DATETIME_FROM_PERFORMANCE_LOG =
            Pattern.compile("<\\d{1,3}>[A-z]{3,5}\\s{1,2}\\d{1,2} (([0,1][0-9])|(2[0-3])):[0-5][0-9]:[0-5][0-9]");
    // Same prefix as the pattern above without the time; getPattern reads the day from the last
    // two characters of this match.
    private static Pattern DATE_FROM_PERFORMANCE_LOG = Pattern.compile("<\\d{1,3}>[A-z]{3,5}\\s{1,2}\\d{1,2}");
    private static final Logger LOGGER = LoggerManager.getLogger(PerformanceMetricsResource.class.getName());
    // Chart images keyed by component name; the all-charts calls replace the whole map, while
    // single-chart calls add or overwrite one entry, so entries from earlier single-chart calls on
    // this instance stay in the response.
    Map<String, String> allChartMaps = new HashMap<String, String>();
    // Starts empty and nothing in this class adds to it; it is handed to populateChart as the line
    // list for file-based charts.
    List<String> noUploadedLines = new ArrayList<String>();

    // Source of both the full server list and the live-server list used to validate node
    // addresses.
    ClusterStore clusterStore = new ClusterStore();

    // Base path answers with an empty 200 response.
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response getAllHosts() {
        return Response.ok().build();
    }

    // Renders one component chart from a single named file in the logs directory at the requested
    // pixel size.
    @GET
    @Path("/loadimage")
    @Produces(PNG_IMAGE_TYPE)
    public Response getImage(@QueryParam(LOG_FILENAME) String logfilename,
                             @QueryParam(IMG_WIDTH) int imgwidth,
                             @QueryParam(IMG_HEIGHT) int imgheight,
                             @QueryParam(COMPONENT) String component) throws WSException {
        final List<String> fnames = new ArrayList<>();
        final java.nio.file.Path logDir = Paths.get(LOG_CONF_FILE_PATH).toAbsolutePath().normalize();
        // Normalizing after resolve collapses ".." segments, so a name such as ../other resolves
        // outside logDir and is caught by the prefix check below.
        final java.nio.file.Path logPath = logDir.resolve(logfilename).normalize();
        // Path.startsWith compares whole name elements, so a sibling directory that merely shares
        // a textual prefix with logDir is also rejected.
        if (!logPath.startsWith(logDir)) {
            return Response.status(Response.Status.BAD_REQUEST).entity(FILE_NOT_EXITS).build();
        }
        File file = logPath.toFile();
        fnames.add(file.getAbsolutePath());
        if (fnames.isEmpty()) {
            return Response.status(Response.Status.BAD_REQUEST).entity(FILE_NOT_EXITS).build();
        }
        // The file is not checked for existence here; any handling of a missing file is left to
        // populateChart.
        JFreeChart chartRes = perfMetricsService.populateChart(fnames, component, noUploadedLines);
        final String str = perfMetricsService.encodeToString(chartRes.createBufferedImage(imgwidth, imgheight), "png");
        return Response.ok(str).build();
    }

    // Lists every cluster server, live or not, as address and FQDN pairs.
    @GET
    @Path("/getNodes")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getAllNodes() {
        GetNodeResponse res = null;
        Set<ClusterServer> live = null;
        Set<GetNodeResponse> resList = new HashSet<>();

        try {
            Set<ClusterServer> clusterServer = clusterStore.getAllClusterServers();
            LOGGER.logBuilderFine("All Cluster : ", clusterServer.toString());
            for (ClusterServer cs : clusterServer) {
                resList.add(new GetNodeResponse(cs.getServerIpAddress(), cs.getServerFqdn()));
            }
        } catch (CommonDataStoreException e) {
            // A store failure is reported as 500 with a fixed message instead of propagating.
            LOGGER.logException(e, "Failed to retrieve Nodes : ", e);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(DB_ACCESS_FAILED).build();
        }

        return Response.ok(resList).build();
    }

    // The {graphs} template matches any single path segment under the base path that the literal
    // sub-paths do not claim.
    @RolesAllowed({"ADMIN", "SERVICEADMIN", "AUDITOR"})
    @GET
    @Path("{graphs}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response performancelog(@QueryParam(NODES) String nodesip,
                                   @QueryParam(DATES) String dates,
                                   @QueryParam(COMPONENT) String component)
            throws IOException, CommonDataStoreException, CommonServerException, UnauthorizedOperationException {

        String NO_CLUSTERIS_LIVE = "Selected node is not alive, please check if server is down";
        LOGGER.logBuilderFine("node details and dates ", nodesip, dates, component);
        // Live servers are fetched before the branch, but only the local branch checks them; the
        // remote branch passes nodesip straight to collectPerfLogs.
        final Set<ClusterServer> live = clusterStore.getLiveServers(AdminCoreUtils.getClusterServerType());
        LOGGER.logBuilderFine("Nodes : ", live.toString());
        LOGGER.logBuilderFine("NodeInput : ", nodesip);
        List<String> clusterIps = new ArrayList<>();

        // The local branch applies only when the caller passes exactly the local-address constant;
        // any other value is treated as a remote node.
        if (nodesip.equals(ClusterConstants.LOCAL_IP_ADDRESS)) {
            for (ClusterServer clusterServer : live) {
                clusterIps.add(clusterServer.getServerIpAddress());
            }

            // The local constant must also appear among the live servers' addresses, otherwise the
            // request gets the "not alive" 400 further down.
            if (clusterIps.contains(nodesip)) {
                List<File> files = getFilter();
                if (files.isEmpty()) {
                    return Response.status(Response.Status.BAD_REQUEST).entity(FILE_NOT_EXITS).build();
                }
                SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
                try {
                    List<String> fnames = new ArrayList();
                    for (File file : files) {
                        final java.nio.file.Path fileP = file.toPath();
                        final BasicFileAttributes attr = Files.readAttributes(fileP, BasicFileAttributes.class);
                        // A local file is selected by its file-system creation time, formatted as
                        // DATE_FORMAT; for example, a file created on the fifth of March of some
                        // year gives "05" + "03" + that year, which must equal dates exactly apart
                        // from case.
                        String sd = sdf.format(attr.creationTime().toMillis());
                        // A null or empty dates value selects no files, which ends in the 400 "not
                        // present" response.
                        if (!isNullOrEmpty(dates) && dates.equalsIgnoreCase(sd)) {
                            fnames.add(file.getAbsolutePath());
                        }
                    }

                    if (!fnames.isEmpty()) {
                        // No component means every available chart is built and returned as a map;
                        // otherwise one chart is rendered at 950x500 and stored under the
                        // component name.
                        if (isNullOrEmpty(component)) {
                            LOGGER.logBuilderFine("In Resourece with param", fnames.toString(), component);
                            allChartMaps = perfMetricsService.populateAllAvailableCharts(fnames, component, false, null);
                            return Response.ok(allChartMaps).build();
                        }

                        // Tells an empty encoded image apart from a real one so the client
                        // receives the "no data" message instead of an empty string.
                        JFreeChart chartRes = perfMetricsService.populateChart(fnames, component, noUploadedLines);
                        final String str = perfMetricsService
                                .encodeToString(chartRes.createBufferedImage(950, 500), "png");

                        if (!isNullOrEmpty(str)) {
                            allChartMaps.put(component, str);
                        }
                        else {
                            allChartMaps.put(component, MSG);
                        }
                        return Response.ok(allChartMaps).build();

                    }
                    else {
                        return Response.status(Response.Status.BAD_REQUEST).entity(FILE_NOT_EXITS).build();
                    }
                } catch (IOException e) {
                    LOGGER.logException(e);
                    return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(FILE_READING_ERROR).build();
                }
            }
            if (!clusterIps.contains(nodesip)) {
                return Response.status(Response.Status.BAD_REQUEST).entity(NO_CLUSTERIS_LIVE).build();
            }

            return Response.ok(allChartMaps).build();

        }
        else {
            // The first element of the script response is a comma-separated list whose third value
            // is the path of the collected archive.
            List<String> scriptResponse = perfMetricsService.collectPerfLogs(nodesip);
            String logDirPath = scriptResponse.get(0);
            String[] values = logDirPath.split(",");
            // The archive path is the third value of the script response
            if (values.length < 3) {
                return Response.status(Response.Status.BAD_REQUEST).entity(COPYING_ERROR).build();
            }
            String logConfFile = values[2];
            File archive = new File(logConfFile);
            // Extraction goes into a "temp" directory beside the archive, and the finally block
            // deletes it whether charting succeeds or throws.
            File destination = new File(archive.getParent() + "/temp");
            try {
                Archiver archiver = ArchiverFactory.createArchiver("tar", "gz");
                archiver.extract(archive, destination);
                List<String> fnames = new ArrayList();
                java.nio.file.Path start = Paths.get(archive.getParent() + "/temp");
                // The remote files are chosen by the date in each file's first line rather than by
                // file creation time as in the local branch.
                fnames = getFileNames(fnames, start, dates);
                if (!fnames.isEmpty()) {
                    if (isNullOrEmpty(component)) {

                        allChartMaps = perfMetricsService.populateAllAvailableCharts(fnames, component, false, null);

                        return Response.ok(allChartMaps).build();
                    }
                    JFreeChart chartRes = perfMetricsService.populateChart(fnames, component, noUploadedLines);
                    final String str = perfMetricsService.
                            encodeToString(chartRes.createBufferedImage(950, 500), "png");
                    if (!isNullOrEmpty(str)) {
                        allChartMaps.put(component, str);
                    }
                    else {
                        allChartMaps.put(component, MSG);
                    }
                    return Response.ok(allChartMaps).build();
                }
                else {
                    return Response.status(Response.Status.BAD_REQUEST).entity(FILE_NOT_EXITS).build();
                }
            } finally {
                // A deletion failure here throws IOException from the method, replacing any
                // response or exception produced in the try block.
                if (destination.isDirectory()) {
                    FileUtils.deleteDirectory(destination);
                }
                else {
                    LOGGER.logBuilderFine("Dir is Not present : ", destination.getAbsolutePath());
                }
            }
        }
    }

    // Returns, as one newline-separated string, every performance-log line whose timestamp falls
    // in the inclusive window, read from the local node or from an archive collected from another
    // cluster node.
    @RolesAllowed({"ADMIN", "SERVICEADMIN", "AUDITOR"})
    @GET
    @Path("/getlogsdata")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getPerfomanceLogsData(@QueryParam(NODES) String nodesIp,
                                          @QueryParam(START_TIMESTAMP) long utcStartTimestamp,
                                          @QueryParam(END_TIMESTAMP) long utcEndTimestamp) {

        // Checking timestamps, if we not get most old or new timestamps, then set it
        if (utcStartTimestamp <= 0) {
            // Zero or negative start means one year before now in UTC; after these defaults both
            // bounds are positive, so lines without a parsable timestamp (which yield 0) never
            // fall in the window.
            utcStartTimestamp = ZonedDateTime.now(ZoneId.of("UTC")).minusYears(1).toInstant().toEpochMilli();
            LOGGER.logBuilderFine("Starting timestamp is not defined, set the default value one year ago from the" +
                    " current UTC date: ", utcStartTimestamp);
        }
        if (utcEndTimestamp <= 0) {
            utcEndTimestamp = ZonedDateTime.now(ZoneId.of("UTC")).toInstant().toEpochMilli();
            LOGGER.logBuilderFine("Ending timestamp is not defined, the current UTC timestamp is set by default: ",
                    utcEndTimestamp);
        }
        // Null or empty nodes means the local node; unlike performancelog, the local branch does
        // not check the live-server list.
        if (nodesIp == null || nodesIp.isEmpty()) {

            nodesIp = ClusterConstants.LOCAL_IP_ADDRESS;
            LOGGER.logBuilderFine("Nodes are not defined, data will be collected from the current node: ", nodesIp);
        }

        // Doing conversion of timestamps according to machine timezone
        long localStartTimestamp = getSystemTimezoneTimestamp(utcStartTimestamp);
        long localEndTimestamp = getSystemTimezoneTimestamp(utcEndTimestamp);

        // Getting the cluster nodes
        Set<ClusterServer> live = null;
        try {
            // The live set is needed only to validate a remote address, but a store failure aborts
            // the local case as well.
            live = clusterStore.getLiveServers(AdminCoreUtils.getClusterServerType());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to retrieve nodes data from DB");
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(DB_ACCESS_FAILED).build();
        }

        // If selected current node for the show data from logs then we read them, doing sorting and extract needed data
        if (nodesIp.equals(ClusterConstants.LOCAL_IP_ADDRESS)) {
            // Unlike the chart endpoint, an empty file list here is a 500 rather than a 400.
            List<File> files = getFilter();
            if (files.isEmpty()) {
                return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(FILE_NOT_EXITS).build();
            }
            try {
                // Files are sorted oldest-modified first so the returned lines follow file order
                // in time; Arrays.asList gives a fixed-size list, which still allows an in-place
                // sort.
                files.sort((f1, f2) -> Long.compare(getModifiedTime(f1), getModifiedTime(f2)));
                return Response.ok(getDataFromLogs(files, localStartTimestamp, localEndTimestamp)).build();
            } catch (IOException | UnformattedDataException e) {
                LOGGER.logException(e, FILE_READING_ERROR);
                return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(FILE_READING_ERROR).build();
            }
        }
        else {
            // Checking that user inputted right node ip address from the current cluster
            List<String> clusterIps = live.stream().map(ClusterServer::getServerIpAddress).collect(Collectors.toList());
            // Rejects addresses that are not among the live servers before any remote collection
            // is attempted.
            if (clusterIps.contains(nodesIp)) {
                // Getting archive with logs from needed node
                List<String> scriptResponse;
                try {
                    scriptResponse = perfMetricsService.collectPerfLogs(nodesIp);
                } catch (CommonServerException | IOException | UnauthorizedOperationException e) {
                    LOGGER.logException(e, "Failed to collect data from node ", nodesIp);
                    return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(FILE_COLLECTION_ERROR).build();
                }
                // Same response layout as in performancelog: the archive path is the third
                // comma-separated value of the first element.
                String logDirPath = scriptResponse.get(0);
                String[] values = logDirPath.split(",");
                // The archive path is the third value of the script response
                if (values.length < 3) {
                    return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(COPYING_ERROR).build();
                }
                String logConfFile = values[2];
                // Getting files from the archive, doing sorting, and extract data and return it.
                File archive = new File(logConfFile);
                // Shares the "temp" directory name with performancelog, so two requests using the
                // same archive directory at once would extract into the same place.
                File destination = new File(archive.getParent() + "/temp");
                Archiver archiver = ArchiverFactory.createArchiver("tar", "gz");
                try {
                    archiver.extract(archive, destination);
                    java.nio.file.Path start = Paths.get(archive.getParent() + "/temp");
                    // No date filter here; every perf_CLF file found anywhere under the extracted
                    // tree is read, and the time window alone selects lines.
                    List<String> fnames = getFileNames(new ArrayList(), start);
                    if (fnames.isEmpty()) {
                        return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(FILE_NOT_EXITS).build();
                    }
                    List<File> files = fnames.stream().map(File::new).collect(Collectors.toList());
                    // Modification times of the extracted files decide the order, so they depend
                    // on what the archive extraction preserves.
                    files.sort((f1, f2) -> Long.compare(getModifiedTime(f1), getModifiedTime(f2)));
                    return Response.ok(getDataFromLogs(files, localStartTimestamp, localEndTimestamp)).build();
                } catch (IOException | UnformattedDataException e) {
                    LOGGER.logException(e, "Failed to extract data from archive ", archive.getAbsolutePath());
                    return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(FILE_READING_ERROR).build();
                } finally {
                    // Deletion failures are only logged, so cleanup never changes the response
                    // already chosen.
                    if (destination.isDirectory()) {
                        try {
                            FileUtils.deleteDirectory(destination);
                        } catch (IOException e) {
                            LOGGER.logException(e, "Failed to delete temp directory ", destination);
                        }
                    }
                }
            }
            else {
                return Response.status(Response.Status.BAD_REQUEST)
                        .entity("The cluster does not contain a node " + nodesIp).build();
            }
        }
    }

    // Builds charts from a log file uploaded as multipart form data, using the uploaded lines
    // instead of reading files from disk.
    @RolesAllowed({"ADMIN", "SERVICEADMIN", "AUDITOR"})
    @POST
    @Consumes({MediaType.MULTIPART_FORM_DATA})
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/uploadfile/graphs")
    public Response uploadfile(@FormDataParam(UPLOADFILEAADS) final java.io.InputStream in,
                               @FormDataParam(UPLOADFILEAADS) FormDataContentDisposition fileDetails,
                               @QueryParam(CHART) String chart)
            throws WSException {
        java.io.BufferedReader br = null;
        try {
            final String fileName = fileDetails.getFileName();

            List<String> fnames = new ArrayList<>();
            fnames.add(fileName);
            if (fnames.isEmpty()) {
                return Response.status(Response.Status.BAD_REQUEST).entity(FILE_NOT_EXITS).build();
            }
            final List<String> listOfLines = new ArrayList<>();

            // Lines are decoded as UTF-8 and kept in memory; the upload's file name is passed
            // along with them.
            br = new java.io.BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line = null;
            while ((line = br.readLine()) != null) {
                // A line equal to "quit" in any case ends reading and is itself not kept, so
                // content after it is ignored.
                if (line.equalsIgnoreCase("quit")) {
                    break;
                }
                listOfLines.add(line);
                LOGGER.logBuilderFine("File Data : ", line);
            }

            // No chart name means every chart is built from the uploaded lines, with the true flag
            // marking the upload case; a named chart is rendered alone at 950x500.
            if (isNullOrEmpty(chart)) {
                LOGGER.logBuilderFine("Before Single  PopulateCharts : ", listOfLines.size());
                allChartMaps = perfMetricsService.populateAllAvailableCharts(fnames, chart, true, listOfLines);
                LOGGER.logBuilderFine("After Single  PopulateCharts : ", allChartMaps.toString());
            }
            else {

                final JFreeChart chartRes = perfMetricsService.populateChart(fnames, chart, listOfLines);
                final String str = perfMetricsService.encodeToString(chartRes.createBufferedImage(950, 500), "png");

                if (!isNullOrEmpty(str)) {
                    allChartMaps.put(chart, str);
                }
                else {
                    allChartMaps.put(chart, MSG);
                }

            }
        } catch (IOException e) {
            LOGGER.logException(e);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(FILE_READING_ERROR).build();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LOGGER.logException(e);
                }
            }
        }
        return Response.ok(allChartMaps).build();
    }


    /**
     * Register this resource into Jersey's configuration.
     *
     * @param config Application resource configuration
     */
    public static void registerWithApplication(ResourceConfig config) {
        // Package scanning registers every resource class in this package, not only this one.
        config.packages(PerformanceMetricsResource.class.getPackage().getName());
    }


    // True for null or a zero-length string; whitespace-only text counts as non-empty.
    public static boolean isNullOrEmpty(String str) {
        if (str != null && !str.isEmpty()) {
            return false;
        }
        return true;
    }


    // Lists files directly in the logs directory whose names start with AADS_perf_CLF or perf_CLF;
    // subdirectories are not searched.
    public static List<File> getFilter() {
        final File f = new File(LOG_CONF_FILE_PATH);
        final FilenameFilter textFilter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.startsWith("AADS_perf_CLF") || name.startsWith("perf_CLF")) {
                    return true;
                }
                return false;
            }
        };

        // listFiles returns null when the directory cannot be listed, and Arrays.asList then fails
        // instead of giving an empty list.
        File[] files = f.listFiles(textFilter);
        return Arrays.asList(files);
    }

    // Walks the directory tree depth-first, adding the absolute path of every regular file whose
    // full path contains perf_CLF, so files inside a directory whose name contains it are also
    // included.
    public static List<String> getFileNames(List<String> fileNames, java.nio.file.Path dir) {
        try (DirectoryStream<java.nio.file.Path> stream = Files.newDirectoryStream(dir)) {
            for (java.nio.file.Path path : stream) {
                if (path.toFile().isDirectory()) {
                    getFileNames(fileNames, path);
                }
                else {

                    // Any path containing AADS_perf_CLF also contains perf_CLF, so the second test
                    // alone decides the match.
                    if (path.toAbsolutePath().toString().contains("AADS_perf_CLF") ||
                            path.toAbsolutePath().toString().contains("perf_CLF")) {
                        fileNames.add(path.toAbsolutePath().toString());
                    }
                }
            }
        } catch (IOException e) {
            // A listing failure is printed and the names gathered so far are returned, so a partly
            // read tree gives a partial list.
            e.printStackTrace();
        }
        return fileNames;
    }

    // Same recursive walk as the two-argument version, but keeps a matching file only when the
    // date in its first line, formatted as DATE_FORMAT, equals dates ignoring case.
    public static List<String> getFileNames(List<String> fileNames, java.nio.file.Path dir, String dates) {
        try (DirectoryStream<java.nio.file.Path> stream = Files.newDirectoryStream(dir)) {
            java.nio.file.Path path = null;
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            for (java.nio.file.Path p : stream) {
                path = p;
                if (path.toFile().isDirectory()) {
                    getFileNames(fileNames, path, dates);
                }
                else {
                    if (path.toAbsolutePath().toString().contains("AADS_perf_CLF") ||
                            path.toAbsolutePath().toString().contains("perf_CLF")) {
                        File file = path.toAbsolutePath().toFile();
                        String fileName = file.getName();
                        if (file.getName().indexOf(".") != -1) {
                            fileName = file.getName().substring(0, file.getName().indexOf("."));
                        }
                        // An IOException here leaves the loop for the catch below, so the
                        // remaining entries of this directory are skipped while files already
                        // added stay in the list.
                        String dateString = readFirstLineFromFile(file);
                        String fileFormatedDate = null;
                        // Zero-length files are skipped; a file whose first line has no
                        // recognizable date is skipped by the null check below.
                        if (file.length() != 0) {
                            Date dateAftrExtraction;
                            try {
                                dateAftrExtraction = extractDateFromString(dateString, file.getAbsolutePath());
                            } catch (ParseException e) {
                                LOGGER.logException(e, "Problem finding performance files: ", e);
                                continue;
                            }
                            if (dateAftrExtraction == null) {
                                LOGGER.logBuilderFinest("regx not mattched ");
                                continue;
                            }
                            // The parsed month and day with the year inferred by
                            // extractDateFromString become the ddMMyyyy string compared with the
                            // request.
                            fileFormatedDate = sdf.format(dateAftrExtraction);
                            if (!isNullOrEmpty(dates) && dates.equalsIgnoreCase(fileFormatedDate)) {
                                fileNames.add(file.getAbsolutePath());
                            }

                        }
                    }
                }
            }

        } catch (IOException e) {
            LOGGER.logException(e, "Problem finding performance files: ", e);
        }

        return fileNames;
    }

    // Returns the first line, or null for an empty file, decoded with the platform default
    // charset.
    public static String readFirstLineFromFile(File file) throws IOException {
        try (BufferedReader brReader = new BufferedReader(new FileReader(file))) {
            return brReader.readLine();
        }
    }


    // Finds the first priority-tag, month and day prefix in the line and parses it into a Date,
    // inferring the year because the log text carries none; returns null when there is no such
    // prefix.
    public static Date extractDateFromString(String data, String fileName) throws ParseException {
        Date date = null;
        Pattern p = Pattern.compile(AADSCLFREGEX);
        Matcher m = p.matcher(data);
        if (m.find()) {
            String unformatedDate = m.group();
            String dateFromRegx = new String();
            // Copies everything after the '>' of the priority tag; [A-z] does not cover '>', so
            // the match holds only one and the copy happens once, turning "<14>Mar  5" into "Mar
            // 5".
            for (int i = 0; i < unformatedDate.length(); i++) {
                if (unformatedDate.charAt(i) == '>') {
                    for (int j = i + 1; j < unformatedDate.length(); j++) {
                        dateFromRegx = dateFromRegx + unformatedDate.charAt(j);
                    }
                }
            }
            // A two-space gap before a single-digit day still parses, because the "dd" field
            // accepts one digit when leniency is on, which is the SimpleDateFormat default.
            date = new SimpleDateFormat(dateFormat, Locale.ENGLISH).parse(dateFromRegx);
            // getYear returns years since 1900, so 70 marks the 1970 default; the current year is
            // used unless that puts the date after now, in which case the previous year is taken,
            // so a December entry read in March resolves to last December.
            if (date.getYear() == 70) {
                Date today = new Date();
                date.setYear(today.getYear());
                if (date.after(today)) {
                    date.setYear(today.getYear() - 1);
                }
            }

            return date;
        }
        else {
            return null;
        }

    }

    // Scans the files in the given order and concatenates, each followed by a newline, the lines
    // whose parsed timestamp lies within [startTimestamp, endTimestamp].
    private static String getDataFromLogs(List<File> files, long startTimestamp, long endTimestamp) throws
            IOException, UnformattedDataException {
        StringBuilder builder = new StringBuilder();
        for (File file : files) {
            final java.nio.file.Path fileP = file.toPath();
            try {
                // The first-line and last-line check avoids reading whole files that lie entirely
                // outside the window.
                if (isFileContainsTargetData(file, startTimestamp, endTimestamp)) {
                    List<String> lines = Files.readAllLines(fileP, StandardCharsets.UTF_8);
                    for (String line : lines) {
                        // Every line is parsed, so a single timestamped line without a numeric
                        // seventh token throws and aborts the whole request.
                        long timestamp = extractTimestampFromString(line);
                        if (isTimestampInInterval(timestamp, startTimestamp, endTimestamp)) {
                            builder.append(line).append("\n");
                        }
                    }
                }
            } catch (IOException | UnformattedDataException e) {
                LOGGER.logException(e, "Failed to extract data from file ", file.getAbsolutePath());
                // Logged with the file path here, then rethrown so the caller turns it into a 500
                // response.
                throw e;
            }
        }
        return builder.toString();
    }

    // Reports whether a file's time span overlaps the window: it either covers the whole window,
    // or its first or last timestamp falls inside it.
    private static boolean isFileContainsTargetData(File file, long startTimestamp, long endTimestamp)
            throws IOException, UnformattedDataException {
        String firstLine = readFirstLineFromFile(file);
        // An empty file has no first line and is treated as holding no target data.
        if (Objects.isNull(firstLine)) {
            return false;
        }
        // The last line comes from an external tail process; an untimestamped last line yields 0,
        // so the file can then match only through its first line.
        String lastLine = readLastLineFromFile(file);
        long timestampFirstLine = extractTimestampFromString(firstLine);
        long timestampLastLine = extractTimestampFromString(lastLine);
        return (timestampFirstLine <= startTimestamp && endTimestamp <= timestampLastLine) ||
                (isTimestampInInterval(timestampFirstLine, startTimestamp, endTimestamp)) ||
                (isTimestampInInterval(timestampLastLine, startTimestamp, endTimestamp));
    }

    // Converts one log line to epoch milliseconds, or 0 when the line has no priority-tag date and
    // time.
    private static long extractTimestampFromString(String line) throws UnformattedDataException {
        // The format is chosen before matching and is based on the day, so a single-digit day is
        // parsed with the two-space layout.
        DateTimeFormatter f = DateTimeFormat.forPattern(getPattern(line));
        Matcher m = DATETIME_FROM_PERFORMANCE_LOG.matcher(line);
        if (m.find()) {
            String dateStr = m.group();
            // Prefixes the year from the line to the text after '>'; for example "<14>Mar  5
            // 14:02:11 ..." becomes the year, a space and "Mar  5 14:02:11", parsed with "yyyy MMM
            // d HH:mm:ss".
            String dateString = getYear(line) + " " + (dateStr.substring(dateStr.indexOf('>') + 1));
            DateTime dateTime = f.parseDateTime(dateString);
            return dateTime.getMillis();
        }
        // A line without the pattern returns 0 without calling getYear, so only lines with a date
        // and time need a year token.
        return 0;
    }

    // Reads the year as the seventh whitespace-separated token of the line, after runs of
    // whitespace are collapsed to one space.
    private static int getYear(String line) throws UnformattedDataException {
        // Collapsing whitespace makes the double space before a single-digit day count once, so
        // the token index is the same for one- and two-digit days.
        String lineWithoutExtraSpaces = line.replaceAll("\\s+", " ");
        String[] partsOfLine = lineWithoutExtraSpaces.split(" ");
        int year = 0;
        try {
            // A non-numeric token becomes UnformattedDataException; a line with fewer than seven
            // tokens raises an array index exception instead, which is not caught here.
            year = Integer.parseInt(partsOfLine[6]);
        } catch (NumberFormatException e) {
            LOGGER.logException(e, "Failed to retrieve year from log line: ", line);
            throw new UnformattedDataException("Failed to retrieve year from log line " + line, e);
        }
        return year;
    }

    // Picks the Joda format that matches how the day is padded in the line: two spaces and "d" for
    // days below 10, one space and "dd" otherwise.
    private static String getPattern(String line) {
        Matcher m = DATE_FROM_PERFORMANCE_LOG.matcher(line);
        int day = 0;
        if (m.find()) {
            String result = m.group();
            // The last two characters of the match hold the day or a space and the day, so
            // "<14>Mar  5" gives " 5", trimmed to 5.
            String dayString = result.substring(result.length() - 2).trim();
            day = Integer.parseInt(dayString);
        }
        // With no match the day stays 0 and the single-digit layout is returned.
        return (day < 10) ? "yyyy MMM  d HH:mm:ss" : "yyyy MMM dd HH:mm:ss";
    }

    // Runs tail -1 on the file, so the tail command must be available; returns null if the process
    // prints nothing.
    private static String readLastLineFromFile(File file) throws IOException {
        Process p = Runtime.getRuntime().exec(new String[]{"tail", "-1", file.toString()});
        try(BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            return input.readLine();
        }
    }

    // Last-modified time in epoch milliseconds, used only as a sort key.
    private static long getModifiedTime(File file) {
        final java.nio.file.Path fileP = file.toPath();
        try {
            BasicFileAttributes attr = Files.readAttributes(fileP, BasicFileAttributes.class);
            return attr.lastModifiedTime().toMillis();
        } catch (IOException e) {
            LOGGER.logException(e);
            // An unreadable file sorts before all others because of the -1 result.
            return -1;
        }
    }

    // Inclusive at both ends.
    private static boolean isTimestampInInterval(long timestamp, long start, long end) {
        return start <= timestamp && timestamp <= end;
    }

    private static long getSystemTimezoneTimestamp(long utcTimestamp) {
        ZonedDateTime utcDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(utcTimestamp), ZoneId.of("UTC"));
        return utcDateTime.withZoneSameInstant(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // Checked exception for log lines whose year token cannot be parsed; the log endpoint maps it
    // to a 500 response.
    private static class UnformattedDataException extends Exception {

        public UnformattedDataException(String message, Throwable cause) {
            super(message, cause);

        }
    }


}
