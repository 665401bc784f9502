/*
 * Exposes a POST endpoint under notifier/notify, restricted to the SERVERTOSERVER role, that
 * accepts a JSON list of notifications from other cluster members and passes each one's
 * identifier, contents and commands to the injected local receiver in list order.
 */
package com.jaltatia.cas.notification.cluster.http;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.List;

import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Receive notifications from servers in cluster.
 */
@RolesAllowed("SERVERTOSERVER")
@Path(HTTPNotificationRESTResource.NOTIFICATION_PATH)
public class HTTPNotificationRESTResource
{
   public static final String NOTIFICATION_PATH = "notifier/notify";
   private static final Logger LOGGER = LoggerManager.getLogger(HTTPNotificationRESTResource.class.getName());

   private final HTTPNotificationReceiver notificationReceiver;

   @Inject
   public HTTPNotificationRESTResource(HTTPNotificationReceiver notificationReceiver)
   {
      this.notificationReceiver = notificationReceiver;
   }

   @Consumes(MediaType.APPLICATION_JSON)
   @POST
   public Response notify(List<HTTPNotification> notifications)
   {
      LOGGER.logBuilderFine("Received ", notifications.size(), " notifications");

      for (HTTPNotification notification : notifications)
      {
         LOGGER.logBuilderFine("Notification for ", notification);
         
         notificationReceiver.sendNotification(notification.getNotificationIdentifier(), notification.getContents(), notification.getCommands());
      }

      // Responds 200 once every notification has been handed to the receiver; an exception thrown
      // by the receiver ends the loop, and the later notifications in the list are not delivered.
      return Response.ok().build();
   }
}
