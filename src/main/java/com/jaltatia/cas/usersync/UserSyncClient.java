package com.jaltatia.cas.usersync;

import com.jaltatia.cas.attribute.mapping.LdapAttributeMappingsDataStore;
import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.DirectoryDataObject;
import com.jaltatia.cas.common.Pair;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.DirectoryResults;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.DirectoryUtils;
import com.jaltatia.cas.directory.ResultObject;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.directory.domain.LDAPUserDetails;
import com.jaltatia.cas.directory.search.multisource.MultiSourceConfiguration;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javax.naming.NamingException;

/**
 * Client that is responsible to register and obtain data for synchronised
 * users.
 * 
 */
public class UserSyncClient extends AbstractUserSyncBase {

	/* A LOGGER to be used within this class */
	private static final Logger LOGGER = LoggerManager.getLogger(UserSyncClient.class.getName());
	/**
	 * Directory id of the SMGR LDAP
	 */
	private static final String SMGR_LDAP = "SMGR_LDAP";

	/**
	 * Constants for LDAP Cache filter threshold.
	 */
	private static final int FIFTY = 50;
	private static final int TWO_HUNDRED = 200;

	/**
	 * System property to set the size of the LDAP search thread pool.
	 */
	private static final int NO_OF_THREADS = Integer.getInteger("com.jaltatia.cas.userSyncClient.ldapThreadPoolSize", 20);

	/**
	 * A single fixed pool shared by every instance of this class. Each searchMultipleLDAP call
	 * submits at most 8 tasks per pass, so concurrent callers queue behind each other once
	 * NO_OF_THREADS threads are busy.
	 */
	private static final Executor EXECUTOR = Executors.newFixedThreadPool(NO_OF_THREADS);
	private final List<String> smgrLoginNameMapping = Arrays.asList("SMGRLoginname", "EmailAddress");

	private final DirectoryHandler directoryHandler;

	/**
	 * Provides the directory information.
	 */
	private DirectoryInfraProvider infraProvider;

	/**
	 * Constructor.User Sync Client will be used to check for updates and also
	 * to register users with LDAP
	 * 
	 * @param appId
	 *            the ID of the application.
	 * @param multiSourceConfig
	 *            the configuration
	 */
	public UserSyncClient(String appId, MultiSourceConfiguration multiSourceConfig) {
		// The production path takes the directory services from multiSourceConfig and the infra
		// provider from its singleton.
		this(new UserSyncDataStore(appId), StoresHolder.getLdapAttrMappingsStore(), multiSourceConfig,
				getDirectoryServices(multiSourceConfig), DirectoryInfraProvider.getInstance());
	}

	/**
	 * Constructor. Supports Unit Test
	 * 
	 * @param userSyncDataStore
	 *            the User Sync Data Store
	 * @param ldapAttrStore
	 *            the LDAP Attribute Mappings Data Store
	 * @param multiSourceConfig
	 *            multiSourceConfig - LDAP server configuration
	 * @param directoryServices
	 *            the directory services to check
	 */
	UserSyncClient(UserSyncDataStore userSyncDataStore, LdapAttributeMappingsDataStore ldapAttrStore,
			MultiSourceConfiguration multiSourceConfig, Map<String, DirectoryService> directoryServices, DirectoryInfraProvider infraProvider) {
		// The handler is built from the same directory service map and stores that are passed to
		// the base class, so both see the same directories.
		this(userSyncDataStore, ldapAttrStore, multiSourceConfig, directoryServices,
				new DirectoryHandlerImpl(multiSourceConfig, ldapAttrStore, directoryServices), infraProvider);
	}

	/**
	 * Constructor. Supports Unit Test
	 * 
	 * @param userSyncDataStore
	 *            the User Sync Data Store
	 * @param ldapAttrStore
	 *            the LDAP Attribute Mappings Data Store
	 * @param multiSourceConfig
	 *            multiSourceConfig - LDAP server configuration
	 * @param directoryServices
	 *            the directory services to check
	 * @param directoryHandler
	 *            the directory handler
	 */
	UserSyncClient(UserSyncDataStore userSyncDataStore, LdapAttributeMappingsDataStore ldapAttrStore,
			MultiSourceConfiguration multiSourceConfig, Map<String, DirectoryService> directoryServices,
			DirectoryHandler directoryHandler, DirectoryInfraProvider infraProvider) {
		super(userSyncDataStore, ldapAttrStore, multiSourceConfig, directoryServices);
		this.directoryHandler = directoryHandler;
		this.infraProvider = infraProvider;
	}

	/**
	 * Registers the specified Collaboration Application User with the
	 * synchronisation service. Once registered, the user data will be monitored
	 * and changes retrieved via the
	 * {@link UserSyncClient#getUpdatedUsers(long)} method.Where
	 * {@code userId} identifies the Collaboration Application User and
	 * userIdAttributeName (optional) is the Directory attribute
	 * name that may be used to retrieve the user when searching by user Id.
	 * 
	 * @param userId
	 *            of the user to register.
	 * @param userIdAttributeName
	 *            the name of collaboration application userIdAttribute the
	 *            attribute that identifies the user
	 * @return true if the user was registered
	 * @throws DirectoryException
	 *             if problem occurs trying to get user's Dn
	 * @throws DataStoreException
	 *             for problems with the datastore.
	 * @throws IllegalArgumentException
	 *             if {@code userId} is {@code null} or an empty String.
	 * 
	 */
	public boolean registerUserForSync(final String userId, final String userIdAttributeName)
			throws DirectoryException, DataStoreException {

		// Check parameter validity
		if (CommonUtils.isAnyStringsNullOrEmpty(userId)) {
			throw new IllegalArgumentException("Cannot register user with null or empty userId");
		}

		// Search the user in each registered directory

		boolean isUserRegistered = false;

		// Unlike registerUniqueUserForSync, this registers the user in every directory where a DN
		// is found. A datastore failure throws after earlier directories in this loop were already
		// registered.
		for (String dirId : directoryHandler.getAvailableDirectoryIds()) {
			String userDn = directoryHandler.getDn(dirId, userId, userIdAttributeName);
			if (!CommonUtils.isStringNullOrEmpty(userDn)) {
				LOGGER.logBuilderFine("Registering the mapping [", userId, " ===> ", userDn, "] for directory ",
						dirId, " for application ", getDataStore().getAppId());
				try {
					getDataStore().registerUserForSync(userId, userDn, dirId,
							getDirectoryConfigs().getConfigForDirectory(dirId).getBaseCtxDN(), userIdAttributeName);
					isUserRegistered = true;
				} catch (CommonDataStoreException e) {
					throw new DataStoreException("Error registering user " + userId + " for sync with directory " + dirId,
							e);
				}
			} else {
				LOGGER.logBuilderFine("No DN found for user ", userId, " in directory ", dirId,
						" - No mapping will be created");
			}
		}

		return isUserRegistered;
	}

	/**
	 * Registers the specified Collaboration Application User with the
	 * synchronisation service like
	 * {@link UserSyncClient#registerUserForSync(String,String)} but it will get
	 * the first user that correspond to given userId. Searching will be done
	 * according to separate priority order. Given userId will get searched on
	 * each LDAP which has higher priority then LDAP with lower priority. When
	 * userId found in one LDAP then it will be registered and from further
	 * search will only get same LDAP to search for.
	 *
	 * 
	 * @param userId
	 *            of the user to register.
	 * @param userIdAttributeName
	 *            the name of collaboration application userIdAttribute the
	 *            attribute that identifies the user
	 * @return true if the user was registered
	 * @throws DirectoryException
	 *             if problem occurs trying to get user's Dn
	 * @throws DataStoreException
	 *             for problems with the datastore.
	 * @throws IllegalArgumentException
	 *             if {@code userId} is {@code null} or an empty String.
	 * 
	 */
	public boolean registerUniqueUserForSync(final String userId, final String userIdAttributeName)
			throws DirectoryException, DataStoreException {
		return registerUniqueUserForSync(userId, userIdAttributeName, null);
	}

	/**
	 * Registers the specified Collaboration Application User with the
	 * synchronisation service like
	 * {@link UserSyncClient#registerUserForSync(String,String)} but it will get
	 * the first user that correspond to given userId.
	 * Searching will be done according to separate priority order. Given userId
	 * will get searched on each LDAP which has higher priority then LDAP with
	 * lower priority. When userId found in one LDAP then it will be registered
	 * and from further search will only get same LDAP to search for.
	 *
	 * 
	 * @param userId
	 *            of the user to register.
	 * @param userIdAttributeName
	 *            the name of collaboration application userIdAttribute the
	 *            attribute that identifies the user
	 * @param adirectoryIdToUidAttrMap
	 *            the map containing directory id to Uid Attribute mapping.
	 * @return true if the user was registered
	 * @throws DirectoryException
	 *             if problem occurs trying to get user's Dn
	 * @throws DataStoreException
	 *             for problems with the datastore.
	 * @throws IllegalArgumentException
	 *             if {@code userId} is {@code null} or an empty String.
	 * 
	 */
	public boolean registerUniqueUserForSync(final String userId, final String userIdAttributeName,
			Map<String, String> adirectoryIdToUidAttrMap) throws DirectoryException, DataStoreException {

		// Check parameter validity
		if (CommonUtils.isAnyStringsNullOrEmpty(userId)) {
			throw new IllegalArgumentException("Cannot register user with null or empty userId");
		}

		// Search the user in each registered directory

		boolean isUserRegistered = false;
		Map<String, DirectoryService> dirServiceMap = DirectoryInfraProvider.getInstance().getDirectoryServiceMap();
		// Directories are visited in sorted priority order. The loop stops at the first directory
		// where a DN is found and registered, so at most one mapping is created.
		for (ServerConfigParams config : DirectoryInfraProvider.getInstance().getSortedServerConfigurations()) {
			String dirId = config.getServerId();
			try {
				LOGGER.logBuilderFinest("Calling getDnValues for directory - ", dirId);
				DirectoryService dirService = dirServiceMap.get(dirId);
				if (dirService == null) {
					LOGGER.logBuilderError("No directory service found for - ", dirId);
					continue;
				}
				String dirSearchAttribute = adirectoryIdToUidAttrMap != null ? adirectoryIdToUidAttrMap.get(dirId)
						: null;

				LOGGER.logBuilderFinest("dirSearchAttribute is ", dirSearchAttribute, " for directory id -", dirId);
				// With a null map, or a map lacking this directory, the directory is skipped. A
				// null map therefore means nothing is registered and the method returns false.
				if (CommonUtils.isStringNullOrEmpty(dirSearchAttribute)) {
					// No uid attribute for this directory - skip it
					LOGGER.logBuilderWarn("No directory search attribute  found for - ", dirId,
							" in adirectoryIdToUidAttrMap");
					continue;
				}
				String userDn = getUserDn(userId, dirService, dirSearchAttribute);
				if (CommonUtils.isStringNullOrEmpty(userDn)) {
					LOGGER.logBuilderFine("User DN  is either null or empty");
					continue;
				}
				LOGGER.logBuilderFine("Registering the mapping [", userId, " ===> ", userDn, "] for directory ",
						dirId, " for application ", getDataStore().getAppId());
				try {
					getDataStore().registerUserForSync(userId, userDn, dirId, dirService.getBaseCtxDN(),
							userIdAttributeName);
					isUserRegistered = true;
				} catch (CommonDataStoreException e) {
					throw new DataStoreException("Error registering user " + userId + " for sync with directory " + dirId,
							e);
				}
				break;

			} catch (NamingException | IOException e) {
				throw new DirectoryException("Exception while searching for user " + userId + " in directory " + dirId, e);
			}

		}

		return isUserRegistered;
	}

	/**
	 * searches for a entry in directory and returns user Dn.
	 * 
	 * @param userId
	 *            - the user ID
	 * @param dirService
	 *            - the directory service
	 * @param dirSearchAttribute
	 *            - the LDAP table attribute
	 * @return the DN of the user in the directory
	 * 
	 * @throws NamingException
	 *             - if fails to build filter
	 */
	private String getUserDn(String userId, DirectoryService dirService, String dirSearchAttribute)
			throws NamingException, IOException {
		String searchFilter = DirectoryUtils.buildSimpleFilter(dirSearchAttribute, "=", "{0}");
		// The value is passed as an argument for the {0} placeholder, not concatenated into the
		// filter. No attributes are requested and at most one entry is asked for, since only its
		// DN is used.
		DirectoryResults results = dirService.search(searchFilter, new Object[] { userId }, new String[0], 1L);
		ResultObject result = results.isEmpty() ? null : results.iterator().next();
		return result != null ? result.getDn() : null;
	}

	/**
	 * search if user present in directory
	 * 
	 * @param searchFilter
	 *            - search filter to be used while searching
	 * @param dirService
	 *            - the directory service
	 * @param resultAttrs
	 *            - the result attributes
	 * @param userId
	 *            - the user ID
	 * @param finalResult
	 *            - the final search result list
	 * @param registerForSync
	 *            - boolean to register for sync or not
	 * @param dirIdSet
	 *            - directory id set
	 * @param uidAttributeName
	 *            - the UID attribute name
	 * 
	 * @return the given dirIdSet value
	 * @throws DirectoryException
	 *             - id directory exception occurs
	 */
	private boolean searchInDirectory(String searchFilter, DirectoryService dirService, List<LdapAttribute> resultAttrs,
			String userId, Map<String, List<UserSyncDataObject>> finalResult, boolean registerForSync, boolean dirIdSet,
			String uidAttributeName) throws DirectoryException, DataStoreException {
		boolean retDirIdSet = dirIdSet;

		// An empty filter or empty mapping list skips the search and leaves finalResult unchanged.
		if (!searchFilter.isEmpty() && !CommonUtils.isCollectionNullOrEmpty(resultAttrs)) {

			String[] resultAttrArray = resultAttrs.stream().map(r -> r.getAttrValue()).toArray(String[]::new);

			LOGGER.logBuilderFinest("resultAttr: ", resultAttrs);
			try {
				DirectoryResults results = dirService.search(searchFilter, null, resultAttrArray);
				LOGGER.logBuilderFinest("DirectoryResults: ", results);
				String dirId = dirService.getConfig().getDirectoryId();

				if (!results.isEmpty()) {
					for (ResultObject result : results) {
						// The result list for userId is created lazily on the first hit, so a
						// search with no hits leaves no key at all rather than an empty list.
						List<UserSyncDataObject> userObjectList = finalResult.get(userId);
						if (userObjectList == null) {
							userObjectList = new ArrayList<UserSyncDataObject>();
							finalResult.put(userId, userObjectList);
						}
						final UserSyncDataObject userSyncObj = getUserSyncDataOjectFromLDAPResult(result, dirId, null);

						if (userSyncObj == null) {
							LOGGER.logBuilderError("Unable to build user sync object from result object: ", result);
						} else {
							userObjectList.add(userSyncObj);
							// Every matching entry is registered under the same userId, one
							// registration per DN found. A datastore failure stops at that entry,
							// and entries registered earlier in this loop stay stored.
							if (registerForSync) {
								try {
									getDataStore().registerUserForSync(userId, userSyncObj.getDn(),
											dirService.getConfig().getDirectoryId(), dirService.getBaseCtxDN(),
											uidAttributeName);
								} catch (CommonDataStoreException e) {
									throw new DataStoreException("Error registering user " + userId + " for sync", e);
								}
							}
						}
					}
				}
			} catch (NamingException | IOException e) {
				throw new DirectoryException("Failed to search directory with " + searchFilter + " and "
						+ Arrays.toString(resultAttrArray), e);
			}
		}
		return retDirIdSet;
	}

	/**
	 * Unregister the specified Collaboration Application User from the
	 * synchronisation service. The user will no longer be monitored and changes
	 * thereon will no longer be retrieved via the
	 * {@link UserSyncClient#getUpdatedUsers(long)} method. Where {@code userId}
	 * identifies the Collaboration Application User.
	 * 
	 * @param userId
	 *            the ID of the user to unregister.
	 * @throws DataStoreException
	 *             for problems with the datastore.
	 * @throws IllegalArgumentException
	 *             if {@code userId} is {@code null} or an empty String.
	 */
	public void unRegisterUserForSync(final String userId) throws DataStoreException {

		// Check parameter validity
		if (CommonUtils.isStringNullOrEmpty(userId)) {
			throw new IllegalArgumentException("Cannot unregister a user with empty user Id");
		}

		LOGGER.logBuilderFine("Unregistering the mapping for userId ", userId);

		// Unregisters from every available directory whatever it was registered with. A failure
		// stops the loop, and directories after it keep their mapping.
		for (String dirId : directoryHandler.getAvailableDirectoryIds()) {
			try {
				getDataStore().unRegisterUserForSync(userId, dirId);
			} catch (CommonDataStoreException e) {
				throw new DataStoreException("Error un-registering user " + userId + " for sync with directory " + dirId,
						e);
			}
		}
	}

	/**
	 * Obtains the list of user data that has changed since a given time.Where
	 * {@code lastChecked} identifies the time when the change
	 * check was last performed.
	 *
	 * @param lastChecked
	 *            the time when the last change check was performed
	 *            (milliseconds since midnight Jan 1, 1970 UT)
	 * @return the list of Users
	 * @throws DataStoreException
	 *             for problems with the datastore.
	 */
	public List<UserSyncDataObject> getUpdatedUsers(final long lastChecked) throws DataStoreException {

		final List<UserSyncDataObject> allUpdatedUsers = new ArrayList<UserSyncDataObject>();

		// Get updated users for each directory
		for (String dirId : getDirectoryConfigs().getAvailableDirectoryIds()) {
			LOGGER.logBuilderFine("Getting updated users for directory ", dirId);
			allUpdatedUsers.addAll(getUpdatedUsersForDirectory(lastChecked, dirId));
		}

		return allUpdatedUsers;
	}

	/**
	 * Obtains the list of user data that has changed since a given time for the
	 * specified user directory. Where {@code lastChecked} identifies
	 * the time when the change
	 * check was last performed.
	 * 
	 * @param lastChecked
	 *            the time when the last change check was performed
	 *            (milliseconds since midnight Jan 1, 1970 UT)
	 * @param directoryId
	 *            the name of the user directory
	 * @return the list of Users
	 * @throws DataStoreException
	 *             for problems with the datastore.
	 */
	public List<UserSyncDataObject> getUpdatedUsersForDirectory(final long lastChecked, final String directoryId)
			throws DataStoreException {

		try {

			// Check Last synchronisation time
			long lastSyncTime = getDataStore().getLastSyncTime(directoryId);
			LOGGER.logBuilderFine("Last User Synchronization completed: ", lastSyncTime,
					", last updated users check: ", lastChecked);

			// A last sync older than lastChecked means nothing new was synchronised, so the
			// datastore is not queried. Equal timestamps still query.
			if (lastSyncTime < lastChecked) {
				// No recent synchronisation - Return an empty list
				LOGGER.logBuilderFine("No user sync done against directory ", directoryId,
						" since last check - No need to find updated users");
				return Collections.emptyList();

			} else {
				// Synchronisation is done - Get the UserSyncDataObject that
				// have been synchronized
				return getDataStore().getUpdatedUsers(lastChecked, directoryId);
			}
		} catch (CommonDataStoreException e) {
			throw new DataStoreException("Error getting updated users", e);
		}
	}

	/**
	 * Obtains the user's contact
	 * 
	 * @param attributeValue
	 *            User's Attribute Value.
	 * @param attributeName
	 *            User's Attribute Name.
	 * @param registerForSync
	 *            Register for synch or not.
	 * @param authDirId
	 *            directoryId.
	 * @param uidAttributeName
	 *            the name of collaboration application userIdAttribute the
	 *            attribute that identifies the user.
	 * @return list of userSync data Object
	 * @throws DataStoreException
	 *             for problems with the datastore.
	 * @throws DirectoryException
	 *             for problems with the DirectoryException.
	 */
	public Map<String, List<UserSyncDataObject>> searchContact(String[] attributeValue, String[] attributeName,
			boolean registerForSync, String authDirId, final String uidAttributeName) throws DataStoreException, DirectoryException {

		final Map<String, List<UserSyncDataObject>> finalResult = new HashMap<>();

		for (String user : attributeValue) {
			boolean dirIdSet = false;

			// Check if the directory service exists
			DirectoryService dirService = infraProvider.getDirectoryServiceMap().get(authDirId);

			// An unknown authDirId only logs a warning for each input, so the method returns an
			// empty map instead of throwing.
			if (dirService != null) {

				synchronized (dirService) {
				String baseCtxTemplate = dirService.getBaseCtxDN();
				String userIdForSearch = user;
				String actualBaseCtxDn = "";
				try {

				// Extract user Id and build the custom Base DN
				if (DirectoryUtils.isBaseDNWithPlaceHolder(baseCtxTemplate)) {
					// With a placeholder base DN, the input must split into exactly two parts: the
					// first is searched for, and the second fills the template. Any other split
					// leaves the full input as the search value and the base DN untouched.
					String[] userAndRealm = DirectoryUtils.parseUserAndRealmFromPrincipal(user);

					if (userAndRealm.length == 2) {
						userIdForSearch = userAndRealm[0];
						actualBaseCtxDn = DirectoryUtils.getEffectiveBaseDN(baseCtxTemplate, userAndRealm[1]);
						dirService.setBaseCtxDN(actualBaseCtxDn);
					} else {
						LOGGER.logBuilderFine("Unable to extract user and realm from the user Id: ", attributeValue);
					}

				}

				// Get the mapped attributes
				final List<LdapAttribute> ldapAttributeList;

				try {
					ldapAttributeList = infraProvider.getAttributeMappings(authDirId);

				} catch (CommonDataStoreException e) {
					throw new DataStoreException("Error getting  ldap mapping attributes", e);
				}

				// With a null attributeName no search runs, so this input gets no key in the
				// result map.
				if (attributeName != null) {

					// Only the first attribute name is used. The value is escaped before it is
					// placed in the filter, so characters with special meaning in LDAP filters
					// match literally.
					String filter = DirectoryUtils.buildSimpleFilter(attributeName[0], "=",
							DirectoryUtils.addEscapeForLDAPFilter(userIdForSearch, true));
					LOGGER.logBuilderFine("Final search filter: ", filter);
					// Results are keyed by the original input value, not by the realm-stripped
					// userIdForSearch. Callers such as searchUidByMail and searchMailByUid rely on
					// this when they look up results by their own input.
					dirIdSet = searchInDirectory(filter, dirService, ldapAttributeList, user, finalResult,
							registerForSync, dirIdSet, uidAttributeName);
				}
				} finally {
					dirService.setBaseCtxDN(baseCtxTemplate);
				}
				}

			} else {
				LOGGER.logBuilderWarn("Directory is not configured for directory Id ", authDirId);
			}
		}
		LOGGER.logBuilderFine("Returning the results of size", finalResult.size());
		return finalResult;
	}

	/**
	 * Searches the users matching the given criteria, first in the LDAP cache
	 * and then in the directories, for each authentication directory until
	 * results are found.
	 *
	 * @param criteria
	 *            the search criteria
	 * @return the list of Users
	 * @throws CommonDataStoreException
	 *             for problems with the datastore.
	 * @throws DataStoreException
	 *             if a criteria is wrong or some internal error occurs
	 * @throws DirectoryException
	 *             if no attribute mappings are found
	 */
	public List<UserSyncDataObject> searchMultipleLDAP(TopLevelCriteria criteria)
			throws CommonDataStoreException, DataStoreException, DirectoryException {
		List<SearchCriteria> orSearchCriteriaList;
		orSearchCriteriaList = criteria.getOrCriteriaList();
		List<ServerConfigParams> authServerConfigs = infraProvider.getAuthServerConfigurationWithChildConfig();

		// Auth directories are tried in the order returned. The first one that yields a non-empty
		// result ends the search, and later directories are never queried.
		for (ServerConfigParams config : authServerConfigs) {
			// List of LDAP Attribute mapping

			final List<LdapAttribute> ldapAttributeList = infraProvider.getAttributeMappings(config.getServerId());
			LOGGER.logBuilderFine("Ldap Attributes for searching multiple ldap: ", ldapAttributeList);

			// A directory without mappings aborts the whole search with an exception, even when an
			// earlier directory was only empty and later ones might have mappings.
			if (CommonUtils.isCollectionNullOrEmpty(ldapAttributeList)) {
				throw new DirectoryException("Attribute mappings not found in the database");
			}

			final Map<String, List<String>> attrMappings = convertAttributesToMap(ldapAttributeList);

			int threadCount = decideNumberOfThreads(orSearchCriteriaList);

			// Integer division, so the last task takes the remainder. Example: 130 criteria give 4
			// threads and listFraction 32, so the sub-lists cover 0-32, 32-64, 64-96 and 96-130,
			// the last holding 34. Fewer than 50 criteria give one thread covering the whole list,
			// and an empty list gives one empty sub-list.
			int listFraction = orSearchCriteriaList.size() / threadCount;
			List<Callable<List<UserSyncDataObject>>> listOfTasks = new ArrayList<>();

			// Break the big list into several sublist as per thread count. If
			// threadCount n then sublist will be n. Last thread will take care
			// remaining search criteria elements remaining if list is not
			// perfectly multiple
			// of tread count

			int fromIndex = 0;
			int toIndex = fromIndex + listFraction;

			LOGGER.info("Look up the result in LDAP cache...");

			/*
			 * "list of list" could be any number. Depending upon how List
			 * interface sublist is implemented, it is always good to keep
			 * CopyOnWriteArrayList list.(sublist can have concurrent read
			 * write.)
			 */
			List<List<SearchCriteria>> listOfSubLists = new CopyOnWriteArrayList<>();

			for (int i = 0; i < threadCount; i++) {
				if (i == (threadCount - 1)) {
					toIndex = orSearchCriteriaList.size();
				}

				// Each sub-list is copied into its own CopyOnWriteArrayList. The tasks then never
				// share the backing list of orSearchCriteriaList, and the instance kept in
				// listOfSubLists is the same one the staging task received.
				List<SearchCriteria> list = new CopyOnWriteArrayList<>(orSearchCriteriaList.subList(fromIndex, toIndex));

				listOfSubLists.add(i, list);
				LDAPStagingSearchClient ldapStagingClient = new LDAPStagingSearchClient(list, attrMappings,
						getDataStore());
				listOfTasks.add(ldapStagingClient);

				fromIndex = toIndex;
				toIndex = fromIndex + listFraction;
			}

			// First pass: lookup in the staging cache through the datastore. Its results are kept,
			// and the directory pass below appends to this list.
			List<UserSyncDataObject> result = executeTasksToGetLDAPContacts(EXECUTOR, listOfTasks);
			LOGGER.logBuilderInfo("LDAP cache lookup found ", result.size(), " results.");

			listOfTasks.clear();

			// This second pass reuses the same sub-list instances that were handed to the cache
			// tasks, so any change those tasks made to them is seen here. A directory task is
			// built only for sub-lists that are still non-empty.
			for (int i = 0; i < threadCount; i++) {
				if (!listOfSubLists.get(i).isEmpty()) {

					LOGGER.logBuilderInfo("Directory config is ", config.getDirectoryConfig());

					LDAPSearchClient ldapSearchClient = new LDAPSearchClient(listOfSubLists.get(i),
							DirectoryInfraProvider.getInstance().getDirectoryServiceMap(), ldapAttributeList,
							attrMappings, getDataStore(), config.getDirectoryConfig());

					listOfTasks.add(ldapSearchClient);
				}
			}

			if (!listOfTasks.isEmpty()) {
				LOGGER.logBuilderInfo("Perform LDAP searches for ", listOfTasks.size(),
						" results that are not yet cached.");
				result.addAll(executeTasksToGetLDAPContacts(EXECUTOR, listOfTasks));
			}

			if (!CommonUtils.isCollectionNullOrEmpty(result)) {
				LOGGER.logBuilderInfo("Total results received are  ", result.size());
				return result;
			}

		}

		// If result is still not available then return empty List
		return Collections.emptyList();
	}

	/**
	 * Return number of threads to search in LDAP.
	 * 
	 * <pre>
	 *  
	 * 	  When orSearchCriteriaList &gt;= 50 and &lt;= 200 then use 4 threads
	 * 	  when orSearchCriteriaList is &gt; 200 then use 8 thread. 
	 * 
	 * </pre>
	 *
	 * @param orSearchCriteriaList
	 *            the or search criteria list
	 * @return the number of threads to search in LDAP
	 */
	private int decideNumberOfThreads(List<SearchCriteria> orSearchCriteriaList) {
		int threadCount = 1;

		// A size of exactly 200 matches this branch and gets 4 threads, so the else branch only
		// takes sizes above 200.
		if (orSearchCriteriaList.size() >= FIFTY && orSearchCriteriaList.size() <= TWO_HUNDRED) {
			threadCount = 4;
		} else if (orSearchCriteriaList.size() >= TWO_HUNDRED) {
			threadCount = 8;
		}

		return threadCount;
	}

	/**
	 * Convert attributes to map.
	 *
	 * @param ldapAttributeList
	 *            the ldap attribute list
	 * @return the map
	 */
	private Map<String, List<String>> convertAttributesToMap(List<LdapAttribute> ldapAttributeList) {
		// Groups the mapped directory attribute names by label and drops SMGR_LDAP entries,
		// entries with no directory id and entries with an empty value. Example: two mappings
		// labelled "EmailAddress" with values "mail" and "userPrincipalName" give {"EmailAddress":
		// ["mail", "userPrincipalName"]}.
		Map<String, List<String>> attriMappings = new HashMap<>();
		// One more check on smgr ldap
		for (LdapAttribute ldapAttribute : ldapAttributeList) {

			// To Remove the SMGR LDAP Directory configuration
			if (ldapAttribute.getDirectoryId() != null && !ldapAttribute.getDirectoryId().equals(SMGR_LDAP)
					&& !CommonUtils.isStringNullOrEmpty(ldapAttribute.getAttrValue())) {
				if (attriMappings.containsKey(ldapAttribute.getAttrLabel())) {
					attriMappings.get(ldapAttribute.getAttrLabel()).add(ldapAttribute.getAttrValue());
				} else {
					List<String> targetAttrList = new ArrayList<>();
					targetAttrList.add(ldapAttribute.getAttrValue());
					attriMappings.put(ldapAttribute.getAttrLabel(), targetAttrList);
				}
			}
		}
		return attriMappings;
	}

	/**
	 * Uses the given execService to execute the given tasks, returning a list
	 * of UserSyncDataObject objects fetched from LDAP.
	 * 
	 * 
	 * @param execService
	 *            the execution service.
	 * @param tasks
	 *            the tasks to perform.
	 * @return the result of the task execution.
	 */
	private List<UserSyncDataObject> executeTasksToGetLDAPContacts(Executor execService,
			List<Callable<List<UserSyncDataObject>>> tasks) {
		final CompletionService<List<UserSyncDataObject>> executorCompletionService = new ExecutorCompletionService<>(
				execService);
		final int taskCount = tasks.size();
		final List<Future<List<UserSyncDataObject>>> futures = new ArrayList<>(taskCount);
		List<UserSyncDataObject> result = new ArrayList<>();

		try {
			for (Callable<List<UserSyncDataObject>> task : tasks) {
				futures.add(executorCompletionService.submit(task));
			}

			// One take() per submitted task, in completion order. A failed task
			// (ExecutionException) is logged and contributes nothing. An interrupted wait is logged,
			// the interrupt flag is restored and waiting stops, so the merged list can be partial
			// without any exception reaching the caller.
			for (int i = 0; i < taskCount; i++) {
				try {
					List<UserSyncDataObject> localResult = null;

					try {
						localResult = executorCompletionService.take().get();
						LOGGER.logBuilderFine("Executed a thread to get data from LDAP");
					} catch (InterruptedException e) {
						LOGGER.logException(e, "Not able to retrive the results from LDAP. Got ", e);
						Thread.currentThread().interrupt();
						break;
					}
					if (localResult != null) {
						result.addAll(localResult);
					}
				} catch (ExecutionException e) {
					LOGGER.logException(e, "Not able to retrive the results from LDAP. Got ", e);
				}
			}
		} finally {
			// Cancelling has no effect on tasks that already completed. It only stops tasks still
			// running if the collection loop leaves early through an interrupt or an unchecked exception.
			for (Future<List<UserSyncDataObject>> future : futures) {
				future.cancel(true);
			}

		}

		LOGGER.logBuilderInfo("Received result from LDAP  ", result.size());
		return result;
	}

	/**
	 * Searches the given directory for the user and returns the user details
	 * with the picture URL and email address attributes.
	 * 
	 * @param attributeValue
	 *            User's Attribute Value.
	 * @param attributeName
	 *            User's Attribute Name.
	 * @param directoryId
	 *            directoryId.
	 * @return the list of user details
	 * @throws DataStoreException,
	 *             DirectoryException for problems with the datastore.
	 */
	public List<LDAPUserDetails> searchPhoto(String attributeValue, String attributeName, String directoryId)
			throws DataStoreException, DirectoryException {

		final Map<String, List<UserSyncDataObject>> finalResult = new HashMap<>();

		final DirectoryService dirService = getDirectoryServiceMap().get(directoryId);
		if (dirService != null) {

			synchronized (dirService) {
			String baseCtxTemplate = dirService.getBaseCtxDN();
			String userIdForSearch = attributeValue;
			String actualBaseCtxDn = "";
			try {

			// Extract user Id and build the custom Base DN
			if (DirectoryUtils.isBaseDNWithPlaceHolder(baseCtxTemplate)) {
				String[] userAndRealm = DirectoryUtils.parseUserAndRealmFromPrincipal(attributeValue);

				if (userAndRealm.length == 2) {
					userIdForSearch = userAndRealm[0];
					actualBaseCtxDn = DirectoryUtils.getEffectiveBaseDN(baseCtxTemplate, userAndRealm[1]);
					dirService.setBaseCtxDN(actualBaseCtxDn);
				} else {
					LOGGER.logBuilderFine("Unable to extract user and realm from the user Id: ", attributeValue);
				}

			}

			String filter = DirectoryUtils.buildSimpleFilter(attributeName, "=",
					DirectoryUtils.addEscapeForLDAPFilter(userIdForSearch, true));
			LOGGER.logBuilderFine("Final search filter", filter);

			try {
				final Map<String, String> attributeMappings = infraProvider
						.getResultAttributesMapForADirectory(directoryId);
				// Without result mappings for the directory, no search runs and an empty list is
				// returned.
				if (!CommonUtils.isMapNullOrEmpty(attributeMappings)) {
					final String pictureURLAttribute = attributeMappings.get("PictureURL");
					final String emailAttribute = attributeMappings.get("EmailAddress");

					// The search attribute, the picture URL attribute and the email attribute are
					// requested from the directory.
					String[] resultAttributes = emailAttribute != null
							? new String[] { attributeName, pictureURLAttribute, emailAttribute }
							: new String[] { attributeName, pictureURLAttribute };

					return LDAPUserDetails.buildLdapUserDetails(
							dirService.search(filter, null, resultAttributes, 0L), pictureURLAttribute, emailAttribute);
				}
			} catch (NamingException | IOException e) {
				throw new DirectoryException("Directory search failed with filter " + filter, e);
			}
			} finally {
				dirService.setBaseCtxDN(baseCtxTemplate);
			}
			}
		} else {
			LOGGER.logBuilderWarn("Directory is not configured for directory Id ", directoryId);
		}

		LOGGER.logBuilderFine("Returning the results of size ", finalResult.size());

		return Collections.emptyList();
	}

	/**
	 * Obtains the DirectoryDataObject (a super type of UserSyncDataObject)
	 * objects which correspond to a set of unique pairs (directory Id, and
	 * dirId&userDn pair). Note: {@code dirIdAndDNSet} identifies a set of
	 * unique pairs (directory Id and dirId&userDn pair).
	 * 
	 * @param dirIdAndDNSet
	 *            a list of pairs (dirId, dirUserDn) the name of the user
	 *            directory
	 * @return a user-DirId map of the list of DirectoryDataObjects
	 * 
	 * @throws CommonDataStoreException
	 *             if retrieving DirectoryDataObjects from the datastore failed.
	 * 
	 */
	public Map<Pair<String, String>, DirectoryDataObject> getUsersByDirIdAndDn(
			final Set<Pair<String, String>> dirIdAndDNSet) throws CommonDataStoreException {

		// A null or empty set returns an immutable empty map.
		if (CommonUtils.isCollectionNullOrEmpty(dirIdAndDNSet)) {
			// Nothing to be done
			return Collections.emptyMap();
		}
		LOGGER.logBuilderFinest("DirIdAndDNSet : ", dirIdAndDNSet);
		Map<Pair<String, String>, DirectoryDataObject> dirIdAndDnMap = new HashMap<>();
		UserSyncDataObject userSyncDataObject;
		for (Pair<String, String> dirIdAndDn : dirIdAndDNSet) {
			userSyncDataObject = getDataStore().getUserByDirIdAndDn(dirIdAndDn.getLeft(), dirIdAndDn.getRight());
			LOGGER.logBuilderFinest("UserSyncDataObject : ", userSyncDataObject, "||| DirId : ", dirIdAndDn.getLeft(),
					"||| DN : ", dirIdAndDn.getRight());
			// Pairs with no stored data are left out, so the map may be smaller than the input
			// set.
			if (userSyncDataObject != null) {
				dirIdAndDnMap.put(dirIdAndDn, userSyncDataObject);
			}
		}
		return dirIdAndDnMap;
	}

	/**
	 * Get SMGR login name and email for given list fields
	 * 
	 * @param userUid
	 *            - the userUid
	 * @return attributesMap
	 * @exception DataStoreException
	 */
	public Map<String, String> findSmgrLoginNameAndEmail(String userUid) throws DataStoreException {

		if (CommonUtils.isStringNullOrEmpty(userUid)) {
			LOGGER.logBuilderFine("Ignore the empty user UID");
			return Collections.emptyMap();
		}
		try {
			List<ServerConfigParams> serverConfigParams = infraProvider.getAuthServerConfigurationWithChildConfig();
			String userDomain = infraProvider.getDomainFromUserInput(userUid);
			LOGGER.logBuilderFinest("User domain - ", userDomain);
			Map<String, List<ServerConfigParams>> domainToServerConfigMap = infraProvider
					.getAuthServerConfigToDomainMap(true);
			// When the user's domain has no entry in the map, every auth directory is searched.
			List<ServerConfigParams> serverConfig = domainToServerConfigMap.getOrDefault(userDomain, serverConfigParams);
			LOGGER.logBuilderFinest("Server config for domain - ", serverConfig);

			for (ServerConfigParams config : serverConfig) {
				Map<String, String> attributesMapping = infraProvider
						.getResultAttributesMapForADirectory(config.getServerId()).entrySet().stream()
						.filter(entry -> CommonUtils.containsIgnoreCase(smgrLoginNameMapping, entry.getKey()))
						.collect(Collectors.toMap(entry -> entry.getKey().toLowerCase(), Map.Entry::getValue));

				// A directory lacking both mappings throws at once, so later directories in the
				// list are not tried.
				if (CommonUtils.isMapNullOrEmpty(attributesMapping)) {
					throw new DataStoreException("Cannot find an Attribute Mapping for fields list " + smgrLoginNameMapping);
				}

				String uidColumnValue = config.getUidAttrID();
				LOGGER.logBuilderFine("uidAttrId column value: ", uidColumnValue);
				Map<String, List<UserSyncDataObject>> ldapMap = searchContact(new String[] { userUid },
						new String[] { uidColumnValue }, false, config.getServerId(), null);
				// The first directory with any hit decides the result, even if that entry has
				// neither a login name nor an email.
				if (!CommonUtils.isMapNullOrEmpty(ldapMap)) {
					LOGGER.logBuilderFine("Mappings for SMGR login name and email address: ", attributesMapping);

					Map<String, String> result = fetchSmgrLoginNamesAndEmails(userUid, attributesMapping, ldapMap);
					LOGGER.logBuilderFine("SMGRLoginName: ", result.get("SMGRLoginname"), "; EmailAddress: ",
							result.get("EmailAddress"), " for LDAP user: ", userUid);
					return result;
				} else {
					LOGGER.logBuilderFinest("Result not found in directory ", config.getServerId());
					continue;
				}

			}
			return Collections.emptyMap();
		} catch (DirectoryException de) {
			throw new DataStoreException("Directory Contact Search failed for UID " + userUid, de);
		}
	}

	private Map<String, String> fetchSmgrLoginNamesAndEmails(String userUid,
			Map<String, String> attributesMapping, Map<String, List<UserSyncDataObject>> ldapMap) {
		if (!CommonUtils.isMapNullOrEmpty(ldapMap)) {
			List<UserSyncDataObject> userSyncObjectList = ldapMap.get(userUid);
			if (!CommonUtils.isCollectionNullOrEmpty(userSyncObjectList)) {
				LOGGER.logBuilderFine("UserSyncObjectList: ", userSyncObjectList);
				return parseLoginNameAndEmail(attributesMapping, userSyncObjectList.get(0));
			}
			LOGGER.logBuilderFine("UserSyncObjectList is empty (user with uid = ", userUid,
					" were not found in LDAP.");
		}
		return Collections.emptyMap();
	}

	private Map<String, String> parseLoginNameAndEmail(Map<String, String> attributesMapping,
			UserSyncDataObject userSyncObject) {
		LOGGER.logBuilderFinest(userSyncObject.getAttributes());

		// Only the first value of each attribute of the first entry is used. A missing attribute
		// simply leaves its key out, so the result may hold zero, one or two entries keyed
		// "SMGRLoginname" and "EmailAddress".
		List<String> logins = userSyncObject.getAttribute(attributesMapping.get("SMGRLoginname".toLowerCase()));
		List<String> emails = userSyncObject.getAttribute(attributesMapping.get("EmailAddress".toLowerCase()));
		Map<String, String> result = new HashMap<>(2);
		if (!CommonUtils.isCollectionNullOrEmpty(emails)) {
			result.put("EmailAddress", emails.get(0));
		}
		if (!CommonUtils.isCollectionNullOrEmpty(logins)) {
			result.put("SMGRLoginname", logins.get(0));
		}
		return result;
	}

	/**
	 * Searches user UID with the corresponding mail.
	 * 
	 * @param mailValue
	 *            - value of mail
	 * @return uid
	 * @exception DataStoreException
	 *                , DirectoryException,
	 *                CommonDataStoreException
	 */
	public String searchUidByMail(String mailValue)
			throws DataStoreException, DirectoryException, CommonDataStoreException {

		// A null or empty input is returned unchanged rather than searched.
		if (CommonUtils.isStringNullOrEmpty(mailValue)) {
			LOGGER.logBuilderFinest("searchUidByMail was not executed due to empty input email");
			return mailValue;
		}
		List<ServerConfigParams> configParams = infraProvider.getAuthServerConfigurationWithChildConfig();
		Map<String, List<ServerConfigParams>> domainToServerConfigMap = infraProvider
				.getAuthServerConfigToDomainMap(false);
		String userDomain = infraProvider.getDomainFromUserInput(mailValue);
		LOGGER.logBuilderFinest("User domain: ", userDomain);
		List<ServerConfigParams> serverConfig = domainToServerConfigMap.getOrDefault(userDomain, configParams);
		LOGGER.logBuilderFinest("Auth server configuration after filtering - ", serverConfig);

		for (ServerConfigParams config : serverConfig) {
			String uid = null;
			String uidAttributeId = config.getUidAttrID();
			Map<String, List<UserSyncDataObject>> results = searchContact(new String[] { mailValue }, 
					new String[] { "mail" }, false, config.getServerId(), null);
			if (CommonUtils.isMapNullOrEmpty(results)) {
				LOGGER.logBuilderFinest("Result not found in directory - ", config.getServerId(),
						" for uidValue - ", mailValue);
				continue;
			}
			LOGGER.logBuilderFinest("searchUidByMail found : ", results, " for ", mailValue);
			List<UserSyncDataObject> attrs = results.get(mailValue);

			// If this directory has entries but none carry the uid attribute, null is returned
			// here without trying the remaining directories.
			if (!CommonUtils.isCollectionNullOrEmpty(attrs)) {
				for (UserSyncDataObject attr : attrs) {
					List<String> uidList = attr.getAttribute(uidAttributeId);
					if (!CommonUtils.isCollectionNullOrEmpty(uidList)) {
						uid = uidList.get(0);
						break;
					}
				}
				LOGGER.logBuilderFine("searchUidByMail found uid '", (uid != null ? uid : ""), "' by mail ", mailValue);
				return uid;
			}
			LOGGER.logBuilderFinest("searchUidByMail skips empty results");
		}
		return null;
	}

	/**
	 * Searches user email with the corresponding uid.
	 *
	 * @param uidValue
	 *            value of uid
	 * @return mail
	 * @exception DataStoreException, DirectoryException,
	 *                CommonDataStoreException
	 */
	public String searchMailByUid(String uidValue)
			throws DataStoreException, DirectoryException, CommonDataStoreException {
		// A null or empty input is returned unchanged rather than searched.
		if (CommonUtils.isStringNullOrEmpty(uidValue)) {
			LOGGER.logBuilderFinest("searchMailByUid was not executed due to empty input uid");
			return uidValue;
		}

		List<ServerConfigParams> configParams = infraProvider.getAuthServerConfigurationWithChildConfig();
		Map<String, List<ServerConfigParams>> domainToServerConfigMap = infraProvider
				.getAuthServerConfigToDomainMap(false);
		String userDomain = infraProvider.getDomainFromUserInput(uidValue);
		LOGGER.logBuilderFinest("User domain: ", userDomain);
		List<ServerConfigParams> serverConfig = domainToServerConfigMap.getOrDefault(userDomain, configParams);
		LOGGER.logBuilderFinest("Auth server configuration after filtering - ", serverConfig);

		for (ServerConfigParams config : serverConfig) {
			String uidAttributeId = config.getUidAttrID();
			String mail = null;
			Map<String, List<UserSyncDataObject>> results = searchContact(new String[] { uidValue },
					new String[] { uidAttributeId }, false, config.getServerId(), null);
			if (CommonUtils.isMapNullOrEmpty(results)) {
				LOGGER.logBuilderFinest("Result not found in directory - ", config.getServerId(),
						" for uidValue - ", uidValue);
				continue;
			}
			LOGGER.logBuilderFinest("searchMailByUid found : ", results, " for ", uidValue);
			List<UserSyncDataObject> attrs = results.get(uidValue);

			// If this directory has entries but none carry "mail", null is returned here without
			// trying the remaining directories.
			if (!CommonUtils.isCollectionNullOrEmpty(attrs)) {
				for (UserSyncDataObject attr : attrs) {
					List<String> mailsList = attr.getAttribute("mail");
					if (!CommonUtils.isCollectionNullOrEmpty(mailsList)) {
						mail = mailsList.get(0);
						break;
					}
				}
				LOGGER.logBuilderFine("searchMailByUid found mail '", (mail != null ? mail : ""), "' by uid ", uidValue);
				return mail;
			}
			LOGGER.logBuilderFinest("searchMailByUid skips empty results");
		}
		return null;
	}

	/**
	 * Returns the synchronisation timestamp (milliseconds since midnight Jan 1,
	 * 1970 UT) of the SMGR LDAP user-data.
	 *
	 * @return the synchronisation timestamp of the SMGR LDAP user-data.
	 * @throws CommonDataStoreException
	 *             if retrieving SyncTimestamp from the datastore failed.
	 */
	public long getSMGRLastSyncTime() throws CommonDataStoreException {
		return getDataStore().getLastSyncTime(SMGR_LDAP);
	}

	/**
	 * Obtains, for each id, the (directory id, user sync data) pairs of the
	 * registered entries of the mapped application user id.
	 * 
	 * @param pIdAppUidMap
	 *            the map of id to application user id
	 * @return the map of id to (directory id, user sync data) pairs
	 * @throws CommonDataStoreException
	 *             if retrieving data from the datastore failed.
	 */
	public Map<Long, List<Pair<String, UserSyncDataObject>>> getUserSyncDataForPidAndDirId(
			final Map<Long, String> pIdAppUidMap) throws CommonDataStoreException {

		Map<Long, List<Pair<String, String>>> pIdDirIdDnPairMap = new HashMap<>();
		Map<Long, List<Pair<String, UserSyncDataObject>>> pIdDirIdUserSyncMap = new HashMap<>();

		for (Map.Entry<Long, String> pIdAppUid : pIdAppUidMap.entrySet()) {
			pIdDirIdDnPairMap.put(pIdAppUid.getKey(), getDataStore().getUserDNFromExistingEntries(pIdAppUid.getValue()));
		}

		for (Map.Entry<Long, List<Pair<String, String>>> pIdDirIdDnPair : pIdDirIdDnPairMap.entrySet()) {
			Long pId = pIdDirIdDnPair.getKey();

			List<Pair<String, String>> dirIdDnPairList = pIdDirIdDnPair.getValue();
			List<Pair<String, UserSyncDataObject>> dirIdUserSyncPairList = new ArrayList<>();

			// The list is put in the map before it is filled, so every pId gets an entry even when
			// it has no stored DNs.
			pIdDirIdUserSyncMap.put(pId, dirIdUserSyncPairList);

			for (Pair<String, String> pair : dirIdDnPairList) {
				String dirId = pair.getLeft();
				String dn = pair.getRight();
				// Unlike getUsersByDirIdAndDn, a null lookup is kept as a pair with a null value.
				UserSyncDataObject userDataObject = getDataStore().getUserByDirIdAndDn(dirId, dn);
				dirIdUserSyncPairList.add(new Pair<String, UserSyncDataObject>(dirId, userDataObject));

			}

		}

		return pIdDirIdUserSyncMap;

	}

	/**
	 * Saves UserSyncDataObjectList Into the StagingTable
	 * 
	 * @param userSyncDataObjectList
	 *            the UserSyncDataObject List
	 * @throws CommonDataStoreException
	 *             the CommonDataStoreException
	 * 
	 * 
	 */
	public void saveStagingTableEntry(List<UserSyncDataObject> userSyncDataObjectList)
			throws CommonDataStoreException {
		LOGGER.logBuilderFinest("Saving entry into staging table from PPM Sync.");

		getDataStore().saveEntryToStagingTable(userSyncDataObjectList);
	}

	public String getAppUidWithDN(String dirId, String userDn) throws CommonDataStoreException {

		return getDataStore().getAppUidWithDn(dirId, userDn);
	}
	/**
	 * Returns the synchronisation timestamp for first Authenticator
	 * 
	 * @return the last synchronized timestamp.
	 * @throws CommonDataStoreException if it fails to get last synchronized time.
	 */
	public long getDirectoryLastSyncTime() throws CommonDataStoreException {
		List<ServerConfigParams> authDirList = StoresHolder.getConfigurationStore().getAuthServerConfiguration();
		// The first auth server decides. With none configured, it falls back to the first common
		// server configuration, which must then exist or get(0) throws.
		if (authDirList.size() > 0)  {
			return getDataStore().getLastSyncTime(authDirList.get(0).getServerId());
		}  
		authDirList = StoresHolder.getConfigurationStore().getCommonServerConfiguration();
		return getDataStore().getLastSyncTime( authDirList.get(0).getServerId());
	}

}
