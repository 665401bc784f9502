/*
 * Checks that LoadUserForContactTask turns a changed contact into update marks for the users whose
 * list holds it. Person 102 is queued in the intermediate table. After the run the queue is empty,
 * and user 101 alone has an update row, with adds_read false.
 */
package com.jaltatia.acs.drs.symmetric.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.acs.drs.symmetric.dao.SmgrDAOImpl;
import com.jaltatia.acs.drs.symmetric.util.DaoHolder;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.drs.dao.connection.ConnectionPoolImpl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;

/**
 * Runs the contact DRS task against the PostgreSQL database of scripts/postgres.sh: the seeded person
 * 102 is a member of user 101's default contact list.
 */
class LoadUserForContactTaskTest {

    @Test
    void changedContactMarksTheUsersWhoseListHoldsIt() throws Exception {
        DaoHolder.setSmgrDao(new SmgrDAOImpl());
        DataSource dataSource = ConnectionPoolImpl.getInstance().getDataSource();
        AuditManager auditManager = new AuditManager();
        try (Connection connection = dataSource.getConnection(); Statement stmt = connection.createStatement()) {
            // Clears the queue and any earlier update rows for both ids, so the reads below
            // reflect this run only.
            stmt.execute("truncate public.drs_cscontact_intermediate_data");
            stmt.execute("delete from public.aads_contact_update_user_info where csuserid in (101, 102)");
            // Queues the changed person 102 in batch 1.
            stmt.execute("insert into public.drs_cscontact_intermediate_data(cspersonid, batchid) values ('102', 1)");

            new LoadUserForContactTask("LoadUserForContactTask", auditManager, dataSource).runAudit();

            try (ResultSet rs = stmt.executeQuery("select count(*) from public.drs_cscontact_intermediate_data")) {
                rs.next();
                assertEquals(0, rs.getLong(1));
            }
            // Both ids are queried, so a row for 102 itself would show up.
            try (ResultSet rs = stmt.executeQuery("select csuserid, adds_read from public.aads_contact_update_user_info"
                    + " where csuserid in (101, 102)")) {
                rs.next();
                // The first row is the list's owner, 101.
                assertEquals(101L, rs.getLong("csuserid"));
                assertEquals(false, rs.getBoolean("adds_read"));
                // There is no second row: 102 is a member of the list, not a user to mark.
                assertEquals(false, rs.next());
            }
        } finally {
            // Stops the scheduler even after a failed assertion.
            auditManager.stopScheduler();
        }
    }
}
