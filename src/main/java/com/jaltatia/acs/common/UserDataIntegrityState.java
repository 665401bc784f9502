package com.jaltatia.acs.common;

import com.jaltatia.acs.enums.UserDataIntegrityStatus;

/**
 *
 * The data-integrity state of a user.
 *
 */
public class UserDataIntegrityState {

    private long userId;
    /**
     * Null until setStatus is called; toString then prints "null".
     */
    private UserDataIntegrityStatus status;
    private long lastUpdatedTimestamp;
    private String statusMessage;

    /**
     * @return the userId
     */
    public long getUserId() {
        return userId;
    }

    /**
     * @return the status
     */
    public UserDataIntegrityStatus getStatus() {
        return status;
    }

    /**
     * @return the lastUpdatedTimestamp
     */
    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    /**
     * @return the statusMessage
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(UserDataIntegrityStatus status) {
        this.status = status;
    }

    /**
     * @param lastUpdatedTimestamp
     *            the lastUpdatedTimestamp to set
     */
    public void setLastUpdatedTimestamp(long lastUpdatedTimestamp) {
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
    }

    /**
     * @param statusMessage
     *            the statusMessage to set
     */
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        // Output looks like "[UserDataIntegrityState:  userId: 7 , status: OK , lastUpdatedTime: 0
        // , statusMessage: null]", with two spaces after the first colon. Unset fields print as 0
        // or null.
        StringBuffer buffer = new StringBuffer();
        buffer.append("[UserDataIntegrityState: ").append(" userId: ").append(userId).append(" , status: ").append(status).append(" , lastUpdatedTime: ").append(lastUpdatedTimestamp)
                .append(" , statusMessage: ").append(statusMessage).append("]");

        return buffer.toString();
    }
}
