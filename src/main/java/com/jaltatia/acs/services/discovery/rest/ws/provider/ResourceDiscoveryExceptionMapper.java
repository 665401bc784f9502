/*
 * Turns a WSException into an HTTP response whose entity is an ErrorResponse built from the
 * exception's type, detail and code. The request's HttpHeaders, injected through the constructor,
 * decide the response language and whether the error is sent as XML or JSON. The status is the
 * exception's own, or 404 when it has none.
 */
package com.jaltatia.acs.services.discovery.rest.ws.provider;

import com.jaltatia.acs.exceptions.ErrorResponse;
import com.jaltatia.acs.exceptions.ServiceExceptionMapper;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Maps {@link WSException}s to {@link Response}s with the corresponding HTTP errors and an ACS error
 * content type in XML or JSON, depending on the accepted media types.
 */
public class ResourceDiscoveryExceptionMapper extends ServiceExceptionMapper {

    /**
     * The logger is named after the parent ServiceExceptionMapper, so entries appear under that
     * name.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(ServiceExceptionMapper.class.getName());
    private final HttpHeaders headers;

    public ResourceDiscoveryExceptionMapper(@Context HttpHeaders headers) {
        this.headers = headers;
    }

    @Override
    public Response toResponse(WSException exception) {
        ErrorResponse error = new ErrorResponse(exception.getErrorType(), exception.getErrorDetail(), exception.getErrorCode());
        //use the same language in error as the language of the request entity
        Locale locale = headers.getLanguage();
        // Without a request language, errors are sent in English.
        if (locale == null)
            locale = Locale.ENGLISH;

        List<MediaType> requestMediaTypes = headers.getAcceptableMediaTypes();
        String responseMediaType=null;
        // Takes the first acceptable type whose text contains "xml" or "json"; nothing matches
        // when only other types are accepted.
        Optional<MediaType> matchedMediaType = requestMediaTypes.stream().filter(mt->mt.toString().contains("xml")|| mt.toString().contains("json")).findFirst();

       if (matchedMediaType.isPresent()) {
            // If the match is XML the XML error type is used, otherwise JSON; the earliest
            // matching entry in the acceptable list decides.
            responseMediaType = matchedMediaType.toString().contains("xml") ? "application/vnd.jaltatia.acs.error.v1+xml" : "application/vnd.jaltatia.acs.error.v1+json";
        } else {
            responseMediaType = "application/vnd.jaltatia.acs.error.v1+json";
        }
        LOGGER.logException(exception, new Object[] { "Sending error response ", exception });
        return Response.status(exception.getRespStatus() != null ? exception.getRespStatus() : Response.Status.NOT_FOUND).language(locale)
                .type(responseMediaType).entity(error).build();
    }

}
