/*
 * Checked exception for a failed CSRF check that carries an HTTP status and a detail text; the
 * validator filter throws it with FORBIDDEN and passes it to the CSRFExceptionInterface handler.
 */
package com.jaltatia.cas.common.csrf.exception;

import javax.ws.rs.core.Response;

/**
 * CSRF Exception
 * 
 */
public class CSRFException extends Exception {
    
    private static final long serialVersionUID = 1L;
    private final Response.Status respStatus;
    private final String errorDetails;
    
    public CSRFException(Response.Status responseStatus, String errorDetails) {
        this.respStatus = responseStatus;
        this.errorDetails = errorDetails;
    }

    public Response.Status getRespStatus() {
        return respStatus;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    @Override
    public String toString() {
        // The superclass message is never set, so the text here is built from the status and
        // details fields instead.
        StringBuilder sb = new StringBuilder("CSRFException");
        sb.append(" [ Status: ").append(this.getRespStatus());
        sb.append(", ErrorDetails: ").append(this.getErrorDetails());
        sb.append(" ]");
        return sb.toString();
    }
}
