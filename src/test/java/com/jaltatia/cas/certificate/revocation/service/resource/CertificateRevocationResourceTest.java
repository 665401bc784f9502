/*
 * Tests the certificate revocation configuration resource in memory through a Jersey
 * ApplicationHandler, with the tables built once for the class. One test saves a configuration and
 * expects to read the same validation and method back as JSON. The other sends an empty validation
 * value and expects a 400 answer with a plain message. The request helper sends JSON only when a
 * body is given and returns the status together with the written body.
 */
package com.jaltatia.cas.certificate.revocation.service.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.certrevocation.dao.CertificateRevocationStore;
import com.jaltatia.cas.datastore.ConfigurationStore;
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
import org.glassfish.jersey.server.ContainerResponse;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The revocation configuration resource as the application registers it, against the Cassandra of
 * the project's scripts (-Dcom.jaltatia.aem.install.dir=<project root>).
 */
class CertificateRevocationResourceTest {

    /**
     * Built once from the registered resource and shared by both tests.
     */
    private static ApplicationHandler application;

    @BeforeAll
    static void createSchemaAndApplication() throws Exception {
        new SchemaUpgrade("cert-revocation-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(CertificateRevocationStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
        ResourceConfig config = new ResourceConfig();
        CertificateRevocationResource.registerWithApplication(config);
        application = new ApplicationHandler(config);
    }

    @Test
    void savedConfigurationIsReadBack() throws Exception {
        Reply saved = request("POST", "certificaterevocation/saveconfig",
                "{\"validation\":\"NONE\",\"method\":\"ONLY_END_ENTITY\"}");
        assertEquals(200, saved.status);

        Reply read = request("GET", "certificaterevocation/getconfig", null);
        assertEquals(200, read.status);
        // Substring checks, so field order and extra fields don't matter; the body is the failure
        // message, so a mismatch shows what came back.
        assertTrue(read.body.contains("\"validation\":\"NONE\""), read.body);
        assertTrue(read.body.contains("\"method\":\"ONLY_END_ENTITY\""), read.body);
    }

    @Test
    void configurationWithoutValidationIsRefused() throws Exception {
        Reply reply = request("POST", "certificaterevocation/saveconfig",
                "{\"validation\":\"\",\"method\":\"ONLY_END_ENTITY\"}");
        assertEquals(400, reply.status);
        assertEquals("Validation cannot be null.", reply.body);
    }

    /**
     * Pairs the status with the body, because the body is written to a separate stream and not
     * kept in the response object.
     */
    private static final class Reply {
        private final int status;
        private final String body;

        private Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Reply request(String method, String path, String json) throws Exception {
        ContainerRequest request = new ContainerRequest(URI.create("http://localhost/"),
                URI.create("http://localhost/" + path), method, null, new MapPropertiesDelegate(), null);
        // Accept is always JSON. Content-Type and an entity are set only when a body is given, so
        // the GET goes out with neither.
        request.header("Accept", MediaType.APPLICATION_JSON);
        if (json != null) {
            request.header("Content-Type", MediaType.APPLICATION_JSON);
            request.setEntityStream(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // apply returns a future; get blocks until the response has been written to out.
        ContainerResponse response = application.apply(request, out).get();
        return new Reply(response.getStatus(), out.toString(StandardCharsets.UTF_8.name()));
    }
}
