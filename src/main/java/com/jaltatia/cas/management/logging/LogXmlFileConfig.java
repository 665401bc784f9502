package com.jaltatia.cas.management.logging;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.Constants;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * This is the abstract class that represents the xml file used to
 * configure a log level.
 */
public abstract class LogXmlFileConfig implements LogConfig
{
    /** Logger */
    private static final Logger LOGGER = LoggerManager.getLogger(LogXmlFileConfig.class.getName());
    private final String logName;
    protected final String logConfigFile;
    private final List<Pattern> patternForSet = new ArrayList<Pattern>();
    private final List<Pattern> patternForGet = new ArrayList<Pattern>();

    /**
     * Constructor.
     * 
     * @param xmlLocation the full path name of the log4j.xml file
     * @param name the log configuration name
     * @param regexPrefix list of prefix patterns used to match levels
     * @param regexSuffix list of suffix patterns used to match levels. The nth one is paired with the nth regexPrefix
     */
    public LogXmlFileConfig(String xmlLocation, String name, List<String> regexPrefix, List<String> regexSuffix)
    {
        if (CommonUtils.isStringNullOrEmpty(xmlLocation))
        {
            LOGGER.logBuilderWarn("XML logger configuration file name is null or empty: ", name);
            logConfigFile = null;
        }
        else 
        {
            // Only the first entry of a comma-separated value is used. For example, "a.xml,b.xml"
            // gives "a.xml".
            logConfigFile = xmlLocation.contains(",") ? xmlLocation.split(",")[0]:xmlLocation;
        }
        // With no name, the file path is used as the name. That path is itself null if no file was
        // configured.
        logName = (name == null) ? logConfigFile : name;
        
        // Prefixes and suffixes are paired by index. Entries beyond the shorter list are ignored.
        for (int i = 0; i < regexPrefix.size() && i < regexSuffix.size(); i++) {
            // The set pattern keeps the prefix as $1 and the suffix as $2 and replaces the letters
            // between them. For prefix `Root level="` and suffix `"`, `<Root level="warn">`
            // becomes `<Root level="` + new level + `">`. The prefix and suffix are regex, not
            // literal text.
            patternForSet.add(Pattern.compile("(" +  regexPrefix.get(i) + ")[A-Za-z]*(" + regexSuffix.get(i) + ")"));
            // Here the pattern is wrapped in .* because matches() must cover the whole line, and
            // group 1 holds the level letters. A tag split across lines is never found.
            patternForGet.add(Pattern.compile(".*" + regexPrefix.get(i) + "([A-Za-z]*)" + regexSuffix.get(i) + ".*"));
        }
    }
    
    /**
     * Constructor.
     * 
     * @param xmlLocation the full path name of the log4j.xml file
     * @param name the log configuration name
     * @param regexPrefix prefix pattern used to match levels
     * @param regexSuffix suffix pattern used to match levels
     */
    public LogXmlFileConfig(String xmlLocation, String name, String regexPrefix, String regexSuffix)
    {
        // Delegate to the above constructor, wrapping the prefix and suffix in lists.
    	this(xmlLocation, name, Arrays.asList(regexPrefix), Arrays.asList(regexSuffix));
    }
    
    @Override
    public boolean setLogLevel(MgmtLogLevel newLevel) throws LogConfigurationException
    {
        LOGGER.logBuilderFinest("setLogLevel ", newLevel);
        if (CommonUtils.isStringNullOrEmpty(logConfigFile))
        {
            LOGGER.logBuilderWarn("logger configuration file not configured: ", logConfigFile);
            return false;
        }
        boolean result = false;
        StringBuilder sb = readConfig();
        // An empty file yields false and leaves the file untouched.
        if (sb.length() > 0)
        {
        	String resultStr = sb.toString();
            // Patterns run in list order over the whole text, each replacing every match. Paired
            // entries such as `Logger .*level="` with suffix `" .*name=...` catch the attributes
            // written in the opposite order. Since . does not match line breaks, each match stays
            // within one line.
            for (int i = 0; i < patternForSet.size(); i++) {
                resultStr = patternForSet.get(i).matcher(resultStr).
                                      replaceAll("$1" + getLevelAsString(newLevel) + "$2");
            }
            // The file is rewritten even when no pattern matched.
            updateConfig(resultStr);
            result = true;
        }
        else
        {
            LOGGER.logBuilderError("File content was empty or null. Unable to write log level.");
        }

        LOGGER.logBuilderFine("setLogLevel done ", getName(), ": ", result);
        return result;
    }
    
    /**
     * Returns the appropriate log4j.xml name strings.
     * Should be overridden by implementers to include specific implementation.
     * @param newLevel the level of interest
     * @return name
     */
    protected abstract String getLevelAsString(MgmtLogLevel newLevel);
    
    /**
     * Accepts a string and converts it into of MgmtLogLevel
     * Should be overridden by implementers to include specific implementation.
     * @param levelString the string value to be converted
     * @return MgmtLogLevel
     * @throws LogConfigurationException
     */
    protected abstract MgmtLogLevel getLogLevelForString(String levelString) throws LogConfigurationException;
    
    @Override
    public String getName() {
        return logName;
    }

    /**
     * Reads the log configuration file 
     * 
     * @return MgmtLogLevel
     * @throws LogConfigurationException
     */
    public MgmtLogLevel getLogLevelFromFile() throws LogConfigurationException
    {
        if (CommonUtils.isStringNullOrEmpty(logConfigFile))
        {
            LOGGER.logBuilderWarn("logger configuration file not configured: ", logConfigFile);
            return null;
        }
        BufferedReader in = null;
        MgmtLogLevel level = null;
        try
        {
            InputStreamReader reader = new InputStreamReader(new FileInputStream(logConfigFile),"UTF-8");
            in = new BufferedReader(reader);
            String line;
            
            while ((line = in.readLine()) != null)
            {
                // Within one line, patterns are tried in list order. Once a level is found, later
                // lines are still read but no longer tested. So the earliest matching line in the
                // file wins.
                for (int i = 0; i < patternForGet.size() && level == null; i++) {
                    Matcher matcher = patternForGet.get(i).matcher(line);
                    if (matcher.matches())
                    {
                        level = getLogLevelForString(matcher.group(1));
                        // A null from getLogLevelForString lets the next pattern or line be tried.
                        if (level != null)
                        {
                            break;
                        }
                    }
                }
            }
            // Here the file was read but no line matched, so this throws. A null return happens
            // only when no file is configured.
            if (level == null)
            {
                LOGGER.logBuilderError("Could not find log level in file ", logConfigFile);
                throw new LogConfigurationException("Could not find log level in file " + logConfigFile);
            }
        }
        catch (FileNotFoundException e)
        {
            LOGGER.logException(e, "Unable to find configuration file ", logConfigFile, ": ", e);
            throw new LogConfigurationException("File missing: " + logConfigFile, e);
        }
        catch (IOException e)
        {
            LOGGER.logException(e, "IOException occured while reading log4j configuration file ", logConfigFile, ": ", e);
            throw new LogConfigurationException("IOException: " + logConfigFile, e);
        }
        finally
        {
            CommonUtils.closeSafely(in);
        }
        return level;
    }
    
    /**
     * Read the parsed log4j configuration file.
     * 
     * @return StringBuilder
     * @throws LogConfigurationException
     */
    protected StringBuilder readConfig() throws LogConfigurationException
    {
        StringBuilder sb = new StringBuilder();
        BufferedReader in = null;
        if (logConfigFile != null)
        {
            try
            {
                InputStreamReader reader = new InputStreamReader(new FileInputStream(logConfigFile),"UTF-8");
                in = new BufferedReader(reader);
                String line;

                while ((line = in.readLine()) != null)
                {
                    sb.append(line);
                    // Lines are rejoined with Constants.NEWLINE, so the written file uses that
                    // separator throughout and always ends with one.
                    sb.append(Constants.NEWLINE);
                }
            }
            catch (FileNotFoundException e)
            {
                LOGGER.logException(e, "Unable to find log4j configuration file ", logConfigFile, ": ", e);
                throw new LogConfigurationException("File missing: " + logConfigFile, e);
            }
            catch (IOException e)
            {
                LOGGER.logException(e, "IOException occured while reading log4j configuration file ", logConfigFile, ": ", e);
                throw new LogConfigurationException("IOException: " + logConfigFile, e);
            }
            finally
            {
                CommonUtils.closeSafely(in);
            }
        }
        else
        {
            LOGGER.logBuilderError("The log configuration system parameter has not been set.");
        }
        return sb;
    }

    /**
     * Updates the parsed log4j configuration file.
     * 
     * @param content the new file content
     * @throws LogConfigurationException
     */
    protected void updateConfig(String content) throws LogConfigurationException
    {
        BufferedWriter out = null;
        File tempFile = null;

        try
        {
            File origFile = new File(logConfigFile);
            int index = origFile.getAbsolutePath().lastIndexOf(File.separator);
            // The temp file is created in the target's own directory. index+1 keeps the trailing
            // separator in the directory path.
            tempFile = File.createTempFile("logConfigTemp", ".tmp", new File(origFile.getAbsolutePath().subSequence(0, index+1).toString()));
            Writer write = new OutputStreamWriter(new FileOutputStream(tempFile.toString()), "UTF-8");
            out = new BufferedWriter(write);
            
            out.write(content);
            // This closes the writer so the buffered content reaches the temp file before it is
            // copied.
            CommonUtils.closeSafely(out);
            // The content is copied over the original rather than renamed. A failed temp delete is
            // only logged.
            FileUtils.copyFile(tempFile, origFile);
            if (!tempFile.delete())
            {
                LOGGER.logBuilderError("Failed to clean up temporary file: ", tempFile);
            }
        }
        catch (IOException e)
        {
            LOGGER.logException(e, "IOException while writing to log configuration file ", logConfigFile, ": ", e);
            throw new LogConfigurationException("IOException while writing to log configuration file: " + logConfigFile, e);
        }
        finally
        {
            CommonUtils.closeSafely(out);
            if (tempFile != null && tempFile.exists())
            {
                tempFile.delete();
            }
        }
    }
}
