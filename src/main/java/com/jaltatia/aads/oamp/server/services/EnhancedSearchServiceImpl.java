/*
 * Stores and reads the department search criteria string in the shared configuration store on
 * behalf of a GWT RPC client, wrapping store failures in CommonServerException.
 */
package com.jaltatia.aads.oamp.server.services;

import com.jaltatia.aads.oamp.client.requests.EnhancedSearchService;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

/**
 * Enhanced Search Impl class Saves/Fetches Department Search criteria
 */
public class EnhancedSearchServiceImpl extends RemoteServiceServlet implements EnhancedSearchService {

    private static final long serialVersionUID = 1L;

    /*
     * Saves department search criteria
     */
    @Override
    public void saveDepartmentSearchCriteria(String criteria) throws CommonServerException {
        try {
            ConfigurationStore configStore = StoresHolder.getConfigurationStore();
            // The criteria string is passed to the store unchanged; no parsing or validation
            // happens here.
            configStore.setDepartmentSearchCriteria(criteria);
        } catch (CommonDataStoreException e) {
            // The cause is kept on the wrapped exception so the store error stays traceable.
            throw new CommonServerException("Failed to save the data to db", e);
        }
    }

    /*
     * Fetches department search criteria
     */
    @Override
    public String getDepartmentSearchCriteria() throws CommonServerException {
        try {
            ConfigurationStore configStore = StoresHolder.getConfigurationStore();
            // Returns whatever the configuration store holds for the criteria.
            return configStore.getDepartmentSearchCriteria();
        } catch (CommonDataStoreException e) {
            throw new CommonServerException("Failed to get the data from db", e);

        }
    }

}
