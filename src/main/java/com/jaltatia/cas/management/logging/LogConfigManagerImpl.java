/*
 * Chooses which log configuration files the management layer can adjust for the running
 * application, and supplies default and current log levels for them. A static initializer picks
 * one application log config from the application.name system property. It also fills a shared map
 * of default levels per bundle. Each constructed instance then registers application, CAS and
 * system log configs through inherited add methods, branching on the same application. The level
 * getters read the current level back from the Tomcat or application log file, and fall back to
 * WARN whenever no level can be obtained.
 */
package com.jaltatia.cas.management.logging;

import com.jaltatia.cas.ac.common.AdminCoreUtils;
import com.jaltatia.cas.ac.common.Applications;
import com.jaltatia.cas.common.Configuration;
import com.jaltatia.cas.common.LoggerConstants;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * This class inherits from LogConfigManager.  It returns a set of log files
 * specific to the applicable OAM service, along with a default set of log
 * levels.
 *
 */
public class LogConfigManagerImpl extends LogConfigManager {
    /**
     * Final String containing the application name
     */
    private static final String APPLICATION_NAME = System.getProperty("application.name");

    private static final Logger LOGGER = LoggerManager.getLogger(LogConfigManagerImpl.class.getName());

    /**
     * Set once by the static initializer; stays null for any application other than AADS or CSA,
     * which makes getApplicationLogLevel report WARN.
     */
    private static Log4jXmlConfig APPLICATION_LOG;

    /**
     * Final String containing the INCLUDE_OAUTH flag read from install.properties
     */
    private static final String INCLUDE_OAUTH = PropertiesUtils.loadProperties(
                                                 Configuration.getConfigDir() + "install.properties")
                                                 .getProperty("INCLUDE_OAUTH");

    
    /** Create static hashmap for bundle name and default log level  */
    private static final Map<LoggerConstants.BundleName, LoggerConstants.LogLevel> defaultLogLevels = new HashMap<LoggerConstants.BundleName, LoggerConstants.LogLevel>();

    /*
     * Static initializer block
     * Map the application name to the appropriate log file(s)
     */
    static
    {
        /*
         * The application name must map to a known Applications enum.
         */
        switch (Applications.getApplicationName(APPLICATION_NAME))
        {
	        case AADS:
	            APPLICATION_LOG = LogConfigs.ACS_LOG_CONFIG;
	            break;
            case CSA:
            	APPLICATION_LOG = LogConfigs.CSA_LOG_CONFIG;
                break;
            default:
                APPLICATION_LOG = null;
        }
        
        // The application bundle defaults to FINE only for CSA; AADS and any other application get
        // WARN.
        defaultLogLevels.put(LoggerConstants.BundleName.APPLICATION, 
                        Applications.getApplicationName(APPLICATION_NAME) == Applications.CSA ? LoggerConstants.LogLevel.FINE : LoggerConstants.LogLevel.WARN);
        defaultLogLevels.put(LoggerConstants.BundleName.CAS, LoggerConstants.LogLevel.WARN); //CAS
        defaultLogLevels.put(LoggerConstants.BundleName.SYSTEM, LoggerConstants.LogLevel.WARN); //System
    }
    /**
     * Constructor
     */
    public LogConfigManagerImpl()
    {

        // Resolves the application again from the same property, so the registered files match the
        // choice made in the static initializer.
        switch (Applications.getApplicationName(APPLICATION_NAME))
        {
	        case AADS:
	            addApplicationLog(LogConfigs.ACS_LOG_CONFIG);
	            addApplicationLog(LogConfigs.LOG_CONFIG_CAS_OAMP);
	            addApplicationLog(LogConfigs.LOG_CONFIG_CORS);
	            addApplicationLog(LogConfigs.LOG_CONFIG_NOTIFICATION);
	            addApplicationLog(LogConfigs.LOG_CONFIG_TOMCAT_IVIEW);
	            addSystemLog(LogConfigs.LOG_CONFIG_CASSANDRA);
	            // The flag is trimmed and compared case-insensitively, so " y " enables Keycloak,
	            // while null, empty or "N" leave it out.
	            if (INCLUDE_OAUTH != null && INCLUDE_OAUTH.trim().equalsIgnoreCase("Y")) 
	            {
	                addSystemLog(LogConfigs.LOG_CONFIG_KEYCLOAK);
	            }			
	            break;
            case CSA:
                addApplicationLog(LogConfigs.CSA_LOG_CONFIG);
                addApplicationLog(LogConfigs.ACS_LOG_CONFIG);
                addApplicationLog(LogConfigs.LOG_CONFIG_TOMCAT_IVIEW);
                addApplicationLog(LogConfigs.TELPORTAL_CSA_LOG_CONFIG);
                // MSS_APP and MSS_SYSTEM edit the same MSS file with different patterns: com
                // loggers here, and org, gov.nist and Root entries there. Each group therefore
                // changes only its own lines.
                addApplicationLog(LogConfigs.LOG_CONFIG_MSS_APP);
                addApplicationLog(LogConfigs.PUSH_NOTIFICATION_LOG_CONFIG);
                addApplicationLog(LogConfigs.SPACES_CALLING_LOG_CONFIG);
                addApplicationLog(LogConfigs.UPS_LOG_CONFIG);
                addApplicationLog(LogConfigs.UPS_ADMIN_LOG_CONFIG);
                addApplicationLog(LogConfigs.UPS_ADMIN_REST_LOG_CONFIG);
                addApplicationLog(LogConfigs.UTIL_LOG_CONFIG);
                addApplicationLog(LogConfigs.ADMIN_SERVICES_LOG_CONFIG);

                // The CAS Tomcat patterns exclude loggers named com.jaltatia.cas.realm through a
                // negative lookahead, leaving those to LOG_CONFIG_REALM_TOMCAT, which is
                // registered below for every application.
                addCasLog(LogConfigs.LOG_CONFIG_CAS_TOMCAT);
                addCasLog(LogConfigs.LOG_CONFIG_CAS_OAMP);
                addCasLog(LogConfigs.LOG_CONFIG_NOTIFICATION);
                addCasLog(LogConfigs.CAS_LOG_CONFIG);
                addCasLog(LogConfigs.LOG_CONFIG_CORS);

                addSystemLog(LogConfigs.LOG_CONFIG_CASSANDRA);
                addSystemLog(LogConfigs.LOG_CONFIG_MSS_SYSTEM);
                addSystemLog(LogConfigs.JULI_LOG_CONFIG);
                break;
            // An unknown application is only logged; construction continues and the system logs
            // after the switch are still registered.
            default:
                LOGGER.logBuilderError("Incompatible application type: ",
                                       AdminCoreUtils.getClusterServerType(),
                                       "Application name ", APPLICATION_NAME);
        }

        /* All servers have Nginx and Tomcat */
        addSystemLog(LogConfigs.LOG_CONFIG_TOMCAT);
        // Realm entries live in the same Tomcat file as LOG_CONFIG_TOMCAT but are matched by their
        // own realm logger patterns.
        addSystemLog(LogConfigs.LOG_CONFIG_REALM_TOMCAT);
        addSystemLog(LogConfigs.LOG_CONFIG_NGINX);
    }
    
    @Override
    public Map<LoggerConstants.BundleName, LoggerConstants.LogLevel> getDefaultLogLevels() {
    	// Returns the shared static map itself rather than a copy, so a caller's change is seen by
    	// every instance.
    	return defaultLogLevels;
    }
    
    @Override
    protected LogConfig.MgmtLogLevel getSystemLogLevel(){
        // Stays null if reading throws, so the return below falls back to WARN.
        LogConfig.MgmtLogLevel logLevel = null;
        try 
        {
            // Returns null when the Tomcat config path is unset, and throws when the file is
            // missing or holds no recognisable level.
            logLevel =  LogConfigs.LOG_CONFIG_TOMCAT.getLogLevelFromFile();
        } 
        catch (LogConfigurationException e) 
        {
            LOGGER.logException(e, "Failed to define tomcat loglevel");
        }
        LOGGER.logBuilderFine("LOG_CONFIG_TOMCAT level: ", logLevel);
        return (logLevel != null) ? logLevel : LogConfig.MgmtLogLevel.WARN;
    }
    
    @Override
    protected LogConfig.MgmtLogLevel getApplicationLogLevel(){
       if (APPLICATION_LOG != null) 
       {
            // Falls back to WARN when the level cannot be read from the file.
            try 
            {
               // Null here means the file path was never configured; a file without a matching
               // level throws and is handled by the catch.
               LogConfig.MgmtLogLevel logLevel = APPLICATION_LOG.getLogLevelFromFile();
               LOGGER.logBuilderFinest("getApplicationLogLevel: ", logLevel);
               return (logLevel != null) ? logLevel : LogConfig.MgmtLogLevel.WARN;
            } 
            catch (LogConfigurationException e) 
            {
                // The error is only logged; control falls through to the WARN return after the if.
                LOGGER.logBuilderError("getApplicationLogLevel: ", e);
            }
       }
       return LogConfig.MgmtLogLevel.WARN;
    }

}
