/*
 * Callback response carrying a result plus an optional map of resource state. Jackson fills both
 * through the annotated constructor.
 */
package com.jaltatia.cas.notification.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Used to return an optional resource state.
 */
public class ResourceStateCallbackResponse extends CallbackResponse
{
    private final Map<String, String> resourceState;

    public ResourceStateCallbackResponse(@JsonProperty("result") CallbackResult result,
                                         @JsonProperty("resourceState") Map<String, String> resourceState)
    {
        super(result);
        this.resourceState = resourceState;
    }

    public ResourceStateCallbackResponse(CallbackResult result)
    {
        // The result-only form leaves the state null, so readers of getResourceState must handle a
        // null map.
        this(result, null);
    }

    public Map<String, String> getResourceState()
    {
        return resourceState;
    }
}
