package com.jaltatia.acs.notifications;

import java.util.Date;

/**
 * Immutable event. The time is kept as epoch milliseconds, so neither the caller's Date nor a
 * returned Date can change it.
 */
public class NotificationEvent<T> {

    private final String userId;
    private final long timestamp;
    private final T contents;
    private final Object source;

    /**
     * Create a new NotificationEvent.
     *
     *
     * @param userId
     *            The user associated with this event.
     * @param contents
     *            The contents of the event, usually a collection of interest to the
     *            listeners.
     * @param timestamp
     *            The time that the event occurred.
     */
    public NotificationEvent(final String userId, final T contents, final Date timestamp) {
        // Leaves source null.
        this(userId, contents, timestamp, null);
    }

    /**
     * Create a new NotificationEvent.
     *
     * @param userId
     *            The user associated with this event.
     * @param contents The contents of the event, usually a collection of
     *        interest to the listeners.
     * @param timestamp
     *            The time that the event occurred.
     * @param source
     *            an object providing details upon the event's source
     */
    public NotificationEvent(final String userId, final T contents, final Date timestamp, final Object source) {
        this.userId = userId;
        // timestamp must not be null. Only the millisecond value is kept, not the caller's Date
        // object.
        this.timestamp = timestamp.getTime();
        this.contents = contents;
        this.source = source;
    }

    /**
     * Get the user for which the notification has occurred.
     *
     *
     *
     * @return The user for which this notification has occurred.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return the contents
     */
    public T getContents() {
        return contents;
    }

    /**
     * Get when the event occurred.
     *
     *
     * @return the time when this event was created.
     */
    public Date getTimestamp() {
        // Each call returns a new Date, so changing it does not affect this event.
        return new Date(timestamp);
    }

    /**
     * Get the source of the event
     *
     * @return an object representing the source
     */
    public Object getSource() {
        return source;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The timestamp is printed as raw epoch milliseconds, not as a formatted date.
        return "NotificationEvent [userId=" + userId + ", timestamp=" + timestamp + ", contents=" + contents
                + ", source=" + source + "]";
    }

}
