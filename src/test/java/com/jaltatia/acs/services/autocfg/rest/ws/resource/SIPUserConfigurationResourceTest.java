/*
 * Adds a SIP user with a TC_NUMBER configuration, reads the user back by handle, then deletes it.
 * It then checks that the lookup no longer returns the configuration.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.datalayer.common.SIPUserConfig;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.SIPUserConfigurationRequest;

import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * SIP users: a TC number is stored for a SIP handle, read back and deleted.
 */
class SIPUserConfigurationResourceTest {

    private static final String HANDLE = "sipuser@example.com";

    @BeforeAll
    static void createSchema() throws Exception {
        AutoCfgTestSchema.create();
    }

    @Test
    void sipUserIsAddedReadAndDeleted() throws WSException {
        SIPUserConfigurationResource resource = new SIPUserConfigurationResource();
        // The first argument is null in every resource call here; the request wraps a single user
        // keyed by HANDLE, with TC_NUMBER set to 4711.
        resource.addSIPUsersConfigurations(null, new SIPUserConfigurationRequest(
                new SIPUserConfig(HANDLE, Collections.singletonMap("TC_NUMBER", "4711"))));

        // The entity is cast to SIPUserConfig, and its configuration map is read by key.
        SIPUserConfig stored = (SIPUserConfig) resource.getSIPUserConfigurations(null, HANDLE).getEntity();
        assertEquals("4711", stored.getConfigurations().get("TC_NUMBER"));

        resource.deleteSIPUsersConfigurations(null, Collections.singletonList(HANDLE));
        // After deletion the lookup's entity is a String rather than a SIPUserConfig, which is how
        // the test tells that the user is gone.
        assertTrue(resource.getSIPUserConfigurations(null, HANDLE).getEntity() instanceof String);
    }
}
