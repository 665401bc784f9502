/*
 * Checks TransformLoadDataTask, which reads queued user operations from the csuser intermediate
 * table. It writes staging rows into aads_staging_data, one per handle and address, along with
 * attribute values and a sync status. All tests share the data source and audit manager, and the
 * scheduler is stopped after them. Before each test the queue is emptied and the test users' rows
 * removed. Tests queue ADD, UPDATE or DELETE rows in batch 1, run the task and count rows with
 * SQL; the first also reads the user back through DrsDAOImpl.
 */
package com.jaltatia.acs.drs.symmetric.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.drs.symmetric.dao.SmgrDAOImpl;
import com.jaltatia.acs.drs.symmetric.util.DaoHolder;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.drs.common.SMGRDataObject;
import com.jaltatia.cas.drs.dao.connection.ConnectionPoolImpl;
import com.jaltatia.cas.drs.dao.impl.DrsDAOImpl;
import com.jaltatia.cas.audit.AuditManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the csuser DRS task against the PostgreSQL database of scripts/postgres.sh (seeded stand-in
 * System Manager users 101 and 102), reached through the DRS connection pool's default host 127.0.0.1.
 */
class TransformLoadDataTaskTest {

    /**
     * Static, so BeforeAll can create them once and AfterAll can stop that same scheduler.
     */
    private static AuditManager auditManager;
    private static DataSource dataSource;

    @BeforeAll
    static void setUp() throws Exception {
        // Installed before any task is built.
        DaoHolder.setSmgrDao(new SmgrDAOImpl());
        dataSource = ConnectionPoolImpl.getInstance().getDataSource();
        auditManager = new AuditManager();
    }

    @AfterAll
    static void tearDown() {
        auditManager.stopScheduler();
    }

    @BeforeEach
    void clean() throws Exception {
        // Each test starts with an empty queue and no staging or attribute rows for users 101 to
        // 103, whatever earlier tests wrote.
        try (Connection connection = dataSource.getConnection(); Statement stmt = connection.createStatement()) {
            stmt.execute("truncate public.drs_csuser_intermediate_data");
            stmt.execute("delete from public.aads_staging_data where csuser_original_id in (101, 102, 103)");
            stmt.execute("delete from public.aads_all_attribute_values where loginname in ('alice@example.test', 'bob@example.test')");
        }
    }

    @Test
    void addedUserIsLoadedIntoStagingAndReadBackByTheDrsLibrary() throws Exception {
        // User 101 has two handles, and each gives one staging row.
        insertIntermediateRow("101", "ADD");

        new TransformLoadDataTask("TransformLoadDataTask", auditManager, dataSource).runAudit();

        try (Connection connection = dataSource.getConnection(); Statement stmt = connection.createStatement()) {
            // Processed operations are removed from the queue.
            assertEquals(0, count(stmt, "select count(*) from public.drs_csuser_intermediate_data"));
            assertEquals(2, count(stmt, "select count(*) from public.aads_staging_data where csuser_original_id = 101 and not isdeleted"));
            assertTrue(count(stmt, "select count(*) from public.aads_all_attribute_values where loginname = 'alice@example.test'"
                    + " and attribute_name = 'city' and all_value = 'springfield'") > 0);
            // Only the first status row is read; trim drops surrounding spaces before the
            // comparison.
            try (ResultSet rs = stmt.executeQuery("select status from public.aads_sync_status")) {
                assertTrue(rs.next());
                assertEquals("COMPLETED", rs.getString(1).trim());
            }
        }
        // Reads the user back by email address through the DRS library, which shows the staging
        // rows are in a form it can read.
        List<SMGRDataObject> users = new DrsDAOImpl()
                .retrieveSMGRData(CommonUtils.buildQueryConditionForSMGR("EmailAddress", Collections.singletonList("alice@example.test")));
        assertEquals(1, users.size());
        assertEquals("Alice Adams", users.get(0).getDisplayName());
        // The two handles match the two staging rows counted above.
        assertEquals(2, users.get(0).getHandleData().size());
        assertEquals("+1 555 0102", users.get(0).getPhoneNumberList().get(0).getMobilePhone());
    }

    @Test
    void deleteAfterAddSoftDeletesTheUser() throws Exception {
        // Both operations sit in one batch, ADD first. The later DELETE leaves both of 102's rows
        // marked deleted rather than live.
        insertIntermediateRow("102", "ADD");
        insertIntermediateRow("102", "DELETE");

        new TransformLoadDataTask("TransformLoadDataTask", auditManager, dataSource).runAudit();

        try (Connection connection = dataSource.getConnection(); Statement stmt = connection.createStatement()) {
            assertEquals(0, count(stmt, "select count(*) from public.drs_csuser_intermediate_data"));
            assertEquals(2, count(stmt, "select count(*) from public.aads_staging_data where csuser_original_id = 102 and isdeleted"));
        }
    }

    @Test
    void updateOfAUserWithoutHandlesSoftDeletesItBesideAUserWithHandles() throws Exception {
        try (Connection connection = dataSource.getConnection(); Statement stmt = connection.createStatement()) {
            // A staging row for 103 with only a login name; 103 has no handles to rebuild it from.
            stmt.execute("insert into public.aads_staging_data(loginname, csuser_original_id) values ('carol@example.test', 103)");
        }
        // Both users are updated in the same run.
        insertIntermediateRow("101", "UPDATE");
        insertIntermediateRow("103", "UPDATE");

        new TransformLoadDataTask("TransformLoadDataTask", auditManager, dataSource).runAudit();

        try (Connection connection = dataSource.getConnection(); Statement stmt = connection.createStatement()) {
            assertEquals(2, count(stmt, "select count(*) from public.aads_staging_data where csuser_original_id = 101 and not isdeleted"));
            // The row of the user without handles is marked deleted, while 101 keeps its two live
            // rows beside it.
            assertEquals(1, count(stmt, "select count(*) from public.aads_staging_data where csuser_original_id = 103 and isdeleted"));
        }
    }

    @Test
    void eachAddressOfAUserGivesOneRowPerHandleWithItsOwnPhones() throws Exception {
        try (Connection connection = dataSource.getConnection(); Statement stmt = connection.createStatement()) {
            try {
                // Adds a second address for 101 with its own mobile phone and locality.
                stmt.execute("insert into public.csaddress(id, mobilephone, localityname) values (4003, '+1 555 0302', 'Ogdenville')");
                stmt.execute("insert into public.csuseraddressassign values (101, 4003)");
                insertIntermediateRow("101", "ADD");

                new TransformLoadDataTask("TransformLoadDataTask", auditManager, dataSource).runAudit();

                // Two handles times two addresses gives four rows.
                assertEquals(4, count(stmt, "select count(*) from public.aads_staging_data where csuser_original_id = 101"));
                // No row pairs the new address's phone with another locality, so each phone stays
                // with its own address.
                assertEquals(0, count(stmt, "select count(*) from public.aads_staging_data where csuser_original_id = 101"
                        + " and mobilephone = '+1 555 0302' and localityname <> 'Ogdenville'"));
            } finally {
                // The assignment refers to the address, so it is removed first; removing both
                // restores the seed data for other tests.
                stmt.execute("delete from public.csuseraddressassign where csaddressid = 4003");
                stmt.execute("delete from public.csaddress where id = 4003");
            }
        }
    }

    /**
     * Queues one operation for the user in batch 1, with both values bound as parameters.
     */
    private static void insertIntermediateRow(String csuserId, String operation) throws Exception {
        try (Connection connection = dataSource.getConnection(); PreparedStatement stmt = connection
                .prepareStatement("insert into public.drs_csuser_intermediate_data(csuserid, operationtype, batchid) values (?, ?, 1)")) {
            stmt.setString(1, csuserId);
            stmt.setString(2, operation);
            stmt.executeUpdate();
        }
    }

    /**
     * Returns the first column of the first row, which suits the count(*) queries here.
     */
    private static long count(Statement stmt, String sql) throws Exception {
        try (ResultSet rs = stmt.executeQuery(sql)) {
            rs.next();
            return rs.getLong(1);
        }
    }
}
