/*
 * Checks how DeleteCsContactHandlerTask handles a full page that fails. The queue is filled with
 * exactly one query limit of rows, one of them with a non-numeric user id. The first run must end
 * within 30 seconds, leave every row in place and clear the health flag. Once that row is removed,
 * a second run empties the queue, sets the flag again and leaves a single row for user 101.
 */
package com.jaltatia.acs.drs.symmetric.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.drs.symmetric.common.SymmetricConstants;
import com.jaltatia.acs.drs.symmetric.dao.SmgrDAOImpl;
import com.jaltatia.acs.drs.symmetric.healthcheck.AADSDRSHealthStatus;
import com.jaltatia.acs.drs.symmetric.util.DaoHolder;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.drs.dao.connection.ConnectionPoolImpl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;

/**
 * Runs the deleted-contact DRS task against the PostgreSQL database of scripts/postgres.sh.
 */
class DeleteCsContactHandlerTaskTest {

    @Test
    void aFullPageThatFailsEndsTheRunUnhealthyAndAGoodRunMakesItHealthyAgain() throws Exception {
        // Installed in DaoHolder before the task is built.
        DaoHolder.setSmgrDao(new SmgrDAOImpl());
        DataSource dataSource = ConnectionPoolImpl.getInstance().getDataSource();
        AuditManager auditManager = new AuditManager();
        DeleteCsContactHandlerTask task = new DeleteCsContactHandlerTask("DeleteCsContactHandlerTask", auditManager, dataSource);
        try (Connection connection = dataSource.getConnection(); Statement stmt = connection.createStatement()) {
            stmt.execute("truncate public.drs_cs_delete_contact_intermediate_data");
            stmt.execute("delete from public.aads_contact_update_user_info where csuserid = 101");
            // This row's id is not a number. The second run differs from the first only by this
            // row's absence.
            stmt.execute("insert into public.drs_cs_delete_contact_intermediate_data(csuserid, batchid) values ('user-101', 1)");
            // generate_series(2, N) yields N - 1 rows, so with the row above the table holds
            // exactly N, a full page. For a limit of 500, that is 499 rows plus one, making 500.
            stmt.execute("insert into public.drs_cs_delete_contact_intermediate_data(csuserid, batchid) select '101', 1"
                    + " from generate_series(2, " + SymmetricConstants.QUERY_LIMIT_VALUE + ")");
            // Set true first, so the false read later can only come from this run.
            AADSDRSHealthStatus.setDrsHealthOK(true);

            // The preemptive timeout ends the test if the run keeps going over the same failing
            // page.
            assertTimeoutPreemptively(Duration.ofSeconds(30), task::runAudit);

            assertFalse(AADSDRSHealthStatus.isDrsHealthOK());
            // The failed run removed no rows.
            assertEquals(SymmetricConstants.QUERY_LIMIT_VALUE, count(stmt, "select count(*) from public.drs_cs_delete_contact_intermediate_data"));

            stmt.execute("delete from public.drs_cs_delete_contact_intermediate_data where csuserid = 'user-101'");
            task.runAudit();

            assertTrue(AADSDRSHealthStatus.isDrsHealthOK());
            assertEquals(0, count(stmt, "select count(*) from public.drs_cs_delete_contact_intermediate_data"));
            // The many queued rows for 101 end up as one user info row.
            assertEquals(1, count(stmt, "select count(*) from public.aads_contact_update_user_info where csuserid = 101"));
        } finally {
            // Stops the audit manager's scheduler whatever the outcome.
            auditManager.stopScheduler();
        }
    }

    /**
     * Returns the first column of the first row, which suits single-row queries such as count(*);
     * an empty result makes getLong throw.
     */
    private static long count(Statement stmt, String sql) throws Exception {
        try (ResultSet rs = stmt.executeQuery(sql)) {
            rs.next();
            return rs.getLong(1);
        }
    }
}
