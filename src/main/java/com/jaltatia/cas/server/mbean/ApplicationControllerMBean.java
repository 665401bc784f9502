package com.jaltatia.cas.server.mbean;

/**
 * Interface to implement start/stop of the External Application API.
 */
public interface ApplicationControllerMBean {

    /**
     * Start Application Interface
     *
     * @return a boolean that indicates if the operation was successful. Note that if the
     * application interface is already active, the result of this operation is <code>true</code>.
     */
    public boolean startApplicationInterface();

    /**
     * Stop Application Interface
     *
     * @return a boolean that indicates if the operation was successful
     */
    public boolean stopApplicationInterface();

    /**
     * Status of Application Interface
     *
     * @return true if the service is currently active
     */
    public boolean isApplicationInterfaceActive();

}
