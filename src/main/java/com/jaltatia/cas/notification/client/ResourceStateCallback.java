package com.jaltatia.cas.notification.client;

import com.jaltatia.cas.notification.common.NotifiableResource;

import java.util.Map;

/**
 * Retrieves the current state of a {@link NotifiableResource}
 */
public interface ResourceStateCallback
{

  /**
   * Calls back to the client application to retrieve the current state of a given {@link NotifiableResource}
   *
   * @param userId
   *          the user for whom the current state should be returned
   * @param resource
   *          the resource for which the state is retrieved
   * @return a mapping of source identifiers to state for the given resource
   * @throws CallbackException
   */
  public Map<String, String> retrieveCurrentState(String userId, NotifiableResource resource) throws CallbackException;

}
