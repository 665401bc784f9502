package com.jaltatia.acs.drs.symmetric.healthcheck;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AADSDRSHealthStatus {

    private static boolean drsHealthOK = true;
    private static final Log LOGGER = LogFactory.getLog(AADSDRSHealthStatus.class);

    public static synchronized boolean isDrsHealthOK() {
        return drsHealthOK;
    }

    /**
     * Only a change of the status is applied and logged; a call with the current value does
     * nothing, so the flag returns to true once health recovers.
     */
    public static synchronized void setDrsHealthOK(boolean drsHealthStatus) {
        if (AADSDRSHealthStatus.isDrsHealthOK() != drsHealthStatus) {
            LOGGER.info("The health status is set " + drsHealthStatus);
            drsHealthOK = drsHealthStatus;
        }
    }
}
