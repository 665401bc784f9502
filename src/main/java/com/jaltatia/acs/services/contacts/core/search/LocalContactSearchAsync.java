/*
 * Runs one user's local contact search as a Callable. It resolves the owner's user ID from the
 * email, turns each search criterion into one or more indexed person lookups, and pushes the
 * matching persons into the shared DataQueue in batches. call() walks the criteria in order and
 * hands each lookup to findResults, which keeps its working state in instance fields, so lookups
 * on one instance run one after another. Once the criteria loop has started, call() always marks
 * the local search completed on the SearchStateTracker and then queues an empty list as the end
 * marker, whether or not the loop finishes. Apart from that marker, it only ever queues non-empty
 * batches.
 */
package com.jaltatia.acs.services.contacts.core.search;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.common.PersonIndexType;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.contacts.common.Criteria;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.directory.queue.DataQueue;
import com.jaltatia.cas.directory.searchmanager.SearchStateTracker;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class LocalContactSearchAsync implements Callable<Boolean> {

    private final static Logger LOGGER = LoggerManager
            .getLogger(LocalContactSearchAsync.class.getName());
    private final String userEmail;
    private final int count;
    private final PersonDAO personDAO;
    private final UserDAO userDAO;
    private final List<Criteria> searchCriteriaList;
    private final DataQueue dataQueue;
    private final SearchStateTracker searchStateTracker;
    /**
     * Upper bound on the person IDs loaded per personDAO.get call, and so on the size of each
     * queued list.
     */
    private final int sizeOfBatch = 250;
    /**
     * Working state of the findResults call in progress: the matched ID set, its list copy used
     * for slicing, the total, the start of the current batch and its exclusive end. Each
     * findResults call overwrites them.
     */
    Set<Long> pIDsSet;
    List<Long> piDsList;
    int countPersons;
    int countPersonInLoop;
    int nextStartPoint;
    /**
     * Maps criterion attribute names to person index types. Keys match case-sensitively, and both
     * EmailAddress and IMHandle resolve to NETIDVALUE.
     */
    private final static Map<String, PersonIndexType> PERSONSEARCHMAP = new HashMap<>();
    /**
     * Distinct index types searched for the ALL attribute. The LinkedHashSet drops the duplicate
     * NETIDVALUE and leaves seven types, so an ALL search queries the NETIDVALUE index only once.
     */
    private static List<PersonIndexType> searchStringList;

    static {
        PERSONSEARCHMAP.put("PhoneNumber", PersonIndexType.PHONENUMBER);
        PERSONSEARCHMAP.put("FirstName", PersonIndexType.FIRSTNAME);
        PERSONSEARCHMAP.put("LastName", PersonIndexType.LASTNAME);
        PERSONSEARCHMAP.put("EmailAddress", PersonIndexType.NETIDVALUE);
        PERSONSEARCHMAP.put("IMHandle", PersonIndexType.NETIDVALUE);
        PERSONSEARCHMAP.put("City", PersonIndexType.CITY);
        PERSONSEARCHMAP.put("Department", PersonIndexType.DEPARTMENT);
        PERSONSEARCHMAP.put("Alias", PersonIndexType.ALIAS);
        searchStringList = new ArrayList<>(new LinkedHashSet<>(PERSONSEARCHMAP.values()));
    }

    /**
     * Only stores its arguments and pulls the person and user DAOs from the application context;
     * no search work happens until call().
     */
    public LocalContactSearchAsync(String userEmail, List<Criteria> searchCriteriaList, int count,
            DataQueue dataQueue, SearchStateTracker searchStateTracker) {
        this.userEmail = userEmail;
        this.searchCriteriaList = searchCriteriaList;
        this.count = count;
        this.personDAO = (PersonDAO) AcsContext.getBean("personDAO");
        this.userDAO = (UserDAO) AcsContext.getBean("userDAO");
        this.dataQueue = dataQueue;
        this.searchStateTracker = searchStateTracker;
    }

    /**
     * Runs one indexed lookup and streams its hits to the data queue. A failure at any step,
     * including an interrupted put, is caught and logged here, so one failed lookup neither aborts
     * the remaining criteria nor removes batches already queued.
     */
    private void findResults(long ownerUserId, PersonIndexType searchType, String searchValue,
    		boolean isFilterUserOnly) {
        // Resets the batch cursor, because the fields still hold the previous lookup's values.
        countPersonInLoop = 0;
        try {
            pIDsSet = personDAO.searchPersonByIds(ownerUserId, searchType, searchValue);
            // Copied to a list so that batches can be cut with subList; the batch order follows
            // the set's iteration order.
            piDsList = new ArrayList<>(pIDsSet);
            countPersons = piDsList.size();
            // Load the matching persons in batches and hand each batch to the data queue
            while (countPersonInLoop < countPersons) {
                // The batch end is capped at the total. For 600 IDs the batches are [0,250),
                // [250,500) and [500,600), after which the cursor equals the total and the loop
                // ends.
                nextStartPoint = countPersonInLoop + sizeOfBatch;
                if (nextStartPoint > countPersons) {
                    nextStartPoint = countPersons;
                }

                List<Person> persons = (List<Person>) personDAO.get(
                        piDsList.subList(countPersonInLoop, nextStartPoint));
                LOGGER.logBuilderFinest(new Object[] { "Size of persons in local contact search ",
                        persons.size(), " persons ", persons });
                // Empty lists are held back because call() uses an empty list to signal the end of
                // the local results.
                if (!persons.isEmpty()) {
                    dataQueue.put(persons);
                }
                LOGGER.logBuilderFinest(new Object[] { "persons of data queue ",
                        dataQueue.toString() });
                countPersonInLoop = nextStartPoint;

            }
        } catch (Exception e) {
            LOGGER.logException(e, new Object[] { "Local contact search async thrown exception " });
        }
    }

    @Override
    public Boolean call() throws CEException {
        // A missing user is rejected before the try, so in that case neither the completion flag
        // nor the end marker is written.
        User user = userDAO.findUserByEmailAddresses(userEmail);
        if (user == null) {
            throw new CEException(Error_CE.Error_CE_4008, userEmail);
        }
        long ownerUserId = user.getUserID();
        LOGGER.logBuilderInfo(new Object[] { "User id for the searched user is  ", ownerUserId,
                "for email address ", userEmail, });
        try {
            // Criteria are processed strictly in list order. An exception escaping the lambda
            // stops the remaining criteria but still runs the finally block.
            searchCriteriaList.stream().sequential()
                    .forEach(criteria -> {
                        String searchAttribute = criteria.getAttributeName();
                        String searchValue = criteria.getAttributeValue();

                        LOGGER.logBuilderFinest(new Object[] { "Local contact Search attribute   ",
                                searchAttribute, " and searchValue  ", searchValue, "for email ",
                                userEmail });

                        if (!CommonUtils.isStringNullOrEmpty(searchAttribute)) {
                            // ALL matches case-insensitively and runs the same value against every
                            // distinct index type.
                            if ("ALL".equalsIgnoreCase(searchAttribute)) {
                                searchStringList.stream().sequential()
                                        .forEach(searchType -> {
                                            LOGGER.logBuilderFinest(new Object[] {
                                                    "Searching contacts for email  ",
                                                    userEmail, " and search attribute is  ",
                                                    searchType });
                                            findResults(ownerUserId, searchType, searchValue, true);
                                        });
                            } else if ("Displayname".equals(searchAttribute)) {
                                List<String> tokens = CommonUtils.tokenizeSearchCriteriaValue(
                                        searchValue, ",", " ", 4);

                                if (!CommonUtils.isCollectionNullOrEmpty(tokens)) {
                                    // A single token could be either name, so it is searched as
                                    // both a first name and a last name.
                                    if (tokens.size() == 1) {
                                        LOGGER.logBuilderFiner(new Object[] {
                                                "Local contact search async display name criteria value:",
                                                tokens.get(0) });
                                        findResults(ownerUserId, PERSONSEARCHMAP.get("FirstName"),
                                                tokens.get(0), true);
                                        findResults(ownerUserId, PERSONSEARCHMAP.get("LastName"),
                                                tokens.get(0), true);
                                    } else {

                                        String[] splitedDisplayName = tokens
                                                .toArray(new String[tokens.size()]);
                                        int lenghtOfSplitedDisplayName = splitedDisplayName.length;
                                        String firstPart;
                                        String secondPart;
                                        // For n tokens, each cut point from 1 to n-1 is tried, and
                                        // both halves are searched as first and last names, giving
                                        // 4(n-1) lookups. For the tokens Ann, Marie, Lee the pairs
                                        // are Ann / Marie Lee and Ann Marie / Lee, eight lookups
                                        // in all.
                                        int spaceCuttingIndex = 1;
                                        // Try every split of the display name into a first and a second part
                                        while (spaceCuttingIndex < lenghtOfSplitedDisplayName) {

                                            // Tokens before the cut, joined with single spaces.
                                            firstPart = String.join(" ", Arrays
                                                    .copyOfRange(splitedDisplayName, 0,
                                                            spaceCuttingIndex));

                                            secondPart = String.join(" ", Arrays
                                                    .copyOfRange(splitedDisplayName,
                                                            spaceCuttingIndex,
                                                            lenghtOfSplitedDisplayName));

                                            findResults(ownerUserId,
                                                    PERSONSEARCHMAP.get("FirstName"), firstPart,
                                                    true);
                                            findResults(ownerUserId,
                                                    PERSONSEARCHMAP.get("LastName"), firstPart,
                                                    true);
                                            findResults(ownerUserId,
                                                    PERSONSEARCHMAP.get("FirstName"), secondPart,
                                                    true);
                                            findResults(ownerUserId,
                                                    PERSONSEARCHMAP.get("LastName"), secondPart,
                                                    true);
                                            ++spaceCuttingIndex;
                                            LOGGER.logBuilderFiner(new Object[] {
                                                    "Finding results locally for display name ",
                                                    firstPart, " second part", secondPart });
                                        }
                                    }
                                } else {
                                    LOGGER.finest(
                                            "No search criteria token are available ");
                                }

                            } else {
                                // Any other attribute is looked up in the map by exact name. An
                                // unknown name yields a null index type, which is passed on to
                                // findResults as it is.
                                PersonIndexType enumValue = PERSONSEARCHMAP.get(searchAttribute);
                                LOGGER.logBuilderFinest(new Object[] {
                                        "Searching contacts for email  ", userEmail,
                                        " and search attribute is  ", searchAttribute,
                                        " and enumValue is ", enumValue });
                                // Alias, matched case-insensitively here, is the only attribute
                                // whose lookup passes false for isFilterUserOnly.
                                if (searchAttribute.equalsIgnoreCase("Alias")) {
                                	findResults(ownerUserId, enumValue, searchValue, false);
                                }
                                else {
                                	findResults(ownerUserId, enumValue, searchValue, true);
                                }
                            }
                        } else {
                            LOGGER.logBuilderFine(new Object[] { "No search attribute for ",
                                    criteria });
                        }
                    });
        } finally {
            LOGGER.logBuilderFinest(new Object[] { "before data queue ", dataQueue.toString() });
            // The completion flag is set before the end marker is queued, so the flag is already
            // true when the marker is put.
            searchStateTracker.setLocalContactSearchCompleted(true);
            LOGGER.logBuilderFiner(new Object[] { "Search state tracker ",
                    searchStateTracker.toString(), " is search compl ",
                    searchStateTracker.isSearchCompleted() });
            try {
                // An empty list marks the end of the local results
                dataQueue.put(Collections.emptyList());
            } catch (InterruptedException e) {
                // An interrupted put is only logged. If the criteria loop finished normally,
                // call() still returns true even though the marker was not queued.
                LOGGER.logBuilderError(new Object[] {
                        "Error at putting empty in data queue in local contact seatch async ... ",
                        e });
            }
            LOGGER.logBuilderFine(new Object[] { "local contact async Search state tracker ",
                    searchStateTracker.toString() });
        }
        // Reached only when every criterion was processed without an escaping exception; lookup
        // failures caught inside findResults do not change the result.
        return true;
    }
}
