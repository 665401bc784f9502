package com.jaltatia.cas.common;

import com.jaltatia.cas.common.LoggerConstants.LogLevel;

/**
 * The stored log level of one log bundle, with the planned level of a log schedule and the level
 * to return to when the schedule ends.
 */
public class LoggerInfo {

    private String logName;
    private LogLevel logLevel;
    private LogLevel originalLogLevel;
    private LogLevel plannedLogLevel;

    public String getLogName() {
        return logName;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public LogLevel getOriginalLogLevel() {
        return originalLogLevel;
    }

    public void setOriginalLogLevel(LogLevel originalLogLevel) {
        this.originalLogLevel = originalLogLevel;
    }

    public LogLevel getPlannedLogLevel() {
        return plannedLogLevel;
    }

    public void setPlannedLogLevel(LogLevel plannedLogLevel) {
        this.plannedLogLevel = plannedLogLevel;
    }
}
