package com.jaltatia.cas.cli;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.server.services.OperationException;
import com.google.common.base.Charsets;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class {@link CPUStatsRetrieverImpl} extends {@link CPUStatsRetriever}
 * provides methods for generating CPU statistics (reads from /proc/stat)
 */
public class CPUStatsRetrieverImpl extends CPUStatsRetriever {

    // regular expression for matching the CPU statistics
    private static final Pattern CPU_TIME_FORMAT =
        Pattern.compile("^cpu[ \t]*([0-9]*)[ \t]*([0-9]*)[ \t]*([0-9]*)[ \t]"
                        + "*([0-9]*)[ \t]*([0-9]*)[ \t]*([0-9]*)[ \t]"
                        + "*([0-9]*)[ \t]*([0-9]*)[ \t].*");

    @Override
    public CPUStats getTotalCPUStats() throws OperationException {
        try {
            // Every failure, including an unparsable number, reaches the caller as
            // OperationException.
            return readStatFile();
        } catch (Exception e) {
            throw new OperationException(e);
        }
    }

    /**
     * Opens the file /proc/stat stream and passes it to parseStatFile for
     * parsing.
     *
     * @return: {@link CPUStats} containing various stat items related to CPU
     *          performance.
     * @throws IOException is exception thrown while parsing
     * @throws FileNotFoundException If the /proc/stat is not available
     */
    private CPUStats readStatFile() throws IOException {
        BufferedReader in = null;
        InputStreamReader fReader = null;
        try {
            // read the contents of /proc/stat
            fReader = new InputStreamReader(
                            new FileInputStream("/proc/stat"), Charsets.UTF_8);
            in = new BufferedReader(fReader);

        } catch (FileNotFoundException f) {
            throw new FileNotFoundException("Unable to find /proc/stat file");
        }

        try {
            // parse this input
            return parseStatFile(in);

        } catch (IOException e) {
            throw new IOException(e);
        } finally {
            // close all open streams
            CommonUtils.closeSafely(fReader);
            CommonUtils.closeSafely(in);
        }
    }

    /**
     * Parses the contents of /proc/stat stream and returns the cpu
     * statistics
     *
     * @param in : BufferedReader containing /proc/stat stream
     * @return : {@link CPUStats} containing objects containing stats related to
     *         CPU performance
     * @throws IOException if an exception occurs reading from BufferedReader
     */
    protected CPUStats parseStatFile(BufferedReader in) throws IOException {
        // System stats available as part of /proc/stat
        String str;
        long userTime = 0;
        long niceTime = 0;
        long sysTime = 0;
        long idleTime = 0;
        long ioTime = 0;
        // This starts at 1 so that, when no cpu line is found, every percentage comes out 0 rather
        // than NaN from dividing by zero.
        double totalTime = 1;

        try {
            str = in.readLine();
            while (str != null) {
                // regular expression for matching the CPU statistics
                Matcher mat = CPU_TIME_FORMAT.matcher(str);
                // Only the first matching line is used. In /proc/stat the aggregate "cpu" line
                // comes before the per-core lines.
                if (mat.find()) { // read only cpu data
                    int groupNum = 1;
                    userTime = Long.parseLong(mat.group(groupNum++)); // user
                                                                      // time
                    niceTime = Long.parseLong(mat.group(groupNum++)); // nice
                                                                      // time
                    sysTime = Long.parseLong(mat.group(groupNum++));
                    idleTime = Long.parseLong(mat.group(groupNum++));
                    ioTime = Long.parseLong(mat.group(groupNum++));
                    long ircTime = Long.parseLong(mat.group(groupNum++));
                    long softIrqTime = Long.parseLong(mat.group(groupNum++));
                    long stealTime = Long.parseLong(mat.group(groupNum++));
                    // irq, softirq and steal count toward the total but are not reported, so the
                    // five percentages can sum to less than 100. The counters are cumulative since
                    // boot, so the results are averages over uptime, not current load.
                    totalTime =
                            (double) userTime + niceTime + sysTime + idleTime + ioTime
                                    + ircTime + softIrqTime + stealTime;
                    break;
                } else {
                    str = in.readLine();
                }
            }
        } catch (IOException e) {
            throw new IOException("Exception while parsing /proc/stat file ", e);
        }

        // Example: user 200, nice 0, sys 100, idle 650, io 50 and the rest 0 give a total of 1000,
        // so the percentages are 20.0, 0.0, 10.0, 65.0 and 5.0.
        return new CPUStats(userTime * 100.0 / totalTime, niceTime * 100.0
                / totalTime, sysTime * 100.0 / totalTime, idleTime * 100.0
                / totalTime, ioTime * 100.0 / totalTime);
    }

    @Override
    public String retrievePerfMatrix(String[] args) throws OperationException {
        return getTotalCPUStats().toString();
    }
}
