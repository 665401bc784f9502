/*
 * Builds a Jersey application containing only HTTPNotificationRESTResource, binds a recording
 * receiver through HK2 so the resource is injected with it, and posts a JSON array of two
 * notifications. The test checks the POST returns 200 and that the receiver got both notifications
 * in array order. A field missing from the JSON reaches the receiver as null.
 */
package com.jaltatia.cas.notification.cluster.http;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.MediaType;

import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.glassfish.jersey.internal.MapPropertiesDelegate;
import org.glassfish.jersey.server.ApplicationHandler;
import org.glassfish.jersey.server.ContainerRequest;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.jupiter.api.Test;

/**
 * Notifications posted by another cluster node reach this node's receiver in the order sent.
 */
class HTTPNotificationRESTResourceTest {

    @Test
    void postedNotificationsReachTheReceiver() throws Exception {
        List<String> received = new ArrayList<>();
        // Records each call as identifier, contents and commands; maps print as {key=value} and
        // missing parts print as null.
        HTTPNotificationReceiver receiver = (identifier, contents, commands) ->
                received.add(identifier + " " + contents + " " + commands);
        ResourceConfig config = new ResourceConfig(HTTPNotificationRESTResource.class);
        // The binder makes this receiver instance the one injected wherever
        // HTTPNotificationReceiver is requested.
        config.register(new AbstractBinder() {
            @Override
            protected void configure() {
                bind(receiver).to(HTTPNotificationReceiver.class);
            }
        });
        ApplicationHandler application = new ApplicationHandler(config);

        // The first notification has only contents and the second has only commands, so each null
        // path is exercised once.
        String json = "[{\"notificationIdentifier\":\"acs/contacts/alice\",\"contents\":{\"action\":\"add\"}},"
                + "{\"notificationIdentifier\":\"acs/contacts/bob\",\"commands\":{\"cancel_all\":\"cancel_all\"}}]";
        ContainerRequest request = new ContainerRequest(URI.create("http://localhost/"),
                URI.create("http://localhost/notifier/notify"), "POST", null, new MapPropertiesDelegate(), null);
        request.header("Content-Type", MediaType.APPLICATION_JSON);
        request.setEntityStream(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));

        // Only the status is checked, so the response body goes to a throwaway stream.
        assertEquals(200, application.apply(request, new ByteArrayOutputStream()).get().getStatus());
        assertEquals(2, received.size());
        assertEquals("acs/contacts/alice {action=add} null", received.get(0));
        assertEquals("acs/contacts/bob null {cancel_all=cancel_all}", received.get(1));
    }
}
