package com.jaltatia.cas.common;

/**
 * State of a user synchronization as answered to the admin console.
 */
public enum UserSyncResponseStatus {
    IN_PROGRESS, STOPPING, STOPPED
}
