/*
 * Mutable holder of one status that a caller can fill in after building the object.
 */
package com.jaltatia.cas.usersync;

import com.jaltatia.cas.common.UserSyncResponseStatus;

/**
 * Answer to a request to start (or stop) a user synchronization.
 */
public class UserSyncResponse
{
    private UserSyncResponseStatus status;

    /**
     * Leaves the status null until setStatus is called.
     */
    public UserSyncResponse()
    {
    }

    public UserSyncResponse(UserSyncResponseStatus status)
    {
        this.status = status;
    }

    public UserSyncResponseStatus getStatus()
    {
        return status;
    }

    public void setStatus(UserSyncResponseStatus status)
    {
        this.status = status;
    }

    @Override
    public String toString()
    {
        return "UserSyncResponse [status=" + status + "]";
    }
}
