package com.jaltatia.cas.notification.longpoll;

/**
 * Told each time a long poll starts waiting on a notification identifier, so the application can
 * arrange for notifications about it for as long as the poll may wait.
 */
public interface LongPollSubscriptionManager {

    void subscribe(String notificationIdentifier, int timeToLive) throws LongPollResourceException;
}
