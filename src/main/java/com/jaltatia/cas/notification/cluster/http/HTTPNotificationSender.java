/*
 * Delivers a notification to every server in a target map. The entry whose key equals this
 * server's ID goes straight to the local receiver, while each remote server gets a cached
 * HTTPNotificationTarget that batches pending notifications. Adding to an idle target queues a
 * runnable on the executor; the runnable claims the whole batch, sends it in one call, and on a
 * communication failure puts it back at the front for a retry with exponential backoff. Targets
 * expire from the cache after a TTL, checked every minute by a separate reaper executor, after
 * which the next notification for that server builds a new target and sender.
 */
package com.jaltatia.cas.notification.cluster.http;

import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.common.mapcache.ConcurrentMapCache;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;
import com.jaltatia.cas.servercommunication.ServerCommunicationFactory;
import com.jaltatia.cas.servercommunication.ServerCommunicationSender;
import com.jaltatia.cas.servercommunication.http.HTTPServerCommunicationFactory;

import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

/**
 * Client that sends notifications off this server. Notifications are sent out in the thread pool.
 */
public class HTTPNotificationSender
{
   private static final Logger LOGGER = LoggerManager.getLogger(HTTPNotificationSender.class.getName());

   /*
    * Used to send notifications to a specific server. Caches the notification target per server ID, which holds the
    * pending notifications and the connection to that server.
    */
   private final ConcurrentMapCache<String, HTTPNotificationTarget> targetCache;

   /**
    * Runs one send round for a target; that round may schedule another runnable for the same
    * target to handle retries or notifications added meanwhile.
    */
   private final class NotificationRunnable implements Runnable
   {
      private final HTTPNotificationTarget notificationTarget;

      private NotificationRunnable(HTTPNotificationTarget notificationTarget)
      {
         this.notificationTarget = notificationTarget;
      }

      public void run()
      {
         sendHTTPNotification(notificationTarget);
      }
   }

   /*
    * The number of threads in the thread pool.
    */
   private static final int NOTIFICATION_THREAD_POOL = Integer.getInteger("com.jaltatia.cas.eventing.http.threadpool", 10);

   /* Number of times we retry a failed notification (beyond the initial attempt) */
   private static final int MAX_RETRIES = Integer.getInteger("com.jaltatia.cas.eventing.http.retries", 5);

   /*
    * The very first retry waits this long, in milliseconds. Subsequent retries wait for the retryBase * 2 ^ (number of previous retries).
    * For example with a base of 100ms and 5 total retries, successive retries after the first will wait 200ms, 400ms, 800ms, 1600ms.
    */
   private static final int RETRY_BASE_DELAY = Integer.getInteger("com.jaltatia.cas.eventing.http.basedelay", 100);

   /*
    * This is the check interval for the cached targets - effectively, the lowest acceptable granularity of timeout. The default
    * timeout is 30 minutes.
    */
   private static final long ONE_MINUTE_IN_MS = 60000;
   /**
    * Thirty minutes in milliseconds (30 × 60000), the default lifetime of a cached target.
    */
   private static final long DEFAULT_WEB_RESOURCE_TTL = 1800000;
   
   private final HTTPNotificationPerfPegsPerServer perfPegs;

   /**
    * Runs NotificationRunnables, immediately when a target first becomes scheduled and after a
    * delay for retries and follow-up batches.
    */
   private final ScheduledExecutorService executor;
   private final String localServerID;
   /**
    * May be null, in which case the local target entry is logged and skipped.
    */
   private final HTTPNotificationReceiver notificationReceiver;
   private final ServerCommunicationFactory senderFactory;

   public HTTPNotificationSender(
         String localServerID, 
         String localHost,
         String authenticationToken,
         HTTPNotificationReceiver notificationReceiver,
         HostnameVerifier hostnameVerifier, 
         HTTPNotificationPerfPegs perfPegs)
   {
      // Default wiring: a pool of NOTIFICATION_THREAD_POOL threads for sends, one named reaper
      // thread for cache expiry, the 30-minute TTL, and the plain perf pegs wrapped for per-server
      // calls.
      this(new ScheduledThreadPoolExecutor(NOTIFICATION_THREAD_POOL), 
            localServerID, 
            new HTTPServerCommunicationFactory(localHost, authenticationToken, hostnameVerifier, true), 
            notificationReceiver, 
            new ScheduledThreadPoolExecutor(1, new CasThreadFactory("HTTP notification cache reaper")), 
            DEFAULT_WEB_RESOURCE_TTL, 
            new HTTPNotificationPerfPegsWrapper(perfPegs));
   }

   
   public HTTPNotificationSender(
         String localServerID, 
         String localHost,
         String authenticationToken,
         HTTPNotificationReceiver notificationReceiver,
         HostnameVerifier hostnameVerifier, 
         HTTPNotificationPerfPegsPerServer perfPegs)
   {
      this(new ScheduledThreadPoolExecutor(NOTIFICATION_THREAD_POOL), 
            localServerID, 
            new HTTPServerCommunicationFactory(localHost, authenticationToken, hostnameVerifier, true), 
            notificationReceiver, 
            new ScheduledThreadPoolExecutor(1, new CasThreadFactory("HTTP notification cache reaper")), 
            DEFAULT_WEB_RESOURCE_TTL, 
            perfPegs);
   }

   /*
    * Takes all executors and settings as constructor parameters.
    */
   public HTTPNotificationSender(ScheduledExecutorService executor, 
                           String localServerID, 
                           ServerCommunicationFactory senderFactory, 
                           HTTPNotificationReceiver notificationReceiver, 
                           ScheduledExecutorService scheduler, 
                           long webResourceTTL, 
                           HTTPNotificationPerfPegsPerServer perfPegs)
   {
      this.executor = executor;
      this.localServerID = localServerID;
      this.senderFactory = senderFactory;
      this.notificationReceiver = notificationReceiver;
      this.perfPegs = perfPegs;

      // Entries live for webResourceTTL ms and the scheduler checks for expiry every
      // ONE_MINUTE_IN_MS, so removal can lag the TTL by up to a minute.
      targetCache = new ConcurrentMapCache<String, HTTPNotificationTarget>(webResourceTTL, scheduler, ONE_MINUTE_IN_MS);
      
      LOGGER.logBuilderInfo("This server's notification ID is ", localServerID);
   }

   /**
    * Each entry of targetURIs maps a server ID to its URI, and an empty map sends nothing. The
    * local entry is delivered synchronously on the caller's thread, while remote entries return as
    * soon as they are queued.
    */
   public void sendNotificationToURIs(String notificationIdentifier, Map<String, String> contents, Map<String, String> commands, Map<String, String> targetURIs)
   {
      LOGGER.logBuilderFine("Retrieved ", targetURIs.size(), " notification targets");

      for (Entry<String, String> targetURI : targetURIs.entrySet())
      {
         if (this.localServerID.equals(targetURI.getKey()))
         {
            forwardLocalNotification(notificationIdentifier, contents, commands, targetURI);
         }
         else
         {
            logNotificationTarget(targetURI, " is remote; queuing to send");
            // Each remote server gets its own HTTPNotification, but all of them share the same
            // contents and commands map objects.
            scheduleNotification(targetURI.getKey(), targetURI.getValue(), new HTTPNotification(notificationIdentifier, contents, commands));
         }
      }
   }

   private void forwardLocalNotification(String notificationIdentifier, Map<String, String> contents, Map<String, String> commands, Entry<String, String> targetURI)
   {
      if (this.notificationReceiver != null)
      {
         logNotificationTarget(targetURI, " is local; sending directly");
         this.notificationReceiver.sendNotification(notificationIdentifier, contents, commands);
      }
      else
      {
         logNotificationTarget(targetURI, " is local; ignored");
      }
   }

   private void logNotificationTarget(Entry<String, String> targetURI, String status)
   {
      LOGGER.logBuilderFine("Notification for ID ", targetURI.getKey(), " URI ", targetURI.getValue(), status);
   }

   /**
    * Only the add that moves a target from idle to scheduled submits a runnable, so each target
    * has at most one send round queued or running at a time.
    */
   protected void scheduleNotification(String serverID, String serverURI, HTTPNotification httpNotification)
   {
      HTTPNotificationTarget notificationTarget = this.targetCache.get(serverID);

      if (notificationTarget == null)
      {
         LOGGER.logBuilderFine("Creating web client for ID ", serverID, " to URI ", serverURI, ".");

         // createSender runs before putIfAbsent, so a thread that loses the race discards the
         // sender it built and uses the cached target.
         notificationTarget = new HTTPNotificationTarget(serverID, serverURI, createSender(serverURI));
         HTTPNotificationTarget previous = targetCache.putIfAbsent(serverID, notificationTarget);
         if (previous != null)
         {
            // another thread already cached a target for this server
            notificationTarget = previous;
         }
      }

      if (notificationTarget.addNotification(httpNotification))
      {
         scheduleNotificationHelper(notificationTarget);
      }
      // else, server is already scheduled to send notifications...
   }

   private ServerCommunicationSender<Collection<HTTPNotification>> createSender(String serverURI)
   {
      return senderFactory.getSender(serverURI, Collection.class);
   }

   private void scheduleNotificationHelper(HTTPNotificationTarget notificationTarget)
   {
      /* Put in pool as a thread waiting to be scheduled immediately. */
      executor.execute(new NotificationRunnable(notificationTarget));
   }

   /**
    * Claims every pending notification at once, so everything added since the last round goes out
    * in one request; adds made during the send land in a fresh list for the next round.
    */
   protected void sendHTTPNotification(HTTPNotificationTarget notificationTarget)
   {
      LOGGER.logBuilderFine("Sending notifications for server ", notificationTarget.getServerID(), " to ", notificationTarget.getServerURI());

      Collection<HTTPNotification> notifications = notificationTarget.claimNotifications();

      LOGGER.logBuilderFine("Notifications to send: ", notifications);

      try
      {
         notificationTarget.getSender().send(notifications);

         LOGGER.logBuilderFine("Notification sent successfully to server ", notificationTarget.getServerID());
         perfPegs.addHTTPNotificationSuccesses(notificationTarget.getServerID(), notifications.size());
         // Success resets the retry count so the next failure starts backoff again from the base
         // delay.
         notificationTarget.resetRetries();
      } 
      catch (ServerCommunicationException e)
      {
         setupRetry(notificationTarget, notifications, e);
      }
      catch (RuntimeException e)
      {
         // Any other runtime exception counts the batch as failed and drops it with no retry.
         perfPegs.addHTTPNotificationFailures(notificationTarget.getServerID(), notifications.size());
         LOGGER.logException(e, "Failed to send notification to ", notificationTarget.getServerID(), " URI:", notificationTarget.getServerURI(), "; exception ", e.getMessage());
         notificationTarget.resetRetries();
      }

      // needReschedule clears the scheduled flag when nothing is pending, which ends this target's
      // chain; otherwise the pending items, retried or new, get another round.
      if (notificationTarget.needReschedule())
      {
         // The wait doubles per retry: retries 1 gives 100 ms and 5 gives 1600 ms with the default
         // base of 100. When a success left retries at 0 and new notifications are pending, the
         // shift count -1 is masked to 31, 1 << -1 is Integer.MIN_VALUE, and 100 times that wraps
         // to 0, so the next batch is scheduled with no delay.
         int delayInMS = RETRY_BASE_DELAY * (1 << (notificationTarget.getRetries() - 1));

         executor.schedule(new NotificationRunnable(notificationTarget), delayInMS, TimeUnit.MILLISECONDS);
      }
   }

   /**
    * With MAX_RETRIES 5, a batch gets the first attempt plus five retries, waiting 100, 200, 400,
    * 800 and 1600 ms; on the sixth failure retries is 5 and the batch is dropped.
    */
   private void setupRetry(HTTPNotificationTarget notificationTarget, Collection<HTTPNotification> notifications, ServerCommunicationException exception)
   {
      int retries = notificationTarget.getRetries();
      LOGGER.logException(exception, "Failed to send notifications to ", notificationTarget.getServerID(), " after ", retries, " retries; ", exception.getMessage());

      if (retries < MAX_RETRIES)
      {
         perfPegs.pegHTTPEventingMessageRetry(notificationTarget.getServerID());
         notificationTarget.incrementRetries();
         // Put back at the front of the pending list so they go before notifications that arrived
         // during the failed send.
         notificationTarget.addNotificationsForRetry(notifications);
      }
      else
      {
         // The retry count stays at its maximum here, so a later batch that also meets a
         // communication failure is dropped after a single attempt until a send succeeds or ends
         // in a runtime exception.
         perfPegs.addHTTPNotificationFailures(notificationTarget.getServerID(), notifications.size());
         LOGGER.logBuilderError("Server ", notificationTarget.getServerID(), " is not responding after ", notificationTarget.getRetries(), "; dropping notifications: ", notifications);
      }
   }
}
