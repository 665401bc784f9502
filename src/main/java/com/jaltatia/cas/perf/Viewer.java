/*
 * Reads one or more performance log files, turns each line into numeric samples grouped by source
 * identifier and column, and draws them as JFreeChart time-series charts in a Swing window.
 * runViewer builds the frame and menus. populateCharts runs at start or from a menu action in
 * actionPerformed: it parses every file in fnames twice, by second and by hour, merges the results
 * and calls one builder per chart for each identifier found. Builders turn cumulative counters
 * into rates or percentages, or copy and rescale raw values, before createStandardChart or
 * createDualAxisChart draws them. addChartToSummary then places each chart on the summary tab and
 * on its own tab.
 */
package com.jaltatia.cas.perf;

import com.jaltatia.cas.perf.common.ChartColumnsBuilder;
import com.jaltatia.cas.perf.impl.HoursFactory;
import com.jaltatia.cas.perf.impl.SecondsFactory;
import com.jaltatia.cas.perf.impl.TimeFactory;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.Hour;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.VerticalAlignment;

/**
 * Holds the frame, the list of files to load and the session maxima of the last load. It is also
 * the listener for its own File and Help menu items, telling them apart in actionPerformed by
 * their text.
 */
public class Viewer implements ActionListener {

    /**
     * Name of the percentage memory column drawn on the secondary axis of the Tomcat memory chart;
     * it is used both as the source column and as the displayed series name.
     */
    private static final String MEMORY_USAGE_STRING = "Memory_Usage";

    private static final float THIN_STROKE_SIZE = 1f;

    /**
     * Line width given to every series that has no special width, in both single-axis and
     * dual-axis charts.
     */
    private static final float STANDARD_STROKE_SIZE = 2f;

    /**
     * Widths used only by the Nginx connections chart, for series 1 and 2 (AcceptedConnection and
     * HandledConnection when every earlier column had data); all other series get
     * STANDARD_STROKE_SIZE.
     */
    private static final float STANDARD_STROKE_SIZE_NGINX_ACCEPTED_CONNECTION = 3f;

    private static final float STANDARD_STROKE_SIZE_NGINX_HANDLED_CONNECTION = 9f;

    /**
     * Divisor in determineNumberOfCPUs: the summed tick increase over an interval, divided by its
     * seconds and then by this rate, gives the number of CPUs.
     */
    private static final int CPU_TICKS_PER_SECOND = 100;

    /**
     * Used with MS_IN_S to turn millisecond gaps into minutes in series, and to turn minute
     * differences into seconds in determineNumberOfCPUs.
     */
    private static final int SEC_IN_MINUTE = 60;

    /**
     * Upper bound (exclusive) for a plausible computed number of CPUs.
     */
    private static final int MAX_REASONABLE_CPUS = 50;

    /**
     * First-field markers of the bracketed log format. A LABEL line sets the column titles for the
     * lines after it, and a VALUE line supplies values for those titles; matchLine drops the
     * marker itself in both cases.
     */
    private static final String VALUE = "VALUE";

    private static final String LABEL = "LABEL";

    /**
     * Identifier keys that populateCharts looks up in the parsed data to choose which group of
     * charts to build. matchLine stores the AUTH_IDENTIFIER lines under AUTH, and other
     * identifiers as they appear in the log.
     */
    public static final String AMM = "AMM";

    public static final String AADS = "ACS";

    public static final String ESG = "CSA";

    public static final String AUTH = "AUTH";

    public static final String SEARCH = "SEARCH";

    public static final String STR_REQUESTS_PER_SECOND = "requests per second";

    public static final String STR_REQUESTS_PER_HOUR = "requests per hour";

    private static final String STR_FILE_ERROR = "File Error";

    /**
     * Chart titles. A title is also the key ChartHelpListener uses to find its help text, and some
     * titles switch on subtitles or wider strokes in createStandardChart, so renaming one changes
     * that behaviour as well.
     */
    private static final String LDAP_CONNECTIONS_CHARTNAME = "LDAP Connections";
    
    private static final String DISK_SPACE_CHARTNAME = "Disk Space";
    
    private static final String DIRECTORY_SEARCH_CLIENT_CHARTNAME ="Directory Search Client Requests";

    private static final String HTTP_EVENTING_CHARTNAME ="HTTP Eventing";
    private static final String EXTERNAL_TRAFFIC_CHARTNAME ="External Message Requests";
    
    private static final String DISK_USAGE_CHARTNAME = "Disk Usage";

    private static final String NETWORK_USAGE_CHARTNAME = "Network Usage";

    private static final String RESPONSE_TIME_CHARTNAME = "Response Time";

    private static final String NGINX_CONN_REQ_CHARTNAME = "Nginx Connections And Requests";

    private static final String ATTACHMENT_SIZE_CHARTNAME = "Attachment Size";

    private static final String MEMORY_CHARTNAME = "Memory";
    
    private static final String OS_MEMORY_CHARTNAME = "OS Memory";
    
    private static final String CPU_USAGE_CHARTNAME = "CPU Usage";

    private static final String HTTP_REQUESTS_CHARTNAME = "HTTP Requests";
    
    private static final String MULTI_SITE_SENDER_CHARTNAME = "Multi-Site Adapter Sender";
    
    private static final String MULTI_SITE_RECEIVER_CHARTNAME ="Multi-Site Adapter Receiver";
    
    private static final String MULTI_SITE_LATENCY_CHARTNAME ="Multi-Site Adapter Latency";

    private static final String THREAD_POOL_CHARTNAME = "Thread Pool Data";

    private static final String PER_PROCESS_CPU = "Per-Process CPU Usage";

    private static final String TOMCAT_MEMORY_CHARTNAME = "Tomcat Memory Usage";

    private static final String MEMORY_PER_PROCESS_CHARTNAME ="MEMORY PER PROCESS";

    private static final String CPU_PER_PROCESS_CHARTNAME ="CPU PER PROCESS";

    private static final String AUTOCFG_SERVICE_REQUESTS_CHARTNAME = "Auto Configuration Service Requests";

    private static final String WEB_DEPLOYMENT_SERVICE_REQUESTS_CHARTNAME = "Web Deployment Service Requests";

    private static final String DIRECTORY_SEARCH_REQUESTS_CHARTNAME = "Directory Search Requests";

    private static final String SIP_STATUS_COUNTER = "SIP Status Counter";

    private static final String SERVERS_REQUEST_LATENCY = "Servers Request Latency";

    private static final String SERVERS_REQUEST_COUNT = "Servers Request Count";

    private static final String CALLS_RESOURCE_REQUEST_LATENCY = "Calls Resource Request Latency";

    private static final String CALLS_RESOURCE_REQUEST_COUNT = "Calls Resource Request Count";

    private static final String CLIENTS_RESOURCE_REQUEST_LATENCY = "Clients Resource Request Latency";

    private static final String CLIENTS_RESOURCE_REQUEST_COUNT = "Clients Resource Request Count";

    private static final String PRESENCE_SESSION_RESOURCE_REQUEST_LATENCY = "Presence Session Resource Request Latency";

    private static final String PRESENCE_SESSION_RESOURCE_REQUEST_COUNT = "Presence Session Resource Request Count";

    private static final String SERVICE_RESOURCE_REQUEST_LATENCY = "Service Resource Request Latency";

    private static final String SERVICE_RESOURCE_REQUEST_COUNT = "Service Resource Request Count";

    private static final String TOKEN_RESOURCE_REQUEST_LATENCY = "Token Resource Request Latency";

    private static final String TOKEN_RESOURCE_REQUEST_COUNT = "Token Resource Request Count";

    private static final String ROOT_RESOURCE_REQUEST_LATENCY = "Root Resource Request Latency";

    private static final String ROOT_RESOURCE_REQUEST_COUNT = "Root Resource Request Count";

    private static final String CONFIGURATION_RESOURCE_REQUEST_LATENCY = "Configuration Resource Request Latency";

    private static final String CONFIGURATION_RESOURCE_REQUEST_COUNT = "Configuration Resource Request Count";

    private static final String HTTP_SESSION_NUMBER = "HTTP Session Number";

    private static final String SYSTEM_LOAD = "System Load";

    private static final String JVM_HEAP_USAGE = "Java memory usage";

    private static final String CONTACT_SERVICE_REQUESTS_CHARTNAME = "Contact service request";

    private static final String PICTURE_SERVICE_REQUESTS_CHARTNAME = "Picture service request";

    private static final String USER_SERVICE_REQUESTS_CHARTNAME = "User service request";
    
    /**
     * Identifier field of the space-separated log format; matchLine compares it ignoring case and
     * files the line's data under AUTH instead.
     */
    private static final String AUTH_IDENTIFIER = "AUTH-";
    
    private static final String DASH = "-";
    
    private static final String COMMA = ",";
    
    /**
     * Titles matched in createStandardChart to add the max-active-session subtitle, and passed as
     * tab names by populateCharts.
     */
    protected static final String ACS_SESSION_DETAILS = "Session Details for acs";

    private static final String ACS_SESSION_COUNT_INFO = "Session Count Information for acs";

    protected static final String NOTIFICATION_SESSION_DETAILS = "Session Details for notification";

    private static final String NOTIFICATION_SESSION_COUNT_INFO = "Session Count Information for notification";
    
    protected static final String USER_COUNT_DETAILS = "User Count Details";
    
    private static final String USER_COUNT_INFO = "User Count Information";

    private static final String LDAP_CONNECTION_CHART_AXIS_TITLE = "No of LDAP Connections";

    private static final int HELP_DIALOG_HEIGHT = 400;

    private static final int HELP_DIALOG_WIDTH = 600;

    /**
     * Eight colours, one for each response-time bin in createResponseTimeChart and
     * createMultiSiteLatencyChart. createStandardChart indexes a colour list by series position,
     * so a list must have at least as many colours as the column list it is used with.
     */
    private static final Color[] RESPONSE_TIME_COLOR_LIST = {
        new Color(0, 155, 100), // firstGreen
        new Color(58, 52, 235), // blue
        new Color(235, 134, 52), // orange
        new Color(245, 20, 211), // magentaish
        new Color(12, 20, 20), // black
        new Color(159, 13, 212), // purple
        new Color(13, 212, 172), // oceanGreen
        new Color(130, 0, 0) // bloodRed
    };

    /**
     * 23 colours, one for each of the 23 columns of the contact service chart, the longest column
     * list drawn with this palette; the other request charts use only the first few entries.
     */
    private static final Color[] REQUESTS_COLOR_LIST = {
        Color.GREEN,
        Color.RED,
        Color.YELLOW,
        Color.BLUE,
        Color.CYAN,
        Color.DARK_GRAY,
        Color.GRAY,
        Color.LIGHT_GRAY,
        Color.PINK,
        Color.MAGENTA, // violet?
        new Color(30, 144, 255), // blueViolet?
        new Color(155, 0, 70), // reddishPurple?
        new Color(21, 7, 171), // purpleBlue
        new Color(237, 9, 120), // red/pink
        new Color(168, 50, 50), // redish/brown
        new Color(240, 255, 255), // white?
        Color.BLACK,
        Color.ORANGE,
        new Color(13, 212, 172), // oceanGreen
        new Color(159, 13, 212), // purple
        new Color(240, 163, 163), // redish/orange
        new Color(36, 8, 138), // dark purple-blue
        new Color(0, 155, 100) // firstGreen?
    };

    /**
     * Eight colours for charts with at most eight columns, such as the eight-column OS memory
     * chart and the seven-column Nginx chart.
     */
    private static final Color[] PROMINENT_COLOR_LIST = {
        Color.RED,
        Color.MAGENTA,
        Color.YELLOW,
        Color.BLUE,
        Color.BLACK,
        Color.CYAN,
        Color.PINK,
        Color.ORANGE
    };

    /**
     * Dash and gap length of the dashed secondary-axis line drawn by createDualAxisChart.
     */
    private static final float DASH_LENGTH = 6f;
    
    /**
     * Divides the total CPU percentage from readCpuinfoFile to get the core count shown in the
     * per-process CPU subtitle; for example 800 gives 8 cores.
     */
    private static final int ONE_HUNDRED = 100;

    /**
     * Capture group numbers in FILE_PATTERN: 1 is the month name, 2 the day, 3 to 5 hour, minute
     * and second, 7 the identifier before the bracketed number, and 8 the year; group 6 is matched
     * but never read.
     */
    private static final int YEAR_IDX = 8;

    private static final int IDENTIFIER_IDX = 7;

    private static final int SECOND_IDX = 5;

    private static final int MINUTE_IDX = 4;

    private static final int HOUR_IDX = 3;

    private static final int MONTH_IDX = 1;

    private static final int DAY_IDX = 2;

    private static final int DEFAULT_HEIGHT = 400;

    private static final int DEFAULT_WIDTH = 1000;

    private static final int MAIN_HEIGHT = 500;

    private static final int MAIN_WIDTH = 500;

    /**
     * Milliseconds per second, used by series to turn a millisecond difference between periods
     * into minutes.
     */
    public static final int MS_IN_S = 1000;

    /**
     * Format for every domain axis: two-digit year, month, day and 24-hour time. One static
     * SimpleDateFormat instance is shared by all charts.
     */
    private static final SimpleDateFormat AXIS_DATE_FORMAT = new SimpleDateFormat("yy-MM-dd HH:mm");

    /**
     * Matches, in this order: a number in angle brackets, a month name, a day, hh:mm:ss, one
     * token, the identifier followed by a bracketed number and a colon, a signed hh:mm offset,
     * then the year. matchLine uses find(), so the match may start anywhere in the line; lines
     * that don't match are parsed as the space-separated format instead.
     */
    private static final Pattern FILE_PATTERN =
            Pattern.compile(
                    "<\\d+>(\\S+)\\s+(\\d+)\\s+(\\d+):(\\d+):(\\d+)\\s+(\\S+)\\s+(\\S+)\\[\\d+\\]:\\s+[-+]\\d\\d:\\d\\d\\s+(\\d+)\\s+");

    /**
     * Side length of each chart panel; the welcome window uses this plus 25.
     */
    private static final int PANEL_SIZE = 275;

    /**
     * Bytes per disk block. MB / BLOCK_SIZE = 2048 blocks per MiB is the divisor
     * createDiskUsageChart applies to block rates.
     */
    private static final int BLOCK_SIZE = 512;

    /**
     * 2^20. GB below is 2^30, which still fits in an int.
     */
    private static final int MB = 1048576; // 1024 * 1024

    private static final int GB = MB * 1024; // 1024 * 1024 * 1024

    private static final int CHART_SIZE = 300;

    /**
     * Epoch date, used only as the starting previousTime in subtractEntries. It never reaches a
     * rate, because a rate needs a nonzero previous value, and by then a real period has replaced
     * it.
     */
    private static final Date DATE0 = new Date(0);

    private final JFrame myFrame;

    private JPanel mainPanel = new JPanel();

    private static Dimension maxDim = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);

    private static Dimension mainDim = new Dimension(MAIN_WIDTH, MAIN_HEIGHT);

    /**
     * Path of the last file opened or added. It sets the window title and the directory where the
     * file chooser starts.
     */
    private String fname;

    /**
     * Static menus, so every Viewer shares them; populateCharts adds the ReOpen and Add items to
     * FILE_MENU on each load.
     */
    private static final JMenu FILE_MENU = new JMenu("File");

    private static final JMenu HELP_MENU = new JMenu("Help");

    private static final JMenuItem REOPEN_MENU_ITEM = new JMenuItem("ReOpen");
    private static final JMenuItem ADD_MENU_ITEM = new JMenuItem("Add");

    /**
     * Files whose data populateCharts merges on each load. Open replaces this list, Add appends to
     * it and ReOpen reuses it as it is.
     */
    private final List<String> fnames = new ArrayList<>();

    /**
     * Supplies the total memory and CPU figures shown in the subtitles of the per-process memory
     * and CPU charts.
     */
    private PerfUtil perfUtil = new PerfUtil();

    /**
     * Set by createACSSessionChart and createNotificationSessionChart just before they call
     * createStandardChart, which reads them into the session chart subtitles. The values stay
     * until the next load sets them again.
     */
    private long acsMaxActiveSessions = 0l;

    private long notificationMaxActiveSessions = 0l;

    /**
     * Pool size shown in the LDAP chart subtitle. It is read once, when the class loads, from the
     * JNDI LDAP pool system property, with 150 when the property is not set.
     */
    private static final int LDAP_POOL_MAXSIZE = Integer.getInteger("com.sun.jndi.ldap.connect.pool.maxsize", 150);

    /**
     * Keeps the file to load at start, which may be null, and the frame that runViewer fills.
     * runViewer needs this constructor, because the no-argument one leaves the frame null.
     */
    public Viewer(String fname, JFrame inFrame) {
        this.fname = fname;
        myFrame = inFrame;
    }

    public Viewer() {
        myFrame = null;
    }

    /**
     * perfLogViewer [filename]: opens the viewer window, showing the charts of the given perf log.
     */
    public static void main(String[] args) {
        // Passes null when no argument is given, so the window opens showing only the welcome
        // label.
        new Viewer((args.length > 0) ? args[0] : null, new JFrame()).runViewer();
    }

    /**
     * Builds the small welcome window and its menus, then loads the start file if it exists. A
     * start file that does not exist is ignored without any message, and the user must then choose
     * a file from File/Open.
     */
    public void runViewer() {
        myFrame.setPreferredSize(new Dimension(PANEL_SIZE + 25, PANEL_SIZE + 25));
        myFrame.setSize(new Dimension(PANEL_SIZE, PANEL_SIZE));

        // Closing the window ends the whole program.
        myFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JMenuBar menuBar = new JMenuBar();
        JMenuItem openMenuItem = new JMenuItem("Open");
        menuBar.add(FILE_MENU);
        FILE_MENU.add(openMenuItem);
        JMenuItem helpMenuItem = new JMenuItem("Help");
        HELP_MENU.add(helpMenuItem);
        menuBar.add(HELP_MENU);
        myFrame.setJMenuBar(menuBar);

        // Every menu item reports to this Viewer. actionPerformed tells them apart by their action
        // command, which for these items is their text.
        openMenuItem.addActionListener(this);
        REOPEN_MENU_ITEM.addActionListener(this);
        ADD_MENU_ITEM.addActionListener(this);
        helpMenuItem.addActionListener(this);

        JLabel welcomeLabel = new JLabel("Welcome. Please choose a file from the menu");
        welcomeLabel.setMinimumSize(new Dimension(PANEL_SIZE + 25, PANEL_SIZE + 25));
        mainPanel.add(welcomeLabel);
        mainPanel.setPreferredSize(new Dimension(PANEL_SIZE + 25, PANEL_SIZE + 25));
        mainPanel.setSize(mainDim);
        myFrame.add(mainPanel);
        myFrame.setVisible(true);

        if (fname != null) {
            File openFile = new File(fname);
            if (openFile.exists()) {
                fnames.add(fname);
                // The first load also adds ReOpen and Add to the File menu.
                populateCharts(myFrame);
            }
        }
    }

    /**
     * Parses every file in fnames again and rebuilds the whole chart view. When it is called from
     * a menu action it runs on the Swing event thread, so the window does not respond until all
     * files are parsed and charted.
     */
    protected void populateCharts(JFrame myFrame) {
        // The same two static items are added on each call.
        FILE_MENU.add(REOPEN_MENU_ITEM);
        FILE_MENU.add(ADD_MENU_ITEM);

        // Removes the welcome panel or the previous chart panel; a new panel is built further
        // down.
        myFrame.remove(mainPanel);

        // Per-second data, nested as identifier, then column, then period, then value. Files are
        // merged in list order. A new identifier or column takes the file's own map as it is, and
        // an existing column gets putAll, so where two files share a second, the value from the
        // later file wins.
        Map<String, Map<String, Map<Second, Double>>> data = new HashMap<>();
        for (String filename : fnames) {
            Map<String, Map<String, Map<Second, Double>>> tmpData =
                    parseData(new SecondsFactory(), filename, myFrame);
            for (Map.Entry<String, Map<String, Map<Second, Double>>> identifierEntry : tmpData.entrySet()) {
                String identifier = identifierEntry.getKey();
                Map<String, Map<Second, Double>> identifierData = identifierEntry.getValue();
                if (!data.containsKey(identifier)) {
                    // The first file's maps are kept and changed by later files' putAll, not
                    // copied.
                    data.put(identifier, identifierData);
                } else {
                    Map<String, Map<Second, Double>> existingIdentifierData = data.get(identifier);
                    for (Map.Entry<String, Map<Second, Double>> columnEntry : identifierData
                            .entrySet()) {
                        String column = columnEntry.getKey();
                        Map<Second, Double> columnData = columnEntry.getValue();

                        if (!existingIdentifierData.containsKey(column)) {
                            existingIdentifierData.put(column, columnData);
                        } else {
                            // An existing column receives the later file's points; equal periods
                            // are overwritten.
                            existingIdentifierData.get(column).putAll(columnData);
                        }
                    }
                }
            }
        }

        // Same parse and merge, keyed by hour. All seconds in one hour collapse to one key holding
        // the last value read for that hour. Only the AADS request charts use this map.
        Map<String, Map<String, Map<Hour, Double>>> hourdata = new HashMap<>();
        for (String filename : fnames) {
            Map<String, Map<String, Map<Hour, Double>>> tmpData =
                    parseData(new HoursFactory(), filename, myFrame);
            for (Map.Entry<String, Map<String, Map<Hour, Double>>> identifierEntry : tmpData.entrySet()) {
                String identifier = identifierEntry.getKey();
                Map<String, Map<Hour, Double>> identifierData = identifierEntry.getValue();
                if (!hourdata.containsKey(identifier)) {
                    hourdata.put(identifier, identifierData);
                } else {
                    Map<String, Map<Hour, Double>> existingIdentifierData = hourdata
                            .get(identifier);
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

        // The frame switches from the welcome layout to a BorderLayout holding the tabbed pane.
        myFrame.setLayout(new BorderLayout());

        myFrame.setPreferredSize(mainDim);
        myFrame.setSize(mainDim);
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setPreferredSize(mainDim);
        mainPanel.setSize(mainDim);
        // Tab 0 is the summary; each chart then adds its own tab in the order the builders are
        // called below.
        JTabbedPane tabbedPane = new JTabbedPane();
        mainPanel.add(tabbedPane, BorderLayout.CENTER);

        myFrame.add(mainPanel);
        // Shows the empty tabbed pane before the charts are built.
        myFrame.validate();
        myFrame.repaint();

        // Add summary
        JPanel summaryPanel = new JPanel();
        summaryPanel.setSize(maxDim);
        // The summary panel sits in a scroll pane and flows its small chart panels left to right.
        tabbedPane.add(new JScrollPane(summaryPanel), "Summary");
        summaryPanel.setLayout(new FlowLayout(FlowLayout.LEADING));

        // AUTH charts. The two session builders set the max-session fields before charting,
        // because their subtitles read those fields.
        if (data.containsKey(AUTH)) {
            addChartToSummary(createLDAPConnChart(data.get(AUTH)), summaryPanel,
                    tabbedPane, LDAP_CONNECTIONS_CHARTNAME, myFrame);
            addChartToSummary(createACSSessionChart(data.get(AUTH)), summaryPanel,
                    tabbedPane, ACS_SESSION_DETAILS, myFrame);
            addChartToSummary(createNotificationSessionChart(data.get(AUTH)), summaryPanel,
                    tabbedPane, NOTIFICATION_SESSION_DETAILS, myFrame);
            addChartToSummary(createUserCountChart(data.get(AUTH)), summaryPanel,
                    tabbedPane, USER_COUNT_DETAILS, myFrame);
        }
        // AMM charts. A builder that finds no data returns null, and addChartToSummary skips it.
        // Some builders, such as the response-time chart, always return a chart, even an empty
        // one.
        if (data.containsKey(AMM)) {
            addChartToSummary(createModelChart(data.get(AMM)), summaryPanel,
                    tabbedPane, HTTP_REQUESTS_CHARTNAME, myFrame);
            addChartToSummary(createCPUChart(data.get(AMM)), summaryPanel, tabbedPane, CPU_USAGE_CHARTNAME, myFrame);
            addChartToSummary(createMemoryChart(data.get(AMM)), summaryPanel, tabbedPane, MEMORY_CHARTNAME, myFrame);
            addChartToSummary(
                createAttachmentSizeChart(data.get(AMM)),
                summaryPanel,
                tabbedPane,
                ATTACHMENT_SIZE_CHARTNAME,
                myFrame);
            addChartToSummary(
                createResponseTimeChart(data.get(AMM)), summaryPanel, tabbedPane, RESPONSE_TIME_CHARTNAME, myFrame);
            addChartToSummary(
                createNetworkUsageChart(data.get(AMM)), summaryPanel, tabbedPane, NETWORK_USAGE_CHARTNAME, myFrame);
            addChartToSummary(
                createDiskUsageChart(data.get(AMM)), summaryPanel, tabbedPane, DISK_USAGE_CHARTNAME, myFrame);
            addChartToSummary(
                createXMPPChart(data.get(AMM)), summaryPanel, tabbedPane, EXTERNAL_TRAFFIC_CHARTNAME, myFrame);
            addChartToSummary(
                createHttpEventingChart(data.get(AMM)), summaryPanel, tabbedPane, HTTP_EVENTING_CHARTNAME, myFrame);
            addChartToSummary(
                createDirectorySearchClientChart(data.get(AMM)), summaryPanel, tabbedPane,
                    DIRECTORY_SEARCH_CLIENT_CHARTNAME, myFrame);
          addChartToSummary(
                    createMultiSiteSenderChart(data.get(AMM)), summaryPanel, tabbedPane, MULTI_SITE_SENDER_CHARTNAME,
                    myFrame);
          addChartToSummary(
                    createMultiSiteReceiverChart(data.get(AMM)), summaryPanel, tabbedPane, MULTI_SITE_RECEIVER_CHARTNAME,
                    myFrame);
          addChartToSummary(
                    createMultiSiteLatencyChart(data.get(AMM)), summaryPanel, tabbedPane, MULTI_SITE_LATENCY_CHARTNAME,
                    myFrame);
            addChartToSummary(
                createDiskSpaceChart(data.get(AMM)), summaryPanel, tabbedPane, DISK_SPACE_CHARTNAME, myFrame);
            addChartToSummary(
                createThreadPoolChart(data.get(AMM)), summaryPanel, tabbedPane, THREAD_POOL_CHARTNAME, myFrame);
            addChartToSummary(createTomcatMemoryChart(data.get(AMM)), summaryPanel, tabbedPane, TOMCAT_MEMORY_CHARTNAME, myFrame);
        }
        // Takes the whole map because it looks up AMM itself. It returns null when there is no AMM
        // data or when the CPU count cannot be estimated.
        JFreeChart chart = createPerProcessCPUChart(data);
        if (chart != null) {
           addChartToSummary(chart, summaryPanel, tabbedPane, PER_PROCESS_CPU, myFrame);
        }
        // AADS charts. Each service request chart is built twice, once from per-second data and
        // once from per-hour data, which gives two tabs with the same name.
        if (data.containsKey(AADS)) {
           addChartToSummary(createCPUChart(data.get(AADS)), summaryPanel, tabbedPane, CPU_USAGE_CHARTNAME, myFrame);
           addChartToSummary(createOSMemoryChart(data.get(AADS)), summaryPanel, tabbedPane, OS_MEMORY_CHARTNAME,
                    myFrame);
           addChartToSummary(createCPUPerProcessChart(data.get(AADS)), summaryPanel, tabbedPane, CPU_PER_PROCESS_CHARTNAME,
                    myFrame);
           addChartToSummary(createMemoryPerProcessChart(data.get(AADS)), summaryPanel, tabbedPane, MEMORY_PER_PROCESS_CHARTNAME,
                    myFrame);
           addChartToSummary(
                    createResponseTimeChart(data.get(AADS)), summaryPanel, tabbedPane, RESPONSE_TIME_CHARTNAME, myFrame);
            addChartToSummary(
                createDiskSpaceChart(data.get(AADS)), summaryPanel, tabbedPane, DISK_SPACE_CHARTNAME, myFrame);
            addChartToSummary(
                createNginxConnectionAndRequestChart(data.get(AADS)), summaryPanel, tabbedPane, NGINX_CONN_REQ_CHARTNAME, myFrame);
           // The factory decides both the time arithmetic of the rate and the axis title.
           addChartToSummary(createContactserviceRequestsChart(new SecondsFactory(), data.get(AADS)), summaryPanel, tabbedPane,
                    CONTACT_SERVICE_REQUESTS_CHARTNAME, myFrame);
           addChartToSummary(createContactserviceRequestsChart(new HoursFactory(), hourdata.get(AADS)), summaryPanel, tabbedPane,
                    CONTACT_SERVICE_REQUESTS_CHARTNAME, myFrame);
            addChartToSummary(createPictureserviceRequestsChart(new SecondsFactory(), data.get(AADS)), summaryPanel, tabbedPane,
                    PICTURE_SERVICE_REQUESTS_CHARTNAME, myFrame);
            addChartToSummary(createPictureserviceRequestsChart(new HoursFactory(), hourdata.get(AADS)), summaryPanel, tabbedPane,
                    PICTURE_SERVICE_REQUESTS_CHARTNAME, myFrame);
            addChartToSummary(createUserserviceRequestsChart(new SecondsFactory(), data.get(AADS)), summaryPanel, tabbedPane,
                    USER_SERVICE_REQUESTS_CHARTNAME, myFrame);
            addChartToSummary(createUserserviceRequestsChart(new HoursFactory(), hourdata.get(AADS)), summaryPanel, tabbedPane,
                    USER_SERVICE_REQUESTS_CHARTNAME, myFrame);
            addChartToSummary(createAutoCfgRequestsChart(new SecondsFactory(), data.get(AADS)), summaryPanel, tabbedPane,
                    AUTOCFG_SERVICE_REQUESTS_CHARTNAME, myFrame);
            addChartToSummary(createAutoCfgRequestsChart(new HoursFactory(), hourdata.get(AADS)), summaryPanel, tabbedPane,
                    AUTOCFG_SERVICE_REQUESTS_CHARTNAME, myFrame);
            addChartToSummary(createWebDeploymentRequestsChart(new SecondsFactory(), data.get(AADS)), summaryPanel, tabbedPane,
                    WEB_DEPLOYMENT_SERVICE_REQUESTS_CHARTNAME, myFrame);
            addChartToSummary(createWebDeploymentRequestsChart(new HoursFactory(), hourdata.get(AADS)), summaryPanel, tabbedPane,
                    WEB_DEPLOYMENT_SERVICE_REQUESTS_CHARTNAME, myFrame);
            addChartToSummary(createDirectorySearchRequestsChart(new SecondsFactory(), data.get(AADS)), summaryPanel, tabbedPane,
                    DIRECTORY_SEARCH_REQUESTS_CHARTNAME, myFrame);
            addChartToSummary(createDirectorySearchRequestsChart(new HoursFactory(), hourdata.get(AADS)), summaryPanel, tabbedPane,
                    DIRECTORY_SEARCH_REQUESTS_CHARTNAME, myFrame);
        }
        // Charts for the ESG identifier. The CPU builder is reused here under the System Load tab
        // name; the chart keeps the title given by createCPUChart.
        if (data.containsKey(ESG)) {
            addChartToSummary(createCPUChart(data.get(ESG)), summaryPanel, tabbedPane, SYSTEM_LOAD, myFrame);
            addChartToSummary(createHeapChart(data.get(ESG)), summaryPanel, tabbedPane, JVM_HEAP_USAGE, myFrame);
            addChartToSummary(createHTTPSessionNumberChart(data.get(ESG)), summaryPanel, tabbedPane, HTTP_SESSION_NUMBER, myFrame);
            addChartToSummary(createServersLatencyChart(data.get(ESG)), summaryPanel, tabbedPane, SERVERS_REQUEST_LATENCY, myFrame);
            addChartToSummary(createServersRequestChart(data.get(ESG)), summaryPanel, tabbedPane, SERVERS_REQUEST_COUNT, myFrame);
            addChartToSummary(createCallsLatencyChart(data.get(ESG)), summaryPanel, tabbedPane, CALLS_RESOURCE_REQUEST_LATENCY, myFrame);
            addChartToSummary(createCallsRequestCountChart(data.get(ESG)), summaryPanel, tabbedPane, CALLS_RESOURCE_REQUEST_COUNT, myFrame);
            addChartToSummary(createClientsLatencyChart(data.get(ESG)), summaryPanel, tabbedPane, CLIENTS_RESOURCE_REQUEST_LATENCY, myFrame);
            addChartToSummary(createClientsRequestCountChart(data.get(ESG)), summaryPanel, tabbedPane, CLIENTS_RESOURCE_REQUEST_COUNT, myFrame);
            addChartToSummary(createPresenceLatencyChart(data.get(ESG)), summaryPanel, tabbedPane, PRESENCE_SESSION_RESOURCE_REQUEST_LATENCY, myFrame);
            addChartToSummary(createPresenceRequestCountChart(data.get(ESG)), summaryPanel, tabbedPane, PRESENCE_SESSION_RESOURCE_REQUEST_COUNT, myFrame);
            addChartToSummary(createServiceResourceRequestsLatencyChart(data.get(ESG)), summaryPanel, tabbedPane, SERVICE_RESOURCE_REQUEST_LATENCY, myFrame);
            addChartToSummary(createServiceResourceRequestsCountChart(data.get(ESG)), summaryPanel, tabbedPane, SERVICE_RESOURCE_REQUEST_COUNT, myFrame);
            addChartToSummary(createTokenResourceRequestsLatencyChart(data.get(ESG)), summaryPanel, tabbedPane, TOKEN_RESOURCE_REQUEST_LATENCY, myFrame);
            addChartToSummary(createTokenResourceRequestsCountChart(data.get(ESG)), summaryPanel, tabbedPane, TOKEN_RESOURCE_REQUEST_COUNT, myFrame);
            addChartToSummary(createRootResourceRequestsLatencyChart(data.get(ESG)), summaryPanel, tabbedPane, ROOT_RESOURCE_REQUEST_LATENCY, myFrame);
            addChartToSummary(createRootResourceRequestsCountChart(data.get(ESG)), summaryPanel, tabbedPane, ROOT_RESOURCE_REQUEST_COUNT, myFrame);
            addChartToSummary(createConfigurationResourceRequestsLatencyChart(data.get(ESG)), summaryPanel, tabbedPane, CONFIGURATION_RESOURCE_REQUEST_LATENCY, myFrame);
            addChartToSummary(createConfigurationResourceRequestsCountChart(data.get(ESG)), summaryPanel, tabbedPane, CONFIGURATION_RESOURCE_REQUEST_COUNT, myFrame);
            addChartToSummary(createSIPStatusCounterChart(data.get(ESG)), summaryPanel, tabbedPane, SIP_STATUS_COUNTER, myFrame);
        }

        // Lays out the frame again now that all tabs are added.
        myFrame.validate();

        if (fname != null) {
            // A file given on the command line that was never loaded still names the window when a
            // later load runs.
            myFrame.setTitle("Performance Data - " + fname);
        }
        myFrame.repaint();
    }

    /**
     * Shows a chart twice: a small copy in the summary panel and a full copy in its own tab,
     * labelled name. Both panels draw the same JFreeChart object, so a change made to the chart
     * through one panel shows in the other. A null chart adds nothing.
     */
    protected void addChartToSummary(
        JFreeChart chart, JPanel summaryPanel, JTabbedPane tabbedPane, String name, JFrame myFrame) {
        if (chart == null) {
            return;
        }
        // The help item's text is also its action command. ChartHelpListener looks it up in a map
        // built with the same "Help on ... chart" pattern, so a chart whose title has no entry
        // gets an item that does nothing.
        String helpString = "Help on " + chart.getTitle().getText() + " chart";
        JMenuItem newItem = new JMenuItem(helpString);
        // One listener, with its own help map, serves the help items of both panels.
        ActionListener itemListener = new ChartHelpListener();
        newItem.addActionListener(itemListener);
        // SaveableChartPanel adds this viewer's frame to the chart panel; the right-click menu
        // then gets a separator and the help item.
        SaveableChartPanel chartPanel = new SaveableChartPanel(chart, myFrame);
        chartPanel.getPopupMenu().add(new JSeparator());
        chartPanel.getPopupMenu().add(newItem);
        chartPanel.setSize(new Dimension(PANEL_SIZE, PANEL_SIZE));
        chartPanel.setPreferredSize(new Dimension(PANEL_SIZE, PANEL_SIZE));
        summaryPanel.add(chartPanel);

        // Second panel for the chart's own tab, built the same way as the summary panel.
        SaveableChartPanel panel = new SaveableChartPanel(chart, myFrame);
        panel.setSize(new Dimension(PANEL_SIZE, PANEL_SIZE));
        panel.setPreferredSize(new Dimension(PANEL_SIZE, PANEL_SIZE));
        JMenuItem newItem2 = new JMenuItem(helpString);
        newItem2.addActionListener(itemListener);
        panel.getPopupMenu().add(new JSeparator());
        panel.getPopupMenu().add(newItem2);
        tabbedPane.add(panel, name);
    }

    /**
     * Turn the given data point map into a JFreeChart Time Series.
     *
     * @param name graph name of this series
     * @param data datasets
     * @return a JFreeChart series
     */
    public <T extends RegularTimePeriod> TimeSeries series(String name, Map<T, Double> data) {
        TimeSeries xy = new TimeSeries(name);
        Date previousDate = null;
        Date nextDate = null;
        // Sorting by period lets lowerEntry and higherEntry give each point's neighbours in time.
        NavigableMap<T, Double> dataT = new TreeMap<>(data);
        for (Map.Entry<T, Double> entry : dataT.entrySet()) {
            // previousDate and nextDate carry over between iterations. Only the first point has no
            // lower neighbour. For the last point, nextDate still holds that point's own start,
            // set in the step before it.
            Map.Entry<T, Double> prev = dataT.lowerEntry(entry.getKey());
            if (prev != null) {
                previousDate = prev.getKey().getStart();
            }
            Map.Entry<T, Double> next = dataT.higherEntry(entry.getKey());
            // With a single point there is no next neighbour, so nextDate stays null and the value
            // is kept.
            if (dataT.size() > 1 && next != null) {
                nextDate = next.getKey().getStart();
            }
            if (previousDate != null && nextDate != null) {
                long timeDiff = nextDate.getTime() - previousDate.getTime();
                // Whole minutes between the two neighbours, reduced modulo 60. For example,
                // neighbours at 10:00 and 10:08 give 8, so the middle point is drawn as 0. Hour
                // periods one hour either side span 120 minutes, which gives 0, so the value is
                // kept.
                long timeDiffInMin = timeDiff / (SEC_IN_MINUTE * MS_IN_S) % 60;
                if (timeDiffInMin >= 5) {
                    // A gap of five minutes or more around a point draws it as 0.0 instead of its
                    // value.
                    xy.add(entry.getKey(), 0.0);
                }
                else {
                    xy.add(entry.getKey(), entry.getValue());
                }
            } else {
                // The first point, which has no earlier neighbour, is always drawn with its value.
                xy.add(entry.getKey(), entry.getValue());
            }
        }
        return xy;
    }
    
    /**
     * Reads one file as UTF-8, passing each line to matchLine and carrying the column titles from
     * one line to the next. A read error shows a dialog and returns what was parsed before the
     * error. A missing file shows the dialog and gives an empty map. Runtime exceptions thrown by
     * matchLine are not caught here.
     */
    public <T extends RegularTimePeriod> Map<String, Map<String, Map<T, Double>>> parseData(TimeFactory<T> factory, String filename, JFrame parentFrame) {
        // A TreeMap keeps the identifiers sorted; the per-identifier maps inside are HashMaps
        // created by matchLine.
        Map<String, Map<String, Map<T, Double>>> chartData = new TreeMap<>();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));

            String line;
            String[] titles = null;
            while ((line = br.readLine()) != null) {
                // The titles returned for one line are passed in with the next line, so a title
                // line affects every line after it.
                titles = matchLine(factory, chartData, titles, line, parentFrame);
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parentFrame, "Error reading from input file: " + e, STR_FILE_ERROR, JOptionPane.ERROR_MESSAGE);
        } finally {
            if (br != null) {
                try {
                    // A failure to close shows its own dialog; the data already parsed is still
                    // returned.
                    br.close();
                } catch (IOException e) {
                    JOptionPane.showMessageDialog(parentFrame, "Error closing file: " + e, STR_FILE_ERROR, JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        return chartData;
    }
    
	/**
	 * Same parse as parseData, but over lines already in memory; filename is not read. An empty
	 * list gives an empty map.
	 */
	protected <T extends RegularTimePeriod> Map<String, Map<String, Map<T, Double>>> parseDataForIndividualFile(
			TimeFactory<T> factory, String filename, JFrame parentFrame, List<String> list) {
		Map<String, Map<String, Map<T, Double>>> chartData = new TreeMap<>();
		String[] titles = null;
		if (!list.isEmpty()) {
			for (String line : list) {
				  // Titles carry from line to line exactly as in parseData.
				  titles = matchLine(factory, chartData, titles, line, parentFrame);
			}
		}
		return chartData;
	}

    /**
     * Parse one line of the log and store its values in the given data map.  Uses the parentFrame
     * reference to report errors
     *
     * @param factory creates the time period for the line's timestamp
     * @param outerData data per identifier and column
     * @param titlesInput the column titles known so far
     * @param line the line to parse
     * @param parentFrame main JFrame
     * @return the column titles to use for the following lines
     */
    protected <T extends RegularTimePeriod> String[] matchLine(
            TimeFactory<T> factory,
            Map<String, Map<String, Map<T, Double>>> outerData,
            String[] titlesInput,
            String line,
            JFrame parentFrame) {
        Pattern pattern = FILE_PATTERN;
        // Works on a copy of the array, so the caller's array is never changed; the caller must
        // use the returned array with the next line.
        String[] titles = (titlesInput == null) ? null : titlesInput.clone();

        // Titles are carried across identifiers. A title line therefore applies to later value
        // lines of any identifier, until the next title line.
        Matcher matcher = pattern.matcher(line);
        // A line that does not match the bracketed pattern is read as space-separated fields.
        // Field 0 is a dash-separated date read as year, month, day. Field 1 is a time read as
        // hour, minute, second. Field 5 is the identifier and field 6 holds the comma-separated
        // values.
        if (!matcher.find()) {
            try {
                String[] lineData = line.split(" ");
                String[] dateValFromLine = lineData[0].split("-");
                // Splitting on the comma first drops any fractional-second part.
                String[] timeValFromLine = lineData[1].split(",")[0].split(":");
                T sec = factory.getInstance(
                        Integer.valueOf(timeValFromLine[2]),
                        Integer.valueOf(timeValFromLine[1]),
                        Integer.valueOf(timeValFromLine[0]),
                        Integer.valueOf(dateValFromLine[2]),
                        Integer.valueOf(dateValFromLine[1]),
                        Integer.valueOf(dateValFromLine[0]));
                String identifier = lineData[5];
                // An empty identifier field skips the line without an error.
                if ((identifier != null) && !identifier.isEmpty()) {
                    if (identifier.equalsIgnoreCase(AUTH_IDENTIFIER)) {
                        identifier = AUTH;
                    }
                    // The identifier's map is created before the header check, so a file holding
                    // only the header line still makes the identifier appear in the data.
                    Map<String, Map<T, Double>> chartData = outerData.computeIfAbsent(identifier,  k -> new HashMap<>());
                    String dataString = lineData[6];
                    String[] split = dataString.split(COMMA);
                    // A first value equal to this name marks the header line. The whole split,
                    // first field included, becomes the titles, so values on later lines map to
                    // the titles by position.
                    if( split[0].matches("AUTHENTICATION_FAILURES_DUE_TO_CONNECTIVITY")){
                        titles = split;
                        return titles;
                    }
                    splitDataLine(chartData, titles, sec, split);
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(
                    parentFrame, "Error reading from input file: " + e, STR_FILE_ERROR, JOptionPane.ERROR_MESSAGE);
            }
            return titles;
        }
        String monthString = matcher.group(MONTH_IDX);
        int day = Integer.parseInt(matcher.group(DAY_IDX));
        int hour = Integer.parseInt(matcher.group(HOUR_IDX));
        int minute = Integer.parseInt(matcher.group(MINUTE_IDX));
        int second = Integer.parseInt(matcher.group(SECOND_IDX));
        String identifier = matcher.group(IDENTIFIER_IDX);
        int year = Integer.parseInt(matcher.group(YEAR_IDX));

        // If the month name cannot be read, month stays 0. After the dialog, the line is still
        // stored with that month.
        int month = 0;
        try {
            // Calendar months start at 0, hence the + 1; for example Mar gives 2 + 1 = 3.
            Date date = new SimpleDateFormat("MMM", Locale.ENGLISH).parse(monthString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            month = cal.get(Calendar.MONTH) + 1;
        } catch (ParseException e) {
            JOptionPane.showMessageDialog(
                parentFrame, "Error parsing input file: " + e, STR_FILE_ERROR, JOptionPane.ERROR_MESSAGE);
        }
        // The factory turns the fields into a period, so seconds and hours come from the same
        // line.
        T sec = factory.getInstance(second, minute, hour, day, month, year);

        Map<String, Map<T, Double>> chartData = outerData.computeIfAbsent(identifier, k -> new HashMap<>());

        // Values start two characters after the first ')', which skips the bracket and one
        // separator. A line with no ')' has indexOf -1, so its data would start at its second
        // character.
        String dataString = line.substring(line.indexOf(')') + 2);
        String[] split = dataString.split(COMMA);
        // With these plain words, matches() works as whole-field equality. A LABEL line replaces
        // the titles with the rest of its fields. A VALUE line is stored only once titles exist.
        // UpTime and SystemLoad lines become titles including their first field. Any other line is
        // stored against the current titles.
        if (split[0].matches(LABEL)) {
            titles = Arrays.copyOfRange(split, 1, split.length);
        } else if (split[0].matches(VALUE)) {
            if (titles != null) {
                // The VALUE marker is dropped, so value i lines up with the title i from the LABEL
                // line.
                splitDataLine(chartData, titles, sec, Arrays.copyOfRange(split, 1, split.length));
            }
        } else if (split[0].matches("UpTime")) {
            titles = split;
        } else if (split[0].matches("SystemLoad")) {
            titles = split;
        } else {
            splitDataLine(chartData, titles, sec, split);
        }
        return titles;
    }

    /**
     * Stores value i under titles[i] at period sec, skipping empty fields, so a blank column
     * leaves a gap. Nothing is stored while titles is null, that is, before any title line. data
     * must not be longer than titles, and every non-empty field must parse as a double, or an
     * exception is thrown. A repeated period overwrites the earlier value.
     */
    private <T extends RegularTimePeriod> void splitDataLine(
            Map<String, Map<T, Double>> chartData, String[] titles, T sec, String[] data) {
        if (titles != null) {
            for (int i = 0; i < data.length; i++) {
                if (!"".equals(data[i])) {
                // Each column is a TreeMap, so its periods iterate in time order; the subtract,
                // percent and total helpers depend on that order.
                Map<T, Double> entry = chartData.computeIfAbsent(titles[i],k -> new TreeMap<>());
                entry.put(sec, Double.valueOf(data[i]));
                chartData.put(titles[i], entry);
                }
            }
        }
    }

    /**
     * Charts four external message counters as rates per second. addAnyway keeps columns with no
     * rise as empty series, which is why the emptiness check follows.
     */
    protected JFreeChart createXMPPChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("sendMessageToExternalSystem");
        columnList.add("sendMessageToExternalSystemError");
        columnList.add("handleMessageFromExternalSystem");
        columnList.add("handleMessageFromExternalSystemError");
        // subtract the data and create the chart components
        subtractEntries(new SecondsFactory(), chartData, data, columnList, 1, true, columnList);
        if (isChartDataEmpty(chartData)) {
            return null;
        }
        JFreeChart chart = createStandardChart(
            chartData, columnList, EXTERNAL_TRAFFIC_CHARTNAME, STR_REQUESTS_PER_SECOND, null);
        XYPlot plot = chart.getXYPlot();
        // The range axis starts at 0, even when all rates are far above it.
        plot.getRangeAxis().setLowerBound(0);
        return chart;
    }
    
	/**
	 * Three http eventing counters as per-second rates, coloured from REQUESTS_COLOR_LIST in
	 * column order; null when none of them ever rose.
	 */
	protected JFreeChart createHttpEventingChart(Map<String, Map<Second, Double>> data) {
		Map<String, Map<Second, Double>> chartData = new TreeMap<>();
		List<String> columnList = new LinkedList<>();
		// define the column entries
		columnList.add("httpEventingNotificationSuccesses");
		columnList.add("httpEventingNotificationFailures");
		columnList.add("httpEventingMessageRetries");
		// subtract the data and create the chart components
		subtractEntries(new SecondsFactory(), chartData, data, columnList, 1, true, columnList);
		if (isChartDataEmpty(chartData)) {
			return null;
		}
		JFreeChart chart = createStandardChart(chartData, columnList, HTTP_EVENTING_CHARTNAME, "per second",
				REQUESTS_COLOR_LIST);
		XYPlot plot = chart.getXYPlot();
		plot.getRangeAxis().setLowerBound(0);
		return chart;
	}

	/**
	 * Copies the four space columns divided by GB, which changes the source maps in place. There
	 * is no emptiness check, so a chart is returned even with no data.
	 */
	protected JFreeChart createDiskSpaceChart(Map<String, Map<Second, Double>> data) {
		Map<String, Map<Second, Double>> chartData = new TreeMap<>();
		List<String> columnList = new LinkedList<>();
		// define the column entries
        columnList.add("UsableSpaceData");
        columnList.add("TotalSpaceData");
        columnList.add("UsableSpaceMedia");
        columnList.add("TotalSpaceMedia");
        // convert the data to GB and create the chart components
        createStraightData(chartData, data, columnList, GB);
		return createStandardChart(chartData, columnList, DISK_SPACE_CHARTNAME, "GB", null);
	}
    /**
     * Turns the four picture service counters into rates with the given factory, so the same code
     * serves the per-second and per-hour views; the axis title also comes from the factory. A
     * chart is always returned.
     */
    protected <T extends RegularTimePeriod> JFreeChart createPictureserviceRequestsChart(
            TimeFactory<T> factory, Map<String, Map<T, Double>> data) {
        Map<String, Map<T, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("PictureServiceGetPictureRequestSuccess");
        columnList.add("PictureServiceGetPictureRequestFailed");
        columnList.add("PictureServiceGetPictureRequestInvalid");
        columnList.add("PictureServiceGetPictureProcessTimeAboveThreshold");
        
         // subtract the data and create the chart components
        subtractEntries(factory, chartData, data, columnList, 1, true, columnList);
        return createStandardChart(
                chartData, columnList, PICTURE_SERVICE_REQUESTS_CHARTNAME, factory.getAxisTitle(), REQUESTS_COLOR_LIST);
    }

 
    /**
     * The 23 columns match the 23 colours of REQUESTS_COLOR_LIST. A new column here also needs a
     * new colour, because createStandardChart indexes the colours by column position.
     */
    protected <T extends RegularTimePeriod> JFreeChart createContactserviceRequestsChart(
            TimeFactory<T> factory, Map<String, Map<T, Double>> data) {
        Map<String, Map<T, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
         columnList.add("ContactServiceAddRequestSuccess");
         columnList.add("ContactServiceAddRequestFailed");
         columnList.add("ContactServiceAddRequestUnAuthorized");
         columnList.add("ContactServiceAddRequestProcessTimeAboveThreshold");
         columnList.add("ContactServiceUpdateRequestSuccess");
         columnList.add("ContactServiceUpdateRequestFailed");
         columnList.add("ContactServiceUpdateRequestInvalid");
         columnList.add("ContactServiceUpdateRequestUnAuthorized");
         columnList.add("ContactServiceUpdateRequestProcessTimeAboveThreshold");
         
         columnList.add("ContactServiceDeleteRequestSuccess");
         columnList.add("ContactServiceDeleteRequestFailed");
         columnList.add("ContactServiceDeleteRequestInvalid");
         columnList.add("ContactServiceDeleteRequestUnAuthorized");
         columnList.add("ContactServiceDeleteRequestProcessTimeAboveThreshold");
         
         columnList.add("ContactServiceGetContactsRequestSuccess");
         columnList.add("ContactServiceGetContactsRequestFailed");
         columnList.add("ContactServiceGetContactsRequestUnAuthorized");
         columnList.add("ContactServiceGetContactsRequestProcessTimeAboveThreshold");
         columnList.add("ContactServiceSearchRequestSuccess");
         columnList.add("ContactServiceSearchRequestInvalid");
         columnList.add("ContactServiceSearchRequestProcessTimeAboveThreshold");
         columnList.add("ContactServiceSearchRequestFailed");
         columnList.add("ContactServiceAddRequestInvalid");
        // subtract the data and create the chart components
        subtractEntries(factory, chartData, data, columnList, 1, true, columnList);
        return createStandardChart(
                        chartData, columnList, CONTACT_SERVICE_REQUESTS_CHARTNAME, factory.getAxisTitle(), REQUESTS_COLOR_LIST);
    }

    /**
     * Ten user service counters turned into rates per factory period, always returned as a chart.
     */
    protected <T extends RegularTimePeriod> JFreeChart createUserserviceRequestsChart(
            TimeFactory<T> factory, Map<String, Map<T, Double>> data) {
        Map<String, Map<T, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("UserServiceGetUserDetailsRequestSuccess");
        columnList.add("UserServiceGetUserDetailsRequestFailed");
        columnList.add("UserServiceGetUserDetailsRequestInvalid");
        columnList.add("UserServiceGetUserDetailsRequestUnAuthorized");
        columnList.add("UserServiceGetUserDetailsProcessTimeAboveThreshold");
        columnList.add("UserServiceAddUserPrefRequestSuccess");
        columnList.add("UserServiceAddUserPrefRequestFailed");
        columnList.add("UserServiceAddUserPrefRequestInvalid");
        columnList.add("UserServiceAddUserPrefRequestUnAuthorized");
        columnList.add("UserServiceAddUserPrefProcessTimeAboveThreshold");
        // subtract the data and create the chart components
        subtractEntries(factory, chartData, data, columnList, 1, true, columnList);
        return createStandardChart(chartData, columnList, USER_SERVICE_REQUESTS_CHARTNAME, factory.getAxisTitle(), REQUESTS_COLOR_LIST);
    }

    /**
     * HTTP request counters become per-second rates on the left axis. addAnyway is false, so only
     * columns that rose at least once are drawn. waitingLongPolls is copied unchanged and drawn on
     * the right axis by createDualAxisChart.
     */
    protected JFreeChart createModelChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("SendText");
        columnList.add("SendAttachment");
        columnList.add("GetConversations");
        columnList.add("RetrieveAttachment");
        columnList.add("RetrieveAttachmentNonAMM");
        columnList.add("MarkAsRead");
        columnList.add("CreateConversation");
        columnList.add("CloseConversation");
        columnList.add("DeleteConversation");
        columnList.add("AddParticipant");
        columnList.add("LeaveConversation");
        columnList.add("LeaveConversationNonAMM");
        columnList.add("ConversationEscalationEvent");
        columnList.add("GetConversationParticipants");
        columnList.add("GetConversationsById");
        columnList.add("GetConversationIds");
        columnList.add("GetMessage");
        columnList.add("GetMessageNonAMM");
        columnList.add("GetConversation");
        columnList.add("SetLastAccessedDate");
        columnList.add("GetResources");
        columnList.add("ValidateUserAccount");
        columnList.add("CheckAddresses");
        columnList.add("MarkMultipleAsRead");
        columnList.add("MarkAsReadBatch");
        columnList.add("SetSubject");
        columnList.add("GetConversationExtensions");
        columnList.add("UpdateConversationExtensions");
        columnList.add("LongPoll");
        columnList.add("UnauthorizedGetMessageNonAMM");
        columnList.add("UnauthorizedRetrieveAttachmentNonAMM");
        columnList.add("ServiceError");
        columnList.add("licenseError");

        // subtract the data and create the chart components
        subtractEntries(new SecondsFactory(), chartData, data, columnList, 1, false, columnList);

        Map<String, Map<Second, Double>> chartData2 = new TreeMap<>();
        List<String> columnList2 = new LinkedList<>();
        // define the column entries
        columnList2.add("waitingLongPolls");
        // copy the data and create the chart components
        createStraightData(chartData2, data, columnList2, 1);

        // A chart is returned when either part has data. Without the waitingLongPolls column,
        // createDualAxisChart leaves out the right axis.
        if (isChartDataEmpty(chartData) && isChartDataEmpty(chartData2)) {
            return null;
        }

        JFreeChart chart = createDualAxisChart(
            columnList, chartData, chartData2, HTTP_REQUESTS_CHARTNAME, STR_REQUESTS_PER_SECOND, "waiting long polls",
            "waitingLongPolls");
        XYPlot plot = chart.getXYPlot();
        // Sets the lower bound of the primary (left) range axis only.
        plot.getRangeAxis().setLowerBound(0);
        return chart;
    }

    /**
     * Columns are chosen by prefix from the identifier's map, which is a HashMap, so the order of
     * the series and their default colours follows HashMap iteration, not the order in the log.
     */
    protected JFreeChart createMultiSiteSenderChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // use all columns with the given prefixes
        for (String key : data.keySet()) {
          if (key.startsWith("SentToSite:") || key.startsWith("SentTotal-")) {
            columnList.add(key);
          }
        }
        // subtract the data and create the chart components
        subtractEntries(new SecondsFactory(), chartData, data, columnList, 1, false, columnList);
        if (isChartDataEmpty(chartData)) {
            return null;
        }
        JFreeChart chart = createStandardChart(
            chartData, columnList, MULTI_SITE_SENDER_CHARTNAME, STR_REQUESTS_PER_SECOND, null);
        XYPlot plot = chart.getXYPlot();
        plot.getRangeAxis().setLowerBound(0);
        return chart;
    }

    /**
     * Same as the sender chart, for columns starting with ReceivedFromSite: or ReceivedTotal-.
     */
    protected JFreeChart createMultiSiteReceiverChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // use all columns with the given prefixes
        for (String key : data.keySet()) {
          if (key.startsWith("ReceivedFromSite:") || key.startsWith("ReceivedTotal-")) {
            columnList.add(key);
          }
        }
        // subtract the data and create the chart components
        subtractEntries(new SecondsFactory(), chartData, data, columnList, 1, false, columnList);
        if (isChartDataEmpty(chartData)) {
            return null;
        }
        JFreeChart chart = createStandardChart(
            chartData, columnList, MULTI_SITE_RECEIVER_CHARTNAME, STR_REQUESTS_PER_SECOND, null);
        XYPlot plot = chart.getXYPlot();
        plot.getRangeAxis().setLowerBound(0);
        return chart;
    }

    /**
     * Eight latency bin counters become per-second rates under the range labels, which are also
     * the names the chart draws. The eight labels take the eight RESPONSE_TIME_COLOR_LIST colours
     * in order.
     */
    protected JFreeChart createMultiSiteLatencyChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("msbin10Ms");
        columnList.add("msbin20Ms");
        columnList.add("msbin50Ms");
        columnList.add("msbin100Ms");
        columnList.add("msbin200Ms");
        columnList.add("msbin500Ms");
        columnList.add("msbin1000Ms");
        columnList.add("msbinPlus");

        List<String> renameAs = new LinkedList<>();
        renameAs.add("< 10ms");
        renameAs.add("10-20ms");
        renameAs.add("20-50ms");
        renameAs.add("50-100ms");
        renameAs.add("100-200ms");
        renameAs.add("200-500ms");
        renameAs.add("500-1000ms");
        renameAs.add("> 1s");
        // subtract the data and create the chart components
        subtractEntries(new SecondsFactory(), chartData, data, columnList, 1, true, renameAs);
        if (isChartDataEmpty(chartData)) {
            return null;
        }
        return createStandardChart(
            chartData, renameAs, MULTI_SITE_LATENCY_CHARTNAME, "responses per second", RESPONSE_TIME_COLOR_LIST);
    }

    /**
     * Thread pool columns. The rate step is followed by a copy of the raw values under the same
     * names.
     */
    protected JFreeChart createThreadPoolChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("MultiSitePoolSize");
        columnList.add("MultiSiteActiveCount");
        columnList.add("MultiSiteQueueSize");
        columnList.add("MultiSiteRejectedQueue");
        // subtract the data and create the chart components
        subtractEntries(new SecondsFactory(), chartData, data, columnList, 1, false, columnList);
        // This puts the raw column under the same key, replacing the rate from the line above for
        // every column that has data, so the chart shows the raw counts.
        createStraightData(chartData, data, columnList, 1);
        if (isChartDataEmpty(chartData)) {
            return null;
        }
        return createStandardChart(chartData, columnList, THREAD_POOL_CHARTNAME, "Number of Threads", null);
    }
    /**
     * Four directory search client counters as per-second rates, with the range axis starting at
     * 0.
     */
    protected JFreeChart createDirectorySearchClientChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("directorySearchClientRequestSuccesses");
        columnList.add("directorySearchClientRequestFailures");
        columnList.add("directorySearchClientRequestRetries");
        columnList.add("directorySearchClientRequestAuthenticationFailures");
        // subtract the data and create the chart components
        subtractEntries(new SecondsFactory(), chartData, data, columnList, 1, true, columnList);
        if (isChartDataEmpty(chartData)) {
            return null;
        }
        JFreeChart chart = createStandardChart(
            chartData, columnList, DIRECTORY_SEARCH_CLIENT_CHARTNAME, STR_REQUESTS_PER_SECOND, REQUESTS_COLOR_LIST);
        XYPlot plot = chart.getXYPlot();
        plot.getRangeAxis().setLowerBound(0);
        return chart;
    }


   
    /**
     * Three auto configuration counters turned into rates per factory period, always returned as a
     * chart.
     */
    protected <T extends RegularTimePeriod> JFreeChart createAutoCfgRequestsChart(
            TimeFactory<T> factory, Map<String, Map<T, Double>> data) {
        Map<String, Map<T, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("autoConfigurationRequestSuccesses");
        columnList.add("autoConfigurationRequestInvalid");
        columnList.add("autoConfigurationRequestFailures");
        // subtract the data and create the chart components
        subtractEntries(factory, chartData, data, columnList, 1, true, columnList);
        return createStandardChart(
                        chartData, columnList, AUTOCFG_SERVICE_REQUESTS_CHARTNAME, factory.getAxisTitle(), REQUESTS_COLOR_LIST);
    }

    /**
     * Generic counterpart of the Second-keyed createStraightData for any period type. It has the
     * same in-place scaling, and empty or missing columns are skipped.
     */
    private <T extends RegularTimePeriod> void createStraightData(
            TimeFactory<T> factory,
            Map<String, Map<T, Double>> chartData,
            Map<String, Map<T, Double>> data,
            List<String> columnList,
            int unitsFactor,
            List<String> renameAsList) {
        // copy the data (scaled by unitsFactor) into the chart components
        for (int i = 0; i < columnList.size(); i++) {
            String key = columnList.get(i);
            Map<T, Double> entry = data.get(key);
            // Only non-empty columns are copied. The chart map gets the source map object itself,
            // under renameAsList at the same index, so renameAsList must be at least as long as
            // columnList.
            if(entry!=null && !entry.isEmpty()) {
               if (unitsFactor != 1) {
                    for (Map.Entry<T, Double> innerEntry : entry.entrySet()) {
                        entry.put(innerEntry.getKey(), innerEntry.getValue() / unitsFactor);
                    }
                }
               chartData.put(renameAsList.get(i), entry);
           }
        }
    }

    /**
     * Four directory search counters turned into rates per factory period, always returned as a
     * chart.
     */
    protected <T extends RegularTimePeriod> JFreeChart createDirectorySearchRequestsChart(
            TimeFactory<T> factory, Map<String, Map<T, Double>> data) {
        Map<String, Map<T, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("directorySearchRequestSuccesses");
        columnList.add("directorySearchRequestInvalid");
        columnList.add("directorySearchRequestFailures");
        columnList.add("directorySearchResponseTimeAboveThreshold");
        // subtract the data and create the chart components
        subtractEntries(factory, chartData, data, columnList, 1, true, columnList);
        return createStandardChart(
                        chartData, columnList, DIRECTORY_SEARCH_REQUESTS_CHARTNAME, factory.getAxisTitle(), REQUESTS_COLOR_LIST);
    }


    /**
     * Four web deployment counters turned into rates per factory period, always returned as a
     * chart.
     */
    protected <T extends RegularTimePeriod> JFreeChart createWebDeploymentRequestsChart(
            TimeFactory<T> factory, Map<String, Map<T, Double>> data) {
        Map<String, Map<T, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("webDeploymentRequestSuccesses");
        columnList.add("webDeploymentRequestFailures");
        columnList.add("webDeploymentDownloadsRequestSuccesses");
        columnList.add("webDeploymentDownloadsRequestFailures");
        // subtract the data and create the chart components
        subtractEntries(factory, chartData, data, columnList, 1, true, columnList);
        return createStandardChart(
                        chartData, columnList, WEB_DEPLOYMENT_SERVICE_REQUESTS_CHARTNAME, factory.getAxisTitle(), REQUESTS_COLOR_LIST);
    }

    /**
     * Turns each cumulative counter column into a rate. A point whose value rose from a nonzero
     * previous value gets (value - previous) / factory.calculate(current, previous period) /
     * unitsFactor. The first point, a point after a 0, and drops or flat steps give no point, so a
     * counter reset leaves a gap instead of a negative rate. For example, 100 then 160 with a
     * calculated gap of 30 and unitsFactor 1 gives 2.0.
     */
    protected <T extends RegularTimePeriod> void subtractEntries(
            TimeFactory<T> factory,
            Map<String, Map<T, Double>> chartData,
            Map<String, Map<T, Double>> data,
            List<String> columnList,
            int unitsFactor,
            boolean addAnyway,
            List<String> renameAsList) {
        // turn the increasing counters into rates per time unit
        for (int i = 0; i < columnList.size(); i++) {
            String key = columnList.get(i);
            // Starting at 0.0 means the first point never gives a rate, so previousTime always
            // holds a real period whenever calculate is called.
            Double previousData = 0.0;
            Map<T, Double> entry = data.get(key);
            if (entry != null) {
                Map<T, Double> addMap = new TreeMap<>();
                T previousTime = factory.getInstance(DATE0);
                for (Map.Entry<T, Double> innerEntry : entry.entrySet()) {
                    if ((previousData != 0.0) && (innerEntry.getValue() > previousData)) {
                        long diffTime = factory.calculate(innerEntry.getKey(), previousTime);
                        addMap.put(
                            innerEntry.getKey(), (innerEntry.getValue() - previousData) / diffTime / unitsFactor);
                    }
                    previousData = innerEntry.getValue();
                    previousTime = innerEntry.getKey();
                }
                // Results go under renameAsList.get(i). With addAnyway an empty result is kept
                // too; without it, a column that never rose is left out.
                if (!addMap.isEmpty() || addAnyway) {
                    chartData.put(renameAsList.get(i), addMap);
                }
            } else {
                if (addAnyway) {
                    // A missing column gets an empty map under its source name, not under the
                    // renamed one.
                    chartData.put(key, new TreeMap<>());
                }
            }
        }
    }

    /**
     * Like subtractEntries, but without dividing by time. Every point gets a value: the rise since
     * the previous point divided by unitsFactor, or 0.0 for the first point and for any drop or
     * flat step. For example, 5, 8, 8, 12 gives 0, 3, 0, 4.
     */
    protected <T extends RegularTimePeriod> void subtractEntriesWithoutDiffTime(
            TimeFactory<T> factory,
            Map<String, Map<T, Double>> chartData,
            Map<String, Map<T, Double>> data,
            List<String> columnList,
            int unitsFactor,
            boolean addAnyway,
            List<String> renameAsList) {
        // turn the increasing counters into increments between successive entries
        for (int i = 0; i < columnList.size(); i++) {
            String key = columnList.get(i);
            Double previousData = 0.0;
            Map<T, Double> entry = data.get(key);
            if (entry != null) {
                Map<T, Double> addMap = new TreeMap<>();
                for (Map.Entry<T, Double> innerEntry : entry.entrySet()) {
                    if ((previousData != 0.0) && (innerEntry.getValue() > previousData)) {
                        addMap.put(innerEntry.getKey(), (innerEntry.getValue() - previousData) / unitsFactor);
                    } else {
                        addMap.put(innerEntry.getKey(),0.0);
                    }
                 previousData = innerEntry.getValue();
                }
                if (!addMap.isEmpty() || addAnyway) {
                    chartData.put(renameAsList.get(i), addMap);
                }
            } else {
                if (addAnyway) {
                    chartData.put(key, new TreeMap<>());
                }
            }
        }
    }
    /**
     * Takes CPU usage data for each process and creates a chart for it
     *
     * @param data the incoming data
     * @return the chart
     */
    protected JFreeChart createPerProcessCPUChart(Map<String, Map<String, Map<Second, Double>>> data) {
    // Everything below is built only from the AMM identifier's data.
    Map<String, Map<Second, Double>> chartData =
                new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // Without AMM data, columnList stays empty and no chart is made.
        if (data.containsKey("AMM")) {
        columnList.add("CPU_User");
        columnList.add("CPU_Nice");
        columnList.add("CPU_System");
        columnList.add("CPU_Idle");
        columnList.add("CPU_IO");

        // The CPU count is needed to scale CPU_Usage to a share of all CPUs; with no usable
        // estimate, the chart is dropped.
        int numOfCPUs = determineNumberOfCPUs(data.get("AMM"), columnList);
        if (numOfCPUs == 0) {
            return null;
        }

        List<String> renameAs = new LinkedList<>();
        renameAs.add("User");
        renameAs.add("Nice");
        renameAs.add("System");
        renameAs.add("Idle");
        renameAs.add("IO Wait");
        // Percent breakdown per second; convertIdleToTotal then replaces Idle with Total = 100 -
        // Idle.
        createSubtractPercentData(chartData, data.get("AMM"), columnList, renameAs);
        convertIdleToTotal(chartData);

        // Only Total and Tomcat are drawn; the other percent columns stay in chartData without
        // being shown.
        columnList.clear();
        columnList.add("Total");
        Map<String, Map<Second, Double>> chartData2 =
                new TreeMap<>();
        List<String> columnList2 = new LinkedList<>();
        // define the column entries
        columnList2.add("CPU_Usage");
        // CPU_Usage is divided by the CPU count in place in the AMM source map; for example 200 on
        // 4 CPUs gives 50. It is drawn as Tomcat.
        createStraightData(chartData2, data.get("AMM"), columnList2, numOfCPUs);

        if (chartData2.containsKey("CPU_Usage")) {
            chartData.put("Tomcat", chartData2.get("CPU_Usage"));
        }
        // Tomcat is listed even without CPU_Usage data; createStandardChart skips names that
        // chartData does not contain.
        columnList.add("Tomcat");
       }
        JFreeChart chart = null;

        // columnList is non-empty only when AMM data was present and a CPU count was found.
        if (!columnList.isEmpty()) {
            chart = createStandardChart(
                chartData, columnList, PER_PROCESS_CPU, "percent of all CPUs", null);
        }
        return chart;
    }

    /**
     * Estimates the number of CPUs from the CPU tick totals of successive entries within the same hour
     *
     * @param data the incoming data
     * @param columnList the CPU tick columns to sum
     * @return the number of CPUs, or 0 if it cannot be determined
     */
    protected int determineNumberOfCPUs(Map<String, Map<Second, Double>> data, List<String> columnList) {
        int numCPUs = 0;
        // need to determine the length of time
        Map<Second, Double> totals = getLineTotals(data, columnList);
        // totals holds, for each second, the summed tick increase of all CPU columns since their
        // previous samples.
        Second previousSecond = null;
        for (Map.Entry<Second, Double> lineEntry : totals.entrySet()) {
            if (previousSecond != null) {
                Second thisSecond = lineEntry.getKey();
                // only compare entries within the same hour
                if (thisSecond.getMinute().getHour().compareTo(previousSecond.getMinute().getHour()) == 0) {
                    // Seconds between the two samples, taken from the minute and second fields
                    // only, which is valid because both samples are in the same hour. For example,
                    // 10:05:30 to 10:06:00 gives 1 * 60 + (0 - 30) = 30.
                    int deltaTime = (thisSecond.getMinute().getMinute() - previousSecond.getMinute().getMinute()) * SEC_IN_MINUTE + (thisSecond.getSecond() - previousSecond.getSecond());
                    Double value = lineEntry.getValue();
                    if (value != 0) {
                        // Ticks per second divided by ticks per CPU per second. For example, 12000
                        // ticks over 30 seconds gives 12000 / 30 / 100 = 4 CPUs.
                        double d = value / deltaTime / CPU_TICKS_PER_SECOND;
                        numCPUs = (int) Math.round(d);
                        // The first result from 1 to 49 is returned. A zero total or an
                        // out-of-range result moves on to the next pair.
                        if (numCPUs > 0 && numCPUs < MAX_REASONABLE_CPUS) {
                            return numCPUs;
                        }
                    }
                }
            }
            // Every sample becomes the previous one, including samples in a different hour, so
            // each pair compared is adjacent.
            previousSecond = lineEntry.getKey();
        }
        return 0;
    }

    /**
     * Takes CPU usage data and creates pertient values.  If both idle times and load average are available,
     * creates a dual axis chart
     *
     * @param data the incoming data
     * @return the chart
     */
    protected JFreeChart createCPUChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("CPU_User");
        columnList.add("CPU_Nice");
        columnList.add("CPU_System");
        columnList.add("CPU_Idle");
        columnList.add("CPU_IO");

        List<String> renameAs = new LinkedList<>();
        renameAs.add("User");
        renameAs.add("Nice");
        renameAs.add("System");
        renameAs.add("Idle");
        renameAs.add("IO Wait");
        // Each CPU column's tick increase becomes its percent of all columns' increase at that
        // second.
        createSubtractPercentData(chartData, data, columnList, renameAs);
        convertIdleToTotal(chartData);

        Map<String, Map<Second, Double>> chartData2 = new TreeMap<>();
        List<String> columnList2 = new LinkedList<>();
        // LoadAverage is preferred. SystemLoad is used only when LoadAverage is absent, and with
        // neither column the secondary map stays empty.
        if(data.containsKey("LoadAverage")){
         columnList2.add("LoadAverage");   
        }else if (data.containsKey("SystemLoad")){
        
        // define the column entries
        columnList2.add("SystemLoad");
        }
        createStraightData(chartData2, data, columnList2, 1);

        // With both parts, a dual-axis chart: percentages on the left, load on the right. With
        // load only, a plain chart titled load average. With percentages only, a plain chart over
        // chartData's keys in sorted order. With neither, null.
        if (!(isChartDataEmpty(chartData) || isChartDataEmpty(chartData2))) {
            return createDualAxisChart(
                columnList,
                chartData,
                chartData2,
                CPU_USAGE_CHARTNAME,
                "percent of all CPUs",
                "load average",
                columnList2.get(0));
        }
        if (!isChartDataEmpty(chartData2)) {
            return createStandardChart(chartData2, columnList2, "load average", "LoadAverage", null);
        }
        if (!isChartDataEmpty(chartData)) {
            return createStandardChart(chartData, new ArrayList<>(chartData.keySet()), CPU_USAGE_CHARTNAME, "percent of all CPUs", null);
        }
        return null;
    }

    /**
     * Replaces Idle with Total = 100 - Idle at each second; for example, idle 30 gives 70. Without
     * Idle, an empty Total is still added, so callers find a Total key either way.
     */
    protected void convertIdleToTotal(Map<String, Map<Second, Double>> chartData) {
        Map<Second, Double> newMap = new TreeMap<>();
        Map<Second, Double> idleVals = chartData.get("Idle");
        if (idleVals != null) {
            for (Map.Entry<Second, Double> innerEntry : idleVals.entrySet()) {
                Second time = innerEntry.getKey();
                Double value = innerEntry.getValue();
                newMap.put(time, 100 - value);
            }
        }
        chartData.remove("Idle");
        chartData.put("Total", newMap);
    }

    /**
     * Uses the source column names as the displayed names.
     */
    protected void createSubtractPercentData(
            Map<String, Map<Second, Double>> chartData, Map<String, Map<Second, Double>> data, List<String> columnSet) {
        createSubtractPercentData(chartData, data, columnSet, columnSet);
    }

    /**
     * Each column's point is 100 * its increase / the sum of all listed columns' increases at that
     * second. For example, increases of 30 user, 10 system and 60 idle give 30, 10 and 60 percent.
     */
    protected void createSubtractPercentData(
            Map<String, Map<Second, Double>> chartData,
            Map<String, Map<Second, Double>> data,
            List<String> columnSet,
            List<String> renameAsList) {

        // Counted with the same rule as the loop below, rises from a nonzero previous value, so
        // every point counted there has a total here that includes its own increase.
        Map<Second, Double> totals = getLineTotals(data, columnSet);

        // take successive entries for a given second, and divide each
        // by the sum of those elements
        for (int i = 0; i < columnSet.size(); i++) {
            String key = columnSet.get(i);
            Double previousData = 0.0;
            Map<Second, Double> entry = data.get(key);
            // make sure the entry isn't null
            Map<Second, Double> addMap = new TreeMap<>();
            // A missing column produces no points and is then left out of chartData.
            if (entry != null) {
                for (Map.Entry<Second, Double> innerEntry : entry.entrySet()) {
                    Second time = innerEntry.getKey();
                    Double value = innerEntry.getValue();
                    if ((previousData != 0.0) && (value > previousData)) {
                        Double total = totals.get(time);
                        addMap.put(time, 100 * (value - previousData) / total);
                    }
                    previousData = innerEntry.getValue();
                }
            }
            // Only columns with at least one point are added, under the display name at the same
            // index.
            if (!addMap.isEmpty()) {
                chartData.put(renameAsList.get(i), addMap);
            }
        }
    }

    /**
     * Extract the sum of the values in the data graph for the list of columns
     *
     * @param data graph of second indexed values
     * @param columnList list of columns to sum
     * @return a line containing the sum of metricValues
     */
    protected Map<Second, Double> getLineTotals(Map<String, Map<Second, Double>> data, List<String> columnList) {
        Map<Second, Double> totals = new TreeMap<>();
        // define the column entries
        for (String key : columnList) {
           Double previousData = 0.0;
            Map<Second, Double> innerEntry = data.get(key);
            if (innerEntry != null) {
                for (Map.Entry<Second, Double> entry : innerEntry.entrySet()) {
                    Second time = entry.getKey();
                    Double value = entry.getValue();
                    // Only rises from a nonzero previous value are added, so the first sample and
                    // any counter reset add nothing.
                    if ((previousData != 0.0) && (value > previousData)) {
                        Double total = 0.0;
                        if (totals.containsKey(time)) {
                            total = totals.get(time);
                        }
                        totals.put(time, total + value - previousData);
                    }
                    previousData = value;
                }
            }
        }
        return totals;
    }
    
    /**
     * Heap and non-heap used are divided by GB in place and drawn on the left axis; Memory_Usage
     * is drawn unchanged on the right. null is returned when the heap columns are empty, whatever
     * the secondary column holds.
     */
    protected JFreeChart createTomcatMemoryChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("Used_HEAP_Memory");
        columnList.add("Used_Non_Heap");

        List<String> renameAs = new LinkedList<>();
        renameAs.add("Used Heap Memory");
        renameAs.add("Used Non-Heap Memory");

        createStraightData(chartData, data, columnList, GB, renameAs);
        // define the column entries
        Map<String, Map<Second, Double>> chartData2 = new TreeMap<>();
        List<String> columnList2 = new LinkedList<>();
        List<String> renameAs2 = new LinkedList<>();
        // define the column entries
        columnList2.add(MEMORY_USAGE_STRING);
        renameAs2.add(MEMORY_USAGE_STRING);
        createStraightData(chartData2, data, columnList2, 1, renameAs2);

        JFreeChart chart = createDualAxisChart(
            columnList, chartData, chartData2, TOMCAT_MEMORY_CHARTNAME, "GB",
            "% Memory Usage", MEMORY_USAGE_STRING);
        XYPlot plot = chart.getXYPlot();
        // FORWARD draws the datasets in index order, so the secondary line is drawn over the
        // primary ones.
        plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
        if (isChartDataEmpty(chartData)) {
            return null;
        }

        return chart;
    }
    
    /**
     * Failure counters shown as the rise between successive samples rather than per unit of time.
     * With addAnyway, a missing column becomes an empty map under its source name rather than its
     * renamed label.
     */
    protected JFreeChart createSIPStatusCounterChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("SipINVITEFailureCounter");
        columnList.add("SipNOTIFYFailureCounter");
        columnList.add("SipBYEFailureCounter");
        columnList.add("SipREFERFailureCounter");
        columnList.add("SipREGISTERFailureCounter");
        columnList.add("SipOPTIONSFailureCounter");
        columnList.add("SipPUBLISHFailureCounter");
        columnList.add("SipSUBSCRIBEFailureCounter");

        List<String> renameAs = new LinkedList<>();
        renameAs.add("Sip INVITE Failure Counter");
        renameAs.add("Sip NOTIFY Failure Counter");
        renameAs.add("Sip BYE Failure Counter");
        renameAs.add("Sip REFER Failure Counter");
        renameAs.add("Sip REGISTER Failure Counter");
        renameAs.add("Sip OPTIONS Failure Counter");
        renameAs.add("Sip PUBLISH Failure Counter");
        renameAs.add("Sip SUBSCRIBE Failure Counter");

        subtractEntriesWithoutDiffTime(new SecondsFactory(), chartData, data, columnList, 1, true, renameAs);

        if (isChartDataEmpty(chartData)) {
            return null;
        }
        return createStandardChart(chartData, renameAs, SIP_STATUS_COUNTER, "count per some time", null);
    }

    /**
     * Copies the builder's columns, scaled by unitsFactor, under the builder's display names
     * matched by index, then charts those names. Returns null when no column has data. Used by the
     * single-purpose latency and count charts below.
     */
    private JFreeChart createStandardChart(
            Map<String, Map<Second, Double>> data, ChartColumnsBuilder columnsBuilder, int unitsFactor, String chartTitle, String axisTitle) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> renameAs = columnsBuilder.getRenameAsList();
        createStraightData(chartData, data, columnsBuilder.getColumnList(), unitsFactor, renameAs);
        if (isChartDataEmpty(chartData)) {
            return null;
        }
        return createStandardChart(chartData, renameAs, chartTitle, axisTitle, null);
    }

    /**
     * Three server latency columns, copied unchanged.
     */
    protected JFreeChart createServersLatencyChart(Map<String, Map<Second, Double>> data) {
        ChartColumnsBuilder builder = new ChartColumnsBuilder()
                .columns("SMGRRequestLatency", "IViewRequestLatency", "SMRequestLatency")
                .renameAs("SMGR Request Latency", "IView Request Latency", "SM Request Latency");
        return createStandardChart(data, builder, 1, SERVERS_REQUEST_LATENCY, "seconds");
    }

    protected JFreeChart createServersRequestChart(Map<String, Map<Second, Double>> data) {
        ChartColumnsBuilder builder = new ChartColumnsBuilder()
                .columns("SMGRRequestCounter", "IViewRequestCounter", "SMRequestCounter")
                .renameAs("SMGR Request Count", "IView Request Count", "SM Request Count");
        // Counts are copied as logged, not turned into rates.
        return createStandardChart(data, builder, 1, SERVERS_REQUEST_COUNT, "requests");
    }

    protected JFreeChart createCallsLatencyChart(Map<String, Map<Second, Double>> data) {
        ChartColumnsBuilder builder = new ChartColumnsBuilder()
                .add("CallsResourceGetAllCallsRequestLatency", "Get All Calls Request Latency")
                .add("CallsResourceGetCallRequestLatency", "Get Call Request Latency")
                .add("CallsResourceGetCapabilitiesRequestLatency", "Get Capabilities Request Latency")
                .add("CallsResourceCreateCallRequestLatency", "Create Call Request Latency")
                .add("CallsResourceUpdateCallRequestLatency", "Update Call Request Latency");
        return createStandardChart(data, builder, 1, CALLS_RESOURCE_REQUEST_LATENCY, "seconds");
    }
    protected JFreeChart createCallsRequestCountChart(Map<String, Map<Second, Double>> data) {
        ChartColumnsBuilder builder = new ChartColumnsBuilder()
                .add("CallsResourceGetAllCallsRequestCounter", "Get All Calls Request Count")
                .add("CallsResourceGetCallRequestCounter", "Get Call Request Count")
                .add("CallsResourceGetCapabilitiesRequestCounter", "Get Capabilities Request Count")
                .add("CallsResourceCreateCallRequestCounter", "Create Call Request Count")
                .add("CallsResourceUpdateCallRequestCounter", "Update Call Request Count");
        return createStandardChart(data, builder, 1, CALLS_RESOURCE_REQUEST_COUNT, "requests");
    }
    protected JFreeChart createClientsLatencyChart(Map<String, Map<Second, Double>> data) {
        ChartColumnsBuilder builder = new ChartColumnsBuilder()
                .add("ClientsResourceGetAllClientsRequestLatency", "Get All Clients Request Latency")
                .add("ClientsResourceGetClientRequestLatency", "Get Client Request Latency")
                .add("ClientsResourceKeepaliveClientRequestLatency", "Keepalive Client Request Latency");
        return createStandardChart(data, builder, 1, CLIENTS_RESOURCE_REQUEST_LATENCY, "seconds");
    }
    protected JFreeChart createClientsRequestCountChart(Map<String, Map<Second, Double>> data) {
        ChartColumnsBuilder builder = new ChartColumnsBuilder()
                .add("ClientsResourceGetAllClientsRequestCounter", "Get All Clients Request Count")
                .add("ClientsResourceGetClientRequestCounter", "Get Client Request Count")
                .add("ClientsResourceKeepaliveClientRequestCounter", "Keepalive Client Request Count");
        return createStandardChart(data, builder, 1, CLIENTS_RESOURCE_REQUEST_COUNT, "requests");
    }

    protected JFreeChart createPresenceLatencyChart(Map<String, Map<Second, Double>> data) {
        ChartColumnsBuilder builder = new ChartColumnsBuilder()
                .columns("PresenceSessionResourceCreatePresenceSessionRequestLatency",
                        "PresenceSessionResourceGetPresenceSessionRequestLatency",
                        "PresenceSessionResourceUpdatePresenceSessionRequestLatency",
                        "PresenceSessionResourceDeletePresenceSessionRequestLatency")
                .renameAs("Create Presence Session Request Latency", "Get Presence Session Request Latency",
                        "Update Presence Session Request Latency", "Delete Presence Session Request Latency");
        return createStandardChart(data, builder, 1, PRESENCE_SESSION_RESOURCE_REQUEST_LATENCY, "seconds");
    }

    protected JFreeChart createPresenceRequestCountChart(Map<String, Map<Second, Double>> data) {
        ChartColumnsBuilder builder = new ChartColumnsBuilder()
                .columns("PresenceSessionResourceCreatePresenceSessionRequestCounter",
                        "PresenceSessionResourceGetPresenceSessionRequestCounter",
                        "PresenceSessionResourceUpdatePresenceSessionRequestCounter",
                        "PresenceSessionResourceDeletePresenceSessionRequestCounter")
                .renameAs("Create Presence Session Request Count", "Get Presence Session Request Count",
                        "Update Presence Session Request Count", "Delete Presence Session Request Count");
        return createStandardChart(data, builder, 1, PRESENCE_SESSION_RESOURCE_REQUEST_COUNT, "requests");
    }


    protected JFreeChart createConfigurationResourceRequestsLatencyChart(Map<String, Map<Second, Double>> data) {
        // A single column charted through the builder overload; null without data.
        return createStandardChart(data,
                new ChartColumnsBuilder()
                        .add("ConfigurationResourceGetConfigurationRequestLatency", "Get Configuration Request Latency"),
                        1, CONFIGURATION_RESOURCE_REQUEST_LATENCY, "seconds");
    }

    protected JFreeChart createConfigurationResourceRequestsCountChart(Map<String, Map<Second, Double>> data) {
        return createStandardChart(data,
                new ChartColumnsBuilder()
                        .add("ConfigurationResourceGetConfigurationRequestCounter", "Get Configuration Request Count"),
                        1, CONFIGURATION_RESOURCE_REQUEST_COUNT, "requests");
    }
    protected JFreeChart createRootResourceRequestsLatencyChart(Map<String, Map<Second, Double>> data) {
        return createStandardChart(data,
                new ChartColumnsBuilder()
                        .add("RootResourceGetResourcesRequestLatency", "Get Resources Request Latency"),
                        1, ROOT_RESOURCE_REQUEST_LATENCY, "seconds");
    }

    protected JFreeChart createRootResourceRequestsCountChart(Map<String, Map<Second, Double>> data) {
        return createStandardChart(data,
                new ChartColumnsBuilder()
                        .add("RootResourceGetResourcesRequestCounter", "Get Resources Request Count"),
                        1, ROOT_RESOURCE_REQUEST_COUNT, "requests");
    }
    protected JFreeChart createTokenResourceRequestsLatencyChart(Map<String, Map<Second, Double>> data) {
        return createStandardChart(data,
                new ChartColumnsBuilder()
                        .add("TokenResourceGetIViewTokenRequestLatency", "Get IView Token Request Latency"),
                        1, TOKEN_RESOURCE_REQUEST_LATENCY, "seconds");
    }

    protected JFreeChart createTokenResourceRequestsCountChart(Map<String, Map<Second, Double>> data) {
        return createStandardChart(data,
                new ChartColumnsBuilder()
                        .add("TokenResourceGetIViewTokenRequestCounter", "Get IView Token Request Count"),
                        1, TOKEN_RESOURCE_REQUEST_COUNT, "requests");
    }

    protected JFreeChart createServiceResourceRequestsLatencyChart(Map<String, Map<Second, Double>> data) {
        return createStandardChart(data,
                new ChartColumnsBuilder()
                        .add("ServiceResourceActivateDeactivateCallsRequestLatency",
                                "Activate Deactivate Calls Request Latency"),
                                1, SERVICE_RESOURCE_REQUEST_LATENCY, "seconds");
    }

    protected JFreeChart createServiceResourceRequestsCountChart(Map<String, Map<Second, Double>> data) {
        return createStandardChart(data,
                new ChartColumnsBuilder()
                        .add("ServiceResourceActivateDeactivateCallsRequestCounter",
                                "Activate Deactivate Calls Request Count"),
                                1, SERVICE_RESOURCE_REQUEST_COUNT, "requests");
    }

    /**
     * One column copied unchanged under its display name; null without data.
     */
    protected JFreeChart createHTTPSessionNumberChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        columnList.add("HTTPSessionNumber");

        List<String> renameAs = new LinkedList<>();
        renameAs.add("HTTP Session Number");

        createStraightData(chartData, data, columnList, 1, renameAs);

        if (isChartDataEmpty(chartData)) {
            return null;
        }
        return createStandardChart(chartData, renameAs, HTTP_SESSION_NUMBER, "count", null);
    }

    /**
     * Takes memory data and combines to include some values that are actually linux virtual buffers used to
     * temporarily store disk data while in use
     * 
     * @param data the incoming data
     * @return the chart
     */
    protected JFreeChart createMemoryChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        // note - swap used is not available... only in
        // use because available memory is measured by
        // whether it hasn't been used *recently*
        columnList.add("memFree");
        columnList.add("swapUsed");
        columnList.add("buffers");
        columnList.add("cached");

        List<String> renameAs = new LinkedList<>();
        renameAs.add("free");
        renameAs.add("swap used (not available)");
        renameAs.add("buffers (used but available)");
        renameAs.add("cached (used but available)");

        // Divides the four columns by MB in place, so addAggregateMemoryData below reads the
        // values already scaled, and its total is in the same units.
        createStraightData(chartData, data, columnList, MB, renameAs);
        addAggregateMemoryData(chartData, data);
        // hard-code
        renameAs.add("totalAvailable");
        if (isChartDataEmpty(chartData)) {
            return null;
        }
        return createStandardChart(chartData, renameAs, MEMORY_CHARTNAME, "GB", null);
    }

    /**
     * Six per-process memory columns, copied unchanged. This title makes createStandardChart add
     * the total memory subtitle.
     */
    protected JFreeChart createMemoryPerProcessChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("AADSTomcatMemoryUsed");
        columnList.add("AADSPostgresMemoryUsed");
        columnList.add("AADSNginxMemoryUsed");
        columnList.add("AADSCassandraMemoryUsed");
        columnList.add("AADSOpenldapMemoryUsed");
        columnList.add("AADSKeycloakMemoryUsed");

        List<String> renameAs = new LinkedList<>();
        renameAs.add("Tomcat");
        renameAs.add("Postgres");
        renameAs.add("Nginx");
        renameAs.add("Cassandra");
        renameAs.add("Openldap");
        renameAs.add("Keycloak");

        createStraightData(chartData, data, columnList, 1, renameAs);

        if (isChartDataEmpty(chartData)) {
            return null;
        }
        return createStandardChart(
                chartData, renameAs, MEMORY_PER_PROCESS_CHARTNAME, "MEMORY USED(MB)", PROMINENT_COLOR_LIST);
    }
    /**
     * Six per-process CPU percentage columns, copied unchanged. This title makes
     * createStandardChart add the core count subtitle.
     */
    protected JFreeChart createCPUPerProcessChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("AADSTomcatCPUPercentage");
        columnList.add("AADSPostgresCPUPercentage");
        columnList.add("AADSNginxCPUPercentage");
        columnList.add("AADSCassandraCPUPercentage");
        columnList.add("AADSOpenldapCPUPercentage");
        columnList.add("AADSKeycloakCPUPercentage");

        List<String> renameAs = new LinkedList<>();
        renameAs.add("Tomcat");
        renameAs.add("Postgres");
        renameAs.add("Nginx");
        renameAs.add("Cassandra");
        renameAs.add("Openldap");
        renameAs.add("Keycloak");

        createStraightData(chartData, data, columnList, 1, renameAs);

        if (isChartDataEmpty(chartData)) {
            return null;
        }
        return createStandardChart(
                chartData, renameAs, CPU_PER_PROCESS_CHARTNAME, "%CPU USAGE", PROMINENT_COLOR_LIST);
    }
    /**
     * Takes the first comma-separated field of readMeminfoFile, treats an empty field as 0 and
     * divides by 1024; for example 16384000 gives 16000.0. A field that is not a number throws
     * NumberFormatException.
     */
    protected double getTotalMemory(){
        String totalMemory = perfUtil.readMeminfoFile().split(",")[0];
        if (totalMemory.length() == 0) {
            totalMemory = "0";
        }
        return  (Double.parseDouble(totalMemory) / 1024);
    }

    /**
     * Eight columns, divided by MB in place, each drawn in one of PROMINENT_COLOR_LIST's eight
     * colours.
     */
    protected JFreeChart createOSMemoryChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("memTotal");
        columnList.add("memFree");
        columnList.add("swapUsed");
        columnList.add("cached");
        columnList.add("memAvailable");
        columnList.add("swapTotal");
        columnList.add("swapFree");
        columnList.add("active");

        List<String> renameAs = new LinkedList<>();
        renameAs.add("total usable memory");
        renameAs.add("free memory");
        renameAs.add("swap used (not available)");
        renameAs.add("cached (used but available)");
        renameAs.add("available memory (without swapping)");
        renameAs.add("total swap");
        renameAs.add("free swap");
        renameAs.add("active (used recently and not swapped out)");

        createStraightData(chartData, data, columnList, MB, renameAs);
        if (isChartDataEmpty(chartData)) {
            return null;
        }
        return createStandardChart(chartData, renameAs, OS_MEMORY_CHARTNAME, "GB", PROMINENT_COLOR_LIST);
    }

    /**
     * JVMMemUsage is divided by MB in place. addAggregateMemoryData also puts totalAvailable into
     * chartData, but only names in renameAs are drawn, so that series only affects the emptiness
     * check.
     */
    protected JFreeChart createHeapChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("JVMMemUsage");

        List<String> renameAs = new LinkedList<>();
        renameAs.add("Heap Usage");

        createStraightData(chartData, data, columnList, MB, renameAs);
        addAggregateMemoryData(chartData, data);

        if (isChartDataEmpty(chartData)) {
            return null;
        }
        return createStandardChart(chartData, renameAs, JVM_HEAP_USAGE, "MB", null);
    }

    /**
     * Builds totalAvailable = free + buffers + cached - swapUsed at every second where any of the
     * four columns has a sample, reading a missing sample as 0. For example, free 2, buffers 0.5,
     * cached 3 and swap 1 give 4.5.
     */
    protected void addAggregateMemoryData(Map<String, Map<Second, Double>> chartData, Map<String, Map<Second, Double>> data) {
        // initialize local variables
        Map<Second, Double> totalEntry = new HashMap<>();
        
        Map<Second, Double> freeEntry = data.get("memFree");
        Map<Second, Double> swapEntry = data.get("swapUsed");
        Map<Second, Double> buffersEntry = data.get("buffers");
        Map<Second, Double> cachedEntry = data.get("cached");

        Set<Second> allSeconds = new TreeSet<>();
        if (freeEntry != null) {
            allSeconds.addAll(freeEntry.keySet());
        }
        if (swapEntry != null) {
            allSeconds.addAll(swapEntry.keySet());
        }
        if (buffersEntry != null) {
            allSeconds.addAll(buffersEntry.keySet());
        }
        if (cachedEntry != null) {
            allSeconds.addAll(cachedEntry.keySet());
        }
        for (Second thisSecond : allSeconds) {
            // missing entries count as 0
            Double free = getMemValue(freeEntry, thisSecond);
            // getMemValue returns 0.0 both for a missing column and for a second missing from a
            // column.
            Double swap = getMemValue(swapEntry, thisSecond);
            Double buffers = getMemValue(buffersEntry, thisSecond);
            Double cached = getMemValue(cachedEntry, thisSecond);
            
            Double total = free + buffers + cached - swap;

            totalEntry.put(thisSecond, total);
        }

        // The result is a HashMap; series sorts it before plotting. Any existing totalAvailable
        // entry is replaced.
        chartData.put("totalAvailable", totalEntry);
    }

    private Double getMemValue(Map<Second, Double> memEntry, Second thisSec) {
        return ((memEntry != null) && memEntry.containsKey(thisSec)) ? memEntry.get(thisSec) : Double.valueOf(0.0);
    }

    /**
     * Keeps the source column names as the displayed names.
     */
    protected void createStraightData(
            Map<String, Map<Second, Double>> chartData,
            Map<String, Map<Second, Double>> data,
            List<String> columnList,
            int unitsFactor) {
        createStraightData(chartData, data, columnList, unitsFactor, columnList);
    }
    
    /**
     * Puts each non-empty source column into chartData under renameAsList.get(i). The map is not
     * copied: with a unitsFactor other than 1, its values are divided in place, so the source data
     * changes too, and a second call on the same column divides again. For example, 2147483648
     * with GB gives 2.0.
     */
    protected void createStraightData(
            Map<String, Map<Second, Double>> chartData,
            Map<String, Map<Second, Double>> data,
            List<String> columnList,
            int unitsFactor,
            List<String> renameAsList) {
        // copy the data (scaled by unitsFactor) into the chart components
        for (int i = 0; i < columnList.size(); i++) {
            String key = columnList.get(i);
      
            Map<Second, Double> entry = data.get(key);
            if(entry!=null && !entry.isEmpty()) {
            if (unitsFactor != 1) {
                for (Map.Entry<Second, Double> innerEntry : entry.entrySet()) {
                    // Replacing the value of an existing key keeps the TreeMap's structure, so
                    // iterating over it while doing so is allowed.
                    entry.put(innerEntry.getKey(), innerEntry.getValue() / unitsFactor);
                }
             }
            chartData.put(renameAsList.get(i), entry);
           }
             
      }
    }

    /**
     * Seven cumulative size bins become each bin's percent of all new attachments at that second;
     * for example, 3 new in the < 1M bin out of 12 new overall gives 25.
     */
    protected JFreeChart createAttachmentSizeChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("bin500K");
        columnList.add("bin1M");
        columnList.add("bin2M");
        columnList.add("bin4M");
        columnList.add("bin8M");
        columnList.add("bin16M");
        columnList.add("bin32M");

        List<String> renameAs = new LinkedList<>();
        renameAs.add("< 500K");
        renameAs.add("< 1M");
        renameAs.add("< 2M");
        renameAs.add("< 4M");
        renameAs.add("< 8M");
        renameAs.add("< 16M");
        renameAs.add("< 32M");

        createSubtractPercentData(chartData, data, columnList, renameAs);
        if (isChartDataEmpty(chartData)) {
            return null;
        }
        return createStandardChart(
            chartData, renameAs, ATTACHMENT_SIZE_CHARTNAME, "percent of all attachments", null);
    }

    /**
     * Draws one series for each name in columnList that chartData contains, in list order, with
     * legend, tooltips and URLs on. colorList, when given, must have at least columnList.size()
     * entries.
     */
    protected <T extends RegularTimePeriod> JFreeChart createStandardChart(Map<String, Map<T, Double>> chartData,
            List<String> columnList, String chartTitle, String axisTitle, Color[] colorList) {
        // instantiate our dataset, and initialize with all of our data points
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        for (String col : columnList) {
            if (chartData.containsKey(col)) {
                // Names missing from chartData are skipped, so series indices count only the
                // columns that are present.
                dataset.addSeries(series(col, chartData.get(col)));
            }
        }

        // chart our data
        JFreeChart chart = ChartFactory.createTimeSeriesChart(chartTitle, "", axisTitle, dataset, true, true, true);
        // Titles are compared ignoring case to choose a subtitle. The subtitles read perfUtil or
        // the session fields at the moment the chart is built.
        if(chartTitle.equalsIgnoreCase(MEMORY_PER_PROCESS_CHARTNAME)){
            double totalMemory = getTotalMemory();
            String subTitle ="Total Memory: " + String.format("%.1f", totalMemory) + " MB";
            chart.addSubtitle(new TextTitle(subTitle,
                    new Font("Dialog", Font.BOLD, 14),
                    Color.black,
                    RectangleEdge.TOP,
                    HorizontalAlignment.LEFT,
                    VerticalAlignment.TOP,
                    RectangleInsets.ZERO_INSETS));
        }
        if(chartTitle.equalsIgnoreCase(ACS_SESSION_DETAILS)){
            String subTitle ="ACS Max Active Sessions : " + acsMaxActiveSessions;
            chart.addSubtitle(new TextTitle(subTitle,
                    new Font("Dialog", Font.BOLD, 14),
                    Color.black,
                    RectangleEdge.TOP,
                    HorizontalAlignment.LEFT,
                    VerticalAlignment.TOP,
                    RectangleInsets.ZERO_INSETS));
        }
        if(chartTitle.equalsIgnoreCase(NOTIFICATION_SESSION_DETAILS)){
            String subTitle ="Notification Max Active Sessions : " + notificationMaxActiveSessions;
            chart.addSubtitle(new TextTitle(subTitle,
                    new Font("Dialog", Font.BOLD, 14),
                    Color.black,
                    RectangleEdge.TOP,
                    HorizontalAlignment.LEFT,
                    VerticalAlignment.TOP,
                    RectangleInsets.ZERO_INSETS));
        }
        if(chartTitle.equalsIgnoreCase(LDAP_CONNECTIONS_CHARTNAME)){
            String subTitle ="Max Pool Size : " + LDAP_POOL_MAXSIZE;
            chart.addSubtitle(new TextTitle(subTitle,
                    new Font("Dialog", Font.BOLD, 14),
                    Color.black,
                    RectangleEdge.TOP,
                    HorizontalAlignment.LEFT,
                    VerticalAlignment.TOP,
                    RectangleInsets.ZERO_INSETS));
        }
        if (chartTitle.equalsIgnoreCase(CPU_PER_PROCESS_CHARTNAME)) {
            long totalCpu = perfUtil.readCpuinfoFile();
            // Integer division: a total of 800 gives 8 cores, and 850 also gives 8.
            String subTitle = "Max CPU Utilization (" + totalCpu / ONE_HUNDRED + " cores) : " + totalCpu + " %";
            chart.addSubtitle(new TextTitle(subTitle,
                    new Font("Dialog", Font.BOLD, 14),
                    Color.black,
                    RectangleEdge.TOP,
                    HorizontalAlignment.LEFT,
                    VerticalAlignment.TOP,
                    RectangleInsets.ZERO_INSETS));
        }

        // now set up the look and feel.  Note that this code must be here *after* we create the series and
        // populate our data.
        XYPlot plot = chart.getXYPlot();
        // Strokes and colours are set by position in columnList, so series i matches column i only
        // when no earlier column was missing. Series 1 and 2 of the Nginx chart get widths 3 and
        // 9; every other series gets 2.
        for (int series = 0; series < columnList.size(); series++) {
            if(series == 1 && chartTitle.equalsIgnoreCase(NGINX_CONN_REQ_CHARTNAME)) {
                plot.getRenderer().setSeriesStroke(series, new BasicStroke(STANDARD_STROKE_SIZE_NGINX_ACCEPTED_CONNECTION));
            }
            else if(series == 2 && chartTitle.equalsIgnoreCase(NGINX_CONN_REQ_CHARTNAME)) {
                plot.getRenderer().setSeriesStroke(series, new BasicStroke(STANDARD_STROKE_SIZE_NGINX_HANDLED_CONNECTION));
            } else{
                plot.getRenderer().setSeriesStroke(series, new BasicStroke(STANDARD_STROKE_SIZE));
            }
            if (colorList != null) {
                plot.getRenderer().setSeriesPaint(series, colorList[series]);
            }
        }
        // ChartFactory time-series charts use a DateAxis for the domain, so this cast holds.
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        axis.setDateFormatOverride(AXIS_DATE_FORMAT);

        return chart;
    }

    /**
     * Returns the value of the last entry in iteration order, which for the TreeMaps built by
     * splitDataLine is the latest sample. Returns -1 if that value is null, and 0 for a missing or
     * empty column.
     */
    private long getMaxActiveSessions(Map<Second, Double> entry){
        if(entry != null && !entry.isEmpty()){
         Iterator<Double> values = entry.values().iterator();
            while(values.hasNext()){
               Double data = values.next();
               if (!values.hasNext()) {
                  return (data == null) ? -1 : data.longValue();
               }
            }
        }
        return 0l;
    }
    /**
     * Draws every chartData column on the left axis in key order, and the single
     * secondaryColumnName column from chartData2 as a dashed orange line on a second axis.
     * columnList only sets how many left-axis series get the standard stroke. Without the
     * secondary column, the chart has one axis.
     */
    protected JFreeChart createDualAxisChart(
        List<String> columnList,
        Map<String, Map<Second, Double>> chartData,
        Map<String, Map<Second, Double>> chartData2,
        String chartTitle,
        String mainAxisTitle,
        String secondAxisTitle,
        String secondaryColumnName) {
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        for (Map.Entry<String, Map<Second, Double>> entry : chartData.entrySet()) {
            dataset.addSeries(series(entry.getKey(), entry.getValue()));
        }

        JFreeChart chart = ChartFactory.createTimeSeriesChart(chartTitle, "", mainAxisTitle, dataset, true, true, true);

        // now set up the look and feel.  Note that this code must be here *after* we create the series and
        // populate our data.
        XYPlot plot = chart.getXYPlot();
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        axis.setDateFormatOverride(AXIS_DATE_FORMAT);

        TimeSeriesCollection dataset2 = new TimeSeriesCollection();
        // Renderer that ChartFactory made for dataset 0; the secondary dataset gets its own
        // renderer below.
        XYItemRenderer renderer = chart.getXYPlot().getRendererForDataset(plot.getDataset(0));
        for (int series = 0; series < columnList.size(); series++) {
            renderer.setSeriesStroke(series, new BasicStroke(STANDARD_STROKE_SIZE));
        }

        Map<Second, Double> secondaryData = chartData2.get(secondaryColumnName);
        if (secondaryData != null) {
            TimeSeries secondaryAxisSeries = series(secondaryColumnName, secondaryData);
            dataset2.addSeries(secondaryAxisSeries);
            // need a secondary dataset for this
            plot.setDataset(1, dataset2);
            // Axis 1 is the second range axis; mapDatasetToRangeAxis ties dataset 1 to it, so its
            // values are scaled apart from the left axis.
            plot.setRangeAxis(1, new NumberAxis(secondAxisTitle));
            plot.mapDatasetToRangeAxis(1, 1);

            XYItemRenderer renderer1 = new XYLineAndShapeRenderer(true, false);
            // Round-capped dashes: 6 drawn, 6 skipped.
            renderer1.setSeriesStroke(
                    0,
                    new BasicStroke(
                        STANDARD_STROKE_SIZE,
                        BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_ROUND,
                        1.0f,
                        new float[] {DASH_LENGTH, DASH_LENGTH},
                        0.0f));
            renderer1.setSeriesPaint(0, Color.ORANGE);

            plot.setRenderer(1, renderer1);
        }

        return chart;
    }

    /**
     * Eight cumulative response-time bins as per-second rates under the range labels, coloured in
     * order from RESPONSE_TIME_COLOR_LIST. With addAnyway, even bins that never rose are kept, and
     * a chart is always returned.
     */
    protected JFreeChart createResponseTimeChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("bin10Ms");
        columnList.add("bin20Ms");
        columnList.add("bin50Ms");
        columnList.add("bin100Ms");
        columnList.add("bin200Ms");
        columnList.add("bin500Ms");
        columnList.add("bin1000Ms");
        columnList.add("binPlus");

        List<String> renameAs = new LinkedList<>();
        renameAs.add("< 10ms");
        renameAs.add("10-20ms");
        renameAs.add("20-50ms");
        renameAs.add("50-100ms");
        renameAs.add("100-200ms");
        renameAs.add("200-500ms");
        renameAs.add("500-1000ms");
        renameAs.add("> 1s");

        // subtract the data and create the chart components
        subtractEntries(new SecondsFactory(), chartData, data, columnList, 1, true, renameAs);

        return createStandardChart(
            chartData, renameAs, RESPONSE_TIME_CHARTNAME, "responses per second", RESPONSE_TIME_COLOR_LIST);
    }

    /**
     * Seven values copied unchanged. This title gives series 1 and 2 wider strokes in
     * createStandardChart. A chart is always returned.
     */
    protected JFreeChart createNginxConnectionAndRequestChart(Map<String, Map<Second, Double>> data) {
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();

        // define the column entries
        columnList.add("NginxActiveConnection");
        columnList.add("NginxAcceptedConnection");
        columnList.add("NginxHandledConnection");
        columnList.add("NginxTotalRequest");
        columnList.add("NginxReadingRequest");
        columnList.add("NginxWritingRequest");
        columnList.add("NginxWaitingRequest");

        List<String> renameAs = new LinkedList<>();
        renameAs.add("ActiveConnection");
        renameAs.add("AcceptedConnection");
        renameAs.add("HandledConnection");
        renameAs.add("TotalRequest");
        renameAs.add("ReadingRequest");
        renameAs.add("WritingRequest");
        renameAs.add("WaitingRequest");

        createStraightData(chartData, data, columnList, 1, renameAs);

        return createStandardChart(
                chartData, renameAs, NGINX_CONN_REQ_CHARTNAME, "Numbers of connections and requests", PROMINENT_COLOR_LIST);
    }

    /**
     * Columns ending in tx or rx, as rates divided by MB. Their order follows the identifier map's
     * HashMap iteration.
     */
    protected JFreeChart createNetworkUsageChart(Map<String, Map<Second, Double>> data) {
        List<String> columnList = new LinkedList<>();
        // use all columns with the given postfixes
        for (Map.Entry<String, Map<Second, Double>> entry : data.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith("tx") || key.endsWith("rx")) {
                columnList.add(key);
            }
        }

        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        // addAnyway is false, so interfaces whose counters never rose are left out.
        subtractEntries(new SecondsFactory(), chartData, data, columnList, MB, false, columnList);

        if (isChartDataEmpty(chartData)) {
            return null;
        }
        return createStandardChart(chartData, columnList, NETWORK_USAGE_CHARTNAME, "Network Usage (MB/s)", null);
    }

    /**
     * Columns ending in _rdsk or _wdsk. Block rates are divided by 2048 (MB / 512); for example,
     * 4096 blocks per unit of time gives 2.0.
     */
    protected JFreeChart createDiskUsageChart(Map<String, Map<Second, Double>> data) {
        List<String> columnList = new LinkedList<>();
        // use all columns with the given postfixes
        for (String key : data.keySet()) {
            if (key.endsWith("_rdsk") || key.endsWith("_wdsk")) {
                columnList.add(key);
            }
        }

        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        // blocks per MB
        subtractEntries(new SecondsFactory(), chartData, data, columnList, MB / BLOCK_SIZE, false, columnList);

        if (isChartDataEmpty(chartData)) {
            return null;
        }
        return createStandardChart(chartData, columnList, DISK_USAGE_CHARTNAME, "Disk Usage (MB/s)", null);
    }

    /**
     * The active connection count, copied unchanged; this title adds the pool size subtitle. A
     * chart is always returned.
     */
    protected JFreeChart createLDAPConnChart(Map<String, Map<Second, Double>> data) {
        // store final chartData
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("NO_OF_LDAP_ACTIVE_CONNECTIONS");
        createStraightData(chartData, data, columnList, 1, columnList);

        return createStandardChart(chartData, columnList, LDAP_CONNECTIONS_CHARTNAME, LDAP_CONNECTION_CHART_AXIS_TITLE,
                PROMINENT_COLOR_LIST);
    }

    protected JFreeChart createACSSessionChart(Map<String, Map<Second, Double>> data) {
        // store final chartData
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("ACS_ACTIVE_SESSIONS");
        columnList.add("ACS_INVALID_SESSIONS_TO_BE_REMOVED");
        // Must be set before createStandardChart, which writes it into the subtitle.
        // ACS_MAX_ACTIVE_SESSIONS is read only for this value and is never drawn.
        acsMaxActiveSessions = getMaxActiveSessions(data.get("ACS_MAX_ACTIVE_SESSIONS"));
        createStraightData(chartData, data, columnList, 1, columnList);

        return createStandardChart(chartData, columnList, ACS_SESSION_DETAILS, ACS_SESSION_COUNT_INFO,
                PROMINENT_COLOR_LIST);
    }

    protected JFreeChart createNotificationSessionChart(Map<String, Map<Second, Double>> data) {
        // store final chartData
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("NOTIFICATION_ACTIVE_SESSIONS");
        columnList.add("NOTIFICATION_INVALID_SESSIONS_TO_BE_REMOVED");
        // Same order as in the ACS chart: the field must be set before the chart is built.
        notificationMaxActiveSessions = getMaxActiveSessions(data.get("NOTIFICATION_MAX_ACTIVE_SESSIONS"));
        createStraightData(chartData, data, columnList, 1, columnList);

        return createStandardChart(chartData, columnList, NOTIFICATION_SESSION_DETAILS, NOTIFICATION_SESSION_COUNT_INFO,
                PROMINENT_COLOR_LIST);
    }
    
    /**
     * The USER_COUNT column, copied unchanged; a chart is returned even without data.
     */
    protected JFreeChart createUserCountChart(Map<String, Map<Second, Double>> data) {
        // store final chartData
        Map<String, Map<Second, Double>> chartData = new TreeMap<>();
        List<String> columnList = new LinkedList<>();
        // define the column entries
        columnList.add("USER_COUNT");
        createStraightData(chartData, data, columnList, 1, columnList);

        return createStandardChart(chartData, columnList, USER_COUNT_DETAILS, USER_COUNT_INFO,
                PROMINENT_COLOR_LIST);
    }
    private <T extends RegularTimePeriod> boolean isChartDataEmpty(Map<String, Map<T, Double>> chartData) {
        // True when every column map is empty, including when there are no columns at all.
        return chartData.entrySet().stream().filter(s -> !s.getValue().isEmpty()).count() == 0;
    }

    /**
     * Dispatches on the action command, which for these menu items is their text. Open replaces
     * the file list with the chosen files and reloads only if confirmed. Add appends and reloads.
     * ReOpen parses the same files again. Anything else, including the Help item, shows the
     * general help.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The chooser starts in the last file's directory, or in the default directory when no
        // file has been opened.
        File dir = (fname == null) ? null : new File(fname).getParentFile();
        if ("open".equalsIgnoreCase(e.getActionCommand())) {
            JFileChooser chooser = new JFileChooser(dir);
            chooser.setMultiSelectionEnabled(true);
            int returnVal = chooser.showOpenDialog(chooser);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // The list is cleared only after the user confirms, so cancelling Open keeps the
                // current files.
                fnames.clear();
                File[] files = chooser.getSelectedFiles();
                for (File file : files) {
                    // fname ends as the last selected file, which then names the window.
                    fname = file.getAbsolutePath();
                    fnames.add(fname);
                }
                populateCharts(myFrame);
            }
        } else if ("add".equalsIgnoreCase(e.getActionCommand())) {
                 JFileChooser chooser = new JFileChooser(dir);
                chooser.setMultiSelectionEnabled(true);
                int returnVal = chooser.showOpenDialog(chooser);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File[] files = chooser.getSelectedFiles();
                for (File file : files) {
                    fname = file.getAbsolutePath();
                    fnames.add(fname);
                }
            }
            // This call is outside the approve check, so cancelling Add still parses the current
            // files again.
            populateCharts(myFrame);
        } else if ("ReOpen".equalsIgnoreCase(e.getActionCommand())) {
            // Parses the files afresh, so values that the previous load's builders scaled in place
            // are read again unscaled.
            populateCharts(myFrame);
        } else {
            StringBuilder helpText = new StringBuilder();

            helpText.append("Welcome to performance log viewer!\n\n");
            helpText.append("To load in a file, choose a file using the File/Open pulldown menu.\n");
            helpText.append("Once a file has been opened, a ReOpen file menu item appears, that can be used to refresh the current file\n");
            helpText.append("Alternately, specify a file name on the command line:\n");
            helpText.append("perfLogViewer <filename>\n");
            helpText.append("The data file can be found in the logs directory as perf_CLF.log\n\n");

            helpText.append("Once this file is parsed, several tabs appear.  The first is a summary tab, "
                    + "that contains small versions of each chart.");
            helpText.append(
                " The remaining tabs each contain a single chart, providing a subset of information from the performance log.");
            helpText.append(
                " To get help on interpreting data in a chart, right-click on the chart and select the help on menu item.\n\n");

            helpText.append("When you right-click on a chart, there are several other menu items available:\n");
            helpText.append("Properties:\tchart characteristics.  These do not typically need to be changed\n");
            helpText.append("Copy:\tcopy a picture of the chart to clipboard\n");
            helpText.append(
                "Save as:\tsave the data in the chart as a picture (png) or in CSV format\n");
            helpText.append("Print:\tprint a picture of the chart\n");
            helpText.append(
                "Zoom In, Zoom Out, Auto Range:  adjust the focus of the chart.  This can also be done by selecting an area of the chart with the mouse\n");

            new HelpDialog("General Help", helpText.toString(), HELP_DIALOG_WIDTH, HELP_DIALOG_HEIGHT)
                .setVisible(true);
        }
    }

    /**
     * Listener to handle help requests from the chart pane.  This is a static internal class that handles the data
     * storage for help items, and provides the actionPerformed method to display the help item for the
     * specific action command.  This means that every chart that is created must be added to the help pane, or
     * there will be no help available for that chart.
     *
     */
    private static class ChartHelpListener implements ActionListener {
        /**
         * Help texts registered by chart title in the constructor below; each is shown unchanged
         * in a HelpDialog.
         */
        private static final String HTTP_REQUESTS_HELP =
                "This chart describes the rates (per second) of http requests and various errors. " +
                "On the secondary axis (light orange) is the number of long active long polls.\n\n" +
                "NOTE that the getConversations and getConversationsByIds counts may be slightly inaccurate. " +
                "Some adjustment has been applied to this count in order to prevent counting long polls as both " +
                "long-polls and getConversations or getConversationsByIds.";

        private static final String CPU_USAGE_HELP =
                "This chart describes the breakdown of CPU usage in the system.\n" +
                "User:\t% of time used by user processes\n" +
                "Nice:\t% of time used by user processes executing in 'nice' priority\n" +
                "System:\t% of time spent executing at system level (kernel)\n" +
                "IO Wait:\t% of time spent idle waiting for outstanding disk i/o requests\n" +
                "Total:\ttotal % of time in above categories\n" +
                "LoadAverage:(Plotted on secondary axis) The system load average for the last minute. " +
                "The system load average is the sum of the number of runnable entities queued to the available " +
                "processors.\n\n" +
                "Warning indications are high IO Wait time (sustained higher that 15%), " +
                "high load average (sustained higher that 20) or high total CPU (sustained higher than 80%)\n";

        private static final String MEMORY_HELP =
                "This chart describes the amount of available memory in the system.\n" +
                "The totalAvailable line is the most important line in this chart.  " +
                "It represents the memory available for use.\n" +
                "This line is computed as free + buffers + cached - swapped\n\n" +
                "Warning indications are 'swap used' increasing (approximately 1G is acceptable) or " +
                "'totalAvailable' decreasing below about 4G\n";
   private static final String OS_MEMORY_HELP =
                "This chart describes the Native OS Memory Statistics.\n" +
                " Total usable memory :\tTotal usable ram (i.e. physical ram minus a few reserved bits and the kernel binary code)\n" +
                "Free memory :\tThe amount of physical memory not used by the system\n" +
                "Swap used :\tTotal swap - Free swap\n" +
                "Cached :\tMemory in the pagecache (Diskcache and Shared Memory)\n" +
                "Available memory :\tAn estimate of how much memory is available for starting new applications, without swapping\n" +
                "Total swap :\tTotal swap space available\n" +
                "Free swap :\tThe remaining swap space available\n" +
                "Active :\tMemory that has been used more recently and usually not swapped out or reclaimed\n";
        private static final String ATTACHMENT_SIZE_HELP =
                "This chart describes the size of message attachments.\n" +
                        "The percent of attachments within each size category is shown.\n" +
                        "Size categories: < 500 kB, < 1 MB, 1 MB to 2 MB, 2MB to 4 MB, 4 MB to 8 MB, 8 MB to 16 MB, " +
                        "and 16 MB to 32 MB.\n";

        private static final String RESPONSE_TIME_HELP =
                "This chart describes the time it takes to respond to http requests.\n" +
                        "The number per second of responses within each time category is shown.\n" +
                        "Time categories: < 10ms, 10ms to 20ms, 20ms to 50ms, " +
                        "50ms to 100ms, 100ms to 200ms, 200ms to 500ms, 500ms to 1s, and > 1s.\n" +
                        "Categories are plotted using lines graded in color from green to red, to indicate " +
                        "the warning level.";

        private static final String NETWORK_USAGE_HELP =
                "This chart describes the rate of data transported over the available networks.\n" +
                        "Both receive (rx) and transmit (tx) are shown for each network.\n" +
                        "For example, lorx is the receive rate over the 'lo' network and lotx is " +
                        "the transmit rate over the 'lo' network.\n\n" +
                        "Warning indications depend on the available rate over existing networks.";

        private static final String DISK_USAGE_HELP =
                "This chart describes the rate of data written to and read from available disks.\n" +
                        "To find a mapping between disk and partitions, issue the linux command 'lsblk'\n" +
                        "For each disk, the read rate (_rdsk) and the write rate (_wdsk) are listed.\n" +
                        "For example, the read and write rates for the sda disk are listed as sda_rdsk and sda_wdsk\n\n" +
                        "Warning indications depend on the capabilities of existing disks.\n";

        private static final String EXTERNAL_TRAFFIC_HELP =
                "This chart describes the rate of messages send to and from federated users, "+
                        "and associated errors.\n";

        private static final String DIRECTORY_SEARCH_CLIENT_HELP =
                "This chart describes the rate of requests to search user directory on ACS node, "+
                        "and associated errors.\n";

        private static final String HTTP_EVENTING_HELP =
                "This chart describes the rate of inter-node messaging, "+
                        "and associated errors.\n";
      
        private static final String DISK_SPACE_HELP =
                "This chart describes the amount of disk space used and available for key partitions.\n"+
                "UsableSpaceData:\tGB of disk space available for Cassandra Database data\n"+
                "TotalSpaceData:\tTotal GB of disk space allocated (used + unused) for Cassandra Database data\n"+
                "UsableSpaceMedia:\tGB of disk space available for media attachment data\n"+
                "TotalSpaceMedia:\tTotal GB of disk space allocated (used + unused) for media attachment data\n" +
                "NOTE: depending on configuration, these two spaces may overlap.\n";

        private static final String AUTOCFG_SERVICE_REQUESTS_HELP = "This chart describes the rate of requests to retrive "+
                        "the user configuration settings on AADS node, and associated errors.\n";

        private static final String WEB_DEPLOYMENT_SERVICE_REQUESTS_HELP = "This chart describes the rate of requests to "+
                        "the Web Deployment service (Sparkle requests) and associated errors.\n";

        private static final String MEMORY_PER_PROCESS_HELP =
                "This chart describes the memory used by each process in MB. The total memory is shown at the top of the chart in MB.\n";

        private static final String CPU_PER_PROCESS_HELP =
                "This chart describes the % CPU used by each process.\n";

        private static final String NGINX_CONN_REQ_HELP =
                "This chart describes the Nginx connections and requests statistics. \n" +
                "Active connection :\tThe current number of active client connections including Waiting connections.\n" +
                "Accepted connection :\tThe total number of accepted client connections.\n" +
                "Handled connection :\tThe total number of handled connections. Generally, the parameter value is the same as accepts unless some resource limits have been reached (for example, the worker_connections limit)\n" +
                "Requests :\tThe total number of client requests.\n" +
                "Reading :\tThe current number of connections where nginx is reading the request header.\n" +
                "Writing :\tThe current number of connections where nginx is writing the response back to the client.\n" +
                "Waiting :\tThe current number of idle client connections waiting for a request.\n";

        private static final String LDAP_CONN_HELP =
                "This chart describes the number of LDAP connections.\n" +
                        "NO_OF_LDAP_ACTIVE_CONNECTIONS :\tThe number of current active LDAP connections.\n" +
                        "TOTAL_NO_OF_LDAP_CONNECTIONS :\tThe total no of LDAP connections created within a minute.";

        /**
         * Keys are help item texts, "Help on <title> chart", matching the ones built in
         * addChartToSummary.
         */
        private final Map<String, String> helpMap = new HashMap<>();

        /**
         * Registers 18 charts. Other charts, such as the session and request-latency charts, get a
         * help item that shows nothing.
         */
        public ChartHelpListener() {
            addToHelpChart(HTTP_REQUESTS_CHARTNAME, HTTP_REQUESTS_HELP);
            addToHelpChart(CPU_USAGE_CHARTNAME, CPU_USAGE_HELP);
            addToHelpChart(MEMORY_CHARTNAME, MEMORY_HELP);
            addToHelpChart(OS_MEMORY_CHARTNAME, OS_MEMORY_HELP);
            addToHelpChart(ATTACHMENT_SIZE_CHARTNAME, ATTACHMENT_SIZE_HELP);
            addToHelpChart(RESPONSE_TIME_CHARTNAME, RESPONSE_TIME_HELP);
            addToHelpChart(NETWORK_USAGE_CHARTNAME, NETWORK_USAGE_HELP);
            addToHelpChart(DISK_USAGE_CHARTNAME, DISK_USAGE_HELP);
            addToHelpChart(EXTERNAL_TRAFFIC_CHARTNAME, EXTERNAL_TRAFFIC_HELP);
            addToHelpChart(DIRECTORY_SEARCH_CLIENT_CHARTNAME,DIRECTORY_SEARCH_CLIENT_HELP);
            addToHelpChart(HTTP_EVENTING_CHARTNAME, HTTP_EVENTING_HELP);
            addToHelpChart(DISK_SPACE_CHARTNAME,DISK_SPACE_HELP);
            addToHelpChart(AUTOCFG_SERVICE_REQUESTS_CHARTNAME, AUTOCFG_SERVICE_REQUESTS_HELP);
            addToHelpChart(WEB_DEPLOYMENT_SERVICE_REQUESTS_CHARTNAME, WEB_DEPLOYMENT_SERVICE_REQUESTS_HELP);
            addToHelpChart(MEMORY_PER_PROCESS_CHARTNAME,MEMORY_PER_PROCESS_HELP);
            addToHelpChart(CPU_PER_PROCESS_CHARTNAME,CPU_PER_PROCESS_HELP);
            addToHelpChart(NGINX_CONN_REQ_CHARTNAME, NGINX_CONN_REQ_HELP);
            addToHelpChart(LDAP_CONNECTIONS_CHARTNAME, LDAP_CONN_HELP);
        }

        /**
         * Convenience method to place help text in the help text map.  This method also adds
         * the 'help on' to the beginning of the help item name.
         *
         * @param chartName the help name for this chart
         * @param helpText the help text for this chart
         */
        private void addToHelpChart(String chartName, String helpText) {
            helpMap.put("Help on " + chartName + " chart", helpText);
        }

        /**
         * The help item's action command is its text, which is the map key; a title with no entry
         * shows nothing.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            String chartName = e.getActionCommand();
            String helpText = helpMap.get(chartName);
            if (helpText != null) {
                new HelpDialog(chartName, helpText).setVisible(true);
            }
        }
    }
}
