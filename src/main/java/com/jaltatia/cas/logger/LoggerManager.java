package com.jaltatia.cas.logger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.status.StatusLogger;

/**
 * Hands out the CAS loggers. The log4j 2 configuration names their files and levels; the audit,
 * security and alarm events go to the loggers named below.
 */
public final class LoggerManager {

    static final String AUDIT_LOGGER_NAME = "CasAuditLog";
    static final String SECURITY_LOGGER_NAME = "CasSecurityLog";
    static final String ALARM_LOGGER_NAME = "CasAlarmLog";

    private static final Map<String, Logger> LOGGERS = new ConcurrentHashMap<>();

    private static final EventLogger AUDIT_LOGGER = new EventLogger(getLogger(AUDIT_LOGGER_NAME));
    private static final EventLogger SECURITY_LOGGER = new EventLogger(getLogger(SECURITY_LOGGER_NAME));

    private LoggerManager() {
    }

    public static Logger getLogger(String name) {
        return LOGGERS.computeIfAbsent(name, Logger::new);
    }

    public static EventLogger getAuditLogger() {
        return AUDIT_LOGGER;
    }

    public static EventLogger getSecurityLogger() {
        return SECURITY_LOGGER;
    }

    /**
     * Loads the log4j 2 configuration file at configLocation (when given and present) and records
     * the package and product type of this process in the log records of this instance. Returns
     * the logger of the given name.
     */
    public static Logger initializeLogger(String name, String productType, String packageName,
            String configLocation) {
        if (configLocation != null && !configLocation.trim().isEmpty()) {
            File configFile = new File(configLocation.trim());
            if (configFile.isFile()) {
                Configurator.reconfigure(configFile.toURI());
            } else {
                StatusLogger.getLogger().warn("Logger configuration {} not found, keeping the current one",
                        configFile);
            }
        }
        Logger logger = getLogger(name);
        logger.setInstanceProcessName(packageName);
        logger.setInstanceLogProductType(productType);
        return logger;
    }
}
