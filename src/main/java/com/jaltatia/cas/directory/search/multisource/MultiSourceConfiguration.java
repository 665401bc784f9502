package com.jaltatia.cas.directory.search.multisource;

import com.jaltatia.cas.directory.DirectoryConfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The configurations of all directories that are searched and synchronized, by directory id.
 */
public class MultiSourceConfiguration
{
    private final Map<String, DirectoryConfig> configs;

    public MultiSourceConfiguration(Map<String, DirectoryConfig> configs)
    {
        this.configs = new LinkedHashMap<>(configs);
    }

    public Set<String> getAvailableDirectoryIds()
    {
        return Collections.unmodifiableSet(configs.keySet());
    }

    /**
     * Returns null for an unknown directory id.
     */
    public DirectoryConfig getConfigForDirectory(String directoryId)
    {
        return configs.get(directoryId);
    }

    @Override
    public String toString()
    {
        return "MultiSourceConfiguration " + configs;
    }
}
