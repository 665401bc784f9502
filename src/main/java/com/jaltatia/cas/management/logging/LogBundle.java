package com.jaltatia.cas.management.logging;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.management.logging.LogConfig.MgmtLogLevel;

import java.util.List;

/**
 * The log configurations of one bundle (APPLICATION, CAS or SYSTEM) and the level the bundle is at.
 * Setting a level sets it in every configuration of the bundle.
 */
public class LogBundle
{
    private static final Logger LOGGER = LoggerManager.getLogger(LogBundle.class.getName());

    /**
     * The name that remote nodes and messages use for TRACE.
     */
    private static final String FINEST = "FINEST";

    private final String name;
    private final List<LogConfig> logConfigs;
    private MgmtLogLevel level;

    public LogBundle(String name, List<LogConfig> logConfigs, MgmtLogLevel level)
    {
        this.name = name;
        this.logConfigs = logConfigs;
        this.level = level;
    }

    /**
     * Converts a level name, in any case, to a management level. "FINEST" is TRACE.
     *
     * @param level the level name
     * @return the level, or null when the name is no level
     */
    public static MgmtLogLevel toMgmtLogLevel(String level)
    {
        if (level == null)
        {
            return null;
        }
        String upperLevel = level.trim().toUpperCase();
        if (FINEST.equals(upperLevel))
        {
            return MgmtLogLevel.TRACE;
        }
        for (MgmtLogLevel mgmtLogLevel : MgmtLogLevel.values())
        {
            if (mgmtLogLevel.name().equals(upperLevel))
            {
                return mgmtLogLevel;
            }
        }
        return null;
    }

    public MgmtLogLevel getLevel()
    {
        return level;
    }

    public String getStringLevel()
    {
        return level == null ? null : level.name();
    }

    /**
     * @param level the level name, as {@link #toMgmtLogLevel(String)} reads it
     * @throws LogConfigurationException when the name is no level, or a configuration cannot be set
     */
    public void setLogLevel(String level) throws LogConfigurationException
    {
        MgmtLogLevel mgmtLogLevel = toMgmtLogLevel(level);
        if (mgmtLogLevel == null)
        {
            throw new LogConfigurationException("Unrecognized log level " + level);
        }
        setLogLevel(mgmtLogLevel);
    }

    /**
     * Sets the level in every configuration of the bundle. A configuration that reports it did not
     * write the level is logged; one that fails does not keep the others from being set.
     *
     * @throws LogConfigurationException the first failure, after every configuration was tried
     */
    public void setLogLevel(MgmtLogLevel level) throws LogConfigurationException
    {
        LogConfigurationException failure = null;
        for (LogConfig logConfig : logConfigs)
        {
            try
            {
                if (!logConfig.setLogLevel(level))
                {
                    LOGGER.logBuilderWarn("Log level ", level, " not set for ", logConfig.getName(), " of bundle ", name);
                }
            }
            catch (LogConfigurationException e)
            {
                LOGGER.logException(e, "Log level ", level, " not set for ", logConfig.getName(), " of bundle ", name);
                if (failure == null)
                {
                    failure = e;
                }
            }
        }
        this.level = level;
        if (failure != null)
        {
            throw failure;
        }
    }

    /**
     * Sets the retention of every configuration of the bundle.
     *
     * @throws LogConfigurationException when a configuration cannot be set
     */
    public void setRetentionSettings(boolean enabled, int days) throws LogConfigurationException
    {
        for (LogConfig logConfig : logConfigs)
        {
            if (!logConfig.setRetentionPeriod(enabled, days))
            {
                LOGGER.logBuilderFine("Log retention not set for ", logConfig.getName(), " of bundle ", name);
            }
        }
    }

    @Override
    public String toString()
    {
        return "LogBundle [name=" + name + ", level=" + level + "]";
    }
}
