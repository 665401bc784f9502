/*
 * Configuration provider whose configuration and directory-service map are fixed at construction
 * and returned unchanged on every call. DirectoryHandlerImpl wraps a plain configuration in it
 * when no other provider is given.
 */
package com.jaltatia.cas.usersync;

import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.search.multisource.MultiSourceConfiguration;

import java.util.Map;

public class FixedMultiSourceConfigurationProvider implements MultiSourceConfigurationProvider
{
    private final MultiSourceConfiguration multiSourceConfig;
    private final Map<String, DirectoryService> directoryServiceMap;

    protected FixedMultiSourceConfigurationProvider( MultiSourceConfiguration multiSourceConfig )
    {
        // The service map is derived once here; later changes to the configuration do not rebuild
        // it.
        this( multiSourceConfig, AbstractUserSyncBase.getDirectoryServices( multiSourceConfig ) );
    }

    protected FixedMultiSourceConfigurationProvider( MultiSourceConfiguration multiSourceConfig, Map<String, DirectoryService> directoryServiceMap )
    {
        this.multiSourceConfig = multiSourceConfig;
        this.directoryServiceMap = directoryServiceMap;
    }

    @Override
    public Map<String, DirectoryService> getDirectoryServiceMap() throws DataStoreException
    {
        // The stored map itself is returned, so any change a caller makes to it is seen by every
        // later caller.
        return directoryServiceMap;
    }

    @Override
    public MultiSourceConfiguration getDirectoryConfigs() throws DataStoreException
    {
        return multiSourceConfig;
    }
}
