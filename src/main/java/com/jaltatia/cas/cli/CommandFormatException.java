package com.jaltatia.cas.cli;

/**
 * Exception that should be thrown by the runCommand method in CommandRunner
 * when the command is improperly formatted.
 */
public class CommandFormatException extends Exception {

    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param message The message describing the formatting error.
     */
    public CommandFormatException(String message) {
        // Delegates with a null cause, so getCause() returns null for format errors raised through
        // this constructor.
        this(message, null);
    }
    
    /**
     * Constructor.
     * 
     * @param message The message describing the formatting error.
     * @param cause The underlying exception thrown that is a candidate for 
     * the cause of the runner failure.
     */
    public CommandFormatException(String message, Exception cause) {    
        super(message, cause);
    }

}
