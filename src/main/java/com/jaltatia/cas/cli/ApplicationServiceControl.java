package com.jaltatia.cas.cli;

/**
 * Service to control the status of the application.
 */
public interface ApplicationServiceControl {
    /**
     * Start the application.
     * @return true if the application is successfully started.
     */
    boolean startApplication();

    /**
     * Stop the application.
     * @return true if the application is successfully stopped.
     */
    boolean stopApplication();

    /**
     * Returns whether the application is active or not
     * @return true if the application is running otherwise false
     */
    boolean isApplicationActive();
}
