/*
 * Runs the configuration and user sync table steps once against Cassandra, then tests
 * UserSyncDataStore with a new directory id on each run. The first test registers one user. A sync
 * that finds the user active returns 0 and stores the sync time. A sync that finds the user
 * inactive returns 1 and removes the row. The second test stages a thousand inactive users and
 * requires getUsers to return every one of them within 30 seconds. Each test removes its rows in
 * finally.
 */
package com.jaltatia.cas.usersync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.UpgradeStep;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The staging table against the Cassandra server of scripts/cassandra.sh: a sync writes an active
 * user back and removes a user that it finds inactive.
 */
class UserSyncDataStoreTest
{
    @BeforeAll
    static void createTables() throws Exception
    {
        // Keeps any install folder the build passes in and otherwise falls back to the working
        // directory, so the SessionFactory created next has one.
        System.setProperty("com.jaltatia.aem.install.dir", System.getProperty("com.jaltatia.aem.install.dir", System.getProperty("user.dir")));
        SessionFactory sessionFactory = new SessionFactory();
        // Each step list moves the version one step, "0" to "1"; the later lists below continue
        // from "1" to "2" and from "2" to "3".
        run(ConfigurationStore.createInitialUpgradeSteps(sessionFactory, "0", "1"));
        run(UserSyncDataStore.createInitialUpgradeSteps(sessionFactory, "0", "1"));
        // the later steps drop the staging table: run them only where the program never has
        if (!sessionFactory.tableExists("CAS_Common_Data", "user_sync_uid_map_multi_dir"))
        {
            run(UserSyncDataStore.create21To30UpgradeSteps(sessionFactory, "1", "2"));
            run(UserSyncDataStore.addUserDnIndexOnUidMapTable(sessionFactory, "2", "3"));
        }
    }

    @Test
    void anActiveUserIsWrittenBackAndAnInactiveOneLeavesTheStagingTable() throws Exception
    {
        String dirId = "removed-" + UUID.randomUUID();
        String dn = "uid=gone,ou=" + dirId + ",dc=example,dc=com";
        UserSyncDataStore store = new UserSyncDataStore("ACS");
        store.registerUserForSync("gone@example.com", dn, dirId, "dc=example,dc=com", "EmailAddress");
        UserSyncDataObject user = new UserSyncDataObject(dn);
        user.setSourceDirId(dirId);
        try
        {
            // The user is active, so the sync removes nobody and returns 0, and the row takes 2000
            // as its last update time.
            assertEquals(0, store.updateSyncedUsers(Collections.singletonList(user), Collections.emptyMap(), 2000L));
            assertEquals(2000L, store.getUserByDirIdAndDn(dirId, dn).getLastUpdated());

            user.setActive(false);
            // Marked inactive, the user is counted once and its staging row is deleted.
            assertEquals(1, store.updateSyncedUsers(Collections.singletonList(user), Collections.emptyMap(), 3000L));
            assertNull(store.getUserByDirIdAndDn(dirId, dn));
        }
        finally
        {
            // Runs in finally so the row and the registration are removed even when an assertion
            // fails.
            store.deleteUser(Collections.singletonMap(dn, dirId));
            store.unRegisterUserForSync("gone@example.com", dirId);
        }
    }

    @Test
    void aDirectoryWithAThousandStagedUsersIsReadToTheEnd() throws Exception
    {
        String dirId = "large-" + UUID.randomUUID();
        UserSyncDataStore store = new UserSyncDataStore("ACS");
        List<UserSyncDataObject> users = new ArrayList<>();
        Map<String, String> staged = new HashMap<>();
        for (int i = 0; i < 1000; i++)
        {
            UserSyncDataObject user = new UserSyncDataObject("uid=user" + i + ",ou=" + dirId + ",dc=example,dc=com");
            user.setSourceDirId(dirId);
            user.setActive(false);
            users.add(user);
            // Records each dn with its directory id, the pairs getUsers must return.
            staged.put(user.getDn(), dirId);
        }
        store.saveEntryToStagingTable(users);
        try
        {
            // The read runs on another thread and is stopped after 30 seconds, so a read that
            // never reaches the end fails instead of hanging; containsAll allows other
            // directories' entries in the result.
            Map<String, String> inactive = assertTimeoutPreemptively(Duration.ofSeconds(30), store::getUsers);
            assertTrue(inactive.entrySet().containsAll(staged.entrySet()));
        }
        finally
        {
            store.deleteUser(staged);
        }
    }

    /**
     * Runs the steps in the order the collection gives them, printing their progress to
     * System.out.
     */
    private static void run(Collection<UpgradeStep> steps) throws Exception
    {
        for (UpgradeStep step : steps)
        {
            step.runUpgrade(System.out);
        }
    }
}
