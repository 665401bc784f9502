package com.jaltatia.acs.directoryconnection;

import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.UserSyncClient;

/**
 * Gives ACS its user sync client, created on first use for the "ACS" application from the
 * multi-directory configuration in the configuration store.
 */
public class LDAPConnector
{
    private static final String APP_ID = "ACS";

    private UserSyncClient userSyncClient;

    public synchronized UserSyncClient getUserSyncClient() throws CommonDataStoreException
    {
        if (userSyncClient == null)
        {
            userSyncClient = new UserSyncClient(APP_ID, StoresHolder.getConfigurationStore().getMultiDirConfig());
        }
        return userSyncClient;
    }
}
