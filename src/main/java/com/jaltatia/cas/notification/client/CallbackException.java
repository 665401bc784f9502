package com.jaltatia.cas.notification.client;

/**
 * Thrown by an application's notification callback when it cannot handle the request.
 * CallbackHandler turns it (and any subclass it does not catch first) into CallbackResult.ERROR.
 */
public class CallbackException extends Exception {

	private static final long serialVersionUID = 1L;

	public CallbackException(String message) {
		super(message);
	}

	public CallbackException(String message, Throwable cause) {
		super(message, cause);
	}
}
