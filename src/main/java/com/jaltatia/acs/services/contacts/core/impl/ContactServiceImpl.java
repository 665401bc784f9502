package com.jaltatia.acs.services.contacts.core.impl;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.cache.AADSCacheImpl;
import com.jaltatia.acs.common.ContactHolder;
import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.common.UserLockStatus;
import com.jaltatia.acs.contacts.listener.SearchNotificationListener;
import com.jaltatia.acs.contacts.listener.SearchNotificationListenerImpl;
import com.jaltatia.acs.contacts.merge.core.MergeExecutor;
import com.jaltatia.acs.contacts.merge.handler.CompareContactsCommandHandler;
import com.jaltatia.acs.contacts.merge.utils.ContactMergeUtils;
import com.jaltatia.acs.datalayer.common.CommonDAOHolder;
import com.jaltatia.acs.datalayer.common.ContactDetails;
import com.jaltatia.acs.datalayer.common.PersonIndexType;
import com.jaltatia.acs.datalayer.dao.ContactGroupDAO;
import com.jaltatia.acs.datalayer.dao.ContactGroupVersionDAO;
import com.jaltatia.acs.datalayer.dao.ContactVersionDAO;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.datalayer.dao.impl.ContactDAO;
import com.jaltatia.acs.datalayer.helper.PersonCorrelator;
import com.jaltatia.acs.datalayer.ldap.util.LdapUtils;
import com.jaltatia.acs.directoryconnection.LDAPConnector;
import com.jaltatia.acs.domain.Group;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.domain.SessionManagerDetails;
import com.jaltatia.acs.domain.SipUserDetails;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.enums.ContactGroupNotificationAction;
import com.jaltatia.acs.enums.ContactNotificationAction;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.NotificationSource;
import com.jaltatia.acs.enums.PpmOperations;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactAttribute;
import com.jaltatia.acs.messages.ContactGroup;
import com.jaltatia.acs.messages.ContactGroupDetails;
import com.jaltatia.acs.messages.ContactGroupResponse;
import com.jaltatia.acs.messages.ContactGroups;
import com.jaltatia.acs.messages.ContactPhoneData;
import com.jaltatia.acs.messages.ContactPrimaryHandle;
import com.jaltatia.acs.messages.ContactSearchResults;
import com.jaltatia.acs.messages.GetGroup;
import com.jaltatia.acs.messages.PpmDataContainer;
import com.jaltatia.acs.messages.SearchResult;
import com.jaltatia.acs.messages.VDNSearchResult;
import com.jaltatia.acs.messages.VDNSearchResults;
import com.jaltatia.acs.notifications.ACSNotificationProcessor;
import com.jaltatia.acs.notifications.ContactGroupMemberChangeNotification;
import com.jaltatia.acs.notifications.ContactGroupNameChangeNotification;
import com.jaltatia.acs.notifications.ContactGroupStateChangeNotification;
import com.jaltatia.acs.notifications.ContactStateChangeNotification;
import com.jaltatia.acs.ppm.client.PPMWsClient;
import com.jaltatia.acs.ppm.utils.DomParserUtils;
import com.jaltatia.acs.ppm.utils.PPMResponse;
import com.jaltatia.acs.services.contacts.common.Criteria;
import com.jaltatia.acs.services.contacts.core.ContactService;
import com.jaltatia.acs.services.contacts.core.search.DirectoryContactSearch;
import com.jaltatia.acs.services.contacts.core.search.LocalContactSearch;
import com.jaltatia.acs.services.contacts.core.search.QuickSearchParallely;
import com.jaltatia.acs.services.contacts.core.search.VDNSearch;
import com.jaltatia.acs.services.contacts.core.utils.PeopleServiceUtils;
import com.jaltatia.acs.services.contacts.notifications.SearchNotification;
import com.jaltatia.acs.services.directory.core.DirectoryService;
import com.jaltatia.acs.services.directory.core.impl.DirectoryServiceImpl;
import com.jaltatia.acs.services.directory.rest.ws.message.SearchCriteria;
import com.jaltatia.acs.services.directory.rest.ws.message.SearchRequest;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.acs.utils.PpmErrorCodeMapping;
import com.jaltatia.acs.uuid.cache.EmailToUUIDCache;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationCache;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.searchmanager.ThreadManager;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.longpoll.LongPollResourceException;
import com.jaltatia.cas.notification.longpoll.NotifiableEntityTag;
import com.jaltatia.cas.notification.longpoll.jersey.LongPollManager;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.phonenumber.dao.PhoneNumberStore;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.Utils;
import com.jaltatia.cas.usersync.DataStoreException;
import com.jaltatia.cas.usersync.DirectoryException;
import com.jaltatia.cas.usersync.TopLevelCriteria;
import com.jaltatia.cas.usersync.UserSyncDataObject;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;

public class ContactServiceImpl implements ContactService {

    /**
     * Upper bound on how many search criteria one search task receives. It is read from the system
     * property named here and defaults to 5. Quick and VDN searches use it with Lists.partition,
     * so 12 criteria become tasks of 5, 5 and 2, and 50 criteria, the most that validation allows,
     * become ten tasks.
     */
    private static final Integer MAX_REQUEST_GO_PER_THREAD = Integer.getInteger("com.jaltatia.acs.services.contacts.core.impl.max-request-per-thread", 5);

    private static final Logger LOGGER = LoggerManager.getLogger(ContactServiceImpl.class.getName());

    private final UserDAO userDAO;
    private final PersonDAO personDAO;
    private final PersonCorrelator personCorrelator;
    private final LongPollManager longPollManager;
    private final ContactGroupDAO contactGroupDAO;
    private final ContactVersionDAO contactVersionDAO;
    private final ContactGroupVersionDAO contactGroupVersionDAO;
    private final ContactDAO contactDAO;
    private final MergeExecutor mergeExecutor;
    private final LDAPConnector ldapConnector;
    /**
     * Receives contact state change notifications from recordAndNotifyUpdate. No constructor sets
     * it; only setNotifiationProcessor does. Until then recordAndNotifyUpdate still bumps the
     * contact version but only logs a warning instead of sending anything.
     */
    private ACSNotificationProcessor contactNotificationProcessor = null;
    private final ConfigurationCache configCache;
    private final UserServiceIface userService;
    private final PhoneNumberStore phoneNumberStore;
    private final HandleStore handleStore;
    /**
     * Handed to every SearchNotificationListener built in the async quick and VDN searches. The
     * field is read inside the background runnable when it starts, not when the search is
     * submitted, so the value set through setSearchNotifiationProcessor at that moment is the one
     * used.
     */
    private ACSNotificationProcessor<SearchNotification> acsSearchNotificationProcessor;
    /**
     * Used by deleteGroup, renameGroup, createContactGroup, modifyContactGroupMemebers and
     * removeMembersFromContactGroup without a null check. Only the eight-argument constructor and
     * setContactGroupNotificationProcessor assign it, so an instance built through the other
     * constructors needs the setter called before any group change.
     */
    private ACSNotificationProcessor<ContactGroupStateChangeNotification> contactGroupNotificationProcess;

    /**
     * Public entry point for wiring. It takes the configuration store from StoresHolder and
     * delegates to the seven-argument constructor, which leaves the group notification processor
     * unset until setContactGroupNotificationProcessor is called.
     */
    public ContactServiceImpl(PersonCorrelator personCorrelator, LongPollManager longPollManager,
                              LDAPConnector ldapConnector, MergeExecutor mergeExecutor,
                              CommonDAOHolder contactDAOHolder, UserServiceIface userService) {
        this(personCorrelator, longPollManager, ldapConnector,
                StoresHolder.getConfigurationStore(), mergeExecutor, contactDAOHolder, userService);
    }

    /**
     * Pulls every DAO and store out of the holder once, so all later calls share the same
     * instances. The ConfigurationCache built here over the given store is read only when contact
     * URLs are generated in generateContactURL.
     */
    ContactServiceImpl(PersonCorrelator personCorrelator, LongPollManager longPollManager,
                       LDAPConnector ldapConnector, ConfigurationStore configrationStore, MergeExecutor mergeExecutor,
                       CommonDAOHolder contactDAOHolder, UserServiceIface userService) {
        this.userDAO = contactDAOHolder.getUserDAO();
        this.personDAO = contactDAOHolder.getPersonDAO();
        this.personCorrelator = personCorrelator;
        this.longPollManager = longPollManager;
        this.contactGroupDAO = contactDAOHolder.getContactGroupDAO();
        this.contactDAO = contactDAOHolder.getContactDAO();
        this.contactVersionDAO = contactDAOHolder.getContactVersionDAO();
        this.mergeExecutor = mergeExecutor;
        this.ldapConnector = ldapConnector;
        this.userService = userService;
        this.configCache = new ConfigurationCache(configrationStore);
        this.phoneNumberStore = contactDAOHolder.getPhoneNumberDAO();
        this.handleStore = contactDAOHolder.getHandleStoreDAO();
        this.contactGroupVersionDAO = contactDAOHolder.getContactGroupVersionDAO();
    }

    /**
     * Wires the same fields as the seven-argument constructor and also takes the group
     * notification processor, so an instance built this way can run group operations without a
     * later setter call.
     */
    ContactServiceImpl(PersonCorrelator personCorrelator, LongPollManager longPollManager,
                       LDAPConnector ldapConnector, ConfigurationStore configrationStore, MergeExecutor mergeExecutor,
                       CommonDAOHolder contactDAOHolder, UserServiceIface userService,
                       ACSNotificationProcessor<ContactGroupStateChangeNotification> contactGroupNotificationProcess) {
        this.userDAO = contactDAOHolder.getUserDAO();
        this.personDAO = contactDAOHolder.getPersonDAO();
        this.personCorrelator = personCorrelator;
        this.longPollManager = longPollManager;
        this.contactGroupDAO = contactDAOHolder.getContactGroupDAO();
        this.contactDAO = contactDAOHolder.getContactDAO();
        this.contactVersionDAO = contactDAOHolder.getContactVersionDAO();
        this.mergeExecutor = mergeExecutor;
        this.ldapConnector = ldapConnector;
        this.userService = userService;
        this.configCache = new ConfigurationCache(configrationStore);
        this.phoneNumberStore = contactDAOHolder.getPhoneNumberDAO();
        this.handleStore = contactDAOHolder.getHandleStoreDAO();
        this.contactGroupNotificationProcess = contactGroupNotificationProcess;
        this.contactGroupVersionDAO = contactDAOHolder.getContactGroupVersionDAO();
    }


    /**
     * Pages through the stored contacts of one owner. The owner is resolved by email (an unknown
     * email gives ERROR_CE_3000002), and up to count contact rows after offsetContactId are read.
     * The rows are converted to Contact objects, and the URLs are then rewritten by
     * insertBSIdInExitingContacts. Because that step may save changed contacts back, this read can
     * also write.
     */
    @Override
    public List<Contact> getContacts(String userEmail, long offsetContactId, int count) throws CEException {
        LOGGER.logBuilderFiner("getContacts: ", "userEmail-", userEmail, ",offsetContactId-", offsetContactId, ",count-", count);
        User u = userDAO.findUserByEmailAddresses(userEmail);
        LOGGER.logBuilderFiner("userDAO.findUserByEmailAddresses(", userEmail, "): result - ", u);
        if (u == null) {
            throw new CEException(Error_CE.ERROR_CE_3000002, "No user found for given userEmail");
        }
        long ownerUserId = u.getUserID();


        // The DAO is keyed by the numeric owner id, not the email. The offset is a contact id
        // after which reading continues, not a row position.
        List<ContactDetails> contactDetailsList =
                contactDAO.getContacts(ownerUserId, offsetContactId, count);

        List<Contact> contacts;
        if (!CommonUtils.isCollectionNullOrEmpty(contactDetailsList)) {
            contacts = PeopleServiceUtils.buildContactFromContactDetails(contactDetailsList);
        } else {
            LOGGER.logBuilderInfo("No Contact Details are available for the user with userid:- ", ownerUserId, " and after offsetContactId - ", offsetContactId);
            // An empty page yields an empty list rather than null, so the URL rewrite below runs
            // over zero contacts and the caller gets an empty result.
            contacts = new ArrayList<>();
        }

        // put the bsid placeholder into the urls and replace emails in picture urls by their uuids
        try {
            // A UUID lookup failure in the store surfaces as Error_CE_9001. A failure to save
            // rewritten contacts is only logged inside the helper and does not reach this catch.
            insertBSIdInExitingContacts(contacts);
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, "Error reading UUID for emails", e);
        }
        LOGGER.logBuilderFiner("getContacts: ", "userEmail-", userEmail, ",offsetContactId-", offsetContactId, ",count-", count, ": result.size-", contacts.size());
        return contacts;
    }

    /**
     * Runs exactly one search task, a directory task when searchDirectory is true and a local task
     * otherwise, and then aligns person ids by email. The found persons are merged into contacts,
     * the list is cut to count, and placeholder URLs are added. Task failure becomes
     * ERROR_CE_400000020, and merge or store failure becomes Error_CE_4009.
     */
    @Override
    public List<Contact> getContacts(String userEmail, boolean searchDirectory, int count, List<Criteria> searchCriteria) throws CEException {
        LOGGER.logBuilderFiner("getContacts: ", "userEmail-", userEmail, ",searchCriteria-", searchCriteria, ",count-", count, "searchInDirectory ", searchDirectory);
        List<Contact> contacts = null;
        List<Callable<Map<String, List<? extends Object>>>> tasks = new ArrayList(1);
        if (searchDirectory) {
            //Performing directory search
            LOGGER.logBuilderFinest(" Only Directory search is enabled will search for contact in ldap and SMGR for criteria ", searchCriteria);
            // The directory service is fetched by bean name from the application context on every
            // call rather than held in a field.
            DirectoryService directoryService = (DirectoryServiceImpl) AcsContext.getBean("directoryService");
            Callable<Map<String, List<? extends Object>>> dirContactSearch = new DirectoryContactSearch(searchCriteria, null, 0, directoryService, null, true, userEmail);
            tasks.add(dirContactSearch);

        } else {
            //Searching in local Contact

            LOGGER.logBuilderFinest(" Only Local  search is enabled will search for contact in local ", searchCriteria);
            Callable<Map<String, List<? extends Object>>> lcontactSearch = new LocalContactSearch(userEmail, searchCriteria, count);
            tasks.add(lcontactSearch);
        }

        Map<String, List<? extends Object>> fetchedPersonMap = null;
        try {
            // The returned map is read under the keys LOCAL and DIRECTORY. A key the chosen task
            // did not fill yields null, which the emptiness checks below skip.
            fetchedPersonMap = ThreadManager.getInstance().executeTasksToGetContacts(tasks);
        } catch (ExecutionException e1) {
            throw new CEException(Error_CE.ERROR_CE_400000020, e1.getMessage());
        }

        LOGGER.logBuilderFinest("Person Id matching process is starting for criteria ", searchCriteria);

        List<Person> localPersons = (List<Person>) fetchedPersonMap.get("LOCAL");

        // Maps each local person's email to its person id, so a directory person with the same
        // email can take over the local id. If two local persons share an email, the later one in
        // the list wins.
        Map<String, Long> personTempMap = new HashMap<>();

        List<Person> finalPersonList = new ArrayList<>();

        if (!CommonUtils.isCollectionNullOrEmpty(localPersons)) {

            for (Person localPerson : localPersons) {
                String email = localPerson.getEmail();
                if (!CommonUtils.isStringNullOrEmpty(email)) {
                    long id = localPerson.getPersonID();
                    LOGGER.logBuilderFinest("Person email to id map ", email, " ", id);
                    personTempMap.put(email, id);
                } else {
                    LOGGER.logBuilderFinest("Email address not present for the person having ID ", localPerson.getPersonID());
                }
            }
            finalPersonList.addAll(localPersons);
        }

        List<Person> dirPersons = (List<Person>) fetchedPersonMap.get("DIRECTORY");

        if (!CommonUtils.isCollectionNullOrEmpty(dirPersons)) {
            for (Person dirPerson : dirPersons) {
                String email = dirPerson.getEmail();
                if (!CommonUtils.isStringNullOrEmpty(email)) {
                    // Example: a local person with email x@y has id 42 and a directory person with
                    // the same email has id 0. The directory person is set to 42, so both records
                    // carry id 42 when they reach the merge. Directory persons whose email is
                    // unknown locally keep their own id.
                    if (personTempMap.containsKey(email)) {
                        long id = personTempMap.get(email);
                        dirPerson.setPersonID(id);
                        LOGGER.logBuilderFiner("Overriding the person id to be set to ", id, " for person having email ", email);
                    }
                }
            }
            finalPersonList.addAll(dirPersons);
        }

        LOGGER.logBuilderFinest("Number of persons to be merged is  ", finalPersonList.size(), " for criteria ", searchCriteria);

        // This local variable, taken from the application context, shadows the injected
        // mergeExecutor field for the rest of the method.
        MergeExecutor mergeExecutor = (MergeExecutor) AcsContext.getBean("mergeExecutor");
        try {
            contacts = mergeExecutor.applyPrecedenceOrderAndMerge(finalPersonList, mergeExecutor.getPrecedenceOrder(), new ArrayList<>());

            // If more merged contacts exist than requested, a subList view of the first count
            // entries is returned at once and the URL rewrite below is skipped for it. Example: 30
            // merged with count 10 gives the first 10 unchanged, and 5 merged with count 0 gives
            // an empty list.
            if (!CommonUtils.isCollectionNullOrEmpty(contacts) && contacts.size() > count) {//filtering the contacts
                return contacts.subList(0, count);
            }
            insertBSIdInExitingContacts(contacts);
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_4009, "For user : " + userEmail, e);
        }

        LOGGER.logBuilderInfo("Finished searching in directories / SMGR for criteria ", searchCriteria);
        return contacts;
    }

    /**
     * For each contact, it adds the /bsid/bsidholder segment to a contact URL or picture URL that
     * lacks the marker, and it swaps an email at the end of the picture URL for the stored UUID.
     * Contacts whose URLs gained the segment are collected and saved through mergeExecutor. The
     * save block sits inside the loop, so once the list is non-empty it is saved after every
     * contact. With three changed contacts, lists of one, two and three contacts are saved in
     * turn.
     */
    private void insertBSIdInExitingContacts(List<Contact> contacts) throws CommonDataStoreException {
        List<Contact> updatedContactList = new ArrayList<>(contacts.size());

        for (Contact contact : contacts) {
            boolean contactUrlUpdationFlag = false;
            boolean pictureUrlUpdationFlag = false;

            ContactAttribute contactUrl = contact.getContactUrl();

            ContactAttribute pictureUrl = contact.getPictureUrl();

            // The marker test ignores case and skips URLs that already hold bsidholder, so calling
            // this again on the same contact does not insert a second segment.
            if (null != contactUrl && null != contact.getContactUrl().getValue() && !StringUtils.containsIgnoreCase(contact.getContactUrl().getValue(), "bsidholder")) {
                String updatedUrl = updateUrlWithBSID(contactUrl.getValue());
                contactUrl.setValue(updatedUrl);
                contact.setContactUrl(contactUrl);
                contactUrlUpdationFlag = true;
            }

            if (null != pictureUrl && null != contact.getPictureUrl().getValue()
                    && !StringUtils.containsIgnoreCase(contact.getPictureUrl().getValue(), "bsidholder")) {
                String updatedUrl = updateUrlWithBSID(pictureUrl.getValue());
                pictureUrl.setValue(updatedUrl);
                contact.setPictureUrl(pictureUrl);
                pictureUrlUpdationFlag = true;
            }

            if (null != pictureUrl && pictureUrl.getValue() != null) {
                LOGGER.logBuilderFinest("current picture urls ", pictureUrl);
                // The text after the last slash is treated as a possible email. For
                // ".../picture/name@domain" the candidate is "name@domain". A URL without a slash
                // is left as it is.
                if (pictureUrl.getValue().lastIndexOf("/") != -1) {
                    String emailAddress = pictureUrl.getValue().substring(pictureUrl.getValue().lastIndexOf("/") + 1, pictureUrl.getValue().length());
                    // Only a segment containing '@' is looked up, so a segment already replaced by
                    // a UUID is not queried again.
                    if (emailAddress.contains("@")) {
                        String uuid = findUUIDForEmail(emailAddress);
                        LOGGER.logBuilderInfo("Inserting in the picture url -  uuid  , ", uuid);
                        if (!CommonUtils.isStringNullOrEmpty(uuid)) {

                            // String.replace swaps every occurrence of the email text in the URL,
                            // not only the trailing segment. When no UUID is found, the URL keeps
                            // the email.
                            String url = pictureUrl.getValue().replace(emailAddress, uuid);
                            pictureUrl.setValue(url);
                        }
                    }
                }

                // A contact is queued for saving only when it has a picture URL value and one of
                // its URLs gained the placeholder. A UUID swap alone does not queue it, and a
                // contact without a picture URL value is not saved even if its contact URL
                // changed.
                if (null != contact.getPictureUrl().getValue() && (contactUrlUpdationFlag || pictureUrlUpdationFlag)) {
                    updatedContactList.add(contact);
                }
            }

            /*Update already stored contacts whose bsidholder urls are replaced.*/
            if (CommonUtils.isCollectionNotNullOrEmpty(updatedContactList)) {
                try {
                    LOGGER.logBuilderFine("Update the COntacts as URLS are changed.");
                    mergeExecutor.save(updatedContactList);
                } catch (CommonDataStoreException e) {
                    // A save failure is logged and swallowed, so the read still returns the
                    // rewritten contacts even though the stored copies keep their old URLs.
                    LOGGER.logBuilderError(e);
                }
            }
        }

    }

    /**
     * Checks EmailToUUIDCache first and then the handle store. Only found UUIDs are written back
     * to the cache, so an email with no UUID hits the store again on every call, and null is
     * returned for it.
     */
    private String findUUIDForEmail(String emailAddress) throws CommonDataStoreException {
        String uuid = EmailToUUIDCache.getInstance().findEntryInCache(emailAddress);
        if (uuid == null) {
            uuid = handleStore.findUUIDForEmail(emailAddress);
            if (uuid != null) {
                EmailToUUIDCache.getInstance().addEntriesToCache(Collections.singletonMap(emailAddress, uuid));

            }
        }
        return uuid;

    }

    /**
     * Quick search over a batch of criteria. The request must hold 1 to 50 criteria and count must
     * be 0 to 1000, with 0 treated as 100. The criteria are split into groups of
     * MAX_REQUEST_GO_PER_THREAD, each run by a QuickSearchParallely task. With a searchId the call
     * returns at once and results arrive by notification; without one it waits and returns the
     * results.
     */
    @Override
    public SearchResult getContacts(String userEmail, int count, SearchRequest searchRequest, String searchId, String memberId, String bsid) throws CEException {
        LOGGER.logBuilderFiner("getContacts: ", "userEmail-", userEmail, ",memberId-", memberId, ",searchRequest-", searchRequest, ",count-", count);
        // A null request and an empty or oversized criteria list are both rejected with
        // ERROR_CE_3000001 before any task is built.
        if (searchRequest == null || searchRequest.getSearchCriteria().size() <= 0 || searchRequest.getSearchCriteria().size() > 50) {
            throw new CEException(Error_CE.ERROR_CE_3000001, "Search Criteria size can not be less than 0 or greater than 50!");
        }
        if (count < 0 || count > 1000) {
            throw new CEException(Error_CE.ERROR_CE_3000001, "Max result count can not be negative or greater than 1000!");
        }
        //If Count is 0, force it to 100
        if (count == 0) {
            // Example: count 0 becomes 100, count 250 stays 250, and count 1001 was already
            // rejected above.
            count = 100;
        }

        List<SearchCriteria> listOfSearchCriteria = searchRequest.getSearchCriteria();
        int sizeOfListOfSearchCriteria = listOfSearchCriteria.size();

        LOGGER.logBuilderFinest("Size of search coming is ", sizeOfListOfSearchCriteria, "max request per thread ", MAX_REQUEST_GO_PER_THREAD);
        // Lists.partition returns consecutive sublist views over the request's list. For 11
        // criteria with the default of 5, the views hold 5, 5 and 1 criteria, giving three tasks.
        List<List<SearchCriteria>> listOfParitionedRequestList = Lists.partition(listOfSearchCriteria, MAX_REQUEST_GO_PER_THREAD);


        /*create a list of each partition callable*/
        List<Callable<Map<String, Object>>> listOfCallableOfEachPartition = new ArrayList<>();

        for (List<SearchCriteria> eachPartitionOfSearch : listOfParitionedRequestList) {
            Callable<Map<String, Object>> quickSearch = new QuickSearchParallely(eachPartitionOfSearch, mergeExecutor, count, memberId, userEmail);
            listOfCallableOfEachPartition.add(quickSearch);
        }


        SearchResult searchResult = new SearchResult();

        LOGGER.logBuilderFine("Search id for quicksearch is  ", searchId, " Number of tasks ", listOfCallableOfEachPartition.size());

        // With a searchId the search runs in the background and the response carries only that id,
        // with results sent later through the search notification processor. Without one, the call
        // blocks, and any ExecutionException is reported as the timeout error ERROR_CE_400000017.
        if (searchId != null) {

            executeQuickAsync(listOfCallableOfEachPartition, searchId, userEmail, Collections.emptyList(), count, System.currentTimeMillis(), bsid);

            searchResult.setSearchId(searchId);
        } else {
            try {
                Map<String, ContactSearchResults> mapOfContactSearchResults = ThreadManager.getInstance().executeTasksToQuickSearch(listOfCallableOfEachPartition);
                // Only the map values are kept. The keys are dropped and the list order follows
                // the map's iteration order.
                List<ContactSearchResults> listOfContactSerachResult = new ArrayList<>(mapOfContactSearchResults.values());
                searchResult.setSearchResult(listOfContactSerachResult);
            } catch (ExecutionException e) {
                throw new CEException(Error_CE.ERROR_CE_400000017, "Timeout Exception for given query");
            }
        }

        return searchResult;
    }

    /**
     * Submits one runnable to ThreadManager. The runnable builds a SearchNotificationListener for
     * this user, search id and bsid, runs the same partition tasks, and passes all results to
     * notifyContact in one call. An ExecutionException is only logged, so the client receives no
     * notification for that search id.
     */
    private void executeQuickAsync(final List<Callable<Map<String, Object>>> listOfCallableOfEachPartition, final String searchId, final String userEmail, final List<String> fields
            , final int maxResults, final long searchTime, final String bsid) {
        ThreadManager.getInstance().executeQuickSearch(new Runnable() {
            @Override
            public void run() {
                try {
                    LOGGER.logBuilderFine("Now executing quick search in async mode for search id ", searchId);

                    SearchNotificationListener searchNotificationListener = new SearchNotificationListenerImpl(userEmail, null, searchId, fields, maxResults, searchTime, bsid);
                    searchNotificationListener.setNotificationProcessor(acsSearchNotificationProcessor);

                    LOGGER.logBuilderFine("Notification processor is set");


                    Map<String, ContactSearchResults> mapOfContactSearchResults = ThreadManager.getInstance().executeTasksToQuickSearch(listOfCallableOfEachPartition);
                    List<ContactSearchResults> listOfContactSerachResult = new ArrayList<>(mapOfContactSearchResults.values());
                    searchNotificationListener.notifyContact(listOfContactSerachResult);
                } catch (ExecutionException e) {
                    LOGGER.logException(e, " Error in execution of search ", e);
                }
            }
        });
    }

    /**
     * Loads the person by id, resolves its owner's email, and checks through userService that the
     * principal may act for that owner before reading the owner's contact row. A missing person
     * gives ERROR_CE_3000001. A person without a contact row gives null instead of an error.
     */
    @Override
    public Contact getContact(String userPrincipal, long personId) throws CEException {
        LOGGER.logBuilderFiner("Calling getContact method with userPrincipal : ", userPrincipal, " and personId: ", personId);

        Person pContact = personDAO.get(personId);

        if (pContact == null) {
            LOGGER.logBuilderError("Person/Contact object not found for id", personId);
            throw new CEException(Error_CE.ERROR_CE_3000001, "Person/Contact not found for id!" + personId);
        }
        String userEmail = loadUser(pContact.getOwnerUserID());
        LOGGER.logBuilderFiner("userEmail is : ", userEmail);
        if (userEmail == null) {
            LOGGER.logBuilderError("userEmail in getContact is null. Aborting the operation");

            throw new CEException(Error_CE.ERROR_CE_3000001, "Invalid contact");
        }
        // Any return value of isUserAuthorized is not read here, so only an exception thrown by
        // that call stops the read.
        userService.isUserAuthorized(userPrincipal, userEmail);
        ContactDetails contactDetails = contactDAO.getContact(pContact.getOwnerUserID(), personId);
        Contact contact = null;

        if (null != contactDetails) {
            List<Contact> contactList = PeopleServiceUtils.buildContactFromContactDetails(Collections.singletonList(contactDetails));

            if (!CommonUtils.isCollectionNullOrEmpty(contactList)) {
                contact = contactList.get(0);
            } else {
                LOGGER.logBuilderError("Could not populateContactDetails for contactDetails: ", contactDetails);
            }
        } else {
            LOGGER.logBuilderFinest("No contactDetails available in contacts table for  userPrincipal : ", userPrincipal, " and personId: ", personId);
        }
        LOGGER.logBuilderFinest("Contact object retrieved is : ", contact);
        return contact;
    }

    /**
     * Maps an owner id to that user's email. Both a DAO exception and a missing user end in
     * ERROR_CE_3000001, so a returned value always comes from a found user.
     */
    private String loadUser(long userId) throws CEException {
        User u = null;
        try {
            u = userDAO.get(userId);
        } catch (CEException e) {
            LOGGER.logBuilderError("User object not found for id : ", userId);
            throw new CEException(Error_CE.ERROR_CE_3000001, "User not found for id: " + userId, e);
        }
        if (u != null) {
            return u.getEmail();
        }

        LOGGER.logBuilderError("User object is null for user id : ", userId);
        throw new CEException(Error_CE.ERROR_CE_3000001, "Invalid contact/user");
    }

    /**
     * Resolves a user by email and turns a missing user into ERROR_CE_2000001, so callers can use
     * the result without a null check.
     */
    private User loadUser(String userEmail) throws CEException {

        User user = userDAO.findUserByEmailAddresses(userEmail);
        if (user == null) {
            throw new CEException(Error_CE.ERROR_CE_2000001, "No user found for given email-address: " + userEmail);

        }
        return user;
    }

    /**
     * Adds new contacts for the owner. The owner is marked IN_PROGRESS, and each request contact
     * is converted to a person, optionally matched in the directory and merged. Duplicates by
     * email are then rejected, persons are built and registered for LDAP sync, and directory and
     * request persons are saved. Unless decoupled, the contacts are pushed to PPM (rolling the
     * persons back on failure), then saved, and the owner is marked COMPLETE. The first contact is
     * returned, and the owner's contact cache learns its emails.
     */
    @Override
    public Contact addContacts(String userEmail, List<Contact> contacts) throws CEException {
        LOGGER.logBuilderFinest("Start: addContacts method: contacts.size - ", contacts.size(), " \n", "addContact with userEmail : ", userEmail, " Contacts : ", contacts);

        Contact contactResp = null;
        User user = loadUser(userEmail);
        List<Contact> addContactList = new ArrayList<>();
        // The empty default stays in place only if fetching the precedence order fails. The
        // fetched list gets REQUEST appended, so persons built from the request have a place in
        // the merge order.
        List<String> precedenceOrder = Collections.emptyList();

        try {
            precedenceOrder = mergeExecutor.getPrecedenceOrder();
            precedenceOrder.add("REQUEST");
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Could not fetch the precedenceOrder: ", e);
        }

        // Directory lookup and merge happen only when a precedence order is available. If fetching
        // it failed, each contact is stored as sent.
        boolean isSearchRequired = !CommonUtils.isCollectionNullOrEmpty(precedenceOrder);


        long userid = user.getUserID();
        // Marks the owner as busy before any write. The duplicate check and the PPM failure path
        // below reset it to COMPLETE before rethrowing.
        userDAO.setContactAddUpdateStatus(userid, "IN_PROGRESS");

        LOGGER.logBuilderFinest("Adding the user id:", userid, " to contact");
        ContactAttribute ouid = new ContactAttribute();
        ouid.setValue(String.valueOf(userid));

        List<Person> personFromDirs = null;
        List<Person> personsFromRequest = null;

        for (Contact c : contacts) {
            // Every contact carries the owner's numeric id as a string before conversion, so the
            // persons built from it belong to this owner.
            c.setUserId(ouid);

            LOGGER.logBuilderFinest("Converting the Contact from ADD Requst to Person object");

            // The person built here, with flags true and true, is used as the search key for the
            // directory. If the directory returns nothing, it is rebuilt below with flags true and
            // false.
            Person personFromContact = ContactMergeUtils.convertContactToPerson(c, true, true);
            personsFromRequest = Collections.singletonList(personFromContact);

            LOGGER.logBuilderInfo(isSearchRequired ? "searching contact in directory." : "No directory search required for contact ", c.getSurName().getValue());

            Contact mergedContact = null;

            if (isSearchRequired) {
                // Yields directory persons only when every hit shares one person id. They come
                // back retagged with the request person's id and owner. Otherwise the list is
                // empty and only the request person is merged.
                personFromDirs = fetchDirectoryData(c, personsFromRequest, userEmail);

                try {

                    List<Person> personListToMerge = new ArrayList<>();
                /*If No persons are fetched from directory search,
                 * merge only the contact from request
				 */
                    if (CommonUtils.isCollectionNotNullOrEmpty(personFromDirs)) {
                        personListToMerge.addAll(personFromDirs);
                    } else {
                        // With no directory match, the request person is rebuilt and replaces
                        // personsFromRequest, so the merge, the identifier step and the final save
                        // all use this rebuilt person.
                        personFromContact = ContactMergeUtils.convertContactToPerson(c, true, false);
                        personsFromRequest = Collections.singletonList(personFromContact);
                    }
                    personListToMerge.addAll(personsFromRequest);
                    mergedContact = getMergedContact(precedenceOrder, personListToMerge, c);

                } catch (CEException e) {
                    LOGGER.logException(e, e.getErrorCe());
                    // A failed merge keeps the request contact as sent, so one failing contact
                    // does not stop the add.
                    mergedContact = c;
                }
            } else {
                mergedContact = c;
                LOGGER.finest("searching directory is not required as isSearchRequired is false ");
            }
            LOGGER.logBuilderFinest("Adding merged contact in addContactList: ", mergedContact);
            addContactList.add(mergedContact);
        }

        // Uses the first merged contact and the request person from the last loop pass. For a
        // request holding a single contact these belong together, and both receive the same
        // contact identifier and PPM address.
        addContactIdentifierIfNotPresent(addContactList.get(0), personsFromRequest.get(0));

		/*
		 * If a contact already exists with an email address sent in
		 * request then an exception is thrown here.
		 */
        try {
            // Looks for an existing person of this owner under any email of the merged contacts.
            // On a match the owner is set back to COMPLETE before the ERROR_CE_400000006 exception
            // propagates, so the user is not left marked IN_PROGRESS.
            checkContactAlreadyExist(userid, addContactList);
        } catch (CEException e) {
            userDAO.setContactAddUpdateStatus(userid, "COMPLETE");
            throw e;
        }

        boolean isPrivateContact = false;
        Collection<Person> personsSave = new ArrayList<Person>(addContactList.size());

        if (CommonUtils.isCollectionNullOrEmpty(addContactList)) {
            throw new CEException(Error_CE.ERROR_CE_0000000, "No Contacts generated for saving.");
        }

        for (Contact c : addContactList) {
            // Only contacts with an email or phone produce a person here. Those contacts also get
            // their id set to the request person's id and a generated contact URL, and both are
            // used by the PPM and save steps below.
            populatePersonDetails(userid, personsSave, c, personsFromRequest.get(0));
        }
        for (Person person : personsSave) {

            LOGGER.logBuilderFinest("Registering person for ldap sync ", person.getPersonID());
            // Registration sets each person's private flag from whether sync registration
            // succeeded. The flag of the last person in the list decides isPrivateContact for the
            // persons saved below.
            registerForldapSync(person);
            isPrivateContact = person.isPrivate();
        }

        List<Person> personsListToSave = new ArrayList<>();

        if (!CommonUtils.isCollectionNullOrEmpty(personFromDirs)) {
            personsListToSave.addAll(personFromDirs);
            for (Person person : personFromDirs) {
                // Directory persons from USER or AURA sources keep their own private flag, and all
                // other sources take the flag found above.
                if (!"USER".equalsIgnoreCase(person.getContactSrc()) && !"AURA".equalsIgnoreCase(person.getContactSrc())) {

                    LOGGER.logBuilderFinest("Directory Id : ", person.getContactSrc(), ", Person Id : ", person.getPersonID());
                    person.setPrivate(isPrivateContact);

                }
            }

            LOGGER.logBuilderFinest("addContacts: Saving directory persons - size=", personFromDirs.size());
            // Directory persons are saved here and are also in personsListToSave, so they are
            // written a second time together with the request persons below.
            personDAO.save(personFromDirs);

        }

        if (CommonUtils.isCollectionNotNullOrEmpty(personsFromRequest)) {
            for (Person person : personsFromRequest) {
                person.setPrivate(isPrivateContact);
                personsListToSave.add(person);
            }
        }
        LOGGER.logBuilderInfo("Size of personsListToSave ", personsListToSave.size());
        personDAO.save(personsListToSave);

        // The PPM step runs only when the service is not decoupled. A failure deletes every person
        // saved above by id, sets the owner to COMPLETE and rethrows, so no orphan persons stay
        // without a matching PPM contact.
        if (!AADSUtils.isAuraDecoupled()) {
            try {
                handleAddRequest(userid, addContactList, getSipUserDetails(user), getSessionMangerDetails(user));
            } catch (CEException e) {
                LOGGER.logException(e, "Error in adding person to PPM, deleting the Person data from Persons table. Error detail : ");
                deleteAddedPersons(personsListToSave);

                /*set the status to COMPLETE as deletion of personDAO completed and throw the exception back*/
                userDAO.setContactAddUpdateStatus(userid, "COMPLETE");
                throw e;
            }
        }
        LOGGER.logBuilderFine("addContactList - size=", addContactList.size());

        try {
            // Saving after the PPM call lets the stored contacts include the CS contact id that
            // getContactIDFromResponse copied from the PPM response. A failure here is reported as
            // PARTIAL_ERROR_CE_202 and is thrown before the status is set to COMPLETE.
            mergeExecutor.save(addContactList);
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.PARTIAL_ERROR_CE_202, e);
        }

        contactResp = addContactList.get(0);
        userDAO.setContactAddUpdateStatus(userid, "COMPLETE");

        /*Save the newly added contact in contact cache*/
        Map<String, String> contactCache = AADSCacheImpl.getInstance().getContactCache(userEmail);
        // The cache is extended only when the owner already has a non-empty contact cache. Each
        // non-empty email of the returned contact is mapped to its id, and a user without a cache
        // stays without one.
        if (CommonUtils.isMapNotNullOrEmpty(contactCache)) {
            LOGGER.logBuilderFinest("Contact cache available for ", userEmail);
            List<ContactPrimaryHandle> emailAddresses = contactResp.getEmailAddresses();
            for (ContactPrimaryHandle contactPrimaryHandle : emailAddresses) {
                String emailAddress = contactPrimaryHandle.getValue();
                if (!CommonUtils.isStringNullOrEmpty(emailAddress)) {
                    AADSCacheImpl.getInstance().addToContactCache(userEmail, emailAddress, contactResp.getId().getValue());
                    LOGGER.logBuilderFinest("Adding contact in the contact cache : ", emailAddress, " ", contactResp.getId().getValue());
                }
            }
        }
        LOGGER.logBuilderFinest("End: addContacts method: ", contactResp);

        return contactResp;
    }

    /**
     * Rollback helper for addContacts. It deletes each saved person by id in list order, and an
     * exception from the DAO stops the loop and propagates.
     */
    private void deleteAddedPersons(Collection<Person> personsSave) throws CEException {
        for (Person person : personsSave) {
            long pid = person.getPersonID();
            LOGGER.logBuilderFinest("Deleting person with id ", pid);
            personDAO.delete(pid);
        }
    }

    /**
     * Collect the distinct handles of the request contact that have a User/User provenance
     */
    private Set<ContactPrimaryHandle> collectHandles(List<ContactPrimaryHandle> addresses) {
        // Keeps a handle when any of its provenance entries has type "User" and subtype "User",
        // comparing case-sensitively. Duplicates collapse according to ContactPrimaryHandle's
        // equality because the result is a Set.
        Set<ContactPrimaryHandle> dotComHandles = addresses.stream().filter(contactPrimaryHandle -> contactPrimaryHandle.getProvenance().stream()
                .anyMatch(provenance -> "User".equals(provenance.getType()) && "User".equals(provenance.getSubType())))
                .collect(Collectors.toSet());
        return dotComHandles;
    }

    /**
     * Runs the merge and falls back to the request contact when the merge yields no contact, so
     * callers always get a non-null contact unless the request contact itself is null.
     */
    private Contact getMergedContact(List<String> precedenceOrder, List<Person> personListToMerge, Contact requestContact) throws CEException {
        Contact mergedContact = executeMerge(personListToMerge, precedenceOrder);
        if (null == mergedContact) {
            LOGGER.fine("mergeResult is null, so setting contact from request as the merged contact ");
            mergedContact = requestContact;
        }

        return mergedContact;
    }

    /**
     * Returns only the first merged contact, or null when the merge returns nothing. Both store
     * and merge exceptions are rethrown as ERROR_CE_8002 carrying only the original message, not
     * the cause.
     */
    private Contact executeMerge(List<Person> personFromDirs, List<String> precedenceOrder) throws CEException {
        Contact mergedContact = null;
        try {
            List<Contact> mergedContactList = mergeExecutor.applyPrecedenceOrderAndMerge(personFromDirs, precedenceOrder, new ArrayList<>());
            if (!CommonUtils.isCollectionNullOrEmpty(mergedContactList)) {
                mergedContact = mergedContactList.get(0);
                LOGGER.logBuilderFine("merged Contact After mergeExecutor :- ", mergedContact);
            } else {
                LOGGER.logBuilderWarn("mergeContacts list from applyPrecedenceOrderAndMerge is null or empty");
            }
            return mergedContact;
        } catch (CommonDataStoreException | CEException e) {
            LOGGER.logException(e, "Could not execute merge");
            throw new CEException(Error_CE.ERROR_CE_8002, e.getMessage());

        }

    }

    /**
     * add a unique contact identifier in contact and person if not present
     */
    private void addContactIdentifierIfNotPresent(Contact c, Person personFromRequest) {
        // A null contact leaves everything untouched. Otherwise the contact and the request person
        // end up with the same contact identifier and PPM address. An existing non-empty
        // identifier is reused, and one from PeopleServiceUtils.generateUniqueIdentifier is used
        // only when none is present.
        if (null != c) {
            if (null != c.getContactIdentifier() && !CommonUtils.isStringNullOrEmpty(c.getContactIdentifier().getValue())) {
                //Reuse the identifier already present on the contact.
                c.setPpmAddress(c.getContactIdentifier());
                personFromRequest.setPpmAddress(c.getContactIdentifier().getValue());
                personFromRequest.setContactIdentifier(c.getContactIdentifier().getValue());

            } else {
                c.setContactIdentifier(PeopleServiceUtils.generateUniqueIdentifier());
                c.setPpmAddress(c.getContactIdentifier());
                LOGGER.logBuilderFinest("ContactIdentifier: ", c.getContactIdentifier());
                personFromRequest.setContactIdentifier(c.getContactIdentifier().getValue());
                personFromRequest.setPpmAddress(c.getPpmAddress().getValue());
            }
        }
    }

    /**
     * Updates a contact in three stages. The request is merged with the stored USER-source person;
     * the directory is searched with that result; and directory persons, the stored AURA person
     * and the merged USER person are merged into the final contact. The USER person is saved, the
     * change is pushed to PPM unless decoupled, and the merged contacts are saved. A null or empty
     * list or a blank email throws IllegalArgumentException before anything is read.
     */
    @Override
    public Contact updateContacts(String userEmail, List<Contact> contacts) throws CEException {
        if (CommonUtils.isCollectionNullOrEmpty(contacts)) {
            throw new IllegalArgumentException("contacts list cannot be null or empty");
        }
        if (CommonUtils.isStringNullOrEmpty(userEmail)) {
            throw new IllegalArgumentException("userEmail cannot be null or empty");
        }
        Contact contactResp = null;
        LOGGER.logBuilderFiner("Start: updateContacts method: contacts.size - ", contacts != null ? contacts.size() : 0);
        LOGGER.logBuilderFiner("updateContacts with userEmail : ", userEmail, " Contacts : ", contacts);

        List<Contact> contactListInUpdateReq = new ArrayList<>(contacts);
        if (!CommonUtils.isCollectionNullOrEmpty(contactListInUpdateReq)) {
            User user = loadUser(userEmail);

            Contact contactInUpdateReq = contactListInUpdateReq.get(0);
            String contactUrl = contactInUpdateReq.getContactUrl() != null ? contactInUpdateReq.getContactUrl().getValue() : null;
            if (contactUrl != null) {

                // Only the first request contact's URLs are reset to the placeholder. Example:
                // ".../bsid/abc1/resources/c/5" yields abc1 and becomes
                // ".../bsid/bsidholder/resources/c/5". Without both markers substringBetween gives
                // null, and StringUtils.replace then returns the URL unchanged. Every occurrence
                // of the bsid text in the URL is replaced.
                String bsid = StringUtils.substringBetween(contactUrl, "bsid/", "/resources");
                contactUrl = StringUtils.replace(contactUrl, bsid, "bsidholder");
                contactInUpdateReq.getContactUrl().setValue(contactUrl);
                LOGGER.info("resetting the bsid for contact url " + contactUrl);

            }
            String pictureUrl = contactInUpdateReq.getPictureUrl() != null ? contactInUpdateReq.getPictureUrl().getValue() : null;
            if (pictureUrl != null) {
                String bsid = StringUtils.substringBetween(pictureUrl, "bsid/", "/resources");
                pictureUrl = StringUtils.replace(pictureUrl, bsid, "bsidholder");
                contactInUpdateReq.getPictureUrl().setValue(pictureUrl);
                LOGGER.info("resetting the bsid for picture url " + pictureUrl);


            }
            Collection<Long> personIds = new ArrayList<Long>();
            // The contact id must be a numeric string. A non-numeric id throws
            // NumberFormatException from Long.parseLong.
            personIds.add(Long.parseLong(contactInUpdateReq.getId().getValue()));

            // The stored AURA-source person is read before any change so it can join the final
            // merge in stage three.
            Person existingPersonWithAuraSrc = personDAO.getPersonByIdAndSource(Long.parseLong(contactInUpdateReq.getId().getValue()), ContactSource.AURA.name());
            // Snapshot of the stored persons taken before the update. handleUpdateRequest saves it
            // back if the PPM push fails.
            List<Person> existingPersonsInDBList = (List<Person>) personDAO.get(personIds);

            Contact contactInDB = getExistingContact(user.getUserID(), Long.parseLong(contactInUpdateReq.getId().getValue()));

            if (contactInDB == null) {
                // A contact id that this owner does not have ends the call with ERROR_CE_2000001,
                // before the status is changed.
                throw new CEException(Error_CE.ERROR_CE_2000001, "Contact to be updated does not exist! ");
            }

            List<String> precedenceOrder = null;

            try {
                precedenceOrder = mergeExecutor.getPrecedenceOrder();
                precedenceOrder.add("REQUEST");
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Could not fetch the precedenceOrder: ", e);
            }
            // The status is set only after the existence check, so a rejected update does not
            // leave the owner marked IN_PROGRESS.
            userDAO.setContactAddUpdateStatus(user.getUserID(), "IN_PROGRESS");
            boolean isSearchRequired = !CommonUtils.isCollectionNullOrEmpty(precedenceOrder);

            List<Contact> updateContactList = new ArrayList<>();

            Person mergedUserSrcPerson = null;
            for (Contact c : contactListInUpdateReq) {
                Contact mergedContact = c;
                //1.  Merge the request with USER source Person record

                Person personFromUpdateContactReq = ContactMergeUtils.convertContactToPerson(c, true, true);
                personFromUpdateContactReq.setOwnerUserID(user.getUserID());

                // Stage one: the stored USER-source record, when present, is merged with the
                // request person, so fields missing from the request can come from the stored
                // record, subject to the merge executor.
                Person existingPersonWithUserSrc = personDAO.getPersonByIdAndSource(personFromUpdateContactReq.getPersonID(), ContactSource.USER.name());

                List<Person> personsToMergeForUserSrc = new ArrayList<>();
                if (null != existingPersonWithUserSrc) {
                    personsToMergeForUserSrc.add(existingPersonWithUserSrc);
                }

                personsToMergeForUserSrc.add(personFromUpdateContactReq);

                Contact mergedContactForUserSrc = executeMerge(personsToMergeForUserSrc, precedenceOrder);
                LOGGER.logBuilderInfo("Merged the Contact from user sources", mergedContactForUserSrc);

                // The merged contact is turned back into a person carrying the request's person id
                // and the owner. This is the USER-source record saved later and the search key for
                // the directory.
                mergedUserSrcPerson = ContactMergeUtils.convertContactToPerson(mergedContactForUserSrc, false, true);
                mergedUserSrcPerson.setPersonID(personFromUpdateContactReq.getPersonID());
                mergedUserSrcPerson.setOwnerUserID(user.getUserID());
                LOGGER.logBuilderInfo(" merged person with value ", mergedUserSrcPerson);
                //2.  Fetch the latest Directory Information

                LOGGER.logBuilderInfo(isSearchRequired ? "searching contact in directory." : "No directory search required for contact ", c.getId().getValue());
                List<Person> personsFromRequest = Arrays.asList(mergedUserSrcPerson);
                //Next we will search the contact in LDAP/SMGR to get the latest updated Person details.
                List<Person> personFromDirs = null;
				/*
				 * If search in directory is required , get the latest person details from the directory.
				 * Otherwise consider the contact from request as the final latest contact.
				 */
                if (isSearchRequired) {
                    // Directory hits come back retagged with the merged USER person's id only when
                    // they share a single person id, as fetchDirectoryData requires.
                    personFromDirs = fetchDirectoryData(c, personsFromRequest, userEmail);
                    //3. Perform Merge for USER SRC Person , Response from Directory and  AURA person.
                    try {
                        List<Person> personListToMerge = new ArrayList<>();
                        if (CommonUtils.isCollectionNotNullOrEmpty(personFromDirs)) {
                            personListToMerge.addAll(personFromDirs);
                        }
                    /*Add the existing AURA person and the person from request to the list of persons to be merged
                     */
                        if (null != existingPersonWithAuraSrc) {
                            personListToMerge.add(existingPersonWithAuraSrc);
                        }
                        personListToMerge.addAll(personsFromRequest);
                        //Merge the latest Directory Contact and the Request Contact
                        mergedContact = getMergedContact(precedenceOrder, personListToMerge, c);

                    } catch (CEException e) {
                        LOGGER.logException(e, e.getErrorCe());

              	/* If the merge fails, the exception is logged and the request contact is kept as the merged contact.
				 	 */
                    }

                } else {

                    LOGGER.finest("searching directory is not required as isSearchRequired is false for updateContacts request.  ");
                }

                LOGGER.logBuilderFinest("Adding merged contact in updateContactList: ", mergedContact);
                updateContactList.add(mergedContact);
            }

			/*Save the update contact Information in Person DB.*/
            long userId = user.getUserID();
            Collection<Person> personsSave = new ArrayList<Person>(contactListInUpdateReq.size());

			/*Push the merged contact and person update information for User sources to PPM via REST call and save to DRS DB*/
            if (!CommonUtils.isCollectionNullOrEmpty(updateContactList)) {
                LOGGER.logBuilderFinest("Updated person to be inserted :", mergedUserSrcPerson);
                // Only the merged USER person from the last loop pass is saved. For a request with
                // one contact that is the contact being updated.
                personDAO.save(mergedUserSrcPerson);
                for (Contact c : updateContactList) {
                    ContactAttribute ouid = new ContactAttribute();
                    ouid.setValue(String.valueOf(userId));
                    // Each contact carries the owner id before the PPM push and the save, so the
                    // stored rows and the PPM request refer to this owner.
                    c.setUserId(ouid);
                }
            }

            if (!AADSUtils.isAuraDecoupled()) {
                // Receives the pre-update snapshot so the persons can be restored if the PPM push
                // fails. The personsSave collection passed here is empty.
                handleUpdateRequest(userId, updateContactList, personsSave, getSessionMangerDetails(user), getSipUserDetails(user), existingPersonsInDBList, mergedUserSrcPerson);
            }
			/* Save the merged contact details. */
            try {
                mergeExecutor.save(updateContactList);
            } catch (CommonDataStoreException e) {
                // A save failure is reported as PARTIAL_ERROR_CE_202, and the status is not set to
                // COMPLETE on that path.
                throw new CEException(Error_CE.PARTIAL_ERROR_CE_202, "Exception occcured while saving the contact. Request accepted and will be processed later");
            }
            userDAO.setContactAddUpdateStatus(user.getUserID(), "COMPLETE");
            contactResp = updateContactList.get(0);
        }
        LOGGER.logBuilderFiner("End: addContacts method:", contactResp);
        return contactResp;
    }

    /**
     * Updates contacts without a directory search. The request is validated against the stored
     * contacts, and each URL is reset to the bsid placeholder. Each contact is converted to a
     * person, and its IM handles and presence are rebuilt. The identifier and primary phone are
     * set on the first contact, the person is saved and pushed to PPM unless decoupled, and the
     * contacts are saved. A null or empty list returns null without touching the status.
     */
    @Override
    public Contact updateContact(String userEmail, List<Contact> contactListInUpdateReq) throws CEException {
        Contact contactResp = null;

        LOGGER.logBuilderFiner("Start: updateContact method: contacts.size - ", contactListInUpdateReq != null ? contactListInUpdateReq.size() : 0);
        LOGGER.logBuilderFiner("updateContact with userEmail : ", userEmail, " Contact : ", contactListInUpdateReq);
        if (!CommonUtils.isCollectionNullOrEmpty(contactListInUpdateReq)) {
            User user = loadUser(userEmail);
				/* Validating Update Request Contact with Database Saved Contact */
            validateUpdateContactRequest(user, contactListInUpdateReq, userEmail);
            List<Contact> updateContactList = new ArrayList<>();
            List<Person> existingPersonsInDBList = new ArrayList<>(contactListInUpdateReq.size());
            userDAO.setContactAddUpdateStatus(user.getUserID(), "IN_PROGRESS");
            Person personFromUpdateContactReq = null;
            List<Person> personsFromRequest = null;
            for (Contact c : contactListInUpdateReq) {
                String contactUrl = c.getContactUrl() != null ? c.getContactUrl().getValue() : null;
                if (contactUrl != null) {
                    // Same placeholder reset as in updateContacts, but here it is applied to every
                    // contact in the request, not only the first.
                    String bsid = StringUtils.substringBetween(contactUrl, "bsid/", "/resources");
                    contactUrl = StringUtils.replace(contactUrl, bsid, "bsidholder");
                    c.getContactUrl().setValue(contactUrl);
                    LOGGER.info("resetting the bsid for contact url " + contactUrl);
                }
                String pictureUrl = c.getPictureUrl() != null ? c.getPictureUrl().getValue() : null;
                if (pictureUrl != null) {
                    String bsid = StringUtils.substringBetween(pictureUrl, "bsid/", "/resources");
                    pictureUrl = StringUtils.replace(pictureUrl, bsid, "bsidholder");
                    c.getPictureUrl().setValue(pictureUrl);
                    LOGGER.info("resetting the bsid for picture url " + pictureUrl);

                }
                Contact mergedContact = c;
                //1.  Merge the request with USER source Person record

                personFromUpdateContactReq = ContactMergeUtils.convertContactToPerson(c, false, true);
                personFromUpdateContactReq.setOwnerUserID(user.getUserID());

                personsFromRequest = new ArrayList<>();
                personsFromRequest.add(personFromUpdateContactReq);
                Collection<Long> personIds = new ArrayList<Long>();
                personIds.add(personFromUpdateContactReq.getPersonID());
                // The snapshot is replaced on every pass, so the rollback in handleUpdateRequest
                // covers only the last contact's stored persons.
                existingPersonsInDBList = (List<Person>) personDAO.get(personIds);

                LOGGER.logBuilderFinest("Adding merged contact in updateContactList: ", mergedContact);
                LOGGER.logBuilderFinest("Presence Holder before setting : ", mergedContact.getPresenceHolder());
                LOGGER.logBuilderFinest("IM List before setting : ", mergedContact.getIMAddresses());
                try {
                    // The IM handles are recomputed from the converted person under the precedence
                    // order and the server settings for its source. Each handle's editable flag is
                    // set from its provenance, and the presence handle is then set from the work
                    // IM handle. A failure leaves the IM list and presence as they were.
                    List<ContactPrimaryHandle> imAddressList = ContactMergeUtils.generateMergedContactPrimaryIMHandle(personFromUpdateContactReq, mergedContact, mergeExecutor.getPrecedenceOrder(), ContactMergeUtils.determineServerConfigParams(personFromUpdateContactReq.getContactSrc()));
                    if (!CommonUtils.isCollectionNullOrEmpty(imAddressList)) {
                        for (ContactPrimaryHandle imHandle : imAddressList) {
                            imHandle.setEditable(ContactMergeUtils.determineFieldEditable(imHandle.getProvenance()));
                        }
                    }
                    mergedContact.setIMAddresses(imAddressList);
                    ContactMergeUtils.setPresenceAsWorkIMHandle(mergedContact);
                } catch (CommonDataStoreException | ParseException e) {
                    LOGGER.logBuilderError("Issue occured while setting the primary IM Handle value. It will be rectified during PPMDrsSync");
                }
                LOGGER.logBuilderFinest("Presence Holder after setting : ", mergedContact.getPresenceHolder());
                LOGGER.logBuilderFinest("IM List after setting : ", mergedContact.getIMAddresses());
                updateContactList.add(mergedContact);
            }
            Collection<Person> personsSave = new ArrayList<Person>(contactListInUpdateReq.size());
            //set the contact identifier and the primary phone number
            addContactIdentifierIfNotPresent(updateContactList.get(0), personFromUpdateContactReq);
            try {
                // contactListInUpdateReq.get(0) is the same object as updateContactList.get(0),
                // because mergedContact is the request contact itself. The primary phone set here
                // therefore reaches the save below.
                ContactMergeUtils.determineAndSetPrimaryPhoneNumber(personsFromRequest, contactListInUpdateReq.get(0), mergeExecutor.getPrecedenceOrder());
            } catch (CommonDataStoreException e) {
                LOGGER.logBuilderWarn("Issue occured while setting the primary phone number. It will be rectified during PPMDrsSync");
            }
			/*Save the update contact Information in Person DB.*/
            long userId = user.getUserID();
            if (!CommonUtils.isCollectionNullOrEmpty(updateContactList)) {
                LOGGER.logBuilderFinest("Updated person to be inserted :", personFromUpdateContactReq);
                personDAO.save(personFromUpdateContactReq);
                for (Contact c : updateContactList) {
                    ContactAttribute ouid = new ContactAttribute();
                    ouid.setValue(String.valueOf(userId));
                    c.setUserId(ouid);
                }
            }

            if (!AADSUtils.isAuraDecoupled()) {
                // PPM receives the contact list with the owner id set and the last converted
                // person. The snapshot list is used to restore the persons if the push fails.
                handleUpdateRequest(userId, updateContactList, personsSave, getSessionMangerDetails(user), getSipUserDetails(user), existingPersonsInDBList, personFromUpdateContactReq);
            }

            try {
                mergeExecutor.save(updateContactList);
            } catch (CommonDataStoreException e) {
                throw new CEException(Error_CE.PARTIAL_ERROR_CE_202, "Exception occcured while saving the contact. Request accepted and will be processed later");
            }
            contactResp = updateContactList.get(0);
            userDAO.setContactAddUpdateStatus(user.getUserID(), "COMPLETE");

        }
        LOGGER.logBuilderFiner("End: addContacts method:", contactResp);
        return contactResp;
    }

    /**
     * For each request contact that exists for the owner, it first copies the stored CS contact id
     * and PPM address onto the request, then compares the stored and request contacts, and then
     * checks that no other contact holds a new email or phone. Request contacts with no stored
     * contact are only logged.
     */
    private void validateUpdateContactRequest(User user, List<Contact> contactListInUpdateReq, String userEmail) throws CEException {
        for (Contact contactInUpdateReq : contactListInUpdateReq) {
            Contact contactInDB = getExistingContact(user.getUserID(), Long.parseLong(contactInUpdateReq.getId().getValue()));
            if (null == contactInDB) {
                LOGGER.logBuilderError("Invalid Update contact request as contact does not exists for id ", contactInUpdateReq.getId().getValue());
            } else {
				/* Setting the CS Contact Id and Contact Identifier value at the earliest
				 * before validation to avoid CompareContactsCommandHandler
				 * throws exception.
				 */
                contactInUpdateReq.setCsContactId(contactInDB.getCsContactId());
                // Copying these two values before the comparison means a request that omits them
                // passes CompareContactsCommandHandler instead of failing on a difference the
                // client never sent.
                contactInUpdateReq.setPpmAddress(contactInDB.getPpmAddress());
				/*
				 * checking if in case the request from the API contains different contact identifier or CS Contact Id
				 * than exception must be thrown.
				 */
                CompareContactsCommandHandler.getInstance().executeCommand(contactInDB, contactInUpdateReq);
				/* checking here if contact exists with either email or phone present in request then we should raise an exception
				 */
                checkContactExistsWithModEmailAndPhone(contactInDB, contactInUpdateReq, userEmail);
            }
        }

    }

    private void checkContactExistsWithModEmailAndPhone(Contact contactInDB, Contact contactInUpdateReq, String userEmail)
            throws CEException {
        LOGGER.logBuilderFinest("Checking if contact already exists with either email or phone number provided in update request");
        boolean chkPhoneNumber = true;
        // Phone numbers are checked only when the request carries no email address. Any request
        // email clears the flag in either branch of checkContactForModEmail.
        chkPhoneNumber = checkContactForModEmail(contactInDB, contactInUpdateReq, userEmail, chkPhoneNumber);

        if (chkPhoneNumber) {
            checkContactForModPhoneNumber(contactInDB, contactInUpdateReq, userEmail);
        }

    }

    /**
     * Checks only Work-type numbers that the stored contact does not already have, comparing in
     * lower case. Example: stored 100, request 100 Work, 200 Work and 300 Home gives only 200. A
     * person of this owner found with such a number raises ERROR_CE_400000007.
     */
    private void checkContactForModPhoneNumber(Contact contactInDB, Contact contactInUpdateReq, String userEmail) throws CEException {
        if (CommonUtils.isCollectionNotNullOrEmpty(contactInDB.getPhoneNumberList())) {
            Set<String> allPhoneNumbers = new HashSet<String>();
            LOGGER.finest("Checking phone numbers for duplicate contact as email is not present");
            List<ContactPhoneData> dbPhones = contactInDB.getPhoneNumberList();
            for (ContactPhoneData dbPhone : dbPhones) {
                allPhoneNumbers.add(dbPhone.getPhoneNumber().toLowerCase());
            }
            if (CommonUtils.isCollectionNotNullOrEmpty(contactInUpdateReq.getPhoneNumberList())) {
                List<ContactPhoneData> reqPhones = contactInUpdateReq.getPhoneNumberList();
                List<NetID> netIds = new ArrayList<NetID>(reqPhones.size());
                for (ContactPhoneData reqPhone : reqPhones) {
                    // Set.add returns false for a number already stored or repeated in the
                    // request, so repeats are skipped. The add also happens for non-Work numbers,
                    // so a later Work entry with the same number is skipped too.
                    if (allPhoneNumbers.add(reqPhone.getPhoneNumber().toLowerCase())
                            && "Work".equalsIgnoreCase(reqPhone.getType())) {
                        //Work phone numbers only to be considered
                        NetID netId = new NetID();
                        netId.setValue(reqPhone.getPhoneNumber());
                        netIds.add(netId);
                    }
                }
                LOGGER.logBuilderFinest("NETIDS :", netIds);
                if (checkContactExistByPhoneNumber(userEmail, netIds)) {
                    throw new CEException(Error_CE.ERROR_CE_400000007,
                            "Contact Already exists with one of the phone number " + " provided");
                }

            }

        } else if (CommonUtils.isCollectionNotNullOrEmpty(contactInUpdateReq.getPhoneNumberList())) {
            // With no stored numbers, every Work number in the request counts as new and is
            // checked.
            LOGGER.finest("Checking all input phones as they are newly added");
            List<ContactPhoneData> reqPhones = contactInUpdateReq.getPhoneNumberList();
            List<NetID> netIds = new ArrayList<NetID>(reqPhones.size());
            for (ContactPhoneData reqPhone : reqPhones) {
                if ("Work".equalsIgnoreCase(reqPhone.getType())) {
                    //Work phone numbers only to be considered
                    NetID netId = new NetID();
                    netId.setValue(reqPhone.getPhoneNumber());
                    netIds.add(netId);
                }

            }
            LOGGER.logBuilderFinest("NETIDS :", netIds);
            if (checkContactExistByPhoneNumber(userEmail, netIds)) {
                throw new CEException(Error_CE.ERROR_CE_400000007,
                        "Contact Already exists with one of the phone number " + " provided");
            }

        }

    }

    /**
     * Checks only request emails that the stored contact lacks, compared in lower case, and
     * returns whether phone numbers still need checking. Example: stored a@x and request A@x and
     * b@x gives only b@x. A found person raises ERROR_CE_400000006.
     */
    private boolean checkContactForModEmail(Contact contactInDB, Contact contactInUpdateReq, String userEmail,
                                            boolean chkPhoneNumber) throws CEException {

        if (CommonUtils.isCollectionNotNullOrEmpty(contactInDB.getEmailAddresses())) {
            Set<String> allEmails = new HashSet<String>();
            List<ContactPrimaryHandle> dbEmails = contactInDB.getEmailAddresses();
            for (ContactPrimaryHandle dbEmail : dbEmails) {
                allEmails.add(dbEmail.getValue().toLowerCase());
            }
            if (CommonUtils.isCollectionNotNullOrEmpty(contactInUpdateReq.getEmailAddresses())) {
                //	Email address is checked, so reset the flag for phone here.
                chkPhoneNumber = false;
                List<ContactPrimaryHandle> reqEmails = contactInUpdateReq.getEmailAddresses();
                List<String> emails = new ArrayList<>();
                for (ContactPrimaryHandle reqEmail : reqEmails) {
                    if (allEmails.add(reqEmail.getValue().toLowerCase())) {
                        emails.add(reqEmail.getValue());
                    }
                }
                LOGGER.logBuilderFinest("Emails to check for duplicate contact : ", emails);
                // The emptiness check avoids a lookup when every request email is already on the
                // stored contact.
                if (CommonUtils.isCollectionNotNullOrEmpty(emails) && checkContactExistByEmailAddress(userEmail, emails)) {
                    throw new CEException(Error_CE.ERROR_CE_400000006,
                            "Contact Already exists with one of the email address " + " provided");
                }
            }


        } else if (CommonUtils.isCollectionNotNullOrEmpty(contactInUpdateReq.getEmailAddresses())) {
            LOGGER.finest("Checking all email address for duplicate contact as all of them added new");
            //Email address is checked, so reset the flag for phone here.
            chkPhoneNumber = false;
            List<ContactPrimaryHandle> reqEmails = contactInUpdateReq.getEmailAddresses();
            List<String> emails = new ArrayList<>();
            for (ContactPrimaryHandle reqEmail : reqEmails) {
                // With no stored emails, every request email is checked as given, without
                // lower-casing or removing duplicates.
                emails.add(reqEmail.getValue());
            }
            LOGGER.logBuilderFinest("Emails to check for duplicate contact : ", emails);
            if (checkContactExistByEmailAddress(userEmail, emails)) {
                throw new CEException(Error_CE.ERROR_CE_400000006,
                        "Contact Already exists with one of the email address " + " provided");
            }

        }

        return chkPhoneNumber;
    }


    /**
     * Builds the search criteria from the contact's first email or its work phones and searches
     * LDAP and SMGR. It keeps the hits only when they share a single person id, retagging them
     * with the request person's id and owner. The list then passes through
     * personCorrelator.setManagerNameInPersons. A failed search gives an empty list.
     */
    private List<Person> fetchDirectoryData(Contact contact, List<Person> personsFromRequest, String userEmail) throws CEException {
        TopLevelCriteria searchCriteria = prepareTopLevelCriteria(contact);
        List<Person> personsList = setPersonIdToSearchData(searchInDirectory(searchCriteria, userEmail), personsFromRequest);
        personsList = personCorrelator.setManagerNameInPersons(personsList);
        LOGGER.logBuilderFinest("fetchDiretoryData : Returning List : persons : ", personsList);
        LOGGER.logBuilderFinest("Number of personsFromRequest :-", personsFromRequest.size(), "\n", " Number of persons after setPersonIdToSearchData :-", personsList.size());
        return personsList;
    }


    /**
     * Example: directory hits with ids 7 and 7 and a request person with id 42 and owner 3 become
     * two persons with id 42 and owner 3. Hits with ids 7 and 9, or null, give an empty list, so
     * no directory data is merged. Only the first request person is read.
     */
    private List<Person> setPersonIdToSearchData(List<Person> personFromDirs, List<Person> personFromRequest) {

        List<Person> personList = new ArrayList<Person>();

        if (isSingleRecord(personFromDirs)) {
            long personIdFromReq = personFromRequest.get(0).getPersonID();
            long ownerUserIdFromReq = personFromRequest.get(0).getOwnerUserID();
            for (Person p : personFromDirs) {
                LOGGER.logBuilderFinest("Setting personId from request : ", personIdFromReq, " to person ids from directory results.");
                p.setPersonID(personIdFromReq);
                p.setOwnerUserID(ownerUserIdFromReq);
                personList.add(p);
            }
        } else {
            LOGGER.logBuilderInfo("personFromDirs : List is either null or directory search result does not contains unique record. ");

        }
        return personList;
    }


    /**
     * On an AADS install the single host comes from cas-settings.properties and the secondary
     * stays null, so no second attempt is made. Otherwise the user's own primary and secondary
     * session manager addresses are used.
     */
    private SessionManagerDetails getSessionMangerDetails(User user) {
        if (AADSUtils.isAADSInstall()) {
            return new SessionManagerDetails(Utils.getAssetHostFromProps(Utils.loadConfigProperties("cas-settings.properties"), ""), null);
        }
        return new SessionManagerDetails(user.getPrimarySmAddress(), user.getSecondarySmAddress());
    }

    /**
     * @param userId
     * @param personId
     * @return Contact : fetched existing contact
     */
    private Contact getExistingContact(long userId, long personId) {
        // A DAO error is logged and treated as a missing contact, so callers see null both for an
        // absent row and for a failed read.
        LOGGER.logBuilderFiner("getExistingContact  userId:", userId, "personId ", personId);

        Contact contact = null;

        ContactDetails contactDetails = null;

        try {
            contactDetails = contactDAO.getContact(userId, personId);
        } catch (CEException e) {
            LOGGER.logBuilderError("Could not get existing contact ", e);
        }

        if (null != contactDetails) {
            List<ContactDetails> contactDetailsList = new ArrayList(1);
            contactDetailsList.add(contactDetails);
            // The single row is converted through the same builder as the listing path, so the
            // fields match those returned by getContacts.
            List<Contact> contactList = PeopleServiceUtils.buildContactFromContactDetails(contactDetailsList);

            if (!CommonUtils.isCollectionNullOrEmpty(contactList)) {
                contact = contactList.get(0);
            } else {
                LOGGER.logBuilderError("Could not populateContactDetails for ", userId, ", personId ", personId);
            }
        }
        LOGGER.logBuilderFiner("getExistingContact contactDetails: ", contact);
        return contact;
    }

    /**
     * To check whether all persons in a list have the same person id.
     *
     * @param personFromDirs
     * @return return true if all values from list are same otherwise false. Method will also return false if the list is null.
     */
    private boolean isSingleRecord(List<Person> personFromDirs) {
        // Example: ids 5, 5 and 5 give true, ids 5, 8 and 5 give false at the second entry, and an
        // empty list gives false.
        boolean isSingleRecord = true;
        if (CommonUtils.isCollectionNullOrEmpty(personFromDirs)) {
            LOGGER.logBuilderFinest("setting isSingleRecord flag to false as no records fetched from directory.");
            isSingleRecord = false;
        } else {

            long firstPersonId = personFromDirs.get(0).getPersonID();
            /* Persons found in directory could be more than 1*/
            for (Person p : personFromDirs) {
                if (firstPersonId != p.getPersonID()) {
                    LOGGER.logBuilderFine("isSingleRecord  firstPersonId=", firstPersonId, ", p.getPersonID()=", p.getPersonID());
                    isSingleRecord = false;
                    LOGGER.logBuilderFinest("setting isSingleRecord flag to false as multiple person records fetched from directory.");
                    break;
                }
            }
        }
        LOGGER.logBuilderFine("isSingleRecord=", isSingleRecord);
        return isSingleRecord;

    }


    /**
     * An empty list makes no PPM call. Otherwise every contact goes through populateNewContacts,
     * whose exceptions reach the caller's rollback.
     */
    private void handleAddRequest(long userId, List<Contact> newContacts,
                                  SipUserDetails sipUserDetails, SessionManagerDetails smDetails) throws CEException {
        LOGGER.logBuilderFiner("handleAddRequest() : userId - ", userId, " newContacts - ", newContacts);
        if (!CommonUtils.isCollectionNullOrEmpty(newContacts)) {
            populateNewContacts(userId, newContacts, sipUserDetails, smDetails);
        }
    }


    /**
     * Appends every email value of the non-null contacts into the given list, keeping duplicates
     * and order, so the duplicate lookup checks all of them.
     */
    private void addEmailAddresses(List<Contact> newContacts, List<String> emails) {
        for (Contact c : newContacts) {
            if (c != null && !CommonUtils.isCollectionNullOrEmpty(c.getEmailAddresses())) {
                for (ContactPrimaryHandle handle : c.getEmailAddresses()) {
                    emails.add(handle.getValue());
                }
            }
        }
    }

    private void populateNewContacts(long userId, List<Contact> newContacts, SipUserDetails sipUserDetails, SessionManagerDetails smDetails) throws CEException {
        // Without a SIP user name and password the whole list is skipped silently, so a non-SIP
        // owner still gets the contacts saved locally.
        boolean executePPMOperation = sipUserDetails != null &&
                !CommonUtils.isAnyStringsNullOrEmpty(sipUserDetails.getSipUserName(), sipUserDetails.getSipPassword());
        for (Contact c : newContacts) {
            if (c != null) {
                if (executePPMOperation) {
                    PpmDataContainer ppmDataContainer = new PpmDataContainer();
                    PPMResponse ppmResponse = executePpmOperation(c, sipUserDetails, PpmOperations.ADD_CONTACT, smDetails.getPrimarySM(), smDetails.getSecondarySM(), ppmDataContainer);
                    LOGGER.logBuilderFinest("processing PPM Response after PPM Add request");
                    // A non-OK status throws here, before the response is parsed, so the rollback
                    // in addContacts runs.
                    processPPMResponse(ppmResponse);
                    try {
                        getContactIDFromResponse(ppmResponse, c);
                        if (null != c.getCsContactId() && !CommonUtils.isStringNullOrEmpty(c.getCsContactId().getValue())) {
                            LOGGER.logBuilderFinest("Adding CSContactId : ", c.getCsContactId().getValue(), " for the person id : ", c.getId().getValue());
                            // The CS contact id from the PPM response is stored on the person row
                            // named by the contact id. That id is set only for contacts with an
                            // email or phone in populatePersonDetails.
                            personDAO.updateCSContactId(Long.parseLong(c.getId().getValue()), c.getCsContactId().getValue(), userId);
                        }
                        String ppmDataJson = PojoMapper.toJson(ppmDataContainer, false);
                        // The data collected while the request was built is stored as JSON against
                        // the USER source of the same person, so later syncs can compare with what
                        // was sent.
                        personDAO.savePpmData(Long.parseLong(c.getId().getValue()), ContactSource.USER.name(), ppmDataJson);
                    } catch (CommonDataStoreException | IOException e) {
                        LOGGER.logBuilderError("Exception occured while getting csContactId for PPMResponse : ", ppmResponse, " and Contact : ", c);
                        throw new CEException("Exceptin occurred while getting csContactId", e);
                    }
                }

            } else {
                LOGGER.fine("No Contact to add");
            }
        }
    }


    /**
     * Populate @see{Person} with User set contact details
     */
    private void populatePersonDetails(long userId, Collection<Person> personsSave, Contact c, Person personFromRequest) throws CEException {
        LOGGER.logBuilderFiner("Populating person details with contact : ", c);
        // A contact with neither an email nor a phone gets no person, no id and no contact URL,
        // and the later steps that parse its id depend on this.
        if (!CommonUtils.isCollectionNullOrEmpty(c.getEmailAddresses()) || !CommonUtils.isCollectionNullOrEmpty(c.getPhoneNumberList())) {


            ContactAttribute ouid = new ContactAttribute();
            ouid.setValue(String.valueOf(userId));
            c.setUserId(ouid);

            // The person is built after the owner id is set, so it belongs to the owner. The flags
            // false and false differ from the other conversions in this class.
            Person p = ContactMergeUtils.convertContactToPerson(c, false, false);
            LOGGER.logBuilderInfo("Adding person in to  personsSave list , person id =  ", p.getPersonID());
            personsSave.add(p);

            //Reset the contact id as per person id, which will also be used as primary key
            ContactAttribute id = new ContactAttribute();
            // The contact id is taken from the request person, so the contact row and the saved
            // person share one key.
            id.setValue(String.valueOf(personFromRequest.getPersonID()));
            c.setId(id);


            //generate the contactUrl
            generateContactURL(c, p);
        }

    }

    /**
     * The URL is built from the configured REST front-end scheme, host and port plus the person
     * id. If the configuration cannot be read, the error is logged and the contact keeps its
     * previous URL.
     */
    private void generateContactURL(Contact contact, Person person) {
        try {
            String restFrontEndScheme = configCache.getRestFrontendScheme();
            String restFrontEndHost = configCache.getRestFrontendHost();
            int restFrontEndPort = configCache.getRestFrontendPort();
            String url = ContactMergeUtils.buildContactUrl(String.valueOf(person.getPersonID()), restFrontEndScheme, restFrontEndHost, restFrontEndPort);
            ContactAttribute contactURL = new ContactAttribute();
            contactURL.setValue(url);
            contact.setContactUrl(contactURL);

        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Could not get front end host data: ", e);
        }
    }

    /**
     * Indexes the contacts by numeric id, so two contacts with the same id collapse to the last
     * one. If the PPM push fails, the pre-update persons are saved back, the owner is set to
     * COMPLETE and the exception is rethrown. The personsSave argument is not read.
     */
    private void handleUpdateRequest(long userId, List<Contact> contactsToUpdate, Collection<Person> personsSave, SessionManagerDetails smDetails, SipUserDetails sipUserDetails, List<Person> existingPersonInDB, Person personWithUserSrc) throws CEException {
        if (CommonUtils.isCollectionNullOrEmpty(contactsToUpdate)) return;

        Map<Long, Contact> contactsWithId = new HashMap<>(contactsToUpdate.size());
        for (Contact c : contactsToUpdate) {
            contactsWithId.put(Long.valueOf(c.getId().getValue()), c);
        }

        try {
            populatePersonsToPPM(userId, contactsWithId, smDetails, sipUserDetails);
        } catch (CEException e) {
            LOGGER.logBuilderError("Error updating the person details to PPM. Reverting the update done in Persons table");
            personDAO.save(existingPersonInDB);
            userDAO.setContactAddUpdateStatus(userId, "COMPLETE");
            throw e;
        }
    }

    /**
     * Iterate through the contacts and update PPM and DRS DAO for PPM Data
     *
     * @param userId
     * @param contactsWithId
     * @param smDetails
     * @param sipUserDetails
     * @throws CEException
     */
    private void populatePersonsToPPM(long userId, Map<Long, Contact> contactsWithId, SessionManagerDetails smDetails,
                                      SipUserDetails sipUserDetails) throws CEException {
        for (Map.Entry<Long, Contact> e : contactsWithId.entrySet()) {
            PPMResponse ppmResponse = null;
            if (e.getValue() != null) {
                Contact c = e.getValue();
                ContactAttribute ouid = new ContactAttribute();
                ouid.setValue(String.valueOf(userId));
                c.setUserId(ouid);
                Long contactId = e.getKey();

                if (null != sipUserDetails && !CommonUtils.areStringsNullOrEmpty(c.getContactIdentifier().getValue(), sipUserDetails.getSipUserName(), sipUserDetails.getSipPassword())) {
                    PpmDataContainer ppmDataContainer = new PpmDataContainer();
                    // Each contact goes out as an UPDATE_CONTACT request, and processPPMResponse
                    // throws on a non-OK status before any data is stored.
                    ppmResponse = executePpmOperation(c, sipUserDetails, PpmOperations.UPDATE_CONTACT, smDetails.getPrimarySM(), smDetails.getSecondarySM(), ppmDataContainer);
                    LOGGER.logBuilderFine("Finish Updating ppm contact - ", ppmResponse);
                    processPPMResponse(ppmResponse);
                    try {
                        String ppmDataJson = PojoMapper.toJson(ppmDataContainer, false);
                        // The data sent is stored as JSON on the USER-source person named by the
                        // contact id. A serialization failure becomes Error_CE_9002, which also
                        // triggers the rollback in handleUpdateRequest.
                        personDAO.savePpmData(Long.parseLong(c.getId().getValue()), ContactSource.USER.name(), ppmDataJson);
                    } catch (IOException exp) {
                        LOGGER.logBuilderError("Error occurred while creating Json from ppmDataContainer :", ppmDataContainer);
                        throw new CEException(Error_CE.Error_CE_9002, "Error occurred while creating Json from ppmDataContainer");
                    }

                }
            }
        }
    }


    private void getContactIDFromResponse(PPMResponse ppmResponse, Contact c) throws CommonDataStoreException {
        try {
            LOGGER.logBuilderFine("PPMResponse doc : ", ppmResponse.getPpmResponseDoc());
            // Takes the first ContactId element anywhere in the response document. Its text
            // becomes the contact's CS contact id. A missing node or an XPath error is only
            // logged, so the contact keeps its previous CS id.
            Element node = (Element) DomParserUtils.getNode("//ContactId", ppmResponse.getPpmResponseDoc(), XPathConstants.NODE);
            if (null != node) {
                LOGGER.logBuilderInfo("ContactId received : ", node.getTextContent());
                ContactAttribute csContactId = new ContactAttribute();
                csContactId.setValue(node.getTextContent());
                c.setCsContactId(csContactId);
                LOGGER.logBuilderFinest("ContactId Contact Attribute : ", csContactId);
            } else {
                LOGGER.logBuilderError("ContactId node is null");
            }
        } catch (XPathExpressionException e) {
            LOGGER.error(e);
        }

    }


    /**
     * @param personId
     * @return holder of the owner's email address and the deleted contact
     */
    @Override
    public ContactHolder deleteContact(long personId, String authorizedPrincipalName) throws CEException {
        return deleteContact(personId, authorizedPrincipalName, false);
    }

    /**
     * @param personId
     * @return holder of the owner's email address and the deleted contact
     */
    @Override
    public ContactHolder deleteContact(long personId, String authorizedPrincipalName, boolean isGdprRequest) throws CEException {
        String userEmail = null;

        ContactHolder contactHolder = null;

        Person person = personDAO.get(personId);

        User u = null;

        if (person != null) {
            long userId = person.getOwnerUserID();
            try {
                u = userDAO.get(userId);
            } catch (CEException e) {
                throw new CEException(Error_CE.ERROR_CE_3000001, "Invalid contact", e);
            }

            if (u == null) {
                LOGGER.logBuilderError("deleteContact: No ownerUser found for ownerUserId - ", userId);
                throw new CEException(Error_CE.ERROR_CE_3000001, "Zombie contact: No ownerUser found for the ownerUserId of given contact");
            } else {
                userEmail = u.getEmail();
                LOGGER.logBuilderFiner("deleteContact: ownerUserEmail - ", userEmail);

                userService.isUserAuthorized(authorizedPrincipalName, userEmail);

                Contact contactInDB = getExistingContact(userId, personId);
                //If No contact exists with given personId for the user, throw an exception.
                if (contactInDB == null) {
                    LOGGER.logBuilderError("Contact to be deleted does not exists in contacts table :", "userid:- ", userId, " personid:- ", personId);
                    throw new CEException(Error_CE.ERROR_CE_3000001, "Contact to be deleted does not exist  ");
                }

                if (!isGdprRequest && !AADSUtils.isAuraDecoupled()) {
                    // A missing SIP user or password skips the PPM call with an info log, and the
                    // local delete still goes ahead.
                    SipUserDetails sipUserDetails = getSipUserDetails(u);

                    if (null != sipUserDetails && !CommonUtils.isAnyStringsNullOrEmpty(sipUserDetails.getSipUserName(), sipUserDetails.getSipPassword())) {
                        List<Person> personList = new ArrayList(1);
                        personList.add(person);
                        SessionManagerDetails smDetails = getSessionMangerDetails(u);

                        PpmDataContainer ppmDataContainer = new PpmDataContainer();
                        PPMResponse ppmResponse = executePpmOperation(contactInDB, sipUserDetails, PpmOperations.DELETE_CONTACT, smDetails.getPrimarySM(), smDetails.getSecondarySM(), ppmDataContainer);
                        LOGGER.logBuilderFinest("Process ppmResponse status for Delete Request");
                        // A PPM failure throws before any group or row is touched, so local data
                        // stays as it was.
                        processPPMResponse(ppmResponse);
                    } else {
                        LOGGER.logBuilderInfo("No sip user details present for user :", userEmail, " so skipping the ppm web service call for delete.");
                    }
                }

                //Delete the personId of the contact for all the groups.
                Map<String, Set<String>> mapOfGroups = contactGroupDAO.getGroupNameAndMembers(userEmail);
                // The keys are group names, and the values are member ids held as strings, which
                // is why the person id is compared as a string.
                LOGGER.logBuilderInfo("mapOfGroups size and list  :", (Arrays.toString(mapOfGroups.keySet().toArray())), " group size: " + mapOfGroups.size());

                List<String> listOfGroups = mapOfGroups.entrySet().stream()
                        .filter(e -> e.getValue().contains(String.valueOf(person.getPersonID())))
                        .map(Map.Entry::getKey)
                        .collect(Collectors.toList());

                LOGGER.logBuilderInfo("listOfGroups size and list  :", (Arrays.toString(listOfGroups.toArray())), " group size: " + listOfGroups.size());

                for (String groupName : listOfGroups) {
                    Group group = contactGroupDAO.getContactGroup(groupName, userEmail);
                    LOGGER.logBuilderInfo("checking contact into the group :", group.getGroupName(), " group Members : " + (group.getGroupMembers().toArray()));
                    if (group.getGroupMembers().contains(String.valueOf(person.getPersonID()))) {
                        List<String> list = Arrays.asList(String.valueOf(person.getPersonID()));
                        // Builds a removal request with no additions and this person id as the
                        // only member to remove. Removal checks that the id still exists for the
                        // owner, so it has to run before deleteContactFromDAOs removes the contact
                        // row, or the check would throw.
                        ContactGroup cGroup = new ContactGroup(groupName, userEmail, Collections.emptyList(), list);
                        removeMembersFromContactGroup(cGroup);
                    }
                }

                // The person row goes first and the contact row second. If the second delete
                // fails, the person is saved back.
                deleteContactFromDAOs(person);
                contactHolder = new ContactHolder(userEmail, contactInDB);
                // Runs after the person row is deleted, so any person still found with the same
                // contact identifier belongs to another contact list and keeps the sync
                // registration.
                unRegisterForldapSync(person);
                List<Contact> deleteContactList = new ArrayList<>();
                deleteContactList.add(contactInDB);
            }
        } else {
            LOGGER.logBuilderError("Contact not found with ID: ", personId);
            throw new CEException(Error_CE.ERROR_CE_3000001, "Contact does not exist with ID: " + personId);
        }
        return contactHolder;
    }


    /**
     * Throws a CEException if the PPM response is missing or its status is not OK.
     */
    private void processPPMResponse(PPMResponse ppmResponse) throws CEException {
        // A null response and any status other than 200 both throw. A fault string is mapped
        // through PpmErrorCodeMapping, including the "SMCertificateInvalid" fault produced by
        // executePpmOperation, and an unmapped or missing fault falls back to ERROR_CE_3000000.
        if (ppmResponse != null) {
            LOGGER.logBuilderFinest("PPM Response status:", ppmResponse.getStatus());
            if (ppmResponse.getStatus() != Response.Status.OK.getStatusCode()) {
                Error_CE error = PpmErrorCodeMapping.getErrormap().get(ppmResponse.getFaultString());
                if (error == null) {
                    error = Error_CE.ERROR_CE_3000000;
                }

                throw new CEException(error, ppmResponse.getFaultString());
            }
        } else {
            LOGGER.logBuilderError("PPM Response is null.");
            throw new CEException(Error_CE.ERROR_CE_3000000, "PPM Response is null.");
        }
    }

    /**
     * Deletes the person before the contact row. If the contact delete fails, the person is saved
     * back before rethrowing, so the two rows are not left half deleted.
     */
    private void deleteContactFromDAOs(Person person) throws CEException {

        LOGGER.logBuilderFinest("deleteContactFromDAOs , Person=", person);
        try {
            personDAO.delete(person.getPersonID());
        } catch (CEException ce1) {
            LOGGER.logException(ce1, "Contact not delete personn with ID ", person.getPersonID(), " - ", ce1);
            throw new CEException("Contact not delete personn with ID ", ce1);
        }

        try {
            contactDAO.deletContact(person.getOwnerUserID(), person.getPersonID());
        } catch (CEException ce2) {
            personDAO.save(person);
            LOGGER.logException(ce2, "Contact not delete contact with ID ", person.getPersonID(), " and owner ", person.getOwnerUserID(), " - ", ce2);
            throw new CEException("Contact not delete personnwith ID ", ce2);
        }
    }

    /**
     * Searches the user's persons by the given type and value, merges them into contacts
     * and, if requested, adds the merged results of a directory search.
     *
     * @param userEmail       :
     * @param offset          :
     * @param count           :
     * @param searchDirectory :
     * @return List<Contact>
     * @throws CEException
     */
    @Override
    public List<Contact> searchContacts(String userEmail, PersonIndexType searchType, String searchValue, long offset, int count, boolean searchDirectory) throws CEException {
        LOGGER.logBuilderFine("searchContacts: userEmail=", userEmail, ", searchType=", searchType, ", searchValue=", searchValue, ", offset=", offset, ", count=", count, ", searchDirectory=", searchDirectory);

        User user = userDAO.findUserByEmailAddresses(userEmail);

        if (user == null) {
            throw new CEException(Error_CE.ERROR_CE_2000001, "No user found for given email-address :- " + userEmail);
        }
        List<Person> persons;

        try {
            long userId = user.getUserID();
            if (PersonIndexType.SOURCE.equals(searchType)) {
                ContactSource source = ContactSource.lookup(searchValue);
                if (source != null)
                    persons = personDAO.getPersonsBySource(userId, source, offset, count);
                else
                    persons = new ArrayList<>();
            } else {
                persons = personDAO.searchPersons(userId, searchType, searchValue, offset, count);
            }

        } catch (CEException e) {
            persons = Collections.emptyList();
            LOGGER.logException(e, "could not fetched the person list: ", e);
        }

        List<Contact> result = new ArrayList();

        List<String> precedenceOrder = null;

        try {
            precedenceOrder = mergeExecutor.getPrecedenceOrder();
        } catch (CommonDataStoreException e) {
            // Unlike the add path, a missing precedence order here ends the search with an
            // exception instead of continuing without a merge.
            throw new CEException("Exception occured while fetching precedence order", e);
        }

        if (!CommonUtils.isCollectionNullOrEmpty(persons)) {
            try {
                result = mergeExecutor.applyPrecedenceOrderAndMerge(persons, precedenceOrder, new ArrayList<>());
            } catch (CommonDataStoreException e) {
                throw new CEException("Exception occured while merging persons to form contact", e);
            }
        }

        if (searchDirectory) {
            LOGGER.logBuilderFine("Searching in directory with searchType : ", searchType, " and searchValue : ", searchValue);

            persons = searchContactsInDirectory(searchType, searchValue);

            if (!CommonUtils.isCollectionNullOrEmpty(persons)) {
                try {
                    List<Contact> dirResult = mergeExecutor.applyPrecedenceOrderAndMerge(persons, precedenceOrder, new ArrayList<>());
                    result.addAll(dirResult);
                } catch (CommonDataStoreException e) {
                    throw new CEException("Exception occured while merging persons to form contact", e);
                }
            } else {
                LOGGER.logBuilderInfo("There are not persons present in directory for the seachType : ", searchType, " and searchValue : ", searchValue);
            }
        }

        LOGGER.logBuilderFine("searchContacts: result.size - ", result.size());

        return result;
    }

    /**
     * Searches the directory with the same value under every attribute that the search type maps
     * to. Example: a type mapping to two attributes sends the value twice, once per attribute. A
     * type with no mapping or a failed search yields an empty list, because a null map converts to
     * no persons.
     */
    public List<Person> searchContactsInDirectory(PersonIndexType searchType, String searchValue) throws CEException {
        LOGGER.finest("IN: searchContactsInDirectory");
        String[] attrValues;

        Map<String, List<UserSyncDataObject>> pInDirMap = null;

        String[] attrName = PeopleServiceUtils.mapAttributeNames(searchType);

        if (attrName.length > 0) {
            attrValues = new String[attrName.length];
            Arrays.fill(attrValues, searchValue);
            try {
                // The search runs against the authentication director id from
                // DirectoryInfraProvider, with the remaining options fixed at false and null.
                pInDirMap = ldapConnector.getUserSyncClient().searchContact(attrValues, attrName, false, DirectoryInfraProvider.getInstance().getAuthDirectorId(), null);
                LOGGER.logBuilderFinest("Result size returned (map containing list of contacts in each value) : ", pInDirMap.size());
            } catch (DirectoryException | DataStoreException e) {
                LOGGER.logException(e, "Error search for contact: attrValues=", attrValues, ", attrName=", attrName, " - ", e);
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Error getting an instance of LDAPConnector: ", e);
            }
        } else {
            LOGGER.logBuilderWarn(" No attribute name is mapped with searchType:-", searchType);
        }

        List<Person> result = convertDirContactsToPerson(pInDirMap);
        LOGGER.logBuilderFinest("OUT: searchContactsInDirectory: result.size = ", result.size());

        return result;
    }

    /**
     * Copies each directory object into a new Person with id 0, source DIRECTORY and each NetID
     * tagged DIRECTORY. Persons without an email are all kept, while those with an email are kept
     * once per lower-cased, trimmed address, the first one found winning. Example: "A@x " and
     * "a@x" give one person. Email-less persons come first in the result, then the rest in HashMap
     * order.
     */
    private List<Person> convertDirContactsToPerson(Map<String, List<UserSyncDataObject>> pInDirMap) {
        List<Person> result = new ArrayList<>();
        Map<String, Person> personWithEmail = new HashMap<String, Person>();

        if (!CommonUtils.isMapNullOrEmpty(pInDirMap)) {
            for (Map.Entry<String, List<UserSyncDataObject>> entry : pInDirMap.entrySet()) {
                try {
                    if (!CommonUtils.isCollectionNullOrEmpty(entry.getValue())) {
                        LOGGER.logBuilderFine("Directory result: key=", entry.getKey(), " ; result size=", entry.getValue().size());
                        List<UserSyncDataObject> pi = entry.getValue();
                        Person person = null;
                        for (UserSyncDataObject obj : pi) {

                            if (obj != null) {
                                person = new Person();
                                LdapUtils.copyPersonInfo(obj.getAttributes(), person, null, null);
                                populateSource(person);
                                // Id 0 marks these persons as not yet stored, so getContacts with
                                // criteria and the merge can assign or override the id.
                                person.setPersonID(0);
                                person.setContactSrc(ContactSource.DIRECTORY.name());
                                /*Persons without email are added directly to the result,
								 * the others are kept once per email address.
								 */
                                if (CommonUtils.isStringNullOrEmpty(person.getEmail())) {
                                    result.add(person);
                                    LOGGER.logBuilderFine("Person with null email-addr (in directory search result): ", person);
                                } else {
                                    String email = person.getEmail().toLowerCase(Locale.getDefault()).trim();
                                    if (!personWithEmail.containsKey(email)) {
                                        personWithEmail.put(email, person);
                                    }
                                    LOGGER.logBuilderFine("Person with not-null email-addr (in directory search result): ", person);
                                }
                            }
                        }
                    }
                } catch (CommonDataStoreException e) {
                    // A copy failure skips the rest of that map entry, and persons already kept
                    // remain in the result.
                    LOGGER.logException(e, "Error converting directory contact to Person: ", e);
                }
            }
        }

        result.addAll(personWithEmail.values());
        LOGGER.logBuilderFine("convertDirContactsToPerson: result - ", result);
        return result;
    }

    private void populateSource(Person person) {
        for (NetID n : person.getNetIDs()) {
            if (n != null) {
                n.addSource(ContactSource.DIRECTORY);
            }
        }
    }

    /**
     * Reads the stored millisecond string and turns it into a Date. A missing or empty value gives
     * null, and a store error is logged and also gives null.
     */
    @Override
    public Date getLastUpdatedDate(String userEmail) throws CEException {
        Date updatedDate = null;
        try {
            String timeInMillstr = contactVersionDAO.findContactVersion(userEmail);
            LOGGER.logBuilderFinest("Contact version in DB is ", timeInMillstr);
            if (!CommonUtils.isStringNullOrEmpty(timeInMillstr)) {
                updatedDate = new Date(Long.valueOf(timeInMillstr));
            }

        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get contact version: ", e.getMessage());
        }
        LOGGER.logBuilderFinest("getLastUpdatedDate : ", updatedDate);
        return updatedDate;
    }


    /**
     * Same as getLastUpdatedDate but for the contact group version. Its null result lets
     * getEntityGroupContacts and getLastUpdateDateContactGroupImpl create a first version.
     */
    @Override
    public Date getLastUpdatedDateContactGroup(String userEmail) throws CEException {
        Date updatedDate = null;
        try {
            String timeInMillstr = contactGroupVersionDAO.findContactGroupVersion(userEmail);
            LOGGER.logBuilderFinest("ContactGroup version in DB is ", timeInMillstr);
            if (!CommonUtils.isStringNullOrEmpty(timeInMillstr)) {
                updatedDate = new Date(Long.valueOf(timeInMillstr));
            }

        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get contactGroup version: ", e.getMessage());
        }
        LOGGER.logBuilderFinest("getLastUpdatedDateContactGroup : ", updatedDate);
        return updatedDate;
    }


    /**
     * Stores the epoch milliseconds as a string, so lastUpdatedDate must be non-null. Store errors
     * are logged and not rethrown, so callers carry on as if the version had been saved.
     */
    @Override
    public void setLastUpdatedDate(String userEmail, Date lastUpdatedDate) throws CEException {
        try {
            contactVersionDAO.save(userEmail, String.valueOf(lastUpdatedDate.getTime()));
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to save contact version: ", e.getMessage());
        }
    }

    @Override
    public void setNotifiationProcessor(ACSNotificationProcessor notifProcessor) {
        this.contactNotificationProcessor = notifProcessor;

    }

    @Override
    public void setSearchNotifiationProcessor(ACSNotificationProcessor<SearchNotification> notifProcessor) {
        this.acsSearchNotificationProcessor = notifProcessor;
    }

    /**
     * Bumps the contact version to now before anything else, so entity tags change even when no
     * notification is sent. It then fills the browser session id into the contact and picture URLs
     * of the given contact object, changing it in place, and sends a state change notification
     * carrying the final contact URI.
     */
    @Override
    public void recordAndNotifyUpdate(String userEmail, Contact notificationContact, NotificationSource source, ContactNotificationAction action, String browserSessionId) throws CEException {
        LOGGER.logBuilderFinest("recordAndNotifyUpdate : source", source, "action", action);

        // setting the contact version of user to the latest time stamp
        //in milliseconds
        setLastUpdatedDate(userEmail, new Date());
        LOGGER.finest("Adding notification to Notification Processor");
        String contactURI = null;
        if (notificationContact != null) {
            // Locks on the contact because its URL attributes are rewritten in place, which keeps
            // two notifications for the same contact object from interleaving their rewrites.
            synchronized (notificationContact) {
                if (notificationContact.getContactUrl() != null) {
                    contactURI = notificationContact.getContactUrl().getValue();

                    if (null != browserSessionId) {
                        // Example: ".../bsid/bsidholder/resources/c/5" with session id s1 becomes
                        // ".../bsid/s1/resources/c/5". Without a session id the placeholder stays
                        // in the URI sent.
                        contactURI = StringUtils.replace(contactURI, "bsidholder", browserSessionId);
                    } else {
                        LOGGER.logBuilderWarn("Does not have BSID in Contact.");

                    }
                    ContactAttribute pictureUrl = (notificationContact).getPictureUrl();
                    (notificationContact).getContactUrl().setValue(contactURI);
                    // The picture URL is rewritten only when it holds the placeholder and a
                    // session id exists. The contact URL above is written back even when the
                    // session id is null, which leaves it unchanged.
                    if (null != pictureUrl && null != notificationContact.getPictureUrl().getValue() && StringUtils.containsIgnoreCase(notificationContact.getPictureUrl().getValue(), "bsidholder") && null != browserSessionId) {
                        String pictureURI = StringUtils.replace(notificationContact.getPictureUrl().getValue(), "bsidholder", browserSessionId);
                        pictureUrl.setValue(pictureURI);
                        LOGGER.logBuilderFinest("Setting picture Url:", pictureURI);
                    }
                }
            }
        }
        if (this.contactNotificationProcessor != null) {
            this.contactNotificationProcessor.sendNotification(userEmail, new ContactStateChangeNotification(userEmail, contactURI, source, action));
        } else {
            LOGGER.warn("Notification Processor is registered  in ContactService.");
        }
    }

    @Override
    public String getNotificationIdentifier(String userEmail) throws CEException {
        // The identifier is derived from the email by PeopleServiceUtils and is used as the first
        // part of both entity tags below.
        return PeopleServiceUtils.getuserIdFromEmail(userEmail);

    }

    /**
     * Saves the group as given, with no member check, no notification and no version bump, unlike
     * createContactGroup.
     */
    @Override
    public void addContactGroup(ContactGroup contactGroup) throws CEException {
        LOGGER.logBuilderFinest("Start: addContactGroup method: ContactGroup Data - ", contactGroup);
        contactGroupDAO.save(getGroup(contactGroup));
        LOGGER.finest("End: addContactGroup method:");
    }


    @Override
    public ContactGroups getContactGroups(String groupOwnerUserID) throws CEException {

        LOGGER.logBuilderFinest("Start: getContactGroups method: for groupOwnerUserID - ", groupOwnerUserID);
        // The result always carries the owner id, and its group list is set only when the DAO
        // returns groups, so callers get an object rather than null.
        List<GetGroup> groups = contactGroupDAO.getContactGroupsList(groupOwnerUserID);
        ContactGroups resultList = new ContactGroups(groupOwnerUserID);
        if (!CommonUtils.isCollectionNullOrEmpty(groups)) {
            LOGGER.logBuilderFinest("End: getContactGroups method: List<ContactGroup> size is - ", groups.size());
            resultList.setContactGroups(groups);
            return resultList;
        }
        LOGGER.finest("End: getContactGroups method: List<ContactGroup> size is Null or Empty ");
        return resultList;
    }


    /**
     * Collects the union of member strings across all groups and looks them up as emails among the
     * owner's persons. Each found person is merged into a contact, and group details are built
     * with one entry per member. An unknown owner gives an empty list.
     */
    private List<ContactGroupDetails> getContactGroups(List<Group> groups, String groupOwerEmail) throws CEException {
        LOGGER.logBuilderFinest("Size of groups :-  ", groups.size());
        List<ContactGroupDetails> list = new ArrayList<ContactGroupDetails>(groups.size());
        List<String> emailIdList = null;
        User user = userDAO.findUserByEmailAddresses(groupOwerEmail);
        Set<String> emailAddresses = new HashSet<String>();
        for (Group group : groups) {
            emailAddresses.addAll(group.getGroupMembers());
        }
        emailIdList = new ArrayList<String>(emailAddresses);
        LOGGER.logBuilderFinest("Size of emailIdList : ", emailIdList.size());
        if (user != null) {
            LOGGER.logBuilderFinest("user id : ", user.getUserID());
            Map<String, Person> personsMap = personCorrelator.findPersonsByEmailAddresses(user.getUserID(), emailIdList, false);
            final Map<String, Contact> contactMap = convertPersonToContactMap(personsMap);
            for (Group group : groups) {
                list.add(getContactGroup(group, contactMap));
            }
        }
        LOGGER.logBuilderFinest("Size of list : - ", list.size());
        return list;
    }

    /**
     * Copies the request's add members as the members and its remove members as the removal set,
     * with the owner email used as the owner id.
     */
    private Group getGroup(ContactGroup contactGroup) {
        Group group = new Group();
        group.setGroupMembers(contactGroup.getAddGroupMembers());
        group.setRemoveMembers(contactGroup.getRemoveGroupMembers());
        group.setGroupName(contactGroup.getGroupName());
        group.setGroupOwnerId(contactGroup.getGroupOwnerUserId());
        return group;
    }

    /**
     * Builds details with one contact per member string, in group order. A member not found in the
     * map gets an empty Contact, so the member count is kept even though no field, not even the
     * email, is filled.
     */
    private ContactGroupDetails getContactGroup(Group group, Map<String, Contact> map) {
        ContactGroupDetails contactGroup = new ContactGroupDetails();
        Contact contact = null;
        contactGroup.setGroupName(group.getGroupName());
        contactGroup.setGroupOwnerEmail(group.getGroupOwnerEmail());
        contactGroup.setGroupMembers(new ArrayList<Contact>());
        for (String emailAddr : group.getGroupMembers()) {
            contact = map.get(emailAddr);
            LOGGER.logBuilderFinest("Looking for contact with email addr as :", emailAddr, " And Contact found is : ", contact);
            if (null == contact) {
                contact = new Contact();
                LOGGER.logBuilderFinest("Setting the email Addr for new contact : ", emailAddr);
            }
            contactGroup.getGroupMembers().add(contact);
        }
        return contactGroup;
    }


    @Override
    public Set<String> getGroupNames(String groupOwnerEmail) throws CEException {
        LOGGER.fine("Start: getGroupNames method: for groupOwnerEmail - " + groupOwnerEmail);
        Set<String> groupNames = contactGroupDAO.getGroupNames(groupOwnerEmail);
        LOGGER.logBuilderFinest("End: getGroupNames method: for groupOwnerEmail - ", groupOwnerEmail, ", result-groupNames: ", groupNames);
        return groupNames;
    }

    /**
     * Deletes the group, sends a DELETE_GROUP notification from the USER source, and then bumps
     * the group version so long-poll clients see a new tag.
     */
    @Override
    public void deleteGroup(String groupName, String groupOwnerEmail) throws CEException {
        LOGGER.logBuilderFinest("Start: deleteGroup method: for groupOwerEmail - ", groupOwnerEmail);
        contactGroupDAO.deleteGroup(groupName, groupOwnerEmail);

        //Send Notification for contact group deletion
        LOGGER.logBuilderFine("Sending notification for groups that are deleted");

        ContactGroupStateChangeNotification contactGroupNotification =
                new ContactGroupStateChangeNotification(groupOwnerEmail, groupName,
                        ContactGroupNotificationAction.DELETE_GROUP, NotificationSource.USER);

        contactGroupNotificationProcess.sendNotification(groupOwnerEmail, contactGroupNotification);
        setLastUpdatedDateForContactGroup(groupOwnerEmail, new Date());
        LOGGER.logBuilderFine("sent notification for groups deletion");
        LOGGER.logBuilderFinest("End: deleteGroup method: for groupOwerEmail - ", groupOwnerEmail);

    }

    /**
     * A target name that exists with members is rejected with BAD_REQUEST and Error_CE_9004. A
     * target with no members counts as free. The rename is done as read, delete and create under
     * the new name, followed by a re-read for the response, a RENAME_GROUP notification and a
     * version bump.
     */
    @Override
    public ContactGroupResponse renameGroup(String groupName, String newGroupName, String groupOwnerEmail) throws CEException, WSException {
        LOGGER.logBuilderFinest("Start: renameGroup method: for groupOwerEmail - ", groupOwnerEmail);
        Group contactGroup = null;
        Group newContactGroup = contactGroupDAO.getContactGroup(newGroupName, groupOwnerEmail);
        if (!(newContactGroup == null || newContactGroup.getGroupMembers().isEmpty())) {
            LOGGER.logBuilderError("Group with name as - ", newGroupName, " is  already exist for user : ", groupOwnerEmail);
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.Error_CE_9004, "new group name already exists for the user " + groupOwnerEmail);
        } else {
            // The old group is read before it is deleted, because the create below reuses that
            // object with its members under the new name.
            contactGroup = contactGroupDAO.getContactGroup(groupName, groupOwnerEmail);
            contactGroupDAO.deleteGroup(groupName, groupOwnerEmail);
            LOGGER.logBuilderFinest("DeleteGroup successful: for groupOwerEmail - ", groupOwnerEmail);
            contactGroup.setGroupName(newGroupName);
            contactGroupDAO.create(contactGroup);
            LOGGER.logBuilderFinest("RenameGroup successful: for groupOwerEmail - ", (groupOwnerEmail + " new group " + newGroupName));
            LOGGER.logBuilderFinest("End: renameGroup method: for groupOwerEmail - ", groupOwnerEmail);

            //Send Notification for contact group rename
            LOGGER.logBuilderFine("Sending notification for groups rename");
            Group fetchedGroup = contactGroupDAO.getContactGroup(newGroupName, groupOwnerEmail);
            ContactGroupResponse contactGroupResponse = new ContactGroupResponse(fetchedGroup.getGroupName(),
                    fetchedGroup.getGroupOwnerId(), fetchedGroup.getGroupMembers());
            ContactGroupNameChangeNotification notification =
                    new ContactGroupNameChangeNotification(groupOwnerEmail, groupName, newGroupName,
                            ContactGroupNotificationAction.RENAME_GROUP, NotificationSource.USER);

            contactGroupNotificationProcess.sendNotification(groupOwnerEmail, notification);
            setLastUpdatedDateForContactGroup(groupOwnerEmail, new Date());
            LOGGER.logBuilderFine("sent notification for groups");
            return contactGroupResponse;
        }
    }


    /**
     * Blank arguments and DAO failures both become Error_CE_9005. Note that the DAO call takes the
     * group name first and the owner second.
     */
    @Override
    public Group getContactGroup(String groupOwnerUserId, String groupName) throws WSException {
        try {
            if (!CommonUtils.isStringNullOrEmpty(groupName) && !CommonUtils.isStringNullOrEmpty(groupOwnerUserId)) {
                return contactGroupDAO.getContactGroup(groupName, groupOwnerUserId);
            }
        } catch (CEException e) {
            LOGGER.logException(e, e.getMessage(), e);
            throw new WSException(Error_CE.Error_CE_9005, e.getMessage());
        }
        LOGGER.error("Group with specified group name does not exist for user");
        throw new WSException(Error_CE.Error_CE_9005, "Group with specified group name does not exist for user");
    }


    /**
     * Merges each person on its own under the precedence order, keyed by the same email as the
     * input map. Persons that merge to nothing are left out. A missing precedence order is logged
     * and an empty order is used.
     */
    private Map<String, Contact> convertPersonToContactMap(Map<String, Person> personsMap) throws CEException {
        Map<String, Contact> contactMap = new HashMap<String, Contact>();
        List<String> precedenceOrder = Collections.emptyList();
        try {
            precedenceOrder = mergeExecutor.getPrecedenceOrder();
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Could not fetch the precedenceOrder: ", e);
        }
        for (Map.Entry<String, Person> entry : personsMap.entrySet()) {
            List<Person> personList = Collections.singletonList(entry.getValue());
            try {
                List<Contact> contactList =
                        mergeExecutor.applyPrecedenceOrderAndMerge(personList, precedenceOrder, new ArrayList<>());
                if (!CommonUtils.isCollectionNullOrEmpty(contactList)) {
                    contactMap.put(entry.getKey(), contactList.get(0));
                }
            } catch (CEException e) {
                LOGGER.logException(e, "Exception occured during mergeExecutor.applyPrecedenceOrderAndMerge ");
                throw e;
            } catch (CommonDataStoreException e) {
                throw new CEException(Error_CE.ERROR_CE_3000000, e.getMessage(), e);
            }
        }
        return contactMap;
    }

    /**
     * Uses only the first entry of the map's iteration as the SIP handle and password, paired with
     * the user's email. An empty map gives null, which callers treat as a non-SIP user and which
     * makes them skip PPM.
     */
    private SipUserDetails getSipUserDetails(User user) throws CEException {
        LOGGER.logBuilderFiner("Checking for sip User Details for user email : ", user.getEmail());
        Map<String, String> sipUserNamePassMap = personCorrelator.getUserSipHandlePasswordMap(user);
        LOGGER.logBuilderFiner("Sip User  Handle details ", sipUserNamePassMap);
        if (!CommonUtils.isMapNullOrEmpty(sipUserNamePassMap)) {
            Iterator<Map.Entry<String, String>> iterator = sipUserNamePassMap.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                return new SipUserDetails(user.getEmail(), entry.getKey(), entry.getValue());
            }
        } else {
            LOGGER.warn("Not able to find Sip UserName and password : possible non-sip user.");
            return null;
        }

        return null;
    }

    /**
     * Builds the PPM request and posts it on port 443 to the primary session manager, or to the
     * secondary when the primary is null. If the answer is null or not 200, the request is posted
     * to the secondary when one is configured. An empty request or no host gives a 417 response,
     * and a communication error gives a 400 response with fault "SMCertificateInvalid".
     */
    private PPMResponse executePpmOperation(Contact contact, SipUserDetails sipUserDetails, PpmOperations ppmOperation,
                                            String primarySM, String secondarySM, PpmDataContainer ppmDataContainer) {
        LOGGER.logBuilderFiner(" Starting PPM Operation ", ppmOperation, " ppm address:- ", contact.getPpmAddress().getValue(), " contact Identifier :- ", contact.getContactIdentifier().getValue(), " sipUser: ", sipUserDetails.getSipUserName());
        String ppmRequest = PeopleServiceUtils.buildPpmRequest(contact, sipUserDetails, ppmOperation, ppmDataContainer);
        LOGGER.logBuilderFiner("PPM Request: ", ppmRequest);
        PPMResponse ppmResponse = null;
        if (!CommonUtils.isStringNullOrEmpty(ppmRequest)) {
            LOGGER.finest("adding/updating a contact in ppm");
            String sipUserName = sipUserDetails.getSipUserName();
            String sipUserPass = sipUserDetails.getSipPassword();
            String host = primarySM != null ? primarySM : secondarySM;
            // The SIP user name is cut at the first '@' for authentication, so "name@domain"
            // becomes "name". The password is sent as stored.
            sipUserName = StringUtils.substringBefore(sipUserName, "@");
            if (!CommonUtils.isStringNullOrEmpty(host)) {
                LOGGER.logBuilderFiner("Calling ppm web service with primary SM -  ", host);
                PPMWsClient client = new PPMWsClient(host, 443, "POST", ppmRequest, sipUserName, sipUserPass);
                try {
                    ppmResponse = client.execute();
                } catch (ServerCommunicationException e) {
                    return new PPMResponse(HttpURLConnection.HTTP_BAD_REQUEST, null, "SMCertificateInvalid");
                }

                if (ppmResponse == null || ppmResponse.getStatus() != HttpURLConnection.HTTP_OK) {
                    if (null == secondarySM) {
                        LOGGER.logBuilderError("Error getting PPM response from primary SM .PPMResponse : ", ppmResponse, "  . Aborting operation as secondary SM not configured :", secondarySM,
                                "  PPM Operation ", ppmOperation, " ppm address:- ", contact.getPpmAddress().getValue(), " contact Identifier :- ", contact.getContactIdentifier().getValue(), " sipUser: ", sipUserDetails.getSipUserName());
                    } else {
                        LOGGER.logBuilderWarn("Calling ppm web service with secondary SM - ", secondarySM,
                                "  PPM Operation ", ppmOperation, " ppm address:- ", contact.getPpmAddress().getValue(), " contact Identifier :- ", contact.getContactIdentifier().getValue(), " sipUser: ", sipUserDetails.getSipUserName());
                        PPMWsClient secClient = new PPMWsClient(secondarySM, 443, "POST", ppmRequest, sipUserName, sipUserPass);
                        try {
                            ppmResponse = secClient.execute();
                        } catch (ServerCommunicationException e) {
                            return new PPMResponse(HttpURLConnection.HTTP_BAD_REQUEST, null, "SMCertificateInvalid");
                        }
                    }
                }
                LOGGER.logBuilderFiner("End PPM Operation ", ppmOperation);

                return ppmResponse;
            } else {
                LOGGER.logBuilderError("No host value available, so PPM web service is not called");
                // These synthetic responses are not 200, so processPPMResponse turns them into
                // ERROR_CE_3000000 because their fault string is null.
                return new PPMResponse(Response.Status.EXPECTATION_FAILED.getStatusCode(), null, null);
            }
        } else {
            LOGGER.logBuilderError("Could not execute PPM Request :", ppmRequest);
            return new PPMResponse(Response.Status.EXPECTATION_FAILED.getStatusCode(), null, null);
        }
    }

    private void registerForldapSync(Person person) {
        // Prefers the NetID of type 2 and falls back to type 14. With neither, every Work phone is
        // registered, and each registration overwrites the private flag, so the last Work phone
        // decides it.
        String email = person.getNetIDByType(2) != null ? person.getNetIDByType(2) : person.getNetIDByType(14);
        LOGGER.logBuilderInfo("Email for register ", email);
        if (CommonUtils.isStringNullOrEmpty(email)) {
            List<com.jaltatia.acs.domain.ContactPhoneData> listOfPhoneData = person.getContactPhoneData();
            if (!listOfPhoneData.isEmpty()) {
                for (com.jaltatia.acs.domain.ContactPhoneData cData : listOfPhoneData) {
                    String phoneNumber = cData.getPhoneNumber();
                    if(phoneNumber != null && "Work".equalsIgnoreCase(cData.getType())){
                        // A successful registration marks the person as not private, and a failed
                        // one marks it as private. addContacts copies this flag onto the directory
                        // and request persons it saves.
                        person.setPrivate(!personCorrelator.registerUserForSync(phoneNumber,"BusinessPhone"));
                    }
                }
            }

            LOGGER.logBuilderInfo("Not able to register the person for ldap sync as keys to search on ldap like email and phone doesnt exist with person for person ", person.getFullName());
        } else {
            person.setPrivate(!personCorrelator.registerUserForSync(email,"EmailAddress"));
        }
    }

    @Override
    public boolean isInitialDRSSyncComplete() {
        try {
            // True when the DRS DAO reports at least one user for the argument 0L. A store error
            // is logged and reported as false.
            return DirectoryInfraProvider.getInstance().getDrsDAOInstance().getUserCount(0L) > 0;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Error getting last sync time: ", e);
        }

        return false;
    }

    /**
     * Builds OR criteria from the first email under EmailAddressGroup when that email is
     * non-empty. Otherwise each non-empty phone typed Work, in any case, or untyped is added under
     * BusinessPhoneGroup. Example: phones 100 Work, 200 Home and 300 untyped give criteria for 100
     * and 300. A contact with neither gives empty criteria.
     */
    private TopLevelCriteria prepareTopLevelCriteria(Contact c) {
        TopLevelCriteria topLevelCriteria = new TopLevelCriteria();
        com.jaltatia.cas.usersync.SearchCriteria searchCriteria = null;
        String attrName = null;
        String attrValue = null;


		/*
		 * Horizontal criteria check (If email address is present only that should be
		 * used).
		 */
        if ((!CommonUtils.isCollectionNullOrEmpty(c.getEmailAddresses())
                && !CommonUtils.isStringNullOrEmpty(c.getEmailAddresses().get(0).getValue()))) {
            attrName = "EmailAddressGroup";
            attrValue = c.getEmailAddresses().get(0).getValue();
            searchCriteria = new com.jaltatia.cas.usersync.SearchCriteria(attrName, attrValue);
            topLevelCriteria.addOrCriteriaList(searchCriteria);
        } else {
            attrName = "BusinessPhoneGroup";
            for (ContactPhoneData phoneNumber : c.getPhoneNumberList()) {
                if (!CommonUtils.isStringNullOrEmpty(phoneNumber.getPhoneNumber())) {
                    if ("work".equalsIgnoreCase(phoneNumber.getType())
                            || CommonUtils.isStringNullOrEmpty(phoneNumber.getType())) {
                        attrValue = phoneNumber.getPhoneNumber();
                        searchCriteria = new com.jaltatia.cas.usersync.SearchCriteria(attrName, attrValue);
                        topLevelCriteria.addOrCriteriaList(searchCriteria);
                    }

                }
            }
        }
        LOGGER.logBuilderFinest("AttrName -", attrName, ", AttrValue - ", attrValue);
        return topLevelCriteria;
    }

    /**
     * Calls the directory service for LDAP and SMGR with the owner email. Any CEException, store
     * or directory error is logged and yields null, which setPersonIdToSearchData treats as no
     * match.
     */
    private List<Person> searchInDirectory(TopLevelCriteria searchCriteria, String userEmail) {
        List<Person> dirPersons = null;
        try {
            DirectoryService directoryService = (DirectoryService) AcsContext.getBean("directoryService");
            LOGGER.logBuilderFinest("Calling searchInDirectory method with searchCriteria :", searchCriteria);
            dirPersons = directoryService.searchLDAPAndSMGR(true, searchCriteria, false, userEmail);
            LOGGER.logBuilderInfo(CommonUtils.isCollectionNullOrEmpty(dirPersons) ? "No" : dirPersons.size(), " records returned from directory search");
            LOGGER.logBuilderInfo("SMGR/LDAP data ", dirPersons);
        } catch (CEException | CommonDataStoreException | DirectoryException e) {
            LOGGER.logException(e, "Exception occured during search on directory: ", e);
        }
        return dirPersons;
    }

    /**
     * Builds a tag from the notification identifier and "&" followed by the contact version in
     * milliseconds. When no version exists yet, the current time is saved first, so repeated calls
     * return the same tag until the next change. A CEException gives null.
     */
    @Override
    public String getEntityTag(String userEmail) {
        Date contactsLastUpdatedDate = null;
        String tag = null;
        try {
            contactsLastUpdatedDate = getLastUpdatedDate(userEmail);
            if (contactsLastUpdatedDate == null) {
                contactsLastUpdatedDate = new Date();
                setLastUpdatedDate(userEmail, contactsLastUpdatedDate);
            }
            NotifiableEntityTag nEntityTag = new NotifiableEntityTag(getNotificationIdentifier(userEmail),
                    new StringBuffer("&").append(contactsLastUpdatedDate.getTime()).toString());
            tag = nEntityTag.toString();
        } catch (CEException e) {
            LOGGER.logException(e, "Exception occured during getting entity tag for user : ", userEmail);
        }
        LOGGER.logBuilderFinest("tag -", tag, ", userEmail - ", userEmail);
        return tag;
    }

    /**
     * Same as getEntityTag but built on the contact group version, creating that version on first
     * use so the tag stays stable between group changes.
     */
    @Override
    public String getEntityGroupContacts(String userEmail) {
        Date contactsLastUpdatedDate = null;
        String tag = null;

        try {
            contactsLastUpdatedDate = getLastUpdatedDateContactGroup(userEmail);

            if (contactsLastUpdatedDate == null) {
                contactsLastUpdatedDate = new Date();
                setLastUpdatedDateForContactGroup(userEmail, contactsLastUpdatedDate);
            }
            NotifiableEntityTag nEntityTag = new NotifiableEntityTag(getNotificationIdentifier(userEmail),
                    new StringBuffer("&").append(contactsLastUpdatedDate.getTime()).toString());
            tag = nEntityTag.toString();
        } catch (CEException e) {
            LOGGER.logException(e, "Exception occured during getting entity tag for user : ", userEmail);
        }


        LOGGER.logBuilderFinest("tag -", tag, ", userEmail - ", userEmail);
        return tag;
    }


    /**
     * Unregisters the person's email (type 2 NetID only), or else a phone number, from LDAP sync.
     * This happens only when no other person shares its contact identifier. A lookup error counts
     * as no other persons, so the unregister goes ahead.
     */
    private void unRegisterForldapSync(Person person) {
        LOGGER.logBuilderFine("unRegisterForldapSync person=", person);

        List<Person> persons = null;
        boolean userUnregisterStatus = true;

        try {
            // The identifier is passed through String.valueOf, so a null identifier is searched as
            // the text "null".
            persons = personDAO.findPersonsByContactIdentifier(String.valueOf(person.getContactIdentifier()));
        } catch (CEException e) {
            LOGGER.logException(e, "Exception in findPersonByContactIdentifier: ", e);
        }

        if (!CommonUtils.isCollectionNullOrEmpty(persons)) {
            for (Person persn : persons) {
                LOGGER.logBuilderFinest("person is  ", persn);
                if (person.getPersonID() != persn.getPersonID()) {
                    userUnregisterStatus = false;
                    break;
                }
            }
        } else {
            LOGGER.fine("findPersonsByContactIdentifier returned NULL. Setting  userUnregisterStatus to true");
        }

        if (userUnregisterStatus) {
            String userId = null;
            String email = person.getNetIDByType(2);
            if (email == null) {
                List<com.jaltatia.acs.domain.ContactPhoneData> listOfPhoneData = person.getContactPhoneData();
                if (!listOfPhoneData.isEmpty()) {
                    for (com.jaltatia.acs.domain.ContactPhoneData cData : listOfPhoneData) {
                        String phoneNumber = cData.getPhoneNumber();
                        // Each non-null phone overwrites the previous one regardless of type, so
                        // the last non-null phone in the list is used.
                        if(phoneNumber != null){
                            userId = phoneNumber;
                        }
                    }
                }

            } else {
                userId = email;
            }

            LOGGER.logBuilderFine("UserId for unregister sync is ", userId);
            if (userId != null) {
                personCorrelator.unRegisterUserForSync(userId);
            } else {
                LOGGER.logBuilderWarn("No e-mail or phone number to unregister for sync for ", person.getFullName());
            }
        } else {
            LOGGER.logBuilderFine("Cannot unregister user ", person.getFullName(), " as it is present in contact lists of other users");
        }

    }

    /**
     * Maps the email to the user's CS user id and asks the DRS DAO whether that user's community
     * changed. An unknown user gives ERROR_CE_2000001, and a store error gives ERROR_CE_3000000.
     */
    @Override
    public boolean isUserUnderCommunityMove(String emailAddr) throws CEException {
        User user = loadUser(emailAddr);
        long csUserid = user.getCsUser();
        try {
            return DirectoryInfraProvider.getInstance().getDrsDAOInstance().isUserCommunityChanged(csUserid);
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.ERROR_CE_3000000, e.getMessage(), e);
        }
    }

    @Override
    public boolean isUserUnderCommunityMove(long contactId) throws CEException {
        // Resolves the contact's owner first, so an unknown contact or owner fails with
        // ERROR_CE_3000001 before the community check.
        return isUserUnderCommunityMove(getUserFromContactId(contactId).getEmail());
    }

    /**
     * Returns the owner of the person with this id. A missing person, a DAO failure and a missing
     * owner each raise ERROR_CE_3000001, so the result is never null.
     */
    private User getUserFromContactId(long contactId) throws CEException {
        User user = null;
        Person person = personDAO.get(contactId);
        if (person != null) {
            long userId = person.getOwnerUserID();

            try {
                user = userDAO.get(userId);
            } catch (CEException e) {
                throw new CEException(Error_CE.ERROR_CE_3000001, "Invalid contact", e);
            }


            if (user == null) {
                LOGGER.logBuilderError("deleteContact: No ownerUser found for ownerUserId - ", userId);
                throw new CEException(Error_CE.ERROR_CE_3000001, "Zombie contact: No ownerUser found for the ownerUserId of given contact");
            } else {
                return user;
            }


        } else {
            LOGGER.logBuilderError("Contact not found with ID: ", contactId);
            throw new CEException(Error_CE.ERROR_CE_3000001, "Contact does not exist with ID: " + contactId);
        }

    }

    /**
     * Returns true as soon as any person found among the owner's persons for these emails has a
     * non-null contact sources value. A found person without sources does not count.
     */
    @Override
    public boolean checkContactExistByEmailAddress(String userEmail, List<String> emailAddressList) throws CEException {
        User user = loadUser(userEmail);
        LOGGER.logBuilderFinest("userEmail:", userEmail, " email address :- ", emailAddressList);
        Map<String, Person> personMap = personCorrelator.findPersonsByEmailAddresses(user.getUserID(), emailAddressList, false);

        for (Person person : personMap.values()) {
            if (person != null && (person.getContactSources() != null)) {
                LOGGER.logBuilderError("Person with id :", person.getPersonID(), "already exist for the identifier - ", person.getContactIdentifier());
                return true;
            }
        }
        return false;
    }

    /**
     * True when the DAO finds any of the owner's persons for these NetIDs. A null or empty result
     * is false.
     */
    @Override
    public boolean checkContactExistByPhoneNumber(String userEmail, List<NetID> netIds) throws CEException {
        User user = loadUser(userEmail);
        LOGGER.logBuilderFinest("userEmail:", userEmail, " Netids :- ", netIds);
        List<Person> persons = personDAO.findPersons(user.getUserID(), netIds);
        LOGGER.logBuilderFinest("Return person list :", persons);
        LOGGER.logBuilderInfo("Result of checkContactExistByPhoneNumber :",
                (null != persons && persons.size() > 0));
        return (null != persons && persons.size() > 0);

    }

    /**
     * Throws a CEException if a contact already exists for one of the email addresses of the given contacts
     *
     * @param userId
     * @param contactList
     * @throws CEException
     */
    private void checkContactAlreadyExist(long userId, List<Contact> contactList) throws CEException {
        // Collects every email of the contacts, looks them up among the owner's persons, and
        // throws on the first person with contact sources. This is the same test as
        // checkContactExistByEmailAddress, but it raises an exception instead of returning a
        // result.
        LOGGER.logBuilderFiner("checkContactAlreadyExist() : userId - ", userId, " contactList - ", contactList);
        if (!CommonUtils.isCollectionNullOrEmpty(contactList)) {
            List<String> emailAddresses = new ArrayList<>();
            addEmailAddresses(contactList, emailAddresses);
            Map<String, Person> personMap = personCorrelator.findPersonsByEmailAddresses(userId, emailAddresses, false);
            if (!CommonUtils.isMapNullOrEmpty(personMap)) {
                for (Person person : personMap.values()) {
                    if (person != null && (person.getContactSources() != null)) {
                        LOGGER.logBuilderError("Person with id :", person.getPersonID(), "already exist for the identifier - ", person.getContactIdentifier());
                        throw new CEException(Error_CE.ERROR_CE_400000006, "Contact Already exists with one of the email address provided in the request");
                    }
                }

            }
        }
    }

    private String updateUrlWithBSID(String url) {
        final String separatorPath = "/";
        final String RESOURCES_DELIMITOR = separatorPath + "resources" + separatorPath;
        final String BSIDPATH = separatorPath + "bsid" + separatorPath + "bsidholder";
        String before = StringUtils.substringBefore(url, RESOURCES_DELIMITOR);
        String after = StringUtils.substringAfter(url, RESOURCES_DELIMITOR);
        return org.apache.commons.lang3.StringUtils.join(before, BSIDPATH, RESOURCES_DELIMITOR, after);
    }

    /**
     * A blank email throws IllegalArgumentException, and an unknown user counts as not locked.
     * Otherwise the answer is the lock status stored for the user id, whose process name is only
     * logged.
     */
    @Override
    public boolean isUserLocked(String userEmail) throws CEException {
        if (CommonUtils.isStringNullOrEmpty(userEmail)) {
            throw new IllegalArgumentException("user email cannot be null or empty....");
        }

        User user = userDAO.findUserByEmailAddresses(userEmail);
        if (null != user) {
            UserLockStatus lockStatus = userDAO.getUserLockStatus(user.getUserID());
            if (lockStatus.isLocked()) {
                LOGGER.logBuilderFinest("User is locked by the process : ", lockStatus.getProcessName(), " userEmail : ", userEmail);
                return true;
            } else {
                LOGGER.logBuilderFinest("User is not locked : userEmail : ", userEmail);
                return false;
            }

        } else {
            LOGGER.logBuilderFinest("No user found with the email address : ", userEmail);
            return false;
        }

    }

    @Override
    public boolean isUserLocked(long contactId) throws CEException {
        // Resolves the contact's owner first, so an unknown contact raises ERROR_CE_3000001
        // instead of returning false.
        return isUserLocked(getUserFromContactId(contactId).getEmail());
    }

    @Override
    public void setContactGroupNotificationProcessor(final ACSNotificationProcessor<ContactGroupStateChangeNotification> notifProcessor) {
        this.contactGroupNotificationProcess = notifProcessor;
    }

    @Override
    public ACSNotificationProcessor<ContactGroupStateChangeNotification> getContactGroupNotificationProcessor() {
        return this.contactGroupNotificationProcess;
    }

    /**
     * Each member to add must be the person id of a contact returned by contactDAO.getContacts for
     * the owner with the argument 1000. An unknown member raises ERROR_CE_400000036 before
     * anything is saved. The group is then saved, re-read for the response, announced with
     * CREATE_GROUP and versioned.
     */
    @Override
    public ContactGroupResponse createContactGroup(ContactGroup contactGroup) throws CEException {
        LOGGER.logBuilderFinest("Start: addContactGroup method: ContactGroup Data - ", contactGroup.getGroupName());

        User userObj = loadUser(contactGroup.getGroupOwnerUserId());
        List<ContactDetails> contactsDetails = contactDAO.getContacts(userObj.getUserID(), 1000);
        HashSet<String> contactDetailsPersonIdSet = new HashSet<String>();
        if (contactsDetails != null) {
            for (ContactDetails cd : contactsDetails) {
                contactDetailsPersonIdSet.add(String.valueOf(cd.getPersonId()));
                LOGGER.logBuilderFine("Contact with id --------------", cd.getPersonId());
            }
        }

        for (String groupMember : contactGroup.getAddGroupMembers()) {
            if (!contactDetailsPersonIdSet.contains(groupMember)) {
                LOGGER.logBuilderError("Contact does not exists with  the email id provided in the request");
                throw new CEException(Error_CE.ERROR_CE_400000036,
                        "Contact does not exists with  the user ID provided in the request " + contactGroup.getGroupOwnerUserId() + " for id :" + groupMember);
            }
        }
        contactGroupDAO.save(getGroup(contactGroup));

        Group fetchedGroup = contactGroupDAO.getContactGroup(contactGroup.getGroupName(), contactGroup.getGroupOwnerUserId());
        ContactGroupResponse contactGroupResponse = new ContactGroupResponse(fetchedGroup.getGroupName(),
                fetchedGroup.getGroupOwnerId(), fetchedGroup.getGroupMembers());

        String userEmail = contactGroup.getGroupOwnerUserId();

        //Send Notification for contact group creation
        LOGGER.logBuilderFine("Sending notification for groups");
        ContactGroupMemberChangeNotification notification =
                new ContactGroupMemberChangeNotification(userEmail, contactGroup.getGroupName(),
                        (contactGroup.getAddGroupMembers() == null) ? Collections.emptyList() : contactGroup.getAddGroupMembers(),
                        ContactGroupNotificationAction.CREATE_GROUP, NotificationSource.USER);


        contactGroupNotificationProcess.sendNotification(userEmail, notification);
        setLastUpdatedDateForContactGroup(userEmail, new Date());
        LOGGER.finest("Adding notification to Notification Processor");
        LOGGER.logBuilderFine("sent notification for groups");

        LOGGER.logBuilderFinest("End: addContactGroup method:");
        return contactGroupResponse;
    }


    @Override
    public ContactGroupResponse modifyContactGroupMemebers(ContactGroup group) throws CEException {

        String ownerUserID = group.getGroupOwnerUserId();
        User user = loadUser(ownerUserID);
        long userId = user.getUserID();
        LOGGER.logBuilderFine("userID from the groupOwnerID : " + userId);
        List<String> contactGroupMembersListToCheck = new ArrayList<>();
        contactGroupMembersListToCheck.addAll(group.getAddGroupMembers());
        contactGroupMembersListToCheck.addAll(group.getRemoveGroupMembers());

        // Both the ids to add and the ids to remove must exist for the owner. The check either
        // returns true or throws, so the branch below runs whenever this line completes.
        boolean allIdsExistInDB = checkContactIdsExistenceInDB(userId, contactGroupMembersListToCheck);
        LOGGER.logBuilderFine("allIdsExistInDB : " + allIdsExistInDB);

        if (allIdsExistInDB) {
            if (!group.getRemoveGroupMembers().isEmpty()) {
                LOGGER.logBuilderInfo("The members which are going to be deleted from group ", group.getRemoveGroupMembers());
                // Removal runs before addition and sends its own DELETE_MEMBER notification, so an
                // id in both lists ends up as a member.
                removeMembersFromContactGroup(group);
            }
            if (!group.getAddGroupMembers().isEmpty()) {
                LOGGER.logBuilderInfo("The members which are going to be deleted from group ", group.getAddGroupMembers());
                // The notification lists the members the DAO reports as added, which may differ
                // from the request's list.
                List<String> addedContactGroupsMemberList = contactGroupDAO.addMembersToContactGroup(group.getGroupName(), ownerUserID, new HashSet<String>(group.getAddGroupMembers()));
                LOGGER.logBuilderFine("Sending notification for groups member addition");
                ContactGroupMemberChangeNotification notification =
                        new ContactGroupMemberChangeNotification(ownerUserID, group.getGroupName(),
                                addedContactGroupsMemberList, ContactGroupNotificationAction.ADD_MEMBER, NotificationSource.USER);
                contactGroupNotificationProcess.sendNotification(ownerUserID, notification);
            }
        }
        // The version is bumped and the group re-read even when both lists are empty, so long-poll
        // clients see a new tag.
        setLastUpdatedDateForContactGroup(ownerUserID, new Date());
        Group contactGroupFromDB = contactGroupDAO.getContactGroup(group.getGroupName(), group.getGroupOwnerUserId());
        ContactGroupResponse contactGroupResponse = new ContactGroupResponse(contactGroupFromDB.getGroupName(),
                contactGroupFromDB.getGroupOwnerId(), contactGroupFromDB.getGroupMembers());
        LOGGER.logBuilderFine("sent notification for groups");
        return contactGroupResponse;

    }

    /**
     * Returns true or throws ERROR_CE_400000036. Example: stored ids 5 and 7 with request "5" and
     * "x" throws for "x", because a non-numeric id is treated like a missing one.
     */
    private boolean checkContactIdsExistenceInDB(long userId, List<String> contactIdsInRequest) throws CEException {
        Set<Long> contactIDsInDB = contactDAO.getExistingPersonIdsFromUserId(userId);
        for (Long s : contactIDsInDB) {
            LOGGER.logBuilderFine("Contact ID in DB  : " + s);
        }

        for (String contactId : contactIdsInRequest) {
            try {
                if (!contactIDsInDB.contains(Long.parseLong(contactId))) {
                    throw new CEException(Error_CE.ERROR_CE_400000036,
                            "Contact for id " + contactId + " does not exists with the owner user provided in the request ");
                }
            } catch (NumberFormatException | CEException nfe) {
                LOGGER.logBuilderWarn("Exception occurred : " + nfe.getMessage());
                throw new CEException(Error_CE.ERROR_CE_400000036,
                        "Contact for id " + contactId + " does not exists with the owner user provided in the request ");
            }
        }
        return true;

    }


    /**
     * Checks the ids to remove, asks the DAO to delete them from the named group, and notifies
     * with the members the DAO reports as deleted. The owner is resolved again by email, so an
     * unknown owner gives ERROR_CE_2000001.
     */
    private void removeMembersFromContactGroup(ContactGroup group) throws CEException {
        String ownerUserID = group.getGroupOwnerUserId();
        User user = loadUser(ownerUserID);
        long userId = user.getUserID();
        boolean allIdsExistInDB = checkContactIdsExistenceInDB(userId, group.getRemoveGroupMembers());
        if (allIdsExistInDB) {
            Set<String> contactIdsToRemove = new HashSet<>(group.getRemoveGroupMembers());
            List<String> deletedMembers = contactGroupDAO.deleteMembersFromContactGroup(group.getGroupName(), ownerUserID, contactIdsToRemove);
            //Send Notification for contact group member deletion
            ContactGroupMemberChangeNotification notification =
                    new ContactGroupMemberChangeNotification(group.getGroupOwnerUserId(), group.getGroupName(),
                            deletedMembers, ContactGroupNotificationAction.DELETE_MEMBER, NotificationSource.USER);
            contactGroupNotificationProcess.sendNotification(group.getGroupOwnerUserId(), notification);
            LOGGER.logBuilderFine("sent notification for groups members  deletion");
        }
    }

    /**
     * Stores the group version as epoch milliseconds, so lastUpdatedDate must be non-null. Store
     * errors are logged and not rethrown.
     */
    @Override
    public void setLastUpdatedDateForContactGroup(String userEmail, Date lastUpdatedDate) throws CEException {
        try {
        	LOGGER.logBuilderFinest("save contactgroup version: " + String.valueOf(lastUpdatedDate.getTime()));
            contactGroupVersionDAO.save(userEmail, String.valueOf(lastUpdatedDate.getTime()));
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to save contactgroup version: ", e.getMessage());
        }
    }

    public String getVersionStringContactGroupImpl(String userEmail) throws LongPollResourceException {
        // Long-poll adapter returning the group entity tag. A failure inside gives null rather
        // than a LongPollResourceException.
        return getEntityGroupContacts(userEmail);
    }

    /**
     * Long-poll adapter returning the group's last update date, creating a version of now when
     * none exists. A CEException is rethrown as LongPollResourceException with the same error code
     * and detail.
     */
    public Date getLastUpdateDateContactGroupImpl(String userEmail) throws LongPollResourceException {


        try {
            Date lastUpdatedDate = getLastUpdatedDateContactGroup(userEmail);

            if (lastUpdatedDate == null) {
                lastUpdatedDate = new Date();
                setLastUpdatedDateForContactGroup(userEmail, lastUpdatedDate);
            }

            return lastUpdatedDate;

        } catch (CEException e) {
            throw new LongPollResourceException(e.getErrorCe(), e.getErrorDetail(), e);
        }
    }

    /**
     * VDN search over a batch of criteria. Validation allows 1 to 50 criteria, each a single
     * non-empty ALL field, and count 0 to 1000 with 0 meaning 100. The criteria are split like the
     * quick search and run as VDNSearch tasks, either in the background under a search id or
     * synchronously, with failure reported as ERROR_CE_400000017.
     */
    @Override
    public VDNSearchResult executeVDNSearch(String userEmail, int count, SearchRequest searchRequest, String searchId, String memberId, String bsid) throws CEException {
        LOGGER.logBuilderFiner("execute VDN search: ", "userEmail-", userEmail, ",memberId-", memberId, ",searchRequest-", searchRequest, ",count-", count);
        
        // The validated count is assigned back because validation turns 0 into 100, and the tasks
        // need that value.
        count = validateSearchRequest(searchRequest, count);

        List<SearchCriteria> listOfSearchCriteria = searchRequest.getSearchCriteria();
        int sizeOfListOfSearchCriteria = listOfSearchCriteria.size();

        LOGGER.logBuilderFinest("Size of search coming is ", sizeOfListOfSearchCriteria, "max request per thread ", MAX_REQUEST_GO_PER_THREAD);
        List<List<SearchCriteria>> listOfParitionedRequestList = Lists.partition(listOfSearchCriteria, MAX_REQUEST_GO_PER_THREAD);


        /*create a list of each partition callable*/
        List<Callable<Map<String, Object>>> listOfCallableOfEachPartition = new ArrayList<>();

        for (List<SearchCriteria> eachPartitionOfSearch : listOfParitionedRequestList) {
            Callable<Map<String, Object>> vdnSearch = new VDNSearch(eachPartitionOfSearch, count);
            listOfCallableOfEachPartition.add(vdnSearch);
        }


        VDNSearchResult searchResult = new VDNSearchResult();

        LOGGER.logBuilderFine("Search id for vdnsearch is  ", searchId, " Number of tasks ", listOfCallableOfEachPartition.size());

        if (searchId != null) {

            executeVDNAsync(listOfCallableOfEachPartition, searchId, userEmail, Collections.emptyList(), count, System.currentTimeMillis(), bsid);

            searchResult.setSearchId(searchId);
        } else {
            try {
                Map<String, VDNSearchResults> mapOfContactSearchResults = ThreadManager.getInstance().executeTasksToQuickSearch(listOfCallableOfEachPartition);
                List<VDNSearchResults> listOfContactSerachResult = new ArrayList<>(mapOfContactSearchResults.values());
                searchResult.setVdnSearchResult(listOfContactSerachResult);
            } catch (ExecutionException e) {
                throw new CEException(Error_CE.ERROR_CE_400000017, "Timeout Exception for given query");
            }
        }

        return searchResult;
    }

    /**
     * Same background pattern as executeQuickAsync, but the results go to notifyVDNContact. A task
     * failure is only logged.
     */
    private void executeVDNAsync(final List<Callable<Map<String, Object>>> listOfCallableOfEachPartition, final String searchId, final String userEmail, final List<String> fields
            , final int maxResults, final long searchTime, final String bsid) {
        ThreadManager.getInstance().executeQuickSearch(new Runnable() {
            @Override
            public void run() {
                try {
                    LOGGER.logBuilderFine("Now executing vdn search in async mode for search id ", searchId);

                    SearchNotificationListener searchNotificationListener = new SearchNotificationListenerImpl(userEmail, null, searchId, fields, maxResults, searchTime, bsid);
                    searchNotificationListener.setNotificationProcessor(acsSearchNotificationProcessor);

                    LOGGER.logBuilderFine("Notification processor is set");


                    Map<String, VDNSearchResults> mapOfContactSearchResults = ThreadManager.getInstance().executeTasksToQuickSearch(listOfCallableOfEachPartition);
                    List<VDNSearchResults> listOfContactSerachResult = new ArrayList<>(mapOfContactSearchResults.values());
                    searchNotificationListener.notifyVDNContact(listOfContactSerachResult);
                } catch (ExecutionException e) {
                    LOGGER.logException(e, " Error in execution of search ", e);
                }
            }
        });
    }
    
	/**
	 * Checks the request size and count range like the quick search, then requires each criterion
	 * to have exactly one entry named ALL, in any case, with a non-empty value. Example: {ALL:
	 * "sales"} passes, {NAME: "x"} gives ERROR_CE_4025 and {ALL: ""} gives ERROR_CE_4028. It
	 * returns the effective count.
	 */
	public int validateSearchRequest(SearchRequest searchRequest, int count) throws CEException {
		if (searchRequest == null || searchRequest.getSearchCriteria().size() <= 0
				|| searchRequest.getSearchCriteria().size() > 50) {
			throw new CEException(Error_CE.ERROR_CE_3000001,
					"Search Criteria size can not be less than 0 or greater than 50!");
		}
		if (count < 0 || count > 1000) {
			throw new CEException(Error_CE.ERROR_CE_3000001, "Max result count can not be negative or greater than 1000!");
		}
		// If Count is 0, force it to 100
		if (count == 0) {
			count = 100;
		}

		// Validating the attribute fields
		List<SearchCriteria> searchCriteriaList = searchRequest.getSearchCriteria();
		for (SearchCriteria searchCriteria : searchCriteriaList) {
			Map<String, String> criteria = searchCriteria.getCriteria();
			String attrName = "";
			String attrValue = "";
			// Size should only be ONE
			if (criteria.size() != 1) {
				throw new CEException(Error_CE.ERROR_CE_4026, "VDN search can not contains more than one field");
			}
			// Only the ALL attribute is supported
			for (Map.Entry<String, String> oneCriteria : criteria.entrySet()) {
				attrName = oneCriteria.getKey();
				attrValue = oneCriteria.getValue();
			}
			if (!attrName.equalsIgnoreCase("ALL")) {
				throw new CEException(Error_CE.ERROR_CE_4025, "VDN search contains fields other than ALL, Criteria supported : ALL");
			}
			if (CommonUtils.isStringNullOrEmpty(attrValue)) {
				throw new CEException(Error_CE.ERROR_CE_4028, "VDN Search can not contain empty string!");
			}
		}
		return count;
	}


}
