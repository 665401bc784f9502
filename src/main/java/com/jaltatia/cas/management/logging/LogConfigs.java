package com.jaltatia.cas.management.logging;

import com.jaltatia.cas.ac.common.Applications;

import java.util.Arrays;

/**
 * This class is used as a central location to configure all files that
 * require log level manipulation.
 */
public class LogConfigs {

    /** nginx configuration file name */
    private static final String NGINX_CONF =  System.getProperty("nginx.conf.file", "");

    /** The Cassandra config filename. */
    private static final String CASSANDRA_CONF = System.getProperty("cassandra.home.dir") + "/conf/logback.xml";

    /** CAS OAMP service log filename */
    public static final String CAS_OAMP_LOG_FILE = System.getProperty("com.jaltatia.cas.oamp.logger.configuration");

    /** CAS CORS (REST API) service log filename */
    private static final String CORS_LOG_FILE = System.getProperty("com.jaltatia.cas.cors.logger.configuration");

    /** CAS Application log filename */
    public static final String CAS_LOG_FILE = System.getProperty("com.jaltatia.cas.logger.configuration", "");

    /** CAS Notification service log filename */
    private static final String NOTIFICATION_LOG_FILE = System.getProperty("com.jaltatia.cas.notification.logger.configuration");

    /** Mobility SIP Server log filename */
    private static final String MSS_LOG_FILE = System.getProperty("mss-log4j.configuration");
	
    /** Tomcat log filename */
    private static final String TOMCAT_LOG_FILE = System.getProperty("tomcat-log4j.configuration");

	/** Juli log filename */
	private static final String JULI_LOG_FILE = System.getProperty("juli.configuration");

    /** CSA Utility log filename */
	private static final String UTIL_LOG_FILE = System.getProperty("util-log4j.configuration");
	
    /** CSA log filename */
    public static final String CSA_LOG_FILE = System.getProperty("com.jaltatia.csa.logger.configuration");
    
    /** CSA Telpresence portal log filename */
    public static final String TELPORTAL_CSA_LOG_FILE = System.getProperty("com.jaltatia.csa.telportal.logger.configuration");

    /** ACS Application log filename */
    public static final String ACS_LOG_FILE = System.getProperty("com.jaltatia.acs.logger.configuration");

    /** Push notification log filename */
    public static final String  PUSH_NOTIFICATION_LOG_FILE = System.getProperty("com.jaltatia.cas.pushnotification.logger.configuration");
    
    /** SPACES CALLING log filename */
    public static final String SPACES_CALLING_LOG_FILE = System.getProperty("com.jaltatia.csa.spacescalling.logger.configuration");

    /** UPS log filename */
    public static final String UPS_LOG_FILE = System.getProperty("com.jaltatia.ups.logger.configuration");

    /** UPS Admin log filename */
    public static final String UPS_ADMIN_LOG_FILE = System.getProperty("com.jaltatia.ups_admin.logger.configuration");

    /** UPS Admin REST log filename */
    public static final String UPS_ADMIN_REST_LOG_FILE = System.getProperty("com.jaltatia.ups_admin_rest.logger.configuration");

    /** Admin Services log filename */
    public static final String ADMIN_SERVICES_LOG_FILE = System.getProperty("com.jaltatia.csa.admin.services.logger.configuration");

    /**
     * CSA Application Log
     */
    public static final Log4jXmlConfig CSA_LOG_CONFIG =
        new Log4jXmlConfig(CSA_LOG_FILE, Applications.CSA.name());

    /**
     * CSA Telpresence portal Log
     */
    public static final Log4jXmlConfig TELPORTAL_CSA_LOG_CONFIG =
        new Log4jXmlConfig(TELPORTAL_CSA_LOG_FILE, Applications.CSA.name());
    
    /**
     * ACS Application Log
     */
    public static final Log4jXmlConfig ACS_LOG_CONFIG =
        new Log4jXmlConfig(ACS_LOG_FILE, Applications.AADS.name());

    /**
     * CAS OAMP Logger
     */
    public static final Log4jXmlConfig LOG_CONFIG_CAS_OAMP =
        new Log4jXmlConfig(CAS_OAMP_LOG_FILE, "OAMP");

    /**
     * CAS CORS Logger
     */
    public static final Log4jXmlConfig LOG_CONFIG_CORS =
        new Log4jXmlConfig(CORS_LOG_FILE, "CAS_cors");

    /**
     * CAS Notification Logger
     */
    public static final Log4jXmlConfig LOG_CONFIG_NOTIFICATION =
        new Log4jXmlConfig(NOTIFICATION_LOG_FILE, "CAS_Notification");

    /**
     * COMPASS  REST(PUSH NOTIFICATION) Logger
     */    
    public static final Log4jXmlConfig PUSH_NOTIFICATION_LOG_CONFIG =
      new Log4jXmlConfig(PUSH_NOTIFICATION_LOG_FILE, "PNMGMT",
      Arrays.asList(
              "Logger .*name=\"com\\.jaltatia\\.cas\\.pushnotification\" .*level=\"",
              "Logger .*level=\""),
              Arrays.asList(
                      "\"",
                      "\" .*name=\"com\\.jaltatia\\.cas\\.pushnotification\""));
    /**
     * COMPASS  REST(SPACES CALLING) Logger
     */
    public static final Log4jXmlConfig SPACES_CALLING_LOG_CONFIG =
      new Log4jXmlConfig(SPACES_CALLING_LOG_FILE, "SCMGMT",
      Arrays.asList(
              "Logger .*name=\"com\\.jaltatia\" .*level=\"",
              "Logger .*level=\""),
              Arrays.asList(
                      "\"",
                      "\" .*name=\"com\\.jaltatia\""));
    /**
     * COMPASS  REST(UPS) Logger
     */
    public static final Log4jXmlConfig UPS_LOG_CONFIG =
              new Log4jXmlConfig(UPS_LOG_FILE, "UPS",
              Arrays.asList("Logger .*name=\"com\\.jaltatia\\.ups\" .*level=\"",
                      "Logger .*level=\""),
	          Arrays.asList("\"",
				      "\" .*name=\"com\\.jaltatia\\.ups\""));
	    /**
     * COMPASS  User Provisioning Service Admin Logger
     */
    public static final Log4jXmlConfig UPS_ADMIN_LOG_CONFIG =
              new Log4jXmlConfig(UPS_ADMIN_LOG_FILE, "UPSADMIN",
              Arrays.asList("Logger .*name=\"com\\.jaltatia\\.ups\" .*level=\"",
                      "Logger .*level=\""),
	          Arrays.asList("\"",
				      "\" .*name=\"com\\.jaltatia\\.ups\""));
    /**
     * COMPASS  User Provisioning Service Admin REST Logger
     */
    public static final Log4jXmlConfig UPS_ADMIN_REST_LOG_CONFIG =
              new Log4jXmlConfig(UPS_ADMIN_REST_LOG_FILE, "UPSADMINREST",
              Arrays.asList("Logger .*name=\"com\\.jaltatia\\.ups\" .*level=\"",
                      "Logger .*level=\""),
	          Arrays.asList("\"",
				      "\" .*name=\"com\\.jaltatia\\.ups\""));

    /**
     *  ADMIN SERVICES Logger
     */
    public static final Log4jXmlConfig ADMIN_SERVICES_LOG_CONFIG =
              new Log4jXmlConfig(ADMIN_SERVICES_LOG_FILE, "ADMINSERVICES",
              Arrays.asList("Logger .*name=\"com\\.jaltatia\" .*level=\"",
                        "Logger .*level=\""),
              Arrays.asList("\"",
                        "\" .*name=\"com\\.jaltatia\""));
    /**
     * Linux Nginx configuration file
     */
    public static final NginxLogConfig LOG_CONFIG_NGINX =
        new NginxLogConfig(NGINX_CONF, "Nginx");

    /**
     * Database configuration file
     */
    public static final LogbackXmlConfig LOG_CONFIG_CASSANDRA =
        new LogbackXmlConfig(CASSANDRA_CONF, "Database");

    /**
     * MSS configuration file
     */
    public static final Log4jXmlConfig LOG_CONFIG_MSS_SYSTEM =
        new Log4jXmlConfig(MSS_LOG_FILE,
            "MSS_Tomcat",
            Arrays.asList(
                "Logger .*name=\"org\\..*level=\"",
                "Logger .*level=\"",
                "Logger .*name=\"gov\\.nist.*level=\"",
                "Logger .*level=\"",
                "Root level=\""
            ),
            Arrays.asList(
                "\"",
                "\" .*name=\"org\\.",
                "\"",
                "\" .*name=\"gov\\.nist",
                "\""
            )
        );

    /**
     * MSS configuration file
     */
    public static final Log4jXmlConfig LOG_CONFIG_MSS_APP =
        new Log4jXmlConfig(MSS_LOG_FILE,
            "MSS_App",
            Arrays.asList(
                "Logger .*name=\"com\\..*level=\"",
                "Logger .*level=\""
            ),
            Arrays.asList(
                "\"",
                "\" .*name=\"com\\."
            )
        );

    /**
     * Tomcat Library configuration file
     */
    public static final Log4jXmlConfig LOG_CONFIG_TOMCAT =
        new Log4jXmlConfig(TOMCAT_LOG_FILE,
            "Application_Server",
            Arrays.asList(
                "Root level=\"",
                "Logger .*name=\"org\\.apache\\..*level=\"",
                "Logger .*level=\""
            ),
            Arrays.asList(
                "\"",
                "\"",
                "\" .*name=\"org\\.apache\\."
            )
        );

    /**
     * Tomcat iView Library configuration file
     */
    public static final Log4jXmlConfig LOG_CONFIG_TOMCAT_IVIEW =
        new Log4jXmlConfig(TOMCAT_LOG_FILE,
            "Iview_Library",
            Arrays.asList(
                "Logger .*name=\"com\\.jaltatia\\.iview\" .*level=\"",
                "Logger .*level=\"",
                "Logger .*name=\"com\\.calmelio.*level=\"",
                "Logger .*level=\""
            ),
            Arrays.asList(
                "\"",
                "\" .*name=\"com\\.jaltatia\\.iview\"",
                "\"",
                "\" .*name=\"com\\.calmelio"
            )
        );

    /**
     * Tomcat Realm module configuration file.
     */
    public static final Log4jXmlConfig LOG_CONFIG_REALM_TOMCAT =
        new Log4jXmlConfig(TOMCAT_LOG_FILE,
            "Application_Server",
            Arrays.asList(
                "Logger .*name=\"com\\.jaltatia\\..*\\.realm\" .*level=\"",
                "Logger .*level=\""
            ),
            Arrays.asList(
                "\"",
                "\" .*name=\"com\\.jaltatia\\..*\\.realm\""
            )
        );

    /**
     * CAS Tomcat Library configuration file
     */
    public static final Log4jXmlConfig LOG_CONFIG_CAS_TOMCAT =
        new Log4jXmlConfig(TOMCAT_LOG_FILE,
            "Application_Server",
            Arrays.asList(
                "Logger .*name=\"com\\.jaltatia\\.cas(?!\\.realm).*\" .*level=\"",
                "Logger .*level=\""
            ),
            Arrays.asList(
                "\"",
                "\" .*name=\"com\\.jaltatia\\.cas(?!\\.realm).*\""
            )
        );

    /**
     * Keycloak configuration file
     */
    public static final KeycloakLogConfig LOG_CONFIG_KEYCLOAK = new KeycloakLogConfig("Keycloak");

    /**
     * Juli configuration file
     * Contains key values for setting log levels
     */
    public static final JuliConfig JULI_LOG_CONFIG = new JuliConfig("Juli", 
            JULI_LOG_FILE,
            Arrays.asList(
                "org.apache.juli.AsyncFileHandler.level",
                "org.mobicents.servlet.sip.level",
                "org.mobicents.servlet.sip.dd.level",
                "org.mobicents.servlet.sip.startup.level",
                "org.mobicents.servlet.sip.AddressImpl.level",
                "org.mobicents.servlet.sip.ApplicationDispatcher.level",
                "org.apache.catalina.session.level",
                "org.apache.level"
            )
        );

    /**
     * CAS Application Log
     */
    public static final Log4jXmlConfig CAS_LOG_CONFIG =
        new Log4jXmlConfig(CAS_LOG_FILE, "CAS");

    /**
     * Utility Application Log
     */
    public static final Log4jXmlConfig UTIL_LOG_CONFIG =
        new Log4jXmlConfig(UTIL_LOG_FILE, "Utility");

    /**
     * Hidden constructor
     */
    protected LogConfigs(){    }

}
