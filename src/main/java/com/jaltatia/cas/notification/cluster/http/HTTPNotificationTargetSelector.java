package com.jaltatia.cas.notification.cluster.http;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Map;

/**
 * Interface to select the servers to notify.
 */
public interface HTTPNotificationTargetSelector
{
   /**
    * Get notification targets.
    * 
    * @param notificationID notification identifier
    * 
    * @return notification URIs by server ID
    * 
    * @throws CommonDataStoreException common data store exception
    */
   Map<String, String> getNotificationURIs(String notificationID) throws CommonDataStoreException;
}
