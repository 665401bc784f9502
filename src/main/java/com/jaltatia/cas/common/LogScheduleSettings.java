package com.jaltatia.cas.common;

import java.util.List;

/**
 * A planned change of log levels: from the start time (0 means no schedule) to the end time (0
 * means the planned levels stay), for the listed bundles. Times are in milliseconds.
 */
public class LogScheduleSettings {

    private long startTime;
    private long endTime;
    private long duration;
    private List<LoggerInfo> logBundles;

    /**
     * For reading stored settings.
     */
    protected LogScheduleSettings() {
    }

    public LogScheduleSettings(long startTime, long endTime, long duration, List<LoggerInfo> logBundles) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.logBundles = logBundles;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<LoggerInfo> getLogBundles() {
        return logBundles;
    }
}
