package com.jaltatia.cas.server.services;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.server.mbean.ApplicationControllerMBean;

import java.lang.management.ManagementFactory;

import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

/**
 * An application controller registered through the handler is reached on the platform MBean
 * server, as JMX clients reach it; a second registration replaces the first.
 */
class TomcatMBeanServiceHandlerTest {

    private static final class Controller implements ApplicationControllerMBean {
        private boolean active;

        @Override
        public boolean startApplicationInterface() {
            active = true;
            return true;
        }

        @Override
        public boolean stopApplicationInterface() {
            active = false;
            return true;
        }

        @Override
        public boolean isApplicationInterfaceActive() {
            return active;
        }
    }

    @Test
    void applicationInterfaceIsControlledThroughJmx() throws Exception {
        TomcatMBeanServiceHandler handler = new TomcatMBeanServiceHandler();
        handler.registerApplicationController(new Controller());
        Controller controller = new Controller();
        handler.registerApplicationController(controller);

        assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName(MBeanServiceHandler.MBEAN_APPLICATION_CONTROL)));
        assertTrue(handler.startApplicationInterface());
        assertTrue(controller.isApplicationInterfaceActive());
        assertTrue(handler.isApplicationInterfaceActive());
        assertTrue(handler.stopApplicationInterface());
        assertFalse(handler.isApplicationInterfaceActive());
        assertFalse(handler.isSSLEnabled());
    }
}
