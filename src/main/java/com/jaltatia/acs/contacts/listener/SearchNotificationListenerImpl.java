/*
 * Handles the results of one asynchronous search. notifyContact(persons) merges records through
 * the MergeExecutor bean, caps the running total at maxResults with sentCount, and passes the
 * batch to send. The two list-based methods pass their results to send as they are. send delivers
 * through the notification processor, which must be set before results arrive, and records the
 * search as COMPLETED with a time to live once a non-partial delivery is made.
 */
package com.jaltatia.acs.contacts.listener;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.contacts.merge.core.MergeExecutor;
import com.jaltatia.acs.datalayer.dao.CreateSearchDAO;
import com.jaltatia.acs.domain.AsyncSearch;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.enums.SearchState;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactSearchResults;
import com.jaltatia.acs.messages.VDNSearchResults;
import com.jaltatia.acs.notifications.ACSNotificationProcessor;
import com.jaltatia.acs.services.contacts.notifications.SearchNotification;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Sends the results of one asynchronous search of a user as search notifications. Records are
 * merged into contacts holding the requested fields; at most maxResults contacts are sent in
 * all, and the last notification says whether more were found. When the last results are sent
 * the search is recorded as completed.
 */
public class SearchNotificationListenerImpl implements SearchNotificationListener {

    private static final Logger LOGGER = LoggerManager.getLogger(SearchNotificationListenerImpl.class.getName());
    /**
     * Time to live given to the DAO for the completed-search record: 200 unless the system
     * property is set, in whatever unit the DAO uses.
     */
    private static final int TIME_TO_LIVE = Integer.getInteger("com.jaltatia.aads.search.timeToLive", 200);

    private final String userEmail;
    private final User user;
    private final String searchId;
    private final List<String> fields;
    private final int maxResults;
    private final long searchTime;
    private final String bsid;
    /**
     * Set after construction. While it is null, results are logged and dropped, but completion is
     * still recorded.
     */
    private ACSNotificationProcessor<SearchNotification> notificationProcessor;
    /**
     * Contacts sent so far. Only the persons path updates it, and it does so under the instance
     * lock.
     */
    private int sentCount;

    public SearchNotificationListenerImpl(String userEmail, User user, String searchId, List<String> fields,
            int maxResults, long searchTime, String bsid) {
        this.userEmail = userEmail;
        this.user = user;
        this.searchId = searchId;
        this.fields = fields;
        this.maxResults = maxResults;
        this.searchTime = searchTime;
        this.bsid = bsid;
    }

    @Override
    public void setNotificationProcessor(ACSNotificationProcessor<SearchNotification> notificationProcessor) {
        this.notificationProcessor = notificationProcessor;
    }

    @Override
    public synchronized void notifyContact(List<Person> persons, boolean partialResults) {
        List<Contact> contacts = new ArrayList<>();
        // Null or empty input, or a failed merge, leaves contacts empty, yet a notification is
        // still sent carrying the partial flag.
        if (persons != null && !persons.isEmpty()) {
            try {
                MergeExecutor mergeExecutor = (MergeExecutor) AcsContext.getBean("mergeExecutor");
                contacts = mergeExecutor.applyPrecedenceOrderAndMergeForSearch(persons,
                        mergeExecutor.getContactSearchPrecedenceOrder(), fields);
            } catch (CEException | CommonDataStoreException e) {
                LOGGER.logException(e, "Could not merge the results of search ", searchId);
            }
        }
        // Example with maxResults 50 and sentCount 40. With 15 contacts, 55 > 50, so hasMore is
        // set, the first 10 are sent and sentCount becomes 50. A later call then sends an empty
        // list with hasMore. With exactly 10 contacts, 50 is not > 50, so all 10 are sent with
        // hasMore false.
        boolean hasMore = sentCount + contacts.size() > maxResults;
        // Copies the subList view, so the notification does not hold a view backed by the merged
        // list.
        List<Contact> toSend = hasMore ? new ArrayList<>(contacts.subList(0, Math.max(0, maxResults - sentCount)))
                : contacts;
        sentCount += toSend.size();
        send(toSend, hasMore, partialResults);
    }

    @Override
    public void notifyContact(List<ContactSearchResults> searchResults) {
        // Quick and VDN results skip merging and the cap. They are always sent as final, with
        // hasMore and partial both false, so the search is recorded as completed.
        send(searchResults, false, false);
    }

    @Override
    public void notifyVDNContact(List<VDNSearchResults> searchResults) {
        send(searchResults, false, false);
    }

    private void send(Object data, boolean hasMore, boolean partialResults) {
        // The elapsed time is measured from searchTime to the moment of this send.
        LOGGER.logBuilderFine("Search ", searchId, " of ", userEmail, " (bsid ", bsid, ", user ", user,
                ") answered after ", System.currentTimeMillis() - searchTime, " ms, partial ", partialResults);
        if (notificationProcessor != null) {
            notificationProcessor.sendNotification(userEmail,
                    new SearchNotification(searchId, data, hasMore, partialResults), new Date());
        } else {
            LOGGER.logBuilderWarn("No notification processor for search ", searchId);
        }
        // Only a non-partial delivery records completion. Failures, including runtime ones, are
        // logged and not rethrown.
        if (!partialResults) {
            try {
                CreateSearchDAO searchDAO = (CreateSearchDAO) AcsContext.getBean("searchDAO");
                searchDAO.save(new AsyncSearch(userEmail, searchId, SearchState.COMPLETED.value()), TIME_TO_LIVE);
            } catch (CommonDataStoreException | RuntimeException e) {
                LOGGER.logException(e, "Could not record search ", searchId, " as completed");
            }
        }
    }
}
