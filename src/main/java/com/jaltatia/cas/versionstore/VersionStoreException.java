package com.jaltatia.cas.versionstore;

/**
 * Exception thrown by the {@link VersionStore} class and derivations.
 */
public class VersionStoreException extends Exception {
    
    /**
     * Fixed value so serialized instances stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs an instance with the specified detail message and cause.
     *
     * @param message the detail message (which is saved for later retrieval
     *    by the {@link #getMessage()} method)
     * @param cause the cause (which is saved for later retrieval by
     *    the {@link #getCause()} method).  (A <tt>null</tt> value is
     *    permitted, and indicates that the cause is nonexistent or
     *    unknown.)
     */
    public VersionStoreException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Returns a detailed message string about the exception.
     * <p>
     * Detailed messages are of the format <b><i>message</i></b> - <b><i>cause</i></b>,
     * or, if no cause, just <b><i>message</i></b>.
     * @return a detailed message string about the exception
     */
    public String getDetailedMessage() {
        if (getCause() == null)
            return getMessage();
        // The cause is appended through its toString, so its class name appears as well as its
        // message. For example: "Failed to create versions table - " followed by the cause's class
        // name and message.
        return getMessage() + " - " + getCause();
    }

}
