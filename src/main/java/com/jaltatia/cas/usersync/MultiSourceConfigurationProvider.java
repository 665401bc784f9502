/*
 * Supplies the multi-source directory configuration and its directory services to the sync code.
 * DirectoryHandlerImpl asks for the configuration on each use, so an implementation may return
 * fresh values each time or fixed ones.
 */
package com.jaltatia.cas.usersync;

import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.search.multisource.MultiSourceConfiguration;

import java.util.Map;

public interface MultiSourceConfigurationProvider
{

    Map<String, DirectoryService> getDirectoryServiceMap() throws DataStoreException;
    
    MultiSourceConfiguration getDirectoryConfigs() throws DataStoreException;

}
