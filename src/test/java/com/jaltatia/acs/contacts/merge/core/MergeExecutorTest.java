/*
 * Checks how applyPrecedenceOrderAndMerge folds person records into contacts. Records that share a
 * person id become one contact, and a field's value comes from the source listed first in the
 * precedence list. Within one source, a later record overrides an earlier one, and phone lists are
 * joined with repeated numbers kept once. Each test builds its input with the record helper, then
 * reads the merged contact's values, provenance and editable flags.
 */
package com.jaltatia.acs.contacts.merge.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.domain.ContactPhoneData;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactAttribute;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The merge of a contact's records: the user's own record ranks first, every value names the
 * sources holding it, and only values the user alone gave are editable.
 */
class MergeExecutorTest {

    /**
     * Built with a null argument; the tests call only applyPrecedenceOrderAndMerge.
     */
    private final MergeExecutor mergeExecutor = new MergeExecutor(null);

    /**
     * Every record has owner 7, exactly one phone of type work, and the given id, source and city,
     * so records differ only where a test wants them to.
     */
    private static Person record(long id, String source, String city, String phone) {
        Person person = new Person();
        person.setPersonID(id);
        person.setOwnerUserID(7L);
        person.setContactSrc(source);
        person.setCity(city);
        person.setContactPhoneData(Collections.singletonList(new ContactPhoneData(phone, "work")));
        return person;
    }

    @Test
    void userRecordWinsAndValuesNameTheirSources() throws Exception {
        // The first two records share id 1 and merge into one contact; the third has id 2 and
        // becomes a second contact, which gives the size of 2 checked below.
        Person user = record(1L, "USER", "Paris", "100");
        Person aura = record(1L, "AURA", "Lyon", "200");
        Person auraOther = record(2L, "AURA", "Nice", "300");

        // The USER record is passed second yet wins the city, so precedence follows the list
        // (USER, then the other source), not the order of the input.
        List<Contact> contacts = mergeExecutor.applyPrecedenceOrderAndMerge(Arrays.asList(aura, user, auraOther),
                Arrays.asList("USER", "AURA"), Collections.<String>emptyList());

        assertEquals(2, contacts.size());
        Contact merged = contacts.get(0);
        assertEquals("1", merged.getId().getValue());
        assertEquals("7", merged.getUserId().getValue());
        ContactAttribute city = merged.getCity();
        assertEquals("Paris", city.getValue());
        // Only the winning source is named in the city's provenance, as a single entry.
        assertEquals(1, city.getProvenance().size());
        assertEquals("User", city.getProvenance().get(0).getType());

        // Phones are joined rather than chosen: 100 comes from USER and 200 from the other
        // source's id 1 record, while 300 belongs to the id 2 contact.
        assertEquals(2, merged.getPhoneNumberList().size());
        com.jaltatia.acs.messages.ContactPhoneData userPhone = merged.getPhoneNumberList().stream()
                .filter(p -> "100".equals(p.getPhoneNumber())).findFirst().get();
        com.jaltatia.acs.messages.ContactPhoneData auraPhone = merged.getPhoneNumberList().stream()
                .filter(p -> "200".equals(p.getPhoneNumber())).findFirst().get();
        // The phone only USER gave is editable; the one from the other source is not.
        assertTrue(userPhone.isEditable());
        assertFalse(auraPhone.isEditable());
    }

    @Test
    void laterRecordOfTheSameSourceWins() throws Exception {
        Person stored = record(1L, "USER", "Paris", "100");
        // Both records have the same id and source, and the second in the list wins the city.
        Person request = record(1L, "USER", "Rome", "100");

        Contact merged = mergeExecutor.applyPrecedenceOrderAndMerge(Arrays.asList(stored, request),
                Collections.singletonList("USER"), Collections.<String>emptyList()).get(0);

        assertEquals("Rome", merged.getCity().getValue());
        // Both records carry phone 100, and it appears once.
        assertEquals(1, merged.getPhoneNumberList().size());
    }
}
