package com.jaltatia.cas.notification.cluster.http;

/**
 * Interface for perf pegs related to HTTP notification forwarding.
 */
public interface HTTPNotificationPerfPegs
{
   /**
    * Add HTTP notifications successful.
    * 
    * @param successfulNotifications notifications successful to add
    * 
    * @return notification count
    */
   long addHTTPNotificationSuccesses(long successfulNotifications);

   /**
    * Add HTTP notifications failed.
    * 
    * @param failedNotifications notifications failed to add
    * 
    * @return notification count
    */
   long addHTTPNotificationFailures(long failedNotifications);

   /**
    * Peg HTTP message re-try
    * 
    * @return message re-try count
    */
   long pegHTTPEventingMessageRetry();
}
