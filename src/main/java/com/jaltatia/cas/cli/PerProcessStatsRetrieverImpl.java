/*
 * Collects memory and CPU figures for a fixed set of services and returns them as a table or as
 * comma-separated log text. getPid asks systemctl for each unit's main PID and getTopOutput runs
 * top in batch mode for those PIDs. getMemStatsPerProcessMap then turns the last top sample into
 * PerProcessStats rows. For the log file, getLabelsForLogFile and parseOutputForLogFile both use
 * the order Tomcat, Cassandra, Postgres, Nginx, Openldap, Keycloak, three stats each. Label and
 * value columns therefore line up one to one.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.cli.PerfMatrixRetriever.SpecialCharacter;
import com.jaltatia.cas.executor.ShellCommandExecutor;
import com.jaltatia.cas.server.services.OperationException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * To retrieve per process memory stats. 
 *
 */
public class PerProcessStatsRetrieverImpl extends PerProcessStatsRetriever {
    
    /**
     * Service names serve two purposes: prefixed with AADS or lowercased they become systemctl
     * unit names, and prefixed with AADS they become log labels.
     */
    private static final String TOMCAT = "Tomcat";
    private static final String NGINX = "Nginx";
    private static final String POSTGRES = "Postgres";
    private static final String CASSANDRA = "Cassandra";
    private static final String OPENLDAP = "Openldap";
    private static final String KEYCLOAK = "Keycloak";
    private static final String KEEPALIVED = "Keepalived";
    private static final String AADS = "AADS";
    private static final String MEMORY_USED = "MemoryUsed";
    private static final String MEMORY_PERCENT = "MemoryPercentage";
    private static final String CPU_PERCENT = "CPUPercentage";
    /**
     * Value written for any of the 18 log slots whose service has no matching process.
     */
    private static final Double DEFAULT = 0.0;
    
    /**
     * To get PID for each services and then uses 'top' command to read process/memory stats.
     * @return ProcessesStats The stats of each service process, or null if 'top' gave no output.
     * @throws OperationException - If an error occurred executing the command
     */
    @Override
    public ProcessesStats getPerProcessStats() throws OperationException {
        // Order matters: the PIDs from getPid select the processes top reports, and the same map
        // lets the parser match top rows back to services.
        try {
            final Map<String, String> pidMap = getPid();
            final List<String> output = getTopOutput(pidMap);
            return getMemStatsPerProcessMap(output, pidMap);
        } catch (IOException e) {
            throw new OperationException(e);
        }
    }
    
    /**
     * Builds a map from unit name to main PID. A unit whose status output has no "Main PID" line
     * gets no entry, and the map can end up empty.
     */
    private Map<String, String> getPid() throws IOException {
        String pid = null;
        final Map<String, String> pidMap = new HashMap<>();
        final List<String> componentList = new ArrayList<>();
        // Five units take the AADS prefix and two use the lowercased name. The map keys later
        // decide which log slot a process fills, by substring match.
        componentList.add("AADS" + TOMCAT); // "AADSTomcat"
        componentList.add("AADS" + CASSANDRA); // "AADSCassandra"
        componentList.add("AADS" + NGINX); // "AADSNginx"
        componentList.add("AADS" + POSTGRES); // "AADSPostgres"
        componentList.add("AADS" + KEEPALIVED); // "AADSKeepalived"
        componentList.add(OPENLDAP.toLowerCase()); // "openldap"
        componentList.add(KEYCLOAK.toLowerCase()); // "keycloak"
        for (String service : componentList) {
            final ProcessBuilder builder = new ProcessBuilder();
            builder.command("systemctl", "status", service);
            try {
                final Process proc = builder.start();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()))) {
                    // Reads and drops the first status line, so the scan for "Main PID" starts at
                    // the second line.
                    String line = reader.readLine();
                    while ((line = reader.readLine()) != null) {
                        if (line.contains("Main PID")) {
                            // A line such as "   Main PID: 1234 (java)" splits on whitespace into
                            // "", "Main", "PID:", "1234", "(java)". The leading empty token puts
                            // the PID at index 3.
                            final String[] fields = line.split("\\s+");
                            pid = fields[3];
                            pidMap.put(service, pid);
                            break;
                        }
                    }
                }
            }
            catch (IOException e) {
                throw new IOException(e);    
            }
        }
        return pidMap;
    }
    
    private List<String> getTopOutput(final Map<String, String> pidMap)
            throws IOException {
        List<String> output = new ArrayList<String>();
        StringBuilder pidList = new StringBuilder();
        // With no PIDs there is nothing for top to watch, and the deleteCharAt below would fail on
        // an empty builder.
        if (pidMap.isEmpty()) {
            throw new IOException("No PID found for the monitored services");
        }
        try {
            // Joins PIDs as "1234,5678,". HashMap order is unspecified, which is harmless because
            // rows are matched by PID rather than by position.
            for (Map.Entry<String, String> entry : pidMap.entrySet()) {
                pidList.append(entry.getValue()).append(",");
            }
            pidList = pidList.deleteCharAt(pidList.length() - 1); // deleting last comma from the pid list
            // Batch mode (-b) gives plain text, -p limits output to the listed PIDs, and -n3 takes
            // three samples. The parser keeps only the last sample.
            final ShellCommandExecutor cmd  = new ShellCommandExecutor("top", new String[] {"-b", "-p", pidList.toString(),
                    "-n3"});
            cmd.execute(600000L);
            output = cmd.getCommandOutput();
        } catch (IOException e) {
            throw new IOException(e); 
        }
        return output;
    }
    
    /**
     * Returns the position of the first token containing ':', which in a top process row is the
     * TIME+ column, for example "0:12.34". The %MEM and %CPU columns sit just before it. If no
     * token has a colon, the array length is returned.
     */
    private int getIndex(final String[] data) {
        int index = 0;
        for (String element : data) {
            if(element.contains(":")) {
                break;
            }
            index++;
        }
        return index;
    }
    
    protected ProcessesStats getMemStatsPerProcessMap(final List<String> output,
            final Map<String, String> pidMap) {
        final ProcessesStats stats = new ProcessesStats();
        Integer index = 0;
        List<String> topOutput = null;
        if (output.isEmpty()) {
            return null;
        }
        // The fourth line of top's header is expected to be the memory summary. For "MiB Mem :
        // 7822.0 total, ..." the split gives "MiB", "Mem", ":", "7822.0", so index 3 is the total
        // in top's unit.
        final String memLine = output.get(3); // get total memory
        String totalMem = null;
        if (memLine.toLowerCase().contains("mem")) {
            String[] statList = memLine.split("\\s+");
            totalMem = statList[3];
        }
        Integer i = -1;
        // Keeps the index of the last line containing "top". With -n3 that is the header of the
        // third sample, so rows from the first two samples are skipped.
        for (String line : output) {
            ++i;
            if (line.contains("top")) {
                index = i; // to get the index from where the top output data is starting
            }
        }
        topOutput = output.subList(index, output.size()); // getting the top output
        for (String line : topOutput) {
            for (Map.Entry<String, String> entry : pidMap.entrySet()) {
                final String pid = entry.getValue();
                final String name = entry.getKey();
                // The line is trimmed only for this comparison because top right-aligns the PID.
                // The data split below keeps any leading empty token, but getIndex measures
                // positions within that same array, so the offsets still hold.
                if (line.trim().split("\\s+")[0].equals(pid)) {
                    String data[] = line.split("\\s+");
                    // Example: %MEM 12.5 with a total of 8000.0 gives 12.5 * 8000.0 / 100 = 1000.0
                    // used, rounded to one decimal. The fourth and fifth arguments are %MEM
                    // (index-1) and %CPU (index-2).
                    index = getIndex(data); // to get the index from where the required data is available
                    PerProcessStats perProcessStat = new PerProcessStats(name, pid,
                            Double.parseDouble(String.format(Locale.ROOT, "%.1f", (getFormattedData(data[index - 1]) * getFormattedData(totalMem)) / 100)),
                            getFormattedData(data[index - 1]), getFormattedData(data[index - 2]));
                    stats.addElement(perProcessStat);

                }
            }
        }
        return stats;
    }
    
    
    /**
     * Rounds to one decimal by formatting and parsing again. Locale.ROOT keeps '.' as the
     * separator so that Double.parseDouble can read the result back.
     */
    private double getFormattedData(String data) {
        return Double.parseDouble(String.format(Locale.ROOT, "%.1f", Double.parseDouble(data)));
    }
    
    /**
     * Produces 18 labels such as "AADSTomcatMemoryUsed", component-major. This order must match
     * the slot indices in parseOutputForLogFile.
     */
    public String getLabelsForLogFile() {
       final StringBuilder retVal = new StringBuilder();
       final List<String> components = new ArrayList<String>();
       components.add(TOMCAT);
       components.add(CASSANDRA);
       components.add(POSTGRES);
       components.add(NGINX);
       components.add(OPENLDAP);
       components.add(KEYCLOAK);
       final List<String> stats = new ArrayList<String>();
       stats.add(MEMORY_USED);
       stats.add(MEMORY_PERCENT);
       stats.add(CPU_PERCENT);
       for(String component : components) {
           for(String stat : stats) {
               retVal.append(generateLabels(component, stat));
           }
       }
       // Drops the comma appended after the final label.
       retVal.deleteCharAt(retVal.length() - 1);
       return retVal.toString();
    }
    
    /**
     * Runs the same pipeline as getPerProcessStats, then flattens the result into the 18
     * comma-separated values that match getLabelsForLogFile.
     */
    public String getValuesForLogFile() throws OperationException {
       try {
            final Map<String, String> pidMap = getPid();
            final List<String> output = getTopOutput(pidMap);
            final ProcessesStats stats = getMemStatsPerProcessMap(output, pidMap);
            return parseOutputForLogFile(stats);
       } catch (IOException e) {
           throw new OperationException(e);    
       }    
    }
    
    protected String parseOutputForLogFile(final ProcessesStats stats) {
       final List<Double> statValuesList = new ArrayList<Double>();
       // Each service owns three consecutive slots starting at its index: memory used, memory
       // percent, CPU percent. The spacing of 3 matches the three stats per component in the
       // labels.
       final int tomcatIndex = 0;
       final int cassandraIndex = 3;
       final int postgressIndex = 6;
       final int nginxIndex = 9;
       final int openldapIndex = 12;
       final int keycloakIndex = 15;
       final LinkedHashMap<Integer, String> services = new LinkedHashMap<Integer, String>();
       services.put(tomcatIndex, TOMCAT);
       services.put(cassandraIndex, CASSANDRA);
       services.put(postgressIndex, POSTGRES);
       services.put(nginxIndex, NGINX);
       services.put(openldapIndex, OPENLDAP);
       services.put(keycloakIndex, KEYCLOAK);
       final int count = 18; // three stats for each of the six services
       for(int i = 0; i < count; i++) {
           statValuesList.add(i, DEFAULT);
       }
       // When top gave no output, the line still has all 18 columns, each "0.0".
       if (stats == null) {
           return generateValues(statValuesList);
       }
       for (PerProcessStats data : stats.getStats()) {
           for (Map.Entry<Integer, String> entry : services.entrySet()) {
               // Matching is by case-insensitive substring, so a process named "AADSTomcat" fills
               // the Tomcat slots. A name matching none of the six names contributes nothing. A
               // later match for the same service overwrites an earlier one.
               if (data.getProcessName().toLowerCase().contains(entry.getValue().toLowerCase())) {
                   updateList(statValuesList, entry.getKey(), data.getMemUsed(), data.getMemPercent(), data.getCpuPercent());
               }
           }
       }
       return generateValues(statValuesList);
    }
    
    private String generateLabels(String component, String stat) {
       final StringBuilder retVal = new StringBuilder();
       retVal.append(AADS).append(component).append(stat).append(SpecialCharacter.COMMA);
       return retVal.toString();
    }
    
    private void updateList(List<Double> statValuesList, int index, double memUsed, double memPercent, double cpuPercent) {
       statValuesList.set(index, memUsed);
       statValuesList.set(index + 1, memPercent);
       statValuesList.set(index + 2, cpuPercent);
    }
    
    /**
     * Writes every slot with Double.toString, giving for example "0.0,1000.0,12.5", and removes
     * the trailing comma.
     */
    private String generateValues(List<Double> statValuesList) {
       final StringBuilder retVal = new StringBuilder();
       final int count = statValuesList.size(); 
       for(int i = 0; i < count; i++) {
           retVal.append(Double.toString(statValuesList.get(i))).append(SpecialCharacter.COMMA);
       }
       retVal.deleteCharAt(retVal.length() - 1);
       return retVal.toString();
    }

    @Override
    public String retrievePerfMatrix(String[] args) throws OperationException {
        // An empty string stands for no top output. Otherwise the output is the formatted table
        // from ProcessesStats.
        final ProcessesStats stats = getPerProcessStats();
        return stats == null ? "" : stats.toString();
    }
}
