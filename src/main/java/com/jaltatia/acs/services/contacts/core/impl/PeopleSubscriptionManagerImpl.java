package com.jaltatia.acs.services.contacts.core.impl;

import com.jaltatia.cas.notification.longpoll.LongPollResourceException;
import com.jaltatia.cas.notification.longpoll.LongPollSubscriptionManager;

/**
 * subscribe ignores its arguments, keeps no state and never throws LongPollResourceException.
 */
public class PeopleSubscriptionManagerImpl implements LongPollSubscriptionManager {

	@Override
	public void subscribe(String notificationIdentifier, int timeToLive)
			throws LongPollResourceException {
		// in this impl we do nothing with the subscription for long poll by default
	}

}
