package com.jaltatia.cas.cli;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.server.services.OperationException;
import com.jaltatia.cas.stores.cassandra.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Reads MBean attributes over a JMX connection that is opened on first use and then reused.
 */
public class JMXOperator {

    private static final Logger LOGGER = LoggerManager.getLogger(JMXOperator.class.getName());

    private String serviceUrl;

    private MBeanServerConnection mbeanServerConnection;

    /**
     * Creates an operator that reads attributes of JMX beans at the given service URL.
     *
     * @param serviceUrl
     *            the JMX service URL to connect to
     */
    public JMXOperator(final String serviceUrl) {

        this.serviceUrl = serviceUrl;
    }

    private MBeanServerConnection getMBeanServerConnection(final String serviceUrl) throws OperationException {

        LOGGER.logBuilderFine("Making jmx connection " + serviceUrl);
        // If mBeanServerconnection is already created,dont create it again.
        if (mbeanServerConnection != null) {
            return mbeanServerConnection;
        }

        try {
            // The login and password come from cas-settings.properties, and the stored password
            // goes through decrypt before use.
            Properties casSettings = Utils.loadConfigProperties("cas-settings.properties");
            String jmxLogin = casSettings.getProperty("tomcatJmxLogin");
            String jmxPassword = casSettings.getProperty("tomcatJmxPassword");
            SecurityServiceAdapter adapter = new SecurityServiceAdapter();
            try {
                jmxPassword = adapter.decrypt(jmxPassword);
            } catch (SecurityServiceException e) {
                LOGGER.logException(e);
                // On failure the connection is still attempted, with a null password, so it is up
                // to the server to accept or reject it.
                jmxPassword = null;
            }
            JMXServiceURL url = new JMXServiceURL(serviceUrl);
            Map<String, Object> env = new HashMap<String, Object>();
            // These are the standard JMX remote credentials: a two-element String array of login
            // then password under the jmx.remote.credentials key.
            String[] credentials = new String[] { jmxLogin, jmxPassword };
            env.put("jmx.remote.credentials", credentials);
            // The connector is not closed here, because the cached MBeanServerConnection depends
            // on it staying open.
            JMXConnector jmxConnector = JMXConnectorFactory.connect(url, env);
            mbeanServerConnection = jmxConnector.getMBeanServerConnection();
            LOGGER.logBuilderFine("Connection created : " + mbeanServerConnection);
        } catch (IOException e) {
            LOGGER.logBuilderError("Exception thrown while connectiong to MBean server: ", e);
            throw new OperationException(e);
        }

        return mbeanServerConnection;

    }

    /**
     * get the name of bean from the object name string.
     *
     * @param objectName
     *            the object name string
     * @return the bean name, or {@code null} if the string is malformed
     */
    protected ObjectName getMBeanName(final String objectName) {

        ObjectName mbeanObjectName = null;
        try {
            mbeanObjectName = makeObjectName(objectName);
        } catch (MalformedObjectNameException e) {
            LOGGER.logException(e, "Object ", objectName, " is malformed : ", e.getMessage());
        }
        return mbeanObjectName;
    }

    private ObjectName makeObjectName(final String objectName) throws MalformedObjectNameException {
        return new ObjectName(objectName);
    }

    /**
     *
     * @param mbeanName
     *            name of the bean to get the attribute from
     * @param attribute
     *            the name of attribute which value need to get.
     * @return the value of the attribute object, or {@code null} if it could not be read.
     * @throws OperationException
     *             if the connection to the MBean server cannot be made
     */
    protected Object getAttributeFromBean(final ObjectName mbeanName, final String attribute) throws OperationException {
        LOGGER.logBuilderFine("getting attribute " + attribute + "from bean " + mbeanName);
        try {
            // Only a connection failure escapes as OperationException. Every error while reading
            // the attribute is logged and turned into null, which callers cannot tell apart from
            // an attribute whose value is null.
            return getMBeanServerConnection(serviceUrl).getAttribute(mbeanName, attribute);
        } catch (AttributeNotFoundException e) {
            LOGGER.logException(e, "Attribute Not Found exception: ", attribute);
        } catch (InstanceNotFoundException e) {
            LOGGER.logException(e, "Instance Not Found exception: ", mbeanName);
        } catch (MBeanException e) {
            LOGGER.logException(e, "Mbean exception: ", mbeanName);
        } catch (ReflectionException e) {
            LOGGER.logException(e, "Reflection exception: ", mbeanName);
        } catch (IOException e) {
            LOGGER.logException(e, "IOException: ", mbeanName);
            mbeanServerConnection = null;
        }
        return null;
    }

}
