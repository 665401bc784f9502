/*
 * Checks that getSearchDetail pulls the user and search identifiers out of a search-state path,
 * decoding %40 to an at sign while keeping a literal plus sign.
 */
package com.jaltatia.acs.services.contacts.notifications;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The search that a search state request on the notification channel names.
 */
class SearchStateCallbackTest {

    @Test
    void userAddressWithAPlusSignIsKept() throws Exception {
        String uri = "/acs/bsid/b1/resources/contacts/users/ann+work%40example.com/searches/s1";

        // Splitting on "/" with limit 10 gives ten parts for this path, the leading empty one
        // included, and the method receives them along with the raw path.
        Map<String, String> search = new SearchStateCallback().getSearchDetail(uri, uri.split("/", 10));

        assertEquals("ann+work@example.com", search.get("userId"));
        assertEquals("s1", search.get("searchId"));
    }
}
