package com.jaltatia.cas.usersync;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.Pair;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.JsonObjectConverter;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.stores.cassandra.utils.DataStoreUtils;
import com.jaltatia.cas.upgrade.step.AddIndexUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.CopyTableDataUpgradeStep;
import com.jaltatia.cas.upgrade.step.DropTableStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Datastore for User synchronization like user attribute values and uid mapping.
 */
public class UserSyncDataStore extends AbstractCassandraDataStoreBase {
    private static final Logger LOGGER = LoggerManager.getLogger(UserSyncDataStore.class
            .getName());

    private static final String USER_SYNC_SYSTEM_ID = "DirectorySynchronization";

    public static final String SMGR_LDAP = "SMGR_LDAP";

    private static final String OBSOLETE_RESULT_ATTRIBUTES = "result_attributes";

    private static final String USER_SYNC_STAGING = "user_sync_staging";

    private static final String DIRECTORY_ID = "directory_id";

    private final CassandraPreparedStatement addDNToStagingStmt;
    private final CassandraPreparedStatement deleteDNFromStagingStmt;
    private final CassandraPreparedStatement getUpdatedUserByDN;
    private final CassandraPreparedStatement getStagingEntryByDirAndDnStmt;

    private final CassandraPreparedStatement getUidMapsForAppInDirectoryStmt;
    private final CassandraPreparedStatement getUidMapEntryStmt;
    private final CassandraPreparedStatement addNewUidMapEntryStmt;
    private final CassandraPreparedStatement removeUidMapEntryStmt;
    private final CassandraPreparedStatement updateLastSyncTimeStmt;
    private final CassandraPreparedStatement getStagingEntryByDN;
    private final CassandraPreparedStatement getAppUidToDnFromUidMapStmt;

    private final Set<String> deletedRecordSet = new HashSet<>();

    private final Set<String> persistedRecordSet = new HashSet<>();

    private final String appId;

    private final ConfigurationStore confStore;

    public UserSyncDataStore(final String appId, SessionFactory sessionFactory) {
        this(sessionFactory, appId, StoresHolder.getConfigurationStore());
    }

    /**
     * Opens its own SessionFactory for the CAS_Common_Data keyspace.
     */
    public UserSyncDataStore(final String appId) {
        this(new SessionFactory("CAS_Common_Data"), appId,
                StoresHolder.getConfigurationStore());
    }

    /**
     * Creates a new {@code UserSyncDataStore} instance with given cassandra session.
     * @param sessionFactory {@code SessionFactory} for creating Cassandra sessions.
     * @param appId ID of a calling application.
     * @param confStore {@code ConfigurationStore} for storing/updating flag against smgr data override.
     */
    UserSyncDataStore(SessionFactory sessionFactory, String appId,
            ConfigurationStore confStore) {
        // The ConfigurationStore is passed in so updateCacheFlag can be pointed at a given store.
        super(sessionFactory);
        this.confStore = confStore;

        this.appId = appId;
        // prepare statements
        addDNToStagingStmt = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder
                .insertInto("CAS_Common_Data", USER_SYNC_STAGING)
                .values(
                        new String[] {"user_dn",
                                "last_updated", "attributes",
                                "base_ctx_dn", DIRECTORY_ID,
                                "is_active" },
                        new Object[] { QueryBuilder.bindMarker(),
                                QueryBuilder.bindMarker(), QueryBuilder.bindMarker(),
                                QueryBuilder.bindMarker(), QueryBuilder.bindMarker(),
                                QueryBuilder.bindMarker() }));

        // Binds the DN first, then the directory. The DELETE leaves last_updated unrestricted, so
        // it removes every row for that DN in that directory, whatever its time.
        deleteDNFromStagingStmt = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder
                .delete()
                .from("CAS_Common_Data", USER_SYNC_STAGING)
                .where(QueryBuilder.eq("user_dn", QueryBuilder.bindMarker()))
                .and(QueryBuilder.eq(DIRECTORY_ID, QueryBuilder.bindMarker())));

        getStagingEntryByDN = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .select().from("CAS_Common_Data", USER_SYNC_STAGING)
                .where(QueryBuilder.eq("user_dn", QueryBuilder.bindMarker()))
                .and(QueryBuilder.eq(DIRECTORY_ID, QueryBuilder.bindMarker())));

        // The comparison is strictly greater. A row stored with last_updated 0 is never returned
        // for since >= 0; for example, since = 0 skips placeholder rows written by prepareForSync.
        getUpdatedUserByDN = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder
                .select()
                .from("CAS_Common_Data", USER_SYNC_STAGING)
                .where(QueryBuilder.eq("user_dn", QueryBuilder.bindMarker()))
                .and(QueryBuilder.eq(DIRECTORY_ID, QueryBuilder.bindMarker()))
                .and(QueryBuilder.gt("last_updated",
                        QueryBuilder.bindMarker())));
        // Binds the directory first, then the DN. This is the reverse of getStagingEntryByDN,
        // which binds the DN first.
        getStagingEntryByDirAndDnStmt = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder
                .select()
                .from("CAS_Common_Data", USER_SYNC_STAGING)
                .where(QueryBuilder.eq(DIRECTORY_ID, QueryBuilder.bindMarker()))
                .and(QueryBuilder.eq("user_dn", QueryBuilder.bindMarker())));

        getUidMapsForAppInDirectoryStmt = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder
                .select()
                .from("CAS_Common_Data",
                        "user_sync_uid_map_multi_dir")
                        .where(QueryBuilder.eq(DIRECTORY_ID, QueryBuilder.bindMarker()))
                        .and(QueryBuilder.eq("app_id",
                                QueryBuilder.bindMarker())));
        getUidMapEntryStmt = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder
                .select()
                .from("CAS_Common_Data",
                        "user_sync_uid_map_multi_dir")
                        .where(QueryBuilder.eq(DIRECTORY_ID, QueryBuilder.bindMarker()))
                        .and(QueryBuilder.eq("app_id",
                                QueryBuilder.bindMarker()))
                                .and(QueryBuilder.eq("app_uid",
                                        QueryBuilder.bindMarker())));

        // The generated CQL puts SET before WHERE, so values bind in this order: uid_attr_name,
        // base_ctx_dn, user_dn, directory_id, app_id, app_uid. Callers must pass them that way.
        // This is an upsert: registering the same (directory, app, uid) again overwrites the DN
        // rather than adding a row.
        addNewUidMapEntryStmt = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder
                .update("CAS_Common_Data",
                        "user_sync_uid_map_multi_dir")
                        .where(QueryBuilder.eq(DIRECTORY_ID, QueryBuilder.bindMarker()))
                        .and(QueryBuilder.eq("app_id",
                                QueryBuilder.bindMarker()))
                                .and(QueryBuilder.eq("app_uid",
                                        QueryBuilder.bindMarker()))
                                        .with(QueryBuilder.set(
                                                "uid_attr_name",
                                                QueryBuilder.bindMarker()))
                                                .and(QueryBuilder.set(
                                                        "base_ctx_dn",
                                                        QueryBuilder.bindMarker()))
                                                        .and(QueryBuilder.set(
                                                                "user_dn",
                                                                QueryBuilder.bindMarker())));

        removeUidMapEntryStmt = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder
                .delete()
                .from("CAS_Common_Data",
                        "user_sync_uid_map_multi_dir")
                        .where(QueryBuilder.eq(DIRECTORY_ID, QueryBuilder.bindMarker()))
                        .and(QueryBuilder.eq("app_id",
                                QueryBuilder.bindMarker()))
                                .and(QueryBuilder.eq("app_uid",
                                        QueryBuilder.bindMarker())));

        // Update the last sync time for a given directory for sync structure.
        updateLastSyncTimeStmt = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder
                .update("CAS_Common_Data", "user_sync_config")
                .where(QueryBuilder.eq("system_id",
                        USER_SYNC_SYSTEM_ID))
                        .and(QueryBuilder.eq(DIRECTORY_ID, QueryBuilder.bindMarker()))
                        .with(QueryBuilder.set("last_sync_time",
                                QueryBuilder.bindMarker())));
        // Filters on user_dn, which is not part of the table key. The query is only valid once the
        // user_dn index from addUserDnIndexOnUidMapTable exists.
        getAppUidToDnFromUidMapStmt = new CassandraPreparedStatement(
                sessionFactory,
                QueryBuilder
                .select("app_uid")
                .from("CAS_Common_Data",
                        "user_sync_uid_map_multi_dir")
                        .where(QueryBuilder.eq(DIRECTORY_ID, QueryBuilder.bindMarker()))
                        .and(QueryBuilder.eq("app_id",
                                QueryBuilder.bindMarker()))
                                .and(QueryBuilder.eq("user_dn",
                                        QueryBuilder.bindMarker())));
    }


    public String getAppId() {
        return this.appId;
    }

    /**
     * Persists the last time a given directory was synced.
     *
     * @param lastSyncTime Time the given directory was last synced.
     * @param dirId Id of a given directory.
     * @throws CommonDataStoreException If there is an error persisting the
     *         given time.
     */
    public void setLastSyncTime(long lastSyncTime, String dirId)
            throws CommonDataStoreException {
        executeBase(updateLastSyncTimeStmt, new Object[] { lastSyncTime, dirId });
    }

    /**
     * Gets the stored last time a given directory was synced.
     *
     * @param dirId Id of a given directory.
     * @return The time the given directory was last synced. <code>0</code> is
     *         returned if no time is stored i.e. the given directory has not
     *         been synced.
     * @throws CommonDataStoreException If there is an error getting the stored
     *         last sync time.
     */
    public long getLastSyncTime(String dirId) throws CommonDataStoreException {
        Row result = executeBase(QueryBuilder.select()
                .from("CAS_Common_Data", "user_sync_config")
                .where(QueryBuilder.eq("system_id", USER_SYNC_SYSTEM_ID))
                .and(QueryBuilder.eq(DIRECTORY_ID, dirId))).one();
        // A directory with no stored row reports 0.
        return result != null ? result.getLong("last_sync_time") : 0L;
    }

    /**
     * Method to fetch the details of all users to be synced from cassandra
     * staging table.
     *
     * @return a list of {@code  UserSyncDataObject} where each object has the details of one user that
     * 		   has to be synced
     * @throws CommonDataStoreException  if cassandra operation fails.
     */

    public List<UserSyncDataObject> getUsersToSync() throws CommonDataStoreException {
        List<UserSyncDataObject> userObjects = new ArrayList<>();
        // Reads the whole staging table in one query, including placeholder rows.
        Iterator<Row> rows = executeBase(
                QueryBuilder.select().from("CAS_Common_Data",
                        USER_SYNC_STAGING)).iterator();
        while (rows.hasNext()) {
            UserSyncDataObject userObject = getUserSyncDataObjectFromRow(rows.next());
            if (userObject != null) {
                userObjects.add(userObject);
                LOGGER.logBuilderFinest("User added to sync: ", userObject);
            }
        }
        return userObjects;
    }

    /**
     * Method to get a user from staging table given the directory ID 
     * and the user DN.
     *
     * @param dirId  the directory ID
     * @param dn     the user DN
     * @return the user's record from staging table as a UserSyncDataObject;
     *         {@code null} if record cannot be found
     * @throws CommonDataStoreException if cassandra operation fails
     * 
     */
    public UserSyncDataObject getUserByDirIdAndDn(String dirId, String dn) 
			throws CommonDataStoreException {
        // Returns null when no row matches.
        return getUserSyncDataObjectFromRow(
                executeBase(getStagingEntryByDirAndDnStmt, new Object[] { dirId, dn }).one());
    }
    
    /**
     * Method to update the current SMGR and application data into the cassandra datastore.
     *
     * @param updatedUsers          a list of {@code UserSyncDataObject} objects, each holding the data of one user
     *                              to be updated into the datastore
     * @param mandatoryAttributesMap a map of directory ID to mandatory attributes
     * @param dirSyncTime Time the given directory sync started
     * @return the number of inactive users.
     */
    public int updateSyncedUsers(List<UserSyncDataObject> updatedUsers,
                                                Map<String, Set<String>> mandatoryAttributesMap, long dirSyncTime) {
        // The count is taken before the write, so inactive users whose update fails are still
        // counted.
        int deactivatedUsersCount = 0;

        LOGGER.logBuilderFine("Updating ", updatedUsers.size(),
                              " sync'ed users in datastore");

        for (UserSyncDataObject userObject : updatedUsers) {
            if (!userObject.isActive()) {
                // keep track of inactive users
                deactivatedUsersCount++;
            }

            String dirId = userObject.getSourceDirId();
            // Delete before insert because last_updated is part of the staging key. Inserting with
            // a new dirSyncTime would otherwise add a second row for the same DN instead of
            // replacing the old one. The delete also removes inactive users for good, since they
            // are not written back below.
            try {
                // remove existing user entry before adding
                executeBase(deleteDNFromStagingStmt, new Object[] { userObject.getDn(),
                        dirId });

                // any missing mandatory values?
                Set<String> mandatoryAttrs = mandatoryAttributesMap.get(dirId);
                // Missing mandatory attributes are only logged; the user is still written.
                if (!CommonUtils.isCollectionNullOrEmpty(mandatoryAttrs)) {
                    mandatoryAttrs.stream().filter(attr
                            -> CommonUtils.isCollectionNullOrEmpty(userObject.getAttribute(attr)))
                            .forEach(attr
                                    -> LOGGER.logBuilderWarn("Mandatory attribute ", attr,
                                            " is missing for user ", userObject.getDn()));
                }

                // Active users are rewritten with last_updated = dirSyncTime, so readers with an
                // earlier lastUpdated see them as changed.
                if (userObject.isActive()) {
                    // if user is still active, add user entry back into the staging table;
                    // inactive to-be-deleted users have already been removed above
                    executeBase(addDNToStagingStmt,
                            new Object[] { userObject.getDn(), dirSyncTime,
                                    getAttrsAsJSON(userObject, false),
                                    (userObject.getBaseCtxDn() == null ? ""
                                            : userObject.getBaseCtxDn()),
                                    userObject.getSourceDirId(),
                                    userObject.isActive() });
                }
                LOGGER.logBuilderFinest("Updated ", userObject.getDn());
            } catch (CommonDataStoreException e) {
                // log the error and continue with the next user
                LOGGER.logException(e, "Unable to update user ", userObject.getDn(),
                                    " due to CommonDataStoreException." + e.getMessage());
            }
        }

        return deactivatedUsersCount;
    }

    public void updateLdapSyncCache(List<UserSyncDataObject> updatedUsers,
                                    List<String> keyAttributeList)
                                                    throws CommonDataStoreException {
        LOGGER.logBuilderFine("Updating LDAP cache for ", updatedUsers.size(), " users.");
        // A null or empty key attribute list writes nothing.
        if (!CommonUtils.isCollectionNullOrEmpty(keyAttributeList)) {
            for (UserSyncDataObject userObject : updatedUsers) {
                // The JSON is built once per user, and the same string is stored under every key
                // value of that user.
                String json = getAttrsAsJSON(userObject, false);
                for (String keyAttributeName : keyAttributeList) {
                    List<String> listOfAttributesValue = userObject
                            .getAttribute(keyAttributeName);
                    if (listOfAttributesValue != null) {
                        for (String eachAttributeValue : listOfAttributesValue) {
                            // The key is (attribute name, attribute value). Two users sharing a
                            // key value leave only the JSON of the user written last.
                            executeBase(QueryBuilder
                                    .insertInto("CAS_Common_Data",
                                            "cache_ldap_staging")
                                    .value("ldap_attr_name", keyAttributeName)
                                    .value("ldap_attr_value",
                                            eachAttributeValue)
                                    .value("attributes", json));
                        }
                    }
                }
            }
        }

    }

    /**
     * Method to store the mapping between appUid and the LDAP DN.
     *
     * @param appUid appUuId
     * @param dn User DN
     * @param dirId Directory service ID
     * @param baseCtxDn context under which this user is registered
     * @param uidAttrName Attribute uniquely identifying the user in the source
     * @throws CommonDataStoreException If cassandra datasource operation fails
     */

    public void registerUserForSync(String appUid, String dn, String dirId,
                                    String baseCtxDn, String uidAttrName)
                                                    throws CommonDataStoreException {

        // A null or empty base context is stored as an empty string. The app ID is always this
        // instance's.
        executeBase(addNewUidMapEntryStmt, new Object[] { uidAttrName,
                CommonUtils.defaultIfStringNullOrEmpty(baseCtxDn, ""), dn, dirId, appId,
                appUid });
        LOGGER.logBuilderFine("Added UID to DN mapping for [appUid=", appUid, ", dn=",
                              dn, ", dirId=", dirId, ", uidAttrName=", uidAttrName,
                              ", baseCtxDn=", baseCtxDn, ", appId=", appId, "]");
    }

    /**
     * Method to unregister the user for synchronization for the given directory.
     * <p>
     * If the application wants to make the user as non-synchronized, it can
     * invoke this method. DN need not be provided as only one DN is allowed to
     * be registered for a given directory.
     * </p>
     *
     * @param appUid User identification key for the application
     * @param dirId Directory ID from which to un register
     * 
     * @throws CommonDataStoreException if cassandra call fails
     */

    public void unRegisterUserForSync(String appUid, String dirId)
                    throws CommonDataStoreException {
        // Removes only this application's mapping for the directory; the staging row is left as
        // is.
        executeBase(removeUidMapEntryStmt, new Object[] { dirId, appId, appUid });

        LOGGER.logBuilderFine("User ", appUid, " unregistered for sync with directory ",
                              dirId);
    }

    /**
     * Method to get the user synced (SMGR and application) data from the Cassandra
     * datastore for the given registered application or client.
     *
     * @param lastUpdated last seen time for the given set of set of users for a given application/client
     *                    on a given directory
     * @param directoryId the directory through which application or client got updates
     * @return a list of {@code UserSyncDataObject} objects retrieved from the cassandra DB
     * @throws CommonDataStoreException if cassandra call fails
     */

    public List<UserSyncDataObject> getUpdatedUsers(long lastUpdated, String directoryId)
            throws CommonDataStoreException {
        List<UserSyncDataObject> updatedUsers = new ArrayList<>();

        Iterator<Row> resultIterator = executeBase(getUidMapsForAppInDirectoryStmt,
                new Object[] { directoryId, appId }).iterator();

        LOGGER.logBuilderFine("Get updated user data for application: ", appId);

        while (resultIterator.hasNext()) {
            Row result = resultIterator.next();
            // An empty DN makes getUpdatedUserByDn return null, and the entry is logged as not
            // found.
            String userDn = getStringColumnValue(result, "user_dn", null);
            UserSyncDataObject updatedUser = getUpdatedUserByDn(userDn, directoryId,
                    lastUpdated);
            if (updatedUser != null) {
                // The app UID comes from the mapping row; staging rows do not store it.
                updatedUser.setAppUid(getStringColumnValue(result,
                        "app_uid", null));
                updatedUsers.add(updatedUser);
                LOGGER.logBuilderFinest("Found user: ", updatedUser);
            } else {
                LOGGER.logBuilderFine("Application User [",
                        getStringColumnValue(result, "app_uid", null), " -> ",
                        userDn, "] not found in staging table or not updated since ",
                        lastUpdated);
            }
        }
        return updatedUsers;
    }

    /**
     * Method to get users from smgr ldap cache given a list of input ldap
     * attribute IDs.
     * @param attributeValueList input lap attribute values for which users
     *        needs to be fecthed
     * @param attributeName input ladp attribute name for which users needs to be
     *        fetched
     * @return updated user data retreived from ldap cache
     * @throws CommonDataStoreException if cassandra datasource operation fails
     */
    public Map<LDAPStagingCriteriaObject, UserSyncDataObject> getUsersFromLdapCache(
            Set<String> attributeValueList, String attributeName)
            throws CommonDataStoreException {
        Map<LDAPStagingCriteriaObject, UserSyncDataObject> updatedUsers = new HashMap<>();

        // An empty input set returns an empty map. Each value costs one query on both key columns,
        // so it yields at most one row.
        for (String attrVal : attributeValueList) {
            Select.Where query = QueryBuilder
                    .select("ldap_attr_name", "ldap_attr_value",
                            "attributes")
                    .from("CAS_Common_Data",
                            "cache_ldap_staging")
                    .where(QueryBuilder.eq("ldap_attr_value", attrVal))
                    .and(QueryBuilder.eq("ldap_attr_name", attributeName));
            LOGGER.logBuilderFine("Query on LDAP cache ", query.getQueryString());
            Iterator<Row> resultIterator = executeBase(query).iterator();
            while (resultIterator.hasNext()) {
                Row result = resultIterator.next();
                String resultJson = getStringColumnValue(result,
                        "attributes", null);
                String ldapAttrName = getStringColumnValue(result,
                        "ldap_attr_name", null);
                String ldapAttrValue = getStringColumnValue(result,
                        "ldap_attr_value", null);
                LDAPStagingCriteriaObject ldapCriteriaObject = new LDAPStagingCriteriaObject(
                        ldapAttrName, ldapAttrValue);
                Map<String, List<String>> attributeMap = getAttrsFromJsonString(
                        resultJson);
                // Cache rows carry only attributes, so the object has no DN and is marked active.
                UserSyncDataObject userDataObject = new UserSyncDataObject(null);
                userDataObject.setActive(true);
                userDataObject.getAttributes().putAll(attributeMap);
                updatedUsers.put(ldapCriteriaObject, userDataObject);
            }
        }

        return updatedUsers;
    }


    /**
     * Fetches the specified User DN from staging table if the entry exists
     * and has a last update time greater than the specified time
     *
     * @param dn User DN to be searched
     * @param directoryId Directory ID to be searched
     * @param since time to be searched after
     * @return the {@code UserSyncDataObject} which has all details of the
     *         requested user else null if no such user is found
     * @throws CommonDataStoreException if cassandra call fails or internal data structure
     *                                  is corrupted
     */

    private UserSyncDataObject getUpdatedUserByDn(String dn, String directoryId,
                                                  long since)
                                                  throws CommonDataStoreException {
        UserSyncDataObject updatedUser = null;

        if (!CommonUtils.isStringNullOrEmpty(dn)) {
            // Takes the first matching row only. Delete-before-insert in updateSyncedUsers keeps
            // one row per DN and directory.
            updatedUser = getUserSyncDataObjectFromRow(executeBase(getUpdatedUserByDN,
                    new Object[] { dn, directoryId, since }).one());

        }
        return updatedUser;
    }

    /**
     * Creates a {@code UserSyncDataObject } object from a row in Cassandra staging table
     *
     * @param stagingRow {@code Row} object with attributes of a given SMGR or LDAP user
     * @return {@code UserSyncDataObject} object with data from the Row in cassandra
     * 		   staging table.
     * @throws CommonDataStoreException  if row object has corrupted data
     */
    private UserSyncDataObject getUserSyncDataObjectFromRow(Row stagingRow)
            throws CommonDataStoreException {
        UserSyncDataObject userObject = null;

        if (stagingRow != null) {
            String dn = getStringColumnValue(stagingRow, "user_dn", null);
            userObject = new UserSyncDataObject(dn);
            userObject.setBaseCtxDn(
                    getStringColumnValue(stagingRow, "base_ctx_dn", ""));
            String attributes = getStringColumnValue(stagingRow, "attributes",
                    null);
            // Rows written without attributes, such as prepareForSync placeholders, give an empty
            // attribute map.
            if (attributes != null) {
                Map<String, List<String>> attributeMap = getAttrsFromJsonString(
                        attributes);
                userObject.getAttributes().putAll(attributeMap);
            }
            userObject.setActive(
                    getBooleanColumnValue(stagingRow, "is_active"));
            userObject.setLastUpdated(
                    getLongColumnValue(stagingRow, "last_updated"));
            userObject.setSourceDirId(
                    getStringColumnValue(stagingRow, DIRECTORY_ID));
        }
        return userObject;
    }

    /**
     * Returns a String representation of the user attributes as JSON object.
     *
     * @param userObject The SMGR user entry that holds attribute names and their
     *                   respective values
     * @param prettyPrint <code>true</code> if format and indent the resulting JSON.
     * @return String representation of the attributes as JSON object
     * @throws CommonDataStoreException If there are problems converting
     *             attributes to json format.
     */
    protected String getAttrsAsJSON(UserSyncDataObject userObject, boolean prettyPrint)
            throws CommonDataStoreException {
        Map<String, List<String>> attributes = getSanitizedAttributes(userObject);
        try {
            return JsonObjectConverter.toJson(attributes, prettyPrint);
        } catch (IOException e) {
            throw new CommonDataStoreException(
                    "Error saving attributes of the user " + userObject.getDn() + " as "
                            + "JSON object, The object details are :- "
                            + getMapValues(attributes), e);
        }
    }

    private Map<String, List<String>> getSanitizedAttributes(UserSyncDataObject userObject) {

        // The TreeMap copy sorts attribute names, so the same attributes always produce the same
        // JSON string. Removing entries from the copy leaves the user object's own map unchanged.
        // A null attribute name makes this copy throw NullPointerException.
        Map<String, List<String>> attributes = new TreeMap<>(userObject.getAttributes());

        attributes.entrySet().removeIf(entry -> listContainsBinary(userObject, entry));

        return attributes;

    }

    private boolean listContainsBinary(UserSyncDataObject userObject,
                                       Map.Entry<String, List<String>> entry) {

        List<String> valueList = entry.getValue();

        // entry contains no values
        if (valueList == null) {
            // A null value list is kept and serialized as-is.
            return false;
        }

        // descend attribute value list--looking for a byte[]
        for (Object value : valueList) {
            // Values are declared as String, but the list can hold byte[] at runtime when filled
            // through unchecked code. Iterating as Object lets the check run without a
            // ClassCastException.
            if (value instanceof byte[]) {
                LOGGER.logBuilderWarn("Removing binary attribute ", entry.getKey(),
                                      " for user ", userObject.getDn(),
                                      " before writing attributes.");
                return true;
            }
        }
        return false;

    }

    /**
     * Helper Method to get all the values from the Map object.
     *
     * @param attrs Map having attribute names and corresponding values of the user.
     * @return string containing key and values of the Map object.
     */
    private String getMapValues(final Map<String, List<String>> attrs) {
        // Format per entry is "name[values]" after a fixed prefix, one line each. It is used only
        // in the JSON error message.
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : attrs.entrySet()) {
            builder.append(":Key : - ").append(entry.getKey()).append(entry.getValue())
                    .append("\n");
        }
        return builder.toString();
    }

    /**
     * Clears the sets of already processed (persisted and deleted) records.
     */
    public synchronized void clearPersistanceHistorySet() {
        persistedRecordSet.clear();
        deletedRecordSet.clear();
    }

    /**
     * Method to truncate the staging table of user sync data in Cassandra.
     *
     * @throws CommonDataStoreException if db op fails
     *
     */
    public void truncateUserSyncStagingTable() throws CommonDataStoreException {
        DataStoreUtils.truncateOrDeleteAllRowsInTable("CAS_Common_Data", USER_SYNC_STAGING, getSessionFactory());
    }

    /**
     * Method to truncate the LDAP cache table.
     *
     * @throws CommonDataStoreException if db op fails
     *
     */
    public void truncateLdapCacheTable() throws CommonDataStoreException {
        executeBase(QueryBuilder.truncate("CAS_Common_Data",
                "cache_ldap_staging"));
    }

    /**
     * Method to clear (without recreation) the LDAP cache table.
     *
     * @throws CommonDataStoreException if db op fails
     */
    public void clearLdapCacheTable() throws CommonDataStoreException {
        DataStoreUtils.truncateOrDeleteAllRowsInTable("CAS_Common_Data",
                "cache_ldap_staging", getSessionFactory());
    }

    public void deleteLdapCacheTableWithInClause(final List<String> listOfKeysToDelete)
            throws CommonDataStoreException {

        // Each key is an attribute name, and the delete removes every cached value under it. An
        // empty list does nothing.
        for (String key : listOfKeysToDelete) {
            executeBase(QueryBuilder.delete()
                    .from("CAS_Common_Data",
                            "cache_ldap_staging")
                    .where(QueryBuilder.eq("ldap_attr_name", key)));
        }

    }

    /**
     * Method to get map of all attributes with corresponding values form the given JSON String.
     *
     * @param jSonString String representation of the user attributes as JSON object.
     * @return Map all attributes with corresponding values form the given JSON String.
     * @throws CommonDataStoreException if the JSON cannot be parsed
     */
    private Map<String, List<String>> getAttrsFromJsonString(String jSonString)
            throws CommonDataStoreException {
        try {
            // Unchecked cast: the element types inside the lists are whatever the JSON parser
            // produced.
            return (Map<String, List<String>>) JsonObjectConverter.fromJson(jSonString,
                    Map.class);
        } catch (IOException e) {
            throw new CommonDataStoreException("Error getting attributes from the JSON object", e);
        }
    }

    /**
     * Set the SMGR data flag to indicate data is updated.
     * @throws CommonDataStoreException if db op fails
     */
    public void updateCacheFlag() throws CommonDataStoreException {
        // Only ever sets the flag to true.
        confStore.setSmgrLdapDataUpdated(true);
    }

    /**
     * Creates the upgrade steps for adding the User Sync tables to the CAS datastore.
     * @param sessionFactory The {@code SessionFactory} for creating the Cassandra sessions to upgrade the table.
     * @param startingVersion The starting version number for the first upgrade step.
     * @param resultingVersion The resulting version number for the last upgrade step.
     * @return A collection of upgrade steps for adding the User Sync tables.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
            String startingVersion,
            String resultingVersion) {
        // Steps are chained by version: each step starts at the previous step's end. The suffixes
        // _a to _g are intermediate, and only the last step reaches resultingVersion; for example
        // "X" runs "X_a", "X_b", and so on up to "X".
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // Keyed by (system_id, directory_id), giving one sync-time row per directory for the
        // DirectorySynchronization system.
        upgradeSteps.add(
                new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", "CAS_Common_Data",
                        "user_sync_config",
                        Arrays.asList(new ColumnDefinition("system_id", DataType.text()),
                                new ColumnDefinition(DIRECTORY_ID, DataType.text()),
                                new ColumnDefinition("directory_key_attribute",
                                        DataType.text()),
                                new ColumnDefinition("last_sync_time",
                                        DataType.bigint()),
                                new ColumnDefinition(OBSOLETE_RESULT_ATTRIBUTES,
                                        DataType.set(DataType.text()))),
                        Arrays.asList("system_id", DIRECTORY_ID)));

        // This initial staging key is (user_dn, last_updated). create21To30UpgradeSteps replaces
        // it with a directory-first key.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
                "CAS_Common_Data", USER_SYNC_STAGING,
                Arrays.asList(new ColumnDefinition("user_dn", DataType.text()),
                        new ColumnDefinition("last_updated",
                                DataType.bigint()),
                        new ColumnDefinition("attributes", DataType.text()),
                        new ColumnDefinition("base_ctx_dn", DataType.text()),
                        new ColumnDefinition(DIRECTORY_ID, DataType.text()),
                        new ColumnDefinition("is_active",
                                DataType.cboolean())),
                Arrays.asList("user_dn", "last_updated")));

        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, resultingVersion + "_b",
                resultingVersion + "_c",
                "CAS_Common_Data",
                USER_SYNC_STAGING,
                "is_active"));

        upgradeSteps.add(
                new AddTableUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d", "CAS_Common_Data",
                        "user_sync_uid_map",
                        Arrays.asList(new ColumnDefinition("app_id", DataType.text()),
                                new ColumnDefinition("app_uid", DataType.text()),
                                new ColumnDefinition("base_ctx_dn", DataType.text()),
                                new ColumnDefinition(DIRECTORY_ID, DataType.text()),
                                new ColumnDefinition("user_dn", DataType.text())),
                        Arrays.asList("app_id", "app_uid")));

        // This table is dropped by the final step, so it does not exist after the full chain.
        upgradeSteps.add(
                new AddTableUpgradeStep(sessionFactory, resultingVersion + "_d", resultingVersion + "_e", "CAS_Common_Data",
                        "ldap_smgr_staging",
                        Arrays.asList(
                                new ColumnDefinition("smgr_attr_name", DataType.text()),
                                new ColumnDefinition("smgr_attr_value", DataType.text()),
                                new ColumnDefinition("attributes", DataType.text()),
                                new ColumnDefinition("last_sync_time", DataType.bigint())),
                        Arrays.asList("smgr_attr_value", "smgr_attr_name")));
        upgradeSteps.add(
                new AddTableUpgradeStep(sessionFactory, resultingVersion + "_e", resultingVersion + "_f", "CAS_Common_Data",
                        "cache_ldap_staging",
                        Arrays.asList(new ColumnDefinition("ldap_attr_name", DataType.text()),
                                new ColumnDefinition("ldap_attr_value", DataType.text()),
                                new ColumnDefinition("attributes", DataType.text())),
                        Arrays.asList("ldap_attr_name", "ldap_attr_value")));

        // Runs only after all the tables above have been created.
        upgradeSteps.add(new UserSyncInitialValuesUpgradeStep(sessionFactory,
                resultingVersion + "_f",
                resultingVersion + "_g"));

        upgradeSteps.add(new DropTableStep("CAS_Common_Data", sessionFactory, resultingVersion + "_g",
                resultingVersion,
                "ldap_smgr_staging"));

        return upgradeSteps;
    }

    /**
     * Creates the upgrade steps for upgrading User Sync tables during the upgrade from a 2.1 (or newer) to a 3.0
     * release.
     *
     * @param sessionFactory The {@code SessionFactory} to be used for executing commands on the datastore.
     * @param startingVersion The version to start with for the first step.
     * @param resultingVersion The version to end with for the last step.
     * @return The steps for upgrading the User Sync tables.
     */
    public static Collection<UpgradeStep> create21To30UpgradeSteps(SessionFactory sessionFactory,
            String startingVersion,
            String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // Dropping the staging table discards all staged rows. prepareForSync later recreates
        // placeholder rows from the uid map entries.
        upgradeSteps.add(new DropTableStep("CAS_Common_Data", sessionFactory, startingVersion,
                resultingVersion + "_a", USER_SYNC_STAGING));

        // directory_id comes first in this key. Token paging in getUsers and the DISTINCT query in
        // deleteObsoleteEntries both treat it as the partition column.
        upgradeSteps
                .add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
                        "CAS_Common_Data", USER_SYNC_STAGING,
                        Arrays.asList(new ColumnDefinition("user_dn", DataType.text()),
                                new ColumnDefinition(DIRECTORY_ID, DataType.text()),
                                new ColumnDefinition("base_ctx_dn", DataType.text()),
                                new ColumnDefinition("is_active", DataType.cboolean()),
                                new ColumnDefinition("attributes", DataType.text()),
                                new ColumnDefinition("last_updated", DataType.bigint())),
                        Arrays.asList(DIRECTORY_ID, "user_dn", "last_updated")));

        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion + "_c",
                "CAS_Common_Data",
                USER_SYNC_STAGING,
                "is_active"));

        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_c", resultingVersion + "_d",
                "CAS_Common_Data",
                "user_sync_uid_map_multi_dir",
                Arrays.asList(new ColumnDefinition("app_id", DataType.text()),
                        new ColumnDefinition("app_uid", DataType.text()),
                        new ColumnDefinition("base_ctx_dn", DataType.text()),
                        new ColumnDefinition(DIRECTORY_ID, DataType.text()),
                        new ColumnDefinition("user_dn", DataType.text()),
                        new ColumnDefinition("uid_attr_name", DataType.text())),
                Arrays.asList(DIRECTORY_ID, "app_id", "app_uid")));

        // Must run before the old table is dropped. The old table has no uid_attr_name column, so
        // copied rows carry no UID attribute name.
        upgradeSteps.add(
                new CopyTableDataUpgradeStep(
                        sessionFactory,
                        "CAS_Common_Data",
                        "CAS_Common_Data",
                        "user_sync_uid_map",
                        "user_sync_uid_map_multi_dir",
                        resultingVersion + "_d",
                        resultingVersion + "_e"));

        // Dropped last, after the copy step has read it.
        upgradeSteps.add(new DropTableStep("CAS_Common_Data",
                sessionFactory,
                resultingVersion + "_e",
                resultingVersion,
                "user_sync_uid_map"));

        return upgradeSteps;
    }

    /**
     * Creates the upgrade step for adding user_dn index on user_sync_uid_map_multi_dir table.
     */
    public static Collection<UpgradeStep> addUserDnIndexOnUidMapTable(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();

        // Needed by getAppUidToDnFromUidMapStmt, which filters on user_dn.
        upgradeSteps.add(new AddIndexUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                "CAS_Common_Data",
                "user_sync_uid_map_multi_dir",
                "user_dn"));

        return upgradeSteps;
    }


    /**
     * Validates the UID mapping and user staging tables. It will remove
     * the following obsolete entries from the tables:
     *
     * <li>Entries for obsolete directories</li>
     * <li>Staging table entries which doesn't have corresponding UID mapping entry</li>
     *
     * The method will also add new user staging entry for any new UID map entry
     * and add missing UID map entries for all directories.
     *
     * @param directoryHandler The {@code DirectoryHandler} to be used to look up user DN
     * @throws DataStoreException If any error encountered
     */
    public void prepareForSync(DirectoryHandler directoryHandler) throws DataStoreException {
        try {
            // 1. Remove any entry for obsolete directories
            Set<String> availableDirectoryIds = directoryHandler.getAvailableDirectoryIds();

            // Obsolete uid map rows go first so step 2 does not recreate staging rows for
            // directories that no longer exist.
            deleteObsoleteEntries(availableDirectoryIds, "user_sync_uid_map_multi_dir");
            deleteObsoleteEntries(availableDirectoryIds, USER_SYNC_STAGING);

            // 2. Make sure any uid map entry has record in staging table
            Set<Pair<String, String>> existingDNs = validateUidMapEntries(directoryHandler);

            // 3. Remove any entry in the staging table which doesn't have corresponding
            // UID map entry
            LOGGER.info("Preparing staging table for User Synchronization...");
            // Must run after step 2: existingDNs also contains the rows step 2 just added, which
            // would otherwise be deleted here.
            Iterator<Row> stagingEntries = executeBase(QueryBuilder.select().from("CAS_Common_Data",
                    USER_SYNC_STAGING)).iterator();
            int removedEntriesCount = 0;
            while (stagingEntries.hasNext()) {
                Row row = stagingEntries.next();
                String userDn = getStringColumnValue(row, "user_dn");
                String uidDirId = getStringColumnValue(row, DIRECTORY_ID);

                // Pairs are (directory ID, DN), the same order validateUidMapEntries uses when
                // building the set.
                if (!existingDNs.contains(new Pair<>(uidDirId, userDn))) {
                    LOGGER.logBuilderFine("Removing obsolete staging enty (",
                            uidDirId, ",", userDn, ")");
                    executeBase(deleteDNFromStagingStmt, new Object[] { userDn, uidDirId });

                    removedEntriesCount++;
                }
            }

            // Logged at warn level even when the count is zero.
            LOGGER.logBuilderWarn(removedEntriesCount,
                    " obsolete entries removed from staging table");
        } catch (CommonDataStoreException e) {
            throw new DataStoreException("Exception preparing User Sync tables", e);
        }
    }


    /**
     * Scans through all of the provided entries and removes any entry with directory ID that is not among the given set
     * of available directory IDs.
     *
     * @param availableDirectoryIds The {@code Set} of available directory IDs
     * @param tableName The name of the table to scan
     * @throws CommonDataStoreException If CAS function fails
     */
    private void deleteObsoleteEntries(Set<String> availableDirectoryIds, String tableName) throws CommonDataStoreException {
        LOGGER.logBuilderInfo("Removing obsolete entries in table ", tableName);

        // DISTINCT on directory_id returns one row per directory instead of scanning every user.
        List<Row> rows = executeBase(QueryBuilder
                .select()
                .distinct()
                .column(DIRECTORY_ID)
                .from("CAS_Common_Data", tableName))
                        .all();

        // Rows with a null or empty directory ID are never treated as obsolete here.
        Set<String> obsoleteDirIds = rows.stream().map(r -> getStringColumnValue(r, DIRECTORY_ID, ""))
                .filter(d -> !d.isEmpty() && !availableDirectoryIds.contains(d))
                .collect(Collectors.toSet());
        
        if (!obsoleteDirIds.isEmpty()) {
            LOGGER.logBuilderFine("Removing entries for obsolete directories ", obsoleteDirIds);

            for (String dirId : obsoleteDirIds) {
                // Deletes every row held under that directory ID in the given table.
                executeBase(QueryBuilder.delete().from(tableName)
                        .where(QueryBuilder.eq(DIRECTORY_ID, dirId)));
            }
        } else {
            LOGGER.logBuilderInfo("No obsolete entries found in table ", tableName);
        }
    }


    /**
     * Goes through the UID map entries and add an entry in staging table
     * if one doesn't exist yet. In addition, add any missing UID map
     * entries in all directories.
     *
     * @param directoryHandler The {@code DirectoryHandler} object to be used to look for DN data
     *                         object to add if one is missing.
     * @return A {@code Set} of {@code Pair<String, String>} instances that maps directory ID to
     *         user DN, which reflects all of the users in the table
     * @throws DataStoreException If any error encountered
     */
    private Set<Pair<String, String>> validateUidMapEntries(DirectoryHandler directoryHandler) throws DataStoreException {
        LOGGER.info("Validating existing UID map entries...");

        // use this map to keep track of APP_ID/APP_UID pair and its associated directory IDs
        Map<Pair<String, String>, Set<String>> appIdAppUidToDirIdsMap = new HashMap<>();
        Set<Pair<String, String>> existingDNs = new HashSet<>();
        Iterator<Row> uidMapEntries;

        try {
            uidMapEntries = executeBase(QueryBuilder
                    .select()
                    .from("CAS_Common_Data", "user_sync_uid_map_multi_dir"))
                            .iterator();
        } catch (CommonDataStoreException e) {
            throw new DataStoreException("Error getting UID map table entries", e);
        }

        while (uidMapEntries.hasNext()) {
            Row row = uidMapEntries.next();

            String appIdFromDb = getStringColumnValue(row, "app_id");
            String appUid = getStringColumnValue(row, "app_uid");
            String uidDirId = getStringColumnValue(row, DIRECTORY_ID);

            // Rows missing any key part are skipped and neither validated nor used for filling.
            if (CommonUtils.isAnyStringsNullOrEmpty(appIdFromDb, appUid, uidDirId)) {
                LOGGER.logBuilderWarn("Found null or empty appId, appUid, and/or dirId for row [",
                        row, "] - Will skip this entry");
                continue;
            }

            LOGGER.logBuilderFinest("Processing entry (", appIdFromDb, ",",
                    appUid, ",", uidDirId, ")...");

            // make sure each user DN has entry in staging table
            String userDn = getStringColumnValue(row, "user_dn", "");
            // A row with an empty DN is neither added to the app/uid map nor to existingDNs. Its
            // app/uid pair therefore gets no missing-directory entries unless another row for it
            // has a DN.
            if (!userDn.isEmpty()) {
                boolean isNewUidMapEntry;
                
                try {
                    isNewUidMapEntry = executeBase(getStagingEntryByDN, new Object[] { userDn, uidDirId }).one() == null;
                } catch (CommonDataStoreException e) {
                    throw new DataStoreException("Error finding staging table entry for user " + userDn
                            + " in directory " + uidDirId, e);
                }

                if (isNewUidMapEntry) {
                    // there is no entry in staging table yet
                    try {
                        LOGGER.logBuilderFine("Add a staging table entry for ", userDn,
                                " in directory ", uidDirId);
                        // Placeholder row: last_updated 0, no attributes, active. getUpdatedUsers
                        // does not return it until a sync writes it again with a real time.
                        executeBase(addDNToStagingStmt, new Object[] { userDn, 0L, null,
                                getStringColumnValue(row, "base_ctx_dn", ""),
                                uidDirId, true });
                    } catch (CommonDataStoreException e) {
                        throw new DataStoreException("Unable to create staging table entries for user_dn "
                                + userDn + " in directory " + uidDirId, e);
                    }
                } else {
                    // one staging table entry for user found
                    LOGGER.logBuilderFinest("Found a staging table entry for ", userDn, " in directory ", uidDirId,
                            " - nothing to do");
                }

                // Collects, per (app ID, app UID), the directories that already have a mapping.
                // fillUidMapEntriesForAllDirs needs this to find the gaps.
                appIdAppUidToDirIdsMap.computeIfAbsent(new Pair<>(appIdFromDb, appUid), k -> new HashSet<>())
                        .add(uidDirId);

                // record this existing DN
                existingDNs.add(new Pair<>(uidDirId, userDn));
            } else {
                LOGGER.logBuilderWarn("Skipped the null or empty DN found in row [", row, "]");
            }
        }

        fillUidMapEntriesForAllDirs(directoryHandler, appIdAppUidToDirIdsMap, existingDNs);

        return existingDNs;
    }


    /**
     * Go through the entries of {@code appIdAppUidToDirIdsMap} to see if all directory
     * entries exists (i.e. all directories are covered). If not, then add the missing
     * mapping AND staging table entry if DN is found in the missing directory.
     *
     * @param directoryHandler The {@code DirectoryHandler} to be used to look up user DN
     * @param appIdAppUidToDirIdsMap The map representation of the existing entries
     * @param existingDNs The {@code Set} of existing DNs (DN --> Directory ID mapping)
     * @throws DataStoreException If any error encountered
     */
    private void fillUidMapEntriesForAllDirs(DirectoryHandler directoryHandler,
            Map<Pair<String, String>, Set<String>> appIdAppUidToDirIdsMap,
            Set<Pair<String, String>> existingDNs) throws DataStoreException {
        LOGGER.info("Add any missing UID map entry for all of the directories...");

        // The target directories come from DirectoryInfraProvider, not from the handler's
        // available IDs used in step 1.
        Set<String> currentDirIdSet = DirectoryInfraProvider.getInstance().getDirectoryServiceMap().keySet();

        for (Map.Entry<Pair<String, String>, Set<String>> entry : appIdAppUidToDirIdsMap.entrySet()) {
            String appIdFromDb = entry.getKey().getLeft();
            String appUid = entry.getKey().getRight();
            Set<String> existingDirIds = entry.getValue();
            Set<String> newDirIds = new HashSet<>(currentDirIdSet);

            // create a set of missing directory IDs in the table by removing
            // existing directory IDs
            newDirIds.removeAll(existingDirIds);

            if (newDirIds.isEmpty()) {
                // all directory IDs exist
                LOGGER.logBuilderFine("The entry (", appIdFromDb, ",", appUid,
                        ") has UID mapping in all existing directory. Will skip this one");
                continue;
            }

            String uidAttrName;
            try {
                // May return null when no existing mapping stores a UID attribute name. Rows
                // copied from the old single-directory table carry none.
                uidAttrName = getUidAttrIdFromExistingEntries(appIdFromDb, appUid, existingDirIds);
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Error getting UID attribute ID from existing UID map entries for (",
                        appIdFromDb, ",", appUid, "): ", e);
                throw new DataStoreException("Cannot get UID attribute ID for (" + appIdFromDb + "," + appUid + ")", e);
            }

            for (String dirId : newDirIds) {
                LOGGER.logBuilderFine("Adding entry (", dirId, ",", appIdFromDb, ",", appUid, ")");

                try {
                    // look up the LDAP DN using the parent server ID of the directory
                    String parentDirId = DirectoryInfraProvider.getInstance().getParentServerId(dirId);
                    // The DN is looked up on the parent server, but the mapping and staging rows
                    // are stored under the child directory ID.
                    String userDn = directoryHandler.getDn(parentDirId, appUid, uidAttrName);
                    if (userDn != null) {

                        // add the new UID mapping
                        executeBase(addNewUidMapEntryStmt,
                                new Object[] { uidAttrName,
                                        directoryHandler.getBaseCtxDnForDirectory(dirId),
                                        userDn, dirId, appIdFromDb, appUid });
                        LOGGER.logBuilderFine("Added a UID map entry (", dirId, ",", appIdFromDb, ",", appUid,
                                ") -> ", userDn);

                        // add staging table entry
                        executeBase(addDNToStagingStmt, new Object[] { userDn, 0L, null,
                                directoryHandler.getBaseCtxDnForDirectory(dirId),
                                dirId, true });
                        // Recording this pair keeps step 3 of prepareForSync from deleting the
                        // staging row just added.
                        LOGGER.logBuilderFine("Added a staging table entry ", userDn, " for directory ", dirId);

                        // update the existing DN set with the current directory ID
                        existingDNs.add(new Pair<>(dirId, userDn));
                    } else {
                        LOGGER.logBuilderFine("No DN found for (", appIdFromDb, ",", appUid,
                                ") - No mapping added in directory ", dirId);
                    }
                } catch (CommonDataStoreException | DirectoryException e) {
                    // Any single failure aborts the whole preparation; entries already added stay.
                    throw new DataStoreException("Error creating new UID map entry for (" + appIdFromDb + ","
                            + appUid + ") for directory " + dirId, e);
                }
            }
        }
    }


    /**
     * Method to search for the UID attribute ID from table "user_sync_uid_map_multi_dir" given
     * a given application ID, application UID, and a list of directory IDs in which the user
     * is known to continue existing.
     * This method will take each of the provided directory ID and search for the uid
     * attribute until one is found or all are searched. It will return a {@code null}
     * value if it can't be found in all of the provided directory IDs.
     *
     * @param appIdFromDb The application ID
     * @param appUid The application UID for a user
     * @param existingDirIds The current directory IDs that has UID mapping for given application ID and application UID
     * @return the UID attribute ID, or {@code null} if one cannot be found
     * @throws CommonDataStoreException If any error encountered
     */
    private String getUidAttrIdFromExistingEntries(String appIdFromDb, String appUid, Set<String> existingDirIds) throws CommonDataStoreException {
        String uidAttrName = null;

        // Set order is unspecified, so which directory supplies the value is arbitrary. The first
        // non-empty value wins.
        for (String existingDir : existingDirIds) {
            LOGGER.logBuilderFinest("Search for UID attribute ID using primary keys (",
                    existingDir, ",", appIdFromDb, ",", appUid, ")");

            Row row = executeBase(getUidMapEntryStmt, new Object[] { existingDir,
                    appIdFromDb, appUid }).one();
            if (row == null) {
                continue;
            }
            String value = getStringColumnValue(row, "uid_attr_name");
            if (!CommonUtils.isStringNullOrEmpty(value)) {
                uidAttrName = value;
                break;
            }
        }

        LOGGER.logBuilderFinest("Found UID attribute: ", uidAttrName);

        return uidAttrName;
    }

    /**
     * Method to search for the User DNs from table "user_sync_uid_map_multi_dir" for the
     * "ACS" application and the given application UID, in each configured directory.
     * @param appUid The application UID for a user
     * @return a list of directory ID and user DN pairs; empty if none is found
     * @throws CommonDataStoreException If any error encountered
     */
    public List<Pair<String, String>> getUserDNFromExistingEntries(String appUid)
            throws CommonDataStoreException {
        // Always queries the "ACS" application, not this instance's appId. Results follow the
        // server configuration order.
        List<ServerConfigParams> serverConfigs = DirectoryInfraProvider.getInstance()
                .getServerConfigurations();
        List<Pair<String, String>> dirIdAndDnPairList = new ArrayList<>();
        for (ServerConfigParams existingDir : serverConfigs) {
            Row row = executeBase(getUidMapEntryStmt,
                    new Object[] { existingDir.getServerId(), "ACS",
                            appUid })
                                    .one();
            if (row == null) {
                continue;
            }
            String value = getStringColumnValue(row, "user_dn");
            if (!CommonUtils.isStringNullOrEmpty(value)) {
                dirIdAndDnPairList.add(new Pair<>(existingDir.getServerId(), value));
            }
        }
        LOGGER.logBuilderFinest("Found User DN values : ", dirIdAndDnPairList);

        return dirIdAndDnPairList;
    }


    public void saveEntryToStagingTable(List<UserSyncDataObject> userSyncDataObjectList) throws CommonDataStoreException {
        LOGGER.logBuilderFinest("Inserting data to Staging table: ", userSyncDataObjectList);
        // Column order must match the value array built below.
        String[] cols = {DIRECTORY_ID, "user_dn",
                "last_updated", "attributes", "base_ctx_dn", "is_active"};
        for (UserSyncDataObject dataObject : userSyncDataObjectList) {
            try {
                // Writes the object's own last_updated and its raw attributes, without removing
                // binary values. No delete precedes it, so a different last_updated for a staged
                // DN adds a second row.
                Object[] vals = {dataObject.getSourceDirId(),
                        dataObject.getDn(), dataObject.getLastUpdated(), JsonObjectConverter.toJson(dataObject.getAttributes(), false),
                        (dataObject.getBaseCtxDn() == null ? "" : dataObject.getBaseCtxDn()),
                        dataObject.isActive()};
                executeBase(
                        QueryBuilder.insertInto("CAS_Common_Data",
                                USER_SYNC_STAGING).values(cols, vals));

                } catch (IOException e) {
                    // Stops at the first failing user; rows already written for earlier users
                    // stay.
                    LOGGER.logException(e, "Error in parsing attributes json.", e);
                    throw new CommonDataStoreException("Error in parsing attributes json.", e);
                }
        }
    }

    public String getAppUidWithDn(String dirId, String userDn) throws CommonDataStoreException {
        LOGGER.logBuilderFinest("Getting appUidToDn map with directory id: ", dirId, " and user DN: ", userDn);
        String appUid = null;
        // Binds directory, this instance's app ID, then the DN. Only the first matching row is
        // read.
        Row row = executeBase(getAppUidToDnFromUidMapStmt, new Object[]{dirId, getAppId(), userDn}).one();
        if (row != null) {
            appUid = row.getString("app_uid");
        }
        return appUid;
    }


    /**
     * Method to get inactive users along with its directory id. Getting it with smaller chunk to reduce time.
     * @return a map containing DN as key along with directory id as value.
     * @throws CommonDataStoreException when there is any cassndra exception while getting user's from Staging table.
     *
     * */
    public Map<String, String> getUsers() throws CommonDataStoreException {
        // Keyed by DN, so a DN staged inactive in two directories yields one entry, holding the
        // directory read last.
        Map<String, String> inactiveUserDnToDirIdMap = new HashMap<>();
        // Reads the staging table from the lowest token(directory_id), 1000 rows per fetch.
        // 0 serves as the stop value for the loop.
        long longTokenValue = Long.MIN_VALUE;
        while (longTokenValue != 0l) {
            LOGGER.logBuilderInfo("Long value token  for getUser ", longTokenValue);
            // The token must stay the second selected column, because each row's token is read by
            // index 1 below.
            RegularStatement stmt = QueryBuilder.select(DIRECTORY_ID,
                    QueryBuilder.token(DIRECTORY_ID),
                    "user_dn",
                    "is_active")
                    .from("CAS_Common_Data",
                            USER_SYNC_STAGING)
                    .where(QueryBuilder.gte(QueryBuilder.token(DIRECTORY_ID), longTokenValue));
            // The driver fetches the next 1000 rows as the loop below reads them.
            stmt.setFetchSize(1000);
            LOGGER.logBuilderFine("Query for getUSers", stmt.getQueryString());
            int index = 0;

            for (Row row : executeBase(stmt)) {
                index++;
                String directoryId = getStringColumnValue(row, DIRECTORY_ID);
                String userDn = getStringColumnValue(row, "user_dn");
                Boolean isActive = getBooleanColumnValue(row, "is_active");
                if (!isActive) {
                    inactiveUserDnToDirIdMap.put(userDn, directoryId);
                }
                // Keeps the last row's token; this single pass ends the loop all the same.
                longTokenValue = row.getLong(1);
            }
            // The loop above has read every remaining row, so the table is exhausted.
            longTokenValue = 0l;
        }
        LOGGER.logBuilderInfo("Size of the cache returning ", inactiveUserDnToDirIdMap.size());
        return inactiveUserDnToDirIdMap;
    }

    /**
     * Method to delete users from staging table given a map of inactive users.
     * @param users map containing dn along with its directory id of users to be deleted once their auth sync is successful.
     * @throws CommonDataStoreException when there is any cassnadra exception while deleting user from the staging table.
     *
     * */
    public void deleteUser(Map<String, String> users) throws CommonDataStoreException {
        for (Map.Entry<String, String> entry : users.entrySet()) {
            // Deletes every row for that DN in that directory, whatever its last_updated.
            executeBase(QueryBuilder.delete().from("CAS_Common_Data",
                    USER_SYNC_STAGING).where(QueryBuilder.eq("user_dn", entry.getKey()))
                            .and(QueryBuilder.eq(DIRECTORY_ID, entry.getValue())));
        }
    }
}
