package com.jaltatia.cas.directory;

/**
 * Creates the DirectoryService for a directory configuration.
 */
public final class DirectoryFactory
{
    private DirectoryFactory()
    {
    }

    public static DirectoryService getDirectoryService(DirectoryConfig config)
    {
        return new DirectoryServiceJndiImpl(config);
    }
}
