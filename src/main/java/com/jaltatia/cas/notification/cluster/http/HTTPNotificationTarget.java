package com.jaltatia.cas.notification.cluster.http;

import com.jaltatia.cas.servercommunication.ServerCommunicationSender;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * A target for an HTTP notification. Typically garbage collected due to the cached web resource.
 */
public class HTTPNotificationTarget
{
   /**
    * Per-server queue. All mutable state is guarded by this object's monitor. scheduled stays true
    * from the first add until a drain finds the queue empty.
    */
   private final String serverID;
   private final String serverURI;
   private final ServerCommunicationSender<Collection<HTTPNotification>> sender;
   private List<HTTPNotification> pendingNotifications;
   private boolean scheduled;
   private int retries;

   public HTTPNotificationTarget(String serverID, String serverURI, ServerCommunicationSender<Collection<HTTPNotification>> httpServerConnunicationSender)
   {
      this.pendingNotifications = new LinkedList<HTTPNotification>();
      this.serverID = serverID;
      this.serverURI = serverURI;
      this.sender = httpServerConnunicationSender;
      this.scheduled = false;
      this.retries = 0;
   }

   /**
    * "scheduled" notification handling process monitors this flag and when it turned on it means that it needs to send notification in near future
    * Return true if "scheduled" flag has been turned on (i.e. if this was the first notification added), 
    * false if the notifaction was added during notification sending process.
    * 
    * @param notification notification
    * 
    * @return true/false
    */
   public synchronized boolean addNotification(HTTPNotification notification)
   {
      this.pendingNotifications.add(notification);
      boolean needSchedule = !scheduled;
      scheduled = true;
      return needSchedule;
   }

   /**
    * Inserting at index 0 keeps the batch's order and places it before notifications queued during
    * the failed send.
    */
   public synchronized void addNotificationsForRetry(Collection<HTTPNotification> notifications)
   {
      /* Add at beginning so retried notifications are sent before newer ones. */
      this.pendingNotifications.addAll(0, notifications);
   }

   public String getServerID()
   {
      return serverID;
   }

   public String getServerURI()
   {
      return serverURI;
   }

   public synchronized Collection<HTTPNotification> claimNotifications()
   {
      // Swaps rather than copies, so the caller owns the returned list alone. It is never null and
      // may be empty.
      List<HTTPNotification> claimedNotifications = this.pendingNotifications;
      this.pendingNotifications = new LinkedList<HTTPNotification>();

      return claimedNotifications;
   }

   public synchronized int getRetries()
   {
      return retries;
   }
   
   public synchronized void incrementRetries()
   {
      ++this.retries;
   }
   
   public synchronized void resetRetries()
   {
      this.retries = 0;
   }

   
   /**
    * Returns true if there are still nofifications to be sent and the notification handling process needs to reschedule itself.
    * 
    * @return true/false
   */
   public synchronized boolean needReschedule()
   {
      // The flag is cleared under the same lock as addNotification. A later add therefore sees
      // false and starts a new task, so no notification is left without one.
      if (this.pendingNotifications.isEmpty())
      {
         scheduled = false;
      }
      return scheduled;
   }

   public ServerCommunicationSender<Collection<HTTPNotification>> getSender()
   {
      return sender;
   }
}
