package com.jaltatia.cas.cli;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.server.services.OperationException;
import com.jaltatia.cas.server.services.RemoteMbeanServiceHandler;
import com.jaltatia.cas.stores.cassandra.Utils;

import java.util.Properties;

/**
 * Starts and stops the application interface of the running server through its application
 * control MBean, over a JMX connection opened on first use with the Tomcat JMX login of
 * cas-settings.properties.
 */
public class ApplicationServiceControlImpl implements ApplicationServiceControl {

    private static final Logger LOGGER = LoggerManager.getLogger(ApplicationServiceControlImpl.class.getName());

    private final String serviceUrl;

    private RemoteMbeanServiceHandler handler;

    /**
     * @param jmxHostname JMX hostname
     * @param jmxPort JMX Port
     */
    public ApplicationServiceControlImpl(final String jmxHostname, final String jmxPort) {
        this.serviceUrl = "service:jmx:rmi:///jndi/rmi://" + jmxHostname + ":" + jmxPort + "/jmxrmi";
    }

    @Override
    public boolean startApplication() {
        return getHandler().startApplicationInterface();
    }

    @Override
    public boolean stopApplication() {
        return getHandler().stopApplicationInterface();
    }

    @Override
    public boolean isApplicationActive() {
        return getHandler().isApplicationInterfaceActive();
    }

    /**
     * A server that cannot be reached is an error of the command, not an inactive application.
     */
    private RemoteMbeanServiceHandler getHandler() {
        if (handler == null) {
            Properties casSettings = Utils.loadConfigProperties("cas-settings.properties");
            String jmxPassword;
            try {
                jmxPassword = new SecurityServiceAdapter().decrypt(casSettings.getProperty("tomcatJmxPassword"));
            } catch (SecurityServiceException e) {
                LOGGER.logException(e);
                jmxPassword = null;
            }
            try {
                handler = new RemoteMbeanServiceHandler(serviceUrl, casSettings.getProperty("tomcatJmxLogin"), jmxPassword);
            } catch (OperationException e) {
                throw new IllegalStateException("Cannot connect to " + serviceUrl, e);
            }
        }
        return handler;
    }
}
