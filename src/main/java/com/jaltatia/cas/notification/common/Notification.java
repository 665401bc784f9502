/*
 * Pairs a target NotifiableResource with a version and a string map of contents. Jackson builds it
 * from flat application, service and resource fields, which the second constructor wraps into a
 * NotifiableResource.
 */
package com.jaltatia.cas.notification.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Holds a notification content and its target recipient.
 */
public class Notification extends NotifiableResourceOwner
{
    /**
     * Stored as given. Equality and hashing are inherited, so neither contents nor version affects
     * them.
     */
    private final Map<String, String> contents;
    private final String version;

    public Notification(NotifiableResource notifiableResource, String version, Map<String, String> contents)
    {
        super(notifiableResource);
        this.version = version;
        this.contents = contents;
    }

    public Notification(@JsonProperty("application") String application,
                        @JsonProperty("service") String service,
                        @JsonProperty("resource") String resource,
                        @JsonProperty("version") String version,
                        @JsonProperty("contents") Map<String, String> contents)
    {
        this(new NotifiableResource(application, service, resource), version, contents);
    }

    public Map<String, String> getContents()
    {
        return contents;
    }

    public String getVersion()
    {
        return version;
    }
}
