package com.jaltatia.cas.notification.longpoll.jersey;

import com.jaltatia.cas.notification.longpoll.AbstractLongPollManager;
import com.jaltatia.cas.notification.longpoll.LongPollDataResource;
import com.jaltatia.cas.notification.longpoll.LongPollFormatException;
import com.jaltatia.cas.notification.longpoll.LongPollResourceException;
import com.jaltatia.cas.notification.longpoll.LongPollResourceExceptionMapper;
import com.jaltatia.cas.notification.longpoll.LongPollSubscriptionManager;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.core.EntityTag;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;

/**
 * Answers long polls of Jersey resources.
 * <p>
 * A request without the "Jaltatia-Request-Timeout" header, or whose If-None-Match does not name
 * the current version of the resource, is answered at once with the resource and its version as
 * entity tag. Otherwise the request waits up to the given number of seconds: a notification for
 * its identifier answers it with the resource, the end of the wait with 304 Not Modified.
 */
public class LongPollManager extends AbstractLongPollManager {

    public static final int MIN_REQUEST_TIMEOUT = 1;
    public static final int MAX_REQUEST_TIMEOUT = 900;
    public static final String REQUEST_TIMEOUT_HEADER = "Jaltatia-Request-Timeout";

    private final LongPollResourceExceptionMapper exceptionMapper;

    public LongPollManager(LongPollSubscriptionManager subscriptionManager,
            LongPollResourceExceptionMapper exceptionMapper) {
        super(subscriptionManager);
        this.exceptionMapper = exceptionMapper;
    }

    /**
     * Answers the request now or after a wait, as described on the class.
     */
    public void longPoll(final String notificationIdentifier, final LongPollDataResource resource,
            final AsyncResponse asyncResponse, Request request, HttpHeaders headers)
            throws LongPollFormatException, LongPollResourceException {
        Integer timeout = readTimeout(headers);
        String version = resource.getVersionString();
        EntityTag tag = version == null ? null : new EntityTag(version);
        if (timeout == null || tag == null || request.evaluatePreconditions(tag) == null) {
            asyncResponse.resume(buildResponse(resource, tag));
            return;
        }
        // The request-scoped headers are not usable once the request thread has left, so the
        // values needed for error responses are copied now.
        final Locale language = headers.getAcceptableLanguages().isEmpty() ? null
                : headers.getAcceptableLanguages().get(0);
        final List<MediaType> mediaTypes = headers.getAcceptableMediaTypes();
        final AtomicBoolean answered = new AtomicBoolean();
        final Waiter waiter = () -> {
            if (answered.compareAndSet(false, true)) {
                asyncResponse.resume(answer(resource, language, mediaTypes));
            }
        };
        asyncResponse.setTimeoutHandler(response -> {
            removeWaiter(notificationIdentifier, waiter);
            if (answered.compareAndSet(false, true)) {
                response.resume(Response.notModified(tag).build());
            }
        });
        asyncResponse.setTimeout(timeout, TimeUnit.SECONDS);
        addWaiter(notificationIdentifier, waiter, timeout);
        // A change made before the waiter was registered sent its notification to nobody.
        if (!version.equals(resource.getVersionString())) {
            removeWaiter(notificationIdentifier, waiter);
            waiter.notified();
        }
    }

    private Response answer(LongPollDataResource resource, Locale language, List<MediaType> mediaTypes) {
        try {
            String version = resource.getVersionString();
            return buildResponse(resource, version == null ? null : new EntityTag(version));
        } catch (LongPollResourceException e) {
            return exceptionMapper.mapException(e, language, mediaTypes);
        } catch (RuntimeException e) {
            return exceptionMapper.mapRuntimeException(e, language, mediaTypes);
        }
    }

    private static Response buildResponse(LongPollDataResource resource, EntityTag tag)
            throws LongPollResourceException {
        Response.ResponseBuilder builder = Response.ok(resource.getResource());
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    /**
     * @return the timeout in seconds, or null when the header is absent
     */
    private static Integer readTimeout(HttpHeaders headers) throws LongPollFormatException {
        List<String> values = headers == null ? null : headers.getRequestHeader(REQUEST_TIMEOUT_HEADER);
        if (values == null || values.isEmpty()) {
            return null;
        }
        int timeout;
        try {
            timeout = Integer.parseInt(values.get(0).trim());
        } catch (NumberFormatException e) {
            throw new LongPollFormatException(LongPollFormatException.Error.TIMEOUT_NOT_A_NUMBER,
                    REQUEST_TIMEOUT_HEADER + " is not a number: " + values.get(0));
        }
        if (timeout < MIN_REQUEST_TIMEOUT || timeout > MAX_REQUEST_TIMEOUT) {
            throw new LongPollFormatException(LongPollFormatException.Error.TIMEOUT_OUT_OF_RANGE,
                    REQUEST_TIMEOUT_HEADER + " must lie between " + MIN_REQUEST_TIMEOUT + " and "
                            + MAX_REQUEST_TIMEOUT + ": " + timeout);
        }
        return timeout;
    }
}
