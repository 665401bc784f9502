/*
 * Answers quick contact searches by phone number or handle as a Callable, with one result entry
 * per search criterion, keyed by its correlation ID. call() hands each criterion to quickSearch.
 * quickSearch collects the OU of each DN stored for the caller's email, runs the phone-number or
 * handle lookup, merges the found persons into contacts, and clears the contact URL of contacts
 * not backed by a USER source. call() then sorts the contacts by first email and trims them to one
 * or to maxResults. It records either the contacts or the criterion's error, so a criterion
 * failing with CEException or CommonDataStoreException does not stop the others.
 */
package com.jaltatia.acs.services.contacts.core.search;

import com.jaltatia.acs.contacts.merge.core.MergeExecutor;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactSearchResults;
import com.jaltatia.acs.services.contacts.core.utils.PeopleServiceUtils;
import com.jaltatia.acs.services.directory.rest.ws.message.SearchCriteria;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.EmailDnStore;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

public class QuickSearchParallely implements Callable<Map<String, Object>> {
    private final static Logger LOGGER = LoggerManager
            .getLogger(QuickSearchParallely.class.getName());
    private final List<SearchCriteria> listOfSearchCriteria;
    private final MergeExecutor mergeExecutor;
    private final int maxResults;
    private final String memberId;
    private final String userEmail;
    /**
     * Ten contact field names, handed to the merge for every quick search.
     */
    private static final List<String> fields = new ArrayList<>(5);
    static {
        fields.add("givenName");
        fields.add("surName");
        fields.add("phoneNumberList");
        fields.add("IMAddress");
        fields.add("emailAddress");
        fields.add("pictureUrl");
        fields.add("asciiGivenName");
        fields.add("asciiSurName");
        fields.add("displayname");
        fields.add("alias");

    }

    public QuickSearchParallely(List<SearchCriteria> listOfSearchCriteria,
            MergeExecutor mergeExecutor, int maxResults, String memberId, String userEmail) {

        this.listOfSearchCriteria = listOfSearchCriteria;
        this.mergeExecutor = mergeExecutor;
        this.maxResults = maxResults;
        this.memberId = memberId;
        this.userEmail = userEmail;
    }

    @Override
    public Map<String, Object> call() {
        LOGGER.logBuilderFinest(new Object[] { "Starting quick Search ", listOfSearchCriteria });
        Map<String, Object> mapOfContactSearchResults = new HashMap<>();

        // Results go into a HashMap, so criteria that share a correlation ID keep only the last
        // one's result.
        for (SearchCriteria eachSearchCriteria : listOfSearchCriteria) {
            String correlationID = eachSearchCriteria.getCorrelationId();
            try {
                List<Contact> listOfContact = quickSearch(eachSearchCriteria);
                LOGGER.logBuilderFinest(new Object[] { "Sorting the results retuned by quicksearch",
                        listOfContact.size() });

                if (CommonUtils.isCollectionNotNullOrEmpty(listOfContact)) {
                    // Contacts with an email address come first, ordered by their first email
                    Collections.sort(listOfContact, new Comparator<Contact>() {
                        @Override
                        public int compare(final Contact c1, final Contact c2) {
                            String emailOfThis = CommonUtils.isCollectionNotNullOrEmpty(c1.getEmailAddresses())
                                    ? c1.getEmailAddresses().get(0).getValue()
                                    : null;
                            String emailOfParam = CommonUtils.isCollectionNotNullOrEmpty(
                                    c2.getEmailAddresses())
                                            ? c2.getEmailAddresses().get(0).getValue()
                                            : null;
                            LOGGER.logBuilderFinest(
                                    new Object[] { "First email for sorting  ", emailOfThis });
                            LOGGER.logBuilderFinest(
                                    new Object[] { "second email for sorting ", emailOfParam });
                            // Emails are compared in case-sensitive natural String order. Contacts
                            // without an email compare equal and, since Collections.sort is
                            // stable, keep the order the merge produced.
                            if (emailOfThis != null) {
                                if (emailOfParam == null) {
                                    return -1;
                                }
                                return emailOfThis.compareTo(emailOfParam);
                            } else if (emailOfParam != null) {
                                if (emailOfThis == null) {
                                    return 1;
                                }
                                return emailOfParam.compareTo(emailOfThis);
                            } else {
                                return 0;
                            }
                        }
                    });
                }

                // Trimming happens after sorting, so a unique-results request keeps the contact
                // with the smallest first email, and uniqueness wins over maxResults. For example,
                // seven contacts with maxResults 5 keep the first five, while a maxResults of zero
                // or below means no cap.
                if (eachSearchCriteria.isUniqueResultsOnly() && listOfContact.size() > 1) {
                    LOGGER.logBuilderFinest(new Object[] { "Getting only unique Results ",
                            eachSearchCriteria.isUniqueResultsOnly() });
                    listOfContact = listOfContact.subList(0, 1);
                } else if ((listOfContact.size() > 1) && maxResults > 0
                        && listOfContact.size() > maxResults) {
                    LOGGER.logBuilderFinest(
                            new Object[] { "Getting required results in quick search for maxResults ",
                                    maxResults });
                    listOfContact = listOfContact.subList(0, maxResults);
                } else {
                    LOGGER.logBuilderFine(new Object[] {
                            "Unique results are not asked for quickSearch or only 0 or 1 result present" });
                }
                ContactSearchResults contactSearchResults = new ContactSearchResults(correlationID,
                        listOfContact);
                mapOfContactSearchResults.put(correlationID, contactSearchResults);

            } catch (CEException e) {
                LOGGER.logException(e, new Object[] { "Exception while searching handles/phonenumbers ", e });
                ContactSearchResults contactSearchResults = new ContactSearchResults(correlationID,
                        e.getErrorDetail());
                mapOfContactSearchResults.put(correlationID, contactSearchResults);
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, new Object[] { "Exception while searching handles/phonenumbers ", e });
                ContactSearchResults contactSearchResults = new ContactSearchResults(correlationID,
                        e.getMessage());
                mapOfContactSearchResults.put(correlationID, contactSearchResults);
            }
        }
        return mapOfContactSearchResults;
    }

    /**
     * Runs one criterion. The criteria map must hold exactly one non-empty entry named HANDLE or
     * PhoneNumber, matched case-insensitively, and the value is lowercased before searching.
     */
    private List<Contact> quickSearch(SearchCriteria searchCriteria)
            throws CEException, CommonDataStoreException {
        LOGGER.logBuilderFiner(new Object[] { "The quick search for criteria", searchCriteria });

        Map<String, String> criteria = searchCriteria.getCriteria();
        String attrName = null;
        String attrValue = null;
        List<String> ous = new ArrayList<>();
        // The caller's DNs are looked up before the criterion is validated, so this store access
        // happens even for criteria that are rejected afterwards.
        EmailDnStore emailToDnStore = StoresHolder.getEmailToDNStore();
        List<String> listOfDNs = emailToDnStore.findDN(userEmail);
        for (String dn : listOfDNs) {
            ous.add(PeopleServiceUtils.extractOUFromDN(dn));
        }

        // Zero or several fields give error 4026. With exactly one field, the loop below just
        // reads that single entry.
        if (criteria.size() != 1) {
            throw new CEException(Error_CE.ERROR_CE_4026,
                    "Quick search can not contains more than one field");
        }

        for (Map.Entry<String, String> oneCriteria : criteria.entrySet()) {
            attrName = oneCriteria.getKey();
            attrValue = oneCriteria.getValue();
        }

        if (CommonUtils.isStringNullOrEmpty(attrValue)) {
            throw new CEException(Error_CE.ERROR_CE_4028,
                    "Quick Search can not contain empty string!");
        }

        Map<Long, List<Person>> personMap = new HashMap<>();
        PhoneNumberSearch phoneNumberSearch = PhoneNumberSearch.getInstance();
        attrValue = attrValue.toLowerCase();
        try {
            // USER is removed from the order used for the lookups. The merge below asks the
            // executor for the order again rather than reusing this list.
            List<String> precendenceOrder = mergeExecutor.getContactSearchPrecedenceOrder();
            precendenceOrder.remove(ContactSource.USER.name());
            if (attrName.equalsIgnoreCase("HANDLE")) {
                // Leading protocol prefixes are removed by CommonUtils, so only the bare handle is
                // matched exactly.
                attrValue = CommonUtils.allProtocolRemoverFromStart(attrValue);
                personMap.putAll(phoneNumberSearch.exactSearchUserOnHandles(attrValue,
                        precendenceOrder, memberId, ous));
            } else if (attrName.equalsIgnoreCase("PhoneNumber")) {
                personMap.putAll(phoneNumberSearch.searchPhoneNumber(attrValue, precendenceOrder,
                        memberId, ous));
            } else {
                throw new CEException(Error_CE.ERROR_CE_4025,
                        "Quick search contains fields other than Phone Number, Handle,  or Criteria value is empty");
            }
            // The map is keyed by IDs that are later compared with contact IDs. A non-empty map
            // whose lists are all empty still yields an empty result.
            if (!personMap.isEmpty()) {
                List<Person> personList = new ArrayList<>();
                personList = personMap.values().stream().flatMap(list -> list.stream())
                        .collect(Collectors.toList());
                if (personList.isEmpty()) {
                    return Collections.emptyList();
                }
                LOGGER.logBuilderFinest(
                        new Object[] { "Going to merge the contacts now for quick search .." });
                List<Contact> contactList = mergeExecutor.applyPrecedenceOrderAndMergeForSearch(
                        personList, mergeExecutor.getContactSearchPrecedenceOrder(), fields);
                // Contacts not backed by a USER source lose their contact url
                contactList.forEach(contact -> {
                    // Contact IDs are parsed as longs to find the persons behind them. A contact
                    // whose ID is absent from the map keeps its URL, and a non-numeric ID throws
                    // NumberFormatException out of call().
                    if (contact.getId() != null) {
                        if (personMap.containsKey(Long.parseLong(contact.getId().getValue()))) {
                            if (personMap.get(Long.parseLong(contact.getId().getValue()))
                                    .stream()
                                    .noneMatch(personLocal -> personLocal.getContactSrc()
                                            .equalsIgnoreCase(ContactSource.USER.name()))) {
                                LOGGER.logBuilderFiner(new Object[] {
                                        "Setting contact url null for contact id ", contact.getId().getValue() });
                                contact.setContactUrl(null);
                            }
                        }
                    }
                });
                return contactList;
            } else {
                return Collections.emptyList();
            }
        } catch (CommonDataStoreException e) {
            // Store failures inside this block are wrapped as Error_CE_4009, so call() records
            // them by error detail.
            throw new CEException(Error_CE.Error_CE_4009, e);
        }
    }
}
