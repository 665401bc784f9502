/*
 * Implements MBeanServiceHandler against the JVM's platform MBean server, both registering the
 * controller beans and calling them in-process. Registration first removes any bean under the same
 * object name, then wraps the implementation in a StandardMBean bound to its interface, so
 * registering again replaces the earlier bean. Calls go through invokeOperation or
 * getAttributeFromBean, which log each caught JMX exception and return null; public methods map
 * that null to false or null. The file-transfer and token operations run with the target bean's
 * class loader as the thread context class loader, restored afterwards.
 */
package com.jaltatia.cas.server.services;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.server.mbean.ApplicationControllerMBean;
import com.jaltatia.cas.server.mbean.FileTransferControllerMBean;
import com.jaltatia.cas.server.mbean.TokenManagerControllerMBean;

import java.lang.management.ManagementFactory;
import java.util.Map;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.StandardMBean;

/**
 * JMX service handler using the platform MBean server.
 */

public class TomcatMBeanServiceHandler implements MBeanServiceHandler
{

   private static final  Logger LOGGER = LoggerManager.getLogger(TomcatMBeanServiceHandler.class.getName() );
   /**
    * Object name of the HTTP connector bean whose secure attribute isSSLEnabled reads; the system
    * property overrides the default and is read once, when the class loads.
    */
   private static final String MBEAN_HTTP_CONNECTOR = java.lang.System.getProperty( "com.jaltatia.aem.tomcat.mbean.http", "Catalina:type=Connector,port=8455,address=\"127.0.0.1\"");
   /**
    * Static, so every instance registers into and calls the same platform server.
    */
   private static final MBeanServer MBEAN_SERVER = ManagementFactory.getPlatformMBeanServer();
   @Override
   public boolean isSSLEnabled()
   {
      // False when the connector bean or its secure attribute is absent, since both cases leave
      // null.
      return(Boolean.TRUE.equals(getAttributeFromBean(getConnectorBeanName(), "secure")));
   }

   /**
    * No IOException catch: the local MBeanServer invoke doesn't declare it, unlike the remote
    * connection.
    */
   private Object invokeOperation(ObjectName mbeanName, String operationName, Object[] params, String[] signature ){
      Object result = null;
      try {
         result = MBEAN_SERVER.invoke(mbeanName, operationName, params, signature);
      } catch (InstanceNotFoundException e) {
         LOGGER.logException (e, "Mbean not found: ", mbeanName);
      } catch (MBeanException e) {
         // MBeanException wraps what the operation itself threw, for example an exception from
         // getCallingNumber.
         LOGGER.logException (e, "Mbean exception for Mbean ", mbeanName," - ",e );
      } catch (ReflectionException e) {
         LOGGER.logException (e, "ReflectionException: ", mbeanName);
      }
      return result;
   }

   private Object invokeOperationWithMBeanClassloader(ObjectName mbeanName, String operationName, Object[] params, String[] signature ){
      // Run the operation with the MBean implementation's class loader as the thread context class loader.
      ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
      try {
         // getClassLoaderFor returns the loader of the registered bean; if the bean is absent it
         // throws before invokeOperation runs, and the catch returns null.
         Thread.currentThread().setContextClassLoader( MBEAN_SERVER.getClassLoaderFor(mbeanName));
         return invokeOperation(mbeanName, operationName, params, signature);
      } catch (InstanceNotFoundException e) {
         LOGGER.logException (e, "Instance Not Found exception: ", mbeanName);
         return null;
      }
      finally {
         // Restored in finally on every path, so the calling thread gets its own loader back even
         // after a failure.
         Thread.currentThread().setContextClassLoader(currentClassLoader);
      }
   }

   /**
    * Get the Object Name for the given Managed Bean.
    */
   ObjectName getMBeanName(String objectName)
   {
      // Stays null when the name is malformed; the error is only logged.
      ObjectName mbeanObjectName = null;

      try {
         mbeanObjectName = makeObjectName(objectName);
      } catch (MalformedObjectNameException e)
      {
         LOGGER.logException (e, "Error creating object name: ", objectName);
      }
      return mbeanObjectName;
   }
   /**
    * Create and return object name for mbean.
    */
   ObjectName makeObjectName(String objectName)
   throws MalformedObjectNameException
   {
      // Package-private and separate from getMBeanName, so a subclass in this package can change
      // how names are built.
      return new ObjectName(objectName);
   }
   /**
    * Same pattern as invokeOperation: log each caught exception and return null; the local server
    * declares no IOException here.
    */
   private Object getAttributeFromBean(ObjectName mbeanName, String attribute){

      try{
         return MBEAN_SERVER.getAttribute(mbeanName, attribute);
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
      return null;
   }

   @Override
   public void registerApplicationController(ApplicationControllerMBean applicationController)
   {
       // Unregistering first means a second call replaces the old bean instead of failing with
       // InstanceAlreadyExistsException; when nothing is registered yet, unregisterMBean only
       // logs.
       final ObjectName name = this.getMBeanName(MBeanServiceHandler.MBEAN_APPLICATION_CONTROL);
       this.unregisterMBean(name);
       this.registerStandardMBean(name, applicationController, ApplicationControllerMBean.class);
   }

   @Override
   public boolean isApplicationControllerRegistered()
   {
       // True only while a bean is registered under the application control name.
       return MBEAN_SERVER.isRegistered(getMBeanName(MBeanServiceHandler.MBEAN_APPLICATION_CONTROL));
   }

   /**
    * The type bounds make the compiler check that the implementation implements the interface.
    * StandardMBean exposes just that interface's methods, so the implementation class need not
    * follow the Name plus MBean naming rule.
    */
   private <I,T extends I> void registerStandardMBean(final ObjectName name, T mbeanImplementation,
           Class<I> mbeanInterface) {
       try
       {
           // Registration failures are only logged and the method returns normally, leaving no
           // bean under the name, which the isRegistered checks then report as false.
           MBEAN_SERVER.registerMBean(new StandardMBean(mbeanImplementation,mbeanInterface),name);
       }
       catch (InstanceAlreadyExistsException e)
       {
           LOGGER.logException (e, "Could not register MBean named ", name, "; instance already exists.");
       }
       catch (MBeanRegistrationException e)
       {
           LOGGER.logException (e, "Could not register MBean named ", name, "; registration exception ", e.getMessage());
       }
       catch (NotCompliantMBeanException e)
       {
           LOGGER.logException (e, "Could not register MBean named ", name, "; noncompliant MBean.");
       }
   }

   /**
    * Failures are logged, never thrown, so registration always goes on afterwards.
    */
   private void unregisterMBean(final ObjectName name) {
       try
       {
           MBEAN_SERVER.unregisterMBean(name);
       }
       catch (MBeanRegistrationException e)
       {
           LOGGER.logException (e, "Could not unregister MBean", name, "; registration exception ", e.getMessage());
       }
       catch (InstanceNotFoundException e)
       {
           // Nothing registered under this name yet.
           LOGGER.logBuilderFine ("MBean ", name, " not deregistered as it wasn't present.");
       }
   }

   @Override
   public boolean startApplicationInterface()
   {
       // Same contract as the remote handler: null from a failed invoke becomes false.
       return Boolean.TRUE.equals(invokeOperation(getMBeanName(MBeanServiceHandler.MBEAN_APPLICATION_CONTROL), "startApplicationInterface",
                                                 new Object[0], new String[0]));
   }

   @Override
   public boolean stopApplicationInterface()
   {
       return Boolean.TRUE.equals(invokeOperation(getMBeanName(MBeanServiceHandler.MBEAN_APPLICATION_CONTROL), "stopApplicationInterface",
                                                 new Object[0], new String[0]));
   }

   @Override
   public boolean isApplicationInterfaceActive()
   {
       return Boolean.TRUE.equals(getAttributeFromBean(getMBeanName(MBeanServiceHandler.MBEAN_APPLICATION_CONTROL), "ApplicationInterfaceActive"));
   }

   @Override
   public void registerFileTransferController(FileTransferControllerMBean fileTransferController)
   {
       // Same replace-then-register order as the application controller, under the file-transfer
       // name.
       final ObjectName name = this.getMBeanName(MBeanServiceHandler.MBEAN_FILE_TRANSFER_CONTROL);
       this.unregisterMBean(name);
       this.registerStandardMBean(name, fileTransferController, FileTransferControllerMBean.class);
   }

   /**
    * Not declared in MBeanServiceHandler, so callers need this concrete type to register the token
    * bean.
    */
   public void registerTokenManager(TokenManagerControllerMBean tokenManager)
   {
       final ObjectName name = this.getMBeanName(MBeanServiceHandler.MBEAN_TOKEN_MANAGER);
       this.unregisterMBean(name);
       this.registerStandardMBean(name, tokenManager, TokenManagerControllerMBean.class);
   }

   @Override
   public boolean isFileTransferControllerRegistered()
   {
       return MBEAN_SERVER.isRegistered(getMBeanName(MBeanServiceHandler.MBEAN_FILE_TRANSFER_CONTROL));
   }

   @Override
   public Map<String,Integer> pushKeytabFile()
   {
       // Runs with the bean's class loader so classes the operation loads through the context
       // loader resolve against the bean's loader; a non-Map or null result gives null.
       Object results = invokeOperationWithMBeanClassloader(getMBeanName(MBeanServiceHandler.MBEAN_FILE_TRANSFER_CONTROL), "pushKeytabFile",
               new Object[0], new String[0]);
       return (results instanceof Map) ? ((Map<String,Integer>) results) : null;
   }

   public Object decodeToken(String token)
   {
       // The signature names java.lang.String so the server selects getCallingNumber(String). An
       // exception thrown while decoding arrives wrapped in MBeanException, is logged, and null is
       // returned.
       return invokeOperationWithMBeanClassloader(getMBeanName(MBeanServiceHandler.MBEAN_TOKEN_MANAGER), "getCallingNumber",
                                                  new Object[] {token}, new String[] {String.class.getName()});
   }

   private ObjectName getConnectorBeanName() {
      // Parsed again from MBEAN_HTTP_CONNECTOR on each call.
      return getMBeanName(MBEAN_HTTP_CONNECTOR);
   }

}
