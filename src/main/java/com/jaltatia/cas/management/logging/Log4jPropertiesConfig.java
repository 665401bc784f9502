/*
 * Rewrites log level tokens in a Java properties file. setLogLevel loads the file, replaces every
 * comma-separated element that checkMatch recognises, in each configured key, with the name from
 * getLevel, and stores the whole file back. getValueFromFile reads the first recognised level
 * token of a key. Subclasses such as JuliConfig override checkMatch and getLevel to switch to
 * another naming of levels. Retention is not handled, so setRetentionPeriod always returns false.
 */
package com.jaltatia.cas.management.logging;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Level;

public class Log4jPropertiesConfig implements LogConfig {

    private static final Logger LOGGER = LoggerManager.getLogger(Log4jPropertiesConfig.class.getName());

    private static final String LEVEL_REGEX = "ERROR|WARN|INFO|DEBUG|TRACE|OFF";
    private static final Pattern PATTERN = Pattern.compile(LEVEL_REGEX, Pattern.CASE_INSENSITIVE);

    private final String confFile;
    private final String logName;
    private final List<String> keys;

    /**
     * Java logs configurations.
     * @param name Entity name which logging will be managed.
     * @param propertyKeys List of properties to search and replace the log level. Comma separated logging levels are also supported.
     */
    public Log4jPropertiesConfig(String name, String configFileLocation, List<String> propertyKeys) {
        // When no name is given, the file location doubles as the name returned by getName.
        this.logName = name == null ? configFileLocation : name;

        if (CommonUtils.isStringNullOrEmpty(configFileLocation)) {
            LOGGER.logBuilderWarn("Property logger configuration file name is null or empty: ", name);
            confFile = null;
        }
        else {
            // Only the first entry of a comma-separated location is used. For example,
            // "a.properties,b.properties" edits a.properties alone.
            confFile = configFileLocation.contains(",") ? configFileLocation.split(",")[0] : configFileLocation;
        }

        // The list is kept as given and addPropertyKey adds to it, so it must be a modifiable list
        // for that call to work.
        this.keys = propertyKeys;
    }

    @Override
    public boolean setLogLevel(MgmtLogLevel newLevel) throws LogConfigurationException{
        LOGGER.logBuilderFinest("setLogLevel: ", newLevel);

        // Without a file, nothing is read or written and the result is false.
        if (CommonUtils.isStringNullOrEmpty(confFile)) {
            LOGGER.logBuilderWarn("logger configuration file not configured: ", confFile);
            return false;
        }

        boolean result = false;
        String log4jLevel = getLevel(newLevel);
        Properties applicationProps = new Properties();

        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(confFile);
            applicationProps.load(in);

            // Missing keys are skipped with a warning. The other keys are still updated and the
            // file is still written.
            for (String propName : keys) {
                String currentValue = applicationProps.getProperty(propName);
                if (currentValue == null) {
                    LOGGER.logBuilderWarn("Missing property ", propName);
                    continue;
                }

                StringBuilder updatedValue = new StringBuilder();
                // For example, "INFO, stdout" with FINE becomes "DEBUG, stdout": a matching
                // element is replaced without its whitespace, and other elements keep theirs.
                String elements[] = currentValue.split(",");
                for (String element : elements) {
                    updatedValue
                            .append(checkMatch(element) ? log4jLevel : element)
                            .append(",");

                }
                // Drops the trailing comma added after the last element. Because split drops
                // trailing empty strings, "INFO," comes back as just the new level.
                applicationProps.setProperty(propName, updatedValue.substring(0, updatedValue.length() - 1));
            }

            out = new FileOutputStream(confFile);

            // Properties.store rewrites the whole file with a timestamp comment, so comments in
            // the original are lost and key order may change.
            applicationProps.store(out, null);
            result = true;

        } catch (FileNotFoundException e) {
            // This clause comes before the IOException clause because FileNotFoundException is a
            // subclass of it. Both end up as LogConfigurationException.
            LOGGER.logException(e, "Unable to locate configuration file ", confFile, ": ", e);
            throw new LogConfigurationException("Unable to locate configuration file: " + confFile, e);

        } catch (IOException e) {
            LOGGER.logException(e, "IOException while modifying config file ", confFile, ": ", e);
            throw new LogConfigurationException("IOException while writing to log configuration file: " + confFile, e);

        } finally {
            // Both streams are closed whatever the outcome, including when out was never opened.
            CommonUtils.closeSafely(in);
            CommonUtils.closeSafely(out);
        }

        LOGGER.logBuilderFine("setLogLevel done ", getName(), ": ", result);
        return result;
    }

    /**
     * Keys added here are used by every later setLogLevel call on this instance.
     */
    public void addPropertyKey(String key){
        keys.add(key);
    }
    /**
     * Returns the first recognised level element of the key, trimmed. It returns null when no file
     * is configured, the key is absent, no element matches or reading fails, and unlike
     * setLogLevel it never throws.
     */
    public String getValueFromFile(String key){
        if (CommonUtils.isStringNullOrEmpty(confFile)) {
            LOGGER.logBuilderWarn("logger configuration file not configured: ", confFile);
            return null;
        }

        Properties applicationProps = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream(confFile);
            applicationProps.load(in);
            String currentValue = applicationProps.getProperty(key);
            if (currentValue == null)
                return null;

            String[] elements = currentValue.split(",");
            for (String element : elements)
                if (checkMatch(element)) {
                    LOGGER.logBuilderFine("getValueFromFile: ", key, " level = ", element);

                    return element.trim();
                }

            return null;
        } catch (IOException e) {
            LOGGER.logException(e, "IOException while reading config file ", confFile, ": ", e);
            return null;
        } finally {
            CommonUtils.closeSafely(in);
        }
    }

    /**
     * The match is case-insensitive and covers the whole trimmed element: "debug" matches,
     * "DEBUGGER" does not.
     */
    protected boolean checkMatch(String element) {
        return PATTERN.matcher(element.trim()).matches();
    }

    /**
     * FINE maps to DEBUG. Unlisted levels fall back to WARN and are logged. Level.toString returns
     * the level name, such as "DEBUG".
     */
    protected String getLevel(MgmtLogLevel level) {
        Level log4jLevel = Level.WARN;
        switch (level) {
            case ERROR:
                log4jLevel = Level.ERROR;
                break;
            case WARN:
                log4jLevel = Level.WARN;
                break;
            case INFO:
                log4jLevel = Level.INFO;
                break;
            case FINE:
                log4jLevel = Level.DEBUG;
                break;
            case TRACE:
                log4jLevel = Level.TRACE;
                break;
            case OFF:
                log4jLevel = Level.OFF;
                break;
            default:
                log4jLevel = Level.WARN;
                LOGGER.logBuilderWarn("Provided log level is not recognized: ", level);
        }
        return log4jLevel.toString();
    }

    @Override
    public String getName() {
        return logName;
    }

    @Override
    public boolean setRetentionPeriod(boolean enabled, int days) throws LogConfigurationException {
        // Retention is not handled by properties-file configs, so this always returns false.
        return false;
    }

}
