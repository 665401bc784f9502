/*
 * Checks how a person's network identifiers are copied onto a contact as handles. The person gets
 * two identifiers from the directory: an IM handle and a work email. The contact must end up with
 * exactly one handle. That handle must carry the IM value, the type IMADDRESS and the directory as
 * its only source.
 */
package com.jaltatia.acs.services.contacts.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactHandleData;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class PeopleServiceUtilsTest {

    @Test
    void handleNetIdsOfThePersonBecomeHandlesOfTheContact() {
        Person person = new Person();
        person.addNetID(new NetID(DConst.NETID_CAT_IMADDRESS, "work", DConst.NETID_HANDLE, "carol@im.example.com",
                ContactSource.DIRECTORY, null), false);
        // The work email is the contrasting entry: because only one handle is expected, not every
        // identifier of the person may become a contact handle.
        person.addNetID(new NetID(DConst.NETID_CAT_EMAILADDRESS, "work", DConst.NETID_WORKEMAIL, "carol@example.com",
                ContactSource.DIRECTORY, null), false);
        Contact contact = new Contact();

        PeopleServiceUtils.addContactHandleData(contact, person);

        List<ContactHandleData> handles = contact.getHandleDataList();
        assertEquals(1, handles.size());
        assertEquals("IMADDRESS", handles.get(0).getHandleType());
        assertEquals("carol@im.example.com", handles.get(0).getValue());
        // The source is compared as a set, so a handle with the same source listed in any other
        // form, or with a second source added, would fail.
        assertEquals(Collections.singleton(ContactSource.DIRECTORY), handles.get(0).getSource());
    }
}
