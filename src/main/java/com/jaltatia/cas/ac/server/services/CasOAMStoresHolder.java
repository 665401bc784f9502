package com.jaltatia.cas.ac.server.services;

import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;

/**
 * The platform stores the console services use; each is created on first use.
 */
public final class CasOAMStoresHolder {

    private static final class ClusterStoreInit {
        private static final ClusterStore INSTANCE = new ClusterStore();
    }

    private CasOAMStoresHolder() {
    }

    public static ClusterStore getClusterStore() {
        return ClusterStoreInit.INSTANCE;
    }

    public static ConfigurationStore getConfigurationStore() {
        return StoresHolder.getConfigurationStore();
    }
}
