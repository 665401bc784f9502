package com.jaltatia.cas.notification.cluster;

import java.util.Map;

/**
 * Interface to notify cluster members of changes to data.
 */
public interface NotificationForwarder
{
   /**
    * Send a notification.
    * 
    * @param notificationIdentifier notification group
    */
   void sendNotification(String notificationIdentifier);

   /**
    * Send a notification with content.
    * 
    * @param notificationIdentifier notification group
    * @param contents notification content
    * 
    * @return sending notification result
    */
   SendNotificationResult sendNotification(String notificationIdentifier, Map<String, String> contents);
   
   /**
    * Send a notification with commands.
    * 
    * @param notificationIdentifier notification group
    * @param commands notification commands
    * 
    * @return sending notification result
    */
   SendNotificationResult sendNotificationCommand(String notificationIdentifier, Map<String, String> commands);
   
   /**
    * Send a notification with contents and commands.
    * 
    * @param notificationIdentifier notification group
    * @param contents notification content
    * @param commands notification commands
    * 
    * @return sending notification result
    */
   SendNotificationResult sendNotificationCommand(String notificationIdentifier, Map<String, String> commands, Map<String, String> contents);
}
