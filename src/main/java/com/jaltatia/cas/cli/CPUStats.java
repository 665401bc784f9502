/*
 * Holds five CPU time shares (user, nice, system, idle and I/O wait) and renders them as a text
 * block for the cpuStats metric. The values are fixed at construction and only read afterwards.
 * CPUStatsRetrieverImpl fills them with each counter's percentage of the summed cpu-line counters.
 * toString prints each value with one decimal and a percent sign, under a headline framed by DASH
 * lines.
 */
package com.jaltatia.cas.cli;

import static com.jaltatia.cas.cli.PerfMatrixRetriever.SpecialCharacter.COLON;
import static com.jaltatia.cas.cli.PerfMatrixRetriever.SpecialCharacter.DASH;
import static com.jaltatia.cas.cli.PerfMatrixRetriever.SpecialCharacter.NEW_LINE;
import static com.jaltatia.cas.cli.PerfMatrixRetriever.SpecialCharacter.SPACE;

/**
 * class {@link CPUStats} contains attributes to detail for CPU Statistics
 */
public class CPUStats {

    /**
     * Each value is stored exactly as passed, with no range check. The five shares need not add up
     * to 100, and they will not when the irq, softirq or steal counters that CPUStatsRetrieverImpl
     * adds to the total are non-zero.
     */
    private double userTime;
    private double niceTime;
    private double sysTime;
    private double idleTime;
    private double ioWaitTime;

    private static final String USER = "User";
    private static final String NICE = "Nice";
    private static final String SYS = "Sys";
    private static final String IDLE = "Idle";
    private static final String IOWAIT = "IO";
    private static final String HEADLINE = "Total System CPU Statistics";
    private static final String PERCENT = "%";

    public CPUStats(double userTime, double niceTime, double sysTime, double idleTime, double ioWaitTime) {
        this.userTime = userTime;
        this.niceTime = niceTime;
        this.sysTime = sysTime;
        this.idleTime = idleTime;
        this.ioWaitTime = ioWaitTime;
    }

    /**
     * Get user time
     * @return User time
     */
    public double getUserTime() {
        return this.userTime;
    }

    /**
     * Get nice time
     * @return Nice time
     */
    public double getNiceTime() {
        return this.niceTime;
    }

    /**
     * Get system time
     * @return System time
     */
    public double getSysTime() {
        return this.sysTime;
    }

    /**
     * Get idle time
     * @return Idle time
     */
    public double getIdleTime() {
        return this.idleTime;
    }

    /**
     * Get i/o wait time
     * @return I/O wait time
     */
    public double getIoWaitTime() {
        return this.ioWaitTime;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // Each line is a label, padding, a colon and the value formatted with %.1f in the default
        // locale, so 12.345 prints as 12.3 followed by %. Sys gets two SPACE and IO three, to
        // match the width of the four-letter labels that take one.
        result.append(DASH).append(NEW_LINE)
        .append(HEADLINE).append(NEW_LINE)
        .append(DASH).append(NEW_LINE)
        .append(USER + SPACE + COLON + SPACE + String.format("%.1f", userTime) + PERCENT + NEW_LINE)
        .append(NICE + SPACE + COLON + SPACE + String.format("%.1f", niceTime) + PERCENT + NEW_LINE)
        .append(SYS + SPACE+SPACE + COLON + SPACE + String.format("%.1f", sysTime) + PERCENT + NEW_LINE)
        .append(IDLE + SPACE + COLON + SPACE + String.format("%.1f", idleTime) + PERCENT + NEW_LINE)
        .append(IOWAIT + SPACE+SPACE+SPACE + COLON + SPACE + String.format("%.1f", ioWaitTime) + PERCENT + NEW_LINE)
        .append(DASH);
        return result.toString();
    }
}
