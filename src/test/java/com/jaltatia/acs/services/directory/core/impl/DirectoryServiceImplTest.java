/*
 * Integration test of the contact search when System Manager is on. It queues replicated user 101
 * as an ADD in the intermediate data and runs the transform-load task once. It then searches by a
 * surname prefix. The result must include a person whose contact source is AURA, with the seeded
 * first name and email.
 */
package com.jaltatia.acs.services.directory.core.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.drs.symmetric.dao.SmgrDAOImpl;
import com.jaltatia.acs.drs.symmetric.filter.TransformLoadDataTask;
import com.jaltatia.acs.drs.symmetric.util.DaoHolder;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.drs.dao.connection.ConnectionPoolImpl;
import com.jaltatia.cas.usersync.TopLevelCriteria;

import java.sql.Connection;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;

/**
 * The contact search with System Manager on finds the System Manager users that DRS replicated into
 * the PostgreSQL database of scripts/postgres.sh (seeded user 101, Alice Adams).
 */
class DirectoryServiceImplTest {

    @Test
    void searchWithSystemManagerFindsItsUserByName() throws Exception {
        // The holder must hold a DAO before the next lines, which fetch it back through
        // getSmgrDao.
        DaoHolder.setSmgrDao(new SmgrDAOImpl());
        DataSource dataSource = ConnectionPoolImpl.getInstance().getDataSource();
        try (Connection connection = dataSource.getConnection()) {
            // The connection is closed by try-with-resources before the task runs; the task gets
            // the data source and not this connection.
            DaoHolder.getSmgrDao().insertDrsCsuserIntermediateData(connection, Collections.singletonList("101"), 1, "ADD");
        }
        AuditManager auditManager = new AuditManager();
        try {
            new TransformLoadDataTask("TransformLoadDataTask", auditManager, dataSource).run();
        } finally {
            // In finally, so the audit manager's scheduler is stopped whether or not the task
            // throws.
            auditManager.stopScheduler();
        }
        TopLevelCriteria criteria = new TopLevelCriteria();
        // A lowercase part of the surname; the expected hit shows that the search matches it as a
        // prefix.
        criteria.addOrCriteria("Surname", "adam");

        List<Person> found = new DirectoryServiceImpl().searchLDAP(criteria, "s1", false, true, null, true, null, 10,
                false, false, false, "carol@example.com");

        // Passing the found list as the failure message prints every result when no person
        // matches.
        assertTrue(found.stream().anyMatch(p -> "AURA".equals(p.getContactSrc()) && "Alice".equals(p.getFirstName())
                && "alice@example.test".equals(p.getEmail())), found.toString());
    }
}
