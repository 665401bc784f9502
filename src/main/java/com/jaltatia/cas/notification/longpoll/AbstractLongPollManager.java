package com.jaltatia.cas.notification.longpoll;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the long polls waiting on each notification identifier and wakes them when a notification
 * for it is sent.
 */
public abstract class AbstractLongPollManager {

    /**
     * A long poll waiting for a notification.
     */
    protected interface Waiter {
        void notified();
    }

    private final Map<String, Set<Waiter>> waiters = new ConcurrentHashMap<>();
    private final LongPollSubscriptionManager subscriptionManager;

    protected AbstractLongPollManager(LongPollSubscriptionManager subscriptionManager) {
        this.subscriptionManager = subscriptionManager;
    }

    /**
     * Registers a waiter and tells the subscription manager how long it may wait.
     */
    protected void addWaiter(String notificationIdentifier, Waiter waiter, int timeToLive)
            throws LongPollResourceException {
        waiters.compute(notificationIdentifier, (k, set) -> {
            Set<Waiter> s = set != null ? set : new CopyOnWriteArraySet<>();
            s.add(waiter);
            return s;
        });
        try {
            if (subscriptionManager != null) {
                subscriptionManager.subscribe(notificationIdentifier, timeToLive);
            }
        } catch (LongPollResourceException | RuntimeException e) {
            removeWaiter(notificationIdentifier, waiter);
            throw e;
        }
    }

    protected void removeWaiter(String notificationIdentifier, Waiter waiter) {
        waiters.computeIfPresent(notificationIdentifier, (k, set) -> {
            set.remove(waiter);
            return set.isEmpty() ? null : set;
        });
    }

    /**
     * Wakes every long poll waiting on the identifier; each is removed and answers once.
     */
    public void sendNotification(String notificationIdentifier) {
        if (notificationIdentifier == null) {
            return;
        }
        Set<Waiter> woken = waiters.remove(notificationIdentifier);
        if (woken != null) {
            for (Waiter waiter : woken) {
                waiter.notified();
            }
        }
    }
}
