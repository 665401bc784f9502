package com.jaltatia.collaboration.authorization;

/**
 * Thrown when the authorization helper cannot be built or a bearer token cannot be checked or
 * read.
 */
public class AuthorizationHelperException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthorizationHelperException(String message) {
		super(message);
	}

	public AuthorizationHelperException(String message, Throwable cause) {
		super(message, cause);
	}
}
