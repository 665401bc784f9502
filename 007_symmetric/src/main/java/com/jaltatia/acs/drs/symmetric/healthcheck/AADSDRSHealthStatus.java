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
     * Only a true-to-false change is applied and logged; a call with true does nothing, so once
     * false the flag stays false.
     */
    public static synchronized void setDrsHealthOK(boolean drsHealthStatus) {
        if (AADSDRSHealthStatus.isDrsHealthOK() && !drsHealthStatus) {
            LOGGER.info("The health status is set " + drsHealthStatus);
            drsHealthOK = drsHealthStatus;
        }
    }
}
