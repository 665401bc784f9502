/*
 * Outcome codes that callback responses report in their result field.
 */
package com.jaltatia.cas.notification.common;

public enum CallbackResult
{
    NO_RESOURCE,
    SUCCESS,
    UNAUTHORIZED,
    ERROR,
    UNSUPPORTED,
    CONTENT_REJECTED,
    NO_SERVICE,
    DATASTORE_FAILURE
}
