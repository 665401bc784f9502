package com.jaltatia.cas.notification.client;

import com.jaltatia.cas.notification.cluster.NotificationForwarder;

/**
 * Marker interface for forwarding notifications for the NotificationService
 */
public interface NotificationServiceForwarder extends NotificationForwarder
{

}
