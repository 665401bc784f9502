package com.jaltatia.cas.notification.client;

/**
 * Exception thrown when user is unauthorized (during auth or notification send) 
 */
public class CallbackAuthorizationException extends CallbackException {
	
	private static final long serialVersionUID = 1L;

	/**
	 * CallbackHandler turns this into CallbackResult.UNAUTHORIZED for validation, resource-state
	 * and client notification requests.
	 */
	public CallbackAuthorizationException(String message) {
		super(message);
	}
	
	public CallbackAuthorizationException(String message, Throwable cause) {
		super(message, cause);
	}

}
