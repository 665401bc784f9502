/*
 * Checked exception for picture service failures, built either from a message alone or from a
 * message plus its underlying cause.
 */
package com.jaltatia.acs.services.picture.core.exceptions;

/**
 * Picture Service exception
 */
public class PictureServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public PictureServiceException(final String message) {
        super(message);
    }

    public PictureServiceException(final String message, final Throwable ex) {
        super(message, ex);
    }
}
