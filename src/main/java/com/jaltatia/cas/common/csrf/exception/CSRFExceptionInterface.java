package com.jaltatia.cas.common.csrf.exception;

/**
 * This interface gives the external users of the interface the ability to consume the CSRF exception. 
 * The function can be overridden by the consumer module.
 * 
 */
@FunctionalInterface
public interface CSRFExceptionInterface {

    /**
     * Implemented by an external user to customize how the consumer module handles a CSRF exception.
     * 
     * @param ex CSRF exception details. 
     */
    public void mapCSRFExceptionToWebApplicationException(CSRFException ex);
}
