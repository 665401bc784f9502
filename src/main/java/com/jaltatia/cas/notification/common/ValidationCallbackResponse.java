/*
 * Callback response carrying a result plus a notification identifier. Jackson fills both through
 * the annotated constructor.
 */
package com.jaltatia.cas.notification.common;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Used to return a notification identifier.
 */
public class ValidationCallbackResponse extends CallbackResponse
{
    private final String notificationIdentifier;

    public ValidationCallbackResponse(@JsonProperty("result") CallbackResult result,
                                      @JsonProperty("notificationIdentifier") String notificationIdentifier)
    {
        super(result);
        this.notificationIdentifier = notificationIdentifier;
    }

    public ValidationCallbackResponse(CallbackResult result)
    {
        super(result);
        // The result-only form sets the identifier to null, so callers of
        // getNotificationIdentifier must handle null.
        notificationIdentifier = null;
    }

    public String getNotificationIdentifier()
    {
        return notificationIdentifier;
    }
}
