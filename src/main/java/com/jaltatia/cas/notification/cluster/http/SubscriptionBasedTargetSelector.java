package com.jaltatia.cas.notification.cluster.http;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Set;

/**
 * Interface for subscription based filter.
 */
public interface SubscriptionBasedTargetSelector extends HTTPNotificationTargetSelector
{
   /**
    * Subscribe for notifications.
    * 
    * @param notificationID notification subscriber
    * @param serverID subscriber target server
    * @param serverURI subscriber URI
    * @param timeToExpireInMinutes time out
    * 
    * @throws CommonDataStoreException common data store exception
    */
   public void subscribeNotification(String notificationID, String serverID, String serverURI, int timeToExpireInMinutes) throws CommonDataStoreException;

   /**
    * Subscribe for notifications.
    * 
    * @param notificationIDs notification subscribers
    * @param serverID subscriber target server
    * @param serverURI subscriber URI
    * @param timeToExpireInMinutes time out
    * 
    * @throws CommonDataStoreException common data store exception
    */
   public void subscribeNotification(Set<String> notificationIDs, String serverID, String serverURI, int timeToExpireInMinutes) throws CommonDataStoreException;

   /**
    * Unsubscribe notification.
    * 
    * @param notificationID notification subscriber
    * @param serverID subscriber
    * 
    * @throws CommonDataStoreException common data exception
    */
   public void unsubscribeNotification(String notificationID, String serverID) throws CommonDataStoreException;
}
