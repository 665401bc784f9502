/*
 * Uses the properties-file rewriting of Log4jPropertiesConfig for java.util.logging level names.
 * It overrides getLevel to produce JUL names and checkMatch to recognise JUL level tokens, so the
 * inherited setLogLevel and getValueFromFile read and replace JUL-style values.
 */
package com.jaltatia.cas.management.logging;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.List;
import java.util.regex.Pattern;

public class JuliConfig extends Log4jPropertiesConfig {

    private static final Logger LOGGER = LoggerManager.getLogger(JuliConfig.class.getName());

    /**
     * Matched case-insensitively against a whole trimmed element.
     */
    private static final String LEVEL_REGEX = "OFF|SEVERE|WARNING|INFO|CONFIG|FINE|FINER|FINEST";
    private static final Pattern LOG_LEVEL_PATTERN = Pattern.compile(LEVEL_REGEX, Pattern.CASE_INSENSITIVE);

    public JuliConfig(String name, String configFileLocation, List<String> propertyKeys) {
        super(name, configFileLocation, propertyKeys);
    }

    @Override
    protected String getLevel(MgmtLogLevel level) {
        java.util.logging.Level juliLevel = null;
        switch(level) {
            case ERROR:
                juliLevel = java.util.logging.Level.SEVERE;
                break;
            case WARN:
                juliLevel = java.util.logging.Level.WARNING;
                break;
            case INFO:
                juliLevel = java.util.logging.Level.INFO;
                break;
            case FINE:
                juliLevel = java.util.logging.Level.FINE;
                break;
            case TRACE:
                juliLevel = java.util.logging.Level.FINEST;
                break;
            case OFF:
                juliLevel = java.util.logging.Level.OFF;
                break;
            // Any level not listed here, logged as unrecognised, falls back to WARNING.
            default:
                juliLevel = java.util.logging.Level.WARNING;
                LOGGER.logBuilderWarn("Provided log level is not recognized: ", level);
        }
        // Level.toString gives the level's name, for example "SEVERE" for ERROR or "FINEST" for
        // TRACE.
        return juliLevel.toString();
    }

    /**
     * The whole trimmed element must match: " fine" is a level token, while "FINEST2" is kept as
     * it is.
     */
    protected boolean checkMatch(String element) {
        return LOG_LEVEL_PATTERN.matcher(element.trim()).matches();
    }
}
