/*
 * Turns a WSException into the JSON error reply: its type, detail, code and field details fill an
 * ErrorResponse, its status and extra headers shape the response, and repeated retry-later
 * failures are logged only now and then. JAX-RS calls toResponse, while WSExceptionMapper reuses
 * the static mapException so long-poll failures get the same format.
 */
package com.jaltatia.acs.exceptions;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class ServiceExceptionMapper implements ExceptionMapper<WSException> {

    private static final String RETRY_LATER_ERROR_CODE = "4007";

    private static final Logger LOGGER = LoggerManager.getLogger(ServiceExceptionMapper.class.getName());

    private static AtomicInteger retryLaterCounter = new AtomicInteger();

    /**
     * Read once at class load from the system property, falling back to 50 when it is unset or not
     * a number.
     */
    private static final Integer RETRY_LATER_MAX_VALUE = Integer.getInteger("com.jaltatia.acs.exceptions.max-retry-value",
            50);

    @Override
    public Response toResponse(WSException exception) {
        // No language is passed here, so replies mapped directly by JAX-RS always carry
        // Locale.ENGLISH.
        return mapException(exception, null, null);
    }

    public static Response mapException(WSException exception, Locale language, List<MediaType> requestMediaTypes) {
        final ErrorResponse error = new ErrorResponse(exception.getErrorType(), exception.getErrorDetail(),
                exception.getErrorCode(), exception.getErrorFieldDetails());
        String responseMediaType = null;

        responseMediaType = "application/vnd.jaltatia.acs.error.v1+json";
        Locale locale = (language == null) ? Locale.ENGLISH : language;
        LOGGER.logBuilderInfo(exception, "Sending error response:");

        // Log only every RETRY_LATER_MAX_VALUE-th "retry later" error
        if (Response.Status.SERVICE_UNAVAILABLE.equals(exception.getRespStatus())
                && RETRY_LATER_ERROR_CODE.equalsIgnoreCase((exception.getErrorCode()))
                && retryLaterCounter.incrementAndGet() % RETRY_LATER_MAX_VALUE == 0) {
            // The counter advances only for a 503 with code 4007, because the && chain stops
            // before incrementAndGet otherwise; with the default 50, the 50th such error logs once
            // and the count restarts at zero.
            retryLaterCounter.set(0);
            LOGGER.logBuilderError("Service Unavailable : 503 Retry Later : Occured 49 times more : ", exception);
        }

        // A null status on the exception falls back to 404 Not Found.
        final Response.ResponseBuilder builder = Response
                .status(exception.getRespStatus() != null ? exception.getRespStatus() : Response.Status.NOT_FOUND).language(locale)
                .type(responseMediaType).entity(error);

        Map<String, Object> additionalHeaders = exception.getAdditionalHeaders();
        if (!CommonUtils.isMapNullOrEmpty(additionalHeaders)) {
            for (Map.Entry<String, Object> entry : additionalHeaders.entrySet()) {
                // Entries with a null key or value are skipped, so they never reach
                // builder.header.
                if ((entry != null) && (entry.getKey() != null) && (entry.getValue() != null)) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }

        return builder.build();
    }

}
