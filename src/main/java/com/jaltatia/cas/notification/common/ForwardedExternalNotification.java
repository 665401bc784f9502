/*
 * Value holder for a notification forwarded to external subscribers: an identifier, string maps of
 * contents and commands, and the external subscriptions it targets. Jackson builds it through the
 * annotated constructor and reads it back through the getters.
 */
package com.jaltatia.cas.notification.common;

import com.jaltatia.cas.notification.subscription.Subscription;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;
import java.util.Set;

public class ForwardedExternalNotification
{
    private final String notificationIdentifier;
    private final Map<String, String> contents;
    private final Map<String, String> commands;
    private final Set<Subscription> externalSubscriptions;

    public ForwardedExternalNotification
        (@JsonProperty("notificationIdentifier") String notificationIdentifier,
         @JsonProperty("contents") Map<String, String> contents,
         @JsonProperty("commands") Map<String, String> commands,
         @JsonProperty("externalSubscriptions") Set<Subscription> externalSubscriptions)
    {
        // References are stored as passed, without copying, so later changes to the caller's maps
        // or set show through the getters.
        this.notificationIdentifier = notificationIdentifier;
        this.contents = contents;
        this.commands = commands;
        this.externalSubscriptions = externalSubscriptions;
    }

    public String getNotificationIdentifier()
    {
        return notificationIdentifier;
    }

    public Map<String, String> getContents()
    {
        return contents;
    }

    public Map<String, String> getCommands()
    {
        return commands;
    }

    public Set<Subscription> getExternalSubscriptions()
    {
        return externalSubscriptions;
    }

    @Override
    public String toString()
    {
        // Includes all four fields and relies on the maps', set's and Subscription's own toString
        // output.
        return
            "ForwardedExternalNotification [notificationIdentifier=" + notificationIdentifier +
            ", contents=" + contents + ", commands=" + commands +
            ", externalSubscriptions=" + externalSubscriptions + "]";
    }
}
