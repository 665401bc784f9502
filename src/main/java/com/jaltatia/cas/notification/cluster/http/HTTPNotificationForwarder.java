/*
 * Forwards cluster notifications over HTTP: for each notification it asks the target selector
 * which servers, keyed by server ID, should receive it, then hands the identifier, contents,
 * commands and that URI map to an HTTPNotificationSender, which delivers the local entry directly
 * and queues remote sends. The returned result reports only whether target lookup and hand-off
 * completed without a data store error. Remote delivery happens later on the sender's thread pool,
 * so its outcome is not reflected in the result.
 */
package com.jaltatia.cas.notification.cluster.http;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.cluster.AbstractNotificationForwarder;
import com.jaltatia.cas.notification.cluster.NotificationForwarder;
import com.jaltatia.cas.notification.cluster.SendNotificationResult;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;

/**
 * Send notifications over HTTP.
 */
public class HTTPNotificationForwarder extends AbstractNotificationForwarder implements NotificationForwarder
{
   private static final Logger LOGGER = LoggerManager.getLogger(HTTPNotificationForwarder.class.getName());

   private final HTTPNotificationSender sender;
   private final HTTPNotificationTargetSelector targetSelector;

   public HTTPNotificationForwarder(
         HTTPNotificationTargetSelector targetSelector,
         String localServerID,
         String localHost,
         String authenticationToken,
         HTTPNotificationReceiver notificationReceiver,
         HostnameVerifier hostnameVerifier,
         HTTPNotificationPerfPegs perfPegs)
   {
      // The two convenience constructors differ only in the perf peg type; the sender wraps the
      // single-counter form into the per-server form.
      this(targetSelector, new HTTPNotificationSender(localServerID, localHost, authenticationToken, notificationReceiver, hostnameVerifier, perfPegs));
   }
   
   public HTTPNotificationForwarder(
         HTTPNotificationTargetSelector targetSelector,
         String localServerID,
         String localHost,
         String authenticationToken,
         HTTPNotificationReceiver notificationReceiver,
         HostnameVerifier hostnameVerifier,
         HTTPNotificationPerfPegsPerServer perfPegs)
   {
      this(targetSelector, new HTTPNotificationSender(localServerID, localHost, authenticationToken, notificationReceiver, hostnameVerifier, perfPegs));
   }

   /**
    * Accepts a prebuilt sender, so one with a custom executor or communication factory can be
    * supplied.
    */
   public HTTPNotificationForwarder(HTTPNotificationTargetSelector targetSelector, HTTPNotificationSender sender)
   {
      this.targetSelector = targetSelector;
      this.sender = sender;
   }

   /* (non-Javadoc)
    * @see com.jaltatia.cas.notification.cluster.NotificationForwarder#sendNotificationCommand(java.lang.String, java.util.Map, java.util.Map)
    */
   @Override
   public SendNotificationResult sendNotificationCommand(String notificationIdentifier, Map<String, String> commands, Map<String, String> contents)
   {
      LOGGER.logBuilderFine("Notification sent to ", notificationIdentifier, " contents ", contents, " commands ", commands);

      try
      {
         Map<String, String> targetURIs = targetSelector.getNotificationURIs(notificationIdentifier);
         sender.sendNotificationToURIs(notificationIdentifier, contents, commands, targetURIs);
      }
      catch (CommonDataStoreException e)
      {
         // Only CommonDataStoreException is caught; a runtime exception from the selector or
         // sender propagates to the caller.
         LOGGER.logException(e, "Error while sending notifications :", e);
         return new SendNotificationResult(false);
      }

      return new SendNotificationResult(true);
   }
}
