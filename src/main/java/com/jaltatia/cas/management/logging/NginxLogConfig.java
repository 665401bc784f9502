/*
 * Changes the level of nginx's error log by editing its configuration file in place and then
 * asking nginx to reload. setLogLevel maps the management level to an nginx level and reads the
 * whole file into a string. It rewrites the text after each error.log occurrence, writes the
 * result back, and runs the injected shell command only when content was written. The file path,
 * logger name and command are fixed at construction, and the class keeps no other state between
 * calls.
 */
package com.jaltatia.cas.management.logging;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.Constants;
import com.jaltatia.cas.executor.ShellCommandExecutor;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class NginxLogConfig implements LogConfig {
    private static final String NGINX_ERROR         = "error";
    private static final String NGINX_WARN          = "warn";
    private static final String NGINX_INFO          = "info";
    private static final String NGINX_DEBUG         = "debug";
    private static final String NGINX_CRIT          = "crit";
    /**
     * Read once when the class loads, and the reload script path is built from it: an install dir
     * of /opt/cas on Unix gives /opt/cas/nginx/nginx.sh.
     */
    private static final String INSTALL_DIR          = System.getProperty("com.jaltatia.aem.install.dir");
    private static final String RELOAD_NGINX         = INSTALL_DIR + File.separator + "nginx" + File.separator + "nginx.sh";
    
    private static final Logger LOGGER = LoggerManager.getLogger(NginxLogConfig.class.getName());

    private final String logName;
    private ShellCommandExecutor sh;
    private final String confFile;

    /**
     * The executor is the command setLogLevel runs after a successful write, and its exit code
     * decides the return value.
     */
    public NginxLogConfig(String logName, String configFile, ShellCommandExecutor cmdExecutor) {
        this.logName = logName;
        this.confFile = configFile;
        this.sh = cmdExecutor;
    }

    /**
     * This constructor reloads nginx through the nginx.sh script in the
     * installation directory.
     *
     * @param configFile - Full file path to the Nginx Configuration File
     * @param logName - The name of this logger.
     */
    public NginxLogConfig(String configFile, String logName) {
        // The arguments are swapped when delegating, because this constructor takes the file first
        // and the main one takes the name first.
        this(logName, configFile, new ShellCommandExecutor(RELOAD_NGINX, new String[] {"reload"}));
    }

    @Override
    public boolean setLogLevel(MgmtLogLevel level) throws LogConfigurationException {

        LOGGER.logBuilderInfo("Set nginx log level: ", level); 
        
        // A null level throws NullPointerException from the switch in getNginxLevel before the
        // file is touched.
        String nginxLevel = getNginxLevel(level);
        
        // Update the log level
        String regex = "error\\.log.*";
        String newString = retrieveConf().replaceAll(regex, "error.log " + nginxLevel + ";");

        try {
            // writeConf skips empty content itself, so a failed read never truncates the file even
            // though the write comes before the check below.
            writeConf(newString);
        } catch (IOException e) {
            throw new LogConfigurationException("IOException while writing nginx.", e);
        }
        // Empty content was not written, so the level is not set and nginx is not reloaded.
        if (newString.isEmpty()) {
            return false;
        }
        
        // Reload
        try {
            // Only exit status 0 counts as success; any other status returns false with the new
            // level already saved in the file.
            return this.sh.execute() == 0;
        } catch (IOException e) {
            LOGGER.logException(e, "Exception while reloading nginx: ", e.getMessage()); 
            throw new LogConfigurationException("IOException while reloading nginx.", e);
        }
    }

    private String getNginxLevel(MgmtLogLevel level) {
        String nginxLevel = NGINX_INFO;
        // FINE and TRACE both become debug, and OFF becomes crit, the quietest of the levels used
        // here.
        switch (level) {
            case ERROR: nginxLevel = NGINX_ERROR; break;
            case WARN:  nginxLevel = NGINX_WARN;  break;
            case INFO:  nginxLevel = NGINX_INFO;  break;
            case FINE:  nginxLevel = NGINX_DEBUG; break;
            case TRACE: nginxLevel = NGINX_DEBUG; break;
            case OFF:   nginxLevel = NGINX_CRIT;  break;

            // Unknown levels fall back to INFO
            default:
                nginxLevel = NGINX_INFO;
                LOGGER.logBuilderWarn("Provided log level is not recognized: ", level);
                break;
        }
        return nginxLevel;
    }
    
    /**
     * Read errors are logged and swallowed, and empty content is returned. Every line, including
     * the last, ends with Constants.NEWLINE.
     */
    private String retrieveConf() {
        StringBuilder sb = new StringBuilder();
        BufferedReader in = null;
        InputStreamReader reader = null;
        try {

            reader = new InputStreamReader(new FileInputStream(this.confFile), "UTF-8");
            in = new BufferedReader(reader);
            String line = null;
            // readLine strips each line's own ending, so the file's original endings are replaced
            // by Constants.NEWLINE when it is written back.
            while ((line = in.readLine()) != null) {
                sb.append(line);
                sb.append(Constants.NEWLINE);
            }
        } catch (FileNotFoundException e) {
            LOGGER.logException(e, "Nginx configuration file not found: ", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LOGGER.logException(e, "Unsupported encoding exception while changing nginx log level. ", e.getMessage());
        } catch (IOException e) {
            // Clearing drops any lines read before the failure, so a partial file is never
            // returned and written back.
            sb.setLength(0);
            LOGGER.logException(e, "IOException while changing nginx log level. ", e.getMessage());
        } finally {
            CommonUtils.closeSafely(in);
            CommonUtils.closeSafely(reader);
        }
        return sb.toString();
    }

    /**
     * Null or empty content skips the write without throwing. setLogLevel then reports the level
     * not set and does not run the reload.
     */
    private void writeConf(String conf) throws IOException {
        // Empty content means the configuration could not be read.

        if ((conf != null) && (conf.length() > 0)) {

            OutputStreamWriter out = null;
            try {
                // FileOutputStream truncates the file when it opens, so the old content is gone
                // before the new content is written.
                out = new OutputStreamWriter(new FileOutputStream(this.confFile), "UTF-8");
                out.write(conf);

            } catch (IOException e) {
                LOGGER.logException(e, "IOException while writing to log configuration file");
                // Rethrown after logging, so setLogLevel can wrap it in LogConfigurationException.
                throw e;
            } finally {
                CommonUtils.closeSafely(out);
            }
        } else {
            LOGGER.logBuilderError("File content was empty or null. Unable to write log level.");
        }

        // Logged in both branches, including when nothing was written.
        LOGGER.logBuilderFine("setLogLevel done ");
    }

    @Override
    public String getName() {
        return this.logName;
    }

    @Override
    public boolean setRetentionPeriod(boolean enabled, int days) throws LogConfigurationException {
        // Ignores both arguments and reports failure without changing anything.
        return false;
    }
}
