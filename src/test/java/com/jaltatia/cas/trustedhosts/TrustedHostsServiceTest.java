/*
 * Runs the configuration and trusted-hosts schema steps once, then uses the service returned by
 * TrustedHostsServiceFactory. The test adds a host with a random name and reads it back. It checks
 * that adding the same name again throws the base TrustedHostsServiceException, and that a
 * malformed name throws TrustedHostsBadRequestException and is not stored. Finally it deletes the
 * host and checks that it is gone.
 */
package com.jaltatia.cas.trustedhosts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against the Cassandra of the project's scripts (settings in config/cas-settings.properties,
 * found through -Dcom.jaltatia.aem.install.dir=<project root>).
 */
class TrustedHostsServiceTest {

    @BeforeAll
    static void createSchema() throws Exception {
        new SchemaUpgrade("trusted-hosts-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps) // the CAS_Common_Data keyspace
                .add(TrustedHostsStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
    }

    @Test
    void hostIsAddedOnceAndMalformedHostIsRefused() throws Exception {
        TrustedHostsService service = TrustedHostsServiceFactory.getFactory().getTrustedHostsService();
        // The random UUID keeps repeated runs against the same store from meeting an earlier run's
        // host.
        String name = "host-" + UUID.randomUUID() + ".example.com";

        service.addHost(new HostDataObject(name));
        assertEquals(name, service.getHost(name).getName());

        TrustedHostsServiceException duplicate = assertThrows(TrustedHostsServiceException.class,
                () -> service.addHost(new HostDataObject(name)));
        // assertThrows also accepts subclasses, so comparing the class proves the duplicate error
        // is not a bad-request subclass.
        assertEquals(TrustedHostsServiceException.class, duplicate.getClass());

        assertThrows(TrustedHostsBadRequestException.class, () -> service.addHost(new HostDataObject("bad host!")));
        // The refused name must not have been stored.
        assertNull(service.getHost("bad host!"));

        service.deleteHost(name);
        assertNull(service.getHost(name));
    }
}
