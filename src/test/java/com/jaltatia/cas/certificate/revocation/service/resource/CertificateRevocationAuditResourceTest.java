/*
 * Tests the audit trigger in memory through a Jersey ApplicationHandler, with no HTTP server.
 * Setup creates the configuration and certificate revocation tables, stores a configuration with
 * validation NONE, and registers the audit resource. The first test stores a SUCCESSFUL status at
 * time 1000 and posts a request that must answer STARTED. It then polls for at most ten seconds
 * until a new, finished result is recorded, and expects SUCCESSFUL. The second test empties the
 * sync status table and expects UNKNOWN. The first test stores its own status before posting, so
 * it does not depend on whether the other test ran first.
 */
package com.jaltatia.cas.certificate.revocation.service.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.certificate.revocation.service.CertificateRevocationContext;
import com.jaltatia.cas.certrevocation.common.CertificateRevocationConfigurationDto;
import com.jaltatia.cas.certrevocation.dao.CertRevocationStoreHolder;
import com.jaltatia.cas.certrevocation.dao.CertificateRevocationStore;
import com.jaltatia.cas.common.dto.CertificateRevocationSyncDto;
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
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server-to-server audit trigger as the application registers it (with its verification
 * service bound), against the Cassandra of the project's scripts.
 */
class CertificateRevocationAuditResourceTest {

    /**
     * Built once from the registered resource; every post() goes through it.
     */
    private static ApplicationHandler application;
    /**
     * The same store the resource works with, used to seed, read and clear the sync status.
     */
    private static CertificateRevocationStore store;

    @BeforeAll
    static void createSchemaAndApplication() throws Exception {
        new SchemaUpgrade("cert-revocation-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(CertificateRevocationStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
        store = CertRevocationStoreHolder.getCertificateRevocationStore();
        CertificateRevocationConfigurationDto config = new CertificateRevocationConfigurationDto();
        config.setValidation("NONE");
        config.setMethod("ONLY_END_ENTITY");
        // Stored before the application is built, so the audit posted by a test finds a
        // configuration.
        store.updateCertificateRevocationConfig(config);

        ResourceConfig resourceConfig = new ResourceConfig();
        CertificateRevocationAuditResource.registerWithApplication(resourceConfig);
        application = new ApplicationHandler(resourceConfig);
    }

    @Test
    void auditStartsAndRecordsItsResult() throws Exception {
        CertificateRevocationSyncDto before = new CertificateRevocationSyncDto();
        before.setLastSyncStatus("SUCCESSFUL");
        // Time 1000 marks the seeded row; any status the audit writes later has a different time,
        // which the loop below waits for.
        before.setSyncStatusTime(1000L);
        store.saveSyncStatus(before);

        assertEquals("{\"status\":\"STARTED\"}", post("{\"configurationChanged\":true}"));

        // The audit runs in the background: it records IN_PROGRESS, then its result.
        long deadline = System.currentTimeMillis() + 10000;
        CertificateRevocationSyncDto after = store.getSyncStatus();
        // Keeps polling every 100 ms while the seeded time is still there, the status reads
        // IN_PROGRESS, or the verification service is still verifying. It stops at the ten-second
        // deadline, and the assertions then report whatever was last read.
        while ((after.getSyncStatusTime() == 1000L || "IN_PROGRESS".equals(after.getLastSyncStatus())
                || CertificateRevocationContext.getCertificateRevocationVerificationService().isVerifyInProgress())
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            after = store.getSyncStatus();
        }
        assertTrue(after.getSyncStatusTime() > 1000L);
        assertEquals("SUCCESSFUL", after.getLastSyncStatus());
    }

    @Test
    void auditIsNotStartedBeforeAnyStatusIsKnown() throws Exception {
        // With no status row, even an empty JSON body must answer UNKNOWN and not start an audit.
        store.clearCertificateRevocationSyncConfigurationTable();

        assertEquals("{\"status\":\"UNKNOWN\"}", post("{}"));
    }

    /**
     * Posts the JSON to the audit path in memory, asserts a 200 status and returns the body
     * written to the stream, decoded as UTF-8.
     */
    private static String post(String json) throws Exception {
        ContainerRequest request = new ContainerRequest(URI.create("http://localhost/"),
                URI.create("http://localhost/certificaterevocation/audit"), "POST", null, new MapPropertiesDelegate(), null);
        request.header("Content-Type", MediaType.APPLICATION_JSON);
        request.setEntityStream(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // apply returns a future; get waits until the response has been written to out.
        assertEquals(200, application.apply(request, out).get().getStatus());
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
