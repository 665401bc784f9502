/*
 * Checks that the same two phone entries in a different order count as identical lists, and that
 * replacing one of them with a null-number "home" entry breaks the match.
 */
package com.jaltatia.acs.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.domain.ContactPhoneData;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SynchUtilsTest {

    @Test
    void contactListsAreIdenticalOnlyWhenEveryNewNumberHasAMatch() {
        ContactPhoneData office = new ContactPhoneData("5550101", "work");
        ContactPhoneData mobile = new ContactPhoneData("5550201", "mobile");

        assertTrue(SynchUtils.isIdenticalContactLists(Arrays.asList(office, mobile), Arrays.asList(mobile, office)));
        // The second list keeps the office entry but has a null number where the mobile one was,
        // so the mobile entry has no counterpart.
        assertFalse(SynchUtils.isIdenticalContactLists(Arrays.asList(office, mobile),
                Arrays.asList(office, new ContactPhoneData(null, "home"))));
    }
}
