package com.jaltatia.cas.notification.client;

/**
 * Exception thrown when client-to-server notification is rejected due to invalid or malformed data.
 */
public class CallbackRejectedException extends CallbackException {

	private static final long serialVersionUID = 1L;

	/**
	 * Only client notification handling maps this to CONTENT_REJECTED; elsewhere it becomes ERROR.
	 */
	public CallbackRejectedException(String message) {
		super(message);
	}

	public CallbackRejectedException(String message, Throwable cause) {
		super(message, cause);
	}
}
