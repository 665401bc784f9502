package com.jaltatia.acs.services.directory.core;

import com.jaltatia.acs.contacts.listener.SearchNotificationListener;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.ivew.service.sync.IViewLuceneDao;
import com.jaltatia.cas.directory.searchmanager.SearchStateTracker;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.DirectoryException;
import com.jaltatia.cas.usersync.TopLevelCriteria;

import java.util.List;
import java.util.Set;

/**
 * Contact searches in the configured directories, System Manager and iView. Criteria name
 * attributes by their labels (FirstName, EmailAddress, ...), which each directory maps to its own
 * LDAP attributes.
 */
public interface DirectoryService {

    /**
     * @return the values searched for, in the order the criteria give them
     */
    Set<String> getInputCriteriaValues(TopLevelCriteria criteria);

    void setIViewSearchEnabled(boolean iViewSearchEnabled);

    /**
     * Searches the contact search directories.
     *
     * @param exactMatch
     *            match values exactly instead of as prefixes
     * @param waitForCompletion
     *            only return the results; otherwise they are also delivered to the listener
     */
    List<Person> searchLDAP(TopLevelCriteria criteria, String searchId, boolean exactMatch, boolean waitForCompletion,
            SearchNotificationListener listener, int maxResults, boolean enhancedSearch, String userEmail)
            throws CEException, CommonDataStoreException, DirectoryException;

    /**
     * Searches the contact search directories and, when searchSmgr is set, System Manager. A
     * null tracker means the service's own.
     */
    List<Person> searchLDAP(TopLevelCriteria criteria, String searchId, boolean exactMatch, boolean searchSmgr,
            SearchStateTracker searchStateTracker, boolean waitForCompletion, SearchNotificationListener listener,
            int maxResults, boolean enhancedSearch, boolean isAgent, boolean isEndpointExtensionSearch,
            String userEmail) throws CEException, CommonDataStoreException, DirectoryException;

    /**
     * Searches the directories (and, with searchSmgr, System Manager) and returns all results;
     * the caller delivers them.
     */
    List<Person> searchLDAPAndSMGR(TopLevelCriteria criteria, String searchId, boolean exactMatch, boolean searchSmgr,
            SearchStateTracker searchStateTracker, boolean waitForCompletion, SearchNotificationListener listener,
            int maxResults, boolean enhancedSearch, String userEmail, Set<String> inputCriteriaValues,
            boolean isAgent) throws CEException, CommonDataStoreException, DirectoryException;

    List<Person> searchLDAPAndSMGR(boolean exactMatch, TopLevelCriteria criteria, boolean searchSmgr,
            String userEmail) throws CEException, CommonDataStoreException, DirectoryException;

    /**
     * Searches iView users and terminals and delivers them to the listener.
     */
    List<Person> searchIView(TopLevelCriteria usersCriteria, TopLevelCriteria terminalsCriteria, String searchId,
            String memberId, int maxResults, SearchNotificationListener listener) throws CEException;

    IViewLuceneDao.IViewSearchResponse searchIViewOnly(TopLevelCriteria usersCriteria,
            TopLevelCriteria terminalsCriteria, String memberId, int maxResults) throws CEException;
}
