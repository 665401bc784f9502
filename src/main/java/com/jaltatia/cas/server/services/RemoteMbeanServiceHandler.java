/*
 * Calls the application-control and file-transfer MBeans of another JVM over a JMX connection. A
 * constructor either stores a ready MBeanServerConnection or opens one from a service URL, with or
 * without credentials. Every public method then builds the object name from the
 * MBeanServiceHandler constants and invokes an operation or reads an attribute through that single
 * connection. JMX and transport failures are logged and turned into a null result, which the
 * public methods report as false or null instead of throwing.
 */
package com.jaltatia.cas.server.services;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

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
 * Class to communicate to remote MBean Server.
 */

public class RemoteMbeanServiceHandler {

   private static final Logger LOGGER = LoggerManager.getLogger(RemoteMbeanServiceHandler.class.getName() );
   /**
    * Set once by a constructor and used by every later call; the connection-taking constructor
    * stores whatever it is given, without checks.
    */
   protected MBeanServerConnection mbeanServerConnection;

   public RemoteMbeanServiceHandler(MBeanServerConnection mbsc)
   {
      this.mbeanServerConnection = mbsc;
   }

   /**
    * Connects without credentials; throws OperationException if the URL is malformed or the server
    * can't be reached.
    */
   public RemoteMbeanServiceHandler(String serviceURL) throws OperationException
   {
      initMBeanServerConnection(serviceURL, null, null);
   }

   public RemoteMbeanServiceHandler(String serviceURL, String login, String password) throws OperationException
   {
      initMBeanServerConnection(serviceURL, login, password);
   }

   /**
    * Shared by both URL constructors: on success mbeanServerConnection is set, otherwise
    * OperationException is thrown and no handler is built.
    */
   private void initMBeanServerConnection (String serviceURL, String login, String password) throws OperationException
   {
      // A malformed URL makes the JMXServiceURL constructor throw MalformedURLException, which is
      // an IOException, so it reaches the same catch as a failed connect.
      try
      {
         // set up the security credentials and specify protocol
         JMXServiceURL url = new JMXServiceURL (serviceURL);
         JMXConnector jmxConnector;

         //If empty login is used, simply connect to the remote server
         if(login != null && !login.isEmpty())
         {
            // Use component specific login/password.
            Map<String, Object> env = new HashMap<>();
            // The standard jmx.remote.credentials key takes a two-element {login, password} array;
            // the password is passed as given, even when null.
            String[] credentials = { login, password };
            env.put("jmx.remote.credentials", credentials);
            jmxConnector = JMXConnectorFactory.connect (url, env);
         }
         else
         {
            jmxConnector = JMXConnectorFactory.connect (url);
         }

         // Only the server connection is kept; every later operation goes through it.
         this.mbeanServerConnection = jmxConnector.getMBeanServerConnection ();
         LOGGER.logBuilderInfo ("mbeanServeConnection: " + this.mbeanServerConnection );
      }
      catch( IOException e)
      {
         LOGGER.logBuilderFine ("Exception thrown while connectiong to MBean server: ", e);
         throw new OperationException (e);
      }
   }

   /**
    * Get the Object Name for the given Managed Bean.
    */
   protected ObjectName getMBeanName(String objectName)
   {
      // Stays null when the name is malformed; the error is only logged, not thrown.
      ObjectName mbeanObjectName = null;

      try
      {
         mbeanObjectName = makeObjectName(objectName);
      }
      catch (MalformedObjectNameException e)
      {
         LOGGER.logException (e, "Object ", objectName, " is malformed : ", e.getMessage());
      }

      return mbeanObjectName;
   }

   /**
    * Create and return object name for mbean.
    */
   protected ObjectName makeObjectName(String objectName)
   throws MalformedObjectNameException
   {
      // Protected and separate from getMBeanName, so a subclass can change how names are built.
      return new ObjectName(objectName);
   }

   public boolean startApplicationInterface()
   {
       // Empty params and signature arrays select the no-argument operation. Boolean.TRUE.equals
       // maps the null that invokeOperation returns on failure to false, so a failed call and a
       // refused start both give false.
       return Boolean.TRUE.equals(invokeOperation(getMBeanName(MBeanServiceHandler.MBEAN_APPLICATION_CONTROL), "startApplicationInterface",
                                                 new Object[0], new String[0]));
   }

   public boolean stopApplicationInterface()
   {
       return Boolean.TRUE.equals(invokeOperation(getMBeanName(MBeanServiceHandler.MBEAN_APPLICATION_CONTROL), "stopApplicationInterface",
                                                 new Object[0], new String[0]));
   }

   public boolean isApplicationInterfaceActive()
   {
       // Under standard MBean naming the getter isApplicationInterfaceActive is exposed as
       // attribute ApplicationInterfaceActive; a missing bean or attribute gives null and
       // therefore false.
       return Boolean.TRUE.equals(getAttributeFromBean(getMBeanName(MBeanServiceHandler.MBEAN_APPLICATION_CONTROL), "ApplicationInterfaceActive"));
   }

   public Map<String,Integer> pushKeytabFile()
   {
       Object results = invokeOperation(getMBeanName(MBeanServiceHandler.MBEAN_FILE_TRANSFER_CONTROL), "pushKeytabFile",
               new Object[0], new String[0]);
       // Any non-Map result, including the null from a failed invoke, becomes null; the cast is
       // unchecked, so keys and values are taken as String and Integer without inspection.
       return (results instanceof Map) ? ((Map<String,Integer>) results) : null;
   }

   /**
    * Each JMX or transport exception is logged with the attribute or bean name, then null is
    * returned.
    */
   private Object getAttributeFromBean(ObjectName mbeanName, String attribute){

      try{
         return this.mbeanServerConnection.getAttribute(mbeanName, attribute);
      }
      catch(AttributeNotFoundException e)
      {
         LOGGER.logException (e, "Attribute Not Found exception: ", attribute);
      }
      catch (InstanceNotFoundException e)
      {
         LOGGER.logException (e, "Instance Not Found exception: ", mbeanName);

      }
      catch (MBeanException e)
      {
         LOGGER.logException (e, "Mbean exception: ", mbeanName);

      }
      catch (ReflectionException e)
      {
         LOGGER.logException (e, "Reflection exception: ", mbeanName);

      }
      catch(IOException e)
      {
         LOGGER.logException (e, "IOException: ", mbeanName);
      }

      return null;
   }

   private Object invokeOperation(ObjectName mbeanName, String operationName, Object[] params, String[] signature ){
      // Stays null when any listed exception is caught, the same value a null-returning operation
      // gives.
      Object result = null;
      try
      {
         result = this.mbeanServerConnection.invoke(mbeanName, operationName, params, signature);
      }
      catch (InstanceNotFoundException e)
      {
         LOGGER.logException (e, "Mbean not found: ", mbeanName);
      }
      catch (MBeanException e)
      {
         // MBeanException wraps an exception thrown by the operation itself on the remote bean; it
         // is logged, not rethrown.
         LOGGER.logException (e, "Mbean exception: ", mbeanName);
      }
      catch (ReflectionException e)
      {
         LOGGER.logException (e, "ReflectionException: ", mbeanName);
      }
      catch (IOException e)
      {
         // Raised when the connection to the remote server fails during the call.
         LOGGER.logException (e, "IOException: ", mbeanName);
      }

      return result;
   }

}
