/*
 * Stand-in for the iView XML service client library (outside product, not available here).
 * A failed call to the iView XML service.
 */
package com.calmelio.iview.xmlservice.client.exception;

public class IViewException extends Exception {

    private static final long serialVersionUID = 1L;

    public IViewException(String message) {
        super(message);
    }

    public IViewException(String message, Throwable cause) {
        super(message, cause);
    }
}
