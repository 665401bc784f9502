/*
 * Builds one LDAP filter from a list of search criteria, runs it against the directory named by
 * the configuration, and turns each returned entry into an active UserSyncDataObject. Each
 * SearchCriteria in the list starts a chain linked through getAndCriteria. Every criterion in a
 * chain becomes an OR over the directory attributes that attrMappings gives for its name. The
 * members of a chain are ANDed, the chains are ORed, and the result is ANDed with the directory's
 * active-users filter. Users with picture data are handed to a static thread pool shared by all
 * instances, and the results are pushed into the sync cache before call returns them.
 */
package com.jaltatia.cas.usersync;

import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.directory.DirectoryConfig;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.DirectoryUtils;
import com.jaltatia.cas.directory.domain.LDAPUserDetails;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.naming.NamingException;

/**
 *
 * Class will use the provided search criterias for searching a suitable
 * LDAP / AD service and fire an LDAP search for the users and attributes
 * from the obtained directory service.
 *
 */
public class LDAPSearchClient implements Callable<List<UserSyncDataObject>>{

    private static final Logger LOGGER = LoggerManager.getLogger(LDAPSearchClient.class.getName());
    private static final String DIRECTORY_SEARCH_FAILED = "Failed to search in directory";
    
    /**
     * Pool sizes, keep-alive seconds and queue bound come from system properties named after this
     * class, with defaults of 1, 20, 60 and 100000.
     */
    private static final int CORE_POOL_SIZE = Integer.getInteger(LDAPSearchClient.class.getName()+".pictues-minThreads", 1);
    private static final int MAX_POOL_SIZE = Integer.getInteger(LDAPSearchClient.class.getName()+".pictues-maxThreads", 20);
    private static final long THREAD_KEEP_ALIVE = Integer.getInteger(LDAPSearchClient.class.getName()+".pictues-threadKeepAlive", 60);
    private static final int MAX_QUEUE_SIZE = Integer.getInteger(LDAPSearchClient.class.getName()+".pictues-maxQueueSize", 100000);
            
    /**
     * Because the work queue is bounded, a ThreadPoolExecutor only starts threads beyond the core
     * size once the queue is full. When the queue is full and all maximum threads are busy,
     * execute throws RejectedExecutionException, which the search loop catches.
     */
    private static final Executor PICTURE_SERVICE_EXECUTOR =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, THREAD_KEEP_ALIVE,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(MAX_QUEUE_SIZE),
                    new CasThreadFactory("LDAPSearchClient-pictureService"));

    private final Map<String, DirectoryService> dirServiceMap;
    private final List<LdapAttribute> listOfLdapAttribute;
    /**
     * Each element heads its own chain of AND criteria, and the chains are ORed together in
     * buildFilters.
     */
    private final List<SearchCriteria> orCriteriaList;
    /**
     * Maps a criteria attribute name to one or more directory attribute names; a name with no
     * entry yields no filter term.
     */
    private final Map<String, List<String>> attrMappings;
    private final UserSyncDataStore userSyncDataStore;
    private final DirectoryConfig dirConfig;
    
    /**
     * The constructor of this client
     * @param orCriteriaList criteria attributes
     * @param dirServiceMap directory services by directory id
     * @param listOfLdapAttribute list of LDAP attributes needed to provide search criteria
     * @param attrMappings directory attributes mapped to each criteria attribute
     * @param userSyncDataStore usersyncdata store (used to save the results in cache)
     * @param dirConfig directory configuration
     */
    public LDAPSearchClient(List<SearchCriteria> orCriteriaList,
                                Map<String, DirectoryService> dirServiceMap,
                                List<LdapAttribute> listOfLdapAttribute,
                                Map<String, List<String>> attrMappings,
                                UserSyncDataStore userSyncDataStore,
                                DirectoryConfig dirConfig) {
        this.dirServiceMap = dirServiceMap;
        this.listOfLdapAttribute = listOfLdapAttribute;
        this.orCriteriaList = orCriteriaList;
        this.attrMappings = attrMappings;
        this.userSyncDataStore = userSyncDataStore;
        this.dirConfig = dirConfig;
    }

    /**
     * Returns an empty list, after logging, when no result attributes are set, the directory id is
     * null or empty, or no service is registered for that id; otherwise searchDirWithAllUserFilter
     * fills finalResult in place.
     */
    @Override
    public List<UserSyncDataObject> call() throws DataStoreException, DirectoryException {
        final List<UserSyncDataObject> finalResult = new ArrayList<UserSyncDataObject>();
        if (this.listOfLdapAttribute != null) {
            String dirId = dirConfig.getDirectoryId();
            if(!CommonUtils.isStringNullOrEmpty(dirId)) {
                DirectoryService dirService = this.dirServiceMap.get(dirId);
                if(dirService != null) {
                    LOGGER.logBuilderFine(new Object[] {"Obtained directory service for ", dirId});
                    final String finalFilter = buildFilters();
                    LOGGER.logBuilderFine(new Object[] {"Final search filter: ",finalFilter});
                    searchDirWithAllUserFilter(finalFilter, dirService, listOfLdapAttribute, finalResult);
                } else {
                    LOGGER.logBuilderError(new Object[] {"Unable to obtain the directory service - search aborted."});
                }
            }
            else {
                LOGGER.error("Unable to determine the directory type - search aborted.");
            }
        }
        else {
            LOGGER.error("No result attribute found - search aborted.");
        }
        LOGGER.logBuilderInfo(new Object[] {"Found ", finalResult.size(), " results searching LDAP."});

        return finalResult;
    }

    /**
     *
     * Building filters for executing search in LDAP
     *
     * @return filter to search in LDAP
     */
    private String buildFilters() {
        // listOfAndFilter collects the terms of the current chain and is reused for every chain;
        // orFilterList collects one finished term per chain.
        final List<String> listOfAndFilter = new ArrayList<String>();
        final List<String> orFilterList = new ArrayList<String>();
        boolean alreadyAddedInList = false;

        for(SearchCriteria searchCriteria : orCriteriaList) {
            String topLevelfilter = orFilterforMultipleAttr(searchCriteria);
            if (topLevelfilter != null) {
                listOfAndFilter.add(topLevelfilter);
            } else {
                LOGGER.logBuilderWarn(new Object[] {"No attribute mapping found in database for attribute ", searchCriteria.getAttributeName()});
            }
            // Walks the chain; searchCriteria must move to the next link on every pass, or this
            // loop would never end.
            while(searchCriteria.getAndCriteria() != null) {
                SearchCriteria andCriteria = searchCriteria.getAndCriteria();
                List<String> targetAttrList = attrMappings.get(andCriteria.getAttributeName());
                if (targetAttrList == null || targetAttrList.isEmpty()) {
                    LOGGER.logBuilderWarn(new Object[] {"No attribute mapping found in database for attribute ", andCriteria.getAttributeName()});
                    // An unmapped AND criterion is skipped, but the cursor still advances so the
                    // rest of the chain is handled.
                    searchCriteria = andCriteria;
                    continue;
                }

                final List<String> localAndFilter = new ArrayList<String>();
                String filter;
                for (String mappedAttrName:targetAttrList) {
                    filter = DirectoryUtils.buildSimpleFilter(mappedAttrName, "=", DirectoryUtils.addEscapeForLDAPFilter(andCriteria.getAttributeValue(), true));
                    LOGGER.logBuilderFine(new Object[] {"Individual lDAP search filter is created ", filter});
                    localAndFilter.add(filter);
                    // The cursor is advanced inside the loop; since targetAttrList is non-empty
                    // here, it advances exactly once per link.
                    searchCriteria = andCriteria;
                }

                if(localAndFilter != null && !localAndFilter.isEmpty()) {
                    final String orForAndFilter = DirectoryUtils.buildAndOrFilter(false, localAndFilter);
                    listOfAndFilter.add(orForAndFilter);
                }

            }
            // A chain with several terms becomes one AND filter. For example, City mapped to l and
            // Department mapped to department and ou gives an AND of the l match and an OR of the
            // two department matches.
            if(listOfAndFilter.size()>1) {
                final String andFilter = DirectoryUtils.buildAndOrFilter(true, listOfAndFilter.toArray(new String[listOfAndFilter.size()]));
                orFilterList.add(andFilter);
                alreadyAddedInList = true;
            }
            // A chain with a single term is added as it is; a chain whose every criterion is
            // unmapped adds nothing.
            if(!alreadyAddedInList && !listOfAndFilter.isEmpty()) {
                orFilterList.add(listOfAndFilter.get(0));
            }
            // Reset so the next chain starts with no terms and the flag cleared.
            listOfAndFilter.clear();
            alreadyAddedInList = false;
        } // End of loop for all SearchCriteria objects in the list

           // The chains are ORed, then ANDed with the active-users filter so that only users
           // matching it can be returned.
           String filter = DirectoryUtils.buildAndOrFilter(false, orFilterList.toArray(new String[orFilterList.size()]));
           return DirectoryUtils.buildAndOrFilter(true, new String[]{filter, dirConfig.getActiveUsersFilter()});
    }
    
    /**
     * The method builds an OR filter over all directory attributes mapped to the criteria's attribute
     * @param andCriteria criteria to build the filter for
     * @return the filter, or null if no attribute is mapped
     */
    private String orFilterforMultipleAttr(SearchCriteria andCriteria) {
        // Returns null when the name has no mapping or maps to an empty list. With one mapped
        // attribute it returns that single simple filter, and with two or more it returns an OR of
        // them.
        List<String> targetAttrList = attrMappings.get(andCriteria.getAttributeName());
        final List<String> filterList = new ArrayList<String>();
        String filter = null;
        if (targetAttrList != null) {
            for(String attrName:targetAttrList) {
                filter = DirectoryUtils.buildSimpleFilter(attrName, "=", DirectoryUtils.addEscapeForLDAPFilter(andCriteria.getAttributeValue(), true));
                filterList.add(filter);
            }
        }
        // filter holds the last simple filter built, which is the only one when the list has
        // exactly one entry.
        if(filterList.size()>1) {
            return DirectoryUtils.buildAndOrFilter(false, filterList); 
        } else {
            return filter;
        }
    }

    /**
     * Wrapper around directory search that uses the search filter returned by
     * the above method.
     *
     * @param searchFilter filter to search in LDAP
     * @param dirService directory service to search in
     * @param ldapAttributeList result attributes to search
     * @param finalResult list the found users are added to
     * @throws DirectoryException if the directory search fails
     */
    private void searchDirWithAllUserFilter(String searchFilter, DirectoryService dirService, 
                                                List<LdapAttribute> ldapAttributeList, List<UserSyncDataObject> finalResult) 
                                                    throws DirectoryException, DataStoreException {
        // An empty filter skips the search, so finalResult is left as the caller passed it.
        if (!searchFilter.isEmpty()) {
            try {
                final String[] resultAttributesNew = new String[ldapAttributeList.size()];
                int arrayIndex = 0;
                String pictureAttribute = null;
                String emailAttribute = null;
                // The requested attribute names keep the order of ldapAttributeList. The labels
                // PictureURL and EmailAddress are matched ignoring case, and if a label appears
                // more than once, the last match wins.
                for (final LdapAttribute ldapAttribute : ldapAttributeList) {
                    final String label = ldapAttribute.getAttrLabel();
                    final String attrValue = ldapAttribute.getAttrValue();
                    
                    if (label.equalsIgnoreCase("PictureURL")) {
                        pictureAttribute = attrValue;
                        LOGGER.logBuilderFinest(new Object[] {"PictureAttribute: ", pictureAttribute});
                    } else if (label.equalsIgnoreCase("EmailAddress")) {
                        emailAttribute = attrValue;
                        LOGGER.logBuilderFinest(new Object[] {"E-mail attribute: ", emailAttribute});
                    }
                    
                    resultAttributesNew[arrayIndex] = ldapAttribute.getAttrValue();
                    arrayIndex++;
                }

                // The directory names found for the picture and e-mail labels are passed along,
                // and stay null when no such label is present.
                final List<LDAPUserDetails> results = LDAPUserDetails.buildLdapUserDetails(dirService.search(searchFilter, null, resultAttributesNew, 0L), 
                        pictureAttribute, emailAttribute);
                
                LOGGER.logBuilderFine(new Object[] {results.size(), " objects returned from LDAP."});

                for (LDAPUserDetails ldapUserDetails : results) {
                   final Map<String, List<String>> resultMap = ldapUserDetails.getResultMap();
                   byte[] pictureData = ldapUserDetails.getPictureData();
                   
                   // Only entries with non-empty picture data are queued. A rejected task is
                   // logged and dropped, so a full queue never fails the search.
                   if(pictureData != null && pictureData.length > 0) {
                       try {
                           PICTURE_SERVICE_EXECUTOR.execute(new PictureSaver(ldapUserDetails));
                       } catch(RejectedExecutionException ex) {
                           LOGGER.logBuilderFine(new Object[] {"Picture Service update queue full. Dropped picture request for ", ldapUserDetails.getUserMailId()});
                       }
                   }

                   // Each entry becomes an active object holding every attribute from the result
                   // map.
                   final UserSyncDataObject userDataObject = new UserSyncDataObject(null);
                   userDataObject.setActive(true);
                   userDataObject.getAttributes().putAll(resultMap);

                   finalResult.add(userDataObject);
                }
                // The cache is updated only when results exist. A CommonDataStoreException is
                // logged and not rethrown, so the caller still gets the results.
                try {
                    if(!CommonUtils.isCollectionNullOrEmpty(finalResult)) {
                        LOGGER.logBuilderFine(new Object[] {finalResult.size(), " results from LDAP will be updated in cache."});
                        userSyncDataStore.updateLdapSyncCache(finalResult, Collections.singletonList("mail"));                        
                    }
                    else {
                        LOGGER.logBuilderFine(new Object[] {"No result found using search filter: ", searchFilter});
                    }
                } catch (CommonDataStoreException e) {
                    LOGGER.logBuilderError(new Object[] {"Unable to add to cache: ", e});
                }

            } catch (NamingException | IOException e) {
                // Naming and I/O failures from the search or result building are wrapped in a
                // DirectoryException with a fixed message.
                throw new DirectoryException(DIRECTORY_SEARCH_FAILED, e);
            }
        } else {
            LOGGER.fine("No search filter - search not done.");
        }

        LOGGER.logBuilderFine(new Object[] {"Returning ", finalResult.size(), " results from LDAP"});
    }
    
    /**
     * Runner for an incoming picture
     *
     */
    class PictureSaver implements Runnable {
        /**
         * Holds the user details of one search result; instances are created per entry with
         * picture data and run on PICTURE_SERVICE_EXECUTOR.
         */
        private final LDAPUserDetails ldapUserDetail; 
        
        public PictureSaver(LDAPUserDetails ldapUserDetail) {
            super();
            this.ldapUserDetail = ldapUserDetail;
        }

        /**
         * Runs on a pool thread, apart from the search thread, so nothing here can delay or fail
         * the search result.
         */
        @Override
        public void run() {
            LOGGER.logBuilderFinest(new Object[] {"Running Picture Saver Thread"});
        }
        
    }

}
