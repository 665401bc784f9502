/*
 * Runs one installer download through the web deployment files resource, against a Cassandra
 * schema that is built once for the class. The setup builds the client deployment and web
 * deployment tables, points the upload folder property at a JUnit temporary folder, and creates
 * one file saver service that every test shares. The test writes a three-byte installer into that
 * folder and registers an appcast item whose URL ends in the file's name. It then asks the
 * resource for the file and expects a 200 answer with an X-Accel-Redirect header. Last, it polls
 * the datastore until the file's download count is no longer zero and expects exactly one.
 */
package com.jaltatia.acs.services.webdeployment.rest.ws.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.acs.audit.perf.ACSPerfPeg;
import com.jaltatia.acs.datalayer.common.ManagedItem;
import com.jaltatia.acs.datalayer.dao.impl.ClientDeploymentDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.WebDeploymentDatastore;
import com.jaltatia.acs.services.webdeployment.core.WebDeploymentFileSaverService;
import com.jaltatia.acs.services.webdeployment.core.WebdeploymentBootStrap;
import com.jaltatia.acs.webdeployment.data.Enclosure;
import com.jaltatia.acs.webdeployment.data.Item;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.concurrent.ThreadLocalRandom;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.internal.MapPropertiesDelegate;
import org.glassfish.jersey.server.ContainerRequest;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Installer downloads, against the Cassandra of the project's scripts, with the upload folder in a
 * temporary folder.
 */
class FilesResourceTest {

    @TempDir
    static Path uploadDir;

    /**
     * Set once in createSchema, then passed both to the appcast resource and to each files
     * resource the test builds.
     */
    private static WebDeploymentFileSaverService fileSaverService;

    @BeforeAll
    static void createSchema() throws Exception {
        // The upgrade steps are added in order and run up to version "1.0", with progress printed
        // to standard output.
        new SchemaUpgrade("webdeployment-test", new SessionFactory())
                .add(ClientDeploymentDAOImpl::createInitialUpgradeSteps)
                .add((sf, from, to) -> Collections.singletonList(ClientDeploymentDAOImpl.createPopulateChannelUpgradeStep(sf, from, to)))
                .add((sf, from, to) -> Collections.singletonList(ClientDeploymentDAOImpl.createMinimumSystemVersion(sf, from, to)))
                .add((sf, from, to) -> Collections.singletonList(ClientDeploymentDAOImpl.createIsCustomDownloadUrl(sf, from, to)))
                .add((sf, from, to) -> Collections.singletonList(ClientDeploymentDAOImpl.createInstallerArguments(sf, from, to)))
                .add(WebDeploymentDatastore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
        // The property is set before the service and the bootstrap beans are obtained below, so
        // the files the test writes into uploadDir are in the folder that is in use.
        System.setProperty("com.jaltatia.acs.services.webdeployment.dir", uploadDir.toString());
        // Two collaborators are passed as null; the datastore and the client deployment DAO come
        // from WebdeploymentBootStrap.
        fileSaverService = new WebDeploymentFileSaverService(new ACSPerfPeg(), null, null,
                (WebDeploymentDatastore) WebdeploymentBootStrap.getBean("webDeploymentDatastore"),
                WebdeploymentBootStrap.getClientDeploymentDAO());
    }

    @Test
    void downloadOfAnInstallerIsCounted() throws Exception {
        // A random middle part keeps runs against the same Cassandra apart: nextInt giving 42
        // yields "7.42.3" and the file "client-7.42.3.msi", whose item and counter no earlier run
        // has touched.
        String version = "7." + ThreadLocalRandom.current().nextInt(1000000) + ".3";
        String filename = "client-" + version + ".msi";
        // Three bytes, matching the enclosure length "3" that item() sets.
        Files.write(uploadDir.resolve(filename), new byte[] {1, 2, 3});
        AppcastItemsResource items = new AppcastItemsResource(fileSaverService);
        // The download URL ends in the file's name, so the registered item points at the file just
        // written.
        items.addItemV1(new ManagedItem(item(version, "https://127.0.0.1/acs/resources/webdeployment/downloads/" + filename),
                "Jaltatia Communicator"));
        try {
            Response response = filesResource().getFile(filename, headers(), false);
            assertEquals(200, response.getStatus());
            // The expected header is the internal downloads prefix followed by the name, e.g.
            // "/acs/internal/webdeployment/downloads/client-7.42.3.msi".
            assertEquals("/acs/internal/webdeployment/downloads/" + filename, response.getHeaderString("X-Accel-Redirect"));

            WebDeploymentDatastore counters = (WebDeploymentDatastore) WebdeploymentBootStrap.getBean("webDeploymentDatastore");
            long count = 0;
            // Polls at most 20 times, 250 ms apart (about 5 seconds), and stops at the first
            // nonzero count, because the test allows the count to be written after the response
            // has returned.
            for (int i = 0; i < 20 && count == 0; i++) {
                Thread.sleep(250);
                count = counters.getDownloadsCountForFile(filename, false);
            }
            assertEquals(1, count);
        } finally {
            // Runs even when an assertion fails, so the item for this version is removed on every
            // run.
            items.deleteItem("windows", version);
        }
    }

    /**
     * Sets the private servletRequest field by reflection to a proxy that answers "GET" to
     * getMethod and null to every other call.
     */
    private static FilesResource filesResource() throws Exception {
        FilesResource resource = new FilesResource(fileSaverService);
        Field field = FilesResource.class.getDeclaredField("servletRequest");
        field.setAccessible(true);
        field.set(resource, Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> "getMethod".equals(method.getName()) ? "GET" : null));
        return resource;
    }

    /**
     * Only the User-Agent header is set; the requested file name reaches getFile as its own
     * argument, so the request URI can end in a placeholder.
     */
    private static ContainerRequest headers() {
        ContainerRequest request = new ContainerRequest(URI.create("http://127.0.0.1/acs/"),
                URI.create("http://127.0.0.1/acs/resources/webdeployment/downloads/x"), "GET", null, new MapPropertiesDelegate(), null);
        request.header("User-Agent", "curl");
        return request;
    }

    /**
     * Builds a Windows item for the given version and URL, with a length and a signature value
     * that are enough to register it.
     */
    private static Item item(String version, String url) {
        Item item = new Item();
        item.setTitle("Client " + version);
        item.setDescription("Test client");
        Enclosure enclosure = new Enclosure();
        enclosure.setVersion(version);
        enclosure.setOs("windows");
        enclosure.setUrl(url);
        enclosure.setLength("3");
        enclosure.setDsaSignature("signature");
        item.setEnclosure(enclosure);
        return item;
    }
}
