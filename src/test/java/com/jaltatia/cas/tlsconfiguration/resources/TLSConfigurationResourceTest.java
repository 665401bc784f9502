package com.jaltatia.cas.tlsconfiguration.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.cas.datastore.TlsConfigurationDAOImpl;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against the Cassandra of the project's scripts (settings in config/cas-settings.properties,
 * found through -Dcom.jaltatia.aem.install.dir=<project root>).
 */
class TLSConfigurationResourceTest {

    @BeforeAll
    static void createSchema() throws Exception {
        new SchemaUpgrade("tls-test", new SessionFactory())
                .add(TlsConfigurationDAOImpl::createInitialUpgradeSteps)
                .run(System.out, "1.0");
    }

    @Test
    void versionOtherThanTls12Or13IsRefusedAndNotStored() throws Exception {
        TLSConfigurationResource resource = new TLSConfigurationResource();
        new TlsConfigurationDAOImpl().updateTlsConfigurationVersion("TLSv1.2");

        assertEquals(400, resource.updateTlsConfigurationVersion("TLSv1.1").getStatus());
        assertEquals(400, resource.updateTlsConfigurationVersion("tlsv1.3").getStatus());

        Response read = resource.getTlsConfigurationVersion();
        assertEquals(200, read.getStatus());
        assertEquals("TLSv1.2", read.getEntity());
    }
}
