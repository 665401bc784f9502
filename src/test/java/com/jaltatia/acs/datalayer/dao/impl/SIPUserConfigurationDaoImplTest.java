/*
 * Saves a SIP user with only a handle through SIPUserConfigurationDaoImpl. It then checks that the
 * user appears in the list and that a lookup by handle returns an empty configuration map.
 * AutoCfgTestSchema creates the tables once before the test.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.datalayer.common.SIPUserConfig;
import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;
import com.jaltatia.cas.stores.cassandra.SessionFactory;

import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SIP users read back from the Cassandra of the project's scripts.
 */
class SIPUserConfigurationDaoImplTest {

    @BeforeAll
    static void createSchema() throws Exception {
        AutoCfgTestSchema.create();
    }

    @Test
    void userSavedWithoutConfigurationsIsListedAndFound() throws Exception {
        SIPUserConfigurationDaoImpl dao = new SIPUserConfigurationDaoImpl(new SessionFactory());
        // The config is built from the handle alone, so no configurations are stored with it.
        dao.saveSIPUsersConfigs(Collections.singletonList(new SIPUserConfig("g5sip1@example.com")));
        try {
            assertTrue(dao.getSIPUsersConfigsList().stream().anyMatch(user -> "g5sip1@example.com".equals(user.getSipHandle())));
            assertEquals(Collections.emptyMap(), dao.getSIPUserConfigByHandle("g5sip1@example.com").getConfigurations());
        } finally {
            // Deleting in finally removes the user even when an assertion fails, keeping later
            // runs from finding a leftover row.
            dao.deleteSIPUsersConfigsList(Collections.singletonList("g5sip1@example.com"));
        }
    }
}
