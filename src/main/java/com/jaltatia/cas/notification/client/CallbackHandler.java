package com.jaltatia.cas.notification.client;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.common.CallbackResponse;
import com.jaltatia.cas.notification.common.CallbackResult;
import com.jaltatia.cas.notification.common.NotifiableResource;
import com.jaltatia.cas.notification.common.Notification;
import com.jaltatia.cas.notification.common.ResourceStateCallbackResponse;
import com.jaltatia.cas.notification.common.ValidationCallbackResponse;
import com.jaltatia.cas.notification.registry.NotificationServiceRegistry;
import com.jaltatia.cas.notification.registry.ServiceUnregisteredException;

import java.util.Collections;
import java.util.Map;

/**
 * Internal implementation of the Client API invoked when a REST request is initiated.
 * Performs application/service validation before passing control to service-specific implementation.
 */
public class CallbackHandler {
	
	private static final Logger LOGGER = LoggerManager.getLogger(CallbackHandler.class.getName());
	
	private static final String LOG_APPLICATION = " application:";
	private static final String LOG_SERVICE = " service:";
	private static final String LOG_RESOURCE = " resource:";
	private static final String LOG_SUBSCRIPTION_TO = " subscription to ";
	private static final String LOG_UNAUTHORIZED = " unauthorized: ";
	private static final String LOG_ERROR = " error: ";
	private static final String LOG_NOTIFICATION_TO = " notification to ";
	private static final String LOG_USER = "User ";
	private static final String CURRENT_STATE_OF = " current state of ";



	/**
	 * Joins application, service and identifier. For example, "app", "svc" and "42" give
	 * "app/svc/42".
	 */
	private static final String COMPOSITE_SEPARATOR = "/";
	
	private final NotificationServiceRegistry serviceRegistry;
	
	public CallbackHandler(NotificationServiceRegistry serviceRegistry) {
		this.serviceRegistry = serviceRegistry;
	}

	/**
	 * Retrieves registered validation callback for provided application/service, and invokes the callback with 
	 * provided request parameters.   Will return failure response if no validation callback is found.
	 * 
	 * @param userId id of user making request
	 * @param application application name
	 * @param service service name
	 * @param resource notifiable resource
	 * @return response containing notification identifier if validation was successful
	 */
	public ValidationCallbackResponse validate(String userId, String application, String service, String resource) {
		// Each public request method converts every CallbackException into a result code, so
		// callers never see those exceptions.
		LOGGER.logBuilderFine("Request validation for userId:", userId, LOG_APPLICATION, application, LOG_SERVICE, service, LOG_RESOURCE, resource);
		
		NotifiableResource notifiable = new NotifiableResource(application, service, resource);
		try {
			// ServiceUnregisteredException means the application/service pair is not registered.
			// The callback's own exceptions map to NO_RESOURCE, UNAUTHORIZED or ERROR below.
			String notificationIdentifier = serviceRegistry.getValidationCallback(application, service).validateSubscription(userId, notifiable);
			// The caller gets the composite form, not the raw identifier the callback returned.
			// NotificationClient.sendNotification builds the same composite, so the two formats
			// must stay identical.
			String compositeIdentifier = CallbackHandler.compositeIdentifier(application, service, notificationIdentifier);
			LOGGER.logBuilderFinest(LOG_USER, userId, " authorized for ", notifiable);
			return new ValidationCallbackResponse(CallbackResult.SUCCESS, compositeIdentifier);
			
		} catch (ServiceUnregisteredException e) {
			LOGGER.logException(e, LOG_USER, userId, LOG_SUBSCRIPTION_TO, notifiable, " authorization error, not registered with notification module.");
			return new ValidationCallbackResponse(CallbackResult.NO_SERVICE);

		} catch (CallbackNoResourceException e) {
			LOGGER.logException(e, LOG_USER, userId, LOG_SUBSCRIPTION_TO, notifiable, " no resource: ", e.getMessage());
			return new ValidationCallbackResponse(CallbackResult.NO_RESOURCE);
			
		} catch (CallbackAuthorizationException e) {
			LOGGER.logException(e, LOG_USER, userId, LOG_SUBSCRIPTION_TO, notifiable, LOG_UNAUTHORIZED, e.getMessage());
			return new ValidationCallbackResponse(CallbackResult.UNAUTHORIZED);
			
		} catch (CallbackException e) {
			LOGGER.logException(e, LOG_USER, userId, LOG_SUBSCRIPTION_TO, notifiable, LOG_ERROR, e.getMessage());
			return new ValidationCallbackResponse(CallbackResult.ERROR);
		}		
	}
	
	/**
	 * Retrieves registered resourceState callback for provided application/service, and invokes the callback with 
	 * provided request parameters.   Will return unsupported response if no resourceState callback is found.
	 * 
	 * @param userId id of user making request
	 * @param application application name
	 * @param service service name
	 * @param resource notifiable resource
	 * @return response containing the current state of the resource if retrieval was successful
	 */
	public ResourceStateCallbackResponse getResourceState(String userId, String application, String service, String resource) {

		LOGGER.logBuilderFine("Request current state for userId:", userId, LOG_APPLICATION, application, LOG_SERVICE, service, LOG_RESOURCE, resource);
		
		NotifiableResource notifiableResource = new NotifiableResource(application, service, resource);
		
		try {
			return doGetResourceState(userId, application, service, notifiableResource);
		} catch (ServiceUnregisteredException e) {
			LOGGER.logException(e, LOG_USER, userId, CURRENT_STATE_OF, notifiableResource, " error, not registered with notification module.");
			return new ResourceStateCallbackResponse(CallbackResult.NO_SERVICE);

		} catch (CallbackNoResourceException e) {
			LOGGER.logException(e, LOG_USER, userId, CURRENT_STATE_OF, notifiableResource, " error, no resource: ", e.getMessage());
			return new ResourceStateCallbackResponse(CallbackResult.NO_RESOURCE);
			
		} catch (CallbackAuthorizationException e) {
			LOGGER.logException(e, LOG_USER, userId, CURRENT_STATE_OF, notifiableResource, LOG_UNAUTHORIZED, e.getMessage());
			return new ResourceStateCallbackResponse(CallbackResult.UNAUTHORIZED);
			
		} catch (CallbackException e) {
			LOGGER.logException(e, LOG_USER, userId, CURRENT_STATE_OF, notifiableResource, LOG_ERROR, e.getMessage());
			return new ResourceStateCallbackResponse(CallbackResult.ERROR);
		}
	}
	
	/**
	 * No callback from the registry means the service is registered but has no resource state
	 * support. That gives UNSUPPORTED, not NO_SERVICE.
	 */
	private ResourceStateCallbackResponse doGetResourceState(String userId, String application, String service, NotifiableResource notifiableResource) 
			throws ServiceUnregisteredException, CallbackException {
		
		ResourceStateCallback callback = serviceRegistry.getResourceStateCallback(application, service);
		if (callback == null) {
			LOGGER.logBuilderWarn("Request to unsupported resource state callback for ", notifiableResource, " by user ", userId);
			return new ResourceStateCallbackResponse(CallbackResult.UNSUPPORTED);
		}

		Map<String, String> currentState = callback.retrieveCurrentState(userId, notifiableResource);
		LOGGER.logBuilderFinest(LOG_USER, userId, " retrieved state for ", notifiableResource, " : ", currentState);
		// A null state from the callback becomes an empty map, so a SUCCESS response never carries
		// null.
		return new ResourceStateCallbackResponse(CallbackResult.SUCCESS, currentState == null ? Collections.emptyMap() : currentState);
	}
	

	/**
	 * Retrieves registered clientToServer callback for provided application/service, and invokes the callback with 
	 * provided request parameters.   Will return unsupported response if no clientToServer callback is found.
	 * 
	 * @param userId id of user making request
	 * @param application application name
	 * @param service service name
	 * @param resource notifiable resource
	 * @param notification notification sent by the client
	 * @return response indicating the result of processing the notification
	 */
	public CallbackResponse receiveNotificationFromClient(String userId, String application, String service, String resource, Notification notification) {

		// The notification must not be null. getContents() runs before the try block, so a null
		// here throws instead of becoming a result code.
		LOGGER.logBuilderFine("Send notification for userId:", userId, LOG_APPLICATION, application, LOG_SERVICE, service, LOG_RESOURCE, resource, ", contents: ", notification.getContents());
		NotifiableResource notifiableResource = new NotifiableResource(application, service, resource);
		
		try {
			return doReceiveNotificationFromClient(userId, application, service, notification, notifiableResource);
		} catch (ServiceUnregisteredException e) {
			LOGGER.logException(e, LOG_USER, userId, LOG_NOTIFICATION_TO, notifiableResource, " authorization error, not registered with notification module.");
			return new CallbackResponse(CallbackResult.NO_SERVICE);

		} catch (CallbackRejectedException e) {
			LOGGER.logException(e, LOG_USER, userId, LOG_NOTIFICATION_TO, notifiableResource, " rejected: ", e.getMessage());
			return new CallbackResponse(CallbackResult.CONTENT_REJECTED);
		
		} catch (CallbackNoResourceException e) {
			LOGGER.logException(e, LOG_USER, userId, LOG_NOTIFICATION_TO, notifiableResource, " no resource: ", e.getMessage());
			return new CallbackResponse(CallbackResult.NO_RESOURCE);
			
		} catch (CallbackAuthorizationException e) {
			LOGGER.logException(e, LOG_USER, userId, LOG_NOTIFICATION_TO, notifiableResource, LOG_UNAUTHORIZED, e.getMessage());
			return new CallbackResponse(CallbackResult.UNAUTHORIZED);
			
		} catch (CallbackException e) {
			LOGGER.logException(e, LOG_USER, userId, LOG_NOTIFICATION_TO, notifiableResource, LOG_ERROR, e.getMessage());
			return new CallbackResponse(CallbackResult.ERROR);
		}
	}

	/**
	 * A registered service with no client-to-server callback gets UNSUPPORTED. SUCCESS is returned
	 * only after processNotification completes without throwing.
	 */
	private CallbackResponse doReceiveNotificationFromClient(String userId, String application,	String service, Notification notification, NotifiableResource notifiableResource)
			throws ServiceUnregisteredException, CallbackException {
		
		ClientToServerNotificationCallback callback = serviceRegistry.getClientToServerNotificationCallback(application, service);
		if (callback == null) {
			LOGGER.logBuilderWarn("Request to unsupported resource state callback for ", notifiableResource, " by user ", userId);
			return new CallbackResponse(CallbackResult.UNSUPPORTED);
		}

		callback.processNotification(userId, notifiableResource, notification.getContents());
		LOGGER.logBuilderFinest(LOG_USER, userId, " successfully sent notification for ", notifiableResource);
		return new CallbackResponse(CallbackResult.SUCCESS);
	}


	/**
	 * Combine application, service, and notification identifier into a single string.  For internal use only.
	 */
	public static String compositeIdentifier(String application, String service, String notificationIdentifier) {
		return application + CallbackHandler.COMPOSITE_SEPARATOR + service + CallbackHandler.COMPOSITE_SEPARATOR + notificationIdentifier;
	}
}
