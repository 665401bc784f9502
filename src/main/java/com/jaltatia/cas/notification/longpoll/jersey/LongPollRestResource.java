/*
 * Gives REST resource subclasses one longPoll call. It passes the identifier, data resource and
 * async response, with the held request and headers, to LongPollManager.
 */
package com.jaltatia.cas.notification.longpoll.jersey;

import com.jaltatia.cas.notification.longpoll.LongPollDataResource;
import com.jaltatia.cas.notification.longpoll.LongPollFormatException;
import com.jaltatia.cas.notification.longpoll.LongPollResourceException;

import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Request;

/**
 * Base of REST resources that answer through long polls. Jersey injects the manager, request
 * and headers, unless a subclass passes them in.
 */
public abstract class LongPollRestResource {

    /**
     * Jersey fills these fields by injection when the no-argument constructor is used. The other
     * constructor sets them directly.
     */
    @Context
    private LongPollManager longPollManager;
    @Context
    private Request request;
    @Context
    private HttpHeaders headers;

    protected LongPollRestResource() {
    }

    protected LongPollRestResource(LongPollManager longPollManager, Request request, HttpHeaders headers) {
        this.longPollManager = longPollManager;
        this.request = request;
        this.headers = headers;
    }

    protected void longPoll(String notificationIdentifier, LongPollDataResource dataResource,
            AsyncResponse asyncResponse) throws LongPollFormatException, LongPollResourceException {
        // Throws a NullPointerException if neither injection nor the constructor supplied a
        // manager.
        longPollManager.longPoll(notificationIdentifier, dataResource, asyncResponse, request, headers);
    }
}
