/*
 * Reads and writes the settings files kept in the configuration directory and turns raw properties
 * into typed values for the database and asset connections. loadConfigProperties loads a file and
 * checks the password authentication version. The getters read named keys with a fallback, and the
 * port and connection-count getters log a bad number and return 0. The password getter decrypts
 * through a single shared security adapter.
 */
package com.jaltatia.cas.stores.cassandra;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.Configuration;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;

import java.io.File;
import java.util.Properties;

/**
 * Utility functions.
 *
 */
public final class Utils {
    private static final Logger LOGGER = LoggerManager.getLogger(Utils.class.getName());
    /**
     * One adapter is shared by all callers; every password read goes through its decrypt call.
     */
    private static final SecurityServiceAdapter SECURITY_SERVICE_ADAPTER = new SecurityServiceAdapter();
    public static final String DATABASE_HOST = "databaseHost";
    public static final String DEFAULT_DATABASE_HOST = "localhost";

    /**
     * Port defaults are strings because they are parsed by the same code path as values read from
     * the file.
     */
    public static final String DEFAULT_DATABASE_RPC_PORT = "9160";
    public static final String DEFAULT_DATABASE_NATIVE_PORT = "9042";
    public static final String DEFAULT_DATABASE_JMX_PORT = "7199";

    public static final String DEFAULT_CONFIG_FILE = "cas-settings.properties";
    public static final String DEFAULT_MOUNT_DIR = "content_mount";
    /**
     * Evaluated once when the class loads; if the install-dir system property is unset, string
     * concatenation puts the text null at the start of the path.
     */
    public static final String DEFAULT_SECURITY_BANNER = System.getProperty("com.jaltatia.aem.install.dir") + File.separator +
            "config" + File.separator + "sshd-banner.txt";

    public static final String KEYSTORE_CONFIG_FILE = "keystores.properties";

    public static final String ASSET_HOST_PROPERTY_KEY = "assetHost";
    public static final String TOMCAT_JMX_LOGIN_PROPERTY_KEY = "tomcatJmxLogin";
    public static final String TOMCAT_JMX_PASSWORD_PROPERTY_KEY = "tomcatJmxPassword";
    public static final String SESSION_MGR_DB_HOST = "smMgmtHost";
    public static final String ENCRYPT_DECRYPT_LIST = "encrypt-decrypt-list.properties";

    private Utils() {
    }

    public static String getSecurityBannerFileFromProps(Properties properties, String defaultValue) {
        return properties.getProperty("securityBannerFile", defaultValue);
    }

    public static Properties loadConfigProperties(String configPropertiesFile) {
        // The file name is appended directly to the config directory with no separator added
        // between them.
        Properties props = PropertiesUtils.loadProperties(Configuration.getConfigDir() + configPropertiesFile);
        try {
            // The version check runs only when a non-empty password results, so a file without a
            // password is never rejected.
            if (!CommonUtils.isStringNullOrEmpty(getDatabasePasswordFromProps(props))) {
                verifyPwAuthenticationVersion(props);
            }
        } catch (IllegalArgumentException ex) {
            // A wrong authentication version is logged but not rethrown, so the properties are
            // still returned to the caller.
            LOGGER.logException(ex, ex.getMessage());
        }
        return props;
    }

    public static void updateConfigProperties(String configFile, Properties value) {
        PropertiesUtils.updateProperties(Configuration.getConfigDir() + configFile, value);
    }

    public static void updateConfigPropertiesWithUnicode(String configFile, Properties value) {
        PropertiesUtils.updatePropertiesWithUnicode(Configuration.getConfigDir() + configFile, value);
    }

    public static String getDatabaseHostFromProps(Properties props, String defaultHost) {
        return props.getProperty(DATABASE_HOST, defaultHost);
    }

    public static String getDatabaseConnectionPoolFromProps(Properties props, String defaultPool) {
        return props.getProperty("connectionPool", defaultPool);
    }

    public static int getDatabaseRpcPortFromProps(Properties props, String defaultPort) {
        // Parsing errors do not escape; for example databaseRpcPort=abc is logged and the method
        // returns 0, as do the native port, JMX port and connection-count getters below.
        String rpcPort = props.getProperty("databaseRpcPort", defaultPort);
        try {
            return Integer.parseInt(rpcPort);
        } catch (NumberFormatException e) {
            LOGGER.logException(e, "invalid format for databaseRpcPort:", rpcPort);
        }
        return 0;
    }

    public static int getDatabaseMaximumConnectionsFromProps(Properties props, String maximum) {
        String connections = props.getProperty("maxConnections", maximum);
        try {
            return Integer.parseInt(connections);
        } catch (NumberFormatException e) {
            LOGGER.logException(e, "invalid format for maxConnections: ", connections);
        }
        return 0;
    }

    public static int getDatabaseMaximumBlockedConnectionsFromProps(Properties props, String maximum) {
        String connections = props.getProperty("maxBlockedConnections", maximum);
        try {
            return Integer.parseInt(connections);
        } catch (NumberFormatException e) {
            LOGGER.logException(e, "invalid format for maxBlockedConnections: ", connections);
        }
        return 0;
    }

    public static String getDatabaseHostAndRpcPortFromProps(Properties props) {
        // With no host or port keys set this gives localhost:9160; an unparsable port shows up as
        // localhost:0.
        return getDatabaseHostFromProps(props, DEFAULT_DATABASE_HOST) + ":" +
                getDatabaseRpcPortFromProps(props, DEFAULT_DATABASE_RPC_PORT);
    }

    public static int getDatabaseNativePortFromProps(Properties props, String defaultPort) {
        String nativePort = props.getProperty("databaseNativePort", defaultPort);
        try {
            return Integer.parseInt(nativePort);
        } catch (NumberFormatException e) {
            LOGGER.logException(e, "invalid format for databaseNativePort: ", nativePort);
        }
        return 0;
    }

    public static String getDatabaseHostAndNativePortFromProps(Properties props) {
        return getDatabaseHostFromProps(props, DEFAULT_DATABASE_HOST) + ":" +
                getDatabaseNativePortFromProps(props, DEFAULT_DATABASE_NATIVE_PORT);
    }

    public static int getDatabaseJmxPortFromProps(Properties props, String defaultPort) {
        String jmxPort = props.getProperty("databaseJmxPort", defaultPort);
        try {
            return Integer.parseInt(jmxPort);
        } catch (NumberFormatException e) {
            LOGGER.logException(e, "invalid format for databaseJmxPort: ", jmxPort);
        }
        return 0;
    }

    public static String getDatabaseClusterNameFromProps(Properties props, String defaultName) {
        return props.getProperty("clusterName", defaultName);
    }

    /**
     * There is no default, so an absent key gives null, which SessionFactory passes on unchanged.
     */
    public static String getDatabaseUsernameFromProps(Properties props) {
        return props.getProperty("databaseUser");
    }

    public static String getDatabasePasswordFromProps(Properties props) {
        try {
            // The stored value is passed through decrypt. On SecurityServiceException the raw
            // stored value is returned unchanged.
            return SECURITY_SERVICE_ADAPTER.decrypt(props.getProperty("databasePassword"));
        } catch (SecurityServiceException e) {
            LOGGER.logException(e, "Failed to decrypt databased password");
        }
        // Reached only after a decrypt failure, and reads the key again, so an absent key gives
        // null here too.
        return props.getProperty("databasePassword");
    }

    public static String getContentStoreMountFromProps(Properties props, String defaultMount) {
        return props.getProperty("contentStoreMount", defaultMount);
    }

    public static String getConfigurationPropertyFromProps(Properties props, String key) {
        // Only the key is trimmed; the stored value is returned exactly as found.
        return props.getProperty(key.trim());
    }

    public static boolean getBooleanConfigPropertyFromProps(Properties props, String key, boolean defaultValue) {
        String propertyValue = Utils.getConfigurationPropertyFromProps(props, key);
        if (propertyValue == null) {
            return defaultValue;
        } else {
            // Any present value other than true in any case counts as false; for example yes or 1
            // give false, while an absent key gives the default.
            return "true".equalsIgnoreCase(propertyValue);
        }
    }

    public static int getIntegerConfigPropertyFromProps(Properties props, String key, int defaultValue) {
        String propertyValue = Utils.getConfigurationPropertyFromProps(props, key);
        if (propertyValue == null) {
            return defaultValue;
        } else {
            // Unlike the port getters, a non-numeric value is not caught here, and the
            // NumberFormatException reaches the caller.
            return Integer.parseInt(propertyValue);
        }
    }

    public static String getStringConfigProperty(Properties props, String propertyName, String defaultValue) {
        return PropertiesUtils.getStringProperty(props, propertyName, defaultValue);
    }

    static void verifyPwAuthenticationVersion(Properties props) {
        // Compared ignoring case, so V1 is accepted as well.
        String version = props.getProperty("authenticationVersion", "v1");
        // Only v1 is accepted; it is also the default when the property is absent
        if (!"v1".equalsIgnoreCase(version)) {
            throw new IllegalArgumentException("Invalid or missing database password authentication version");
        }
    }

    public static String getAssetHostFromProps(Properties props, String defaultHost) {
        return props.getProperty(ASSET_HOST_PROPERTY_KEY, defaultHost);
    }

    public static void setPropertyValue(Properties props, String key, String value) {
        // Changes only the in-memory properties; updateConfigProperties must be called to write
        // them to a file.
        props.setProperty(key, value);
    }

    public static String getSessionMgrDBHostFromProps(Properties props, String defaultValue) {
        return props.getProperty(SESSION_MGR_DB_HOST, defaultValue);
    }

    public static String getPostgressDatabasePasswordFromProps(Properties props) {
        return props.getProperty("postgressPassword");
    }

}
