package com.jaltatia.cas.notification.client;

import com.jaltatia.cas.datastore.ConfigurationProvider;
import com.jaltatia.cas.notification.registry.NotificationServiceRegistry;

/**
 * Base class for providing the implementation for constructing a NotificationClient. Method implementations are provided by
 * each Notification implementation.
 */
public abstract class NotificationClientBuilder {
	
	/**
	 * Construct the NotificationClient.
	 * 
	 * @return NotificationClient
	 */
	public abstract NotificationClient build();
	
	/**
	 * Get NotificationServiceRegistry to use with the client
	 * @return NotificationServiceRegistry
	 */
	protected abstract NotificationServiceRegistry getNotificationServiceRegistry();
	
	/**
	 * Get the ConfigurationProvider to use with the client
	 * @return ConfigurationProvider
	 */
	protected abstract ConfigurationProvider getConfigurationProvider();

	
	/**
	 * Get the CallbackHandler to use with the client
	 * @return CallbackHandler
	 */
	protected abstract CallbackHandler getCallbackHandler();

	/**
	 * Get the NotificationServiceForwarder to use with the client
	 * @return NotificationServiceForwarder
	 */
	protected abstract NotificationServiceForwarder getNotificationServiceForwarder();
}
