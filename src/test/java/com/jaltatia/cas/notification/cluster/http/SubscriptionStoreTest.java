/*
 * Creates the HTTP subscription schema, stores one subscription with a time to live of 1, and
 * reads the subscription back after 2.5 seconds. The subscription must still be there, which holds
 * only if the unit is larger than a second; the test name says minutes. A random identifier keeps
 * runs against the shared database apart.
 */
package com.jaltatia.cas.notification.cluster.http;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Runs against the Cassandra of the project's scripts.
 */
class SubscriptionStoreTest {

    @Test
    void subscriptionLastsItsTimeToLiveInMinutes() throws Exception {
        new SchemaUpgrade("http-notification-test", new SessionFactory())
                .add(SubscriptionStore::createInitialUpgradeSteps)
                .run(System.out, "1.0");
        String notification = "acs/contacts/" + UUID.randomUUID();
        SubscriptionStore store = new SubscriptionStore();
        store.subscribeNotification(notification, "server-1", "https://node1.example:8447/acs", 1);

        // 2.5 seconds would outlast a one-second lifetime, so finding the entry shows the value 1
        // is not read as seconds.
        Thread.sleep(2500);
        assertEquals(Collections.singletonMap("server-1", "https://node1.example:8447/acs"),
                store.getNotificationURIs(notification));
    }
}
