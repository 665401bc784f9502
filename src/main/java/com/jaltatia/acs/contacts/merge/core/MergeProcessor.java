package com.jaltatia.acs.contacts.merge.core;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.common.ContactDetails;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.datalayer.dao.impl.ContactDAO;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Re-merges the contacts of a user after sources changed their records of them (for example an
 * LDAP synchronization): every person marked ready to merge for one of the changed sources is
 * merged again from all its records and stored, or removed from the user's contacts when no
 * record is left. The marks are cleared afterwards.
 */
public class MergeProcessor {

    private static final Logger LOGGER = LoggerManager.getLogger(MergeProcessor.class.getName());

    private final PersonDAO personDAO;
    private final ContactDAO contactDAO;
    private final MergeExecutor mergeExecutor;

    public MergeProcessor(PersonDAO personDAO, ContactDAO contactDAO, MergeExecutor mergeExecutor) {
        this.personDAO = personDAO;
        this.contactDAO = contactDAO;
        this.mergeExecutor = mergeExecutor;
    }

    public void processMerge(Long userId, List<String> sources) {
        try {
            Set<Long> personIds = personDAO.getReadyToMergePersonIds(userId, sources);
            List<String> precedenceOrder = mergeExecutor.getPrecedenceOrder();
            List<Contact> merged = new ArrayList<>();
            Map<String, List<Long>> personIdsBySource = new HashMap<>();
            for (Long personId : personIds) {
                List<Person> records = personDAO.getPersonsWithPersonId(personId);
                if (records == null || records.isEmpty()) {
                    contactDAO.deletContact(userId, personId);
                    continue;
                }
                for (Person record : records) {
                    if (sources.contains(record.getContactSrc())) {
                        personIdsBySource.computeIfAbsent(record.getContactSrc(), k -> new ArrayList<>()).add(personId);
                    }
                }
                for (Contact contact : mergeExecutor.applyPrecedenceOrderAndMerge(records, precedenceOrder, new ArrayList<>())) {
                    keepContactUrl(userId, personId, contact);
                    merged.add(contact);
                }
            }
            if (!merged.isEmpty()) {
                mergeExecutor.save(merged);
            }
            personDAO.resetReadyToMergeStatus(userId, new HashSet<>(sources), personIdsBySource, false);
            LOGGER.logBuilderFine("Merged ", merged.size(), " contacts of user ", userId, " for sources ", sources);
        } catch (CEException | CommonDataStoreException e) {
            LOGGER.logException(e, "Merge failed for user ", userId);
        }
    }

    /**
     * The URL is no record's value; the stored contact keeps the one it was given when added.
     */
    private void keepContactUrl(long userId, long personId, Contact contact) throws CEException {
        ContactDetails stored = contactDAO.getContact(userId, personId);
        if (stored == null) {
            return;
        }
        try {
            Contact storedContact = PojoMapper.fromJson(stored.getJsonContact(), Contact.class);
            contact.setContactUrl(storedContact.getContactUrl());
        } catch (IOException e) {
            LOGGER.logBuilderWarn("Stored contact ", personId, " could not be read: ", e.getMessage());
        }
    }
}
