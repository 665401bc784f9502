/*
 * Holds the Spring bean names and the list of context XML files that the web deployment bootstrap
 * loads.
 */
package com.jaltatia.acs.services.webdeployment.core;

import java.util.Arrays;

public class WebDeploymentConstants {

    public static final String CLIENT_DEPLOYMENT_DAO_NAME = "ClientDeploymentDAOImpl";
    public static final String WEB_DEPLOYMENT_SERVICE_CONTEXT_NAME = "webdeploymentServiceContext";

    private static final String[] APPCONTEXTS = {
            "clientdeployment-context.xml"
    };

    private WebDeploymentConstants() {

    }

    public static String[] getAppContexts() {
        // Hands out a copy so that callers cannot change the shared array.
        return Arrays.copyOf(APPCONTEXTS, APPCONTEXTS.length);
    }
}
