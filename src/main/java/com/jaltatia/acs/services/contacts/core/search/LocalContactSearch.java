/*
 * Searches the stored contacts of one user, found by email address, and returns all matches in one
 * list under the key "LOCAL". Each criterion becomes one or more PersonDAO.searchPersons queries
 * against an index type. "ALL" queries every distinct index type, "Displayname" queries first and
 * last names over the whole value or its space-separated parts, and any other named attribute
 * queries the index type it maps to. Criteria run one after another and every result is appended
 * to a shared list. A failing query is logged and skipped.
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
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class LocalContactSearch implements Callable<Map<String, List<? extends Object>>> {

    private static final Logger LOGGER = LoggerManager.getLogger(LocalContactSearch.class.getName());
    private final String userEmail;
    /**
     * count is passed to every single query, so Displayname searches, with two or four queries per
     * split point, can also return more than count in total.
     */
    private final int count;
    private final PersonDAO personDAO;
    private final UserDAO userDAO;
    private final List<Criteria> searchCriteriaList;
    /**
     * EmailAddress and IMHandle both map to NETIDVALUE; an "ALL" search runs the NETIDVALUE query
     * once.
     */
    private static final Map<String, PersonIndexType> PERSONSEARCHMAP = new HashMap<String, PersonIndexType>();
    private static List<PersonIndexType> searchStringList;
    static {
        PERSONSEARCHMAP.put("PhoneNumber", PersonIndexType.PHONENUMBER);
        PERSONSEARCHMAP.put("FirstName", PersonIndexType.FIRSTNAME);
        PERSONSEARCHMAP.put("LastName", PersonIndexType.LASTNAME);
        PERSONSEARCHMAP.put("EmailAddress", PersonIndexType.NETIDVALUE);
        PERSONSEARCHMAP.put("IMHandle", PersonIndexType.NETIDVALUE);
        PERSONSEARCHMAP.put("City", PersonIndexType.CITY);
        PERSONSEARCHMAP.put("Department", PersonIndexType.DEPARTMENT);
        // Built once from the distinct map values in HashMap iteration order. That order is the
        // order in which "ALL" results are appended.
        searchStringList = new ArrayList<PersonIndexType>(new LinkedHashSet<PersonIndexType>(PERSONSEARCHMAP.values()));

    }

    /**
     * The DAOs are looked up from AcsContext here, so the application context must be ready before
     * a search task is created.
     */
    public LocalContactSearch(String userEmail, List<Criteria> searchCriteriaList, int count) {
        this.userEmail = userEmail;
        this.searchCriteriaList = searchCriteriaList;
        this.count = count;
        personDAO = (PersonDAO) AcsContext.getBean("personDAO");
        userDAO = (UserDAO) AcsContext.getBean("userDAO");
    }

    @Override
    public Map<String, List<? extends Object>> call() throws CEException {

        User user = userDAO.findUserByEmailAddresses(userEmail);
        // An unknown email stops the whole search before any query, with Error_CE_4008. It is
        // thrown rather than logged, unlike the query failures below.
        if (user == null) {
            throw new CEException(Error_CE.Error_CE_4008, userEmail);
        }

        long ownerUserId = user.getUserID();
        LOGGER.logBuilderInfo("User id for the searched user is  ", ownerUserId, "for email address ", userEmail);

        // Filled from inside the lambdas below; the streams are sequential, so no two queries
        // append at once. Nothing removes duplicates, so a person matched by several queries
        // appears several times.
        List<Person> personList = new ArrayList<Person>();
        searchCriteriaList.stream().sequential().forEach((criteria) -> {

            String searchAttribute = criteria.getAttributeName();
            String searchValue = criteria.getAttributeValue();
                LOGGER.logBuilderFinest("Search attribute   ", searchAttribute, " and searchValue  ", searchValue,
                        "for email ", userEmail);
    

            if ("ALL".equalsIgnoreCase(searchAttribute)) {
                // Each index type has its own try, so one failing query does not stop the others.
                searchStringList.stream().sequential().forEach((searchType) -> {
                    try {
                      LOGGER.logBuilderFinest("Searching contacts for email  ", userEmail," and search attribute is  ", searchType);
                    // The count limit applies per query, not in total. An "ALL" criterion runs
                    // six queries, so it can return up to six times count.
                    personList.addAll(personDAO.searchPersons(ownerUserId, searchType, searchValue, -1L, count));

                    } catch (CEException e1) {
                        LOGGER.logException(e1,"Unable to read contacts from cassandra for user ", userEmail);
                    }
                });

            } else if ("Displayname".equalsIgnoreCase(searchAttribute)) {
                // search in first name last name
                String[] splitedDisplayName = searchValue.split(" ");
                int lenghtOfSplitedDisplayName = splitedDisplayName.length;
                LOGGER.logBuilderFiner("Local contact search splitted display name string array", splitedDisplayName);
                // A value with no spaces becomes two queries, FirstName then LastName. If the
                // first throws, the second is skipped.
                if (lenghtOfSplitedDisplayName == 1) {
                    try {
                        // search first and last name
                        personList.addAll(personDAO.searchPersons(ownerUserId, PERSONSEARCHMAP.get("FirstName"),searchValue, -1L, count));
                        personList.addAll(personDAO.searchPersons(ownerUserId, PERSONSEARCHMAP.get("LastName"), searchValue, -1L, count));
                    } catch (CEException e) {
                        LOGGER.logException(e,"Unable to read contacts from cassandra for user ", userEmail);
                    }

                } else {
                    // At every split point, the left and right parts are each searched as
                    // FirstName and as LastName. "Mary Ann Smith" has split points Mary | Ann
                    // Smith and Mary Ann | Smith, so 8 queries run.
                    for (int spaceCuttingIndex = 1; spaceCuttingIndex < lenghtOfSplitedDisplayName; spaceCuttingIndex++) {
                        String firstPart = String.join(" ",
                                Arrays.copyOfRange(splitedDisplayName, 0, spaceCuttingIndex));
                        String secondPart = String.join(" ", Arrays.copyOfRange(splitedDisplayName, spaceCuttingIndex,
                                lenghtOfSplitedDisplayName));
                        // The four queries share one try: a failure skips the rest of this split
                        // point, but later split points still run.
                        try {
                            // search each part in first name and last name
                            personList.addAll(personDAO.searchPersons(ownerUserId,PERSONSEARCHMAP.get("FirstName"),firstPart,-1L,count));
                            personList.addAll(personDAO.searchPersons(ownerUserId,PERSONSEARCHMAP.get("LastName"),firstPart, -1L, count));
                            personList.addAll(personDAO.searchPersons(ownerUserId,PERSONSEARCHMAP.get("FirstName"), secondPart,-1L,count));
                            personList.addAll(personDAO.searchPersons(ownerUserId,PERSONSEARCHMAP.get("LastName"), secondPart,-1L,count));
                        } catch (CEException e) {
                            LOGGER.logException( e,"Unable to read contacts from cassandra for user ", userEmail);

                        }
                        LOGGER.logBuilderFiner("Finding results locally for display name ", firstPart, " second part",
                                secondPart);
                    }
                }

            } else if (!CommonUtils.isStringNullOrEmpty(searchAttribute)) {
              // Attribute names are matched case-sensitively here, unlike "ALL" and "Displayname";
              // a name absent from the map gives a null enumValue.
              PersonIndexType enumValue = PERSONSEARCHMAP.get(searchAttribute);
                LOGGER.logBuilderFinest("Searching contacts for email  ", userEmail," and search attribute is  ", searchAttribute, " and enumValue is ",enumValue);
                try {
                    // search in local cassandra
                    personList.addAll(personDAO.searchPersons(ownerUserId,enumValue,searchValue, -1L, count));
                } catch (CEException e) {
                    LOGGER.logException(e,"Ubable to read contacts from cassandra for user ",userEmail);
                }

            }

        });

      LOGGER.logBuilderFinest("Number of person found for the search ", personList.size(), "for user email ",
                userEmail, "and search criteria ", searchCriteriaList);
        
        // The list is returned even when every query failed, so an empty result does not show that
        // the user has no matching contacts.
        return Collections.singletonMap("LOCAL", personList);
    }

}
