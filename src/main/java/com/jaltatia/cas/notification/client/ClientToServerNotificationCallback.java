package com.jaltatia.cas.notification.client;

import com.jaltatia.cas.notification.common.NotifiableResource;

import java.util.Map;

/**
 * Client to server callback interface
 *
 */
public interface ClientToServerNotificationCallback {
	/**
	 * Implementation should process notification data
	 * @param userId
	 * @param notifiableResource
	 * @param contents - data from client, key/value pair
	 * @throws CallbackException
	 */
	void processNotification(String userId, NotifiableResource notifiableResource, Map<String, String> contents)
			throws CallbackException;
}
