package com.jaltatia.cas.usersync;

import com.jaltatia.cas.attribute.mapping.LdapAttributeMappingsDataStore;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.directory.DirectoryConfig;
import com.jaltatia.cas.directory.DirectoryFactory;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.ResultObject;
import com.jaltatia.cas.directory.search.multisource.MultiSourceConfiguration;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * An abstract class which provides access to user sync data objects
 *
 */
public abstract class AbstractUserSyncBase
{
    /**
     * Constant names the pattern of the stored lastUpdated attribute value; both are parsed as UTC
     * by getLastUpdatedTime.
     */
    private final static Logger LOGGER = LoggerManager.getLogger(AbstractUserSyncBase.class.getName());

    /**
     * Fourteen digits, then the literal ".0Z". A value with any other suffix, such as ".5Z", does
     * not match and fails to parse.
     */
    protected static final String LAST_UPDATED_FORMAT = "yyyyMMddHHmmss'.0Z'";

    private final UserSyncDataStore dataStore;
    private final LdapAttributeMappingsDataStore ldapAttrStore;
    private MultiSourceConfigurationProvider multiSourceConfigProvider;

    /**
     * Configuration is loaded lazily from the store on first use and then reused.
     */
    protected AbstractUserSyncBase(UserSyncDataStore dataStore,
        LdapAttributeMappingsDataStore ldapAttrStore, ConfigurationStore configurationStore)
    {
        this(dataStore, ldapAttrStore, new DatastoreMultiSourceConfigurationProvider(configurationStore));
    }

    /**
     * Uses the given configs and service map as they are; nothing is loaded from a store.
     */
    protected AbstractUserSyncBase(UserSyncDataStore dataStore,
        LdapAttributeMappingsDataStore ldapAttrStore,
        MultiSourceConfiguration multiDirectoryConfigs,
        Map<String, DirectoryService> directoryServiceMap)
    {
        this(dataStore, ldapAttrStore, new FixedMultiSourceConfigurationProvider(multiDirectoryConfigs, directoryServiceMap));
    }

    public AbstractUserSyncBase(UserSyncDataStore dataStore,
        LdapAttributeMappingsDataStore ldapAttrStore, MultiSourceConfigurationProvider multiSourceConfigProvider)
    {
        this.dataStore = dataStore;
        this.ldapAttrStore = ldapAttrStore;
        this.multiSourceConfigProvider = multiSourceConfigProvider;
    }

    protected MultiSourceConfiguration getDirectoryConfigs() throws DataStoreException
    {
        return multiSourceConfigProvider.getDirectoryConfigs();
    }

    protected UserSyncDataStore getDataStore()
    {
        return dataStore;
    }

    protected LdapAttributeMappingsDataStore getLdapAttrStore()
    {
        return ldapAttrStore;
    }

    /**
     * Returns a map of DirectoryServices initialized from the configurations passed in through the constructor. 
     * Key of the map will be the ids of all the configured directories, and value of the directory service object for each key.
     * Use this map to get the DirectoryService from the corresponding directory id to perform the LDAP operations.
     * 
     * @return initialized Directory Service map
     * @throws DataStoreException 
     */
    protected synchronized Map<String, DirectoryService> getDirectoryServiceMap() throws DataStoreException
    {
        return multiSourceConfigProvider.getDirectoryServiceMap();
    }

    /**
     * Returns the active users LDAP filter string from the DirectoryConfig
     * 
     * @param directoryConfig directory config object
     * @return active users filter string
     */
    protected String getActiveUserFilterString(DirectoryConfig directoryConfig)
    {
        // A null config yields an empty filter rather than a NullPointerException.
        return directoryConfig == null ? "" : directoryConfig.getActiveUsersFilter();
    }

    /**
     * Returns the DN attribute
     * 
     * @return DN
     */
    protected String getDnAttr()
    {
        return "dn";
    }

    /**
     * Returns lastUpatedTime attribute
     * 
     * @param directoryConfig directory config object
     * @return lastUpatedTime attribute
     */
    protected String getLastUpdatedAttr(DirectoryConfig directoryConfig)
    {
        // A null config yields an empty name, which makes getUserSyncDataOjectFromLDAPResult skip
        // the lastUpdated timestamp.
        return directoryConfig == null ? "" : directoryConfig.getLastUpdatedTimeAttr();
    }

    /**
     * Converts LDAPResult into UserSyncDataObject
     * 
     * @param result LDAPResult
     * @param dirId Configured Directory Id
     * @param lastUpdateAttrId attribute name of last update 
     * @return processed data as UserSyncDataObject
     * @throws DirectoryException 
     */
    protected UserSyncDataObject getUserSyncDataOjectFromLDAPResult(ResultObject result, String dirId, String lastUpdateAttrId) throws DirectoryException
    {
        try
        {
            UserSyncDataObject userObject = new UserSyncDataObject(result.getDn());
            if (!CommonUtils.isStringNullOrEmpty(dirId))
            {
                userObject.setSourceDirId(dirId);
            }
            if (!CommonUtils.isStringNullOrEmpty(lastUpdateAttrId))
            {
                String lastUpdatedTime = (String) result.getAttributeValueAtIndex(lastUpdateAttrId, 0);
                if (lastUpdatedTime != null)
                {
                    userObject.setLastUpdated(getLastUpdatedTime(lastUpdatedTime));
                }
            }
            // Attributes with null or empty value lists are not copied, so an empty incoming value
            // never clears an existing attribute.
            for (String key : result.getAttributeKeys())
            {
                List<String> values = result.getAttributeValues(key);
                if (!CommonUtils.isCollectionNullOrEmpty(values))
                {
                    userObject.setAttribute(key, values);
                }
                else 
                {
                    // if a new value for an attribute comes as empty value, it will NOT modify the attribute
                    LOGGER.logBuilderFine("Will not add empty value to the UserSyncDataObject for key: ", key);
                }
            }
            return userObject;
        }
        catch (IllegalArgumentException | UnsupportedOperationException e)
        {
            throw new DirectoryException("Unable to parse lastUpdated time", e);
        }
    }

    /**
     * Converts LDAP Last updated time attribute value into long value
     * 
     * @param lastUpdatedValue Last updated attribute value
     * @return converted long value
     */
    private long getLastUpdatedTime(String lastUpdatedValue)
    {
        // The formatter is built on each call. The UTC zone makes the result independent of the
        // JVM default time zone.
        DateTimeFormatter formatter = DateTimeFormat.forPattern(LAST_UPDATED_FORMAT).withZone(DateTimeZone.UTC);
        // Returns epoch milliseconds.
        return formatter.parseMillis(lastUpdatedValue);
    }

    /**
     * Init the directory services from the multi directory configs.
     * 
     * @return returns a map with key=directory id and value=initialized directory service object
     */
    protected static final Map<String, DirectoryService> getDirectoryServices(MultiSourceConfiguration multiSourceConfig)
    {
        // Creates one DirectoryService per available directory id. Because the ids come from a
        // Set, each id gets exactly one entry.
        Set<String> availableDirectoryIds = multiSourceConfig.getAvailableDirectoryIds();
        Map<String, DirectoryService> dirServiceMap = new HashMap<>(availableDirectoryIds.size());
        for (String dirId : availableDirectoryIds)
        {
            // Static so that configuration providers can build the map without an instance of this
            // class.
            dirServiceMap.put(dirId, DirectoryFactory.getDirectoryService(multiSourceConfig.getConfigForDirectory(dirId)));
        }
        LOGGER.logBuilderFinest("DirectoryServiceMap built: ", dirServiceMap);
        return dirServiceMap;
    }
}
