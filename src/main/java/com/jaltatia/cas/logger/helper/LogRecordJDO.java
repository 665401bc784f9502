/*
 * Carries the process fields CommonLogManager stores per key and LogRecordPatternConverter prints.
 * Its toString gives only the message.
 */
package com.jaltatia.cas.logger.helper;

import java.util.TimeZone;

/**
 * One log record: the message and the process it comes from (host, process id and name, product
 * type and time zone). Its text is the message.
 */
public class LogRecordJDO implements Cloneable {

    private String hostname;
    private String processId;
    private String processName;
    private String logProductType;
    private TimeZone timeZone;
    /**
     * Set only through its setter and read only by toString.
     */
    private Object logMessage;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getLogProductType() {
        return logProductType;
    }

    public void setLogProductType(String logProductType) {
        this.logProductType = logProductType;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setLogMessage(Object logMessage) {
        this.logMessage = logMessage;
    }

    /**
     * Object.clone copies field by field, so a copy still shares the same TimeZone and message
     * objects with the original.
     */
    @Override
    public LogRecordJDO clone() {
        try {
            return (LogRecordJDO) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot occur while the class implements Cloneable; it is wrapped so callers need no
            // checked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // A record without a message prints as "null".
        return String.valueOf(logMessage);
    }
}
