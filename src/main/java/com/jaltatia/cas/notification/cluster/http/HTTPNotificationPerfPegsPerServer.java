package com.jaltatia.cas.notification.cluster.http;

/**
 * Interface for perf pegs related to HTTP notification forwarding for specific server
 */
public interface HTTPNotificationPerfPegsPerServer
{
   /**
    * Add HTTP notifications successful for server with given id.
    * 
    * @param forServerID ID of server for which successful notifications should be added
    * @param successfulNotifications notifications successful to add
    */
   void addHTTPNotificationSuccesses(String forServerID, long successfulNotifications);

   /**
    * Add HTTP notifications failed to server with given id.
    * 
    * @param forServerID ID of server for which failed notifications should be added
    * @param failedNotifications notifications failed to add
    */
   void addHTTPNotificationFailures(String forServerID, long failedNotifications);

   /**
    * Peg HTTP message re-try for server
    * 
    * @param forServerID ID of server
    */
   void pegHTTPEventingMessageRetry(String forServerID);
}
