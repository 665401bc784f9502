package com.jaltatia.cas.management.logging;

import com.jaltatia.cas.common.LoggerConstants;
import com.jaltatia.cas.common.LoggerConstants.BundleName;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.management.logging.LogConfig.MgmtLogLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Groups the log configurations of this server into the APPLICATION, CAS and SYSTEM bundles.
 * Subclasses add the configurations of their application and say which level the application and
 * system bundles are at.
 */
public abstract class LogConfigManager
{
    private static final Logger LOGGER = LoggerManager.getLogger(LogConfigManager.class.getName());

    private final List<LogConfig> applicationLogs = new ArrayList<LogConfig>();
    private final List<LogConfig> casLogs = new ArrayList<LogConfig>();
    private final List<LogConfig> systemLogs = new ArrayList<LogConfig>();

    protected void addApplicationLog(LogConfig logConfig)
    {
        applicationLogs.add(logConfig);
    }

    protected void addCasLog(LogConfig logConfig)
    {
        casLogs.add(logConfig);
    }

    protected void addSystemLog(LogConfig logConfig)
    {
        systemLogs.add(logConfig);
    }

    /**
     * @param bundleName APPLICATION, CAS or SYSTEM
     * @return the bundle with its configurations and current level
     * @throws LogConfigurationException for ALL, which is no single bundle
     */
    public LogBundle getLoggerBundle(BundleName bundleName) throws LogConfigurationException
    {
        switch (bundleName)
        {
            case APPLICATION:
                return new LogBundle(bundleName.name(), applicationLogs, getApplicationLogLevel());
            case CAS:
                return new LogBundle(bundleName.name(), casLogs, getCasLogLevel());
            case SYSTEM:
                return new LogBundle(bundleName.name(), systemLogs, getSystemLogLevel());
            default:
                throw new LogConfigurationException("No log bundle " + bundleName);
        }
    }

    /**
     * @return the level each bundle is reset to
     */
    public abstract Map<LoggerConstants.BundleName, LoggerConstants.LogLevel> getDefaultLogLevels();

    /**
     * @return the level the SYSTEM bundle is at
     */
    protected abstract MgmtLogLevel getSystemLogLevel();

    /**
     * @return the level the APPLICATION bundle is at
     */
    protected abstract MgmtLogLevel getApplicationLogLevel();

    /**
     * The CAS bundle is at the level of its first file configuration that names one, else WARN.
     */
    private MgmtLogLevel getCasLogLevel()
    {
        for (LogConfig logConfig : casLogs)
        {
            if (logConfig instanceof LogXmlFileConfig)
            {
                try
                {
                    MgmtLogLevel level = ((LogXmlFileConfig) logConfig).getLogLevelFromFile();
                    if (level != null)
                    {
                        return level;
                    }
                }
                catch (LogConfigurationException e)
                {
                    LOGGER.logException(e, "Unable to read the level of ", logConfig.getName());
                }
            }
        }
        return MgmtLogLevel.WARN;
    }
}
