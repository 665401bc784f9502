package com.jaltatia.cas.logger.client;

import com.jaltatia.cas.logger.helper.EventCode;
import com.jaltatia.cas.logger.helper.EventMsg;
import com.jaltatia.cas.logger.helper.LogRecordJDO;

import java.rmi.server.UID;
import java.util.Map;
import java.util.TimeZone;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.ErrorHandler;
import org.apache.logging.log4j.core.appender.DefaultErrorHandler;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.message.ObjectMessage;
import org.apache.logging.log4j.status.StatusLogger;

/**
 * Wraps a log4j2 core Logger and sends every message as a LogRecordJDO. The record is fetched from
 * CommonLogManager under the key logJDO.
 */
public class CommonLogger {

	private static final Logger LOGGER = StatusLogger.getLogger();
	/**
	 * Read once at class load. When true, every call looks the logger up by name again instead of
	 * reusing the cached instance.
	 */
	private static final boolean GET_LOGGER_ON_EACH_MESSAGE = Boolean.getBoolean(
			"com.jaltatia.cas.logger.client.CommonLogger.getLoggerOnEachMessage");

	/**
	 * Passed to log4j as the caller boundary, so location information points past this class's
	 * frames.
	 */
	static String FQCN = CommonLogger.class.getName();

	public static CommonLogger getLogger(String aName) {
		return CommonLogManager.getLogger(aName);
	}

	public static CommonLogger getLogger(Class<?> aClass) {
		return CommonLogManager.getLogger(aClass.getName());
	}

	public static CommonLogger getLogger(String aName, UID jdoId) {
		return CommonLogManager.getLogger(aName, jdoId);
	}

	public static CommonLogger getLogger(Class<?> aClass, UID jdoId) {
		return CommonLogManager.getLogger(aClass.getName(), jdoId);
	}

	public static CommonLogger getRootLogger() {
		return CommonLogManager.getRootLogger();
	}

	protected org.apache.logging.log4j.core.Logger log4j2Logger;
	/**
	 * Stays null until initializeJDO or setJDO sets it.
	 */
	private String logJDO = null;

	// Constructor
	protected CommonLogger(String aName) {
		// The cast requires the log4j2 core implementation and throws ClassCastException under any
		// other logging context.
		log4j2Logger = (org.apache.logging.log4j.core.Logger) LogManager.getLogger(aName);
		// Runs on every construction. If no appender exists anywhere up to the root, the default
		// configuration is installed.
		setErrorHandler();
	}

	// Constructor
	protected CommonLogger() {
		log4j2Logger = (org.apache.logging.log4j.core.Logger) LogManager.getLogger();
		setErrorHandler();
	}

	protected LogRecordJDO getLogRecordJDO() {
		return CommonLogManager.getLogRecordJDO(logJDO);
	}

	protected void initializeJDO(String hostname, String processId, String processName, String logProductType) {
		// Defaults the key to the logger name only when none was set, so an earlier setJDO wins.
		if (logJDO == null) {
			logJDO = log4j2Logger.getName();
		}
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		logRecordJDO.setHostname(hostname);
		logRecordJDO.setProcessId(processId);
		logRecordJDO.setProcessName(processName);
		logRecordJDO.setLogProductType(logProductType);
		// Changes are written back explicitly. The setters below follow the same fetch, modify and
		// write-back order.
		CommonLogManager.updateLogRecordJDO(logJDO, logRecordJDO);
	}

	protected void setJDO(String jdoId) {
		logJDO = jdoId;
	}

	/**
	 * Method to check if the logger or one of its parents has atleast one appender
	 */
	protected boolean hasAppender(org.apache.logging.log4j.core.Logger coreLogger) {
		boolean returnValue = false;
		Map<String, Appender> appenders = coreLogger.getAppenders();
		if (appenders.isEmpty()) {
			if (coreLogger.getParent() != null) {
				returnValue = hasAppender(coreLogger.getParent());
			}
		} else {
			returnValue = true;
		}
		return returnValue;
	}

	protected void setFallBackErrorHandler(org.apache.logging.log4j.core.Logger coreLogger) {
		Map<String, Appender> appenders = coreLogger.getAppenders();
		for (Appender appender : appenders.values()) {
			ErrorHandler appenderEH = appender.getHandler();
			if (appenderEH instanceof DefaultErrorHandler) {
			}
		}
		if (coreLogger.getParent() != null) {
			setFallBackErrorHandler(coreLogger.getParent());
		}
	}

	protected void setErrorHandler() {

		// check if appender exits if not configure the default logger
		boolean appenderCheck = hasAppender(log4j2Logger);
		if (!appenderCheck) {
			LOGGER.debug("The log4j appender not found load default properties ");
			DefaultLoggingConfiguration myDefaultLoggingConfiguration = new DefaultLoggingConfiguration();
			// Reached only when the whole chain up to the root has no appender.
			log4j2Logger.getContext().start(myDefaultLoggingConfiguration.getDefaultConfiguration());

		} else {
			setFallBackErrorHandler(log4j2Logger);
		}
	}

	/**
	 * Set the Level of this Logger.
	 * 
	 * @param level the level to set
	 */
	public void setLevel(Level level) {
		log4j2Logger.setLevel(level);
	}

	/*
	 * Get all configured Appenders of this Logger
	 * 
	 * @return Map of appender name to Appender
	 */
	public Map<String, Appender> getAllAppenders() {
		return log4j2Logger.getAppenders();
	}

	/*
	 * Adds a new Appender to the existing Appenders list of this Logger
	 * 
	 * @param new appender to be added
	 */
	public void addAppender(Appender newAppender) {
		log4j2Logger.addAppender(newAppender);
	}

	/*
	 * Remove an appender from this Logger
	 * 
	 * @param appender to be removed
	 */
	public void removeAppender(Appender appender) {
		log4j2Logger.removeAppender(appender);
	}

	/*
	 * To get Appender by Name
	 * 
	 * @param Appender Name
	 * 
	 * @return Appender
	 */
	public Appender getAppender(String appenderName) {
		// Returns null when no appender has that name.
		return log4j2Logger.getAppenders().get(appenderName);
	}

	/**
	 * Set additivity for this Logger. If it's set to false, it doesn't take
	 * Appenders from the parent Logger into account when logging.
	 * 
	 * @param additive the additivity flag
	 */
	public void setAdditivity(boolean additive) {
		log4j2Logger.setAdditive(additive);
	}

	/**
	 * Log an <b>Error</b> Message
	 * 
	 * @param aMsg the message
	 */
	public void error(Object aMsg) {
		// A null throwable logs the message without a stack trace.
		error(aMsg, null);
	}

	/**
	 * Log an <b>Error</b> Message
	 * 
	 * @param aMsg       the message
	 * @param aThrowable an exception
	 */
	public void error(Object aMsg, Throwable aThrowable) {
		log(aMsg, aThrowable, Level.ERROR);
	}

	/**
	 * Log an <b>Fatal</b> Message
	 * 
	 * @param aMsg the message
	 */
	public void fatal(Object aMsg) {
		fatal(aMsg, null);
	}

	/**
	 * Log an <b>Fatal</b> Message
	 * 
	 * @param aMsg       the message
	 * @param aThrowable an exception
	 */
	public void fatal(Object aMsg, Throwable aThrowable) {
		log(aMsg, aThrowable, Level.FATAL);
	}

	/**
	 * Log an <b>Fine</b> Message (Debug.FINE)
	 * 
	 * @param aMsg the message
	 */
	public void fine(Object aMsg) {
		fine(aMsg, null);
	}

	/**
	 * Log an <b>Fine</b> Message (Debug.FINE)
	 * 
	 * @param aMsg       the message
	 * @param aThrowable an exception
	 */
	public void fine(Object aMsg, Throwable aThrowable) {
		log(aMsg, aThrowable, LogLevel.FINE);
	}

	/**
	 * Log an <b>Fine</b> Message (Debug.FINER)
	 * 
	 * @param aMsg the message
	 */
	public void finer(Object aMsg) {
		finer(aMsg, null);
	}

	/**
	 * Log an <b>Fine</b> Message (Debug.FINER)
	 * 
	 * @param aMsg       the message
	 * @param aThrowable an exception
	 */
	public void finer(Object aMsg, Throwable aThrowable) {
		log(aMsg, aThrowable, LogLevel.FINER);
	}

	/**
	 * Log an <b>Fine</b> Message (Debug.FINEST)
	 * 
	 * @param aMsg the message
	 */
	public void finest(Object aMsg) {
		finest(aMsg, null);
	}

	/**
	 * Log an <b>Fine</b> Message (Debug.FINEST)
	 * 
	 * @param aMsg       the message
	 * @param aThrowable an exception
	 */
	public void finest(Object aMsg, Throwable aThrowable) {
		log(aMsg, aThrowable, LogLevel.FINEST);
	}

	/**
	 * Log an <b>Info</b> Message
	 * 
	 * @param aMsg the message
	 */
	public void info(Object aMsg) {
		info(aMsg, null);
	}

	/**
	 * Log an <b>Info</b> Message
	 * 
	 * @param aMsg       the message
	 * @param aThrowable an exception
	 */
	public void info(Object aMsg, Throwable aThrowable) {
		log(aMsg, aThrowable, Level.INFO);
	}

	/**
	 * Log an <b>Warning</b> Message
	 * 
	 * @param aMsg the message
	 */
	public void warn(Object aMsg) {
		warn(aMsg, null);
	}

	/**
	 * Log an <b>Warning</b> Message
	 * 
	 * @param aMsg       the message
	 * @param aThrowable an exception
	 */
	public void warn(Object aMsg, Throwable aThrowable) {
		log(aMsg, aThrowable, Level.WARN);
	}

	public boolean isEnabledFor(Level level) {
		// Goes through getLog4j2Logger, so it honours GET_LOGGER_ON_EACH_MESSAGE like the logging
		// methods.
		return getLog4j2Logger().isEnabled(level);
	}

	public boolean isFineEnabled() {
		return getLog4j2Logger().isEnabled(LogLevel.FINE);
	}

	public boolean isFinerEnabled() {
		return getLog4j2Logger().isEnabled(LogLevel.FINER);
	}

	public boolean isFinestEnabled() {
		return getLog4j2Logger().isEnabled(LogLevel.FINEST);
	}

	public boolean isInfoEnabled() {
		return getLog4j2Logger().isEnabled(Level.INFO);
	}

	public void logEvent(EventCode eventCode, Object... aArgument) {
		EventMsg eventMsg = new EventMsg(eventCode, aArgument);
		// The level comes from the event code, so callers cannot choose it.
		log(eventMsg, null, eventCode.getLogLevel());
	}

	/**
	 * The throwable comes before the varargs so it is not swallowed as a message argument.
	 */
	public void logEvent(EventCode eventCode, Throwable aThrowable, Object... aArgument) {
		EventMsg eventMsg = new EventMsg(eventCode, aArgument);
		log(eventMsg, aThrowable, eventCode.getLogLevel());
	}

	// Logs the message, wrapping it in this logger's LogRecordJDO unless it already is one
	protected void log(Object aMsg, Throwable aThrowable, Level logLevel) {
		if (!getLog4j2Logger().isEnabled(logLevel)) {
			return;
		}
		if (aMsg instanceof LogRecordJDO) {
			// A message that is already a LogRecordJDO is logged as is, and this logger's record
			// is left untouched.
			getLog4j2Logger().logMessage(FQCN, logLevel, null, new ObjectMessage(aMsg), aThrowable);
		} else {
			LogRecordJDO logMessage = CommonLogManager.getLogRecordJDO(logJDO);
			// The message is set on the record fetched for logJDO, and that record is what gets
			// logged. Hostname, process and time-zone values set earlier therefore travel with
			// each message.
			logMessage.setLogMessage(aMsg);
			org.apache.logging.log4j.core.Logger logger = getLog4j2Logger();
			logger.logMessage(FQCN, logLevel, null, new ObjectMessage(logMessage), aThrowable);
		}
	}

	private org.apache.logging.log4j.core.Logger getLog4j2Logger() {
		// A per-call lookup by name picks up a logger replaced by reconfiguration. The cached
		// instance would keep the old one.
		return GET_LOGGER_ON_EACH_MESSAGE ? (org.apache.logging.log4j.core.Logger) LogManager
				.getLogger(log4j2Logger.getName()) : log4j2Logger;
	}

	// Method to create reference in LogRecordJDO object to actual process hostname
	public void setHostname(String hostname) {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		logRecordJDO.setHostname(hostname);
		CommonLogManager.updateLogRecordJDO(logJDO, logRecordJDO);
	}

	// Method to create reference in LogRecordJDO object to actual process hostname
	public void setInstanceHostname(String hostname) {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		logRecordJDO.setHostname(hostname);
		// Differs from setHostname only in writing back through updateInstanceLogRecordJDO.
		CommonLogManager.updateInstanceLogRecordJDO(logJDO, logRecordJDO);
	}

	// Method to get reference in LogRecordJDO object to actual process hostname
	public String getHostname() {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		return logRecordJDO.getHostname();
	}

	// Method to get reference in LogRecordJDO object to actual process hostname
	public String getInstanceHostname() {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		// Reads through getLogRecordJDO, the same record getHostname reads.
		return logRecordJDO.getHostname();
	}

	// Method create reference in LogRecordJDO to actual process ID
	public void setProcessId(String processId) {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		logRecordJDO.setProcessId(processId);
		CommonLogManager.updateLogRecordJDO(logJDO, logRecordJDO);
	}

	// Method to get reference in LogRecordJDO to actual process ID
	public String getProcessId() {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		return logRecordJDO.getProcessId();
	}

	// Method to create reference in LogRecordJDO to actual process ID
	public void setInstanceProcessId(String processId) {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		logRecordJDO.setProcessId(processId);
		// Differs from setProcessId only in writing back through updateInstanceLogRecordJDO.
		CommonLogManager.updateInstanceLogRecordJDO(logJDO, logRecordJDO);
	}

	// Method to get reference in LogRecordJDO to actual process ID
	public String getInstanceProcessId() {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		return logRecordJDO.getProcessId();
	}

	// Method create reference in LogRecordJDO to actual process name
	public void setProcessName(String processName) {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		logRecordJDO.setProcessName(processName);
		CommonLogManager.updateLogRecordJDO(logJDO, logRecordJDO);
	}

	// Method to get reference in LogRecordJDO to actual process name
	public String getProcessName() {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		return logRecordJDO.getProcessName();
	}

	// Method create reference in LogRecordJDO to actual process name
	public void setInstanceProcessName(String processName) {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		logRecordJDO.setProcessName(processName);
		// Differs from setProcessName only in writing back through updateInstanceLogRecordJDO.
		CommonLogManager.updateInstanceLogRecordJDO(logJDO, logRecordJDO);
	}

	// Method to get reference in LogRecordJDO to actual process name
	public String getInstanceProcessName() {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		return logRecordJDO.getProcessName();
	}

	// Method create reference in LogRecordJDO to actual log type
	public void setLogProductType(String logProductType) {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		logRecordJDO.setLogProductType(logProductType);
		CommonLogManager.updateLogRecordJDO(logJDO, logRecordJDO);
	}

	// Method to get reference in LogRecordJDO to actual log type
	public String getLogProductType() {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		return logRecordJDO.getLogProductType();
	}

	// Method to create reference in LogRecordJDO to actual log type
	public void setInstanceLogProductType(String logProductType) {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		logRecordJDO.setLogProductType(logProductType);
		// Differs from setLogProductType only in writing back through updateInstanceLogRecordJDO.
		CommonLogManager.updateInstanceLogRecordJDO(logJDO, logRecordJDO);
	}

	// Method to get reference in LogRecordJDO to actual log type
	public String getInstanceLogProductType() {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		return logRecordJDO.getLogProductType();
	}

	// Method create reference in LogRecordJDO to actual Time-zone
	public void setTimeZone(TimeZone timeZone) {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		logRecordJDO.setTimeZone(timeZone);
		CommonLogManager.updateLogRecordJDO(logJDO, logRecordJDO);
	}

	// Method to get reference in LogRecordJDO to actual Time-zone
	public TimeZone getTimeZone() {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		return logRecordJDO.getTimeZone();
	}

	// Method to create reference in LogRecordJDO to actual Time-zone
	public void setInstanceTimeZone(TimeZone timeZone) {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		logRecordJDO.setTimeZone(timeZone);
		// Differs from setTimeZone only in writing back through updateInstanceLogRecordJDO.
		CommonLogManager.updateInstanceLogRecordJDO(logJDO, logRecordJDO);
	}

	// Method to get reference in LogRecordJDO to actual Time-zone
	public TimeZone getInstanceTimeZone() {
		LogRecordJDO logRecordJDO = CommonLogManager.getLogRecordJDO(logJDO);
		return logRecordJDO.getTimeZone();
	}
}
