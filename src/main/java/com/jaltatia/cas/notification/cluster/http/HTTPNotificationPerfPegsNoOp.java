/*
 * Discards every count and returns 0 from each method, for use where HTTP notification statistics
 * are not collected.
 */
package com.jaltatia.cas.notification.cluster.http;

/**
 * Default Implementation
 *
 */
public class HTTPNotificationPerfPegsNoOp implements HTTPNotificationPerfPegs
{

   @Override
   public long addHTTPNotificationSuccesses( long successfulNotifications )
   {
      return 0;
   }

   @Override
   public long addHTTPNotificationFailures( long failedNotifications )
   {
      return 0;
   }
   

   @Override
   public long pegHTTPEventingMessageRetry()
   {
      return 0;
   }
}
