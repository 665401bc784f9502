/*
 * Turns a CSRF failure from the shared CSRF layer into a JAX-RS error reply whose code and type
 * always come from ERROR_CE_403000001, while the status and display text come from the failure
 * itself.
 */
package com.jaltatia.acs.exceptions;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.cas.common.csrf.exception.CSRFException;
import com.jaltatia.cas.common.csrf.exception.CSRFExceptionInterface;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.Locale;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class CSRFExceptionMapperImpl implements CSRFExceptionInterface {

    private static final Logger LOGGER = LoggerManager.getLogger(CSRFExceptionMapperImpl.class.getName());

    public void mapCSRFExceptionToWebApplicationException(CSRFException e) {
        LOGGER.logBuilderFinest("Caught CSRFException, mapping it to WebApplicationException.");
        ErrorResponse error = new ErrorResponse(Error_CE.ERROR_CE_403000001.getErrorType(), e.getErrorDetails(),
                Error_CE.ERROR_CE_403000001.getErrorCode());
        // The method never returns normally; throwing WebApplicationException hands JAX-RS this
        // prebuilt response as it stands, with the HTTP status taken from the CSRF failure.
        throw new WebApplicationException(Response.status(e.getRespStatus()).entity(error).type("application/vnd.jaltatia.acs.error.v1+json").language(Locale.ENGLISH).build());
    }

}
