package com.jaltatia.cas.notification.client;

/**
 * Exception thrown when resource cannot be found by provided information 
 */
public class CallbackNoResourceException extends CallbackException {

	private static final long serialVersionUID = 1L;

	/**
	 * CallbackHandler maps this to NO_RESOURCE; it is caught before the general CallbackException.
	 */
	public CallbackNoResourceException(String message) {
		super(message);
	}
	
	public CallbackNoResourceException(String message, Throwable cause) {
		super(message, cause);
	}
}
