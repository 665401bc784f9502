/*
 * Funnels the three shorter send methods of the forwarder interface into the four-argument
 * sendNotificationCommand, passing null for whichever of the commands or contents maps the caller
 * did not supply, so a subclass implements only that one method.
 */
package com.jaltatia.cas.notification.cluster;

import java.util.Map;

public abstract class AbstractNotificationForwarder implements NotificationForwarder
{
   /* (non-Javadoc)
    * @see com.jaltatia.cas.notification.cluster.NotificationForwarder#sendNotification(java.lang.String)
    */
   public void sendNotification(String notificationIdentifier)
   {
      // The result of the underlying call is dropped because this variant returns void.
      sendNotificationCommand(notificationIdentifier, null, null);
   }

   /* (non-Javadoc)
    * @see com.jaltatia.cas.notification.cluster.NotificationForwarder#sendNotification(java.lang.String, java.util.Map)
    */
   public SendNotificationResult sendNotification(String notificationIdentifier, Map<String, String> contents)
   {
      return sendNotificationCommand(notificationIdentifier, null, contents);
   }

   /* (non-Javadoc)
    * @see com.jaltatia.cas.notification.cluster.NotificationForwarder#sendNotificationCommand(java.lang.String, java.util.Map)
    */
   public SendNotificationResult sendNotificationCommand(String notificationIdentifier, Map<String, String> commands)
   {
      return sendNotificationCommand(notificationIdentifier, commands, null);
   }
}
