/*
 * Builds the web deployment service from two servlet init parameters: it creates an appcast
 * provider by reflection from a class name and starts a background watcher on the configured
 * appcast XML file. Callers read appcast content through getAppCastContent, which hands the stored
 * provider to the inherited overload and throws while no provider was set. initService must run
 * before getAppCastContent. stopService shuts down whatever watcher and executor startSync managed
 * to create.
 */
package com.jaltatia.acs.services.webdeployment.core;

import com.jaltatia.acs.enums.AppcastType;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.webdeployment.AppCastProvider;
import com.jaltatia.acs.services.webdeployment.WebDeploymentManager;
import com.jaltatia.acs.services.webdeployment.core.impl.WebDeploymentFileWatcher;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.ServletContext;
import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

public class WebdeploymentServiceContext extends WebDeploymentManager {

    private static final Logger LOGGER = LoggerManager.getLogger(WebdeploymentServiceContext.class.getName());

    public static final String APPCASTXMLFILENAME = "appCastXMLFilename";
    public static final String APPCASTPROVIDER = "appCastProvider";

    private String           appCastXMLFilename = null;
    /**
     * Stays null until initService has created it; getAppCastContent checks this field to decide
     * between delegating and throwing.
     */
    private AppCastProvider  appCastProvider    = null;
    /**
     * Set only by startSync, and both may stay null when startSync returns early, which is why
     * stopService checks each one for null.
     */
    private WebDeploymentFileWatcher watcher = null;
    private ExecutorService executor = null;

    public WebdeploymentServiceContext() throws JAXBException, SAXException {
        super();
    }

    public void initService(ServletContext context) {
        try {
            if (context != null) {
                // A missing filename is not rejected here: the provider is still created, and
                // startSync then logs and returns without a watcher.
                appCastXMLFilename = context.getInitParameter(APPCASTXMLFILENAME);
                String appCastProviderClassName = context.getInitParameter(APPCASTPROVIDER);
                // Returning here leaves appCastProvider null, so every later getAppCastContent
                // call throws a CEException.
                if (appCastProviderClassName == null) {
                    LOGGER.error("Init parameter " + APPCASTPROVIDER + " is missing. Cannot initialize WebdeploymentServiceContext.");
                    return;
                }
                Class<?> appCastProviderClass = null;
                appCastProviderClass = Class.forName(appCastProviderClassName);
                // newInstance needs an accessible no-argument constructor, otherwise
                // InstantiationException or IllegalAccessException reaches the catch below.
                appCastProvider = (AppCastProvider) appCastProviderClass.newInstance();
                // Runs only after the provider is assigned, so watcher start-up happens only once
                // a provider exists.
                startSync();
                LOGGER.info("Webdeployment Service: Instantiate WebdeploymentServiceProviderImpl completed.");
            } else {
                LOGGER.error("ServletContext is null. Cannot initialize WebdeploymentServiceContext.");
            }
        }
        catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            // Reflection failures are only logged, and the provider stays null.
            LOGGER.logException(e, "Webdeployment service: Error occurred during service initialization ", e);
        }
    }


    public String getAppCastContent(AppcastType type, String language) throws CEException {

        if (appCastProvider != null) {
            return getAppCastContent(appCastProvider, type, language);
        }
        else {
            LOGGER.error("AppCastProvider is null in WebdeploymentServiceContext. Most likely WebDeployment service was "
                              + "not initialized properly.");
            throw new CEException(Error_CE.ERROR_CE_1000001, "Web Deployment service was not initialized properly.");
        }
    }


    /**
     * Loads the appcast XML file and starts watching it for updates on a background thread.
     */
    private void startSync() {

        if (appCastXMLFilename == null) {
            LOGGER.logBuilderError("WatchService was not started since the service cannot get file ",
                                   appCastXMLFilename);
            return;
        }

        Path path = Paths.get(appCastXMLFilename);
        Path parent; 

        // A bare relative name such as "appcast.xml" has no parent, so no directory is available
        // to give the watcher.
        if (path == null || (parent = path.getParent()) == null)  {
            LOGGER.logBuilderError("WatchService was not started since the service cannot get file ",
                                   appCastXMLFilename);
            return;
        }

        Path file = path.getFileName();

        if (file == null) {
            LOGGER.logBuilderError("WatchService was not started since the service cannot get file ",
                                   appCastXMLFilename);
            return;
        }

        try {
            // The watcher gets the parent directory and a one-element set holding only the bare
            // file name.
            watcher = new WebDeploymentFileWatcher(parent, Collections.singleton(file.toString()));
            // Called once on the calling thread for the full path, before the watcher is submitted
            // to its own thread.
            watcher.handleFileUpdated(path);
            // One dedicated thread runs the watcher, and stopService ends it with shutdownNow.
            executor = Executors.newSingleThreadExecutor();
            executor.execute(watcher);
        }catch (IOException e) {
            LOGGER.logException(e, "Failed to create WebDeploymentFileWatcher for " + path + ". ", e);
        }
    }

    public void stopService() {
        // The watcher is stopped first, and shutdownNow then interrupts its thread in case it is
        // still blocked.
        if (watcher != null) {
            watcher.stop();
        }

        if (executor != null) {
            executor.shutdownNow();
        }
    }

}
