package com.jaltatia.cas.ssl;

/**
 * Exception for reporting information about certificates management errors.<br>
 *
 */
public class CASCertificateException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * With only a cause, the message is taken from the cause's toString(), or is null when the
	 * cause is null.
	 */
	public CASCertificateException(final Throwable cause) {
        super(cause);
    }

    /**
     * @param cause Cause
     * @param message Error  message
     */
    public CASCertificateException(final Throwable cause, final String message) {
        super(message, cause);
    }

    /**
     * @param message Error  message
     */
    public CASCertificateException(final String message) {
        super(message);
    }
}
