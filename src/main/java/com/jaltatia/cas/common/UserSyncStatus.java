package com.jaltatia.cas.common;

/**
 * Outcome of the last user synchronization.
 */
public enum UserSyncStatus {
    SUCCESSFUL, FAILED, UNKNOWN
}
