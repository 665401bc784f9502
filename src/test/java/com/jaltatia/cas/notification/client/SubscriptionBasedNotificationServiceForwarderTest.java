/*
 * Sends notifications through the subscription-based forwarder built from a stub subscription
 * handler that returns a fixed set, an HTTP sender whose local receiver records each delivery in a
 * list, and an external forwarder that records into another list. An HTTP subscription naming the
 * sender's own server reaches the receiver directly, and all APPLE subscriptions are handed on
 * together in one forwarded notification. An empty subscription set makes the send report failure
 * with nothing delivered.
 */
package com.jaltatia.cas.notification.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.notification.cluster.http.HTTPNotificationPerfPegsNoOp;
import com.jaltatia.cas.notification.cluster.http.HTTPNotificationPerfPegsWrapper;
import com.jaltatia.cas.notification.cluster.http.HTTPNotificationSender;
import com.jaltatia.cas.notification.common.ForwardedExternalNotification;
import com.jaltatia.cas.notification.subscription.Subscription;
import com.jaltatia.cas.notification.subscription.SubscriptionHandler;
import com.jaltatia.cas.notification.subscription.SubscriptionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The subscriptions of a notification identifier decide where a notification goes: HTTP
 * subscriptions to the subscribing server (here this one, so its receiver gets it at once), APPLE
 * subscriptions together to the external forwarder.
 */
class SubscriptionBasedNotificationServiceForwarderTest {

    /**
     * The sender is built with this server id, and the HTTP subscription names the same id, so
     * delivery is local.
     */
    private static final String LOCAL_SERVER = "server-1";

    /**
     * JUnit makes a new instance for each test by default, so each test gets its own executor and
     * lists.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final List<String> received = new ArrayList<>();
    private final List<ForwardedExternalNotification> forwarded = new ArrayList<>();

    @AfterEach
    void stop() {
        executor.shutdownNow();
    }

    @Test
    void httpAndAppleSubscriptionsGoToTheirChannels() {
        Subscription http = new Subscription("acs/contacts/alice", SubscriptionType.HTTP, LOCAL_SERVER, "https://node1/acs/notifier/notify");
        Subscription apple1 = new Subscription("acs/contacts/alice", SubscriptionType.APPLE, "device-1", "token-1");
        Subscription apple2 = new Subscription("acs/contacts/alice", SubscriptionType.APPLE, "device-2", "token-2");

        boolean sent = forwarder(new HashSet<>(List.of(http, apple1, apple2)))
                .sendNotification("acs/contacts/alice", Collections.singletonMap("action", "add")).isSuccess();

        assertTrue(sent);
        // The receiver records the identifier and the contents map's toString, here {action=add},
        // and the record is there as soon as sendNotification returns.
        assertEquals(List.of("acs/contacts/alice {action=add}"), received);
        assertEquals(1, forwarded.size());
        // One forwarded notification carries both APPLE subscriptions, not one per device.
        assertEquals(Set.of(apple1, apple2), forwarded.get(0).getExternalSubscriptions());
    }

    @Test
    void noSubscriptionSendsNothing() {
        // With no subscriptions the send reports failure, and null contents are accepted for it.
        assertFalse(forwarder(Collections.emptySet()).sendNotification("acs/contacts/bob", null).isSuccess());
        assertTrue(received.isEmpty());
        assertTrue(forwarded.isEmpty());
    }

    private SubscriptionBasedNotificationServiceForwarder forwarder(Set<Subscription> subscriptions) {
        // Only getSubscriptions is used; the other methods throw, so any unexpected subscribe or
        // unsubscribe call fails the test.
        SubscriptionHandler handler = new SubscriptionHandler() {
            @Override
            public Set<Subscription> getSubscriptions(String notificationIdentifier) {
                return subscriptions;
            }

            @Override
            public void subscribeNotification(Subscription subscription, int expiry) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void subscribeNotifications(Set<Subscription> subscriptions, int expiry) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void unsubscribeNotification(Subscription subscription) {
                throw new UnsupportedOperationException();
            }
        };
        // The same executor fills both executor parameters; the receiver lambda ignores the
        // commands map, and the no-op perf pegs record nothing.
        HTTPNotificationSender sender = new HTTPNotificationSender(executor, LOCAL_SERVER, null,
                (String identifier, Map<String, String> contents, Map<String, String> commands) -> received.add(identifier + " " + contents),
                executor, 60000, new HTTPNotificationPerfPegsWrapper(new HTTPNotificationPerfPegsNoOp()));
        // forwarded::add is the external forwarder, so each forwarded notification is kept for the
        // assertions.
        return new SubscriptionBasedNotificationServiceForwarder(handler, sender, forwarded::add);
    }
}
