/*
 * Converts log levels between the management enum and Logback's level names, and gives the parent
 * class the text that surrounds a level value in the XML: level=" before it and a quote after it.
 * Two static maps hold the two directions. An unrecognised management level is written as WARN
 * after a warning, while an unrecognised string read from the file raises
 * LogConfigurationException. setRetentionPeriod always returns false and changes nothing.
 */
package com.jaltatia.cas.management.logging;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.HashMap;
import java.util.Map;

public class LogbackXmlConfig extends LogXmlFileConfig {

	private static final Logger LOGGER = LoggerManager.getLogger(LogbackXmlConfig.class.getName());
	
	private static final String LOGBACKLEVEL_ERROR = "ERROR";
	private static final String LOGBACKLEVEL_WARN = "WARN";
	private static final String LOGBACKLEVEL_INFO = "INFO";
	private static final String LOGBACKLEVEL_DEBUG = "DEBUG";
	private static final String LOGBACKLEVEL_TRACE = "TRACE";
	private static final String LOGBACKLEVEL_OFF = "OFF";
	
	/**
	 * Both maps are filled in the static block below and must stay exact inverses; a level added
	 * to only one of them converts in only one direction.
	 */
	private final static Map<MgmtLogLevel, String> MGMT_TO_LOGBACK_MAP = new HashMap<>();
	private final static Map<String, MgmtLogLevel> LOGBACK_TO_MGMT_MAP;
	
	static {
		MGMT_TO_LOGBACK_MAP.put(MgmtLogLevel.ERROR, LOGBACKLEVEL_ERROR);
		MGMT_TO_LOGBACK_MAP.put(MgmtLogLevel.WARN, LOGBACKLEVEL_WARN);
		MGMT_TO_LOGBACK_MAP.put(MgmtLogLevel.INFO, LOGBACKLEVEL_INFO);
		// FINE is the one level whose Logback name differs, so FINE is written as DEBUG and DEBUG
		// reads back as FINE.
		MGMT_TO_LOGBACK_MAP.put(MgmtLogLevel.FINE, LOGBACKLEVEL_DEBUG);
		MGMT_TO_LOGBACK_MAP.put(MgmtLogLevel.TRACE, LOGBACKLEVEL_TRACE);
		MGMT_TO_LOGBACK_MAP.put(MgmtLogLevel.OFF, LOGBACKLEVEL_OFF);
		
		LOGBACK_TO_MGMT_MAP = new HashMap<String, MgmtLogLevel>();
		LOGBACK_TO_MGMT_MAP.put(LOGBACKLEVEL_ERROR, MgmtLogLevel.ERROR);
		LOGBACK_TO_MGMT_MAP.put(LOGBACKLEVEL_WARN, MgmtLogLevel.WARN);
		LOGBACK_TO_MGMT_MAP.put(LOGBACKLEVEL_INFO, MgmtLogLevel.INFO);
		LOGBACK_TO_MGMT_MAP.put(LOGBACKLEVEL_DEBUG, MgmtLogLevel.FINE);
		LOGBACK_TO_MGMT_MAP.put(LOGBACKLEVEL_TRACE, MgmtLogLevel.TRACE);
		LOGBACK_TO_MGMT_MAP.put(LOGBACKLEVEL_OFF, MgmtLogLevel.OFF);
	}

	
	public LogbackXmlConfig(String xmlLocation, String name) {
		super(xmlLocation, name, "level=\"", "\"");
	}

	@Override
	protected String getLevelAsString(MgmtLogLevel level) {
		String stringLevel = MGMT_TO_LOGBACK_MAP.get(level);
		if ( stringLevel == null ) {
			LOGGER.logBuilderWarn("Provided log level is not recognized: ", level);
			stringLevel = LOGBACKLEVEL_WARN;
		}
		return stringLevel;
	}
	
	@Override
	protected MgmtLogLevel getLogLevelForString(String stringLevel) throws LogConfigurationException {
		MgmtLogLevel value = LOGBACK_TO_MGMT_MAP.get(stringLevel);
		// The lookup is case-sensitive against upper-case keys, so a file holding level="debug"
		// fails here.
		if (value == null)
			throw new LogConfigurationException("Unrecognized log level " + stringLevel);
		return value;	
	}
	
	@Override
	public boolean setRetentionPeriod(boolean enabled, int days) throws LogConfigurationException {
		return false;
	}
}
