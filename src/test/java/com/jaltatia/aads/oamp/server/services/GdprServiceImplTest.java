/*
 * Checks the log retention duration of GdprServiceImpl through storage. A value saved by one
 * instance must be read back by a new one. Text that is not a number must be refused with
 * CommonServerException and must leave the stored value unchanged. The sync-time tables and the
 * GDPR configuration tables are created once before the test.
 */
package com.jaltatia.aads.oamp.server.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaltatia.acs.datalayer.dao.impl.GdprDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SyncTimeDAOImpl;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against the Cassandra of the project's scripts (settings in config/cas-settings.properties,
 * found through -Dcom.jaltatia.aem.install.dir=<project root>).
 */
class GdprServiceImplTest {

    @BeforeAll
    static void createSchema() throws Exception {
        // Runs the sync-time steps, then the GDPR configuration tables, as one upgrade to version
        // "1.0".
        new SchemaUpgrade("gdpr-service-test", new SessionFactory())
                .add(SyncTimeDAOImpl::createInitialUpgradeSteps)
                .add(GdprDAOImpl::createGdprConfigurationTables)
                .run(System.out, "1.0");
    }

    @Test
    void savedRetentionDurationIsReadBackAndTextIsRefused() throws Exception {
        GdprServiceImpl service = new GdprServiceImpl();
        // Switches between "7" and "12" so the saved value always differs from the current one.
        String duration = "7".equals(service.getLogRetentionDuration()) ? "12" : "7";
        service.setLogRetentionDuration(duration);

        assertEquals(duration, new GdprServiceImpl().getLogRetentionDuration());
        // "seven" is not numeric, so setting it must throw; the next assertion shows that the
        // rejected value did not overwrite the stored one.
        assertThrows(CommonServerException.class, () -> service.setLogRetentionDuration("seven"));
        assertEquals(duration, service.getLogRetentionDuration());
    }
}
