/*
 * Loads the multi-directory configuration from the ConfigurationStore on first use, builds one
 * DirectoryService per configured directory id, and caches both for later calls. Each public
 * getter calls fillConfiguration before returning its field. All three methods synchronize on the
 * instance, so concurrent first calls load only once, and a getter never returns while the other
 * field is still being set.
 */
package com.jaltatia.cas.usersync;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.search.multisource.MultiSourceConfiguration;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Map;

public class DatastoreMultiSourceConfigurationProvider implements MultiSourceConfigurationProvider
{
    private final ConfigurationStore configurationStore;
    private MultiSourceConfiguration multiDirectoryConfigs;
    private Map<String, DirectoryService> directoryServiceMap;

    protected DatastoreMultiSourceConfigurationProvider(ConfigurationStore configurationStore)
    {
        this.configurationStore = configurationStore;
    }

    private synchronized void fillConfiguration() throws DataStoreException
    {
        try
        {
            // A null in either field triggers a full reload of both, so a map that failed to build
            // after the config loaded is retried on the next call.
            if (directoryServiceMap == null || multiDirectoryConfigs == null)
            {
                multiDirectoryConfigs = configurationStore.getMultiDirConfig();
                directoryServiceMap = AbstractUserSyncBase.getDirectoryServices(multiDirectoryConfigs);
            }
        }
        catch (CommonDataStoreException e)
        {
            // Store failures are rewrapped as this package's DataStoreException, the checked type
            // both getters declare.
            throw new DataStoreException("Unable to retrieve multi-directory configuration", e);
        }
    }

    @Override
    public synchronized Map<String, DirectoryService> getDirectoryServiceMap() throws DataStoreException
    {
        fillConfiguration();
        return directoryServiceMap;
    }

    @Override
    public synchronized MultiSourceConfiguration getDirectoryConfigs() throws DataStoreException
    {
        fillConfiguration();
        return multiDirectoryConfigs;
    }
}
