/*
 * Implements the corsConfiguration CLI command, which either prints the stored ADMIN and SERVICE
 * CORS settings or replaces them from a properties file. runCommand picks the mode by argument
 * count. The read path builds KEY=VALUE lines through getAdminCfg and getServiceCfg. The write
 * path loads the file, then runs updateAdminCfg before updateServiceCfg, each saving through the
 * shared CorsService, and around every save updateSameSite rereads the stored record and writes
 * back a SameSite value chosen by findSameSite. The printed keys are the same ones the update
 * reads, so the output of a read can be saved and passed back as the input file.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.cors.dao.CorsConfigDO;
import com.jaltatia.cas.cors.dao.CorsConfigurationStore;
import com.jaltatia.cas.cors.dao.CorsType;
import com.jaltatia.cas.cors.dao.SameSite;
import com.jaltatia.cas.cors.service.CorsService;
import com.jaltatia.cas.cors.service.CorsServiceException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Properties;

public class CorsConfigurationRunner implements CommandRunner {
    private static final Logger LOGGER = LoggerManager.getLogger(CorsConfigurationRunner.class.getName());
    public static final String COMMAND_TITLE = "corsConfiguration";
    private static final int MAX_ARGUMENT_COUNT = 2;
    /**
     * Keys looked up in the input file and written in the printed output; the ADMIN keys below
     * mirror these SERVICE keys.
     */
    private static final String CORS_SERVICE_BACKEND_ENABLED_FLAG = "CORS_SERVICE_BACKEND_ENABLED_FLAG";
    private static final String CORS_SERVICE_WIDEOPEN_ACCESS_ENABLED_FLAG = "CORS_SERVICE_WIDEOPEN_ACCESS_ENABLED_FLAG";
    private static final String CORS_SERVICE_DOMAINS_LIST = "CORS_SERVICE_DOMAINS_LIST";

    private static final String CORS_ADMIN_BACKEND_ENABLED_FLAG = "CORS_ADMIN_BACKEND_ENABLED_FLAG";
    private static final String CORS_ADMIN_WIDEOPEN_ACCESS_ENABLED_FLAG = "CORS_ADMIN_WIDEOPEN_ACCESS_ENABLED_FLAG";
    private static final String CORS_ADMIN_DOMAINS_LIST = "CORS_ADMIN_DOMAINS_LIST";

    /**
     * On update only a case-insensitive Y enables a setting, so values such as "yes" or "true"
     * count as disabled; the printed flag lines always show Y or N.
     */
    private static final String DISABLED = "N";
    private static final String ENABLED = "Y";

    private static final char NEW_LINE_CHAR = '\n';
    private static final String EQUALS_SIGN = "=";
    private static final String NOT_FOUND_MESSAGE = " did not found so skip the ";
    private static final String UPDATE_SUFFIX = " update";
    private static final String ERROR_READ_CFG_MESSAGE =
            "Error while reading the CORS configuration from Cassandra DB. The exception is ";
    /**
     * Resolved once, when the class loads. The com.jaltatia.aem.install.dir system property overrides
     * the /opt/Jaltatia default, so it must be set before this class is first used.
     */
    private static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");
    private static final String INSTALL_PROPERTIES_FILE = INSTALL_DIR + "/config/install.properties";
    private static final String SEED_NODE = "SEED_NODE";
    /**
     * Loaded once, when the class loads, from the install directory; in this class only
     * PREV_PRODUCT_VERSION is read from it, and that value steers the SameSite default in
     * findSameSite.
     */
    private static final Properties properties = PropertiesUtils.loadProperties(INSTALL_PROPERTIES_FILE);
    private static final String PREV_VERSION = properties.getProperty("PREV_PRODUCT_VERSION");
    private static final String DEFAULT_ACCESS_TYPE = "N";

    private final CorsService corsService;

    public CorsConfigurationRunner() {
        // Default wiring builds a CorsService over a new CorsConfigurationStore; the other
        // constructor takes a ready service, for example a stub.
        this(new CorsService(new CorsConfigurationStore()));
    }

    public CorsConfigurationRunner(final CorsService corsService) {
        this.corsService = corsService;
    }

    @Override
    public String getCommandString() {
        return COMMAND_TITLE;
    }

    @Override
    public int runCommand(final String[] args, final PrintStream outputStream, final PrintStream errorStream) throws CommandFormatException {
        // args[0] is the command word itself, so one argument means read and two mean update from
        // the file named in args[1]; any other count is a format error.
        if (args == null || args.length < 1 || args.length > MAX_ARGUMENT_COUNT) {
            throw new CommandFormatException("Wrong number of arguments");
        }
        if (args.length == 1) {
            LOGGER.fine("Retrieve CORS properties from Cassandra DB");
            return getConfiguration(outputStream, errorStream);
        } else if (args[1] == null) {
            throw new CommandFormatException("Wrong CORS properties filename");
        }
        LOGGER.fine("Storing CORS properties into CassandraDB");
        return updateCorsProperties(args[1], outputStream, errorStream);
    }

    private int updateCorsProperties(final String filename, final PrintStream outputStream, final PrintStream errorStream) {
        boolean updated = false;
        try {
            // An exception from the admin update skips the service update and ends with exit code
            // 1.
            Properties props = readProperties(filename);
            updated = updateAdminCfg(props);
            // The non-short-circuit |= still calls updateServiceCfg when the admin part already
            // returned true, so both types are processed; a run where neither flag is present
            // still returns 0.
            updated |= updateServiceCfg(props);
            if (updated) {
                outputStream.println("CORS configuration updated.");
            } else {
                outputStream.println("Nothing was updated.");
            }
            return 0;
        } catch (IOException ioe) {
            LOGGER.logException(ioe, "Error while reading the input properties file. The exception is ", ioe);
            errorStream.println(ioe);
        } catch (CorsServiceException cse) {
            LOGGER.logException(cse, "Error while saving the CORS properties into Cassandra DB. The exception is ", cse);
            errorStream.println(cse);
        }
        // Reached only through one of the two catch blocks.
        return 1;
    }

    private boolean updateAdminCfg(final Properties props) throws CorsServiceException {
        // Runs before the flag check, so a SameSite value is written for ADMIN even when the file
        // has no admin flag and nothing else changes.
        updateSameSite(CorsType.ADMIN);

        String enabled = props.getProperty(CORS_ADMIN_BACKEND_ENABLED_FLAG);
        if (enabled == null) {
            LOGGER.logBuilderFine(CORS_ADMIN_BACKEND_ENABLED_FLAG, NOT_FOUND_MESSAGE, CorsType.ADMIN, UPDATE_SUFFIX);
            return false;
        }
        CorsConfigDO cfg = new CorsConfigDO();
        cfg.setCorsType(CorsType.ADMIN);
        // Example: FLAG=y enables and FLAG=N or FLAG=1 disables; a missing WIDEOPEN key falls back
        // to N, and a missing domains key passes null.
        cfg.setEnable(enabled.equalsIgnoreCase(ENABLED));
        String accessType = props.getProperty(CORS_ADMIN_WIDEOPEN_ACCESS_ENABLED_FLAG, DISABLED);
        cfg.setAnyOriginAccess(accessType.equalsIgnoreCase(ENABLED));
        cfg.setDomains(props.getProperty(CORS_ADMIN_DOMAINS_LIST));
        // This method sets no SameSite on cfg, so the call below rereads the stored record and
        // writes SameSite again: a stored value is kept, otherwise findSameSite picks one. The
        // save records the OS user from user.name.
        corsService.saveCorsConfiguration(cfg, System.getProperty("user.name"));
        updateSameSite(CorsType.ADMIN);
        return true;
    }

    private void updateSameSite(CorsType corsType) throws CorsServiceException {
        CorsConfigDO oldValues = corsService.getCorsConfiguration(corsType);
        String sameSite = findSameSite(oldValues);
        if (sameSite != null) {
            // Passes the enum constant name, e.g. ADMIN, as the type key.
            corsService.updateSameSite(sameSite, corsType.name());
        }
    }

    private boolean updateServiceCfg(final Properties props) throws CorsServiceException {
        // Same sequence as updateAdminCfg, with the SERVICE keys and type.
        updateSameSite(CorsType.SERVICE);

        String enabled = props.getProperty(CORS_SERVICE_BACKEND_ENABLED_FLAG);
        if (enabled == null) {
            LOGGER.logBuilderFine(CORS_SERVICE_BACKEND_ENABLED_FLAG, NOT_FOUND_MESSAGE, CorsType.SERVICE, UPDATE_SUFFIX);
            return false;
        }
        CorsConfigDO cfg = new CorsConfigDO();
        cfg.setCorsType(CorsType.SERVICE);
        cfg.setEnable(enabled.equalsIgnoreCase(ENABLED));
        String accessType = props.getProperty(CORS_SERVICE_WIDEOPEN_ACCESS_ENABLED_FLAG, DISABLED);
        cfg.setAnyOriginAccess(accessType.equalsIgnoreCase(ENABLED));
        cfg.setDomains(props.getProperty(CORS_SERVICE_DOMAINS_LIST));
        corsService.saveCorsConfiguration(cfg, System.getProperty("user.name"));
        updateSameSite(CorsType.SERVICE);
        return true;
    }

    /**
     * Three cases: no stored record gives Strict; a record with no SameSite gives Lax when
     * install.properties has a non-empty PREV_PRODUCT_VERSION, and Strict otherwise; a stored
     * value is returned unchanged.
     */
    private String findSameSite(CorsConfigDO oldValues) {
        if (oldValues != null && oldValues.getSameSite() == null) {
            if (!CommonUtils.isStringNullOrEmpty(PREV_VERSION)) {
                return SameSite.LAX.value;
            } else {
                return SameSite.STRICT.value;
            }
        } else if (oldValues != null && oldValues.getSameSite() != null) {
            return oldValues.getSameSite().value;
        } else {
            return SameSite.STRICT.value;
        }
    }

    /**
     * Admin lines come first, then service lines; println adds one more line break after the
     * buffer's own trailing newline. On a read failure nothing reaches outputStream and the result
     * is 1.
     */
    private int getConfiguration(final PrintStream outputStream, final PrintStream errorStream) {
        try {
            StringBuilder buffer = new StringBuilder();
            getAdminCfg(buffer);
            getServiceCfg(buffer);
            outputStream.println(buffer);
            LOGGER.logBuilderFine("CORS properties are ", buffer);
        } catch (CorsServiceException e) {
            LOGGER.logException(e, ERROR_READ_CFG_MESSAGE, e);
            errorStream.print(ERROR_READ_CFG_MESSAGE);
            errorStream.println(e);
            return 1;
        }
        return 0;
    }

    private void getServiceCfg(final StringBuilder buffer) throws CorsServiceException {
        // A missing record prints as N, N and an empty domain list instead of failing, e.g.
        // CORS_SERVICE_BACKEND_ENABLED_FLAG=N.
        CorsConfigDO cfg = corsService.getCorsConfiguration(CorsType.SERVICE);
        buffer.append(CORS_SERVICE_BACKEND_ENABLED_FLAG);
        buffer.append(EQUALS_SIGN);
        buffer.append(cfg != null && cfg.isEnable() ? ENABLED : DISABLED);
        buffer.append(NEW_LINE_CHAR);

        buffer.append(CORS_SERVICE_WIDEOPEN_ACCESS_ENABLED_FLAG);
        buffer.append(EQUALS_SIGN);
        buffer.append(cfg != null && cfg.isAnyOriginAccess() ? ENABLED : DISABLED);
        buffer.append(NEW_LINE_CHAR);

        buffer.append(CORS_SERVICE_DOMAINS_LIST);
        buffer.append(EQUALS_SIGN);
        buffer.append(cfg != null && cfg.getDomains() != null ? cfg.getDomains() : "");
        buffer.append(NEW_LINE_CHAR);
    }

    private void getAdminCfg(final StringBuilder buffer) throws CorsServiceException {
        // Mirror of getServiceCfg for the ADMIN record and keys.
        CorsConfigDO cfg = corsService.getCorsConfiguration(CorsType.ADMIN);
        buffer.append(CORS_ADMIN_BACKEND_ENABLED_FLAG);
        buffer.append(EQUALS_SIGN);
        buffer.append(cfg != null && cfg.isEnable() ? ENABLED : DISABLED);
        buffer.append(NEW_LINE_CHAR);

        buffer.append(CORS_ADMIN_WIDEOPEN_ACCESS_ENABLED_FLAG);
        buffer.append(EQUALS_SIGN);
        buffer.append(cfg != null && cfg.isAnyOriginAccess() ? ENABLED : DISABLED);
        buffer.append(NEW_LINE_CHAR);

        buffer.append(CORS_ADMIN_DOMAINS_LIST);
        buffer.append(EQUALS_SIGN);
        buffer.append(cfg != null && cfg.getDomains() != null ? cfg.getDomains() : "");
        buffer.append(NEW_LINE_CHAR);
    }

    private Properties readProperties(final String configFileName) throws IOException {
        Properties props = new Properties();
        // Reads as UTF-8 instead of the ISO-8859-1 that Properties.load uses for byte streams, so
        // non-Latin text in the file is decoded correctly. A missing file raises
        // FileNotFoundException, which updateCorsProperties turns into exit code 1.
        try (BufferedReader configFileReader = new BufferedReader(
                new InputStreamReader(new FileInputStream(configFileName), "UTF-8"))) {
            props.load(configFileReader);
        }
        return props;
    }

    @Override
    public void printUsage(final PrintStream stream) {
        // The filename is optional: without it the command prints the current settings.
        stream.print(getCommandString());
        stream.println(" [<cors properties filename>]");
    }
}
