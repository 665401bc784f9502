package com.jaltatia.acs.contacts.listener;

import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.messages.ContactSearchResults;
import com.jaltatia.acs.messages.VDNSearchResults;
import com.jaltatia.acs.notifications.ACSNotificationProcessor;
import com.jaltatia.acs.services.contacts.notifications.SearchNotification;

import java.util.List;

/**
 * Receives the results of one asynchronous search as its sources deliver them and sends them to
 * the user that started it.
 */
public interface SearchNotificationListener {

    void setNotificationProcessor(ACSNotificationProcessor<SearchNotification> notificationProcessor);

    /**
     * Delivers records found by a search source.
     *
     * @param partialResults
     *            whether further results of the search will follow
     */
    void notifyContact(List<Person> persons, boolean partialResults);

    /**
     * Delivers the results of a quick search, one entry per search of the request.
     */
    void notifyContact(List<ContactSearchResults> searchResults);

    /**
     * Delivers the results of a VDN search, one entry per search of the request.
     */
    void notifyVDNContact(List<VDNSearchResults> searchResults);
}
