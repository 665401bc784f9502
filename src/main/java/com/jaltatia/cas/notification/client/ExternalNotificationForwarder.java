package com.jaltatia.cas.notification.client;

import com.jaltatia.cas.notification.common.ForwardedExternalNotification;

/**
 * Interface for forwarding external notifications received within the Notification module that
 * are intended to be sent (internally) to a subscribing service.
 */
public interface ExternalNotificationForwarder {

	/**
	 * Forwards the external notification and selects a server from the cluster and sends it to the server.
	 * 
	 * @param externalNotificationForward external notification to forward
	 */
	void sendNotificationToService(ForwardedExternalNotification externalNotificationForward);

}
