/*
 * Drives LongPollManager with proxies in place of the JAX-RS objects. asyncResponse stores
 * whatever resume is given in answer, headers returns the given timeout for any header requested,
 * and clientHolding reports not-modified when the entity tag equals the version the client holds.
 * Without a timeout header, a poll is answered at once. With a timeout and an up-to-date client,
 * the poll waits until sendNotification for the same user. A timeout above MAX_REQUEST_TIMEOUT is
 * refused. The fields are instance fields, so each test starts with a fresh manager, answer and
 * version.
 */
package com.jaltatia.cas.notification.longpoll.jersey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaltatia.cas.notification.longpoll.LongPollDataResource;
import com.jaltatia.cas.notification.longpoll.LongPollFormatException;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.core.EntityTag;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;

/**
 * A long poll answers at once unless the client holds the current version and asked to wait; a
 * waiting poll is answered by the next notification.
 */
class LongPollManagerTest {

    private final LongPollManager manager = new LongPollManager(null, null);
    /**
     * Null means the poll has not been answered yet; otherwise it holds the value passed to
     * resume.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    /**
     * Not final, so a test can move the resource to a newer version; the resource reads it on
     * every call.
     */
    private String version = "v1";

    private final LongPollDataResource resource = new LongPollDataResource() {
        @Override
        public Object getResource() {
            // Content depends on the version, so for example version v2 gives contacts-v2 and
            // shows which state a response was built from.
            return "contacts-" + version;
        }

        @Override
        public String getVersionString() {
            return version;
        }

        @Override
        public Date getLastUpdateDate() {
            return new Date();
        }
    };

    /**
     * Only resume is given behaviour; any other method returns true if it returns boolean, and
     * null otherwise.
     */
    private AsyncResponse asyncResponse() {
        return (AsyncResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { AsyncResponse.class },
                (proxy, method, args) -> {
                    if ("resume".equals(method.getName())) {
                        answer.set(args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
    }

    /**
     * getRequestHeader returns the timeout for whatever header is asked, or null when timeout is
     * null; the acceptable language and media type lists are empty, and everything else returns
     * null.
     */
    private static HttpHeaders headers(String timeout) {
        return (HttpHeaders) Proxy.newProxyInstance(LongPollManagerTest.class.getClassLoader(),
                new Class<?>[] { HttpHeaders.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getRequestHeader":
                        return timeout == null ? null : Collections.singletonList(timeout);
                    case "getAcceptableLanguages":
                    case "getAcceptableMediaTypes":
                        return Collections.emptyList();
                    default:
                        return null;
                    }
                });
    }

    /** A client holding the given version: a matching tag makes the preconditions fail. */
    private static Request clientHolding(String heldVersion) {
        return (Request) Proxy.newProxyInstance(LongPollManagerTest.class.getClassLoader(),
                new Class<?>[] { Request.class }, (proxy, method, args) -> {
                    // Only the single-argument EntityTag overload is answered; null from
                    // evaluatePreconditions means the preconditions pass, which is the case for a
                    // client holding another version.
                    if ("evaluatePreconditions".equals(method.getName()) && args != null && args.length == 1
                            && args[0] instanceof EntityTag) {
                        return heldVersion.equals(((EntityTag) args[0]).getValue()) ? Response.notModified() : null;
                    }
                    return null;
                });
    }

    @Test
    void answersAtOnceWithoutTimeoutHeader() throws Exception {
        // The client holds v1 and v1 is current, but without a timeout header the manager does not
        // wait and answers 200 with the entity and the v1 tag.
        manager.longPoll("ann", resource, asyncResponse(), clientHolding("v1"), headers(null));

        Response response = (Response) answer.get();
        assertEquals(200, response.getStatus());
        assertEquals("contacts-v1", response.getEntity());
        assertEquals("v1", response.getEntityTag().getValue());
    }

    @Test
    void waitingPollIsAnsweredByNotification() throws Exception {
        // Timeout 30 and a client already holding v1 make the poll wait, so nothing has been
        // resumed yet.
        manager.longPoll("ann", resource, asyncResponse(), clientHolding("v1"), headers("30"));
        assertNull(answer.get());

        // The version changes before the notification, so the response built on notification
        // carries contacts-v2.
        version = "v2";
        // The notification is keyed by the same user, ann, as the waiting poll.
        manager.sendNotification("ann");

        Response response = (Response) answer.get();
        assertEquals("contacts-v2", response.getEntity());
    }

    @Test
    void timeoutOutOfRangeIsRefused() {
        // One above MAX_REQUEST_TIMEOUT is the smallest out-of-range value, and the exception's
        // error code tells which check refused it.
        LongPollFormatException e = assertThrows(LongPollFormatException.class, () -> manager.longPoll("ann",
                resource, asyncResponse(), clientHolding("v1"), headers(String.valueOf(LongPollManager.MAX_REQUEST_TIMEOUT + 1))));
        assertEquals(LongPollFormatException.Error.TIMEOUT_OUT_OF_RANGE, e.getError());
    }
}
