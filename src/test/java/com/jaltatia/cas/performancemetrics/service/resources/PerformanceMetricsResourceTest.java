/*
 * Creates a temporary logs folder in the static initializer and creates the configuration and
 * cluster schema once. Every request goes through send, which builds a new Jersey application with
 * multipart support plus the resource's own registration, and applies one request. The tests cover
 * three endpoints. loadimage returns a Base64 PNG at the requested size. graphs finds the local
 * node once it is registered in the cluster store. uploadfile returns a summary containing
 * Chart_List for a CSA log. The two chart tests rewrite the perf log first, so they do not depend
 * on test order.
 */
package com.jaltatia.cas.performancemetrics.service.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.jaltatia.cas.ac.common.AdminCoreUtils;
import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import org.glassfish.jersey.internal.MapPropertiesDelegate;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ApplicationHandler;
import org.glassfish.jersey.server.ContainerRequest;
import org.glassfish.jersey.server.ContainerResponse;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A chart of a perf log in the logs folder, through the resource as the application registers it
 * (with the multipart support its upload needs; it reads the cluster nodes from the Cassandra of the
 * project's scripts).
 */
class PerformanceMetricsResourceTest {

    private static final Path LOGS_DIR;

    static {
        try {
            // Created and set as logs.dir in the static initializer, so the property is in place
            // before @BeforeAll and every request.
            LOGS_DIR = Files.createTempDirectory("perf-logs");
        } catch (java.io.IOException e) {
            // A static initializer cannot throw a checked exception, so the IOException is
            // wrapped.
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("logs.dir", LOGS_DIR.toString());
    }

    @BeforeAll
    static void createSchema() throws Exception {
        new SchemaUpgrade("perf-metrics-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(ClusterStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
    }

    @Test
    void cpuChartOfThePerfLogIsReturnedAsPng() throws Exception {
        writePerfLog();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // %20 encodes the space in the component name Cpu Usage.
        ContainerResponse response = get("performancemetrics/nodelist/loadimage?logfilename=AADS_perf_CLF.log"
                + "&imgwidth=400&imgheight=300&component=Cpu%20Usage", out);

        assertEquals(200, response.getStatus());
        // The body is Base64 text; trim strips surrounding whitespace before decoding, and the
        // decoded PNG must match the requested 400 by 300.
        BufferedImage chart = ImageIO.read(new ByteArrayInputStream(
                Base64.getDecoder().decode(out.toString(StandardCharsets.UTF_8.name()).trim())));
        assertEquals(400, chart.getWidth());
        assertEquals(300, chart.getHeight());
    }

    @Test
    void chartOfTheLocalNodeIsFoundByTheDayItsLogWasCreated() throws Exception {
        writePerfLog();
        // A random id keeps this registration apart from any other server rows in the shared
        // tables.
        String serverId = UUID.randomUUID().toString();
        // Registered under the local IP address and this server's cluster type, so the graphs
        // request for that address finds it.
        new ClusterStore().registerServer(new ClusterServer(serverId, "perf-" + serverId + ".example",
                ClusterConstants.LOCAL_IP_ADDRESS, AdminCoreUtils.getClusterServerType(), "x"), 60);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Today's date, formatted as two-digit day, two-digit month and four-digit year with
            // no separators, is the day writePerfLog created the log.
            ContainerResponse response = get("performancemetrics/nodelist/graphs?nodes=" + ClusterConstants.LOCAL_IP_ADDRESS
                    + "&dates=" + new SimpleDateFormat("ddMMyyyy").format(new Date()) + "&component=Cpu%20Usage", out);

            assertEquals(200, response.getStatus());
            assertTrue(out.toString(StandardCharsets.UTF_8.name()).contains("Cpu Usage"));
        } finally {
            // Deletes this server's rows from both cluster tables by server_id, so the
            // registration does not outlive the test.
            SessionFactory sessionFactory = new SessionFactory();
            for (String table : new String[] {"cluster_servers", "cluster_live_servers"}) {
                sessionFactory.execute(QueryBuilder.delete().from("CAS_Common_Data", table)
                        .where(QueryBuilder.eq("server_id", serverId)));
            }
        }
    }

    @Test
    void summaryOfAnUploadedCsaLogWithoutChartedColumnsIsReturned() throws Exception {
        // The two %d fill the minute's last digit in both timestamps, so format(prefix, 1, 1)
        // gives 01:11:00 twice.
        String prefix = "<134>Dec 17 01:1%d:00 node1 CSA[123]: +00:00 2026 (17 Dec 2026 01:1%d:00) ";
        // One label line, then two data lines; per the test name, neither UpTime nor
        // SMGRRequestCounter is a charted column.
        String log = String.join("\n", String.format(prefix, 0, 0) + "UpTime,SMGRRequestCounter",
                String.format(prefix, 0, 0) + "100,5", String.format(prefix, 1, 1) + "160,9");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Boundary b matches the Content-Type that send sets; the file goes in the part named
        // uploadfileaads.
        ContainerResponse response = send("POST", "performancemetrics/nodelist/uploadfile/graphs", "--b\r\n"
                + "Content-Disposition: form-data; name=\"uploadfileaads\"; filename=\"perf_CLF.log\"\r\n\r\n"
                + log + "\r\n--b--\r\n", out);

        assertEquals(200, response.getStatus());
        assertTrue(out.toString(StandardCharsets.UTF_8.name()).contains("Chart_List"));
    }

    private static void writePerfLog() throws java.io.IOException {
        String prefix = "<134>Dec 17 01:1%d:00 node1 ACS[123]: +00:00 2026 (17 Dec 2026 01:1%d:00) ";
        String labels = "UpTime,CPU_User,CPU_Nice,CPU_System,CPU_Idle,CPU_IO";
        // Three samples a minute apart, each preceded by its label line; for example UpTime goes
        // 100, 160, 220 and CPU_User goes 10, 30, 40.
        Files.write(LOGS_DIR.resolve("AADS_perf_CLF.log"), Arrays.asList(
                String.format(prefix, 0, 0) + labels, String.format(prefix, 0, 0) + "100,10,0,5,80,5",
                String.format(prefix, 1, 1) + labels, String.format(prefix, 1, 1) + "160,30,0,15,150,5",
                String.format(prefix, 2, 2) + labels, String.format(prefix, 2, 2) + "220,40,0,20,230,10"));
    }

    private static ContainerResponse get(String path, ByteArrayOutputStream out) throws Exception {
        return send("GET", path, null, out);
    }

    /**
     * A fresh configuration and handler for every request; Content-Type and the entity stream are
     * set only when a multipart body is given.
     */
    private static ContainerResponse send(String method, String path, String multipartBody, ByteArrayOutputStream out)
            throws Exception {
        ResourceConfig config = new ResourceConfig(MultiPartFeature.class);
        PerformanceMetricsResource.registerWithApplication(config);
        ContainerRequest request = new ContainerRequest(URI.create("http://localhost/"),
                URI.create("http://localhost/" + path), method, null, new MapPropertiesDelegate(), null);
        if (multipartBody != null) {
            request.header("Content-Type", "multipart/form-data; boundary=b");
            request.setEntityStream(new ByteArrayInputStream(multipartBody.getBytes(StandardCharsets.UTF_8)));
        }
        // apply writes the response entity into out, and get waits for it to finish.
        return new ApplicationHandler(config).apply(request, out).get();
    }
}
