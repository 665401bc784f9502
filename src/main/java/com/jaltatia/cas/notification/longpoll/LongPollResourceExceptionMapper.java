package com.jaltatia.cas.notification.longpoll;

import java.util.List;
import java.util.Locale;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Turns the failures of a long-poll resource that is answered after a wait into responses.
 */
public interface LongPollResourceExceptionMapper {

    Response mapException(LongPollResourceException exception, Locale language, List<MediaType> acceptedAPIVersionList);

    Response mapRuntimeException(RuntimeException runtimeException, Locale language,
            List<MediaType> acceptedAPIVersionList);
}
