package com.jaltatia.cas.upgrade;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.stores.cassandra.SessionFactory;

import org.junit.jupiter.api.Test;

/**
 * Runs against the Cassandra of the project's scripts (settings in config/cas-settings.properties,
 * found through -Dcom.jaltatia.aem.install.dir=<project root>); the first run on an empty data store
 * creates the whole ACS schema.
 */
class CasSchemaUpgradeListenerTest {

    @Test
    void acsSchemaIsBuiltAfterTheCasSchema() throws Exception {
        SessionFactory sessionFactory = new SessionFactory();
        CasSchemaUpgradeListener.createSchemaUpgrade(sessionFactory).run(System.out, "1.0");
        CasSchemaUpgradeListener.createAcsSchemaUpgrade(sessionFactory).run(System.out, "1.0");

        assertTrue(sessionFactory.columnExists("acs", "global_settings_data", "MESSAGING_VVM_SRVR"));
        assertTrue(sessionFactory.tableExists("acs", "persons_index"));
        assertTrue(sessionFactory.tableExists("acs", "zang_languages"));
        assertTrue(sessionFactory.tableExists("CAS_Common_Data", "iview_config"));
    }
}
