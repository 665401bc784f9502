/*
 * Changes the root logger level of the Keycloak auth server by running jboss-cli with sudo against
 * the management controller on the local address. The call is made only on the node whose local IP
 * equals SEED_NODE from install.properties. Every other node reports success without doing
 * anything. Retention is not handled here, so setRetentionPeriod always returns false.
 */
package com.jaltatia.cas.management.logging;

import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.Configuration;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.executor.ShellCommandExecutor;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class KeycloakLogConfig implements LogConfig {

    private static final String KC_ERROR = "ERROR";
    private static final String KC_WARN = "WARN";
    private static final String KC_INFO = "INFO";
    private static final String KC_DEBUG = "DEBUG";
    private static final String KC_TRACE = "TRACE";

    /**
     * Loaded once when the class initialises. The Keycloak directory and seed node address are
     * shared by all instances.
     */
    private static final Properties PROPERTIES = PropertiesUtils.loadProperties(Configuration.getConfigDir() + "install.properties");
    private static final String KEYCLOAK_DIR = PROPERTIES.getProperty("KEYCLOAK_DIR");
    private static final String SEED_NODE_IP = PROPERTIES.getProperty("SEED_NODE");

    private static final String JBOSS_CLI_COMMAND = KEYCLOAK_DIR + File.separator + "bin" + File.separator + "jboss-cli.sh";

    /**
     * The %s is filled with the local IP address, and port 9990 is fixed.
     */
    private static final String CONTROLLER_FORMAT = "--controller=remote+http://%s:9990";
    /**
     * The %s is filled with the level name produced by getJBossLevel.
     */
    private static final String SET_LEVEL_CMD_FORMAT = "--command=/profile=auth-server-clustered/subsystem=logging/root-logger=ROOT/:write-attribute(name=level,value=%s)";

    private static final Logger LOGGER = LoggerManager.getLogger(KeycloakLogConfig.class.getName());

    private final String logName;

    public KeycloakLogConfig(String logName) {
        this.logName = logName;
    }

    @Override
    public boolean setLogLevel(MgmtLogLevel level) throws LogConfigurationException {
        // Returning true on non-seed nodes lets callers treat the change as done cluster-wide,
        // with only the seed node running the CLI.
        if (!ClusterConstants.LOCAL_IP_ADDRESS.equals(SEED_NODE_IP)) {
            // The level is only set from the seed node
            LOGGER.logBuilderInfo("Skipping set keycloak log level on non-seed node: ", level);
            return true;
        }

        LOGGER.logBuilderInfo("Set keycloak log level: ", level);
        String command = String.format(SET_LEVEL_CMD_FORMAT, getJBossLevel(level));
        String controller = String.format(CONTROLLER_FORMAT, ClusterConstants.LOCAL_IP_ADDRESS);

        int rc;
        try {
            // --timeout=15000 is passed to the CLI itself, while the value given to execute is a
            // separate limit on the process run.
            ShellCommandExecutor sh = new ShellCommandExecutor("sudo", JBOSS_CLI_COMMAND, "--connect", "--timeout=15000", controller, command);
            rc = sh.execute(40000);
            // A nonzero exit code is logged together with stderr and stdout and produces false,
            // not an exception. Only an IOException becomes a LogConfigurationException.
            if (rc != 0) {
                LOGGER.logBuilderWarn("Error on updating keycloak log level. RC: ", rc, " Output: ", CommonUtils.getStringFromListOfStrings(sh.getErrorOutput()), " ",
                        CommonUtils.getStringFromListOfStrings(sh.getCommandOutput()));
            } else {
                LOGGER.logBuilderFine("Update keycloak log level completed. Output: ", CommonUtils.getStringFromListOfStrings(sh.getCommandOutput()));
            }

        } catch (IOException e) {
            LOGGER.logException(e, "Exception while updating keycloak log level: ", e.getMessage());
            throw new LogConfigurationException("IOException while updating keycloak log level", e);
        }

        return rc == 0;
    }

    /**
     * FINE maps to DEBUG. OFF has no case here, so it reaches the default branch, is logged as
     * unrecognised and yields WARN like any other unlisted level.
     */
    private String getJBossLevel(MgmtLogLevel level) {
        switch(level) {
            case ERROR:
                return KC_ERROR;
            case WARN:
                return KC_WARN;
            case INFO:
                return KC_INFO;
            case FINE:
                return KC_DEBUG;
            case TRACE:
                return KC_TRACE;
            default:
                LOGGER.logBuilderWarn("Provided log level is not recognized: ", level);
        }
        return KC_WARN;
    }

    @Override
    public String getName() {
        return logName;
    }

    @Override
    public boolean setRetentionPeriod(boolean enabled, int days) throws LogConfigurationException {
        // Retention is not configurable for Keycloak, so this always returns false.
        return false;
    }

}
