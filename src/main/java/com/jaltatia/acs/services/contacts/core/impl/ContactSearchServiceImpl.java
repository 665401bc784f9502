/*
 * Starts contact searches that report their results through a notification listener rather than a
 * return value. createSearch records the search as in progress under a fresh UUID, adds fields for
 * agent or endpoint-extension searches, and hands off to searchContacts. searchContacts either
 * queues a local-contact search, or calls the directory search and queues an optional iView
 * search. Both paths take a SearchStateTracker from a DirectoryServiceImpl bean and mark the
 * stages they skip as completed before work starts. Tasks run on ThreadManager under the search
 * ID, the same key cancelSearch uses to delete the record and stop the threads.
 */
package com.jaltatia.acs.services.contacts.core.impl;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.constants.ContactConstants;
import com.jaltatia.acs.contacts.listener.SearchNotificationListener;
import com.jaltatia.acs.contacts.listener.SearchNotificationListenerImpl;
import com.jaltatia.acs.datalayer.dao.CreateSearchDAO;
import com.jaltatia.acs.domain.AsyncSearch;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SearchState;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.gdpr.anonymization.server.PersonalInformationMapper;
import com.jaltatia.acs.ivew.service.IViewSearchService;
import com.jaltatia.acs.notifications.ACSNotificationProcessor;
import com.jaltatia.acs.services.contacts.common.Criteria;
import com.jaltatia.acs.services.contacts.core.SearchService;
import com.jaltatia.acs.services.contacts.core.search.IViewContactSearch;
import com.jaltatia.acs.services.contacts.core.search.LocalContactSearchAsync;
import com.jaltatia.acs.services.contacts.notifications.SearchNotification;
import com.jaltatia.acs.services.directory.core.DirectoryService;
import com.jaltatia.acs.services.directory.core.impl.DirectoryServiceImpl;
import com.jaltatia.acs.services.directory.mapper.ObjectMapper;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.LDAPConstants;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.datastore.SystemPropertyDAOImpl;
import com.jaltatia.cas.directory.queue.impl.SearchResultDataQueue;
import com.jaltatia.cas.directory.searchmanager.SearchStateTracker;
import com.jaltatia.cas.directory.searchmanager.ThreadManager;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.DirectoryException;
import com.jaltatia.cas.usersync.SearchCriteria;
import com.jaltatia.cas.usersync.TopLevelCriteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The notification processor and the iView service arrive only through setters. Each listener is
 * built from the processor field as it stands when searchContacts runs, so the setter must be
 * called before any search starts.
 */
public class ContactSearchServiceImpl implements SearchService {

    private static final com.jaltatia.cas.logger.Logger LOGGER =
	    LoggerManager.getLogger(ContactSearchServiceImpl.class.getName());

    /**
     * Handed to every SearchNotificationListenerImpl built in searchContacts, so all searches
     * share this one processor.
     */
    private ACSNotificationProcessor<SearchNotification> acsSearchNotificationProcessor;
    /**
     * When this is null, or the service reports itself disabled, no iView task is queued and the
     * tracker marks the iView mapper done.
     */
    private IViewSearchService iViewSearchService;
    /**
     * Passed to searchDAO.save for the search record. The value comes from the system property
     * com.jaltatia.aads.search.timeToLive; Integer.getInteger falls back to 200 when the property is
     * absent or not an integer.
     */
    private final static Integer TIME_TO_LIVE = Integer.getInteger(
	    "com.jaltatia.aads.search.timeToLive", 200);

    private static final List<String> fields = new ArrayList<String>(2);
    static {
			fields.add("givenName");
			fields.add("surName");
			fields.add("phoneNumberList");
			fields.add("IMAddress");
			fields.add("emailAddress");
    
    }

    /**
     * Name of the system property read in executeSearch to choose between the searchLDAPAndSMGR
     * and searchLDAP calls.
     */
    private static final String RESTRICTED_CONTACT_SEARCH = "RESTRICTED_CONTACT_SEARCH";

    /**
     * Caps the listener's result count. It is also passed unchanged as the limit to the
     * local-contact search and to executeSearch, whatever the caller asked for.
     */
    public static final int LIMITFORSEARCH = 300;

    /**
     * The record is saved before any task starts, so a save failure throws CEException and no
     * search runs. The ID is returned once searchContacts has queued its tasks; results arrive
     * later through the listener.
     */
    @Override
    public String createSearch(String userEmail,User user, List<Criteria> searchCriteria,
	    int maxResultCount, List<String> fields, boolean withoutDirectorySearch, boolean quickSearch,
	    boolean isAgent, boolean isEndpointExtensionSearch, String memberId, String bsid,
	    boolean enhancedSearch) throws CEException {

	// Taken before the record is saved, and passed through searchContacts to the listener as the
	// search's start time.
	final long searchTime = System.currentTimeMillis();

	LOGGER.logBuilderFiner("Starting create search for useremail ",
		userEmail, " searchCriteria ", searchCriteria, " maxResultCount ", maxResultCount,
		" searchDirectory ", withoutDirectorySearch, " quickSearch ", quickSearch," agentSearch ",isAgent," searchEndpointExtensions ",isEndpointExtensionSearch," enhancedSearch ",enhancedSearch);

	// The random UUID string keys the DAO record, the ThreadManager tasks and the listener.
	UUID uuid = UUID.randomUUID();
	String searchId = uuid.toString();

	CreateSearchDAO searchDAO = (CreateSearchDAO) AcsContext
		.getBean("searchDAO");
	AsyncSearch asyncSearch = new AsyncSearch(userEmail, searchId,
		SearchState.INPROGRESS.toString());
	try {
	    searchDAO.save(asyncSearch, TIME_TO_LIVE);
	} catch (CommonDataStoreException e) {

	    LOGGER.logException(e, "Error saving the search");
	    throw new CEException("Error saving the search ", e);
	}
	
	 // Adds to the caller's list itself, so the extra fields reach the listener through the same
	 // object. When both flags are set, the endpoint-extension fields win. With neither flag set,
	 // the list is left as given.
	 if (isEndpointExtensionSearch) {
	        for (String field : ContactConstants.ENDPOINT_EXTENSION_FIELDS_TO_POPULATE) {
	            fields.add(field);
	        }
	    } else if (isAgent) {
	        for (String field : ContactConstants.AGENT_FIELDS_TO_POPULATE) {
	            fields.add(field);
	        }
	    }
	 
	searchContacts(userEmail,user, searchId, searchCriteria, maxResultCount, fields,
		withoutDirectorySearch, quickSearch, isAgent, isEndpointExtensionSearch,
		searchTime, memberId, bsid, enhancedSearch);
	LOGGER.logBuilderFiner("Returning search ID  for ", userEmail,
		" searchCriteria ", searchCriteria, " ID is ", searchId);
	return searchId;
    }

    /**
     * A false withoutDirectorySearch queues only a local-contact search. A true value skips local
     * contacts, calls the directory search directly on this thread, and then queues any iView
     * task. The method returns once tasks are queued.
     */
    public void searchContacts(String userEmail,User user,
	    String searchId, List<Criteria> searchCriteria, int maxResultCount,
	    List<String> fields, boolean withoutDirectorySearch,
	    boolean quickSearch, boolean isAgent, boolean isEndpointExtensionSearch,
	    long searchTime, String memberId, String bsid, boolean enhancedSearch)
	    throws CEException {

	LOGGER.logBuilderFiner("searchContacts: ", "userEmail-", userEmail,
		",searchCriteria-", searchCriteria, ",count-", searchId,
		" maxResultCount-", maxResultCount, "fields", fields, " quickSearch ", quickSearch," searchEndpointExtensions ",isEndpointExtensionSearch);

	SearchNotificationListener searchNotificationListener = null;

	// Clamps the requested count. For example, 0 becomes 300, 50 stays 50 and 500 becomes 300,
	// while a negative value passes through unchanged because it is neither 0 nor above the limit.
	int maxResults = (maxResultCount != 0 && maxResultCount <= LIMITFORSEARCH) ? maxResultCount
		: LIMITFORSEARCH;

	LOGGER.logBuilderInfo("Search started for search id ", searchId,
		" for search criteria  ", searchCriteria);

	// Set up notification listener with fields
	searchNotificationListener = new SearchNotificationListenerImpl(
		userEmail,user, searchId, fields, maxResults, searchTime, bsid);
	searchNotificationListener
		.setNotificationProcessor(acsSearchNotificationProcessor);
	
	// iView counts as enabled only when a service has been injected and it reports itself enabled.
	boolean iviewSearchEnabled = iViewSearchService != null && iViewSearchService
			.isServiceEnabled();

	// On the local path, the iView, directory and SMGR stages are marked done, leaving local
	// search as the only open stage in the tracker.
	if (!withoutDirectorySearch) {
		DirectoryService directoryService = (DirectoryServiceImpl) AcsContext
				.getBean("directoryServiceForContactSearch");

	    // Call for LocalContactSearch
		SearchStateTracker searchStateTracker = ((DirectoryServiceImpl) directoryService)
                .getSearchStateTracker();
		// Set to false before the task is queued so the tracker treats local search as pending.
		searchStateTracker.setLocalContactSearchCompleted(false);
		searchStateTracker.setiViewSearchMappercompleted(true);

		searchStateTracker.updateSmgrSearchStatus();
		searchStateTracker.setDirectorySearchCompleted(true);
		searchStateTracker.setSmgrSearchMappercompleted(true);
		searchStateTracker.updateDirectoryMapperStatus();

		LOGGER.logBuilderFinest("Only Local directory ", withoutDirectorySearch,
				" search state tracker ", searchStateTracker);
		// LocalContactSearchAsync gets LIMITFORSEARCH, not the clamped maxResults, and fills the
		// DirectoryServiceImpl local-contact data queue.
		List<Callable<?>> tasks = new ArrayList<>(1);
		Callable<?> localContactSearch = new LocalContactSearchAsync(
				userEmail, searchCriteria, LIMITFORSEARCH,
                ((DirectoryServiceImpl) directoryService)
                        .getDataQueueLocalContact(),
                searchStateTracker);
		tasks.add(localContactSearch);

		// The search task is queued before the mapper that reads the same queue. Both run under
		// searchId so cancelSearch can stop them.
		ThreadManager.getInstance().executeThreadsOnMap(searchId, tasks, false, true);
		
		// Reads the local-contact queue filled by the task above and sends mapped results to the
		// listener set on the next line.
		ObjectMapper objectMapper = new ObjectMapper(new ArrayList<>(), searchStateTracker,
				new SearchResultDataQueue(), ((DirectoryServiceImpl) directoryService)
                .getDataQueueLocalContact(), false);
        objectMapper.setNotificationListener(searchNotificationListener);
        List<Callable<? extends Object>> listOfCallables = 
				new ArrayList<Callable<? extends Object>>();
        listOfCallables.add(objectMapper.transformLocalContactSearch());

        ThreadManager.getInstance().executeThreadsOnMap(searchId, listOfCallables, false, true);
	}
	else
	{
		// Uses the "directoryService" bean rather than the "directoryServiceForContactSearch" bean
		// used on the local path.
		DirectoryService directoryService = (DirectoryServiceImpl) AcsContext
				.getBean("directoryService");
		
		SearchStateTracker searchStateTracker = ((DirectoryServiceImpl) directoryService)
                .getSearchStateTracker();

		// This path never starts local search or its mapper, so both are marked done up front.
		searchStateTracker.setLocalContactSearchCompleted(true);
		searchStateTracker.setLocalSearchMappercompleted(true);
		LOGGER.logBuilderFinest("No Local contact search for email",
				userEmail, "Search Criteria", searchCriteria);

		List<Callable<?>> tasks = new ArrayList<>(2);
		// Agent and endpoint-extension searches skip iView even when it is enabled.
		if (!iviewSearchEnabled || isAgent || isEndpointExtensionSearch) {
			searchStateTracker.setiViewSearchMappercompleted(true);
		} else {
			directoryService.setIViewSearchEnabled(true);
			// The limit here is the raw request with only 0 replaced by 300. A request of 500
			// therefore reaches iView as 500, while the listener was capped at 300.
			Callable<?> iViewContactSearch = new IViewContactSearch(memberId,
					searchCriteria, directoryService, searchNotificationListener, searchId,maxResultCount==0?LIMITFORSEARCH:maxResultCount,
					enhancedSearch);
			tasks.add(iViewContactSearch);
		}

		// Counts as a terminal search only when the list has exactly one criterion and its
		// attribute name is "Terminal". Two criteria including Terminal, or an empty list, give
		// false.
		boolean isTerminalSearch = searchCriteria.size() == 1
				&& searchCriteria.stream().anyMatch(
						c -> c.getAttributeName().equals("Terminal"));

		// When the directory is skipped, the SMGR and local mappers are marked done and the
		// directory mapper status is updated instead.
		if (isNeedToSearchLdap(isTerminalSearch)) {
			LOGGER.logBuilderFinest(
					"Directory search is enabled will search for contact in ldap and SMGR for criteria ",
					searchCriteria);

			try {
				
				// SMGR is included only when neither AADSUtils.isCsaDeployment nor
				// AADSUtils.isAuraDecoupled returns true.
				boolean searchSmgr = (!AADSUtils.isCsaDeployment())
						&& (!AADSUtils.isAuraDecoupled());

				executeSearch(searchCriteria, searchNotificationListener,
						LIMITFORSEARCH, directoryService, searchId, false,
						searchStateTracker, searchSmgr, isAgent, isEndpointExtensionSearch, bsid, enhancedSearch,userEmail);

				
			} catch (CommonDataStoreException | DirectoryException e) {
				// Data-store and directory failures become ERROR_CE_8001 carrying only the
				// message. They are thrown before the iView task below is queued.
				throw new CEException(Error_CE.ERROR_CE_8001,e.getMessage());
			}
		} else {
			searchStateTracker.setSmgrSearchMappercompleted(true);
			searchStateTracker.setLocalSearchMappercompleted(true);

			searchStateTracker.updateDirectoryMapperStatus();
		}
		// Runs after the directory call returns. The list is empty when iView is not used.
		ThreadManager.getInstance().executeThreadsOnMap(searchId, tasks, false, true);
	}
	LOGGER.logBuilderFinest("Leaving the async search to continue for email",
		userEmail);
    }

    /*
     * Terminal-only searches skip the directory; CSA deployments search it only when one is configured.
     */
    private boolean isNeedToSearchLdap(boolean isTerminalSearch) {
	boolean createSearchInDirectory = true;
	if (isTerminalSearch) {
	    createSearchInDirectory = false;
	} else if (AADSUtils.isCsaDeployment()) {
	    // A CSA deployment searches the directory only when DirectoryInfraProvider reports one
	    // configured; other deployments always do, unless the search is terminal-only.
	    createSearchInDirectory = DirectoryInfraProvider.getInstance()
		    .isDirectoryConfigured();
	}
	return createSearchInDirectory;
    }

    /**
     * The record is deleted before the threads are cancelled, so if the delete throws,
     * cancelThreads is never reached. Either failure is reported as ERROR_CE_4015 with the message
     * "Invalid search id".
     */
    @Override
    public void cancelSearch(String userEmail, String searchId) throws CEException {

	CreateSearchDAO searchDAO = (CreateSearchDAO) AcsContext
		.getBean("searchDAO");
	try {
	    searchDAO.deleteSearch(userEmail, Collections.singletonList(searchId));
	    ThreadManager.getInstance().cancelThreads(searchId);
	} catch (CommonDataStoreException | DirectoryException e) {
	    LOGGER.logBuilderFine(
		    "Error deleting old search with search Id , search may be finished already",
		    e, searchId);
	    throw new CEException(Error_CE.ERROR_CE_4015,"Invalid search id", e);
	}

    }

    public void setNotifiationProcessor(
	    ACSNotificationProcessor<SearchNotification> acsSearchNotificationProcessor) {
	this.acsSearchNotificationProcessor = acsSearchNotificationProcessor;
    }

    public void setiViewSearchService(IViewSearchService iViewSearchService) {
		this.iViewSearchService = iViewSearchService;
	}
    
    /**
     * Builds one OR query from the criteria and runs it against LDAP, and against SMGR too when
     * searchSMGR is true. Results reach the caller through searchNotificationListener. The
     * returned list is used only for the notify call in the restricted branch and the final size
     * log.
     */
    private void executeSearch(final List<Criteria> criteriaList,
    		final SearchNotificationListener searchNotificationListener,
			final int maxResultCount, DirectoryService directoryService, String searchId, boolean isWaitForCompletion,SearchStateTracker searchStateTracker, boolean searchSMGR,
			boolean isAgent, boolean isEndpointExtensionSearch, String bsid, boolean enhancedSearch,String email)
			throws CommonDataStoreException, DirectoryException, CEException {
		LOGGER.logBuilderInfo(
				"Started searching in LDAP/SMGR for criteria ",
				criteriaList);
		TopLevelCriteria topLevelCriteria = new TopLevelCriteria();
		
		PersonalInformationMapper personalInformationMapper = (PersonalInformationMapper)AcsContext.getBean("personalInformation");

		// Each attribute is looked up in LDAPConstants.CRITERIA_MAPPER, and each mapped LDAP name
		// gets an OR term with the same value, so an attribute mapped to two names adds two terms.
		// Unmapped attributes add no terms. The stream is sequential because the lambda adds to
		// topLevelCriteria.
		criteriaList.stream().sequential()
				.forEach(criteria -> {
					String attributeName = criteria.getAttributeName();
					String attributeValue = criteria.getAttributeValue();
					final List<String> criteriaStringList = LDAPConstants.CRITERIA_MAPPER
							.get(attributeName);
					if (!CommonUtils.isCollectionNullOrEmpty(criteriaStringList)) {
						for (String criterialocal : criteriaStringList) {
							final SearchCriteria searchCriteria = new SearchCriteria(
									criterialocal, attributeValue);
							topLevelCriteria.addOrCriteriaList(searchCriteria);
						}
					}
					try 
					{
						// Every criterion value is stored for log anonymization, whether its
						// attribute was mapped or not. A store failure is only logged, and the
						// search carries on.
						personalInformationMapper.savePersonalInformation(attributeValue, "search", attributeValue);
					} catch (CommonDataStoreException e) {
						LOGGER.logException(e,"Could not store search string in personal information for log anonymization");
					}
					
				});
		LOGGER.logBuilderFinest(
				"Toplevel criteria is for given :",
				topLevelCriteria);
		List<Person> listOfPersons = Collections.emptyList();
		// With no OR terms the directory is not queried, and listOfPersons stays the empty list.
		if (!CommonUtils.isCollectionNullOrEmpty(topLevelCriteria
				.getOrCriteriaList())) {
			LOGGER.logBuilderFinest(
					"The criteria for search is ", topLevelCriteria);
			
			SystemPropertyDAOImpl systemPropertyDao = StoresHolder
					.getSystemPropertyDAO();

			final String restrictedLdapSearch = systemPropertyDao
					.getSpecificParameterValue(RESTRICTED_CONTACT_SEARCH);
			// When SMGR is not searched, its mapper is marked done here before the search and
			// again after it.
			if(!searchSMGR)
			{
				searchStateTracker.setSmgrSearchMappercompleted(true);
			}
			// The restricted branch runs only when the property equals "true" ignoring case and
			// the search is neither agent nor endpoint-extension. An absent property selects the
			// other branch.
			if ((restrictedLdapSearch != null
					&& restrictedLdapSearch.equalsIgnoreCase("true")) && (!isAgent && !isEndpointExtensionSearch)) {
				LOGGER.logBuilderFinest(
						"LDAP and SMGR search will be sequential as selective ldap search is selected ",restrictedLdapSearch);
				Set<String> inputCriteriaValues = directoryService.getInputCriteriaValues(topLevelCriteria);
				
				// The input values collected from the OR criteria on the previous line are passed
				// here.
				listOfPersons = directoryService
						.searchLDAPAndSMGR(topLevelCriteria, searchId, false,
								false, null, isWaitForCompletion,
								searchNotificationListener, maxResultCount, enhancedSearch,email,inputCriteriaValues, false);
				// In this branch the returned persons are also passed to the listener directly.
				searchNotificationListener.notifyContact(listOfPersons, false);
			} else {
            	// For agent and endpoint-extension searches, the directory stage is marked done
            	// before searchLDAP is called.
            	if (isAgent || isEndpointExtensionSearch){
            		searchStateTracker.setDirectorySearchCompleted(true);
	                searchStateTracker.updateDirectoryMapperStatus();
				}
				// searchSMGR is passed on, so searchLDAP is the call that decides whether SMGR is
				// included.
				listOfPersons = directoryService.searchLDAP(topLevelCriteria,
						searchId, false, searchSMGR, null, isWaitForCompletion,
						searchNotificationListener, maxResultCount, enhancedSearch, isAgent, isEndpointExtensionSearch,email);
			}
			if(!searchSMGR)
			{
				searchStateTracker.setSmgrSearchMappercompleted(true);
			}
		}
		else
		{
			searchStateTracker.setSmgrSearchMappercompleted(true);
			searchStateTracker.setLocalSearchMappercompleted(true);

			searchStateTracker.updateDirectoryMapperStatus();
		}
		// Reports the size of the list returned by the directory call, which is 0 when no OR terms
		// were built.
		LOGGER.logBuilderInfo(
				"Finished  searching in LDAP/SMGR for criteria ",criteriaList,
				"Fetched Person list size is ", listOfPersons.size());
	}
}
