package com.jaltatia.cas.notification.client;

import com.jaltatia.cas.notification.common.NotifiableResource;

/**
 * Validates a subscription
 */
public interface SubscriptionValidationCallback
{

  /**
   * A callback to a client application to validate whether a subscription
   * to a {@link NotifiableResource} for a given user is allowed
   *
   * @param userId
   * @param notifiableResource
   * @return the result of the validation
   * @throws CallbackException
   */
  public String validateSubscription(String userId, NotifiableResource notifiableResource) throws CallbackException;

}
