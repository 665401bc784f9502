/*
 * Value object for one subscription. Jackson can build it from JSON through the annotated
 * constructor. Its four final fields are read through getters, and all four take part in equals
 * and hashCode, so equal subscriptions collapse to one entry in a hashed set.
 */
package com.jaltatia.cas.notification.subscription;

import com.jaltatia.cas.common.CommonUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One subscriber's subscription to the notifications of one notification identifier: the channel
 * type (HTTP or APPLE), who subscribed and where the notifications go. Subscriptions are equal
 * when all four values are equal.
 */
public class Subscription
{
    private final String notificationIdentifier;
    private final SubscriptionType type;
    private final String subscriberIdentifier;
    private final String notificationTarget;

    /**
     * Jackson binds JSON properties to these parameters by the names given, so renaming a property
     * changes the JSON this constructor reads.
     */
    public Subscription(@JsonProperty("notificationIdentifier") String notificationIdentifier,
                        @JsonProperty("type") SubscriptionType type,
                        @JsonProperty("subscriberIdentifier") String subscriberIdentifier,
                        @JsonProperty("notificationTarget") String notificationTarget)
    {
        this.notificationIdentifier = notificationIdentifier;
        this.type = type;
        this.subscriberIdentifier = subscriberIdentifier;
        this.notificationTarget = notificationTarget;
    }

    public String getNotificationIdentifier()
    {
        return notificationIdentifier;
    }

    public SubscriptionType getType()
    {
        return type;
    }

    public String getSubscriberIdentifier()
    {
        return subscriberIdentifier;
    }

    public String getNotificationTarget()
    {
        return notificationTarget;
    }

    /**
     * Null fields count as 0, and field order matters. For example, all four null gives 31^4 =
     * 923521.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((notificationIdentifier == null) ? 0 : notificationIdentifier.hashCode());
        // An enum's hashCode is identity-based, so this hash can differ between JVM runs while
        // staying consistent within one run.
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((subscriberIdentifier == null) ? 0 : subscriberIdentifier.hashCode());
        result = prime * result + ((notificationTarget == null) ? 0 : notificationTarget.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        Subscription other = (Subscription) obj;
        // type is compared with == because enum constants are singletons; two null types also
        // match.
        return CommonUtils.equalsOrBothNull(notificationIdentifier, other.notificationIdentifier)
            && type == other.type
            && CommonUtils.equalsOrBothNull(subscriberIdentifier, other.subscriberIdentifier)
            && CommonUtils.equalsOrBothNull(notificationTarget, other.notificationTarget);
    }

    @Override
    public String toString()
    {
        return "Subscription [notificationIdentifier=" + notificationIdentifier + ", type=" + type
            + ", subscriberIdentifier=" + subscriberIdentifier + ", notificationTarget=" + notificationTarget + "]";
    }
}
