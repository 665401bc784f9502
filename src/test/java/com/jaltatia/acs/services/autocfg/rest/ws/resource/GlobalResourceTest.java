/*
 * Exercises custom global settings through the resource. One setting is posted, found by name in
 * the listed entity, removed, then confirmed gone. A name containing a hyphen is refused with a
 * bad request. The schema is built and the dynamic configuration reloaded once, before both tests
 * run.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.datalayer.common.CfgCustomAttribute;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;

import java.util.List;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Custom global settings: added, listed and deleted; a name with other than letters, digits and
 * underscores is refused.
 */
class GlobalResourceTest {

    @BeforeAll
    static void ready() throws Exception {
        AutoCfgTestSchema.create();
        // Comes after create, so the reload sees the schema that was just built.
        AutoCfgServiceContext.getInstance().reloadDynamicConfiguration();
    }

    @Test
    void customSettingIsAddedListedAndDeleted() throws WSException {
        GlobalResource resource = new GlobalResource();
        // The name uses only capitals and an underscore, which sets it apart from the name the
        // second test is refused for.
        resource.postCustomSetting(new CfgCustomAttribute("TEST_CUSTOM", "test", "x", null, "x", true));
        assertTrue(listed(resource));

        // Deleting by the same name also keeps the setting out of later runs against the shared
        // schema.
        resource.removeCustomSetting("TEST_CUSTOM");
        assertFalse(listed(resource));
    }

    @Test
    void customSettingWithSpecialCharactersIsRefused() {
        WSException e = assertThrows(WSException.class,
                () -> new GlobalResource().postCustomSetting(new CfgCustomAttribute("TEST-BAD", "test", null, null, null, true)));
        assertEquals(Response.Status.BAD_REQUEST, e.getRespStatus());
    }

    @SuppressWarnings("unchecked")
    private static boolean listed(GlobalResource resource) throws WSException {
        // Casts the response entity to the attribute list and looks for TEST_CUSTOM by exact name;
        // that unchecked cast is why the warning is suppressed.
        return ((List<CfgCustomAttribute>) resource.getCustomSetting().getEntity()).stream()
                .anyMatch(attr -> "TEST_CUSTOM".equals(attr.getName()));
    }
}
