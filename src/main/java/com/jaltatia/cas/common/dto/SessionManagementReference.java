package com.jaltatia.cas.common.dto;

/**
 * The session management resource of a user as listed by resource discovery: whose session it
 * is, its URL and the session's idle timeout in seconds.
 */
public class SessionManagementReference {

    private final String user;
    private final String url;
    private final int maxInactiveInterval;

    public SessionManagementReference(String user, String url, int maxInactiveInterval) {
        this.user = user;
        this.url = url;
        this.maxInactiveInterval = maxInactiveInterval;
    }

    public String getUser() {
        return user;
    }

    public String getUrl() {
        return url;
    }

    public int getMaxInactiveInterval() {
        return maxInactiveInterval;
    }
}
