package com.jaltatia.cas.common.exception;

/**
 * Thrown when a Spaces synchronization is asked to stop while it runs.
 */
public class SpacesSyncStopException extends Exception {

    private static final long serialVersionUID = 1L;

    public SpacesSyncStopException() {
        super("Spaces synchronization stopped");
    }
}
