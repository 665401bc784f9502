/*
 * Routes one notification to its subscribers. It looks up the subscriptions for the identifier,
 * sends the HTTP subscriptions as one batch through the HTTP sender, and hands the APPLE
 * subscriptions as one ForwardedExternalNotification to the external forwarder. The result is
 * false only when there are no subscriptions or a SubscriptionException is caught; otherwise it is
 * true, whatever the two senders do.
 */
package com.jaltatia.cas.notification.client;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.cluster.AbstractNotificationForwarder;
import com.jaltatia.cas.notification.cluster.SendNotificationResult;
import com.jaltatia.cas.notification.cluster.http.HTTPNotificationSender;
import com.jaltatia.cas.notification.common.ForwardedExternalNotification;
import com.jaltatia.cas.notification.subscription.Subscription;
import com.jaltatia.cas.notification.subscription.SubscriptionException;
import com.jaltatia.cas.notification.subscription.SubscriptionHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Forwards notifications using subscriptions and brokers the notifications
 * over to an HTTPNotificationSender or the ExternalNotificationForwarder
 */
public class SubscriptionBasedNotificationServiceForwarder
  extends AbstractNotificationForwarder
  implements NotificationServiceForwarder
{

  private static final Logger LOGGER = LoggerManager.getLogger(SubscriptionBasedNotificationServiceForwarder.class.getName());
  private final SubscriptionHandler subscriptionHandler;
  private final HTTPNotificationSender httpSender;
  private final ExternalNotificationForwarder externalForwarder;

  /**
   * Collaborators are stored as given; the remote builder supplies its defaults when none are set.
   */
  public SubscriptionBasedNotificationServiceForwarder(SubscriptionHandler subscriptionHandler,
                                                       HTTPNotificationSender httpSender,
                                                       ExternalNotificationForwarder externalForwarder)
  {
    this.subscriptionHandler = subscriptionHandler;
    this.httpSender = httpSender;
    this.externalForwarder = externalForwarder;
  }

  @Override
  public SendNotificationResult sendNotificationCommand(String notificationIdentifier,
      Map<String, String> commands, Map<String, String> contents)
  {

    LOGGER.logBuilderFine("Notification sent to ", notificationIdentifier, " contents ", contents, " commands ", commands);

    try
    {
      Set<Subscription> subscriptions = subscriptionHandler.getSubscriptions(notificationIdentifier);

      // An empty subscription set returns false straight away, so neither sender is called.
      if (subscriptions.isEmpty())
      {
        LOGGER.logBuilderFine("No subscriptions for ", notificationIdentifier);
        return new SendNotificationResult(false);
      }

      // HTTP targets are keyed by subscriber identifier, so two HTTP subscriptions from the same
      // subscriber keep only one target, whichever the set yields last.
      Map<String, String> httpTargets = new HashMap<String, String>();
      Set<Subscription> externalSubscriptions = new HashSet<Subscription>();

      for (Subscription subscription : subscriptions)
      {
        switch (subscription.getType())
        {
          case HTTP:
          {
            httpTargets.put(subscription.getSubscriberIdentifier(), subscription.getNotificationTarget());
            break;
          }
          case APPLE:
          {
            externalSubscriptions.add(subscription);
            break;
          }
          default:
          {
            // Subscriptions of any other type are logged and skipped; they do not change the
            // result.
            LOGGER.logBuilderError("Unrecognized subscription type for subscription: ", subscription);
          }
        }
      }

      // Each sender is called only when its group is non-empty, and the return values are not
      // checked.
      if (!httpTargets.isEmpty())
      {
        httpSender.sendNotificationToURIs(notificationIdentifier, contents, commands, httpTargets);
      }
      else
      {
        LOGGER.logBuilderFinest("No HTTP notifications to send for identifier ", notificationIdentifier);
      }

      if (!externalSubscriptions.isEmpty())
      {
        externalForwarder.sendNotificationToService(new ForwardedExternalNotification(notificationIdentifier, contents, commands, externalSubscriptions));
      }
      else
      {
        LOGGER.logBuilderFinest("No external notifications to send for identifier ", notificationIdentifier);
      }
    }
    catch (SubscriptionException e)
    {
      // A SubscriptionException is logged and reported as a false result; any other exception
      // propagates to the caller.
      LOGGER.logException(e, "Error while sending notifications :", e);
      return new SendNotificationResult(false);
    }

    // True once routing has finished, even when every subscription had an unrecognized type and
    // nothing was sent.
    return new SendNotificationResult(true);
  }



}
