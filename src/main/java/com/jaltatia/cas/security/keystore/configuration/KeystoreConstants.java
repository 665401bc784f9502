/*
 * Computes file locations and property keys for the keystores and truststores at class load.
 * Static fields initialise in declaration order, so INSTALL_DIR must stay above every path built
 * from it, and INSTALL_PROPERTIES must stay above the Tomcat and MSS directories. Loading the
 * class reads install.properties twice: once from the config directory, and once from
 * INSTALL_DIR/config for the Cassandra directory.
 */
package com.jaltatia.cas.security.keystore.configuration;

import com.jaltatia.cas.common.Configuration;
import com.jaltatia.cas.common.file.PropertiesUtils;

import java.io.File;
import java.util.Properties;

/**
 * All the constants required to track keystore/truststore locations
 */
public class KeystoreConstants {
    private static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");
    /**
     * With the default install dir and a '/' separator this is /opt/Jaltatia/cert/. The trailing
     * separator lets callers append a bare file name.
     */
    public static final String CERT_DIR = INSTALL_DIR + File.separator + "cert" + File.separator;
    public static final String NGINX_CERT_DIR = INSTALL_DIR + File.separator + "nginx" + File.separator + "certs" + File.separator;

    private static final Properties INSTALL_PROPERTIES = PropertiesUtils.loadProperties(Configuration.getConfigDir() + "install.properties");

    /* Tomcat */
    private static final String MSS_DIR = INSTALL_PROPERTIES.getProperty("MSS_DIR");
    private static final String TOMCAT_DIR = INSTALL_PROPERTIES.getProperty("TOMCAT_DIR");

    /**
     * Both catalina.properties paths follow DIR/conf/catalina.properties, with the directory taken
     * from install.properties.
     */
    public static final String MSS_CONFIG_FILE = MSS_DIR + File.separator + "conf" + File.separator + "catalina.properties";
    public static final String TOMCAT_CATALINA_CONFIG_FILE = TOMCAT_DIR + File.separator + "conf" + File.separator + "catalina.properties";
    /**
     * These keys are looked up in catalina.properties; MSSKeyStoreConfiguration and
     * MSSTrustStoreConfigration use them.
     */
    public static final String CATALINA_KEYSTORE_FILE_PROPERTY = "javax.net.ssl.keyStore";
    public static final String CATALINA_KEYSTORE_PASSWORD_PROPERTY = "javax.net.ssl.keyStorePassword";
    public static final String CATALINA_KEYSTORE_TYPE_PROPERTY = "javax.net.ssl.keyStoreType";
    public static final String CATALINA_TRUSTSTORE_FILE_PROPERTY = "javax.net.ssl.trustStore";
    public static final String CATALINA_TRUSTSTORE_PASSWORD_PROPERTY = "javax.net.ssl.trustStorePassword";
    public static final String CATALINA_TRUSTSTORE_TYPE_PROPERTY = "javax.net.ssl.trustStoreType";

    /* Cassandra */
    private static final String INSTALL_PROPERTIES_FILE = INSTALL_DIR + File.separator + "config" + File.separator + "install.properties";
    private static final String CASSANDRA_DIR_PROPERTY = "CASSANDRA_DIR";
    private static final String CASSANDRA_DIR = PropertiesUtils.loadProperties(INSTALL_PROPERTIES_FILE).getProperty(CASSANDRA_DIR_PROPERTY);
    public static final String CASSANDRA_CONFIG_FILE = CASSANDRA_DIR + File.separator + "conf" + File.separator + "cassandra.yaml";
    public static final String CASSANDRA_CONFIG_SERVER_ENCRYPTION_OPTIONS = "server_encryption_options";
    /**
     * These are keys into keystores.properties, not cassandra.yaml; CassandraConfigurationCommon
     * decrypts the value found under them.
     */
    public static final String CASSANDRA_KEYSTORE_PASSWORD_PROPERTY = "JAVA_KEYSTORE_PASSWORD";
    public static final String CASSANDRA_TRUSTSTORE_PASSWORD_PROPERTY = "JAVA_TRUSTSTORE_PASSWORD";

    /* NGINX */
    public static final String NGINX_CERT_DIRECTORY = System.getProperty("nginx.cert.dir", INSTALL_DIR + File.separator + "nginx" + File.separator + "cert") + File.separator;
    public static final String INTERFACE_KEY_ALIAS = "mykey";

    private KeystoreConstants() {
        // Helper class
    }
}
