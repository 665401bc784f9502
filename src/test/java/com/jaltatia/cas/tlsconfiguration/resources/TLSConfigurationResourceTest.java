package com.jaltatia.cas.tlsconfiguration.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.datastore.TlsConfigurationDAOImpl;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.core.MediaType;

import org.glassfish.jersey.internal.MapPropertiesDelegate;
import org.glassfish.jersey.server.ApplicationHandler;
import org.glassfish.jersey.server.ContainerRequest;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Through the resource as registerWithApplication joins it, against the Cassandra of the project's
 * scripts (settings in config/cas-settings.properties, found through
 * -Dcom.jaltatia.aem.install.dir=<project root>).
 */
class TLSConfigurationResourceTest {

    private static ApplicationHandler application;

    @BeforeAll
    static void createSchema() throws Exception {
        new SchemaUpgrade("tls-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps) // the CAS_Common_Data keyspace
                .add(TlsConfigurationDAOImpl::createInitialUpgradeSteps)
                .run(System.out, "1.0");
        ResourceConfig config = new ResourceConfig();
        TLSConfigurationResource.registerWithApplication(config);
        application = new ApplicationHandler(config);
    }

    @Test
    void versionOtherThanTls12Or13IsRefusedAndNotStored() throws Exception {
        new TlsConfigurationDAOImpl().updateTlsConfigurationVersion("TLSv1.2");

        assertEquals("400 tlsconfig version cannot be null or empty ", call("POST", "TLSv1.1"));
        assertEquals("400 tlsconfig version cannot be null or empty ", call("POST", "tlsv1.3"));

        assertEquals("200 TLSv1.2", call("GET", null));
    }

    private static String call(String method, String body) throws Exception {
        ContainerRequest request = new ContainerRequest(URI.create("http://localhost/"),
                URI.create("http://localhost/tlsconfiguration/"), method, null, new MapPropertiesDelegate(), null);
        if (body != null) {
            request.header("Content-Type", MediaType.TEXT_PLAIN);
            request.setEntityStream(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int status = application.apply(request, out).get().getStatus();
        return status + " " + out.toString(StandardCharsets.UTF_8.name());
    }
}
