package com.jaltatia.acs.contacts.merge.core;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.contacts.merge.utils.ContactMergeUtils;
import com.jaltatia.acs.datalayer.common.ContactDetails;
import com.jaltatia.acs.datalayer.dao.impl.ContactDAO;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.enums.ContactTypes;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactAttribute;
import com.jaltatia.acs.messages.ContactPhoneData;
import com.jaltatia.acs.messages.ContactPrimaryHandle;
import com.jaltatia.acs.messages.EndPointData;
import com.jaltatia.acs.messages.Provenance;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Merges the records that the sources hold of one person (the user's own record, directories,
 * Session Manager, iView) into the contact the user sees, and stores merged contacts.
 * <p>
 * Sources are ranked by the precedence order: the user's own record first, then the directories
 * in their configured order, then Session Manager ("AURA") and iView. A single value is taken
 * from the best-ranked source that has one; between records of equal rank the later one in the
 * input wins. Phones, addresses and end points are the union of all sources. Every value lists
 * the sources that hold it, and only values no source but the user gave are editable.
 */
public class MergeExecutor {

    private static final Logger LOGGER = LoggerManager.getLogger(MergeExecutor.class.getName());

    private static final String AURA = ContactSource.AURA.name();
    private static final String IVIEW = "iView";

    private final ContactDAO contactDAO;

    public MergeExecutor(ContactDAO contactDAO) {
        this.contactDAO = contactDAO;
    }

    /**
     * @return a new list, which the caller may change
     */
    public List<String> getPrecedenceOrder() throws CommonDataStoreException {
        List<String> order = new ArrayList<>();
        order.add(ContactSource.USER.name());
        for (ServerConfigParams configuration : sortedDirectories()) {
            order.add(configuration.getServerId());
        }
        order.add(AURA);
        order.add(IVIEW);
        return order;
    }

    /**
     * The precedence order of contact searches: the user's records, the directories marked for
     * contact search, and Session Manager.
     *
     * @return a new list, which the caller may change
     */
    public List<String> getContactSearchPrecedenceOrder() throws CommonDataStoreException {
        List<String> order = new ArrayList<>();
        order.add(ContactSource.USER.name());
        for (ServerConfigParams configuration : sortedDirectories()) {
            if (configuration.isContactSearchDirectory()) {
                order.add(configuration.getServerId());
            }
        }
        order.add(AURA);
        return order;
    }

    private static List<ServerConfigParams> sortedDirectories() throws CommonDataStoreException {
        List<ServerConfigParams> configurations = DirectoryInfraProvider.getInstance().getSortedServerConfigurations();
        return configurations == null ? Collections.<ServerConfigParams>emptyList() : configurations;
    }

    /**
     * Merges the persons into one contact per person id, in the order the ids first appear.
     *
     * @param fields
     *            names of the contact fields to fill; empty fills all of them
     */
    public List<Contact> applyPrecedenceOrderAndMerge(List<Person> persons, List<String> precedenceOrder,
            List<String> fields) throws CEException, CommonDataStoreException {
        List<Contact> contacts = new ArrayList<>();
        if (CommonUtils.isCollectionNullOrEmpty(persons)) {
            return contacts;
        }
        Map<Long, List<Person>> byPersonId = new LinkedHashMap<>();
        for (Person person : persons) {
            if (person != null) {
                byPersonId.computeIfAbsent(person.getPersonID(), k -> new ArrayList<>()).add(person);
            }
        }
        for (List<Person> records : byPersonId.values()) {
            contacts.add(merge(records, precedenceOrder, fields));
        }
        LOGGER.logBuilderFinest("Merged ", persons.size(), " records into ", contacts.size(), " contacts");
        return contacts;
    }

    /**
     * The same merge for search results, which fill only the requested fields.
     */
    public List<Contact> applyPrecedenceOrderAndMergeForSearch(List<Person> persons, List<String> precedenceOrder,
            List<String> fields) throws CEException, CommonDataStoreException {
        return applyPrecedenceOrderAndMerge(persons, precedenceOrder, fields);
    }

    private Contact merge(List<Person> records, List<String> precedenceOrder, List<String> fields) {
        List<Person> ranked = new ArrayList<>(records);
        Collections.reverse(ranked);
        // The sort is stable, so of two records of equal rank the later input stays first.
        ranked.sort(Comparator.comparingInt(p -> ContactMergeUtils.precedenceIndex(precedenceOrder, p.getContactSrc())));
        boolean allFields = CommonUtils.isCollectionNullOrEmpty(fields);

        Contact contact = new Contact();
        Person first = ranked.get(0);
        contact.setId(new ContactAttribute(String.valueOf(first.getPersonID()), null));
        for (Person person : ranked) {
            if (person.getOwnerUserID() != 0) {
                contact.setUserId(new ContactAttribute(String.valueOf(person.getOwnerUserID()), null));
                break;
            }
        }
        for (ContactMergeUtils.Field field : ContactMergeUtils.FIELDS) {
            if (allFields || fields.contains(field.name())) {
                ContactAttribute attribute = mergeValue(ranked, field.personGetter());
                if (attribute != null) {
                    field.contactSetter().accept(contact, attribute);
                }
            }
        }
        if (allFields || fields.contains("phoneNumberList")) {
            List<ContactPhoneData> phones = new ArrayList<>();
            for (Person person : ranked) {
                Provenance provenance = ContactMergeUtils.provenanceForSource(person.getContactSrc());
                for (com.jaltatia.acs.domain.ContactPhoneData phone : person.getContactPhoneData()) {
                    if (phone != null && !CommonUtils.isStringNullOrEmpty(phone.getPhoneNumber())) {
                        addWithProvenance(phones, ContactMergeUtils.toContactPhone(phone), provenance,
                                ContactPhoneData::getProvenance);
                    }
                }
            }
            phones.forEach(p -> p.setEditable(ContactMergeUtils.determineFieldEditable(p.getProvenance())));
            contact.setPhoneNumberList(phones);
        }
        if (allFields || fields.contains("emailAddress")) {
            contact.setEmailAddresses(mergeHandles(ranked, true));
        }
        if (allFields || fields.contains("IMAddress")) {
            contact.setIMAddresses(mergeHandles(ranked, false));
            ContactMergeUtils.setPresenceAsWorkIMHandle(contact);
        }
        if (allFields || fields.contains("endPointDataList")) {
            List<EndPointData> endPoints = new ArrayList<>();
            for (Person person : ranked) {
                Provenance provenance = ContactMergeUtils.provenanceForSource(person.getContactSrc());
                for (com.jaltatia.acs.domain.EndPointData endPoint : person.getEndPointDataList()) {
                    if (endPoint != null) {
                        addWithProvenance(endPoints, new EndPointData(endPoint.getName(), endPoint.getValue()),
                                provenance, EndPointData::getProvenance);
                    }
                }
            }
            endPoints.forEach(e -> e.setEditable(ContactMergeUtils.determineFieldEditable(e.getProvenance())));
            contact.setEndPointDataList(endPoints);
        }
        contact.setPrivateContact(ranked.stream().anyMatch(Person::isPrivate));
        contact.setType(ranked.stream().anyMatch(Person::isIViewTerminal) ? ContactTypes.TERMINAL : ContactTypes.CONTACT);
        return contact;
    }

    private static List<ContactPrimaryHandle> mergeHandles(List<Person> ranked, boolean email) {
        List<ContactPrimaryHandle> handles = new ArrayList<>();
        for (Person person : ranked) {
            Provenance provenance = ContactMergeUtils.provenanceForSource(person.getContactSrc());
            for (ContactPrimaryHandle handle : ContactMergeUtils.handlesOf(person, email)) {
                addWithProvenance(handles, handle, provenance, ContactPrimaryHandle::getProvenance);
            }
        }
        handles.forEach(h -> h.setEditable(ContactMergeUtils.determineFieldEditable(h.getProvenance())));
        return handles;
    }

    private static <T> void addWithProvenance(List<T> list, T item, Provenance provenance,
            Function<T, List<Provenance>> provenanceOf) {
        int index = list.indexOf(item);
        T target = index < 0 ? item : list.get(index);
        if (index < 0) {
            list.add(item);
        }
        if (!provenanceOf.apply(target).contains(provenance)) {
            provenanceOf.apply(target).add(provenance);
        }
    }

    /**
     * The value of the best-ranked record that has one, with every source holding that value.
     */
    private static ContactAttribute mergeValue(List<Person> ranked, Function<Person, String> getter) {
        String chosen = null;
        List<Provenance> provenance = new ArrayList<>();
        for (Person person : ranked) {
            String value = getter.apply(person);
            if (CommonUtils.isStringNullOrEmpty(value)) {
                continue;
            }
            if (chosen == null) {
                chosen = value;
            }
            if (chosen.equalsIgnoreCase(value)) {
                Provenance source = ContactMergeUtils.provenanceForSource(person.getContactSrc());
                if (!provenance.contains(source)) {
                    provenance.add(source);
                }
            }
        }
        return chosen == null ? null : new ContactAttribute(chosen, provenance);
    }

    /**
     * Stores the contacts as the merged contacts of their owners (acs.contacts).
     */
    public void save(List<Contact> contacts) throws CommonDataStoreException {
        List<ContactDetails> details = new ArrayList<>(contacts.size());
        for (Contact contact : contacts) {
            if (contact.getUserId() == null || contact.getId() == null) {
                LOGGER.logBuilderWarn("Contact without owner or id is not stored: ", contact);
                continue;
            }
            try {
                details.add(new ContactDetails(Long.parseLong(contact.getUserId().getValue()),
                        Long.parseLong(contact.getId().getValue()), PojoMapper.toJson(contact, false)));
            } catch (IOException e) {
                throw new CommonDataStoreException("Could not convert contact to JSON: " + contact.getId().getValue(), e);
            }
        }
        contactDAO.save(details);
    }
}
