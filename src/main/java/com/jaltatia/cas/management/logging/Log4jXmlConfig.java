package com.jaltatia.cas.management.logging;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * A log4j 2 XML configuration file. Its level attributes are rewritten with the log4j level names
 * (FINE becomes DEBUG). When the file is the one this process logs with, the running logging is
 * reconfigured from it at once.
 */
public class Log4jXmlConfig extends LogXmlFileConfig
{
    private static final Logger LOGGER = LoggerManager.getLogger(Log4jXmlConfig.class.getName());

    private static final String LOG4J_OFF = "OFF";
    private static final String LOG4J_ERROR = "ERROR";
    private static final String LOG4J_WARN = "WARN";
    private static final String LOG4J_INFO = "INFO";
    private static final String LOG4J_DEBUG = "DEBUG";
    private static final String LOG4J_TRACE = "TRACE";

    /**
     * Without explicit patterns the root logger and the com.jaltatia loggers are set, whichever
     * order their attributes are written in. The event loggers (audit, security, alarm,
     * performance) keep their levels.
     */
    private static final List<String> DEFAULT_REGEX_PREFIX = Arrays.asList(
        "Root level=\"",
        "Logger .*name=\"com\\.jaltatia[^\"]*\" .*level=\"",
        "Logger .*level=\"");
    private static final List<String> DEFAULT_REGEX_SUFFIX = Arrays.asList(
        "\"",
        "\"",
        "\" .*name=\"com\\.jaltatia[^\"]*\"");

    private static final Map<MgmtLogLevel, String> MGMT_TO_LOG4J_MAP = new HashMap<>();
    private static final Map<String, MgmtLogLevel> LOG4J_TO_MGMT_MAP = new HashMap<>();

    static
    {
        MGMT_TO_LOG4J_MAP.put(MgmtLogLevel.OFF, LOG4J_OFF);
        MGMT_TO_LOG4J_MAP.put(MgmtLogLevel.ERROR, LOG4J_ERROR);
        MGMT_TO_LOG4J_MAP.put(MgmtLogLevel.WARN, LOG4J_WARN);
        MGMT_TO_LOG4J_MAP.put(MgmtLogLevel.INFO, LOG4J_INFO);
        MGMT_TO_LOG4J_MAP.put(MgmtLogLevel.FINE, LOG4J_DEBUG);
        MGMT_TO_LOG4J_MAP.put(MgmtLogLevel.TRACE, LOG4J_TRACE);

        for (Map.Entry<MgmtLogLevel, String> entry : MGMT_TO_LOG4J_MAP.entrySet())
        {
            LOG4J_TO_MGMT_MAP.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * @param xmlLocation the log4j 2 XML file
     * @param name the log configuration name
     */
    public Log4jXmlConfig(String xmlLocation, String name)
    {
        super(xmlLocation, name, DEFAULT_REGEX_PREFIX, DEFAULT_REGEX_SUFFIX);
    }

    /**
     * @param xmlLocation the log4j 2 XML file
     * @param name the log configuration name
     * @param regexPrefix prefix patterns of the level attributes to set
     * @param regexSuffix suffix patterns, the nth paired with the nth prefix
     */
    public Log4jXmlConfig(String xmlLocation, String name, List<String> regexPrefix, List<String> regexSuffix)
    {
        super(xmlLocation, name, regexPrefix, regexSuffix);
    }

    @Override
    public boolean setLogLevel(MgmtLogLevel newLevel) throws LogConfigurationException
    {
        boolean result = super.setLogLevel(newLevel);
        if (result)
        {
            reconfigureIfRunning();
        }
        return result;
    }

    /**
     * log4j names its levels in any case; a name that is no management level gives an exception.
     */
    @Override
    protected MgmtLogLevel getLogLevelForString(String levelString) throws LogConfigurationException
    {
        MgmtLogLevel level = levelString == null ? null : LOG4J_TO_MGMT_MAP.get(levelString.toUpperCase());
        if (level == null)
        {
            throw new LogConfigurationException("Unrecognized log level " + levelString);
        }
        return level;
    }

    @Override
    protected String getLevelAsString(MgmtLogLevel newLevel)
    {
        String level = MGMT_TO_LOG4J_MAP.get(newLevel);
        if (level == null)
        {
            LOGGER.logBuilderWarn("Provided log level is not recognized: ", newLevel);
            level = LOG4J_WARN;
        }
        return level;
    }

    @Override
    public boolean setRetentionPeriod(boolean enabled, int days) throws LogConfigurationException
    {
        // The log files of this configuration are rotated and removed by logrotate, which the
        // retention audit configures.
        return false;
    }

    /**
     * Reloads the logging of this process from the file when its current configuration came from
     * the same file.
     */
    private void reconfigureIfRunning()
    {
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        File runningFile = context.getConfiguration().getConfigurationSource().getFile();
        if (runningFile == null)
        {
            return;
        }
        try
        {
            File configFile = new File(logConfigFile);
            if (runningFile.getCanonicalFile().equals(configFile.getCanonicalFile()))
            {
                LOGGER.logBuilderFine("Reconfiguring logging from ", configFile);
                Configurator.reconfigure(configFile.toURI());
            }
        }
        catch (IOException e)
        {
            LOGGER.logException(e, "Unable to compare the running log configuration with ", logConfigFile);
        }
    }
}
