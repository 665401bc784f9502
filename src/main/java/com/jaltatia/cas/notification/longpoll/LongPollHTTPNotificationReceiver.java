package com.jaltatia.cas.notification.longpoll;

import com.jaltatia.cas.notification.cluster.http.HTTPNotificationReceiver;

import java.util.Map;

/**
 * Forwards the notifications of the cluster to the long polls of this server waiting on their
 * identifier.
 */
public class LongPollHTTPNotificationReceiver implements HTTPNotificationReceiver {

    private final AbstractLongPollManager longPollManager;

    public LongPollHTTPNotificationReceiver(AbstractLongPollManager longPollManager) {
        this.longPollManager = longPollManager;
    }

    @Override
    public void sendNotification(String notificationIdentifier, Map<String, String> contents,
            Map<String, String> commands) {
        longPollManager.sendNotification(notificationIdentifier);
    }
}
