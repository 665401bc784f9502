package com.jaltatia.cas.logger.helper;

import org.apache.logging.log4j.Level;

/**
 * An event code: its identifier (for example AUD_AADS-00500), the package that defines it and the
 * level it is logged at.
 */
public class EventCode {

    private final String id;
    private final String eventPackage;
    private final Level logLevel;

    public EventCode(String id, String eventPackage, Level logLevel) {
        this.id = id;
        this.eventPackage = eventPackage;
        this.logLevel = logLevel;
    }

    public Level getLogLevel() {
        return logLevel;
    }

    @Override
    public String toString() {
        return id;
    }
}
