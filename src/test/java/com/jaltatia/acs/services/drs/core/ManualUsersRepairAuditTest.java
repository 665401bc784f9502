/*
 * Integration test against the Cassandra store. It submits one new user for a manual contact
 * integrity check. It then runs repairManualUsers, using a PPM DRS sync service built on the same
 * DAO. Afterwards at least one user must be repaired, the submission must be gone from the manual
 * list, and the user's integrity state must be PROCESSED.
 */
package com.jaltatia.acs.services.drs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.datalayer.dao.impl.UserDAOImpl;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.enums.UserDataIntegrityStatus;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.CasSchemaUpgradeListener;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A user submitted in the console for a contact integrity check is repaired and its submission removed.
 */
class ManualUsersRepairAuditTest {

    @BeforeAll
    static void createSchema() {
        // Creates the schema once for the class, calling the listener with a null event.
        new CasSchemaUpgradeListener().contextInitialized(null);
    }

    @Test
    void repairsTheSubmittedUsersAndRemovesTheirSubmission() throws Exception {
        UserDAO userDAO = new UserDAOImpl(new SessionFactory("acs"));
        // The current time serves as a user ID unlikely to match an earlier run, and it also makes
        // the email unique.
        long userId = System.currentTimeMillis();
        User user = new User();
        user.setUserID(userId);
        user.setEmail("repair-" + userId + "@example.com");
        userDAO.submitManualUsersForContactIntegrity(List.of(user));

        ManualUsersRepairAudit audit = new ManualUsersRepairAudit(null, null, userDAO, new PPMDrsSyncService(userDAO, null));

        // At least one rather than exactly one, since other users may already be waiting in the
        // shared submission list.
        assertTrue(audit.repairManualUsers() >= 1);
        assertTrue(userDAO.getAllManualIntegrityCheckUsers().stream().noneMatch(u -> u.getUserId() == userId));
        // The user is looked up by ID, so this checks the state recorded for the repaired user
        // itself.
        assertEquals(UserDataIntegrityStatus.PROCESSED, userDAO.getUserDataIntegrityState(userId).getStatus());
    }
}
