/*
 * Integration tests of the web deployment appcast jobs against Cassandra. They add, update and
 * delete items through the admin resource, read the feed through the appcast resource, and check
 * that edits to the appcast file on disk are picked up. Setup runs the web deployment and
 * cluster-store schema upgrades. It then starts the service context, with its appcast file in a
 * JUnit temporary directory. Each test uses a random version, so tests and runs do not see each
 * other's items, and deletes what it added in a finally block.
 */
package com.jaltatia.acs.services.webdeployment.rest.ws.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.acs.audit.perf.ACSPerfPeg;
import com.jaltatia.acs.constants.ACSConstants;
import com.jaltatia.acs.datalayer.common.ManagedItem;
import com.jaltatia.acs.datalayer.dao.impl.ClientDeploymentDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.WebDeploymentDatastore;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.webdeployment.core.WebDeploymentFileSaverService;
import com.jaltatia.acs.services.webdeployment.core.WebdeploymentBootStrap;
import com.jaltatia.acs.services.webdeployment.core.WebdeploymentServiceContext;
import com.jaltatia.acs.services.webdeployment.core.impl.WebdeploymentServiceProviderImpl;
import com.jaltatia.acs.webdeployment.data.Enclosure;
import com.jaltatia.acs.webdeployment.data.Item;
import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.filetransfer.client.FileTransferClusterClient;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletContext;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.internal.MapPropertiesDelegate;
import org.glassfish.jersey.server.ContainerRequest;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The appcast jobs of the web deployment service (admin items, the appcast feed, the appcast file
 * watcher), run against the Cassandra of the project's scripts (config/cas-settings.properties,
 * found through -Dcom.jaltatia.aem.install.dir=<project root>).
 */
class AppcastItemsResourceTest {

    /**
     * Static, so one directory lasts for the whole class; the service started in setup uses
     * appcast.xml inside it.
     */
    @TempDir
    static Path appcastDir;

    /**
     * Kept so that AfterAll can stop the service started in setup.
     */
    private static WebdeploymentServiceContext serviceContext;

    /**
     * The admin resource shared by most tests; unlike the one in the zip test, its file saver gets
     * no perf peg, file-transfer client or configuration cache.
     */
    private final AppcastItemsResource resource = new AppcastItemsResource(new WebDeploymentFileSaverService(null, null,
            null, (WebDeploymentDatastore) WebdeploymentBootStrap.getBean("webDeploymentDatastore"),
            WebdeploymentBootStrap.getClientDeploymentDAO()));

    @BeforeAll
    static void createSchemaAndStartService() throws Exception {
        // Each add registers upgrade steps; the single-step factories are wrapped in singleton
        // lists to fit, and run applies them up to version 1.0.
        new SchemaUpgrade("webdeployment-test", new SessionFactory())
                .add(ClientDeploymentDAOImpl::createInitialUpgradeSteps)
                .add((sf, from, to) -> Collections.singletonList(ClientDeploymentDAOImpl.createPopulateChannelUpgradeStep(sf, from, to)))
                .add((sf, from, to) -> Collections.singletonList(ClientDeploymentDAOImpl.createMinimumSystemVersion(sf, from, to)))
                .add((sf, from, to) -> Collections.singletonList(ClientDeploymentDAOImpl.createIsCustomDownloadUrl(sf, from, to)))
                .add((sf, from, to) -> Collections.singletonList(ClientDeploymentDAOImpl.createInstallerArguments(sf, from, to)))
                .add(WebDeploymentDatastore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
        // The configuration and cluster store schemas, which the zip test needs before it
        // registers this server.
        new SchemaUpgrade("cluster-store-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(ClusterStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");

        serviceContext = (WebdeploymentServiceContext) WebdeploymentBootStrap.getBean("webdeploymentServiceContext");
        // The servlet context offers only init parameters: the appcast file path in the temporary
        // directory and the provider class name.
        serviceContext.initService(servletContext(Map.of(
                WebdeploymentServiceContext.APPCASTXMLFILENAME, appcastDir.resolve("appcast.xml").toString(),
                WebdeploymentServiceContext.APPCASTPROVIDER, WebdeploymentServiceProviderImpl.class.getName())));
    }

    @AfterAll
    static void stopService() {
        serviceContext.stopService();
    }

    @Test
    void addedItemIsListedInTheFeedUntilDeleted() throws Exception {
        // A random middle number, for example 9.123456.1, keeps this item's version unique across
        // tests and runs.
        String version = "9." + ThreadLocalRandom.current().nextInt(1000000) + ".1";
        resource.addItemV1(new ManagedItem(item(version, "https://127.0.0.1/acs/installer-" + version + ".msi"),
                "Jaltatia Communicator"));
        try {
            String feed = feed();
            assertTrue(feed.contains("installer-" + version + ".msi"), feed);
            // Matches the end of a prefixed version attribute, whatever namespace prefix the feed
            // writer uses.
            assertTrue(feed.contains(":version=\"" + version + "\""), feed);
        } finally {
            // Deleted in finally so that a failed check leaves no item behind; items are addressed
            // by OS and version.
            resource.deleteItem("windows", version);
        }
        // The feed is read again after deletion, to show that removal reaches the feed.
        assertFalse(feed().contains("installer-" + version + ".msi"));
    }

    @Test
    void macItemAddedWithoutSignatureIsListedInTheFeed() throws Exception {
        String version = "7." + ThreadLocalRandom.current().nextInt(1000000) + ".4";
        Item item = item(version, "https://127.0.0.1/acs/client-" + version + ".dmg");
        item.getEnclosure().setOs("macOS");
        // With the OS set to macOS and the DSA signature null, the add is still expected to
        // succeed.
        item.getEnclosure().setDsaSignature(null);
        resource.addItemV1(new ManagedItem(item, "Jaltatia Communicator"));
        try {
            String feed = feed();
            assertTrue(feed.contains("client-" + version + ".dmg"), feed);
        } finally {
            resource.deleteItem("macOS", version);
        }
    }

    @Test
    void macZipItemIsUpdatedWithTheZipItWasAddedFrom(@TempDir Path uploadDir) throws Exception {
        String version = "6." + ThreadLocalRandom.current().nextInt(1000000) + ".5";
        try (OutputStream out = Files.newOutputStream(uploadDir.resolve("client-" + version + ".zip"));
                ZipOutputStream zip = new ZipOutputStream(out)) {
            // The zip holds two .dmg entries whose contents are their own names.
            for (String entry : new String[] {"client-sparkle-" + version + ".dmg", "client-" + version + ".dmg"}) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(entry.getBytes(StandardCharsets.UTF_8));
            }
        }
        // the unpacked entries are saved as installers of this node, which the cluster store must know
        new ClusterStore().registerServer(new ClusterServer(ACSConstants.SERVER_UUID, ClusterConstants.LOCAL_FQDN,
                ClusterConstants.LOCAL_IP_ADDRESS, "ZIP-TEST", "hash"), 60);
        // Points the web deployment directory at uploadDir, where the zip was written; finally
        // clears it again.
        System.setProperty("com.jaltatia.acs.services.webdeployment.dir", uploadDir.toString());
        // Unlike the shared resource, this one's saver has a perf peg, a file-transfer client and
        // the configuration cache.
        AppcastItemsResource zipItems = new AppcastItemsResource(new WebDeploymentFileSaverService(new ACSPerfPeg(),
                new FileTransferClusterClient(), StoresHolder.getConfigurationCache(),
                (WebDeploymentDatastore) WebdeploymentBootStrap.getBean("webDeploymentDatastore"),
                WebdeploymentBootStrap.getClientDeploymentDAO()));
        // The enclosure URL ends in the name of the zip written above.
        Item item = item(version, "https://127.0.0.1/acs/client-" + version + ".zip");
        item.getEnclosure().setOs("macOS");
        zipItems.addItemV1(new ManagedItem(item, "Jaltatia Communicator"));
        try {
            // The same Item is edited and sent again, and the feed must then show the new
            // description.
            item.setDescription("Edited client");
            zipItems.updateItemV1(new ManagedItem(item, "Jaltatia Communicator"));
            assertTrue(feed().contains("Edited client"), feed());
        } finally {
            System.clearProperty("com.jaltatia.acs.services.webdeployment.dir");
            resource.deleteItem("macOS", version);
            // Items are deleted under both macOS and macOSFreshInstaller so that neither can
            // remain after the zip add.
            resource.deleteItem("macOSFreshInstaller", version);
        }
    }

    @Test
    void itemWithABadVersionIsRefused() {
        // "v1.2" starts with a letter, and the test expects it to be refused with BAD_REQUEST,
        // ERROR_CE_3000001 and a detail naming a valid version.
        WSException e = assertThrows(WSException.class, () -> resource.addItemV1(
                new ManagedItem(item("v1.2", "https://127.0.0.1/acs/installer.msi"), "Jaltatia Communicator")));
        assertEquals(Response.Status.BAD_REQUEST, e.getRespStatus());
        assertEquals(Error_CE.ERROR_CE_3000001.getErrorCode(), e.getErrorCode());
        assertTrue(e.getErrorDetail().contains("a valid version"), e.getErrorDetail());
    }

    @Test
    void appcastFileChangedOnDiskIsLoadedIntoTheFeed() throws Exception {
        String version = "8." + ThreadLocalRandom.current().nextInt(1000000) + ".2";
        // Writes a complete feed with one Windows item straight into the file the service was
        // started with, bypassing the resource.
        Files.write(appcastDir.resolve("appcast.xml"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<rss version=\"2.0\" xmlns:sparkle=\"http://www.andymatuschak.org/xml-namespaces/sparkle\"><channel>"
                + "<title>Feed</title><description>Feed</description><language>en</language>"
                + "<item><title>Client " + version + "</title><description>From the file</description>"
                + "<enclosure url=\"https://127.0.0.1/acs/file-" + version + ".msi\" sparkle:version=\"" + version + "\""
                + " sparkle:os=\"windows\" length=\"10\" type=\"application/octet-stream\" sparkle:dsaSignature=\"sig\"/>"
                + "</item></channel></rss>").getBytes(StandardCharsets.UTF_8));
        try {
            String feed = "";
            // Polls up to 60 times at 500 ms, about 30 seconds, until the item written to the file
            // appears in the feed.
            for (int i = 0; i < 60 && !feed.contains("file-" + version + ".msi"); i++) {
                Thread.sleep(500);
                feed = feed();
            }
            assertTrue(feed.contains("file-" + version + ".msi"), feed);
        } finally {
            // The item came from the file, but it is removed like any other, by OS and version.
            resource.deleteItem("windows", version);
        }
    }

    @Test
    void appcastFileWithAttributesOnSeparateLinesIsLoadedIntoTheFeed() throws Exception {
        String version = "7." + ThreadLocalRandom.current().nextInt(1000000) + ".3";
        // The same kind of feed as the test above, but with a newline between every attribute, so
        // the item is only found if loading does not depend on one-line tags.
        Files.write(appcastDir.resolve("appcast.xml"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\"\nxmlns:sparkle=\"http://www.andymatuschak.org/xml-namespaces/sparkle\">\n"
                + "<channel>\n<title>Feed</title>\n<description>Feed</description>\n<language>en</language>\n"
                + "<item>\n<title>Client " + version + "</title>\n<description>From the file</description>\n"
                + "<enclosure url=\"https://127.0.0.1/acs/pretty-" + version + ".msi\"\n"
                + "sparkle:version=\"" + version + "\"\n"
                + "sparkle:os=\"windows\"\n"
                + "length=\"10\"\n"
                + "type=\"application/octet-stream\"\n"
                + "sparkle:dsaSignature=\"sig\"/>\n"
                + "</item>\n</channel>\n</rss>\n").getBytes(StandardCharsets.UTF_8));
        try {
            String feed = "";
            // Same polling as above: up to 60 reads, 500 ms apart.
            for (int i = 0; i < 60 && !feed.contains("pretty-" + version + ".msi"); i++) {
                Thread.sleep(500);
                feed = feed();
            }
            assertTrue(feed.contains("pretty-" + version + ".msi"), feed);
        } finally {
            resource.deleteItem("windows", version);
        }
    }

    @Test
    void feedIsNotSentAgainToAClientHoldingItsETag() throws Exception {
        // The first request has no If-None-Match, so the full feed comes back with 200 and its
        // ETag.
        Response first = new WebdeploymentResource(new ACSPerfPeg()).getAppCast(request(null));
        assertEquals(200, first.getStatus());

        // Sending that ETag back gives 304 with the same ETag, as long as nothing changes the feed
        // between the two calls.
        Response second = new WebdeploymentResource(new ACSPerfPeg()).getAppCast(request(first.getEntityTag().toString()));
        assertEquals(304, second.getStatus());
        assertEquals(first.getEntityTag(), second.getEntityTag());
    }

    /**
     * Builds a Windows item with a fixed title, description, length and signature; callers change
     * the OS or the signature where a test needs it.
     */
    private static Item item(String version, String url) {
        Item item = new Item();
        item.setTitle("Client " + version);
        item.setDescription("Test client");
        Enclosure enclosure = new Enclosure();
        enclosure.setVersion(version);
        enclosure.setOs("windows");
        enclosure.setUrl(url);
        enclosure.setLength("10");
        enclosure.setDsaSignature("signature");
        item.setEnclosure(enclosure);
        return item;
    }

    /**
     * The feed as the appcast resource answers it to a request without preconditions.
     */
    private static String feed() throws WSException {
        // With no If-None-Match the body must be sent, so anything but 200 fails here; the entity
        // is the feed XML as a String.
        Response response = new WebdeploymentResource(new ACSPerfPeg()).getAppCast(request(null));
        assertEquals(200, response.getStatus());
        return (String) response.getEntity();
    }

    /**
     * A null ifNoneMatch leaves the header out, giving a request without preconditions.
     */
    private static Request request(String ifNoneMatch) {
        ContainerRequest request = new ContainerRequest(URI.create("http://127.0.0.1/acs/"),
                URI.create("http://127.0.0.1/acs/resources/webdeployment/"), "GET", null, new MapPropertiesDelegate(), null);
        if (ifNoneMatch != null) {
            request.header(HttpHeaders.IF_NONE_MATCH, ifNoneMatch);
        }
        return request;
    }

    /**
     * Answers getInitParameter from the given map and returns null from every other ServletContext
     * method.
     */
    private static ServletContext servletContext(Map<String, String> initParameters) {
        return (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
                new Class<?>[] {ServletContext.class},
                (proxy, method, args) -> "getInitParameter".equals(method.getName()) ? initParameters.get(args[0]) : null);
    }
}
