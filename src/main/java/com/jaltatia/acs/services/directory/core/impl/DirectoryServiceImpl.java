/*
 * Searches the configured LDAP contact directories, optionally the System Manager users, and
 * iView, and turns every hit into a Person. searchDirectories builds one filter per directory and
 * links records that share an email through a person-id map. searchSmgr receives those directory
 * persons so System Manager users can adopt their ids. The searchLDAP variants then mark the
 * directory and System Manager parts finished in a SearchStateTracker, either the one passed in or
 * this instance's own, and may push results to the listener. searchIView marks the iView part
 * finished only in the instance's own tracker, so the "more results follow" flag depends on which
 * tracker the other parts updated.
 */
package com.jaltatia.acs.services.directory.core.impl;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.contacts.listener.SearchNotificationListener;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.ivew.service.IViewSearchService;
import com.jaltatia.acs.ivew.service.UpsUserType;
import com.jaltatia.acs.ivew.service.sync.IViewLuceneDao;
import com.jaltatia.acs.services.directory.core.DirectoryService;
import com.jaltatia.acs.services.directory.core.utils.DirectoryUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.DirectoryResults;
import com.jaltatia.cas.directory.ResultObject;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.directory.queue.DataQueue;
import com.jaltatia.cas.directory.queue.impl.SearchResultDataQueue;
import com.jaltatia.cas.directory.searchmanager.SearchStateTracker;
import com.jaltatia.cas.drs.common.SMGRDataObject;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.AdvancedTopLevelCriteria;
import com.jaltatia.cas.usersync.DirectoryException;
import com.jaltatia.cas.usersync.SearchCriteria;
import com.jaltatia.cas.usersync.TopLevelCriteria;
import com.calmelio.icm.xmlapi.extensions.bindings.TerminalType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

/**
 * Contact search in the configured LDAP directories, in the System Manager users and in iView. One
 * instance serves one search: it holds the tracker of that search's sources and the queue the local
 * contact search fills.
 */
public class DirectoryServiceImpl implements DirectoryService {

    private static final Logger LOGGER = LoggerManager.getLogger(DirectoryServiceImpl.class.getName());

    /**
     * Used whenever a caller passes a null tracker, and always by searchIView.
     */
    private final SearchStateTracker searchStateTracker = new SearchStateTracker();
    private final DataQueue dataQueueLocalContact = new SearchResultDataQueue();
    private boolean iViewSearchEnabled;

    public SearchStateTracker getSearchStateTracker() {
        return searchStateTracker;
    }

    public DataQueue getDataQueueLocalContact() {
        return dataQueueLocalContact;
    }

    @Override
    public void setIViewSearchEnabled(boolean iViewSearchEnabled) {
        this.iViewSearchEnabled = iViewSearchEnabled;
    }

    @Override
    public Set<String> getInputCriteriaValues(TopLevelCriteria criteria) {
        // A LinkedHashSet keeps first-seen order and drops repeats: (FirstName=ann AND City=oslo)
        // OR (LastName=ann) gives [ann, oslo].
        Set<String> values = new LinkedHashSet<>();
        for (SearchCriteria orCriteria : criteria.getOrCriteriaList()) {
            // Each OR entry heads a chain linked through getAndCriteria; the loop ends at the null
            // link.
            for (SearchCriteria c = orCriteria; c != null; c = c.getAndCriteria()) {
                values.add(c.getAttributeValue());
            }
        }
        return values;
    }

    @Override
    public List<Person> searchLDAP(TopLevelCriteria criteria, String searchId, boolean exactMatch,
            boolean waitForCompletion, SearchNotificationListener listener, int maxResults, boolean enhancedSearch,
            String userEmail) throws CEException, CommonDataStoreException, DirectoryException {
        // Delegates with System Manager search, agent and endpoint-extension flags off, and a null
        // tracker, so this instance's tracker is updated.
        return searchLDAP(criteria, searchId, exactMatch, false, null, waitForCompletion, listener, maxResults,
                enhancedSearch, false, false, userEmail);
    }

    @Override
    public List<Person> searchLDAP(TopLevelCriteria criteria, String searchId, boolean exactMatch, boolean searchSmgr,
            SearchStateTracker tracker, boolean waitForCompletion, SearchNotificationListener listener, int maxResults,
            boolean enhancedSearch, boolean isAgent, boolean isEndpointExtensionSearch, String userEmail)
            throws CEException, CommonDataStoreException, DirectoryException {
        SearchStateTracker stateTracker = tracker != null ? tracker : searchStateTracker;
        // Returns a mutable ArrayList, so the System Manager persons can be appended to it.
        List<Person> persons = searchDirectories(criteria, exactMatch, maxResults);
        if (searchSmgr) {
            // The directory persons are passed in so System Manager users with the same email get
            // the same person id.
            persons.addAll(searchSmgr(criteria, maxResults, persons));
        }
        // Both the directory and the System Manager parts are marked finished, even when
        // searchSmgr is false, before the status updates read the flags.
        stateTracker.setDirectorySearchCompleted(true);
        stateTracker.setSmgrSearchMappercompleted(true);
        stateTracker.updateSmgrSearchStatus();
        stateTracker.updateDirectoryMapperStatus();
        // Results are pushed only when a listener exists and the caller is not waiting; the flag
        // tells the listener whether other parts, such as iView, are still running.
        if (listener != null && !waitForCompletion) {
            listener.notifyContact(persons, !stateTracker.isSearchCompleted());
        }
        LOGGER.logBuilderFine("Directory search ", searchId, " of ", userEmail, " found ", persons.size());
        return persons;
    }

    @Override
    public List<Person> searchLDAPAndSMGR(TopLevelCriteria criteria, String searchId, boolean exactMatch,
            boolean searchSmgr, SearchStateTracker tracker, boolean waitForCompletion,
            SearchNotificationListener listener, int maxResults, boolean enhancedSearch, String userEmail,
            Set<String> inputCriteriaValues, boolean isAgent)
            throws CEException, CommonDataStoreException, DirectoryException {
        // Unlike searchLDAP, the System Manager flag is set only when that part actually ran, and
        // no listener is notified.
        List<Person> persons = searchDirectories(criteria, exactMatch, maxResults);
        SearchStateTracker stateTracker = tracker != null ? tracker : searchStateTracker;
        if (searchSmgr) {
            persons.addAll(searchSmgr(criteria, maxResults, persons));
            stateTracker.setSmgrSearchMappercompleted(true);
            stateTracker.updateSmgrSearchStatus();
        }
        stateTracker.setDirectorySearchCompleted(true);
        stateTracker.updateDirectoryMapperStatus();
        return persons;
    }

    @Override
    public List<Person> searchLDAPAndSMGR(boolean exactMatch, TopLevelCriteria criteria, boolean searchSmgr,
            String userEmail) throws CEException, CommonDataStoreException, DirectoryException {
        // maxResults 0 reaches the directories as 0 through Math.max, and in searchSmgr it
        // disables the result cap.
        List<Person> persons = searchDirectories(criteria, exactMatch, 0);
        if (searchSmgr) {
            persons.addAll(searchSmgr(criteria, 0, persons));
        }
        return persons;
    }

    /**
     * Runs the criteria as one LDAP filter in every contact search directory; each entry found
     * becomes a person of that directory.
     */
    private List<Person> searchDirectories(TopLevelCriteria criteria, boolean exactMatch, int maxResults)
            throws CEException, CommonDataStoreException {
        List<Person> persons = new ArrayList<>();
        // One map is shared across all directories, so a person found in two directories with the
        // same email ends up with one id.
        Map<Long, List<Person>> byPersonId = new HashMap<>();
        DirectoryInfraProvider infra = DirectoryInfraProvider.getInstance();
        Map<String, com.jaltatia.cas.directory.DirectoryService> services = infra.getDirectoryServiceMap();
        // Directories are searched in the provider's sorted order. The first record found for an
        // email sets the id that later records adopt.
        for (ServerConfigParams configuration : infra.getSortedServerConfigurations()) {
            String serverId = configuration.getServerId();
            // A directory with no registered service, or a null service map, is skipped like a
            // non-contact-search directory.
            com.jaltatia.cas.directory.DirectoryService service = services == null ? null : services.get(serverId);
            if (!configuration.isContactSearchDirectory() || service == null) {
                continue;
            }
            Map<String, String> attributes = infra.getResultAttributesMapForADirectory(serverId);
            String filter = DirectoryUtils.buildFilter(criteria, attributes, exactMatch);
            // A null filter means none of the criteria's labels map to attributes in this
            // directory.
            if (filter == null) {
                continue;
            }
            try {
                // The LinkedHashSet removes duplicates when several labels map to one LDAP
                // attribute. Math.max turns a negative limit into 0.
                DirectoryResults results = service.search(filter, null,
                        new LinkedHashSet<>(attributes.values()).toArray(new String[0]), Math.max(0, maxResults));
                for (ResultObject result : results) {
                    Person person = DirectoryUtils.toPerson(result, attributes, serverId);
                    // The id is computed before the person is registered, so the person cannot
                    // match itself. It is then stored under its possibly adopted id.
                    DirectoryUtils.computePersonId(person, byPersonId);
                    byPersonId.computeIfAbsent(person.getPersonID(), k -> new ArrayList<>()).add(person);
                    persons.add(person);
                }
            } catch (NamingException | IOException e) {
                LOGGER.logException(e, "Search failed in directory ", serverId);
                throw new CEException(Error_CE.ERROR_CE_8001, "Directory search failed in " + serverId, e);
            }
        }
        return persons;
    }

    /**
     * Runs the criteria as one condition on the System Manager users that DRS replicated; each user
     * found becomes a person of the AURA source, with the id of a directory person of the same
     * email address.
     */
    private List<Person> searchSmgr(TopLevelCriteria criteria, int maxResults, List<Person> directoryPersons)
            throws CEException {
        // Builds a criteria tree: each AND chain is merged left to right, then the chains are
        // ORed. (A AND B) OR C becomes OR(AND(A,B), C).
        AdvancedTopLevelCriteria all = null;
        for (SearchCriteria orCriteria : criteria.getOrCriteriaList()) {
            AdvancedTopLevelCriteria chain = null;
            for (SearchCriteria c = orCriteria; c != null; c = c.getAndCriteria()) {
                AdvancedTopLevelCriteria leaf = new AdvancedTopLevelCriteria(c.getAttributeName(),
                        c.getAttributeValue(), true);
                chain = chain == null ? leaf : AdvancedTopLevelCriteria.mergeTwoCriteria("AND", chain, leaf);
            }
            all = all == null ? chain : AdvancedTopLevelCriteria.mergeTwoCriteria("OR", all, chain);
        }
        List<Person> persons = new ArrayList<>();
        // An empty OR list leaves all null, which gives a null condition and an empty result
        // without querying DRS.
        String condition = all == null ? null : CommonUtils.returnSMGRFinalFilter(all.getSMGRFilter(), null);
        if (CommonUtils.isStringNullOrEmpty(condition)) {
            return persons;
        }
        // Only directory persons are indexed. System Manager users match directory emails but are
        // never merged with each other.
        Map<Long, List<Person>> byPersonId = new HashMap<>();
        for (Person person : directoryPersons) {
            byPersonId.computeIfAbsent(person.getPersonID(), k -> new ArrayList<>()).add(person);
        }
        try {
            for (SMGRDataObject data : DirectoryInfraProvider.getInstance().getDrsDAOInstance()
                    .retrieveSMGRData(condition)) {
                // The cap is checked before each add, so at most maxResults persons are returned.
                // A value of 0 or less means no cap.
                if (maxResults > 0 && persons.size() >= maxResults) {
                    break;
                }
                Person person = DirectoryUtils.toPerson(data);
                DirectoryUtils.computePersonId(person, byPersonId);
                persons.add(person);
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Search failed in System Manager data");
            throw new CEException(Error_CE.ERROR_CE_8001, "System Manager search failed", e);
        }
        return persons;
    }

    /**
     * Runs the iView search of searchIViewOnly; each user and terminal found becomes a person of the
     * IVIEW source. Whether the search succeeds or fails, the iView part is then finished in the
     * tracker and what was found goes to the listener, as the last results once the other parts
     * have finished.
     */
    @Override
    public List<Person> searchIView(TopLevelCriteria usersCriteria, TopLevelCriteria terminalsCriteria,
            String searchId, String memberId, int maxResults, SearchNotificationListener listener)
            throws CEException {
        // Declared outside the try so the finally block can deliver whatever was converted before
        // a failure.
        List<Person> persons = new ArrayList<>();
        try {
            IViewLuceneDao.IViewSearchResponse response = searchIViewOnly(usersCriteria, terminalsCriteria, memberId,
                    maxResults);
            for (UpsUserType user : response.getUsers()) {
                persons.add(DirectoryUtils.toPerson(user));
            }
            for (TerminalType terminal : response.getTerminals()) {
                persons.add(DirectoryUtils.toPerson(terminal));
            }
        } finally {
            // Runs even when the search throws. The listener then gets the partial list, and the
            // exception propagates after the notification.
            searchStateTracker.setiViewSearchMappercompleted(true);
            searchStateTracker.updateDirectoryMapperStatus();
            // Reports more results pending while the tracker's other parts are not yet complete.
            if (listener != null) {
                listener.notifyContact(persons, !searchStateTracker.isSearchCompleted());
            }
        }
        LOGGER.logBuilderFine("iView search ", searchId, " found ", persons.size());
        return persons;
    }

    @Override
    public IViewLuceneDao.IViewSearchResponse searchIViewOnly(TopLevelCriteria usersCriteria,
            TopLevelCriteria terminalsCriteria, String memberId, int maxResults) throws CEException {
        // The iView search service is looked up by bean name from AcsContext on every call.
        return ((IViewSearchService) AcsContext.getBean("iViewSearchService")).search(usersCriteria, terminalsCriteria,
                memberId, maxResults);
    }
}
