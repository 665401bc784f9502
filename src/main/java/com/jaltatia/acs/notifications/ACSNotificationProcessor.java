/*
 * Delivers each NotificationEvent to a fixed set of listeners, calling them one after another on
 * the caller's thread. The convenience overloads build the event from a user id, contents and a
 * timestamp, using the current time when none is given. Every overload feeds into the event-taking
 * method, which does the null check, the logging and the dispatch.
 */
package com.jaltatia.acs.notifications;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ACSNotificationProcessor<T> {

    private static final Logger LOGGER = LoggerManager.getLogger(ACSNotificationProcessor.class.getName());
    private final List<NotificationListener<T>> listeners;

    public ACSNotificationProcessor(final Collection<? extends NotificationListener<T>> listeners) {
        // Copies before wrapping, so adding or removing listeners in the caller's collection later
        // doesn't change who gets notified; a null collection throws NullPointerException here.
        this.listeners = Collections.unmodifiableList(new ArrayList<>(listeners));
    }

    public void sendNotification(final NotificationEvent<T> event) {
        // A null event is logged as an error and dropped without reaching any listener.
        if (event == null) {
            LOGGER.error("sendNotification : Skipping the event as its NULL");
            return;
        }

        LOGGER.logBuilderFinest("sendNotification : source", event.getSource(), "listeners", listeners);
        // Listeners run in the order the constructor's collection iterated, and nothing catches
        // their exceptions, so one throwing listener stops delivery to the rest and the exception
        // reaches the caller.
        for (final NotificationListener<T> listener : listeners) {
            LOGGER.logBuilderInfo("Sending Notification Event to  : ", listener);
            listener.handleNotification(event);
        }
    }

    /**
     *
     * @param userId
     * @param notificationContents
     */
    public void sendNotification(final String userId, final T notificationContents) {
        // The timestamp is taken at the moment of this call.
        sendNotification(new NotificationEvent<T>(userId, notificationContents, new Date()));
    }

    /**
     * @param userId
     * @param notificationContents
     * @param notificationTimestamp
     */
    public void sendNotification(final String userId, final T notificationContents, final Date notificationTimestamp) {
        // A null timestamp throws NullPointerException, because the NotificationEvent constructor
        // calls timestamp.getTime().
        sendNotification(new NotificationEvent<T>(userId, notificationContents, notificationTimestamp));
    }

    /**
     * @param userId
     * @param notificationContents
     * @param notificationTimestamp
     * @param notificationOriginator
     */
    public void sendNotification(final String userId, final T notificationContents, final Date notificationTimestamp,
            final Object notificationOriginator) {
        // The originator becomes the event's source, which the dispatch method logs at finest
        // level.
        sendNotification(new NotificationEvent<T>(userId, notificationContents, notificationTimestamp,
                notificationOriginator));
    }
}
