/*
 * Creates the configuration, service registration and subscription schema, builds a remote
 * notification client, registers one callback for the acs/contacts service, and mounts the
 * client's resources in an in-memory Jersey application. The first two tests call the validate
 * endpoint through get, which returns the status and the JSON body as one string. The third starts
 * a loopback HTTP server, stores a subscription that targets it, and checks that sendNotification
 * posts the notification there. The static client and application are shared by every test, so
 * createClientAndApplication must run first, which @BeforeAll ensures.
 */
package com.jaltatia.cas.notification.client.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.notification.client.CallbackNoResourceException;
import com.jaltatia.cas.notification.client.NotificationClient;
import com.jaltatia.cas.notification.client.NotificationClientBuilderRemote;
import com.jaltatia.cas.notification.stores.NotificationSubscriptionStore;
import com.jaltatia.cas.notification.stores.ServiceRegistrationStore;
import com.jaltatia.cas.notification.subscription.Subscription;
import com.jaltatia.cas.notification.subscription.SubscriptionType;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.MediaType;

import org.glassfish.jersey.internal.MapPropertiesDelegate;
import org.glassfish.jersey.server.ApplicationHandler;
import org.glassfish.jersey.server.ContainerRequest;
import org.glassfish.jersey.server.ContainerResponse;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The notification server's validation callback into an application service, through a
 * notification client built and registered the way the application does it, against the Cassandra
 * of the project's scripts.
 */
class NotificationClientResourceTest {

    /**
     * Built once from the configuration the client registered its resources into, and used by get
     * for every request.
     */
    private static ApplicationHandler application;
    private static NotificationClient client;

    @BeforeAll
    static void createClientAndApplication() throws Exception {
        // The schema upgrade runs before anything touches a store, adding the initial steps of the
        // three stores the client and the subscription test use; it runs as version 1.0 and prints
        // its progress to System.out.
        new SchemaUpgrade("notification-client-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(ServiceRegistrationStore::createInitialUpgradeSteps)
                .add(NotificationSubscriptionStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
        client = NotificationClientBuilderRemote
                .builder("test-server", "https://127.0.0.1:8443/acs").build();
        // The callback accepts only resources under /contacts/ and returns the user id followed by
        // the resource path, so alice with /contacts/1 gives alice/contacts/1, which the endpoint
        // prefixes with acs/contacts/.
        client.registerService("acs", "contacts", "1", (userId, resource) -> {
            if (!resource.getResource().startsWith("/contacts/")) {
                // The validate endpoint reports this exception as a 200 response with result
                // NO_RESOURCE, as the second test checks.
                throw new CallbackNoResourceException("Not a contact list: " + resource.getResource());
            }
            return userId + resource.getResource();
        });
        ResourceConfig config = new ResourceConfig();
        // Registration must come before the ApplicationHandler is built, because the handler is
        // created from this configuration.
        client.registerWithApplication(config);
        application = new ApplicationHandler(config);
    }

    @Test
    void validSubscriptionGetsTheCompositeIdentifier() throws Exception {
        // Trace: userId alice and resource /contacts/1 pass the callback's prefix check and give
        // alice/contacts/1, and the service prefix turns that into acs/contacts/alice/contacts/1.
        assertEquals("200 {\"result\":\"SUCCESS\",\"notificationIdentifier\":\"acs/contacts/alice/contacts/1\"}",
                get("notificationClient/acs/contacts/validate?userId=alice&resource=/contacts/1"));
    }

    @Test
    void unknownServiceAndUnknownResourceAreTold() throws Exception {
        // No callback was registered for pictures, so the answer is 404 NO_SERVICE; a known
        // service with a rejected resource is answered with 200 instead.
        assertEquals("404 {\"result\":\"NO_SERVICE\",\"notificationIdentifier\":null}",
                get("notificationClient/acs/pictures/validate?userId=alice&resource=/contacts/1"));
        assertEquals("200 {\"result\":\"NO_RESOURCE\",\"notificationIdentifier\":null}",
                get("notificationClient/acs/contacts/validate?userId=alice&resource=/groups/1"));
    }

    /**
     * What the notification server does with an accepted subscription: it stores it with itself as
     * target, and the service's notifications on that identifier are then posted there.
     */
    @Test
    void notificationOfAValidatedSubscriptionIsPostedToTheNotificationServer() throws Exception {
        // Lets the test thread wait for the body that the server receives on its own thread.
        BlockingQueue<String> posted = new LinkedBlockingQueue<>();
        // Port 0 takes any free loopback port, and backlog 0 leaves the queue length to the system
        // default.
        HttpServer notificationServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        notificationServer.createContext("/notification/notifier/notify", exchange -> {
            posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        notificationServer.start();
        try {
            // Stores the subscription the way the notification server would after a successful
            // validation, with the identifier the validate test produced and this server's notify
            // URL as target.
            new NotificationSubscriptionStore().subscribeNotification(new Subscription("acs/contacts/alice/contacts/1",
                    SubscriptionType.HTTP, "notification-server", "http://127.0.0.1:"
                            + notificationServer.getAddress().getPort() + "/notification/notifier/notify"), 60);

            // Service acs, list contacts and id alice/contacts/1 combine into the subscribed
            // identifier acs/contacts/alice/contacts/1.
            client.sendNotification("acs", "contacts", "alice/contacts/1", Collections.singletonMap("action", "ADD"));

            // poll waits up to 20 seconds and returns null on timeout, so a notification that
            // never arrives fails the assertion instead of hanging the test.
            assertEquals("[{\"notificationIdentifier\":\"acs/contacts/alice/contacts/1\",\"contents\":{\"action\":\"ADD\"},"
                    + "\"commands\":null}]", posted.poll(20, TimeUnit.SECONDS));
        } finally {
            // Stopping in finally releases the port even when the assertion fails.
            notificationServer.stop(0);
        }
    }

    private static String get(String path) throws Exception {
        ContainerRequest request = new ContainerRequest(URI.create("http://localhost/"),
                URI.create("http://localhost/" + path), "GET", null, new MapPropertiesDelegate(), null);
        request.header("Accept", MediaType.APPLICATION_JSON);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The response entity is written into out, which is why the body is read from the stream
        // and not from the response.
        ContainerResponse response = application.apply(request, out).get();
        return response.getStatus() + " " + out.toString(StandardCharsets.UTF_8.name());
    }
}
