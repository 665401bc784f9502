package com.jaltatia.cas.server.services;

import com.jaltatia.cas.server.mbean.ApplicationControllerMBean;
import com.jaltatia.cas.server.mbean.FileTransferControllerMBean;

import java.util.Map;

/**
 * Registers controller MBeans with JMX and forwards start, stop, status and keytab calls to them.
 * In TomcatMBeanServiceHandler, a call to a controller that is not registered gives false or null
 * rather than an exception.
 */
public interface MBeanServiceHandler {

    /**
     * Has this server been set up using SSL?
     *
     * @return true if and only if the server has been set up using SSL and is currently using the
     * secure connection
     */
    public boolean isSSLEnabled();

    /**
     * JMX object names for the controllers. Registration, lookup and RemoteMbeanServiceHandler all
     * use these same strings, so changing one moves the bean. The application control name is in
     * the jaltatia.aem domain and the others are in jaltatia.cas.
     */
    public static final String MBEAN_APPLICATION_CONTROL = "jaltatia.aem:service=applicationControl";
    public static final String MBEAN_FILE_TRANSFER_CONTROL = "jaltatia.cas:service=fileTransferControl";
    public static final String MBEAN_TOKEN_MANAGER = "jaltatia.cas:service=tokenManager";

    /**
     * Register an ApplicationController instance with JMX.  This allows
     * the service to be started and stopped from external clients.
     */
    public void registerApplicationController(ApplicationControllerMBean cs);

    /**
     * Is an ApplicationController instance currently registered?
     * @return <code>true</code> if an {@link ApplicationControllerMBean} has been registered
     */
    public boolean isApplicationControllerRegistered();

    /**
     * Notify External Applications Interface to be brought into an operational state.
     *
     * @return a boolean that indicates if the operation was successful. Note that if the
     * application interface is already active, the result of this operation is <code>true</code>.
     */
    public boolean startApplicationInterface();

    /**
     * Stop External Applications Interface from functioning.
     *
     * @return a boolean that indicates if the operation was successful
     */
    public boolean stopApplicationInterface();

    /**
     * Status of External Applications Interface.
     *
     * @return true if the External Applications Interface is active.
     */
    public boolean isApplicationInterfaceActive();

    /**
     * Register a FileTransferController instance with JMX.
     */
    public void registerFileTransferController(FileTransferControllerMBean cs);

    /**
     * Is a FileTransferController instance currently registered?
     * @return <code>true</code> if a {@link FileTransferControllerMBean} has been registered
     */
    public boolean isFileTransferControllerRegistered();

    /**
     * Push keytab file to AEM installations
     * @return a <code>Map</code> with the results of the push, or null
     */
    public Map<String,Integer> pushKeytabFile();

}
