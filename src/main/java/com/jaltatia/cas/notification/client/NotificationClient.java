package com.jaltatia.cas.notification.client;

import com.jaltatia.cas.datastore.ConfigurationProvider;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.client.resource.NotificationClientResource;
import com.jaltatia.cas.notification.cluster.SendNotificationResult;
import com.jaltatia.cas.notification.common.NotificationUtilities;
import com.jaltatia.cas.notification.registry.NotificationServiceRegistry;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.HashMap;
import java.util.Map;

import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * Client access library to Notification Module.
 * 
 * Web application that wishes to support Notification services must call 
 * registerWithApplication to register callbacks with the web application.
 * Web application must call registerService for any service that support
 * Notification services.
 * 
 * Service code interested in sending notifications through Notification services
 * must call send notification with appropriate information. 
 */
public class NotificationClient {
	
	private static final Logger LOGGER = LoggerManager.getLogger(NotificationClient.class.getName());
	
	/**
	 * Keys in the command map. cancel_user carries the target user id as its value; cancel_all
	 * carries its own name.
	 */
	public static final String COMMAND_CANCEL_USER = "cancel_user";
	public static final String COMMAND_CANCEL_ALL = "cancel_all";
	
	/**
	 * These are read once at class initialization, so setting the properties later has no effect.
	 * The values are appended after the trailing "/" of the base URI.
	 */
	public static final String NOTIFICATION_CHANNEL_PATH_WEBSOCKET = System.getProperty("com.jaltatia.cas.notification.path.websocket", "notificationChannel/websocket");
	public static final String NOTIFICATION_CHANNEL_PATH_HTTP = System.getProperty("com.jaltatia.cas.notification.path.http", "notificationChannel/sse");
	
	/**
	 * Used when the caller gives no browser session id, and defaults to "current".
	 */
	private static final String DEFAULT_BROWSER_SESSION_ID = System.getProperty("com.jaltatia.cas.notification.browserSessionId.default", "current");

	private final ConfigurationProvider configuration;
	private final NotificationServiceRegistry registry;
	private final NotificationServiceForwarder forwarder;
	
	private final CallbackHandler callbackHandler;
		
	/**
	 * All collaborators come from the builder; the constructor is protected so instances are made
	 * through NotificationClientBuilder.build().
	 */
	protected NotificationClient(NotificationClientBuilder builder) {
		this.registry = builder.getNotificationServiceRegistry();
		this.callbackHandler = builder.getCallbackHandler();
		this.configuration = builder.getConfigurationProvider();
		this.forwarder = builder.getNotificationServiceForwarder();
	}
	
	/**
	 * Must be used by any Web application that supports Notification services.
	 * Registers callbackHandler class as service, and initializes JAX-RS Rest
	 * interface to support revceiving REST requests for Notification services.
	 * 
	 * @param resourceConfig ResourceConfig from the application
	 */
	public void registerWithApplication(ResourceConfig resourceConfig) {
		// register callback handler for incoming validation and state requests
		resourceConfig.register(new AbstractBinder() {
			@Override
			protected void configure() {
				bind(callbackHandler).to(CallbackHandler.class);
			}
		});

		// register notification client resources
		resourceConfig.packages(NotificationClientResource.class.getPackage().getName());
	}
	
	/**
	 * Must be used by Web Application that wishes to support Notification services
	 * for individual services.  Obvious for each Web service application.
	 * Notification CallbackHandler functions are initialized for JAX-RS application.
	 * 
	 * @param application name
	 * @param service name
	 * @param version version number string
	 * @param subscriptionValidationCallback implementation to validate subscription requests
	 */
	public void registerService(String application, String service, String version, SubscriptionValidationCallback subscriptionValidationCallback) {
		// A null callback means the feature is not offered. CallbackHandler answers UNSUPPORTED
		// when the registry has no resource state or client-to-server callback.
		registerService(application, service, version, subscriptionValidationCallback, null, null);
	}
	
	/**
	 * Must be used by Web Application that wishes to support Notification services
	 * for individual services.  Obvious for each Web service application.
	 * Notification CallbackHandler functions are initialized for JAX-RS application.
	 * 
	 * @param application name
	 * @param service name
	 * @param version version number string
	 * @param subscriptionValidationCallback implementation to validate subscription requests
	 * @param resourceStateCallback implementation to get the current state of the resource
	 */
	public void registerService(String application, String service, String version, SubscriptionValidationCallback subscriptionValidationCallback, ResourceStateCallback resourceStateCallback) {
		registerService(application, service, version, subscriptionValidationCallback, resourceStateCallback, null);
	}
	
	/**
	 * Must be used by Web Application that wishes to support Notification services
	 * for individual services.  Obvious for each Web service application.
	 * Notification CallbackHandler functions are initialized for JAX-RS application.
	 * 
	 * @param application name
	 * @param service name
	 * @param version version number string
	 * @param subscriptionValidationCallback implementation to validate subscription requests
	 * @param clientToServerCallback implementation to handle client notification
	 */
	public void registerService(String application, String service, String version, SubscriptionValidationCallback subscriptionValidationCallback, ClientToServerNotificationCallback clientToServerCallback) {
		registerService(application, service, version, subscriptionValidationCallback, null, clientToServerCallback);
	}
	
	/**
	 * Must be used by Web Application that wishes to support Notification services
	 * for individual services.  Obvious for each Web service application.
	 * Notification CallbackHandler functions are initialized for JAX-RS application.
	 * 
	 * @param application name
	 * @param service name
	 * @param version version number string
	 * @param subscriptionValidationCallback implementation to validate subscription requests
	 * @param resourceStateCallback implementation to get the current state of the resource
	 * @param clientToServerCallback implementation to handle client notification
	 */
	public void registerService(String application, String service, String version, SubscriptionValidationCallback subscriptionValidationCallback, ResourceStateCallback resourceStateCallback, ClientToServerNotificationCallback clientToServerCallback) {
		// Every overload ends here, with nulls filling the callbacks it did not take.
		registry.registerService(application, service, version, subscriptionValidationCallback, resourceStateCallback, clientToServerCallback);		
	}
	
	/**
	 * Must be used by intrested services to initiating a notification.
	 * Notification will be sent to all subscriptions to the notifiableReource.
	 * 
	 * @param application
	 * @param service
	 * @param notificationIdentifier id of the resource (within the service) for which notifications are being sent
	 */
	public void sendNotification(String application, String service, String notificationIdentifier) {
		// Same as the four-argument form with no contents; the send result is discarded.
		sendNotification(application, service, notificationIdentifier, null);
	}

	/**
	 * Must be used by intrested services to initiating a notification.
	 * Notification will be sent to all subscriptions to the notifiableReource.
	 * 
	 * @param application
	 * @param service
	 * @param notificationIdentifier id of the resource (within the service) for which notifications are being sent
	 * @param contents optional contents of the notification
	 * @return result of the request to send notification
	 */
	public SendNotificationResult sendNotification(String application, String service, String notificationIdentifier, Map<String, String> contents) {

		LOGGER.logBuilderFine("Sending notification for ", CallbackHandler.compositeIdentifier(application, service, notificationIdentifier), " contents: ", contents);
		
		// The composite is rebuilt here for the log line and the send; both must match the
		// identifier validate hands to subscribers.
		return forwarder.sendNotification(CallbackHandler.compositeIdentifier(application, service, notificationIdentifier), contents);
		
	}
	
	/**
	 * Sends a command to control how notifications are handled downstream from the notification transmission.
	 * Command can be addressed to all interested browsers, or by user.
	 * 
	 * @param application
	 * @param service
	 * @param notificationIdentifier id of the resource (within the service) for which the command will be sent
	 * @param command to send
	 */
	protected void sendNotificationCommand(String application, String service, String notificationIdentifier, Map<String, String> command) {
		// Sends the command with no contents.
		sendNotificationCommand(application, service, notificationIdentifier, command, null);
	}

	/**
	 * Sends a command to control how notifications are handled downstream from the notification transmission.
	 * Command can be addressed to all interested browsers, or by user.
	 * 
	 * @param application
	 * @param service
	 * @param notificationIdentifier id of the resource (within the service) for which the command will be sent
	 * @param command to send
	 * @param contents optional contents of the notification
	 */
	protected void sendNotificationCommand(String application, String service, String notificationIdentifier, Map<String, String> command, Map<String, String> contents) {

		LOGGER.logBuilderFine("Sending notification command for ", CallbackHandler.compositeIdentifier(application, service, notificationIdentifier), " command: ", command, " contents: ", contents);
		
		forwarder.sendNotificationCommand(CallbackHandler.compositeIdentifier(application, service, notificationIdentifier), command, contents);
		
	}

	/**
	 * Cancels a resource for all subscribed users.
	 * 
	 * @param application 
	 * @param service 
	 * @param notificationIdentifier id of the resource (within the service) that has been cancelled
	 * @param reason optional contents of the notification
	 */
	public void sendCancelCommand(String application, String service, String notificationIdentifier, Map<String, String> reason) {
		// With no user id the command cancels the resource for every subscribed user.
		sendCancelCommand(application, service, notificationIdentifier, reason, null);
	}

	/**
	 * Cancels a resource by user id or for all subscribed users.
	 * 
	 * @param application 
	 * @param service 
	 * @param notificationIdentifier id of the resource (within the service) that has been cancelled
	 * @param reason optional contents of the notification
	 * @param userId optional id of the user who should receive the cancel command, otherwise cancels for all users
	 */
	public void sendCancelCommand(String application, String service, String notificationIdentifier, Map<String, String> reason, String userId) {

		Map<String, String> commandMap = new HashMap<String, String>();
		// A null userId selects cancel_all; any non-null value, even empty, targets that single
		// user.
		if (userId == null) {
			commandMap.put(COMMAND_CANCEL_ALL, COMMAND_CANCEL_ALL);
		} else {
			commandMap.put(COMMAND_CANCEL_USER, userId);
		}
		// The reason travels as the command's contents.
		sendNotificationCommand(application, service, notificationIdentifier, commandMap, reason);
	}
	
	/**
	 * Get URI that allows for connecting a channel to receive Websocket notifications, using the current browser session ID
	 * (see com.jaltatia.cas.notification.browserSessionId.default system property)
	 * 
	 * @return URI through which browser can connect to the notification channel
	 * @throws NotificationURIException if the notification channel URI cannot be created
	 */
	public String getNotificationChannelWebsocketURI() throws NotificationURIException {
		// Uses the default session id from the browserSessionId.default system property.
		return getNotificationChannelWebsocketURI(DEFAULT_BROWSER_SESSION_ID);
	}
	
	/**
	 * Get URI that allows for connecting a channel to receive Websocket notifications.
	 * 
	 * @return URI through which browser can connect to the notification channel
	 * @throws NotificationURIException if the notification channel URI cannot be created
	 */
	public String getNotificationChannelWebsocketURI(String browserSessionId) throws NotificationURIException {
		// Uses the ConfigurationProvider this client was built with.
		return getNotificationChannelWebsocketURI(browserSessionId, configuration);
	}
	
	/**
	 * Get URI that allows for connecting a channel to receive Websocket notifications.
	 * 
	 * @param browserSessionId browser session identifier
	 * @param configuration configuration provider to provide application host configuration
	 * @return URI through which browser can connect to the notification channel
	 * @throws NotificationURIException if the notification channel URI cannot be created
	 */
	public String getNotificationChannelWebsocketURI(String browserSessionId, ConfigurationProvider configuration) throws NotificationURIException {
		try {
			// For example, with session "current" the result is
			// "<base>/bsid/current/notificationChannel/websocket".
			return createBaseNotificationURI(NotificationUtilities.getApplicationBaseWebsocketURL(configuration), browserSessionId)
					.append(NOTIFICATION_CHANNEL_PATH_WEBSOCKET).toString();
		} catch (CommonDataStoreException e) {
			throw new NotificationURIException("Failed to generate notification Websocket URI", e);
		}
	}
	
	/**
	 * Get URI that allows for connecting a channel to receive HTTP SSE notifications, using the current browser session ID
	 * (see com.jaltatia.cas.notification.browserSessionId.default system property)
	 * 
	 * @return URI through which browser can connect to the notification channel
	 * @throws NotificationURIException if the notification channel URI cannot be created
	 */
	public String getNotificationChannelHTTPURI() throws NotificationURIException {
		// Uses the default session id from the browserSessionId.default system property.
		return getNotificationChannelHTTPURI(DEFAULT_BROWSER_SESSION_ID);
	}
	
	/**
	 * Get URI that allows for connecting a channel to receive HTTP SSE notifications.
	 * 
	 * @return URI through which browser can connect to the notification channel
	 * @throws NotificationURIException if the notification channel URI cannot be created
	 */
	public String getNotificationChannelHTTPURI(String browserSessionId) throws NotificationURIException {
		// Uses the ConfigurationProvider this client was built with.
		return getNotificationChannelHTTPURI(browserSessionId, configuration);
	}
	
	/**
	 * Get URI that allows for connecting a channel to receive HTTP SSE notifications.
	 * 
	 * @param browserSessionId browser session identifier
	 * @param configuration configuration provider to provide application host configuration
	 * @return URI through which browser can connect to the notification channel
	 * @throws NotificationURIException if the notification channel URI cannot be created
	 */
	public String getNotificationChannelHTTPURI(String browserSessionId, ConfigurationProvider configuration) throws NotificationURIException {
		try {
			// For example, with session "current" the result is
			// "<base>/bsid/current/notificationChannel/sse".
			return createBaseNotificationURI(NotificationUtilities.getApplicationBaseHTTPURL(configuration), browserSessionId)
					.append(NOTIFICATION_CHANNEL_PATH_HTTP).toString();
		} catch (CommonDataStoreException e) {
			throw new NotificationURIException("Failed to generate notification HTTP URI", e);
		}
	}

	/**
	 * Builds "<baseURI>/bsid/<session>/" with a trailing slash so the channel path can be appended
	 * directly. A baseURI ending in "/" would produce a double slash.
	 */
	private StringBuilder createBaseNotificationURI(String baseURI, String browserSessionId) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(baseURI);
		stringBuilder.append("/");
		stringBuilder.append("bsid");
		stringBuilder.append("/");
		stringBuilder.append(browserSessionId);
		stringBuilder.append("/");
		return stringBuilder;
	}

	/**
	 * Get the notification service forwarder used by this client.
	 * 
	 * @return NotificationServiceForwarder
	 */
	public NotificationServiceForwarder getNotificationServiceForwarder() {
		return forwarder;
	}
}
