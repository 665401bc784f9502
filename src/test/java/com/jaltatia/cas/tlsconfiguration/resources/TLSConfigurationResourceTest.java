/*
 * Runs the TLS configuration resource in Jersey's in-memory ApplicationHandler, built once for the
 * class. Before that, the schema steps for configuration, TLS settings and the cluster store are
 * run. The setup replaces the host scripts with recorders that append "<script name> <arguments>"
 * to a calls file in the temporary folder, and points scripts.dir at them. It also writes
 * install.properties naming the local address the seed. Each test sets the stored version to
 * TLSv1.2, either first or in finally. It then checks what a POST stores or refuses and what a GET
 * returns, each as status followed by body.
 */
package com.jaltatia.cas.tlsconfiguration.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.EventCodes;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.datastore.TlsConfigurationDAOImpl;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.ws.rs.core.MediaType;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import org.glassfish.jersey.internal.MapPropertiesDelegate;
import org.glassfish.jersey.server.ApplicationHandler;
import org.glassfish.jersey.server.ContainerRequest;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Through the resource as registerWithApplication joins it, against the Cassandra of the project's
 * scripts (settings in config/cas-settings.properties, found through
 * -Dcom.jaltatia.aem.install.dir=<project root>). The host scripts that a version change runs are
 * scripts of the test that record their calls: in scripts.dir (beside a config folder naming this
 * node the seed) and the install folder's cassandra/; sudo is the stand-in of stubs/scripts,
 * which the surefire configuration puts on the PATH.
 */
class TLSConfigurationResourceTest {

    @TempDir
    static Path dir;

    private static ApplicationHandler application;

    @BeforeAll
    static void createSchema() throws Exception {
        new SchemaUpgrade("tls-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps) // the CAS_Common_Data keyspace
                .add(TlsConfigurationDAOImpl::createInitialUpgradeSteps)
                .add(ClusterStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
        // The recorders go in misc, and the config folder with install.properties is created
        // beside it under the same temporary folder.
        Path scripts = Files.createDirectories(dir.resolve("misc"));
        for (String script : new String[] {"applyTLS.sh", "invokeRemote.sh", "restartContainers.sh"}) {
            recorder(scripts.resolve(script));
        }
        // cassandra.sh is looked up under the install folder named by
        // com.jaltatia.aem.install.dir, not under scripts.dir, so its recorder is written there.
        recorder(Files.createDirectories(Paths.get(System.getProperty("com.jaltatia.aem.install.dir"), "cassandra"))
                .resolve("cassandra.sh"));
        Files.write(Files.createDirectories(dir.resolve("config")).resolve("install.properties"),
                Collections.singletonList("SEED_NODE=" + ClusterConstants.LOCAL_IP_ADDRESS), StandardCharsets.UTF_8);
        // Set after the recorders exist and before the application is built.
        System.setProperty("scripts.dir", scripts.toString());
        ResourceConfig config = new ResourceConfig();
        TLSConfigurationResource.registerWithApplication(config);
        application = new ApplicationHandler(config);
    }

    @Test
    void versionOtherThanTls12Or13IsRefusedAndNotStored() throws Exception {
        new TlsConfigurationDAOImpl().updateTlsConfigurationVersion("TLSv1.2");

        // "TLSv1.1" and the lower-case "tlsv1.3" both get 400 with the same message, so the
        // version check is case sensitive.
        assertEquals("400 tlsconfig version cannot be null or empty ", call("POST", "TLSv1.1"));
        assertEquals("400 tlsconfig version cannot be null or empty ", call("POST", "tlsv1.3"));

        // The stored version is unchanged, so neither refused POST wrote anything.
        assertEquals("200 TLSv1.2", call("GET", null));
    }

    @Test
    void versionThatTheServiceFailsToApplyIsNotKeptAndTheAlarmNotRaised() throws Exception {
        new TlsConfigurationDAOImpl().updateTlsConfigurationVersion("TLSv1.2");
        // Clearing the alarm first means any raise during the POST would show up in the check at
        // the end.
        Alarm alarm = new Alarm(EventCodes.TLS_CONFIGURATION_ALARM_RAISE, EventCodes.TLS_CONFIGURATION_ALARM_CLEAR);
        alarm.clear();
        // no node holds the singleton token yet, so the service finds no cluster to apply it to
        new SessionFactory().execute(QueryBuilder.delete().from("CAS_Common_Data", "cluster_singleton_tokens")
                .where(QueryBuilder.eq("token_name", "CAS singleton services")));

        // With no token holder, the service cannot apply the version and answers 500.
        assertEquals("500 tlsconfig version cannot be updated", call("POST", "TLSv1.3"));

        assertEquals("200 TLSv1.2", call("GET", null));
        assertFalse(alarm.isAlarmRaised());
    }

    @Test
    void versionChangeRunsTheHostScriptsOfThisNodeInOrder() throws Exception {
        String serverId = UUID.randomUUID().toString();
        ClusterStore clusterStore = new ClusterStore();
        // Registers the local node with a random id, so this node is the server the version change
        // is applied to.
        clusterStore.registerServer(new ClusterServer(serverId, ClusterConstants.LOCAL_FQDN,
                ClusterConstants.LOCAL_IP_ADDRESS, "TLS-TEST", "hash"), 60);
        // Gives this server the singleton token, which the failure test removes.
        clusterStore.setSingletonToken("CAS singleton services", serverId, 60);
        try {
            // Success answers 200 with an empty body.
            assertEquals("200 ", call("POST", "TLSv1.3"));

            // The calls file must list exactly these three calls in this order; invokeRemote.sh
            // must not be called for this local node.
            assertEquals(List.of("applyTLS.sh TLSv1.3", "cassandra.sh restart", "restartContainers.sh all"),
                    Files.readAllLines(dir.resolve("calls"), StandardCharsets.UTF_8));
            assertEquals("200 TLSv1.3", call("GET", null));
        } finally {
            // Restores TLSv1.2 and removes this server's rows so the other tests find it neither
            // registered nor live.
            new TlsConfigurationDAOImpl().updateTlsConfigurationVersion("TLSv1.2");
            SessionFactory sessionFactory = new SessionFactory();
            for (String table : new String[] {"cluster_servers", "cluster_live_servers"}) {
                sessionFactory.execute(QueryBuilder.delete().from("CAS_Common_Data", table)
                        .where(QueryBuilder.eq("server_id", serverId)));
            }
        }
    }

    private static void recorder(Path script) throws Exception {
        // One list element holding a newline, so the file gets two lines: the shebang, then an
        // echo that appends the script's own file name and its arguments to the calls file.
        Files.write(script, Collections.singletonList("#!/bin/sh\necho \"$(basename \"$0\") $*\" >> " + dir.resolve("calls")),
                StandardCharsets.UTF_8);
        script.toFile().setExecutable(true);
    }

    /**
     * Builds a request to /tlsconfiguration/ with a text/plain body when body is given. Passing an
     * output stream to apply captures the written entity. The result is the status, a space and
     * the body, for example "200 TLSv1.2", or "200 " for an empty body.
     */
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
