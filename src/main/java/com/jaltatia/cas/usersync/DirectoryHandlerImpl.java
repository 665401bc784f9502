/*
 * Finds user DNs in LDAP directories and works out which stored users changed since the last sync,
 * using the attribute mappings held per parent server in the mapping store.
 * getUserUpdatesFromDirectories builds a result-attribute set for each directory. It then re-reads
 * each known user by DN under that directory's active-users filter, turns the first result into a
 * UserSyncDataObject, and lets getUpdatedUser decide whether to return it, mark the stored user
 * inactive, or drop it. Directory services always come from the DirectoryInfraProvider singleton,
 * while directory ids and base DNs come from the injected configuration provider, so the two sets
 * of ids can differ.
 */
package com.jaltatia.cas.usersync;

import com.jaltatia.cas.attribute.mapping.LdapAttributeMappingsDataStore;
import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.DateTimeUtils;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.DirectoryConfig;
import com.jaltatia.cas.directory.DirectoryResults;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.DirectoryUtils;
import com.jaltatia.cas.directory.ResultObject;
import com.jaltatia.cas.directory.search.multisource.MultiSourceConfiguration;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.InvalidNameException;
import javax.naming.NamingException;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

class DirectoryHandlerImpl implements DirectoryHandler
{

    private static final Logger          LOGGER                = LoggerManager.getLogger( DirectoryHandlerImpl.class.getName() );

    /**
     * Passed as the requested-attribute list to searches whose only use of the result is its DN.
     */
    private static final String[]        EMPTY_STRING_ARRAY    = {};

    /**
     * Matched against each mapping's label, not its LDAP attribute name; the match is exact and
     * case-sensitive.
     */
    private static final Set<String>     MANDATORY_ATTRS       = new HashSet<>( Arrays.asList( "NativeGivenname", "NativeSurname", "EmailAddress" ) );

    /**
     * Fourteen date-time digits, a literal ".0", then a numeric UTC offset parsed by the Z letter.
     */
    private static final String          LAST_UPDATED_FORMAT   = "yyyyMMddHHmmss'.0'Z";

    private final LdapAttributeMappingsDataStore ldapAttrStore;

    private final MultiSourceConfigurationProvider multiSourceConfigProvider;

    /**
     * Stays null until getMandatoryAttrsMap first succeeds; that method replaces it on every call
     * and is its only reader.
     */
    private Map<String, Set<String>> mandatoryAttrsMap = null;

    /**
     * The fixed provider built here derives its service map from the configuration once, through
     * AbstractUserSyncBase.getDirectoryServices.
     */
    public DirectoryHandlerImpl( MultiSourceConfiguration multiSourceConfig, LdapAttributeMappingsDataStore attrStore )
    {
        this( attrStore, new FixedMultiSourceConfigurationProvider( multiSourceConfig ) );
    }

    /**
     * Package-private variant that takes the service map as given instead of deriving it from the
     * configuration.
     */
    DirectoryHandlerImpl( MultiSourceConfiguration multiSourceConfig, LdapAttributeMappingsDataStore attrStore, Map<String, DirectoryService> directoryServiceMap )
    {
        this( attrStore, new FixedMultiSourceConfigurationProvider( multiSourceConfig, directoryServiceMap ) );
    }

    public DirectoryHandlerImpl( LdapAttributeMappingsDataStore attrStore, MultiSourceConfigurationProvider mscProvider )
    {
        this.ldapAttrStore = attrStore;
        this.multiSourceConfigProvider = mscProvider;
    }

    /**
     * Maps every directory id known to DirectoryInfraProvider to its mapped LDAP attribute names.
     * It returns an empty map when there are no services, and the first failing lookup aborts the
     * whole build.
     */
    private Map<String, Set<String>> getResultAttrsMap() throws DataStoreException
    {
        Map<String, Set<String>> resultAttrsMap = new HashMap<>();

        Set<String> dirIds = DirectoryInfraProvider.getInstance().getDirectoryServiceMap().keySet();

        if( CommonUtils.isCollectionNotNullOrEmpty( dirIds ) )
        {
            for( String dirId : dirIds )
            {
                resultAttrsMap.put( dirId, getLdapAttrValuesForDir( dirId ) );
            }
        }

        return resultAttrsMap;
    }

    @Override
    public Set<String> getLdapAttrValuesForDir( String dirId ) throws DataStoreException
    {
        try
        {
            /* The mapped LDAP attributes are looked up for the parent server of the directory */
            DirectoryInfraProvider dirService = DirectoryInfraProvider.getInstance();
            // Mappings are stored under the parent server, so directories sharing one parent get
            // the same attribute set.
            String parentServerId = dirService.getParentServerId( dirId );
            return ldapAttrStore.getAttrValuesForDir( parentServerId );
        }
        catch ( CommonDataStoreException e )
        {
            throw new DataStoreException( "Error getting LDAP attribute mapping values for directory " + dirId, e );
        }
    }

    /**
     * Rebuilds the map from the store on every call rather than reusing the cached field. A
     * failure for any directory throws before the assignment, so the field keeps its previous
     * value.
     */
    @Override
    public synchronized Map<String, Set<String>> getMandatoryAttrsMap() throws DataStoreException
    {
            ImmutableMap.Builder<String, Set<String>> mapBuilder = ImmutableMap.builder();

            // ImmutableMap.Builder rejects repeated keys, so a repeated directory id would make
            // build() throw IllegalArgumentException.
            for( String dirId : getMultiSourceConfig().getAvailableDirectoryIds() )
            {
                try
                {
                    ImmutableSet.Builder<String> setbuilder = ImmutableSet.builder();

                    String parentServerId = DirectoryInfraProvider.getInstance().getParentServerId( dirId );

                    // Null mappings are filtered out, and a directory with none of the three
                    // labels still gets an entry holding an empty set.
                    ldapAttrStore.getAttributeMappingsForDirectory( parentServerId )
                                 .stream()
                                 .filter( attr -> attr != null && MANDATORY_ATTRS.contains( attr.getAttrLabel() ) )
                                 .forEach( attr -> setbuilder.add( attr.getAttrValue() ) );

                    mapBuilder.put( dirId, setbuilder.build() );
                }
                catch ( CommonDataStoreException e )
                {
                    throw new DataStoreException( "Error getting mandatory attribute values for directory " + dirId, e );
                }
            }
            //Replace the old map with the newly built one
            mandatoryAttrsMap  = mapBuilder.build();

        return mandatoryAttrsMap;
    }

    @Override
    public Set<String> getAvailableDirectoryIds() throws DataStoreException
    {
        return ImmutableSet.copyOf( getMultiSourceConfig().getAvailableDirectoryIds() );
    }

    @Override
    public String getBaseCtxDnForDirectory( String directoryId ) throws DataStoreException
    {
        DirectoryConfig dirConfig = getMultiSourceConfig().getConfigForDirectory( directoryId );
        // A missing directory configuration gives an empty string instead of an exception.
        return CommonUtils.defaultIfStringNullOrEmpty( dirConfig != null ? dirConfig.getBaseCtxDN() : "", "" );
    }

    /**
     * Returns the DN of the single entry found for the user, or null when nothing matches. Unlike
     * getLdapAttrValuesForDir, the UID attribute mapping here is looked up by the directory id
     * itself, not by its parent server.
     */
    @Override
    public String getDn( String directoryId, String userId, String uidAttrName ) throws DirectoryException, DataStoreException
    {
        // Get the dirService to be used...
        DirectoryService dirService = DirectoryInfraProvider.getInstance().getDirectoryServiceMap().get( directoryId );
        if( dirService == null )
        {
            throw new DirectoryException( "No directory service found for " + directoryId );
        }

        String dn = null;
        ResultObject result = null;

        try
        {
            if( CommonUtils.isStringNullOrEmpty( uidAttrName ) )
            {
                /*
                 * No UID attribute name, so search using the UID attribute configured
                 * in the directory configuration
                 */
                LOGGER.fine( "No UID attribute name - Will perform the search using the UID attribute ID in the directory configuration" );
                // The empty set asks for no attributes beyond the DN.
                result = dirService.searchByUid( userId, Collections.emptySet(), true );
            }
            else
            {
                /*
                 * UID attribute name found - find the LDAP attribute it maps to
                 * and search with it to find the DN
                 */
                LOGGER.logBuilderFine( "UID attribute name ", uidAttrName, " found - will find the LDAP attribute it maps to in directory ", directoryId );
                LdapAttribute ldapAttr = ldapAttrStore.getAttribute( directoryId, uidAttrName );
                if( ldapAttr == null )
                {
                    throw new DirectoryException( "Cannot search using UID attribute name " + uidAttrName + " that has no LDAP attribute mapping" );
                }
                String ldapAttrUid = ldapAttr.getAttrValue();
                if( CommonUtils.isStringNullOrEmpty( ldapAttrUid ) )
                {
                    LOGGER.logBuilderError( "No LDAP attribute found for attribute name ", uidAttrName, " - Cannot continue with the LDAP search." );
                    throw new DirectoryException( "Cannot search using UID attribute name " + uidAttrName + " that maps to null or empty LDAP attribute" );
                }

                /* Build the ldapfilter using the mapped LDAP attribute
                 * and the userid input
                 */
                LOGGER.logBuilderFine( "Found LDAP attribute ", ldapAttrUid, " mapped to attribute name ", uidAttrName, " - Will start the search" );

                // The user id is handed over as the argument for the {0} placeholder instead of
                // being concatenated into the filter, and the result limit of 1 keeps the lookup
                // to one entry.
                DirectoryResults results = dirService.search( DirectoryUtils.buildSimpleFilter( ldapAttrUid, "=", "{0}" ), new Object[] { userId }, EMPTY_STRING_ARRAY, 1 );
                result = (results.isEmpty()) ? null : results.iterator().next();
            }

            if( result != null )
            {
                dn = result.getDn();
            }

        }
        catch ( NamingException | IOException | CommonDataStoreException e )
        {
            // Naming, I/O and mapping-store failures all surface as one DirectoryException
            // carrying the cause.
            throw new DirectoryException( "Exception while searching for user " + userId + " in directory " + directoryId, e );
        }

        return dn;
    }

    /**
     * Returns only users that changed or disappeared, in input order; unchanged users are left
     * out.
     */
    @Override
    public List<UserSyncDataObject> getUserUpdatesFromDirectories( List<UserSyncDataObject> existingDirectoryUsers, long dirLastSyncTime, long currentSyncTime ) throws DirectoryException, DataStoreException
    {
        Map<String, Set<String>> attrsMap = null;
        try
        {
            attrsMap = getResultAttrsMap();

            if( CommonUtils.isMapNullOrEmpty( attrsMap ) )
            {
                // This exception is caught just below and rewrapped, so callers see the generic
                // message with this one as the cause.
                throw new DataStoreException( "No result attributes map found - Cannot continue User Synchronization" );
            }
        }
        catch ( DataStoreException e )
        {
            throw new DataStoreException( "Error getting the result attributes map", e );
        }

        List<UserSyncDataObject> usersUpdatedList = new ArrayList<>( existingDirectoryUsers.size() );
        for( UserSyncDataObject userObject : existingDirectoryUsers )
        {
            String userDn = userObject.getDn();
            String directoryId = userObject.getSourceDirId();

            // Entries lacking a DN or directory id are logged and never appear in the result.
            if( CommonUtils.isAnyStringsNullOrEmpty( userDn, directoryId ) )
            {
                LOGGER.logBuilderError( "Skipped user sync for object with invalid DN and/or directory ID: ",  userObject );
                continue;
            }

            DirectoryService service = DirectoryInfraProvider.getInstance().getDirectoryServiceMap().get( directoryId );
            if( service == null )
            {
                LOGGER.logBuilderWarn( "Unable to find a directory service for ", directoryId, "- Users from this directory will not be synced." );
                continue;
            }

            // The copy lets the last-updated attribute be added without altering the set in
            // attrsMap.
            Set<String> resultAttrs = new HashSet<>( attrsMap.get( directoryId ) );
            if( resultAttrs.isEmpty() )
            {
                LOGGER.logBuilderWarn( "No result attributes found for directory ", directoryId, " - Cannot sync the user with DN ", userDn );
                continue;
            }

            DirectoryConfig config = service.getConfig();

            if( !CommonUtils.isStringNullOrEmpty( config.getLastUpdatedTimeAttr() ) )
            {
                LOGGER.logBuilderFine( "Added the last updated time attribute of ", config.getLastUpdatedTimeAttr(), " to the result attributes of directory ", directoryId );
                // Requesting the timestamp attribute is what lets
                // getUserSyncDataOjectFromLdapResult fill in lastUpdated.
                resultAttrs.add( config.getLastUpdatedTimeAttr() );
            }

            try
            {
                LOGGER.logBuilderInfo( "DN to be searched ", userDn );
                LOGGER.logBuilderInfo( "Directory ID used ", service.getConfig().getDirectoryId() );
                LOGGER.logBuilderInfo( "Service config used ", service.getConfig() );

                // The active-users filter means a user who still exists but no longer matches it
                // comes back as empty results, and so gets marked inactive exactly like a deleted
                // one.
                DirectoryResults results = service.searchByDnWithRetry( userDn, service.getConfig().getActiveUsersFilter(), null, resultAttrs.toArray( new String[ resultAttrs.size() ] ), 1, 4 );
                UserSyncDataObject userFromDirectory = getUserSyncDataOjectFromLdapResult( results, directoryId, config.getLastUpdatedTimeAttr() );

                UserSyncDataObject updatedUser = getUpdatedUser( userObject, userFromDirectory, dirLastSyncTime, currentSyncTime );
                if( updatedUser != null )
                {
                    usersUpdatedList.add( updatedUser );
                }
            }
            catch( InvalidNameException e )
            {
                /* Invalid DN - skip this user and continue with the others */
                LOGGER.logException( e, "Error while searching for user with DN ", userDn, " in directory ", directoryId, "- skipping this user. " );
            }
            catch ( NamingException | IOException e )
            {
                // InvalidNameException is caught first because it is a NamingException subclass,
                // so a bad DN skips only that user. Any other naming or I/O failure aborts the run
                // and discards the updates collected so far.
                throw new DirectoryException( "Error while searching for user with DN " + userDn + " in directory " + directoryId, e );
            }
        }

        return usersUpdatedList;
    }

    /**
     * Builds the object from the first result only, or returns null when the search found nothing.
     */
    private UserSyncDataObject getUserSyncDataOjectFromLdapResult( DirectoryResults results, String directoryId, String lastUpdatedTimeAttr ) throws DirectoryException
    {
        if( results.isEmpty() )
        {
            LOGGER.fine( "Cannot get UserSyncDataObject with no search results - returing null" );
            return null;
        }

        ResultObject result = results.iterator().next();

        try
        {
            UserSyncDataObject userObject = new UserSyncDataObject( result.getDn() );
            userObject.setSourceDirId( directoryId );

            if( !CommonUtils.isStringNullOrEmpty( lastUpdatedTimeAttr ) )
            {
                // Only the first value of the timestamp attribute is read, cast to String.
                String lastUpdatedTime = (String) result.getAttributeValueAtIndex( lastUpdatedTimeAttr, 0 );
                if( lastUpdatedTime != null )
                {
                    /*
                     * Do not update the last updated time of the UserObject if it returns null
                     * because the user might not have a lastUpdated time in the first place
                     */

                    if( lastUpdatedTime.contains( "Z" ) || lastUpdatedTime.contains( "z" ) )
                    {
                        // Values containing Z or z go to DateTimeUtils; any other value, such as
                        // 14 digits then ".0+0100", goes to getLastUpdatedTime.
                        userObject.setLastUpdated( DateTimeUtils.getDateWithZulu( lastUpdatedTime ) );
                    }
                    else
                    {
                        userObject.setLastUpdated( getLastUpdatedTime( lastUpdatedTime ) );
                    }
                }
            }

            // Every returned attribute is copied, including the timestamp attribute itself.
            for( String attributeName : result.getAttributeKeys() )
            {
                List<String> attributeValues = result.getAttributeValues( attributeName );

                if( !CommonUtils.isCollectionNullOrEmpty( attributeValues ) )
                {
                    userObject.setAttribute( attributeName, attributeValues );
                }
                else
                {
                    LOGGER.logBuilderFine( "Will not add empty value to the UserSyncDataObject for key: ", attributeName );
                }
            }

            return userObject;
        }
        catch ( IllegalArgumentException | UnsupportedOperationException | ParseException e )
        {
            // A malformed timestamp stops the build of this user and is reported as
            // DirectoryException, not skipped.
            throw new DirectoryException( "Unable to parse lastUpdated time", e );
        }
    }

    /**
     * Returns the corresponding existing or userFromDirectory or null
     */
    private UserSyncDataObject getUpdatedUser( UserSyncDataObject existingUser, UserSyncDataObject userFromDirectory, long dirLastSyncTime, long currentSyncTime )
    {
        // The checks run in order: first sync, then no directory timestamp, then timestamp newer
        // than the last sync. For example, with dirLastSyncTime 1000, a lastUpdated of 1500
        // returns the user and 900 returns null. A dirLastSyncTime of 0 never triggers the third
        // check.
        if( userFromDirectory != null )
        {
        	LOGGER.logBuilderFinest( "Found user ", userFromDirectory.getDn(), " in directory ", userFromDirectory.getSourceDirId() );
            boolean userNeedsUpdate = false;

            if( isUserNewlyAddedToSync( existingUser ) )
            {
                /* User previously not synchronized */
                LOGGER.logBuilderFinest( userFromDirectory.getDn(), " is synchronized for the first time." );

                userNeedsUpdate = true;
            }
            else if( userFromDirectory.getLastUpdated() == 0 )
            {
                LOGGER.logBuilderFinest( userFromDirectory.getDn(), " has no lastUpdatedTime. Will compare the users for difference..." );

                // Without a timestamp, only an attribute difference counts as a change.
                userNeedsUpdate = !userFromDirectory.hasSameAttributes( existingUser );
            }
            /* User updated in the directory after the last directory sync */
            else if( dirLastSyncTime > 0 && dirLastSyncTime < userFromDirectory.getLastUpdated() )
            {
                LOGGER.logBuilderFinest( "Diretcory User updated time after directory Last sync. dirLastSyncTime < userFromDirectory.getLastUpdated()" );
                userNeedsUpdate = true;
            }

            if( userNeedsUpdate )
            {
                LOGGER.logBuilderFinest( userFromDirectory.getDn(), " will be updated." );
                // The directory's own timestamp is overwritten, so the returned user carries the
                // sync time.
                userFromDirectory.setLastUpdated( currentSyncTime );
                return userFromDirectory;
            }
            else
            {
            	LOGGER.logBuilderFinest( "No change found for user ", userFromDirectory.getDn(), " in directory ", existingUser.getSourceDirId() );
                return null;
            }
        }

        // A null directory result covers both a vanished DN and one that no longer passes the
        // active-users filter.
        LOGGER.logBuilderFine( "User ", existingUser.getDn(), " can no longer be found in the directory ", existingUser.getSourceDirId(), ". Will mark it as inactive." );

        // The caller's existing object is changed in place and returned, not copied.
        existingUser.setActive( false );
        existingUser.setLastUpdated( currentSyncTime );

        return existingUser;
    }

    private long getLastUpdatedTime( String lastUpdatedValue )
    {
        // The pattern is 14 digits for year down to seconds, followed by the literal ".0" and a
        // UTC offset such as +0100, which sets the zone the digits are read in.
        DateTimeFormatter formatter = DateTimeFormat.forPattern( LAST_UPDATED_FORMAT ).withZone( DateTimeZone.UTC );
        // A value not matching the pattern makes parseMillis throw IllegalArgumentException, which
        // the caller turns into DirectoryException.
        return formatter.parseMillis( lastUpdatedValue );
    }

    private boolean isUserNewlyAddedToSync( UserSyncDataObject userObject )
    {
        // A stored user with no timestamp and no attributes is treated as never synced, so it is
        // always updated.
        return (userObject.getLastUpdated() == 0 && CommonUtils.isMapNullOrEmpty( userObject.getAttributes() ));
    }

    @Override
    public List<String> getDnValues( String directoryId, String userId, String uidAttrName ) throws DirectoryException, DataStoreException
    {
    	//Pass null as default UID attribute value so that the mapped LDAP attribute is looked up
    	return getDnValues( directoryId, userId, uidAttrName, null);
    }

    /**
     * Returns null, not an empty list, when uidAttrName is empty or nothing matches. A non-null
     * default is used directly as the LDAP attribute name and skips the mapping store, while an
     * empty default fails the check below.
     */
    @Override
    public List<String> getDnValues( String directoryId, String userId, String uidAttrName, String uidAttrValueDefault ) throws DirectoryException, DataStoreException
    {
        List<String> dnList = null;
        ResultObject result = null;
        String uidAttrValue = uidAttrValueDefault;

        LOGGER.logBuilderFinest( "Inside the getDnValues method .." );

        // Get the dirService to be used...

        DirectoryService dirService = DirectoryInfraProvider.getInstance().getDirectoryServiceMap().get( directoryId );
        if( dirService == null )
        {
            throw new DirectoryException( "No directory service found for " + directoryId );
        }

        try
        {
            if( !CommonUtils.isStringNullOrEmpty( uidAttrName ) )
            {
                LOGGER.logBuilderFine( "UID attribute name ", uidAttrName, " found - will find the LDAP attribute it maps to in directory ", directoryId );

                if( uidAttrValueDefault == null )
                {
                	// If no default value is given, get it from the LDAP attribute mappings
                	// else return error if value not found..

                	LdapAttribute ldapAttr = ldapAttrStore.getAttribute( directoryId, uidAttrName );
                    if( ldapAttr == null )
                    {
                        throw new DirectoryException( "Cannot search using UID attribute name " + uidAttrName + " that has no LDAP attribute mapping" );
                    }

                     uidAttrValue = ldapAttr.getAttrValue();

                }
                if( CommonUtils.isStringNullOrEmpty( uidAttrValue ) )
                {
                    LOGGER.logBuilderError( "No LDAP attribute found for attribute name ", uidAttrName, " - Cannot continue with the LDAP search." );
                    throw new DirectoryException( "Cannot search using UID attribute name " + uidAttrName + " that maps to null or empty LDAP attribute" );
                }

                /* Build the ldapfilter using the mapped LDAP attribute
                 * and the userid input
                 */
                LOGGER.logBuilderFine( "Found LDAP attribute ", uidAttrValue, " mapped to attribute name ", uidAttrName, " - Will start the search" );
                // Passes a limit of 2 where getDn passes 1, and every returned DN is collected.
                DirectoryResults results = dirService.search( DirectoryUtils.buildSimpleFilter( uidAttrValue, "=", "{0}" ), new Object[] { userId }, EMPTY_STRING_ARRAY, 2 );

                if( !results.isEmpty() )
                {
                	LOGGER.logBuilderFinest( "Number of DirectoryResults returned are - ", results.size() );
                    dnList = new ArrayList<>();
                    Iterator<ResultObject> itr = results.iterator();
                    while (itr.hasNext()) {
                    	result = itr.next();
                    	dnList.add( result.getDn() );
                    }
                }
                else
                {
                    LOGGER.finest( "No DirectoryResults are returned.." );
                }
            }
            else
            {
                LOGGER.fine( "uidAttrName is null or empty" );
            }

            LOGGER.logBuilderFinest( null == dnList ? " DN  List is null " : " Size of DN list is -" + dnList.size() );
        }
        catch(NamingException | IOException | CommonDataStoreException e )
        {
            throw new DirectoryException( "Exception while searching for user " + userId + " in directory " + directoryId, e );
        }

        return dnList;
    }

    /**
     * The provider is asked on every call, so a provider that changes its configuration is picked
     * up without rebuilding this handler.
     */
    private MultiSourceConfiguration getMultiSourceConfig() throws DataStoreException
    {
        return multiSourceConfigProvider.getDirectoryConfigs();
    }

}
