/*
 * Declares operations to add one or several notification subscriptions with an expiry, remove one,
 * and list a username's subscriptions.
 */
package com.jaltatia.cas.notification.subscription;

import java.util.Set;

/**
 * Interface for SubscriptionHandler
 * 
 *
 */
public interface SubscriptionHandler {
    
    public void subscribeNotification(Subscription subscription, int expiry) throws SubscriptionException;
    
    public void subscribeNotifications(Set<Subscription> subscriptions, int expiry) throws SubscriptionException;
    
    public void unsubscribeNotification(Subscription subscription) throws SubscriptionException;
    
    /**
     * Results come back as a Set, so equal subscriptions appear at most once.
     */
    public Set<Subscription> getSubscriptions(String username) throws SubscriptionException;
}
