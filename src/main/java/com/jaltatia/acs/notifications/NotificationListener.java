package com.jaltatia.acs.notifications;

/**
 * ACSNotificationProcessor calls handleNotification synchronously. An exception thrown here stops
 * later listeners from receiving the event.
 */
public interface NotificationListener<T> {

    /**
     * Handle this notification.
     *
     *
     * @param notification
     *            The notification to handle.
     */
    public void handleNotification(NotificationEvent<T> notification);

    /**
     * Get the name associated with this listener.
     * <p>
     * The name does not have to be unique, name is used to identify this listener.
     * </p>
     *
     * @return The name associated with this listener.
     */
    public String getName();
}
