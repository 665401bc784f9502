/*
 * Carries one CallbackResult outcome. Jackson builds it through the annotated constructor, and
 * subclasses add their own fields beside the result.
 */
package com.jaltatia.cas.notification.common;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CallbackResponse
{
    protected final CallbackResult result;

    public CallbackResponse(@JsonProperty("result") CallbackResult result)
    {
        this.result = result;
    }

    public CallbackResult getResult()
    {
        return result;
    }
}
