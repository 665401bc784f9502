package com.jaltatia.acs.services.discovery.rest.ws.object;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * A method of an ACS resource as listed by resource discovery: its URL, its limits, the media
 * types it accepts as request body and the ones it answers with.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ServiceReference {

    private final String url;
    private final Object limits;
    private final List<String> consumes;
    private final List<String> produces;

    public ServiceReference(String url) {
        this(url, null, null, null);
    }

    public ServiceReference(String url, Object limits) {
        this(url, limits, null, null);
    }

    public ServiceReference(String url, List<String> consumes, List<String> produces) {
        this(url, null, consumes, produces);
    }

    public ServiceReference(String url, Object limits, List<String> consumes, List<String> produces) {
        this.url = url;
        this.limits = limits;
        this.consumes = consumes;
        this.produces = produces;
    }

    public String getUrl() {
        return url;
    }

    public Object getLimits() {
        return limits;
    }

    public List<String> getConsumes() {
        return consumes;
    }

    public List<String> getProduces() {
        return produces;
    }
}
