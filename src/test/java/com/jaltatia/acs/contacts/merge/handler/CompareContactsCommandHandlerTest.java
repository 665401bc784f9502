/*
 * Checks that CompareContactsCommandHandler.executeCommand rejects an update with a specific
 * CEException error code. It does so when the request drops an uneditable email, or when it
 * changes the contact identifier. Each call to storedContact builds a fresh stored contact, so the
 * stored side and the request never share objects.
 */
package com.jaltatia.acs.contacts.merge.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactAttribute;
import com.jaltatia.acs.messages.ContactPrimaryHandle;
import com.jaltatia.acs.messages.Provenance;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * An update may neither drop an address a directory gave nor change the identifiers of a
 * contact.
 */
class CompareContactsCommandHandlerTest {

    /**
     * The stored contact has one uneditable work email whose provenance is a directory. Its lists
     * are ArrayList copies, which unlike singleton lists can be modified.
     */
    private static Contact storedContact() {
        Contact contact = new Contact();
        contact.setContactIdentifier(new ContactAttribute("cn=ann,dc=example", null));
        ContactPrimaryHandle email = new ContactPrimaryHandle("Work", "ann@example.com");
        email.setEditable(false);
        email.setProvenance(new ArrayList<>(Collections.singletonList(new Provenance("Directory", "LDAP", "example"))));
        contact.setEmailAddresses(new ArrayList<>(Collections.singletonList(email)));
        return contact;
    }

    @Test
    void droppingAnUneditableEmailIsRefused() {
        // The request's email list is empty, so the stored uneditable email is absent from it.
        Contact request = new Contact();
        request.setEmailAddresses(new ArrayList<>());

        CEException e = assertThrows(CEException.class,
                () -> CompareContactsCommandHandler.getInstance().executeCommand(storedContact(), request));
        // The error is matched as an enum constant from the exception, not by message text.
        assertEquals(Error_CE.ERROR_CE_400000027, e.getErrorCe());
    }

    @Test
    void changingTheContactIdentifierIsRefused() {
        // Starts from a freshly built contact equal in content to the stored one, so the
        // identifier is the only difference.
        Contact request = storedContact();
        request.setContactIdentifier(new ContactAttribute("cn=bob,dc=example", null));

        CEException e = assertThrows(CEException.class,
                () -> CompareContactsCommandHandler.getInstance().executeCommand(storedContact(), request));
        assertEquals(Error_CE.ERROR_CE_400000033, e.getErrorCe());
    }
}
