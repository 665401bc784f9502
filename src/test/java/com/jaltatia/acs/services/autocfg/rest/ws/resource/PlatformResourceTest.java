/*
 * Exercises user-defined platforms through the resource. A flagged platform is saved, found in the
 * supported list, deleted and confirmed gone. Two saves are refused with a bad request: one for a
 * name with win inside it, and one for two unflagged platforms whose user agent identifiers
 * overlap, one being a prefix of the other. The listed helper looks the saved platform up by name.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.common.PlatformConfig;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * User-defined platforms: added, listed and deleted; a name with "win" in it is refused.
 */
class PlatformResourceTest {

    @BeforeAll
    static void createSchema() throws Exception {
        AutoCfgTestSchema.create();
    }

    @Test
    void userDefinedPlatformIsAddedListedAndDeleted() throws WSException {
        PlatformResource resource = new PlatformResource();
        PlatformConfig platform = new PlatformConfig();
        platform.setPlatformName("TestTablet");
        platform.setUniqueUserAgentIdentifier("TestTabletAgent");
        // Marks the platform as user defined; the third test leaves this flag unset on both of its
        // platforms.
        platform.setUserDefined(true);
        // A 200 status shows the save succeeded before the list is checked.
        assertEquals(200, resource.saveAllUserDefinedPlatforms(Collections.singletonList(platform)).getStatus());
        assertTrue(listed(resource));

        // Deleting by name also keeps TestTablet out of later runs on the shared schema.
        resource.deletePlatforms(Collections.singletonList("TestTablet"));
        assertFalse(listed(resource));
    }

    @Test
    void platformNamedLikeWindowsIsRefused() {
        PlatformConfig platform = new PlatformConfig();
        // Twins holds win only inside the word, and that is still enough to be refused.
        platform.setPlatformName("Twins");
        platform.setUniqueUserAgentIdentifier("TwinsAgent");
        platform.setUserDefined(true);
        WSException e = assertThrows(WSException.class,
                () -> new PlatformResource().saveAllUserDefinedPlatforms(Collections.singletonList(platform)));
        assertEquals(Response.Status.BAD_REQUEST, e.getRespStatus());
    }

    @Test
    void clashingIdentifiersWithoutTheUserDefinedFlagAreRefused() {
        PlatformConfig pad = new PlatformConfig();
        pad.setPlatformName("TestPad");
        pad.setUniqueUserAgentIdentifier("TestPadAgent");
        PlatformConfig padPro = new PlatformConfig();
        padPro.setPlatformName("TestPadPro");
        // TestPadAgent is a prefix of TestPadAgentPro, and neither platform sets the user-defined
        // flag.
        padPro.setUniqueUserAgentIdentifier("TestPadAgentPro");
        WSException e = assertThrows(WSException.class,
                () -> new PlatformResource().saveAllUserDefinedPlatforms(Arrays.asList(pad, padPro)));
        assertEquals(Response.Status.BAD_REQUEST, e.getRespStatus());
    }

    @SuppressWarnings("unchecked")
    private static boolean listed(PlatformResource resource) throws WSException {
        // Casts the entity to the platform list and matches TestTablet by exact name; the
        // unchecked cast is why the warning is suppressed.
        return ((List<PlatformConfig>) resource.getAllSupportedPlatforms().getEntity()).stream()
                .anyMatch(p -> "TestTablet".equals(p.getPlatformName()));
    }
}
