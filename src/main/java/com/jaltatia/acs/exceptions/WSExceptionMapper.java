/*
 * Lets the long-poll layer report failures in the same JSON error format as other WSException
 * replies: each path ends in ServiceExceptionMapper.mapException, either with the WSException the
 * long-poll exception carries or with a new 500 WSException built from ERROR_CE_3000009.
 */
package com.jaltatia.acs.exceptions;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.cas.notification.longpoll.LongPollResourceException;
import com.jaltatia.cas.notification.longpoll.LongPollResourceExceptionMapper;

import java.util.List;
import java.util.Locale;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Maps long poll resource exceptions to REST error responses.
 */
public class WSExceptionMapper implements LongPollResourceExceptionMapper {

    @Override
    public Response mapException(final LongPollResourceException exception, final Locale language,
            final List<MediaType> acceptedAPIVersionList) {
        WSException exceptionToMap = extractWrappedException(exception);
        return ServiceExceptionMapper.mapException(exceptionToMap, language, acceptedAPIVersionList);
    }

    /**
     * @param resourceException the long poll exception to unwrap
     * @return the wrapped WSException, or a new internal server error WSException
     */
    protected static WSException extractWrappedException(final LongPollResourceException resourceException) {
        WSException wrappedException;
        // When the contents are a WSException, its own status, code, detail, headers and field
        // details are reused; null or any other contents fall to the else branch.
        if (resourceException.getContents() instanceof WSException) {
            wrappedException = (WSException) resourceException.getContents();
        } else {
            // The long-poll exception becomes the cause and its message the detail, so the
            // original stack trace stays reachable from the logged exception.
            wrappedException = new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000009,
                    resourceException.getMessage(), resourceException);
        }
        return wrappedException;
    }

    @Override
    public Response mapRuntimeException(final RuntimeException runtimeException, final Locale language,
            final List<MediaType> acceptedAPIVersionList) {
        // Any runtime failure is reported as 500 with the same error code used for long-poll
        // exceptions that carry no WSException.
        WSException exceptionToMap = new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_3000009,
                runtimeException.getMessage(), runtimeException);
        return ServiceExceptionMapper.mapException(exceptionToMap, language, acceptedAPIVersionList);
    }
}
