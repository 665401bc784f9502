/*
 * Blocks requests to marked resources until the auto-config service reports ready. On every call,
 * filter reads the readiness flag from the AutoCfgServiceContext singleton. When the flag is
 * false, the request ends with a 503 response that carries an ErrorResponse built from
 * ERROR_CE_4007, the vendor error media type, English as language and a Retry-After header. When
 * the flag is true, the method returns without changing the request.
 */
package com.jaltatia.acs.readiness.filter;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.ErrorResponse;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.util.Locale;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

@Provider
public class AutoConfigServiceReadinessFilter implements ContainerRequestFilter {
    private final static Logger LOGGER = LoggerManager
            .getLogger(AutoConfigServiceReadinessFilter.class.getName());

    @Override
    public void filter(final ContainerRequestContext requestContext) throws IOException {
        LOGGER.finest("Auto Config service readiness filter processing invoked");
        // The flag is read on each request with no caching, so requests pass as soon as the
        // context reports ready.
        if (!AutoCfgServiceContext.getInstance().isAutoConfigServiceReady()) {
            LOGGER.finest("Auto Config service is not ready, throwing Service Unavailable response");

            ErrorResponse error = new ErrorResponse(Error_CE.ERROR_CE_4007.getErrorType(),
                    "Auto Config Service is not ready yet. Please try again later",
                    Error_CE.ERROR_CE_4007.getErrorCode());

            Response.ResponseBuilder builder = Response.status(Response.Status.SERVICE_UNAVAILABLE).entity(error)
                .type("application/vnd.jaltatia.acs.error.v1+json").language(Locale.ENGLISH);

            builder.header("Retry-After", AADSUtils.getRetryAfterRandomNumber());

            // The runtime sends the built response for this exception, so the resource method is
            // not invoked.
            throw new WebApplicationException(builder.build());
        }
        LOGGER.finest("Auto Config service is ready");
    }
}
