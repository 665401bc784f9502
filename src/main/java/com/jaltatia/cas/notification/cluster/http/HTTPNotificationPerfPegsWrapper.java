/*
 * Adapts the single-counter perf peg interface to the per-server one by ignoring the server ID and
 * forwarding the counts to the wrapped instance, so all servers feed one shared total; the sender
 * builds one when given the plain interface.
 */
package com.jaltatia.cas.notification.cluster.http;

/**
 * HTTPNotificationPerfPegsPerServer wrapper for HTTPNotificationPerfPegs
 */
public class HTTPNotificationPerfPegsWrapper implements HTTPNotificationPerfPegsPerServer
{
   private final HTTPNotificationPerfPegs wrappedPerfPegs;

   public HTTPNotificationPerfPegsWrapper(HTTPNotificationPerfPegs wrappedPerfPegs)
   {
      this.wrappedPerfPegs = wrappedPerfPegs;
   }

   @Override
   public void addHTTPNotificationSuccesses(String serverID, long successfulNotifications)
   {
      wrappedPerfPegs.addHTTPNotificationSuccesses(successfulNotifications);
   }

   @Override
   public void addHTTPNotificationFailures(String serverID, long failedNotifications)
   {
      wrappedPerfPegs.addHTTPNotificationFailures(failedNotifications);
   }

   @Override
   public void pegHTTPEventingMessageRetry(String serverID)
   {
      wrappedPerfPegs.pegHTTPEventingMessageRetry();
   }
}
