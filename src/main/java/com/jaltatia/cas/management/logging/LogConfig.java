package com.jaltatia.cas.management.logging;

/**
 * One log configuration whose level can be managed: a configuration file of a logging framework
 * (log4j 2, Logback, JULI, nginx) or a remote logging subsystem.
 */
public interface LogConfig
{
    /**
     * The levels that management sets. Each configuration maps them to the names of its own
     * framework (for example FINE becomes DEBUG in log4j).
     */
    public enum MgmtLogLevel
    {
        OFF, ERROR, WARN, INFO, FINE, TRACE
    }

    /**
     * Sets the level of this configuration.
     *
     * @param level the new level
     * @return true when the level was written
     * @throws LogConfigurationException when the configuration cannot be read or written
     */
    boolean setLogLevel(MgmtLogLevel level) throws LogConfigurationException;

    /**
     * @return the name of this configuration
     */
    String getName();

    /**
     * Sets how long this configuration keeps its log files.
     *
     * @param enabled whether retention applies
     * @param days the number of days the files are kept
     * @return true when the retention was written
     * @throws LogConfigurationException when the configuration cannot be read or written
     */
    boolean setRetentionPeriod(boolean enabled, int days) throws LogConfigurationException;
}
