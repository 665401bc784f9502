/*
 * Saves and reads a single flag in the shared configuration store that records whether the load
 * balancer is disabled, on behalf of a GWT RPC client. Store failures become
 * CommonServerException; only the save path logs.
 */
package com.jaltatia.aads.oamp.server.services;

import com.jaltatia.aads.oamp.client.loadbalance.LoadBalancePresenter;
import com.jaltatia.aads.oamp.client.requests.LoadBalanceService;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

/**
 * This class implements the LoadBalanceService.
 *
 */
public class LoadBalanceServiceImpl extends RemoteServiceServlet implements LoadBalanceService {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerManager.getLogger(LoadBalancePresenter.class.getName());

    /*
     * Saves load balancer check
     */
    @Override
    public void saveLoadBalancerCheck(boolean isLoadBalancerDisabled) throws CommonServerException {
        try {
            ConfigurationStore configStore = StoresHolder.getConfigurationStore();
            // The flag has inverted sense: true means the load balancer is disabled, not enabled.
            configStore.setLoadBalancerDisabled(isLoadBalancerDisabled);
            // Logged only after the store call returns without throwing.
            LOGGER.logBuilderInfo("Load Balancer check is succesfully saved");
        } catch (CommonDataStoreException e) {
            // The failure is logged here and then rethrown wrapped, so callers still see the
            // error.
            LOGGER.logBuilderInfo("Failed to save load balancer check ", e);
            throw new CommonServerException("Failed to save the data to db", e);
        }
    }

    /*
     * Fetches load balancer check
     */
    @Override
    public boolean getLoadBalancerCheck() throws CommonServerException {
        try {
            ConfigurationStore configStore = StoresHolder.getConfigurationStore();
            // Returns the disabled flag as stored, so a true result means the load balancer is
            // off.
            return configStore.isLoadBalancerDisabled();
        } catch (CommonDataStoreException e) {
            throw new CommonServerException("Failed to get the data from db", e);

        }
    }
}
