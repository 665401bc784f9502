/*
 * Creates the configuration and handle schema, then stores one user under a random source whose
 * email address and IM handle are the same address. Searching that address with handle type IM
 * must find exactly that user. In finally the source's entries are replaced with an empty list and
 * the email mapping for the address is removed, so no test rows remain.
 */
package com.jaltatia.cas.phonenumber.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.phonenumber.dao.common.LdapHandleDetails;
import com.jaltatia.cas.phonenumber.dao.common.QuickSearchResult;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against the Cassandra of the project's scripts: the quick search cache of directory users.
 */
class HandleStoreTest {

    @BeforeAll
    static void createSchema() throws Exception {
        new SchemaUpgrade("handle-store-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(HandleStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
    }

    @Test
    void aUserWhoseImHandleIsItsEmailAddressIsFoundByItsImHandle() throws Exception {
        HandleStore store = new HandleStore(new SessionFactory());
        // Random source and address keep entries from other runs out of the search.
        String source = "source-" + UUID.randomUUID();
        String address = "dana-" + UUID.randomUUID() + "@example.com";
        LdapHandleDetails handles = new LdapHandleDetails();
        handles.setEmailAddress(address);
        handles.setIMHandle(address);
        QuickSearchResult user = new QuickSearchResult();
        user.setSourceId(source);
        user.setSourceKey("dana");
        user.setLdapHandleDetails(handles);
        // Replaces every entry of the source with this one user.
        store.replaceSourceEntries(source, Collections.singletonList(user));
        try {
            // The search is limited to this test's source, so exactly one result is expected.
            List<QuickSearchResult> found = store.findUsersOnHandle(address, Collections.singletonList(source), "IM", false);
            assertEquals(1, found.size());
        } finally {
            // An empty list clears the source's entries; the address mapping is removed separately
            // afterwards.
            store.replaceSourceEntries(source, Collections.emptyList());
            store.removeEmailToUniquIdForDeletedUsers(address);
        }
    }
}
