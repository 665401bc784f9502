package com.jaltatia.cas.notification.cluster.http;

import java.util.Map;

/**
 * Interface to receive remote notifications; all remotes are forwarded to local callers.
 */
public interface HTTPNotificationReceiver
{
   /**
    * Pass HTTP notification along to appropriate receivers.
    * 
    * @param notificationIdentifier notification group
    * @param contents notification content
    * @param commands notification commands
    */
   void sendNotification(String notificationIdentifier, Map<String, String> contents, Map<String, String> commands);
}
