/*
 * Checks that a service default written through the resource is read back with the same value. The
 * test schema is built once, before the test runs.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.AutoCfgParameter;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Service defaults: a default is written and read back.
 */
class DefaultSettingsResourceTest {

    @BeforeAll
    static void createSchema() throws Exception {
        // Builds the tables the resource reads and writes; it runs once for the whole class.
        AutoCfgTestSchema.create();
    }

    @Test
    void defaultIsWrittenAndReadBack() throws WSException {
        DefaultSettingsResource resource = new DefaultSettingsResource();
        resource.saveParameter(new AutoCfgParameter("ALLOW_PASSWORDS", "N"));
        assertEquals("N", resource.getParameter("ALLOW_PASSWORDS").getValue());
        // Writes Y afterwards, so the schema is left with ALLOW_PASSWORDS set to Y rather than the
        // N this test stored.
        resource.saveParameter(new AutoCfgParameter("ALLOW_PASSWORDS", "Y"));
    }
}
