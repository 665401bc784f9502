/*
 * Shows both readiness states. With the auto-configuration context destroyed, the filter answers
 * 503 with a Retry-After header. After the dynamic configuration is reloaded, the filter lets the
 * request through.
 */
package com.jaltatia.acs.readiness.filter;

import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;

import javax.ws.rs.WebApplicationException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Readiness: requests get 503 with Retry-After until the settings metadata is loaded.
 */
class AutoConfigServiceReadinessFilterTest {

    @Test
    void requestsWaitUntilMetadataIsLoaded() throws Exception {
        AutoCfgTestSchema.create();
        // The context is destroyed first so the result does not depend on what earlier tests
        // loaded.
        AutoCfgServiceContext.getInstance().destroyService();
        WebApplicationException e = assertThrows(WebApplicationException.class,
                () -> new AutoConfigServiceReadinessFilter().filter(null));
        assertEquals(503, e.getResponse().getStatus());
        assertNotNull(e.getResponse().getHeaderString("Retry-After"));

        AutoCfgServiceContext.getInstance().reloadDynamicConfiguration();
        // Returning without an exception is the pass condition once the configuration is reloaded.
        new AutoConfigServiceReadinessFilter().filter(null);
    }
}
