/*
 * Checks that an ApplicationController registered through TomcatMBeanServiceHandler can be found
 * on the JVM-wide platform MBean server under MBEAN_APPLICATION_CONTROL. It then stops the
 * application interface and checks that AADSUtils.checkServiceAvalabilty throws a WSException
 * carrying 504 Gateway Timeout. After the interface is started again, the same check passes. The
 * two AADSServiceFlags are set before the handler is built, and both the flags and the MBean
 * server keep their state after the test ends.
 */
package com.jaltatia.cas.server.services;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.flags.AADSServiceFlags;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.server.mbean.ApplicationController;

import java.lang.management.ManagementFactory;

import javax.management.ObjectName;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;

/**
 * The application controller, registered through the handler as the program's start does, is
 * reached on the platform MBean server as JMX clients reach it; while the application interface is
 * stopped the REST services' availability check refuses with 504.
 */
class TomcatMBeanServiceHandlerTest {

    @Test
    void stoppedApplicationInterfaceRefusesTheServices() throws Exception {
        AADSServiceFlags.setIntialDRSStatusFlag(true);
        AADSServiceFlags.setOpenLdapConnectionStatusFlag(true);
        TomcatMBeanServiceHandler handler = new TomcatMBeanServiceHandler();
        handler.registerApplicationController(new ApplicationController());
        // The second registration under the same name must return without throwing, or the test
        // would stop here; the check below only needs the name to be present once.
        handler.registerApplicationController(new ApplicationController());

        assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName(MBeanServiceHandler.MBEAN_APPLICATION_CONTROL)));
        try {
            assertTrue(handler.stopApplicationInterface());
            assertFalse(handler.isApplicationInterfaceActive());
            WSException refused = assertThrows(WSException.class, AADSUtils::checkServiceAvalabilty);
            assertEquals(Response.Status.GATEWAY_TIMEOUT, refused.getRespStatus());
        } finally {
            // Runs in finally so the interface is active again even when an assertion above fails,
            // because the handler's state lives on beyond this test.
            assertTrue(handler.startApplicationInterface());
        }
        assertTrue(handler.isApplicationInterfaceActive());
        assertDoesNotThrow(AADSUtils::checkServiceAvalabilty);
        // Nothing in this setup turns SSL on, and the handler reports it as off.
        assertFalse(handler.isSSLEnabled());
    }
}
