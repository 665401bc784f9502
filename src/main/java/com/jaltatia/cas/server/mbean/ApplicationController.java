package com.jaltatia.cas.server.mbean;

import com.jaltatia.acs.flags.AADSServiceFlags;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

/**
 * Starts and stops the External Application API of this node. While it is stopped the node is in
 * deny service mode: the REST services' availability check answers that it is in maintenance.
 */
public class ApplicationController implements ApplicationControllerMBean {

    private static final Logger LOGGER = LoggerManager.getLogger(ApplicationController.class.getName());

    @Override
    public boolean startApplicationInterface() {
        LOGGER.info("Application interface started");
        AADSServiceFlags.setCassandraMaintenanceFlag(false);
        return true;
    }

    @Override
    public boolean stopApplicationInterface() {
        LOGGER.info("Application interface stopped");
        AADSServiceFlags.setCassandraMaintenanceFlag(true);
        return true;
    }

    @Override
    public boolean isApplicationInterfaceActive() {
        return !AADSServiceFlags.getCassandraMaintenanceFlag();
    }
}
