/*
 * Drives log-level changes, log collection and log-schedule cancellation across a cluster. Each
 * level change calls setLogLevelLocally first, which updates the local bundle and stores the level
 * unless it is OFF. It then calls setLoggingOnRemoteNodes, which runs the CLI tool on every other
 * live cluster server through invokeRemote.sh, addressed at the matching OAM_SERVICE address when
 * one shares the server's FQDN. setLoggingLevel, resetLoggingLevels and cancelLogSchedule all use
 * this pair in that order and gather progress text into one AdminCoreResponse. collectLogs runs
 * collectLogs.sh through the admin wrapper with a timeout and reads the outcome from the first
 * output line.
 */
package com.jaltatia.cas.management.logging;

import com.jaltatia.cas.ac.client.response.AdminCoreResponse;
import com.jaltatia.cas.ac.common.AdminCoreUtils;
import com.jaltatia.cas.ac.common.Applications;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.ac.server.services.CasOAMStoresHolder;
import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.LogScheduleSettings;
import com.jaltatia.cas.common.LoggerConstants;
import com.jaltatia.cas.common.LoggerConstants.BundleName;
import com.jaltatia.cas.common.LoggerConstants.LogLevel;
import com.jaltatia.cas.common.LoggerInfo;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.executor.ShellCommandExecutor;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoggingUtils {
    private static final Logger LOGGER = LoggerManager.getLogger(LoggingUtils.class.getName());

    /**
     * Script and executable paths are built once, when the class loads, from system properties;
     * changing the properties later has no effect on them.
     */
    private static final String SCRIPTS_DIR = System.getProperty("scripts.dir");
    private static final String INVOKE_REMOTE_SCRIPT = SCRIPTS_DIR + File.separator + "invokeRemote.sh";
    private static final String SCRIPT_CMD = "script";

    private static final String APPLICATION_NAME = System.getProperty("application.name");
    private static final String OAM_SERVICE = "OAM_SERVICE";
    
    private static final String EXECUTABLES_DIR = System.getProperty("executables.dir");
    private static final String COLLECT_LOGS_SCRIPT = EXECUTABLES_DIR + File.separator + "collectLogs.sh";
    private static final String INVOKE_SUDO_SCRIPT = EXECUTABLES_DIR + File.separator + "invokeAsAdmin.sh"; 
    private static final long CMD_TIME_OUT = Long.getLong("com.jaltatia.cas.shell.cmd.timeout", 600000); // default timeout 10 min
    private static final String SCRIPT_OPTION = "-script";
    private static final String COLLECT_OPERATION = "collect";
    private static final String IP_OPTION = "-ip";
    private static final String TIMERANGE_OPTION = "-timerange";
    /**
     * The collect script reports its outcome as the first comma-separated field of its first
     * output line, so these prefixes include the comma.
     */
    private static final String SUCCESS = "success,";
    private static final String BUSY = "busy,";
    private static final String INVOCATION_ERROR = "invocation-error";
    private static final String SYSTEM_ERROR = "system-error";
    private static final String LOG_FILE_PREFIX = "csa_logs";
    
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();	
    /**
     * Relative path of the CLI tool that invokeRemote.sh runs on each remote node, chosen once per
     * instance from the running application.
     */
    private final String cliToolScript;


    public LoggingUtils() {
        Applications app = Applications.getApplicationName(System.getProperty("application.name"));
        switch (app) {
        case AADS:
            cliToolScript = "misc/clitool-acs.sh";
            break;
        case CSA:
            cliToolScript = "misc/clitool-csa.sh";
            break;
        case AMM:
            cliToolScript = "misc/clitool.sh";
            break;
        // Any other application gets the same tool as AMM.
        default:
            // unknown - we shouldn't get here!
            cliToolScript = "misc/clitool.sh";
        }
    }


    /* configuration services */
    /**
     * Set server logging to the given bundle to the requested level.
     * 
     * @param bundleName the logger name
     * @param level the logging level
     * @return
     * @throws CommonServerException
     */
    public AdminCoreResponse setLoggingLevel(BundleName bundleName, LoggerConstants.LogLevel level) throws CommonServerException {
    	// Only the display text uses FINEST for TRACE; for example, WARN stays "WARN". The enum
    	// itself is what gets passed down.
    	String newLevel = (level == LoggerConstants.LogLevel.TRACE)? "FINEST" : level.toString();
        LOGGER.logBuilderFine("Setting logs: ", bundleName, " - ", newLevel);
        
        ConfigurationStore configStore = CasOAMStoresHolder.getConfigurationStore();
        LogConfigManager logMgr = new LogConfigManagerImpl();
        AdminCoreResponse resp = new AdminCoreResponse("Setting logs to " + newLevel);
        
        try {
			// When retention has disabled logs, any level other than OFF is refused with a
			// response message rather than an exception. If the retention check itself fails, the
			// error is only logged and the change goes ahead.
			if (configStore.logsDisabledByRetention() && level != LoggerConstants.LogLevel.OFF) {
				LOGGER.logBuilderWarn("Logs are disabled according to retention settings. ", bundleName, " - ", newLevel);
				resp.addResponseMessage("Logs are disabled according to retention settings.");
				return resp;
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to check log retention settings");
		}
        
        // For ALL, every other bundle is set in turn. A bundle that cannot be looked up is logged
        // and skipped so the rest still change. A CommonServerException from the remote step is
        // not caught here and ends the loop.
        if (BundleName.ALL == bundleName) {
            // all loggers
            for (BundleName name : BundleName.values()) {
                if (name != BundleName.ALL) {
                    try {
                        LogBundle group = logMgr.getLoggerBundle(name);
                        setLogLevelLocally(configStore, logMgr, name, group, level, resp);    
                        // Remote nodes are updated only after the local bundle, so the response
                        // lists the local result first.
                        setLoggingOnRemoteNodes(name, level, resp);
                    }
                    catch (LogConfigurationException e) {
                        LOGGER.logException(e, "Exception getting logger ", name, ". Level has not been changed");
                    }
                }
            }

        } else {
            try {
                LogBundle logGroup = logMgr.getLoggerBundle(bundleName);
                setLogLevelLocally(configStore, logMgr, bundleName, logGroup, level, resp);
                setLoggingOnRemoteNodes(bundleName, level, resp);
            }
            catch (LogConfigurationException e) {
                LOGGER.logException(e, "Unknown logger: ", bundleName.toString());
                // A single named bundle that cannot be found fails the whole call, unlike the ALL
                // loop above.
                throw new CommonServerException("Unrecoverable exception while setting log for " + bundleName, e);
            }
        }

        resp.addResponseMessage("Operation complete.");
        return resp;
    }

    /**
     * Arguments form "-script collect -ip <serverIP> -timerange <start> <end>" for
     * invokeAsAdmin.sh. executeScript already throws on a nonzero exit, so the error branch below
     * handles exit code 0 with empty output or a first line that is not a success.
     */
    public String collectLogs(String serverIP, String startTime, String endTime) throws CommonServerException {
        String fileName;
        LOGGER.logBuilderFine("Execute collect logs from ", serverIP);

        List<String> commandOutput = executeScript(COLLECT_LOGS_SCRIPT, SCRIPT_OPTION, COLLECT_OPERATION, IP_OPTION, serverIP, TIMERANGE_OPTION, startTime, endTime);

        /**
         * The script prepends the output with a specific string that identifies the disposition.
         * The command is successful only when the disposition is success.
         */
        if (!commandOutput.isEmpty() && commandOutput.get(0).startsWith(SUCCESS)) {
            // The file name is everything from the first occurrence of csa_logs to the end of the
            // first line; for example, "success,/dir/csa_logs_a.tgz" yields "csa_logs_a.tgz".
            String output = commandOutput.get(0);
        	// The filename starts here in the ssh return stream
            fileName = output.substring(output.indexOf(LOG_FILE_PREFIX));
        } else { //error
        	// The server log gets the full output list, while the caller sees only the short
        	// message derived from the first line.
        	LOGGER.logBuilderError("Failure collecting logs - " + commandOutput);
            throw new CommonServerException("Failure collecting logs - " + collectLogsErrorToString(commandOutput));
        }

        return fileName;
    }

    /**
     * Set log level on local toolkit node and persistent data store 
     * 
     * @param configStore database wrapper instance
     * @param bundleName Bundle name to set log level on
     * @param logGroup Bundle to work with
     * @param level log level to be set
     * @param resp message string to display in GUI
     */
    private void setLogLevelLocally(ConfigurationStore configStore, LogConfigManager logMgr, BundleName bundleName, LogBundle logGroup,
            LoggerConstants.LogLevel level, AdminCoreResponse resp) {
    	// newLevel only feeds the response text; the bundle receives the enum name, so TRACE is
    	// set locally as "TRACE".
    	String newLevel = (level == LoggerConstants.LogLevel.TRACE)? "FINEST" : level.toString();
        logGroup.getStringLevel();
        LoggerInfo logInfo = new LoggerInfo();
        logInfo.setLogName(bundleName.name());
        logInfo.setLogLevel(level);
        LOGGER.logBuilderFine("bundleName = " + bundleName.name() + " logGroup level = " + logGroup.getStringLevel() + " level = " + level);
       
        try {
            logGroup.setLogLevel(level.toString());
            // OFF is applied to the running bundle but is not written to the store, so the stored
            // setting keeps its previous value.
            if (level != LoggerConstants.LogLevel.OFF) {
				configStore.setDebugSettingsByLoggerName(logInfo);
			}
            resp.addResponseMessage(bundleName + " logs set to " + newLevel + " on " + ClusterConstants.LOCAL_IP_ADDRESS);
        } catch (CommonDataStoreException | LogConfigurationException e) {
            LOGGER.logException(e, "LogConfigurationException: ", e.getMessage());
            resp.addResponseMessage("Failed to set log level locally (" + ClusterConstants.LOCAL_IP_ADDRESS + ").");
        }        
    }
    
    /**
     * Finds the server of the current cluster type whose service IP matches, then an OAM_SERVICE
     * server with the same FQDN, and returns that server's IP. For example, a service entry with
     * FQDN n1 and an OAM entry with FQDN n1 give the OAM entry's IP. If no server matches, or no
     * OAM entry shares the FQDN, the input IP is returned unchanged.
     */
    private String resolveOOBIpByServiceIp(String serviceIp) throws CommonDataStoreException {
        ClusterStore clusterStore = CasOAMStoresHolder.getClusterStore();
        for( ClusterServer server: clusterStore.getClusterServers( AdminCoreUtils.getClusterServerType() ) ) {
		    if (server.getServerIpAddress().equals(serviceIp)) {
	            for( ClusterServer OOBServer: clusterStore.getClusterServers( OAM_SERVICE ) ) {
	            	if (OOBServer.getServerFqdn().equals(server.getServerFqdn())) {
	            		return OOBServer.getServerIpAddress();
	            	}
	            }
	            // Only the first server with a matching service IP is considered.
	            break;
		    }
        }
	    return serviceIp;
    }

    /**
     * Set log level on remote nodes in cluster except local (toolkit) node
     * 
     * @param logger Bundle name to set log level on
     * @param level log level to be set
     * @param resp message string to display in GUI
     * @throws CommonServerException 
     */
    private void setLoggingOnRemoteNodes(BundleName logger, LoggerConstants.LogLevel level, AdminCoreResponse resp) throws CommonServerException {

        // Fixed sub-command words passed to invokeRemote.sh, which names the CLI tool and its
        // setLogLevel action.
        String INVOKE_OPTION = "script";
        String COMMAND_OPTION = "setLogLevel";

        try {                     	
            ClusterStore clusterStore = CasOAMStoresHolder.getClusterStore();

            /* looping through the cluster servers from the database and
             * run the setLogLevel command to update the configuration file
             * at each node and set the log level dynamically.
             */
            for( ClusterServer server: clusterStore.getClusterServers( AdminCoreUtils.getClusterServerType() ) ) {
                String nodeIp = server.getServerIpAddress();
                // The resolved address is used only to reach the node; nodeIp is kept for the
                // local check and for response messages.
                String OOBip = resolveOOBIpByServiceIp(nodeIp);
                // Remote nodes get the display text, so TRACE is sent as FINEST, while the local
                // bundle receives TRACE.
                String newLevel = (level == LoggerConstants.LogLevel.TRACE)? "FINEST" : level.toString();

                // The local node is skipped because setLogLevelLocally has already handled it; the
                // match compares service IPs and ignores case.
                if (!nodeIp.equalsIgnoreCase(ClusterConstants.LOCAL_IP_ADDRESS)) {
                    resp.addResponseMessage("Setting level for " + nodeIp);
                    // Servers that the store reports as not live are not contacted; a message is
                    // added instead.
                    if (clusterStore.isServerLive(server.getServerId())) {
                        ShellCommandExecutor cmd = new ShellCommandExecutor(INVOKE_REMOTE_SCRIPT, new String[] {OOBip, INVOKE_OPTION, cliToolScript, COMMAND_OPTION,
                                logger.toString(), newLevel, "silent"});
                        // Exit code 0 counts as success. The tool's own output is added to the
                        // response only when finest logging is enabled here.
                        if (cmd.execute() == 0) {
                            resp.addResponseMessage(logger.toString() + " logs set to " + newLevel + " on " + nodeIp);
                            if (LOGGER.isFinestEnabled()) {
                                resp.addResponseMessages(cmd.getCommandOutput());
                            }
                        } else {
                            // A failed node adds its error output and the loop moves on to the
                            // next node without throwing.
                            resp.addResponseMessage("Log level has not been set.");
                            resp.addResponseMessages(cmd.getErrorOutput());
                        }
                    } else {
                            resp.addResponseMessage(nodeIp + " is down and log level cannot be set.");
                    }
                }
            }
            
            // The iview client level follows the APPLICATION bundle only when the application is
            // CSA. The update runs once, after all nodes, whatever their individual results.
            if (BundleName.APPLICATION == logger && Applications.getByLongName(APPLICATION_NAME) == Applications.CSA) {
            	convertCsaLogLevelToIview(level);
            }
        } catch (CommonDataStoreException | LogConfigurationException e) {
            LOGGER.logException(e, "CommonDataStoreException ", e);
            throw new CommonServerException(resp.getResponseMessage() + "\n\nFailed to access datastore. Log level has not been set on other nodes.", e);
        } catch (IOException e) {
            LOGGER.logException(e, "IOException ", e);
            throw new CommonServerException("Failed to set log level: " + e.getMessage(), e);
        }
    }

	/**
	 * This method converts CSA log level to the corresponding level iview.
	 * <br> The default value will be warn.
	 * @param logLevel the CSA log level
	 * @throws LogConfigurationException if the level has no iview counterpart
	 */
	private void convertCsaLogLevelToIview(LoggerConstants.LogLevel logLevel) throws LogConfigurationException{
		LOGGER.warn("convertCsaLogLevelToIview: " + logLevel);
		// TRACE and FINE both become DEBUG, and ERROR and OFF both become ERROR. Any other enum
		// constant throws, and a null level falls back to WARN.
		if(null != logLevel){
			switch (logLevel) {
			case TRACE:
			case FINE:
				com.calmelio.iview.xmlservice.client.logging.Logger.setLogLevel(com.calmelio.iview.xmlservice.client.logging.Logger.LogLEVEL.DEBUG);
				break;
			case INFO:
				com.calmelio.iview.xmlservice.client.logging.Logger.setLogLevel(com.calmelio.iview.xmlservice.client.logging.Logger.LogLEVEL.INFO);
				break;
			case WARN:
				com.calmelio.iview.xmlservice.client.logging.Logger.setLogLevel(com.calmelio.iview.xmlservice.client.logging.Logger.LogLEVEL.WARN);
				break;
			case ERROR:
			case OFF:
				com.calmelio.iview.xmlservice.client.logging.Logger.setLogLevel(com.calmelio.iview.xmlservice.client.logging.Logger.LogLEVEL.ERROR);
				break;
			default:
				throw new LogConfigurationException("Incompatible log level to iview");
			}
		}else{
			LOGGER.warn("LogLEVEL is not set, setting to WARN");
			com.calmelio.iview.xmlservice.client.logging.Logger.setLogLevel(com.calmelio.iview.xmlservice.client.logging.Logger.LogLEVEL.WARN);
		}
	}
	
    /**
     * Get log level set for this logger from database
     * 
     * @param loggerName Bundle name
     * @return current log level
     */
    public LoggerConstants.LogLevel getLoggingLevel(BundleName loggerName) throws CommonServerException {
        ConfigurationStore casConfigStore;
        try {
            casConfigStore = CasOAMStoresHolder.getConfigurationStore();
            // The level comes from the stored debug settings, not from the live bundle.
            LoggerConstants.LogLevel level = casConfigStore.getDebugSettingsByLoggerName(loggerName.name()).getLogLevel();
            LOGGER.logBuilderFine("Logger ", loggerName, " at level ", level);

            // A bundle with no stored level is reported as WARN.
            if (level == null) {
                LOGGER.logBuilderInfo("Logger " + loggerName + " absent in data base. Set default value: " + LoggerConstants.LogLevel.WARN);
                level = LoggerConstants.LogLevel.WARN;
            }

            return level;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Exception retrieving log level from database: ", e);
            throw new CommonServerException("Failed to read the log level", e);
        }
    }

    /**
     * Reset logging levels to the default values
     * 
     * @return result message string
     * @throws CommonServerException 
     */
    public AdminCoreResponse resetLoggingLevels() throws CommonServerException {
        LOGGER.logBuilderFine("Resetting log levels to the defaults");
        
        ConfigurationStore configStore = CasOAMStoresHolder.getConfigurationStore();
        LogConfigManager logMgr = new LogConfigManagerImpl();
        AdminCoreResponse resp = new AdminCoreResponse("Resetting log levels to the defaults");
	
        // Only bundles that appear in the default-level map are touched.
        for ( Map.Entry<BundleName, LogLevel> entry : logMgr.getDefaultLogLevels().entrySet()) {
	        try {
	        	BundleName bundleName = entry.getKey();
	        	LogLevel defaultLogLevel = entry.getValue();
	            LogBundle logBundle = logMgr.getLoggerBundle(bundleName);
	            
	            // The bundle's current level text is compared with the default's enum name, and
	            // only bundles that differ are changed. The local level alone decides this, so a
	            // bundle already at its default locally is not sent to remote nodes.
	            if (!logBundle.getLevel().toString().equals(defaultLogLevel.toString())) {	
		            LOGGER.logBuilderFine("Setting logs: ", bundleName, " - ", defaultLogLevel);
	            	setLogLevelLocally(configStore, logMgr, bundleName, logBundle, defaultLogLevel,  resp);    
	                setLoggingOnRemoteNodes(bundleName, defaultLogLevel, resp);
	            }
	        }
	        catch (LogConfigurationException e) {
	            LOGGER.logException(e, "Exception getting logger ", entry.getKey(), ". Level has not been changed");
	        }
	    }
	
	    resp.addResponseMessage("Operation complete.");
	    return resp;
	}
    /**
     * Cancel already set log schedule.
     * @param isSetOriginalLogLevels, if true bring all the logs to their original log values.
     * @return response message indicating success or failure.
     * @throws CommonServerException 
     */
 
	public AdminCoreResponse cancelLogSchedule(boolean isSetOriginalLogLevels) throws CommonServerException {
    	AdminCoreResponse response = new AdminCoreResponse("Canceling log schedule...");

		ConfigurationStore casConfigStore = CasOAMStoresHolder.getConfigurationStore();
    
		// The list holds a name-only entry for every bundle except ALL. It becomes part of the
		// cleared schedule written at the end.
		List<LoggerInfo> logBundles = new ArrayList<>();
		for (BundleName bundleName: BundleName.values()) {
	        if (bundleName != BundleName.ALL) {
	            LoggerInfo li = new LoggerInfo();
	        	li.setLogName(bundleName.name());
	            logBundles.add(li);
	        }
		}
   	
		// The cleared schedule is built now but written only after any restoration, so the
		// original levels are read from the old schedule before it is overwritten.
		LogScheduleSettings logScheduleSettings = new LogScheduleSettings(0, 0, 0, logBundles);
		if (isSetOriginalLogLevels) {
    		response.addResponseMessage("Resetting log levels to the original values");			
	        LogConfigManager logMgr = new LogConfigManagerImpl();
	        ConfigurationStore configStore = CasOAMStoresHolder.getConfigurationStore();
        
			try {
			    // If this read fails, the method throws before the schedule is cleared, so the
			    // cancel does not take effect.
			    LogScheduleSettings oldLogScheduleSettings = casConfigStore.getLogScheduleSettings();
		    
			    for (LoggerInfo loggerInfo: oldLogScheduleSettings.getLogBundles()) {
			    	// Bundles still at their original level, or with no original level stored, need no
			    	// change and are skipped.
			    	if (loggerInfo.getOriginalLogLevel() == null || loggerInfo.getOriginalLogLevel().equals(loggerInfo.getLogLevel())) {
			    		continue;
			    	}
			    	try {
			    		BundleName bundleName = BundleName.fromString(loggerInfo.getLogName());
					    LogBundle group = logMgr.getLoggerBundle(bundleName);
			    		// Each restore goes local first and then remote, the same order the other
			    		// level changes use.
			    		setLogLevelLocally(configStore, logMgr, bundleName, group, loggerInfo.getOriginalLogLevel(), response);    
	                    setLoggingOnRemoteNodes(bundleName, loggerInfo.getOriginalLogLevel(), response);
			    	}
			    	catch (LogConfigurationException e) {
			    		LOGGER.logException(e, "Exception getting logger ", loggerInfo.getLogName(), ". Level has not been changed");
			    	}
			    }	
			} catch (CommonDataStoreException e) {
	            LOGGER.logException(e, "Failed to retrieve log schedule settings from database: ", e);
	            throw new CommonServerException("Failed to retrieve log schedule settings from database: "+e.getMessage(), e);
	        }
		}
		try {
			// The cleared schedule is written whether or not original levels were restored.
			casConfigStore.setLogScheduleSettings(logScheduleSettings);
		} catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to cancel log schedule : ", e);
            throw new CommonServerException("Failed to cancel log schedule : "+e.getMessage(), e);
		}
	    return response;
	}
    /**
     * The options become the arguments of invokeAsAdmin.sh, and the call waits up to CMD_TIME_OUT.
     * A nonzero exit logs both the error output and the standard output, then throws with a
     * message built from the standard output.
     */
    private List<String> executeScript(String... options) throws CommonServerException {
        ShellCommandExecutor cmd = new ShellCommandExecutor(INVOKE_SUDO_SCRIPT, options);
        try {
            if (cmd.execute(CMD_TIME_OUT) != 0){
                LOGGER.logBuilderError("The bash script  ended with failure: ",
                        CommonUtils.getStringFromListOfStrings(cmd.getErrorOutput()), "\n",
                        CommonUtils.getStringFromListOfStrings(cmd.getCommandOutput()));
                throw new CommonServerException("Error occured while executing the bush script - " + collectLogsErrorToString(cmd.getCommandOutput()));
            }
            LOGGER.logBuilderFine("The bash script completed successfully. ");
            return cmd.getCommandOutput();
        } catch (IOException e) {
            LOGGER.logException(e, "Error occurred while executing Collect logs script.", e);
            throw new CommonServerException("Error occurred while executing Collect logs script.", e);
        }
    }

    /**
     * Get the error string from the bash script.
     *
     * @param rets the output from the bash script
     * @return the text error.
     */
    private String collectLogsErrorToString(List<String> rets)
    {
        String internalErrMsg = "Internal server error";
        // An empty or missing output yields "Unknown error".
        if ( rets == null || rets.isEmpty() ) {
            return "Unknown error";
        }

        String ret = rets.get(0);

        // if invoke error or system error
        if ( ret.startsWith(INVOCATION_ERROR) || ret.startsWith(SYSTEM_ERROR) ) {
            return internalErrMsg;
        }
        // The error messages for busy disposition.
        if ( ret.startsWith(BUSY) ) {
            // A limit of -1 keeps trailing empty fields, so the field count reflects every comma.
            String[] split = ret.split(",", -1);

            // Only three-field busy lines get a specific message. "busy,,x" gives the plain busy
            // text and "busy,node1,x" names node1. Trailing empty fields are kept, so
            // "busy,node1," has three fields and reports a collection in progress.
            if ( split.length == 3 ) {
                if ( split[1].isEmpty() )
                    return "The system is busy";
                else if ( split[2].isEmpty() )
                    return "The system is busy performing a collection for node " + split[1];
                else
                    return "The system is busy downloading a collection for node " + split[1];
            }
        }
        // Any other first line, including a busy line that does not have three fields such as
        // "busy,node1", gets the generic message.
        return internalErrMsg;
    }
}
