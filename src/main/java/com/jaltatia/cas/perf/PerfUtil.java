package com.jaltatia.cas.perf;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the operating system's counters from /proc for the performance logs and their viewer.
 * A file that cannot be read gives empty values; the failure is logged.
 */
public class PerfUtil {

    private static final Logger LOGGER = LoggerManager.getLogger(PerfUtil.class.getName());

    private static final String PROC = "/proc/";
    private static final String COMMA = ",";
    private static final String WHITESPACE = "\\s+";
    private static final int CPU_PERCENT_PER_CORE = 100;

    /**
     * @return "user,nice,system,idle,iowait" jiffies of all CPUs, from /proc/stat
     */
    public String readStatFile() {
        for (String line : readLines("stat")) {
            String[] fields = line.trim().split(WHITESPACE);
            if ("cpu".equals(fields[0]) && fields.length > 5) {
                return String.join(COMMA, fields[1], fields[2], fields[3], fields[4], fields[5]);
            }
        }
        return "";
    }

    /**
     * @return "memTotal,memFree,swapUsed,buffers,cached,memAvailable,swapTotal,swapFree,swapCached,active,inactive"
     *         in kB, from /proc/meminfo
     */
    public String readMeminfoFile() {
        Map<String, Long> values = new HashMap<>();
        for (String line : readLines("meminfo")) {
            String[] fields = line.trim().split(WHITESPACE);
            if (fields.length > 1 && fields[0].endsWith(":")) {
                values.put(fields[0].substring(0, fields[0].length() - 1), Long.valueOf(fields[1]));
            }
        }
        if (values.isEmpty()) {
            return "";
        }
        long swapTotal = values.getOrDefault("SwapTotal", 0L);
        long swapFree = values.getOrDefault("SwapFree", 0L);
        return String.join(COMMA,
                String.valueOf(values.getOrDefault("MemTotal", 0L)),
                String.valueOf(values.getOrDefault("MemFree", 0L)),
                String.valueOf(swapTotal - swapFree),
                String.valueOf(values.getOrDefault("Buffers", 0L)),
                String.valueOf(values.getOrDefault("Cached", 0L)),
                String.valueOf(values.getOrDefault("MemAvailable", 0L)),
                String.valueOf(swapTotal),
                String.valueOf(swapFree),
                String.valueOf(values.getOrDefault("SwapCached", 0L)),
                String.valueOf(values.getOrDefault("Active", 0L)),
                String.valueOf(values.getOrDefault("Inactive", 0L)));
    }

    /**
     * @return the CPU capacity in percent: 100 per processor listed in /proc/cpuinfo
     */
    public long readCpuinfoFile() {
        long processors = readLines("cpuinfo").stream().filter(line -> line.startsWith("processor")).count();
        return processors * CPU_PERCENT_PER_CORE;
    }

    /**
     * @return bytes received ("&lt;interface&gt;rx") and sent ("&lt;interface&gt;tx") per network
     *         interface, from /proc/net/dev
     */
    public Map<String, String> readNetDevFile() {
        Map<String, String> result = new LinkedHashMap<>();
        for (String line : readLines("net/dev")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                String[] fields = line.substring(colon + 1).trim().split(WHITESPACE);
                String device = line.substring(0, colon).trim();
                result.put(device + "rx", fields[0]);
                result.put(device + "tx", fields[8]);
            }
        }
        return result;
    }

    /**
     * @return sectors read ("&lt;device&gt;_rdsk") and written ("&lt;device&gt;_wdsk") per block
     *         device, from /proc/diskstats
     */
    public Map<String, String> readDiskStatsFile() {
        Map<String, String> result = new LinkedHashMap<>();
        for (String line : readLines("diskstats")) {
            String[] fields = line.trim().split(WHITESPACE);
            if (fields.length > 9) {
                result.put(fields[2] + "_rdsk", fields[5]);
                result.put(fields[2] + "_wdsk", fields[9]);
            }
        }
        return result;
    }

    /**
     * @return the seconds since the system started, from /proc/uptime
     */
    public String getUptime() {
        return firstField("uptime");
    }

    /**
     * @return the system load average of the last minute, from /proc/loadavg
     */
    public String getLoadAverage() {
        return firstField("loadavg");
    }

    private String firstField(String file) {
        List<String> lines = readLines(file);
        return lines.isEmpty() ? "" : lines.get(0).trim().split(WHITESPACE)[0];
    }

    private List<String> readLines(String file) {
        Path path = Paths.get(PROC + file);
        try {
            return Files.readAllLines(path, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.logException(e, "Cannot read ", path);
            return Collections.emptyList();
        }
    }
}
