/*
 * Package-private contract for looking up users and DNs in the configured directories, where each
 * directory is named by a string id. Methods that touch the directory declare DirectoryException,
 * while those that read only configuration declare DataStoreException alone.
 */
package com.jaltatia.cas.usersync;

import java.util.List;
import java.util.Map;
import java.util.Set;

interface DirectoryHandler
{
    public String getDn(String dirId, String attrName, String value) throws DirectoryException, DataStoreException;

    public Map<String, Set<String>> getMandatoryAttrsMap() throws DataStoreException;

    public String getBaseCtxDnForDirectory(String dirId) throws DataStoreException;

    public Set<String> getAvailableDirectoryIds() throws DataStoreException;

    /**
     * Takes the users already known and a downtime window given as start and end values, and
     * returns a list of user data objects.
     */
    public List<UserSyncDataObject> getUserUpdatesFromDirectories(List<UserSyncDataObject> existingUsers, long downtimeStart, long downtimeEnd)
        throws DirectoryException, DataStoreException;

    public Set<String> getLdapAttrValuesForDir(String dirId) throws DataStoreException;

    public List<String> getDnValues(String dirId, String attrName, String value) throws DirectoryException, DataStoreException;

    public List<String> getDnValues(String dirId, String attrName, String value, String baseDn) throws DirectoryException, DataStoreException;
}
